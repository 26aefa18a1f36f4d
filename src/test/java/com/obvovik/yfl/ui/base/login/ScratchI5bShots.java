package com.obvovik.yfl.ui.base.login;

import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.ui.personal.myinfo.XiuGaiMiMaActivity;
import android.content.Intent;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchI5bShots extends AppTestCase {
	@Test
	public void shots() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_zhanghao, "13912345678");
		type(login, R.id.et_password, "abc123");
		shoot(login, "/tmp/i5b/login.png");
		RegisterFraActivity reg = start(RegisterFraActivity.class);
		shoot(reg, "/tmp/i5b/reg_phone.png");
		click(reg, R.id.tv_email);
		shoot(reg, "/tmp/i5b/reg_email.png");
		shoot(start(UserPolicyActivity.class), "/tmp/i5b/policy.png");
		shoot(start(ForGotMiMaActivity.class), "/tmp/i5b/forgot.png");
		shoot(start(LostPasswordActivity.class, new Intent().putExtra("loginName", "13912345678")), "/tmp/i5b/lost.png");
		shoot(start(XiuGaiMiMaActivity.class), "/tmp/i5b/xiugai.png");
	}
}
