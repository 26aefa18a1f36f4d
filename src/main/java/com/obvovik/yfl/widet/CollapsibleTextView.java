package com.obvovik.yfl.widet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;

/**
 * Text (collapsible_textview) that shows at most MAX_LINES lines with a "展开" switch below it
 * when it is longer; the switch toggles between the full text ("收起") and the short form.
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

	private static final int MAX_LINES = 3;

	private TextView desc_tv;
	private TextView desc_op_tv;
	private boolean collapsed = true;
	/** Set by setDesc; the next layout decides whether the switch is needed. */
	private boolean needCheck = false;

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.collapsible_textview, this);
		desc_tv = (TextView) findViewById(R.id.desc_tv);
		desc_op_tv = (TextView) findViewById(R.id.desc_op_tv);
		desc_op_tv.setOnClickListener(this);
	}

	public final void setDesc(CharSequence charSequence, TextView.BufferType bufferType) {
		desc_tv.setText(charSequence, bufferType);
		desc_tv.setMaxLines(Integer.MAX_VALUE);
		desc_op_tv.setVisibility(View.GONE);
		collapsed = true;
		needCheck = true;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (needCheck && desc_tv.getLayout() != null) {
			needCheck = false;
			if (desc_tv.getLineCount() > MAX_LINES) {
				// Posted: changing the lines during layout would need another pass.
				post(new Runnable() {
					@Override
					public void run() {
						desc_tv.setMaxLines(MAX_LINES);
						desc_op_tv.setText("展开");
						desc_op_tv.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		collapsed = !collapsed;
		desc_tv.setMaxLines(collapsed ? MAX_LINES : Integer.MAX_VALUE);
		desc_op_tv.setText(collapsed ? "展开" : "收起");
	}
}
