/*
 * Runs the login screen. It checks that the account is a mobile number or an email and that a
 * password was entered, then posts both as JSON to "login". On success it saves the token and the
 * user profile fields in BasicSetting, sends a broadcast whose action is this class's full name,
 * returns RESULT_OK and finishes. It also opens the forgot-password and registration screens for a
 * result. A registration result closes this screen with OK. A password-reset result fills the
 * account field with the returned name. The eye button switches the password between hidden and
 * visible.
 */
package com.obvovik.yfl.ui.base.login;

import android.content.Intent;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.common.ClearEditText;
import com.obvovik.yfl.config.BasicSetting;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.account.LoginToken;
import com.obvovik.yfl.entity.vo.account.UserBase;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;

import org.json.JSONObject;

/**
 * 登录界面
 *
 */
public class LoginActivity extends BaseActivity {
	private RelativeLayout back;
	private ClearEditText et_zhanghao;
	private ClearEditText et_password;
	private TextView tvforgetmima;
	private Button btn_login;
	private Button btn_show_pwd;
	private TextView titletext;
	private TextView tv_register;

	/**
	 * Copied from the inputs when login is tapped, then read by onTask to build the request.
	 */
	private String userName;
	private String password;
	/**
	 * These request codes let onActivityResult tell registration results apart from password-reset
	 * results.
	 */
	private final int REQ_REGISTER=20;
	private final int REQ_FORGETPWD=21;

	/**
	 * Starts true to match the password input type set in initViewAfter.
	 */
	private boolean isPwdHidden = true;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回
			LoginActivity.this.finish();
			break;
		case R.id.forgetpassword:// 忘记密码
			// Opened for a result so the returned loginName can fill the account field.
			Utils.startActivityForResult(this, ForGotMiMaActivity.class,null,REQ_FORGETPWD);
			break;
		case R.id.lijiregister:// 立即注册
			Utils.startActivityForResult(this, RegisterFraActivity.class,null,REQ_REGISTER);
			break;
		case R.id.btn_login://登录
			userName = et_zhanghao.getText().toString().trim();
			password = et_password.getText().toString().trim();

			if(StringUtils.isEmpty(userName)){
				ToastUtil.showShortToast(mContext, "请输入手机号码或邮箱");
			}else if(!Utils.isMobileNO(userName)&&!Utils.isEmail(userName)){
				ToastUtil.showShortToast(mContext,"输入的手机号码或邮箱格式不正确");
			}else if(StringUtils.isEmpty(password)){
				ToastUtil.showShortToast(mContext, "请输入密码");
			}else{
				doHandlerTask(TaskId.login);
			}
			break;
			case R.id.btn_show_pwd://显示密码
				// Switches the transformation method and the eye icon together, then flips the
				// flag, so each tap toggles between the two states.
				if(isPwdHidden){
					btn_show_pwd.setBackgroundResource(R.drawable.eye_click);
					et_password.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					btn_show_pwd.setBackgroundResource(R.drawable.eye);
					et_password.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				isPwdHidden = !isPwdHidden;
				et_password.postInvalidate();
				//切换后将EditText光标置于末尾
				CharSequence charSequence = et_password.getText();
				// Selection needs a Spannable. Text of any other type is left without moving the
				// cursor.
				if(charSequence instanceof Spannable){
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
				break;
		default:
			break;
		}

	}

	@Override
	public int setLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public void initView() {
		back = initRelative(R.id.back);
		titletext=initTv(R.id.titletext);
		titletext.setText("登录");
		// getDimension returns pixels, so the size is applied in px to avoid scaling it twice.
		titletext.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mContext.getResources().getDimension(R.dimen.font_medium_big));

