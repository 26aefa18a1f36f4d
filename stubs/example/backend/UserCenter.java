package example.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.obvovik.yfl.entity.vo.common.UserCenterListVo;

/**
 * Part of the stand-in for the app's own backend (see BackendServer): the personal centre
 * (usercenter) — an account's collections, follows, comments and enrolments, read from the
 * relation, comment and enrolment stores.
 */
final class UserCenter extends Api {
	/** Comment row type per activity type, as MyPingLunActivity opens them: 5 chanxiu, 7 chaoshan, 6 fahui. */
	private static final int[] ACTIVITY_ROW = { 0, 5, 7, 6 };

	static void routes(Map<String, Handler> m) {
		m.put("usercenter/getAllCollectionCount", r -> {
			int a = me(r);
			return obj("collectionNewsCount", targets(a, "collect", NEWS).size(), "collectionActivityCount", targets(a, "collect", ACTIVITY).size(),
					"collectionMonkCount", targets(a, "collect", KAISHI).size());
		});
		m.put("usercenter/getCollectionNews", r -> page(collected(me(r), NEWS, db().news, "newsid"), r, n -> News.row(n, me(r))));
		m.put("usercenter/getCollectionActivtyList", r -> page(collected(me(r), ACTIVITY, db().activities, "activtyid"), r, a -> Activities.row(a, me(r))));
		m.put("usercenter/getCollectMonkApocalypses", r -> page(collected(me(r), KAISHI, db().kaishi, "apocalypseid"), r, k -> Kaishi.view(k, me(r))));
		m.put("usercenter/getAllFollowCount", r -> {
			List<JsonObject> ts = collected(me(r), TEMPLE, db().temples, "templeid", "follow");
			return obj("followTempleCount", where(ts, t -> num(t, "templekind") == 1).size(), "followOtherTempleCount",
					where(ts, t -> num(t, "templekind") == 2).size(), "followTempleLeaderCount", targets(me(r), "follow", LEADER).size());
		});
		m.put("usercenter/getFollowFashiList", r -> page(collected(me(r), LEADER, db().leaders, "templeleaderid", "follow"), r, l -> {
			JsonObject x = Temples.leaderExtras(l);
			return vo(UserCenterListVo.class, obj("commenthostid", num(l, "templeleaderid"), "commenthostidname", str(l, "templeleadername"),
					"commenthostidimg", str(l, "templeleaderimge"), "commenthostidaddress", str(x, "templename"), "commenthostidContent", str(x, "kaiShiContent")));
		}));
		m.put("usercenter/getFollowTempleList", r -> followedTemples(r, 1));
		m.put("usercenter/getFollowFoTempleList", r -> followedTemples(r, 2));
		m.put("usercenter/getAllCommentList", UserCenter::myComments);
		m.put("usercenter/getAllAccountActivtyCount", r -> obj("templeleaderTotalCount", enrolled(me(r), 0).size(),
				"templeleaderChanxiuCount", enrolled(me(r), 1).size(), "templeleaderChaoshanCount", enrolled(me(r), 2).size(),
				"templeleaderFahuiCount", enrolled(me(r), 3).size()));
		for (int type = 0; type <= 3; type++) {
			int t = type;
			m.put(t == 0 ? "usercenter/getAllAccountActivtyList" : "usercenter/getAccountActivty" + Activities.TYPES[t] + "List",
					r -> page(enrolled(me(r), t), r, a -> Activities.row(a, me(r))));
		}
	}

	private static int me(Req r) {
		return r.i("accountid");
	}

	private static List<JsonObject> collected(int accountid, String target, List<JsonObject> from, String idKey) {
		return collected(accountid, target, from, idKey, "collect");
	}

	/** The records an account has a relation with, latest first. */
	private static List<JsonObject> collected(int accountid, String target, List<JsonObject> from, String idKey, String kind) {
		List<JsonObject> out = new ArrayList<>();
		for (int id : targets(accountid, kind, target)) {
			JsonObject o = find(from, idKey, id);
			if (o != null)
				out.add(0, o);
		}
		return out;
	}

	private static Object followedTemples(Req r, int kind) {
		return page(where(collected(me(r), TEMPLE, db().temples, "templeid", "follow"), t -> num(t, "templekind") == kind), r,
				t -> vo(UserCenterListVo.class, obj("commenthostid", num(t, "templeid")), templeHost(t)));
	}

	/** A temple as the host of a personal-centre row. */
	private static JsonObject templeHost(JsonObject t) {
		return obj("commenthostidname", str(t, "templename"), "commenthostidimg", str(t, "templeimage"), "commenthostidaddress", str(t, "templeaddr"),
				"commenthostidaddr", str(t, "templeaddr"), "commenthostidContent", str(t, "templedescribe"));
	}

	/** Activities an account enrolled in (type 0: all), latest first. */
	private static List<JsonObject> enrolled(int accountid, int type) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject e : db().enrolments) {
			JsonObject a = num(e, "accountid") == accountid ? find(db().activities, "activtyid", num(e, "activtyid")) : null;
			if (a != null && (type == 0 || num(a, "activtytype") == type))
				out.add(0, a);
		}
		return out;
	}

	/** The account's own comments and, for a master, the comments on his teachings. */
	private static Object myComments(Req r) {
		int me = me(r);
		List<JsonObject> cs = newestFirst(where(db().comments, c -> !NEWS.equals(str(c, "target")) && (num(c, "commentuserid") == me
				|| KAISHI.equals(str(c, "target")) && num(find(db().kaishi, "apocalypseid", num(c, "commenthostid")), "accountid") == me)));
		return page(cs, r, c -> {
			int host = num(c, "commenthostid");
			JsonObject a = accountOrEmpty(num(c, "commentuserid")), x;
			switch (str(c, "target")) {
			case TEMPLE: {
				JsonObject t = temple(host);
				x = templeHost(t);
				x.addProperty("type", num(t, "templekind") == 2 ? 10 : 3);
				break;
			}
			case KAISHI: {
				JsonObject k = find(db().kaishi, "apocalypseid", host), l = leaderOfAccount(num(k, "accountid"));
				x = obj("type", 4, "commenthostidname", str(l, "templeleadername"), "commenthostidimg", str(l, "templeleaderimge"),
						"commenthostidaddress", str(temple(num(l, "templeid")), "templename"), "commenthostidContent", str(k, "apocalypsecontent"));
				break;
			}
			default: {
				JsonObject act = find(db().activities, "activtyid", host), t = temple(num(act, "templeid"));
				x = obj("type", ACTIVITY_ROW[num(act, "activtytype")], "commenthostidname", str(act, "activtytitleone"), "commenthostidimg", str(act, "activtyimg"),
						"commenthostidContent", str(act, "actitystarttime"), "commenthostidaddress", str(t, "templename"), "commenthostidaddr", str(t, "templeaddr"));
			}
			}
			return vo(UserCenterListVo.class, c, x, obj("nickname", str(a, "nickname")));
		});
	}
}
