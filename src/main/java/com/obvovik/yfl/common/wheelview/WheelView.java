package com.obvovik.yfl.common.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel whose changes, clicks and scrolls the wheel listener interfaces report. Nothing in the
 * app builds a wheel; the date picker uses the platform DatePicker.
 */
public class WheelView extends View {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
