package example.backend;

import java.util.Map;

import com.google.gson.JsonObject;
import com.obvovik.yfl.entity.vo.activity.SupplicationListVo;

/**
 * Part of the stand-in for the app's own backend (see BackendServer): wishes made to a Buddha
 * (supplication) and their fulfilled vows (supplicationend).
 */
final class Wishes extends Api {

	static void routes(Map<String, Handler> m) {
		m.put("supplication/getSupplicationList",
				r -> page(newestFirst(where(db().wishes, w -> num(w, "accountid") == r.i("accountid") && r.i("accountid") != 0)), r, Wishes::view));
		m.put("supplication/getApiSupplicationDetail", r -> view(need(db().wishes, "supplicationid", r.i("supplicationid"), "心愿不存在")));
		m.put("supplication/insertSupplication", Wishes::wish);
		m.put("supplication/insertSupplicationed", Wishes::fulfil);
	}

	private static JsonObject view(JsonObject w) {
		JsonObject b = find(db().buddhas, "buddhaid", num(w, "buddhaid"));
		return vo(SupplicationListVo.class, w, obj("accountname", str(accountOrEmpty(num(w, "accountid")), "nickname"),
				"buddhaname", str(b, "buddhaname"), "buddhaimage", str(b, "buddhaimage")));
	}

	private static Object wish(Req r) throws Fail {
		int accountid = num(account(r.i("accountid")), "accountid");
		need(db().buddhas, "buddhaid", r.i("buddhaid"), "佛像不存在");
		if (r.s("supplicationcontent").isEmpty())
			throw new Fail("请输入心愿内容");
		db().wishes.add(obj("supplicationid", db().next(db().wishes, "supplicationid"), "accountid", accountid, "buddhaid", r.i("buddhaid"),
				"supplicationcontent", r.s("supplicationcontent"), "supplicationtime", now(), "supplicationend", "", "supplicationendtime", ""));
		return null;
	}

	private static Object fulfil(Req r) throws Fail {
		JsonObject w = need(db().wishes, "supplicationid", r.i("supplicationid"), "心愿不存在");
		if (!str(w, "supplicationend").isEmpty())
			throw new Fail("该心愿已还愿");
		if (r.s("supplicationend").isEmpty())
			throw new Fail("请输入还愿内容");
		w.addProperty("supplicationend", r.s("supplicationend"));
		w.addProperty("supplicationendtime", now());
		return null;
	}
}
