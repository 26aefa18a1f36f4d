/*
 * Lets the user change the account password, with old, new and confirm fields, each with an eye
 * button that toggles whether its text is visible. Confirm trims and checks the inputs in a fixed
 * order, stores them in fields, and then requests the update task, the same id that onTask and
 * onAfterTask check. onTask posts the account id with the new and old passwords as JSON to
 * "account/updatePassword". onAfterTask dismisses the progress dialog and passes a non-empty reply
 * to initjsonResult, which closes the page when the reply is accepted. An empty reply or a task
 * error shows a network toast instead.
 */
package com.obvovik.yfl.ui.personal.myinfo;

import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.common.ClearEditText;
import com.obvovik.yfl.config.BasicSetting;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */

public class XiuGaiMiMaActivity extends BaseActivity{

	private RelativeLayout tvback;
	private TextView titletext;
	private ClearEditText et_password;
	private ClearEditText et_old_password;
	private ClearEditText et_queren_password;
	private Button btn_confirm;
	private Button btn_show_pwd;
	private Button btn_show_querenpwd;
	private Button btn_show_oldpwd;
	/**
	 * Set in the confirm branch of onClick before the task is requested; onTask reads oldpwdStr
	 * and pwdStr from here, so they must be filled first.
	 */
	String oldpwdStr;
	String pwdStr;
	String querenpwdStr;
	/**
	 * Each flag is true while its field is masked, which matches the password input type set in
	 * initViewAfter; each eye click flips it.
	 */
	boolean isPwdHidden = true;
	boolean isOldPwdHidden = true;
	boolean isQuerenPwdHidden = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_show_pwd:
				// While masked, a click switches to HideReturnsTransformationMethod (plain text)
				// with the eye_click icon; otherwise it goes back to PasswordTransformationMethod
				// with the plain eye icon. The flag is flipped afterwards.
				if (isPwdHidden) {
					btn_show_pwd.setBackgroundResource(R.drawable.eye_click);
					et_password.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					btn_show_pwd.setBackgroundResource(R.drawable.eye);
					et_password.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				isPwdHidden = !isPwdHidden;
				et_password.postInvalidate();
				// 切换后将EditText光标置于末尾
				CharSequence passwordText = et_password.getText();
				// Selection.setSelection needs a Spannable, so the cursor is only moved when the
				// text is one.
				if (passwordText instanceof Spannable) {
					Spannable spanText = (Spannable) passwordText;
					Selection.setSelection(spanText, passwordText.length());
				}
				break;
			case R.id.btn_show_querenpwd:
				if (isQuerenPwdHidden) {
					btn_show_querenpwd.setBackgroundResource(R.drawable.eye_click);
					et_queren_password.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					btn_show_querenpwd.setBackgroundResource(R.drawable.eye);
					et_queren_password.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				isQuerenPwdHidden = !isQuerenPwdHidden;
				et_queren_password.postInvalidate();
				// 切换后将EditText光标置于末尾
				CharSequence querenPasswordText = et_queren_password.getText();
				if (querenPasswordText instanceof Spannable) {
					Spannable spanText = (Spannable) querenPasswordText;
					Selection.setSelection(spanText, querenPasswordText.length());
				}
				break;
			case R.id.btn_confirm:
				oldpwdStr = et_old_password.getText().toString().trim();
				pwdStr = et_password.getText().toString().trim();
				querenpwdStr = et_queren_password.getText().toString().trim();
				// Checks run in order and stop at the first failure, so only one toast shows per
				// tap.
				if(StringUtils.isEmpty(oldpwdStr)){
					ToastUtil.showShortToast(mContext,"请输入原密码");
					break;
				}
				if(StringUtils.isEmpty(pwdStr)){
					ToastUtil.showShortToast(mContext,"请输入新密码");
					break;
				}
				// Lengths are measured after trimming, so 6 to 16 characters pass; "abc12" (5) is
				// too short, and 17 characters are too long.
				if(pwdStr.length()<6){
					ToastUtil.showShortToast(mContext,"密码太短，请至少输入6位");
					break;
				}
				if(pwdStr.length()>16){
					ToastUtil.showShortToast(mContext,"密码最多输入16个字符");
					break;
				}
				if(StringUtils.isEmpty(querenpwdStr)){
					ToastUtil.showShortToast(mContext,"请再次输入新密码");
					break;
				}
				// An exact, case-sensitive match of the trimmed strings is required.
				if(!querenpwdStr.equals(pwdStr)){
					ToastUtil.showShortToast(mContext,"确认新密码与新密码不一致!");
					break;
				}
				// Only reached when every check above has passed.
				doHandlerTask(TaskId.account_updatePassword);
				break;
			case R.id.back:
				finish();
				break;
			case R.id.btn_show_oldpwd:
				if (isOldPwdHidden) {
					btn_show_oldpwd.setBackgroundResource(R.drawable.eye_click);
					et_old_password.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					btn_show_oldpwd.setBackgroundResource(R.drawable.eye);
					et_old_password.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				isOldPwdHidden = !isOldPwdHidden;
				et_old_password.postInvalidate();
				// 切换后将EditText光标置于末尾
				CharSequence oldPasswordText = et_old_password.getText();
				if (oldPasswordText instanceof Spannable) {
					Spannable spanText = (Spannable) oldPasswordText;
					Selection.setSelection(spanText, oldPasswordText.length());
				}
				break;
		}
	}

	@Override
	public int setLayoutId() {
		return R.layout.activity_reset_password;
	}

	@Override
	public void initView() {
		tvback = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("修改密码");
		et_old_password = initClearEditText(R.id.et_old_password);
		et_password = initClearEditText(R.id.et_password);
		et_queren_password = initClearEditText(R.id.et_queren_password);
		btn_show_oldpwd = initBtn(R.id.btn_show_oldpwd);
		btn_show_pwd = initBtn(R.id.btn_show_pwd);
		btn_show_querenpwd = initBtn(R.id.btn_show_querenpwd);
		btn_confirm = initBtn(R.id.btn_confirm);
	}

	@Override
	public void initViewAfter() {
		// Password class and variation flags start all three fields as masked password input.
		et_old_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD| InputType.TYPE_CLASS_TEXT);
		et_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		et_queren_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
	}

