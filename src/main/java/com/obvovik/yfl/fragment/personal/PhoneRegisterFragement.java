/*
 * Registers an account with a phone number, an SMS verification code and a password, then stores
 * the returned login locally. Tapping btn_yanzhengma checks the number, starts a CountDownButton
 * bound to that button and runs the SMS task. Tapping confirm checks every field and runs the
 * register task. Both tasks go through the same callbacks, which branch on TaskId and read
 * userName, yanzhengma and password from fields set in onClick. On success initAccountRegisterUser
 * saves the token and profile, sends a broadcast and closes the host activity with RESULT_OK. A
 * rejected SMS reply and onDestroy both stop the countdown.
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
import com.obvovik.yfl.entity.httpresponse.RespBaseStringBean;
import com.obvovik.yfl.entity.vo.account.LoginToken;
import com.obvovik.yfl.entity.vo.account.UserBase;
import com.obvovik.yfl.ui.base.login.UserPolicyActivity;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.CountDownButton;

import org.json.JSONObject;

/**
 * 手机注册Fragement
 */
public class PhoneRegisterFragement extends BaseFragment {

    /**
     * Looked up once in initView; later methods assume these are non-null.
     */
    private ClearEditText et_zhanghao,et_yanzhengma,et_password,et_queren_password;
    private Button btn_yanzhengma,btn_confirm,btn_show_pwd,btn_check,btn_show_queren_pwd;
    private TextView tv_user_agree;

    /**
     * All three flags start true, so both passwords begin masked and the agreement box begins
     * checked.
     */
    private boolean isPwdHidden = true;    //密碼顯示狀態
    private boolean isQuerenPwdHidden = true;    //確認密碼顯示狀態
    private boolean isCheckAgree = true;        //是否同意用戶協議狀態

