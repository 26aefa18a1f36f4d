/*
 * Runs the forgot-password screen. The user enters a phone number and taps the code button, which
 * starts a 60-second countdown and posts the number to the SMS endpoint. After entering the code,
 * the user confirms, which posts loginName and verificationCode. If that check passes, the screen
 * opens LostPasswordActivity for a result. When that activity returns OK, this screen hands
 * loginName back to its caller and finishes. Requests go through the BaseActivity task cycle:
 * onBeforeTask shows a progress dialog, onTask makes the post, and onAfterTask or onTaskError
 * dismisses the dialog. The userName and yanzhengma fields carry input from onClick into onTask.
 */
package com.obvovik.yfl.ui.base.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.common.ClearEditText;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.httpresponse.RespBaseStringBean;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.CountDownButton;

import org.json.JSONObject;

/**
 * 忘记密码界面
 *
 */
public class ForGotMiMaActivity extends BaseActivity {
	private RelativeLayout back;
	private ClearEditText et_zhanghao;
	private ClearEditText et_yanzhengma;

	private Button btn_yanzhengma;
	private Button btn_confirm;
    private TextView titletext;
    private CountDownButton regcountDownButton;

	/**
	 * Verification code read from the input on confirm and sent by onTask.
	 */
	private String yanzhengma;
	/**
	 * Set on either button tap. It is also returned to the caller in onActivityResult.
	 */
	private String userName;
	private String password;

	/**
	 * Request code for LostPasswordActivity, matched in onActivityResult.
	 */
	private final int REQ_LOST_PASSWORD = 20;

	@Override
	public int setLayoutId() {
		return R.layout.activity_forgotpassword;
	}

	@Override
	public void initView() {
		back = initRelative(R.id.back);
        titletext=initTv(R.id.titletext);
        titletext.setText("找回密码");
		et_zhanghao = initClearEditText(R.id.et_zhanghao);
		et_yanzhengma = initClearEditText(R.id.et_yanzhengma);
		btn_yanzhengma = initBtn(R.id.btn_yanzhengma);
		btn_confirm = initBtn(R.id.btn_confirm);

		// Runs for 60000 ms total in 1000 ms ticks, which is 60 one-second steps bound to the code
		// button.
		regcountDownButton=new CountDownButton(60000,1000);
		regcountDownButton.init(mContext,btn_yanzhengma);

	}

	/**
	 * Stops the countdown and then calls onFinish itself, so the button goes through its finish
	 * step even when the timer is cut short. It is called on destroy and when the SMS request is
	 * rejected.
	 */
	public void cancleCountButton(){
		if(regcountDownButton!=null){
			regcountDownButton.cancel();
			regcountDownButton.onFinish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancleCountButton();
	}

	@Override
	public void initViewAfter() {
		// Account field uses a phone keypad and code field a numeric keypad.
		et_zhanghao.setInputType(InputType.TYPE_CLASS_PHONE);
		et_yanzhengma.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public void setViewAction() {
		back.setOnClickListener(this);
		btn_yanzhengma.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		// Shows a progress dialog only for the two known task ids, with a message for each.
		if(taskId==TaskId.sms_getSmsVerificationCode){
			Utils.showProgressDialog(mContext, "请稍后","正在获取短信验证码");
		}else if(taskId==TaskId.account_lostPassword){
            Utils.showProgressDialog(mContext, "请稍后","正在验证");
        }

	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
						 Object... params) throws Exception {
		String result = null;
		if(taskId==TaskId.sms_getSmsVerificationCode){
			//短信验证码获取
			result=netAide.postData(userName, "sms/getSmsVerificationCode");
		}else if(taskId== TaskId.account_lostPassword){
			//忘记密码
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("loginName",userName);//用户名
			jsonObject.put("verificationCode",yanzhengma);//验证码
			result = netAide.postData(jsonObject, "account/lostPassword");
		}

		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		// The dialog is closed first, on both the result path and the error path.
		Utils.dismissDialog();
		String jsonResult = (String) result;
		// A null or empty response is treated like a network failure.
		if(!StringUtils.isEmpty(jsonResult)){
			if(taskId==TaskId.sms_getSmsVerificationCode){
				initSmsCode(jsonResult);
			}else if(taskId==TaskId.account_lostPassword){
				initCheckCode(jsonResult);
			}
		}else {
			ToastUtil.showShortToast(mContext, "请求失败，请检查网络后重试!");
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
							Exception exception) {
		Utils.dismissDialog();
		ToastUtil.showShortToast(mContext, "请求失败，请检查网络后重试!");
	}

	private void initSmsCode(String jsonResult){
		// If the response check fails, the countdown is cancelled so the user can ask for a new
		// code right away.
		if(ToastUtil.checkJsonForToast2(jsonResult, true, mContext,"")){
			RespBaseStringBean bean=Utils.beanfromJson(jsonResult, RespBaseStringBean.class);
		}else{
			cancleCountButton();
		}

	}
	private void initCheckCode(String jsonResult){
		// If the check passes, the account is carried to the password-change screen. Otherwise the
		// user is told the code was wrong.
		if(ToastUtil.checkJsonForToast(jsonResult, false, mContext)){
			Bundle bundle = new Bundle();
			bundle.putString("loginName",userName);
			// 跳转密码修改界面进行正式的密码修改
			Utils.startActivityForResult(this, LostPasswordActivity.class, bundle, REQ_LOST_PASSWORD);
		}
		else{
			ToastUtil.showShortToast(mContext,"您输入的验证码有误！");
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:// 返回
				ForGotMiMaActivity.this.finish();
				break;
			case R.id.btn_yanzhengma://获取验证码
				// The phone number is checked first for emptiness, then for format. The countdown
				// starts only after both checks pass, just before the request is sent.
				userName = et_zhanghao.getText().toString().trim();
				if(StringUtils.isEmpty(userName)){
					ToastUtil.showShortToast(mContext, "请输入手机号码");
				}else if(!Utils.isTelNO(userName)){
					ToastUtil.showShortToast(mContext,"输入的手机号格式不正确");
				}else{
					regcountDownButton.start();
					doHandlerTask(TaskId.sms_getSmsVerificationCode);
				}
				break;
			case R.id.btn_confirm:
				// Checks run in this order: empty phone, phone format, empty code. The first
				// failure shows its message and sends nothing.
				userName = et_zhanghao.getText().toString().trim();
				yanzhengma = et_yanzhengma.getText().toString().trim();
				if(StringUtils.isEmpty(userName)){
					ToastUtil.showShortToast(mContext, "请输入手机号码");
				}else if(!Utils.isTelNO(userName)){
					ToastUtil.showShortToast(mContext,"输入的手机号格式不正确");
				}else if(StringUtils.isEmpty(yanzhengma)){
					ToastUtil.showShortToast(mContext,"请输入验证码");
				}else{
					doHandlerTask(TaskId.account_lostPassword);
				}
				break;
			default:
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for REQ_LOST_PASSWORD sends the "loginName" extra back to the caller,
		// which fills its account field with it.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_LOST_PASSWORD) {
				//修改密码完毕,返回到登录页面
				Intent intent = new Intent();
				intent.putExtra("loginName",userName);
				ForGotMiMaActivity.this.setResult(RESULT_OK,intent);
				finish();
			}
		}
	}

}
