/*
 * Covers registration by phone code and by e-mail, the user agreement, login and password reset.
 * It drives the screens through the helpers below and then checks both the backend's account store
 * and the current user. Registration pages are fragments in a view pager. They are reached by
 * clicking a tab or by asking the pager's adapter directly. Refusals are checked one at a time,
 * each input fix exposing the next rule, and every test ends by checking that no account was
 * created, or that the right one is logged in.
 */
package com.obvovik.yfl.ui.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.ViewpagerAdapter;
import com.obvovik.yfl.ui.MainActivity;
import com.obvovik.yfl.utils.NetAide;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import example.backend.BackendServer;

/** Account jobs: register by phone or e-mail, the user agreement, log in, forgotten password. */
public class AccountScreensTest extends AppTestCase {

	/** The login screen's 立即注册 and the registration screen it opens, on the given tab (0 phone, 1 e-mail). */
	private static View registerTab(LoginActivity login, int tab) {
		click(login, R.id.lijiregister);
		RegisterFraActivity reg = next(login);
		click(reg, tab == 0 ? R.id.tv_shouji : R.id.tv_email);
		// The tab click must move the pager to that page before its fragment view is returned.
		assertEquals(tab, ((ViewPager) reg.findViewById(R.id.vp_fragement)).getCurrentItem());
		return page(reg, tab);
	}

	/**
	 * The view comes from the adapter's item rather than from the screen, so a page that is not
	 * currently shown can still be filled. The refusal test uses this to reach the e-mail page
	 * without switching tabs.
	 */
	private static View page(Activity reg, int tab) {
		return ((ViewpagerAdapter) ((ViewPager) reg.findViewById(R.id.vp_fragement)).getAdapter()).getItem(tab).getView();
	}

