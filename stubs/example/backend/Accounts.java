package example.backend;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonObject;
import com.obvovik.yfl.entity.vo.account.UserBase;
import com.obvovik.yfl.entity.vo.account.UserCert;

/**
 * Part of the stand-in for the app's own backend (see BackendServer): login, registration by phone
 * with an SMS code or by e-mail, forgotten and changed passwords, profile and certificate.
 * No SMS is sent: the code is kept in the store (BackendServer.lastSmsCode).
 */
final class Accounts extends Api {
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String[] PROFILE = { "autograph", "city", "district", "gender", "nickname", "province", "realname", "email", "mobilephone" };
	private static final String[] CERT = { "certificatecode", "certificatetype", "convertime", "master", "ringname", "templename" };

	static void routes(Map<String, Handler> m) {
		m.put("sms/getSmsVerificationCode", Accounts::sendCode);
		m.put("account/registerUser", Accounts::register);
		m.put("login", Accounts::login);
		m.put("account/lostPassword", Accounts::checkLostCode);
		m.put("account/lostUpdatePassword", Accounts::resetPassword);
		m.put("account/updatePassword", Accounts::changePassword);
		m.put("account/saveUserInfo", Accounts::saveInfo);
		m.put("account/getUserCert", Accounts::cert);
		m.put("account/saveUserCert", Accounts::saveCert);
	}

	private static boolean isPhone(String s) {
		return s.matches("1\\d{10}");
	}

	private static JsonObject byLoginName(String name) {
		for (JsonObject a : db().accounts)
			if (!name.isEmpty() && (name.equals(str(a, "mobilephone")) || name.equalsIgnoreCase(str(a, "email"))))
				return a;
		return null;
	}

	private static void checkPassword(String password) throws Fail {
		if (password.length() < 6 || password.length() > 16)
			throw new Fail("密码长度应为6-16位");
	}

	private static void checkCode(String phone, String code) throws Fail {
		if (code.isEmpty())
			throw new Fail("请输入验证码");
		if (!code.equals(db().smsCodes.get(phone)))
			throw new Fail("您输入的验证码有误！");
		db().smsCodes.remove(phone);
	}

	/** LoginToken: a new token and the user fields the app stores. */
	private static JsonObject loggedIn(JsonObject a) {
		String token = UUID.randomUUID().toString().replace("-", "");
		a.addProperty("token", token);
		return obj("userBase", vo(UserBase.class, a), "toKen", token);
	}

	private static Object sendCode(Req r) throws Fail {
		if (!isPhone(r.raw))
			throw new Fail("手机号码格式不正确");
		db().smsCodes.put(r.raw, String.format("%06d", RANDOM.nextInt(1000000)));
		return null;
	}

	private static Object register(Req r) throws Fail {
		String name = r.s("loginName"), password = r.s("password");
		boolean email = name.contains("@");
		if (email ? !name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : !isPhone(name))
			throw new Fail(email ? "邮箱格式不正确" : "手机号码格式不正确");
		checkPassword(password);
		if (byLoginName(name) != null)
			throw new Fail("该账号已注册");
		if (!email)
			checkCode(name, r.s("verificationCode"));
		JsonObject a = obj("accountid", db().next(db().accounts, "accountid"), "mobilephone", email ? "" : name,
				"email", email ? name : "", "password", password, "nickname", name, "avatar", "", "accounttype", 1,
				"realname", "", "gender", 0, "autograph", "", "province", 0, "city", 0, "district", 0);
		db().accounts.add(a);
		return loggedIn(a);
	}

	private static Object login(Req r) throws Fail {
		JsonObject a = byLoginName(r.s("loginname"));
		if (a == null)
			throw new Fail("该账号未注册");
		if (!str(a, "password").equals(r.s("password")))
			throw new Fail("密码错误");
		return loggedIn(a);
	}

	private static Object checkLostCode(Req r) throws Fail {
		String name = r.s("loginName");
		if (byLoginName(name) == null)
			throw new Fail("该手机号未注册");
		checkCode(name, r.s("verificationCode"));
		db().passwordResets.add(name);
		return null;
	}

	private static Object resetPassword(Req r) throws Fail {
		String name = r.s("loginName");
		JsonObject a = byLoginName(name);
		if (a == null || !db().passwordResets.contains(name))
			throw new Fail("请先验证手机号");
		checkPassword(r.s("password"));
		a.addProperty("password", r.s("password"));
		db().passwordResets.remove(name);
		return null;
	}

	private static Object changePassword(Req r) throws Fail {
		JsonObject a = account(r.i("accountid"));
		if (!str(a, "password").equals(r.s("password")))
			throw new Fail("原密码错误");
		checkPassword(r.s("newpassword"));
		a.addProperty("password", r.s("newpassword"));
		return null;
	}

	private static Object saveInfo(Req r) throws Fail {
		JsonObject a = account(r.i("accountid"));
		for (String k : new String[] { "mobilephone", "email" }) {
			JsonObject other = byLoginName(r.s(k));
			if (other != null && other != a)
				throw new Fail("mobilephone".equals(k) ? "该手机号已被其他账号使用" : "该邮箱已被其他账号使用");
		}
		for (String k : PROFILE)
			if (r.has(k))
				a.add(k, r.json.get(k));
		if (!r.s("avatar").isEmpty())
			a.addProperty("avatar", url(r.s("avatar")));
		return null;
	}

	private static Object cert(Req r) {
		String digits = r.raw.replaceAll("\\D", "");
		JsonObject c = digits.isEmpty() || digits.length() > 9 ? null : find(db().certs, "accountid", Integer.parseInt(digits));
		return c == null ? null : vo(UserCert.class, c);
	}

	private static Object saveCert(Req r) throws Fail {
		account(r.i("accountid"));
		if (r.s("certificateimg").isEmpty() || r.s("certificatecode").isEmpty())
			throw new Fail("请填写证件编号并上传证件照片");
		JsonObject c = find(db().certs, "accountid", r.i("accountid"));
		if (c == null)
			db().certs.add(c = obj("accountid", r.i("accountid")));
		for (String k : CERT)
			c.addProperty(k, r.s(k));
		c.addProperty("certificateimg", url(r.s("certificateimg")));
		return null;
	}
}
