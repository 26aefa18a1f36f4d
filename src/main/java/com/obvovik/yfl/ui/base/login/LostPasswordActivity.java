/*
 * Lets the user set a new password for the login name passed in the launching Intent. Two
 * ClearEditText fields take the new password and its repeat, and each has an eye button that
 * switches its field between plain and masked text. On confirm, the input is checked locally, and
 * if it passes, doHandlerTask is called with TaskId.account_lostUpdatePassword. The onBeforeTask,
 * onTask and onAfterTask hooks act only for that id: they show a progress dialog, post loginName
 * and pwdStr as JSON to account/lostUpdatePassword, then dismiss the dialog and handle the reply.
 * A reply that checkJsonForToast2 accepts sets RESULT_OK and closes the screen.
 */
package com.obvovik.yfl.ui.base.login;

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
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LostPasswordActivity extends BaseActivity {

	private RelativeLayout tvback;
	private TextView titletext;

	/**
	 * Read from the "loginName" Intent extra in initView and sent as-is in the request body.
	 */
	String loginName;


	private ClearEditText et_password, et_queren_password;
	private Button btn_show_pwd, btn_show_querenpwd, btn_confirm;

	//false 明文显示   true 暗文显示
	boolean isPwdHidden = true;
	boolean isOldPwdHidden = true;
	boolean isQuerenPwdHidden = true;

	/**
	 * Filled from the trimmed field text at confirm time, and read again by onTask, so the value
	 * that was validated is the one sent.
	 */
	String pwdStr,querenpwdStr;




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.btn_show_pwd:
				// The flag holds the state before this click: a masked field turns plain with the
				// highlighted eye, and a plain field turns masked with the normal eye.
				if (isPwdHidden) {
					btn_show_pwd.setBackgroundResource(R.drawable.eye_click);
					et_password.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else{
					btn_show_pwd.setBackgroundResource(R.drawable.eye);
					et_password.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				isPwdHidden = !isPwdHidden;

				// After the display change, the selection is set to the end of the text so the
				// cursor sits after the last character.
				et_password.postInvalidate();
				CharSequence etable = et_password.getText();
				if (etable instanceof Spannable) {
					Spannable spanText = (Spannable) etable;
					Selection.setSelection(spanText, etable.length());
				}
				break;
			case R.id.btn_show_querenpwd:
				if (isQuerenPwdHidden) {
					btn_show_querenpwd.setBackgroundResource(R.drawable.eye_click);
					et_queren_password.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else{
					btn_show_querenpwd.setBackgroundResource(R.drawable.eye);
					et_queren_password.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				isQuerenPwdHidden = !isQuerenPwdHidden;

				et_queren_password.postInvalidate();
				CharSequence retable = et_queren_password.getText();
				if (retable instanceof Spannable) {
					Spannable spanText = (Spannable) retable;
					Selection.setSelection(spanText, retable.length());
				}
				break;
			case R.id.btn_confirm:
				// Both values are trimmed, so leading and trailing spaces neither count toward the
				// length nor affect the match.
				pwdStr = et_password.getText().toString().trim();
				querenpwdStr = et_queren_password.getText().toString().trim();
				// Checks run in order and only the first failure is toasted: empty, shorter than
				// 6, longer than 16, repeat empty, mismatch. For example, "abc12" (5 chars) gets
				// the too-short message even when the repeat is empty.
				if (StringUtils.isEmpty(pwdStr)) {
					ToastUtil.showShortToast(mContext, "请输入新密码");
				} else if(pwdStr.length() < 6){
					ToastUtil.showShortToast(mContext, "密码太短，请至少输入6位");
				} else if(pwdStr.length() > 16){
					ToastUtil.showShortToast(mContext, "密码最多输入16个字符");
				} else if (StringUtils.isEmpty(querenpwdStr)) {
					ToastUtil.showShortToast(mContext, "请再次输入新密码");
				} else if (!querenpwdStr.equals(pwdStr)) {
					ToastUtil.showShortToast(mContext, "确认新密码与新密码不一致!");
				} else {
					// Reached only when every check passes; this id is the one each task hook
					// tests.
					doHandlerTask(TaskId.account_lostUpdatePassword);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public int setLayoutId() {
		return R.layout.activity_complete_password;
	}

	@Override
	public void initView() {
		tvback = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("重置密码");

		loginName = getIntent().getStringExtra("loginName");

		et_password = initClearEditText(R.id.et_password);
		et_queren_password = initClearEditText(R.id.et_queren_password);

		btn_show_pwd = initBtn(R.id.btn_show_pwd);
		btn_show_querenpwd = initBtn(R.id.btn_show_querenpwd);

		btn_confirm = initBtn(R.id.btn_confirm);
	}

	@Override
	public void initViewAfter() {

	}

	@Override
	public void setViewAction() {
		tvback.setOnClickListener(this);
		btn_show_pwd.setOnClickListener(this);
		btn_show_querenpwd.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		if (taskId == TaskId.account_lostUpdatePassword){
			Utils.showProgressDialog(mContext,"请稍候","正在修改密码");
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
						 Object... params) throws Exception {
		String result = null;
		// A JSONException leaves result null, which onAfterTask treats like an empty reply and
		// toasts the network-disconnect message.
		if (taskId == TaskId.account_lostUpdatePassword){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("loginName",loginName);
				jsonObject.put("password",pwdStr);
				result = netAide.postData(jsonObject, "account/lostUpdatePassword");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
							Object result) {
		Utils.dismissDialog();
		// The cast expects onTask to return a String or null; a null or empty string is handled as
		// no response.
		String jsonResult = (String) result;
		if (!StringUtils.isEmpty(jsonResult)) {
			if (taskId == TaskId.account_lostUpdatePassword) {
				initjsonResult(jsonResult);
			}
		} else {
			if (taskId == TaskId.account_lostUpdatePassword) {
				ToastUtil.showLongToast(mContext, "请检查网络是否断开连接!");
			}
		}

	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception ex) {
		// Dismisses the dialog and toasts for any task id, unlike the other hooks, which check the
		// id.
		Utils.dismissDialog();
		ToastUtil.showShortToast(mContext, "请检查网络是否断开连接!");
	}

	/**
	 * 初始化修改返回的json数据
	 *
	 */
	private void initjsonResult(String jsonResult) {
		// Shows a toast from the reply; only a true result sets RESULT_OK for the caller and
		// finishes the screen.
		boolean result = ToastUtil.checkJsonForToast2(jsonResult, true, mContext,
			"修改成功!");
		if (result) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
