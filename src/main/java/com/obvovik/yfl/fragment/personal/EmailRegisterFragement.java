/*
 * Lets a user register an account with an email address and a password, then signs them in locally
 * from the server's reply. onClick checks the form and stores the trimmed inputs in fields, then
 * calls doHandlerTask with the register task id. The task callbacks below each branch on that id,
 * and onTask posts the stored fields as JSON. onAfterTask hands a non-empty reply to
 * initAccountRegisterUser, which saves the token and profile, sends a broadcast and closes the
 * host activity with RESULT_OK. Three boolean flags keep the show-password and agreement toggles
 * between clicks.
 */
package com.obvovik.yfl.fragment.personal;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseFragment;
import com.obvovik.yfl.common.ClearEditText;
import com.obvovik.yfl.config.BasicSetting;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.account.LoginToken;
import com.obvovik.yfl.entity.vo.account.UserBase;
import com.obvovik.yfl.ui.base.login.UserPolicyActivity;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;

import org.json.JSONObject;

/**
 * 邮箱注册Fragement
 */
public class EmailRegisterFragement extends BaseFragment {


    /**
     * Input fields and buttons are looked up once in initView, and every later method assumes they
     * are non-null.
     */
    private ClearEditText et_zhanghao,et_password,et_queren_password;
    private Button btn_confirm,btn_show_pwd,btn_check,btn_show_queren_pwd;
    private TextView tv_user_agree;

    /**
     * Each flag starts true, so both passwords begin masked and the agreement box begins checked.
     * A user who never taps btn_check can therefore submit.
     */
    private boolean isPwdHidden = true;    //密碼顯示狀態
    private boolean isQuerenPwdHidden = true;    //確認密碼顯示狀態
    private boolean isCheckAgree = true;        //是否同意用戶協議狀態

