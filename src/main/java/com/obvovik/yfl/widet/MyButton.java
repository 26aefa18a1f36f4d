package com.obvovik.yfl.widet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's button type, looked up by the base classes' initMyBtn.
 */
public class MyButton extends Button {

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
