/*
 * Checks the account jobs reached from the personal information screen. passwordScreen opens that
 * screen from the main screen's drawer, fills the old, new and confirm fields of the
 * change-password screen and presses confirm once. The tests then read the toast and the stored
 * account. Logout is checked through the cleared current user and the login prompts that the
 * drawer raises afterwards.
 */
package com.obvovik.yfl.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.ui.MainActivity;
import com.obvovik.yfl.ui.base.login.LoginActivity;
import com.obvovik.yfl.ui.personal.myinfo.XiuGaiMiMaActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Account jobs behind the personal information screen: change the password, log out. */
public class PasswordAndLogoutTest extends AppTestCase {

	private static XiuGaiMiMaActivity passwordScreen(String old, String password, String confirm) {
		// The drawer row only leads to the personal screen for a logged-in user, so callers log in
		// first.
		PersonalInformationActivity personal = fromDrawer(start(MainActivity.class), R.id.touxiang_btn);
		click(personal, R.id.rl_xiugai_password);
		XiuGaiMiMaActivity change = next(personal);
		type(change, R.id.et_old_password, old);
		type(change, R.id.et_password, password);
		type(change, R.id.et_queren_password, confirm);
		click(change, R.id.btn_confirm);
		return change;
	}

	@Test
	public void changePasswordWhileLoggedIn() {
		String name = loginNewUser();
		// "secret123" is the password the test account is created with.
		XiuGaiMiMaActivity change = passwordScreen("secret123", "newsecret1", "newsecret1");
		assertEquals("修改密码", text(change, R.id.titletext));
		assertEquals("修改成功!", toast());
		assertTrue(change.isFinishing());
		assertEquals("newsecret1", myAccount().get("password").getAsString());
		// Logging in with the new password must succeed.
		login(name, "newsecret1");
	}

	@Test
	public void changePasswordRefusesAWrongOldOneAndATooLongOrUnconfirmedNewOne() {
		loginNewUser();
		XiuGaiMiMaActivity change = passwordScreen("secret999", "newsecret1", "newsecret1");
		assertEquals("原密码错误", toast());
		// The same screen stays open after a refusal, so the fields are simply retyped.
		type(change, R.id.et_old_password, "secret123");
		// "newsecret1234567" is 16 characters, within the limit, so the mismatch message is shown.
		type(change, R.id.et_password, "newsecret1234567");
		type(change, R.id.et_queren_password, "newsecret1234568");
		refused(change.findViewById(R.id.btn_confirm), "确认新密码与新密码不一致!");
		// At 17 characters the length message wins, even though the confirm field still differs.
		type(change, R.id.et_password, "newsecret12345678");
		refused(change.findViewById(R.id.btn_confirm), "密码最多输入16个字符");
		// No refused attempt touched the stored password.
		assertEquals("secret123", myAccount().get("password").getAsString());
	}

	@Test
	public void logOutClearsTheUserAndTheDrawerAsksForLoginAgain() {
		loginNewUser();
		MainActivity main = start(MainActivity.class);
		PersonalInformationActivity personal = fromDrawer(main, R.id.touxiang_btn);
		click(personal, R.id.rl_cancel_account);
		// Logout first asks for confirmation in a dialog.
		assertEquals("退出当前账号?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
		// The current user is reset to id 0 with an empty token and nickname.
		assertEquals(0, me().getAccountid());
		assertEquals("", me().getUsertoken());
		assertEquals("", me().getNickname());
		askedFor(personal, LoginActivity.class);
		returnTo(main, personal);
		// Back on the main screen, the drawer shows no nickname, and rows that need an account ask
		// for login.
		assertEquals("", text(main, R.id.tv_nickname));
		click(main, R.id.ll_collect);
		askedFor(main, LoginActivity.class);
		click(main, R.id.top_head_container);
		askedFor(main, LoginActivity.class);
	}
}