	@Override
	public void setViewAction() {
		tvback.setOnClickListener(this);
		btn_show_oldpwd.setOnClickListener(this);
		btn_show_pwd.setOnClickListener(this);
		btn_show_querenpwd.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}


	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... obj) throws Exception {
		// The result stays null for any other task id or when building the JSON fails.
		// onAfterTask then treats it as a network failure.
		String result = null;
		if (taskId == TaskId.account_updatePassword) {
			JSONObject jsonObject = new JSONObject();
			try {
				// The account id comes from the BasicSetting instance; "newpassword" carries the
				// new value and "password" the old one.
				jsonObject.put("accountid",BasicSetting.getInstance(mContext).getAccountid());
				jsonObject.put("newpassword",pwdStr);
				jsonObject.put("password",oldpwdStr);
				result = netAide.postData(jsonObject,"account/updatePassword");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		// The dialog is dismissed here and in onTaskError, so it is closed on both the success and
		// the failure path.
		Utils.dismissDialog();
		String jsonResult = (String) result;
		// Null or empty results, including the null onTask returns when the JSON fails, count as
		// no reply and get a network toast for the password task.
		if (!StringUtils.isEmpty(jsonResult)) {
			if (taskId == TaskId.account_updatePassword) {
				initjsonResult(jsonResult);
			}
		} else if (taskId == TaskId.account_updatePassword) {
			ToastUtil.showLongToast(mContext, "请检查网络是否断开连接!");
		}

	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
		Utils.dismissDialog();
		// Shown as a short toast, while the empty-result case in onAfterTask uses a long one.
		ToastUtil.showShortToast(mContext, "请检查网络是否断开连接!");
	}


	/**
	 * 处理请求结果，成功则关闭页面
	 */
	private void initjsonResult(String result) {
		// The page closes only when checkJsonForToast2 returns true for the reply; "修改成功!" is the
		// message passed with it.
		if (ToastUtil.checkJsonForToast2(result, true, mContext, "修改成功!")) {
			finish();
		}
	}
	
}
