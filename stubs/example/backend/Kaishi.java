package example.backend;

import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvovik.yfl.entity.vo.kaishi.MonkApocalypseListApiVo;
import com.obvovik.yfl.entity.vo.kaishi.MonkApocalypseListVo;

/**
 * Part of the stand-in for the app's own backend (see BackendServer): the masters' teachings
 * (monkApocalypseAction), posted with the keys of their uploaded pictures and voice.
 */
final class Kaishi extends Api {

	static void routes(Map<String, Handler> m) {
		m.put("monkApocalypseAction/getMonkApocalypsesApi", Kaishi::byAuthor);
		m.put("monkApocalypseAction/getMonkApocalypseDetailApi", Kaishi::detail);
		m.put("monkApocalypseAction/insertMonkApocalypse", Kaishi::post);
	}

	/** An author's teachings, newest first. */
	static List<JsonObject> of(int accountid) {
		return newestFirst(where(db().kaishi, k -> num(k, "accountid") == accountid));
	}

	/** A teaching as MonkApocalypseListVo: its author master, pictures and the viewer's flags. */
	static JsonObject view(JsonObject k, int viewer) {
		int id = num(k, "apocalypseid");
		JsonObject l = leaderOfAccount(num(k, "accountid"));
		JsonArray albums = new JsonArray();
		for (JsonElement p : k.getAsJsonArray("albums"))
			albums.add(obj("albumpath", p.getAsString()));
		return vo(MonkApocalypseListVo.class, k, flags(KAISHI, id, viewer), Temples.leaderExtras(l), l,
				obj("accountname", str(accountOrEmpty(num(k, "accountid")), "nickname"), "albumList", albums,
						"leaderisfollow", has(viewer, "follow", LEADER, num(l, "templeleaderid")) ? 1 : 0));
	}

	private static Object byAuthor(Req r) {
		int author = r.i("accountid"), viewer = r.i("curraccountid");
		JsonObject l = leaderOfAccount(author);
		return vo(MonkApocalypseListApiVo.class, l, flags(LEADER, num(l, "templeleaderid"), viewer), Temples.leaderExtras(l),
				obj("monListVo", page(of(author), r, k -> view(k, viewer))));
	}

	private static Object detail(Req r) throws Fail {
		JsonObject k = need(db().kaishi, "apocalypseid", r.i("apocalypseid"), "开示不存在");
		JsonObject v = view(k, r.i("curraccountid"));
		v.add("comListVo", Common.commentPage(comments(KAISHI, num(k, "apocalypseid")), r));
		return v;
	}

	private static Object post(Req r) throws Fail {
		JsonObject a = account(r.i("accountid"));
		if (num(a, "accounttype") != 3)
			throw new Fail("只有法师才能发布开示");
		JsonArray albums = new JsonArray();
		for (String key : r.s("albums").split(","))
			if (!key.trim().isEmpty())
				albums.add(url(key.trim()));
		if (r.s("apocalypsecontent").isEmpty() && albums.size() == 0 && r.s("voice").isEmpty())
			throw new Fail("请输入开示内容");
		db().kaishi.add(obj("apocalypseid", db().next(db().kaishi, "apocalypseid"), "accountid", num(a, "accountid"),
				"apocalypsecontent", r.s("apocalypsecontent"), "apocalypsecreatetime", now(), "albums", albums,
				"voice", url(r.s("voice")), "timesize", r.i("timesize"), "latitude", r.d("latitude"), "longitude", r.d("longitude")));
		return null;
	}
}
