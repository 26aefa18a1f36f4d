/*
 * Lets the user enter an email address and hands it back to the screen that opened this one.
 * initView pre-fills the field from the "textStr" extra. A tap on the confirm button trims the
 * input and stops with a toast when it is empty or fails Utils.isEmail. Otherwise it sets
 * RESULT_OK with the address under "emailStr" and finishes. The back control finishes without a
 * result, and the task callbacks are empty, so no network work happens here.
 */
package com.obvovik.yfl.ui.personal.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.common.ClearEditText;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;

/**
 * 绑定邮箱
 */
public class EmailActivity extends BaseActivity{
	private RelativeLayout tvback;
	private TextView titletext;
	private Button btn_confirm;
	private ClearEditText et_email;
	private String textStr;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.btn_confirm:
			// Trimming first means input made only of spaces counts as empty, and surrounding
			// spaces never reach the result.
			textStr = et_email.getText().toString().trim();
			if (StringUtils.isEmpty(textStr)) {
				ToastUtil.showShortToast(mContext, "邮箱地址不能为空!");
				return;
			}
			if (!Utils.isEmail(textStr)) {
				ToastUtil.showShortToast(mContext, "邮箱格式不正确!");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("emailStr", textStr);
			setResult(Activity.RESULT_OK, intent);
			this.finish();
			break;
		}

	}
	
	@Override
	public int setLayoutId() {
		return R.layout.bd_eamil;
	}
	
	@Override
	public void initView() {
		// getStringExtra gives null when the caller passes no "textStr" extra; the value is only
		// used to pre-fill the field.
		textStr = getIntent().getStringExtra("textStr");
		tvback = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("绑定邮箱");
		et_email = initClearEditText(R.id.et_email);
		btn_confirm = initBtn(R.id.btn_confirm);
		et_email.getEditText().setText(textStr);
	}
	
	@Override
	public void initViewAfter() {
		
	}
	
	@Override
	public void setViewAction() {
		tvback.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		return null;
	}
	
	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
			Object result) {

	}
	
	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {

	}
	
}
