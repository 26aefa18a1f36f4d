/*
 * Small replacement for the SlidingMenu UI library (no registry serves it): a left menu behind
 * the activity's whole window. attachToActivity moves the window's content into this view and
 * setMenu puts the menu layout behind it; showMenu() slides the content right, leaving the behind
 * offset of it in view, and showContent() slides it back. A drag from the left edge opens the
 * menu, a tap on the content strip closes it. No drag physics or animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** The menu is on the left (the only mode). */
	public static final int LEFT = 0;
	/** The menu opens by a drag starting at the left edge of the content. */
	public static final int TOUCHMODE_MARGIN = 1;
	/** The whole window slides, title bar included. */
	public static final int SLIDING_WINDOW = 0;

	public interface OnOpenedListener {
		void onOpened();
	}

	private View menu;
	private View content;
	private boolean menuShowing;
	private OnOpenedListener onOpenedListener;
	private int touchModeAbove;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private float downX;
	private boolean dragFromEdge;
	private boolean closeOnUp;

	public SlidingMenu(Activity activity) {
		super(activity);
	}

	public void setMode(int mode) {
		if (mode != LEFT) {
			throw new IllegalArgumentException("only LEFT is supported");
		}
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	/** There is no secondary (right) menu, so its shadow is never drawn. */
	public void setSecondaryShadowDrawable(int resId) {
	}

	/** Width of the content left in view when the menu is open. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		if (menu != null) {
			((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
			menu.requestLayout();
		}
		if (menuShowing) {
			content.setTranslationX(openOffset());
		}
	}

	/** With no drag the menu is never part-covered, so no fade is drawn. */
	public void setFadeDegree(float degree) {
	}

	/** Moves the activity's window content into this view and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		if (slideStyle != SLIDING_WINDOW) {
			throw new IllegalArgumentException("only SLIDING_WINDOW is supported");
		}
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates the menu layout behind the content; its views are found by findViewById. */
	public void setMenu(int layoutId) {
		if (menu != null) {
			removeView(menu);
		}
		menu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.rightMargin = behindOffset;
		menu.setVisibility(menuShowing ? VISIBLE : GONE);
		addView(menu, 0, params);
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		onOpenedListener = listener;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public boolean isSecondaryMenuShowing() {
		return false;
	}

	public void showMenu() {
		if (menuShowing || menu == null) {
			return;
		}
		menuShowing = true;
		menu.setVisibility(VISIBLE);
		if (content != null) {
			content.setTranslationX(openOffset());
		}
		invalidate();
		if (onOpenedListener != null) {
			onOpenedListener.onOpened();
		}
	}

	public void showContent() {
		if (!menuShowing) {
			return;
		}
		menuShowing = false;
		menu.setVisibility(GONE);
		if (content != null) {
			content.setTranslationX(0);
		}
		invalidate();
	}

	private int openOffset() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		return Math.max(0, width - behindOffset);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (menuShowing && content != null) {
			content.setTranslationX(openOffset());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (menuShowing && content != null && shadowDrawable != null) {
			int left = (int) (content.getLeft() + content.getTranslationX());
			shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
			shadowDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (content == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			closeOnUp = menuShowing && downX >= content.getLeft() + content.getTranslationX();
			dragFromEdge = !menuShowing && touchModeAbove == TOUCHMODE_MARGIN
					&& downX <= 48 * getResources().getDisplayMetrics().density;
			return closeOnUp;
		case MotionEvent.ACTION_MOVE:
			return openIfDragged(ev);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return closeOnUp || dragFromEdge;
		case MotionEvent.ACTION_MOVE:
			openIfDragged(ev);
			break;
		case MotionEvent.ACTION_UP:
			if (closeOnUp) {
				closeOnUp = false;
				showContent();
			}
			break;
		default:
			break;
		}
		return true;
	}

	private boolean openIfDragged(MotionEvent ev) {
		if (dragFromEdge && ev.getX() - downX > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			dragFromEdge = false;
			showMenu();
			return true;
		}
		return false;
	}
}