		tvforgetmima = initTv(R.id.forgetpassword);
		tv_register = initTv(R.id.lijiregister);
		et_zhanghao = initClearEditText(R.id.et_zhanghao);
		et_password = initClearEditText(R.id.et_password);
		btn_login = initBtn(R.id.btn_login);
		btn_show_pwd=initBtn(R.id.btn_show_pwd);
	}

	@Override
	public void initViewAfter() {
		et_zhanghao.setInputType(InputType.TYPE_CLASS_TEXT);
		// Combining the text class with the password variation masks the input at first, matching
		// isPwdHidden being true.
		et_password.setInputType(InputType.TYPE_CLASS_TEXT |
				InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@Override
	public void setViewAction() {
		back.setOnClickListener(this);
		tvforgetmima.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_show_pwd.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		// Only the login task shows a progress dialog.
		if(taskId==TaskId.login){
			Utils.showProgressDialog(mContext, "请稍后","正在登录");
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		String result = null;

		if(taskId==TaskId.login){
			JSONObject jsonObject=new JSONObject();
			// The key here is lowercase "loginname", while the forgot-password request uses
			// "loginName".
			jsonObject.put("loginname",userName);
			jsonObject.put("password",password);
			result = netAide.postData(jsonObject, "login");
		}

		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		Utils.dismissDialog();
		String jsonResult = (String) result;
		if(!StringUtils.isEmpty(jsonResult)){
			if(taskId==TaskId.login){
				initlogin(jsonResult);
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

	private void initlogin(String jsonResult){
		// Each step gates the next: the response check, a non-empty data string, then a parsed
		// token. If the data is empty or the token is null, nothing is saved and the screen stays
		// open, even though the success toast was already shown.
		if(ToastUtil.checkJsonForToast(jsonResult, true, mContext)){
			ToastUtil.showShortToast(mContext,"登录成功!");
			String dataStr=Utils.getJsonData(jsonResult);
			if(!StringUtils.isEmpty(dataStr)){
				LoginToken loginToken= Utils.beanfromJson(dataStr, LoginToken.class);
				if(loginToken!=null){
					UserBase userBase=loginToken.userBase;
					//记住Token
					BasicSetting.getInstance(this).storeUsertoken(loginToken.toKen);
					//记住用户信息
					BasicSetting.getInstance(this).storeAccountType(userBase.accounttype);//账号类型
					BasicSetting.getInstance(this).storeAccountid(userBase.accountid);//用户ID
					BasicSetting.getInstance(this).storeNickname(userBase.nickname);//用户昵称
					BasicSetting.getInstance(this).storeUsername(userBase.realname);//真实姓名
					BasicSetting.getInstance(this).storeUserAvatur(userBase.avatar);//用户头像
					BasicSetting.getInstance(this).storeUserAutograph(userBase.autograph);//用户签名
					BasicSetting.getInstance(this).storeUserCity(userBase.city);//城市
					BasicSetting.getInstance(this).storeUserDistrict(userBase.district);//地区
					BasicSetting.getInstance(this).storeUserGender(userBase.gender);//性别
					BasicSetting.getInstance(this).storeUserProvince(userBase.province);//省
					BasicSetting.getInstance(this).storeUserPhone(userBase.mobilephone);//手机
					BasicSetting.getInstance(this).storeUserEmail(userBase.email);//邮箱
					//发送登录广播
					Intent broadcastIntent = new Intent("com.obvovik.yfl.ui.base.login.LoginActivity");
					mContext.sendBroadcast(broadcastIntent);

					//结束当前界面
					LoginActivity.this.setResult(RESULT_OK);
					finish();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// A successful registration closes login as well and passes RESULT_OK up to the screen
			// that started it.
			if (requestCode == REQ_REGISTER){
				//注册成功,返回到登录页面,并关闭当前登录界面
				LoginActivity.this.setResult(RESULT_OK);
				finish();
			}
			else if(requestCode==REQ_FORGETPWD&&data!=null&&data.hasExtra("loginName")){
				//修改密码完毕，返回到登录页面
				String loginName=data.getStringExtra("loginName");
				et_zhanghao.getEditText().setText(loginName);
			}
		}
	}


}
