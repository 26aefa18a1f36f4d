package com.obvovik.yfl.widet;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Countdown for a "get code" button: while it runs the button is disabled and shows the seconds
 * left; at the end, or when onFinish() is called after cancel(), the button is enabled again with
 * its own text.
 */
public class CountDownButton extends CountDownTimer {

	private Activity mActivity;
	private Button mButton;
	private CharSequence mText;

	public CountDownButton(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public void init(Activity activity, Button button) {
		mActivity = activity;
		mButton = button;
		mText = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (mButton == null || mActivity.isFinishing()) {
			return;
		}
		mButton.setEnabled(false);
		mButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		if (mButton == null) {
			return;
		}
		mButton.setEnabled(true);
		mButton.setText(mText);
	}
}
