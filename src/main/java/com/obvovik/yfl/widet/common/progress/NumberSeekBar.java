package com.obvovik.yfl.widet.common.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.obvovik.yfl.R;

/**
 * SeekBar that writes a label (setText) on a bubble above the bar, centred over the current
 * progress. The label's row is reserved above the padding given by setMyPadding; setImagePadding
 * and setTextPadding shift the bubble and the text inside it.
 */
public class NumberSeekBar extends SeekBar {

	private String text = "";
	private Paint paint;
	private final Paint bubble = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int bubblePad;
	private int myLeft, myTop, myRight, myBottom;
	private int imageLeft, imageTop;
	private int textLeft, textTop;

	public NumberSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(24);
		bubble.setColor(getResources().getColor(R.color.font_orange));
		bubblePad = (int) (4 * getResources().getDisplayMetrics().density);
		myLeft = getPaddingLeft();
		myTop = getPaddingTop();
		myRight = getPaddingRight();
		myBottom = getPaddingBottom();
		updatePadding();
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		invalidate();
	}

	public void setTextColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setTextSize(int size) {
		paint.setTextSize(size);
		updatePadding();
	}

	public void setMyPadding(int left, int top, int right, int bottom) {
		myLeft = left;
		myTop = top;
		myRight = right;
		myBottom = bottom;
		updatePadding();
	}

	public void setImagePadding(int left, int top) {
		imageLeft = left;
		imageTop = top;
		updatePadding();
	}

	public void setTextPadding(int left, int top) {
		textLeft = left;
		textTop = top;
		updatePadding();
	}

	/** Room for the label row goes on top of the caller's top padding. */
	private void updatePadding() {
		Paint.FontMetrics fm = paint.getFontMetrics();
		int labelHeight = (int) Math.ceil(fm.descent - fm.ascent) + 2 * bubblePad + imageTop + textTop;
		setPadding(myLeft, myTop + labelHeight, myRight, myBottom);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int available = getWidth() - getPaddingLeft() - getPaddingRight();
		float x = getPaddingLeft() + (getMax() > 0 ? available * getProgress() / (float) getMax() : 0)
				+ imageLeft + textLeft;
		float half = paint.measureText(text) / 2 + bubblePad;
		// Kept inside the view at both ends.
		x = Math.max(half, Math.min(getWidth() - half, x));
		Paint.FontMetrics fm = paint.getFontMetrics();
		float top = myTop + imageTop;
		if (text.length() > 0)
			canvas.drawRoundRect(new RectF(x - half, top, x + half, top + fm.descent - fm.ascent + 2 * bubblePad), bubblePad, bubblePad, bubble);
		canvas.drawText(text, x, top + bubblePad + textTop - fm.ascent, paint);
	}
}