	/**
	 * Arguments come in pairs of a view id name and its text. Each name is resolved at runtime
	 * with getIdentifier in the page's own package.
	 */
	private static void fill(View page, String... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2)
			((TextView) page.findViewById(page.getResources().getIdentifier(idsAndTexts[i], "id", page.getContext().getPackageName())))
					.setText(idsAndTexts[i + 1]);
	}

	/**
	 * The current user must match the stored account's id and token. A broadcast whose action is
	 * the login activity's class name must also have been sent during the test.
	 */
	private static void assertLoggedInAs(String loginName) {
		assertEquals(account(loginName).get("accountid").getAsInt(), me().getAccountid());
		assertEquals(account(loginName).get("token").getAsString(), me().getUsertoken());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.obvovik.yfl.ui.base.login.LoginActivity".equals(i.getAction())));
	}

	@Test
	public void registerByPhoneWithTheSmsCodeLogsInAndClosesLogin() {
		LoginActivity login = start(LoginActivity.class);
		View page = registerTab(login, 0);
		Activity reg = (Activity) page.getContext();
		String phone = unusedPhone();
		fill(page, "et_zhanghao", phone);
		Button code = page.findViewById(R.id.btn_yanzhengma);
		click(code);
		// Sending the code disables the button for a 60-second countdown. Idling 61 seconds lets
		// it finish and restores the original label.
		assertFalse(code.isEnabled());
		assertEquals("60秒后重新获取", code.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(code.isEnabled());
		assertEquals("获取验证码", code.getText().toString());

		// The code typed is the last one the backend recorded for this phone.
		fill(page, "et_yanzhengma", BackendServer.lastSmsCode(phone), "et_password", "lotus123", "et_queren_password", "lotus123");
		click(page.findViewById(R.id.btn_confirm));
		assertEquals("注册成功!", toast());
		// Registration reports RESULT_OK to the login screen, which then finishes with RESULT_OK
		// once it is returned to.
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		assertEquals("lotus123", account(phone).get("password").getAsString());
		assertLoggedInAs(phone);
		assertEquals(phone, me().getUserPhone());
		returnTo(login, reg);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void registerByEmailLogsIn() {
		LoginActivity login = start(LoginActivity.class);
		View page = registerTab(login, 1);
		// nanoTime makes the address unique on each run, so the backend does not refuse it as
		// already taken.
		String email = "lotus" + System.nanoTime() + "@example.com";
		fill(page, "et_zhanghao", email, "et_password", "lotus123", "et_queren_password", "lotus123");
		click(page.findViewById(R.id.btn_confirm));
		assertTrue(((Activity) page.getContext()).isFinishing());
		assertLoggedInAs(email);
		assertEquals(email, me().getUserEmail());
	}

	@Test
	public void registrationRefusesAWrongCodeAnUntickedAgreementAShortPasswordAndATakenName() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		View page = registerTab(login, 0);
		String phone = unusedPhone();
		// A code is requested straight from the backend, so one exists for this phone and "123" is
		// checked against it as a wrong value.
		new NetAide().postData(phone, "sms/getSmsVerificationCode");
		fill(page, "et_zhanghao", phone, "et_yanzhengma", "123", "et_password", "lotus", "et_queren_password", "lotus");
		View confirm = page.findViewById(R.id.btn_confirm);
		refused(confirm, "密码太短，请至少输入6位");
		fill(page, "et_password", "lotus123", "et_queren_password", "lotus321");
		refused(confirm, "确认密码与密码不一致！");
		fill(page, "et_queren_password", "lotus123");
		View check = page.findViewById(R.id.btn_check);
		// The agreement box starts ticked, so the first click unticks it and the second ticks it
		// again.
		click(check);
		assertEquals(R.drawable.icon_check_no, background(check));
		refused(confirm, "请同意并勾选用户使用协议！");
		click(check);
		assertEquals(R.drawable.icon_check_yes, background(check));
		refused(confirm, "您输入的验证码有误！");
		// None of the refused attempts created an account for the phone.
		assertNull(account(phone));

		String taken = newAccount("lotus123");
		View email = page((Activity) page.getContext(), 1);
		fill(email, "et_zhanghao", taken, "et_password", "lotus123", "et_queren_password", "lotus123");
		refused(email.findViewById(R.id.btn_confirm), "该账号已注册");
		// An account id of 0 means that no user is logged in after the taken-name refusal.
		assertEquals(0, me().getAccountid());
	}

	@Test
	public void userAgreementOpensFromRegistration() {
		View page = registerTab(start(LoginActivity.class), 1);
		click(page.findViewById(R.id.tv_user_agree));
		UserPolicyActivity policy = next((Activity) page.getContext());
		assertEquals("用户协议", text(policy, R.id.titletext));
		assertTrue(text(policy, R.id.tv_xieyi_content).startsWith("用户服务协议\n"));
		click(policy, R.id.back);
		assertTrue(policy.isFinishing());
	}

	@Test
	public void loginFromTheMainScreenShowsTheUserInTheDrawer() throws Exception {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.top_head_container);
		LoginActivity login = next(main);
		type(login, R.id.et_zhanghao, "13900000001");
		type(login, R.id.et_password, "fashi001");
		EditText pwd = login.findViewById(R.id.et_password);
		// Each tap on the eye button switches the password field between shown and masked text.
		click(login, R.id.btn_show_pwd);
		assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		click(login, R.id.btn_show_pwd);
		assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		click(login, R.id.btn_login);
		assertEquals("登录成功!", toast());
		assertTrue(login.isFinishing());
		assertLoggedInAs("13900000001");

		assertEquals("释慧明", text(main, R.id.tv_nickname));
		assertEquals("随缘不变，不变随缘", text(main, R.id.tv_mysign));
		click(main, R.id.top_head_container);
		// The drawer of this account shows the teachings entry that the teachings tests open
		// later.
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_kaishi).getVisibility());
		ImageView avatar = main.findViewById(R.id.iv_user_avatur);
		// the avatar is loaded from the server
		waitFor(() -> avatar.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}

	@Test
	public void loginChecksTheInputAndShowsTheServersMessage() {
		LoginActivity login = start(LoginActivity.class);
		View button = login.findViewById(R.id.btn_login);
		refused(button, "请输入手机号码或邮箱");
		type(login, R.id.et_zhanghao, "1390000000");
		refused(button, "输入的手机号码或邮箱格式不正确");
		type(login, R.id.et_zhanghao, "13900000002");
		refused(button, "请输入密码");
		type(login, R.id.et_password, "fashi001");
		refused(button, "密码错误");
		type(login, R.id.et_zhanghao, "13600000000");
		refused(button, "该账号未注册");
		assertEquals(0, me().getAccountid());
	}

	@Test
	public void forgottenPasswordIsResetByCodeAndTheAccountComesBackFilledIn() {
		String phone = newPhoneAccount("oldpass1");
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.forgetpassword);
		ForGotMiMaActivity forgot = next(login);
		type(forgot, R.id.et_zhanghao, phone);
		click(forgot, R.id.btn_yanzhengma);
		assertFalse(forgot.findViewById(R.id.btn_yanzhengma).isEnabled());
		type(forgot, R.id.et_yanzhengma, BackendServer.lastSmsCode(phone));
		click(forgot, R.id.btn_confirm);
		LostPasswordActivity reset = next(forgot);
		type(reset, R.id.et_password, "newpass1");
		type(reset, R.id.et_queren_password, "newpass1");
		click(reset, R.id.btn_confirm);
		assertEquals("修改成功!", toast());
		// Closing the reset page and then the forgot page unwinds back to login. The phone number
		// comes back filled into the account field, so only the new password has to be typed.
		returnTo(forgot, reset);
		returnTo(login, forgot);
		assertEquals(phone, text(login, R.id.et_zhanghao));
		type(login, R.id.et_password, "newpass1");
		click(login, R.id.btn_login);
		assertLoggedInAs(phone);
	}

	@Test
	public void forgottenPasswordRefusesAWrongCodeAndAnUnconfirmedPassword() {
		String phone = newPhoneAccount("oldpass1");
		ForGotMiMaActivity forgot = start(ForGotMiMaActivity.class);
		type(forgot, R.id.et_zhanghao, phone);
		refused(forgot.findViewById(R.id.btn_confirm), "请输入验证码");
		type(forgot, R.id.et_yanzhengma, "123");
		refused(forgot.findViewById(R.id.btn_confirm), "您输入的验证码有误！");
		// A wrong code keeps the reset page from opening. The reset page is therefore started
		// directly with the loginName extra to check the mismatch rule, and the stored password
		// stays the old one.
		assertNull(shadowOf(forgot).getNextStartedActivity());

		LostPasswordActivity reset = start(LostPasswordActivity.class, new Intent().putExtra("loginName", phone));
		type(reset, R.id.et_password, "newpass1");
		type(reset, R.id.et_queren_password, "newpass2");
		refused(reset.findViewById(R.id.btn_confirm), "确认新密码与新密码不一致!");
		assertEquals("oldpass1", account(phone).get("password").getAsString());
	}
}