    /**
     * Created in initView and bound to btn_yanzhengma. A valid code request starts it, and
     * cancleCountButton stops it.
     */
    private CountDownButton regcountDownButton;
    /**
     * Written in onClick and read in onTask. userName feeds both requests and is read again on
     * each tap of either button, while yanzhengma and password are read only on confirm.
     */
    private String userName,password,queren_password,yanzhengma;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_reg_phone;
    }

    /**
     * 初始化视图
     */
    public void initView() {
        // Views are found by resource id through base-class helpers.
        et_zhanghao = initClearEditText(R.id.et_zhanghao);
        et_yanzhengma = initClearEditText(R.id.et_yanzhengma);
        et_password = initClearEditText(R.id.et_password);
        et_queren_password = initClearEditText(R.id.et_queren_password);
        btn_yanzhengma = initBtn(R.id.btn_yanzhengma);
        btn_confirm = initBtn(R.id.btn_confirm);
        btn_show_pwd = initBtn(R.id.btn_show_pwd);
        btn_check = initBtn(R.id.btn_check);
        btn_show_queren_pwd = initBtn(R.id.btn_show_queren_pwd);
        tv_user_agree = initTv(R.id.tv_user_agree);
        // The countdown is built here, after btn_yanzhengma has been found, because init is handed
        // that button.
        regcountDownButton = new CountDownButton(60000, 1000);
        regcountDownButton.init(mContext, btn_yanzhengma);
    }

    /**
     * 关闭定时信息
     */
    public void cancleCountButton() {
        // The null check covers calls made before initView has created the countdown. cancel is
        // followed by a direct onFinish call, so whatever onFinish does to the button runs now
        // instead of waiting for the countdown to end.
        if (regcountDownButton != null) {
            regcountDownButton.cancel();
            regcountDownButton.onFinish();
        }
    }

    @Override
    public void onDestroy() {
        // super runs first, and then the countdown is cancelled along with the fragment.
        super.onDestroy();
        cancleCountButton();
    }

    /**
     * 视图设置，字体状态等
     */
    public void initViewAfter() {
        // The phone and code fields get phone and number input types. Both password fields start
        // masked, in step with the two hidden flags starting true.
        et_zhanghao.setInputType(InputType.TYPE_CLASS_PHONE);
        et_yanzhengma.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_queren_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * 设置事件监听
     */
    public void setViewAction() {
        // This fragment is the single listener for all six controls.
        btn_yanzhengma.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_show_queren_pwd.setOnClickListener(this);
        btn_show_pwd.setOnClickListener(this);
        btn_check.setOnClickListener(this);
        tv_user_agree.setOnClickListener(this);
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        // Picks the progress dialog text by task id; onAfterTask and onTaskError both dismiss it.
        if (taskId == TaskId.sms_getSmsVerificationCode) {
            Utils.showProgressDialog(mContext, "请稍后", "正在获取短信验证码");
        } else if (taskId == TaskId.account_registerUser) {
            Utils.showProgressDialog(mContext, "请稍后", "正在注册");
        }
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        String result = null;
        // The SMS request posts the userName string itself, not a JSON object, to its endpoint.
        // The register request adds the code under verificationCode. Any other task id returns
        // null.
        if (taskId == TaskId.sms_getSmsVerificationCode) {
            result = netAide.postData(userName, "sms/getSmsVerificationCode");
        } else if (taskId == TaskId.account_registerUser) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginName",userName);
            jsonObject.put("password",password);
            jsonObject.put("verificationCode",yanzhengma);
            result = netAide.postData(jsonObject, "account/registerUser");
        }
        return result;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        // The dialog is dismissed first so that it closes on every outcome.
        Utils.dismissDialog();
        String jsonResult = (String) result;
        if (!StringUtils.isEmpty(jsonResult)) {
            // Dispatch by task id happens only for a non-empty reply; an empty one gets the
            // network toast whichever task produced it.
            if (taskId == TaskId.sms_getSmsVerificationCode) {
                initSmsCode(jsonResult);
            } else if (taskId == TaskId.account_registerUser) {
                initAccountRegisterUser(jsonResult);
            }
        } else {
            ToastUtil.showShortToast(mContext, "请求失败，请检查网络后重试!");
        }
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
        // An exception from either request ends here with the same toast as an empty reply.
        Utils.dismissDialog();
        ToastUtil.showShortToast(mContext, "请求失败，请检查网络后重试!");
    }

    /**
     * 获取短信验证码
     *
     * @param jsonResult
     */
    public void initSmsCode(String jsonResult) {
        // When checkJsonForToast2, called with an empty last argument, accepts the reply, the
        // countdown keeps running. When it rejects the reply, cancleCountButton stops the
        // countdown that began on the tap.
        if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "")) {
            RespBaseStringBean bean = Utils.beanfromJson(jsonResult, RespBaseStringBean.class);
        } else {
            cancleCountButton();
        }
    }

    /**
     * 注册用户
     *
     * @param jsonResult
     */
    public void initAccountRegisterUser(String jsonResult) {
        // Goes on only when checkJsonForToast accepts the reply. If the data part is empty or the
        // parse yields null, nothing more happens and the screen stays open.
        if (ToastUtil.checkJsonForToast(jsonResult, true, mContext)) {
            String dataStr = Utils.getJsonData(jsonResult);
            if (!StringUtils.isEmpty(dataStr)) {
                LoginToken loginToken = Utils.beanfromJson(dataStr, LoginToken.class);
                if (loginToken != null) {
                    ToastUtil.showShortToast(mContext,"注册成功!");
                    // Copies the token and each profile field into BasicSetting, which requires
                    // userBase to be non-null.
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
                    // After the data is saved, a broadcast with this action goes out, and the host
                    // activity returns RESULT_OK and closes.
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
                // A true flag means the text is masked, so the tap reveals it and switches to the
                // eye_click icon; otherwise it masks the text again. The flag flips after the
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
                // Moves the caret to the end of the text, so after a 10-character password it sits
                // at position 10.
                CharSequence charSequence = et_password.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;

            case R.id.btn_confirm:
                // Checks stop at the first failure, in this order: phone number empty or rejected
                // by isTelNO, then code empty, then password empty, shorter than 6 or longer than
                // 16 after trimming, then confirm empty or different, then agreement unchecked.
                // For example, a valid number with an empty code is toasted for the code even when
                // the passwords are empty too.
                userName = et_zhanghao.getText().toString().trim();
                yanzhengma = et_yanzhengma.getText().toString().trim();
                password = et_password.getText().toString().trim();
                queren_password = et_queren_password.getText().toString().trim();
                if (StringUtils.isEmpty(userName)) {
                    ToastUtil.showShortToast(mContext, "请输入手机号码");
                } else if (!Utils.isTelNO(userName)) {
                    ToastUtil.showShortToast(mContext, "您输入的手机号不正确，请重新输入");
                } else if (StringUtils.isEmpty(yanzhengma)) {
                    ToastUtil.showShortToast(mContext, "请输入验证码");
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
                    // Reached only when every check passes; onTask sends the fields assigned
                    // above.
                    doHandlerTask(TaskId.account_registerUser);
                }
                break;
            case R.id.btn_yanzhengma:
                // Only the phone number is read and checked here. start is called before
                // doHandlerTask, and a rejected reply stops the countdown again in initSmsCode.
                userName = et_zhanghao.getText().toString().trim();
                if (StringUtils.isEmpty(userName)) {
                    ToastUtil.showShortToast(mContext, "请输入手机号码");
                } else if (!Utils.isTelNO(userName)) {
                    ToastUtil.showShortToast(mContext, "您输入的手机号不正确，请重新输入");
                } else {
                    regcountDownButton.start();
                    doHandlerTask(TaskId.sms_getSmsVerificationCode);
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
                // Flips the agreement flag and swaps its icon; confirm refuses to submit while the
                // flag is false.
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