    /**
     * Filled from the form in onClick and read later by onTask, so the request uses the values
     * captured on the last confirm tap.
     */
    private String userName,password,queren_password,yanzhengma;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_reg_email;
    }

    /**
     * 初始化视图
     */
    public void initView() {
        // Each view is found by its resource id through a base-class helper.
        et_zhanghao = initClearEditText(R.id.et_zhanghao);
        et_password = initClearEditText(R.id.et_password);
        et_queren_password = initClearEditText(R.id.et_queren_password);
        btn_confirm = initBtn(R.id.btn_confirm);
        btn_show_pwd = initBtn(R.id.btn_show_pwd);
        btn_check = initBtn(R.id.btn_check);
        btn_show_queren_pwd = initBtn(R.id.btn_show_queren_pwd);
        tv_user_agree = initTv(R.id.tv_user_agree);
    }

    /**
     * 视图设置，字体状态等
     */
    public void initViewAfter() {
        // Depends on initView having filled these fields. The account field takes plain text,
        // while both password fields start with the password variation, in step with isPwdHidden
        // and isQuerenPwdHidden starting true.
        et_zhanghao.setInputType(InputType.TYPE_CLASS_TEXT);
        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_queren_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * 设置事件监听
     */
    public void setViewAction() {
        // This fragment is the single listener for all five controls, and onClick tells them apart
        // by view id.
        btn_confirm.setOnClickListener(this);
        btn_show_queren_pwd.setOnClickListener(this);
        btn_show_pwd.setOnClickListener(this);
        btn_check.setOnClickListener(this);
        tv_user_agree.setOnClickListener(this);
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        // Shows a progress dialog chosen by task id; onAfterTask and onTaskError both dismiss it.
        if (taskId == TaskId.sms_getSmsVerificationCode) {
            Utils.showProgressDialog(mContext, "请稍后", "正在获取短信验证码");
        } else if (taskId == TaskId.account_registerUser) {
            Utils.showProgressDialog(mContext, "请稍后", "正在注册");
        }
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        String result = null;
        // Builds the request from the fields set in onClick rather than from params. Only the
        // register task produces a result; any other id returns null.
        if (taskId == TaskId.account_registerUser) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginName",userName);
            jsonObject.put("password",password);
            result = netAide.postData(jsonObject, "account/registerUser");
        }
        return result;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        // The dialog is dismissed before any branch so that it closes on every outcome. A null or
        // empty reply, such as the null onTask returns for an unhandled id, is reported as a
        // network failure.
        Utils.dismissDialog();
        String jsonResult = (String) result;
        if (!StringUtils.isEmpty(jsonResult)) {
            if (taskId == TaskId.account_registerUser) {
                initAccountRegisterUser(jsonResult);
            }
        } else {
            ToastUtil.showShortToast(mContext, "请求失败，请检查网络后重试!");
        }
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
        // An exception thrown by onTask ends here and gets the same toast as an empty reply.
        Utils.dismissDialog();
        ToastUtil.showShortToast(mContext, "请求失败，请检查网络后重试!");
    }

    /**
     * 注册用户
     *
     * @param jsonResult
     */
    public void initAccountRegisterUser(String jsonResult) {
        // Goes on only when checkJsonForToast accepts the reply; it is passed the context, so it
        // can show its own toast. If the data part is empty or the parse yields null, nothing more
        // happens and the screen stays open.
        if (ToastUtil.checkJsonForToast(jsonResult, true, mContext)) {
            String dataStr = Utils.getJsonData(jsonResult);
            if (!StringUtils.isEmpty(dataStr)) {
                LoginToken loginToken = Utils.beanfromJson(dataStr, LoginToken.class);
                if (loginToken != null) {
                    ToastUtil.showShortToast(mContext,"注册成功!");
                    // Copies the token and each profile field into BasicSetting, which requires
                    // userBase to be non-null here.
                    UserBase userBase = loginToken.userBase;
                    BasicSetting.getInstance(mContext).storeUsertoken(loginToken.toKen);
                    BasicSetting.getInstance(mContext).storeAccountid(userBase.accountid);
                    BasicSetting.getInstance(mContext).storeNickname(userBase.nickname);
                    BasicSetting.getInstance(mContext).storeUsername(userBase.realname);
                    BasicSetting.getInstance(mContext).storeUserAvatur(userBase.avatar);
                    BasicSetting.getInstance(mContext).storeUserAutograph(userBase.autograph);
                    BasicSetting.getInstance(mContext).storeUserCity(userBase.city);
                    BasicSetting.getInstance(mContext).storeUserDistrict(userBase.district);
                    BasicSetting.getInstance(mContext).storeUserGender(userBase.gender);
                    BasicSetting.getInstance(mContext).storeUserProvince(userBase.province);
                    BasicSetting.getInstance(mContext).storeUserPhone(userBase.mobilephone);
                    BasicSetting.getInstance(mContext).storeUserEmail(userBase.email);
                    // After the data is saved, a broadcast with this action goes out to any
                    // receiver registered for it. The host activity then returns RESULT_OK to its
                    // caller and closes.
                    Intent broadcastIntent = new Intent("com.obvovik.yfl.ui.base.login.LoginActivity");
                    mContext.sendBroadcast(broadcastIntent);
                    mContext.setResult(Activity.RESULT_OK);
                    mContext.finish();
                }
            }
        }
    }


    /**
     * 控件点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show_pwd:            //密码显示与隐藏
                // isPwdHidden true means the text is masked. The tap then reveals it with
                // HideReturnsTransformationMethod and shows the eye_click icon; otherwise it masks
                // the text again and shows the plain eye icon. The flag flips only after the
                // branch.
                if (isPwdHidden) {
                    btn_show_pwd.setBackgroundResource(R.drawable.eye_click);
                    et_password.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    btn_show_pwd.setBackgroundResource(R.drawable.eye);
                    et_password.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isPwdHidden = !isPwdHidden;
                et_password.postInvalidate();
                // Puts the caret after the last character, so a 9-character password leaves it at
                // position 9 and typing continues at the end after the display changes.
                CharSequence charSequence = et_password.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;

            case R.id.btn_confirm:
                // Inputs are trimmed before checking, so leading and trailing spaces never count.
                // Checks run in order and only the first failure is toasted. For example, a valid
                // email with the password "abc12" stops at the 6-character minimum. Lengths from 6
                // to 16 inclusive pass.
                userName = et_zhanghao.getText().toString().trim();
                password = et_password.getText().toString().trim();
                queren_password = et_queren_password.getText().toString().trim();
                if (StringUtils.isEmpty(userName)) {
                    ToastUtil.showShortToast(mContext, "请输入邮箱地址");
                } else if (!Utils.isEmail(userName)) {
                    ToastUtil.showShortToast(mContext, "您输入的邮箱不正确，请重新输入");
                } else if (StringUtils.isEmpty(password)) {
                    ToastUtil.showShortToast(mContext, "请输入密码");
                } else if (password.length() < 6) {
                    ToastUtil.showShortToast(mContext, "密码太短，请至少输入6位");
                }else if(password.length() > 16){
                    ToastUtil.showShortToast(mContext, "密码最多输入16个字符");
                }else if (StringUtils.isEmpty(queren_password)) {
                    ToastUtil.showShortToast(mContext, "请再输入一次密码");
                } else if (!queren_password.equals(password)) {
                    ToastUtil.showShortToast(mContext, "确认密码与密码不一致！");
                } else if(!isCheckAgree){
                    ToastUtil.showShortToast(mContext, "请同意并勾选用户使用协议！");
                }else {
                    // Reached only when every check passes; the fields assigned above are what
                    // onTask sends.
                    doHandlerTask(TaskId.account_registerUser);
                }
                break;
            case R.id.btn_show_queren_pwd:            //密码显示与隐藏
                // Same toggle as for the first password, applied to the confirm field and its own
                // flag.
                if (isQuerenPwdHidden) {
                    btn_show_queren_pwd.setBackgroundResource(R.drawable.eye_click);
                    et_queren_password.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    btn_show_queren_pwd.setBackgroundResource(R.drawable.eye);
                    et_queren_password.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isQuerenPwdHidden = !isQuerenPwdHidden;
                et_password.postInvalidate();
                CharSequence charSequence1 = et_queren_password.getText();
                if (charSequence1 instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence1;
                    Selection.setSelection(spanText, charSequence1.length());
                }
                break;
            case R.id.btn_check:
                // Flips the agreement flag and swaps its icon; the confirm button refuses to
                // submit while the flag is false.
                if (isCheckAgree) {
                    btn_check.setBackgroundResource(R.drawable.icon_check_no);
                } else {
                    btn_check.setBackgroundResource(R.drawable.icon_check_yes);
                }
                isCheckAgree = !isCheckAgree;
                break;
            case R.id.tv_user_agree:
                // Opens the user policy screen without changing isCheckAgree.
                Utils.startActivity(mContext, UserPolicyActivity.class);
                break;
        }
    }
}
