/*
 * Lets the user enter a mobile number and returns it to the screen that opened this one. The field
 * is pre-filled from the "textStr" extra and set to phone input. On confirm, the trimmed text must
 * be non-empty and pass Utils.isMobileNO; otherwise a toast explains the problem and the screen
 * stays open. A valid number is returned under "phoneStr" with RESULT_OK before finishing, while
 * the back control finishes with no result. The task callbacks do nothing.
 */
package com.obvovik.yfl.ui.personal.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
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
 * 绑定手机号
 */
public class MobilePhoneActivity extends BaseActivity{
	private RelativeLayout tvback;
	private TextView titletext;
	private Button btn_confirm;
	private ClearEditText et_phone;
	/**
	 * Starts as an empty string, but initView replaces it with the incoming extra, which can be
	 * null, and each confirm tap overwrites it with the trimmed input.
	 */
	private String textStr="";
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.btn_confirm:
			textStr = et_phone.getText().toString().trim();
			if (StringUtils.isEmpty(textStr)) {
				ToastUtil.showShortToast(mContext, "手机号码不能为空!");
				return;
			}
			if (!Utils.isMobileNO(textStr)) {
				ToastUtil.showShortToast(mContext, "手机号码格式不正确!");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("phoneStr", textStr);
			setResult(Activity.RESULT_OK, intent);
			this.finish();
			break;
		}

	}
	
	@Override
	public int setLayoutId() {
		return R.layout.bd_mobilephone;
	}
	
	@Override
	public void initView() {
		textStr = getIntent().getStringExtra("textStr");
		tvback = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("绑定手机");
		et_phone=initClearEditText(R.id.et_phone);
		btn_confirm = initBtn(R.id.btn_confirm);
		et_phone.getEditText().setText(textStr);
	}
	
	@Override
	public void initViewAfter() {
		// Asks for phone-class input on the field; the confirm handler still validates the text
		// with isMobileNO.
		et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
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
