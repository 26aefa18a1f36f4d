package com.obvovik.yfl.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.config.BasicSetting;
import com.obvovik.yfl.ui.MainActivity;
import com.obvovik.yfl.ui.base.login.LoginActivity;
import com.obvovik.yfl.ui.personal.myinfo.XiuGaiMiMaActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import example.backend.BackendServer;

/** Account jobs (issue 5) behind the personal information screen: change the password, log out. */
public class PasswordAndLogoutTest extends AppTestCase {

	private static BasicSetting me() {
		return BasicSetting.getInstance(RuntimeEnvironment.getApplication());
	}

	private static JsonObject account() {
		for (JsonObject a : BackendServer.store().accounts)
			if (a.get("accountid").getAsInt() == me().getAccountid())
				return a;
		return null;
	}

	/** The drawer, opened on the main screen, and the personal information screen its avatar opens. */
	private static PersonalInformationActivity personal(MainActivity main) {
		click(main, R.id.top_head_container);
		click(main, R.id.touxiang_btn);
		return next(main);
	}

	private static XiuGaiMiMaActivity passwordScreen(String old, String password, String confirm) {
		PersonalInformationActivity personal = personal(start(MainActivity.class));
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
		XiuGaiMiMaActivity change = passwordScreen("secret123", "newsecret1", "newsecret1");
		assertEquals("修改密码", text(change, R.id.titletext));
		assertEquals("修改成功!", toast());
		assertTrue(change.isFinishing());
		assertEquals("newsecret1", account().get("password").getAsString());
		login(name, "newsecret1");
	}

	@Test
	public void changePasswordRefusesAWrongOldOneAndATooLongOrUnconfirmedNewOne() {
		loginNewUser();
		XiuGaiMiMaActivity change = passwordScreen("secret999", "newsecret1", "newsecret1");
		assertEquals("原密码错误", toast());
		type(change, R.id.et_old_password, "secret123");
		type(change, R.id.et_password, "newsecret1234567");
		type(change, R.id.et_queren_password, "newsecret1234568");
		click(change, R.id.btn_confirm);
		assertEquals("确认新密码与新密码不一致!", toast());
		type(change, R.id.et_password, "newsecret12345678");
		click(change, R.id.btn_confirm);
		assertEquals("密码最多输入16个字符", toast());
		assertFalse(change.isFinishing());
		assertEquals("secret123", account().get("password").getAsString());
	}

	@Test
	public void logOutClearsTheUserAndTheDrawerAsksForLoginAgain() {
		loginNewUser();
		MainActivity main = start(MainActivity.class);
		PersonalInformationActivity personal = personal(main);
		click(personal, R.id.rl_cancel_account);
		assertEquals("退出当前账号?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
		assertEquals(0, me().getAccountid());
		assertEquals("", me().getUsertoken());
		assertEquals("", me().getNickname());
		askedFor(personal, LoginActivity.class);
		returnTo(main, personal);
		assertEquals("", text(main, R.id.tv_nickname));
		click(main, R.id.ll_collect);
		askedFor(main, LoginActivity.class);
		click(main, R.id.top_head_container);
		askedFor(main, LoginActivity.class);
	}
}
