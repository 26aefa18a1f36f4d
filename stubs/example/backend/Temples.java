package example.backend;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.obvovik.yfl.entity.vo.account.MasterDetailVo;
import com.obvovik.yfl.entity.vo.account.TempleMasterVo;
import com.obvovik.yfl.entity.vo.activity.BuddhaListVo;
import com.obvovik.yfl.entity.vo.temple.TempleLeaderVo;
import com.obvovik.yfl.entity.vo.temple.TempleListVo;

/**
 * Part of the stand-in for the app's own backend (see BackendServer): temples and colleges
 * (templekind 1 and 2 of one table), their masters (templeleader) and the Buddhas to wish to.
 */
final class Temples extends Api {

	static void routes(Map<String, Handler> m) {
		m.put("temple/getTempleList", r -> list(r, 1));
		m.put("temple/getFoTempleList", r -> list(r, 2));
		m.put("temple/getTemple", Temples::detail);
		m.put("temple/getFoTemple", Temples::detail);
		m.put("templeleader/getTempleMasterList", Temples::masters);
		m.put("templeleader/getTempleMaster", Temples::master);
		m.put("buddha/getBuddhasList", r -> buddhas(r, 1));
		m.put("buddha/getOrdinaryBuddhasList", r -> buddhas(r, 0));
	}

	private static Object list(Req r, int kind) {
		int viewer = r.i("currUserId");
		List<JsonObject> ts = where(db().temples, t -> num(t, "templekind") == kind && matches(t, "templename", r));
		return page(ts, r, t -> vo(TempleListVo.class, t, flags(TEMPLE, num(t, "templeid"), viewer)));
	}

	private static Object detail(Req r) throws Fail {
		int id = r.i("templeid"), viewer = r.i("currUserId");
		JsonObject t = need(db().temples, "templeid", id, "寺院不存在");
		t.addProperty("readnum", num(t, "readnum") + 1);
		List<JsonObject> news = where(db().news, n -> num(n, "templeorgid") == id);
		List<JsonObject> leaders = where(db().leaders, l -> num(l, "templeid") == id);
		return vo(TempleListVo.class, t, flags(TEMPLE, id, viewer),
				obj("recommendVos", news, "templeLeaders", rows(leaders, l -> vo(TempleLeaderVo.class, l, leaderExtras(l)))));
	}

	/** What a master row shows beside his own record: temple, account name, latest teaching. */
	static JsonObject leaderExtras(JsonObject l) {
		JsonObject t = temple(num(l, "templeid"));
		List<JsonObject> ks = Kaishi.of(num(l, "accountid"));
		return obj("templename", str(t, "templename"), "accountname", str(accountOrEmpty(num(l, "accountid")), "nickname"),
				"kaiShiContent", ks.isEmpty() ? "" : str(ks.get(0), "apocalypsecontent"));
	}

	private static Object masters(Req r) {
		int viewer = r.i("accountid");
		return page(where(db().leaders, l -> matches(l, "templeleadername", r)), r,
				l -> vo(TempleMasterVo.class, l, flags(LEADER, num(l, "templeleaderid"), viewer), leaderExtras(l)));
	}

	private static Object master(Req r) throws Fail {
		int id = r.i("templeleaderid"), viewer = r.i("accountid");
		JsonObject l = need(db().leaders, "templeleaderid", id, "法师不存在");
		l.addProperty("readnum", num(l, "readnum") + 1);
		List<JsonObject> news = News.sorted(where(db().news, n -> num(n, "templeleaderid") == id));
		return vo(MasterDetailVo.class, l, flags(LEADER, id, viewer), leaderExtras(l),
				obj("aboutNews", rows(news, n -> News.row(n, viewer)),
						"kaiShies", rows(Kaishi.of(num(l, "accountid")), k -> Kaishi.view(k, viewer))));
	}

	private static Object buddhas(Req r, int bashiba) {
		List<JsonObject> bs = where(db().buddhas, b -> num(b, "bashiba") == bashiba);
		bs.sort(Comparator.comparingInt(b -> num(b, "buddhasort")));
		return page(bs, r, b -> vo(BuddhaListVo.class, b));
	}
}
