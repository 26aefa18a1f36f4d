package example.backend;

import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.obvovik.yfl.entity.vo.activity.TempleActivityListApiVo;
import com.obvovik.yfl.entity.vo.activity.TempleActivtyListVo;

/**
 * Part of the stand-in for the app's own backend (see BackendServer): the temples' activities
 * (templeActivty: activtytype 1 chanxiu, 2 chaoshan, 3 fahui, one table keyed by activtyid) and
 * enrolment (activtyEnroll).
 */
final class Activities extends Api {
	static final String[] TYPES = { "", "Chanxiu", "Chaoshan", "Fahui" };

	static void routes(Map<String, Handler> m) {
		for (int type = 1; type <= 3; type++) {
			int t = type;
			m.put("templeActivty/getActivty" + TYPES[t] + "List", r -> page(
					where(db().activities, a -> num(a, "activtytype") == t && matches(a, "activtytitleone", r)), r, a -> row(a, r.i("accountid"))));
			// every detail screen may show an activity of any type (the app opens collected ones as chanxiu)
			m.put("templeActivty/getActivity" + TYPES[t] + "Detail", r -> {
				JsonObject a = need(db().activities, "activtyid", r.i("activtyid"), "活动不存在");
				return vo(TempleActivtyListVo.class, a, extras(a, r.i("accountid")));
			});
		}
		m.put("activtyEnroll/insertActivtyEnroll", Activities::enrol);
	}

	/** Temple, enrolment state and the viewer's flags of an activity. */
	private static JsonObject extras(JsonObject a, int viewer) {
		int id = num(a, "activtyid");
		JsonObject t = temple(num(a, "templeid"));
		List<JsonObject> enrolments = where(db().enrolments, e -> num(e, "activtyid") == id);
		boolean closed = num(a, "enrollclosed") != 0 || num(a, "openings") > 0 && enrolments.size() >= num(a, "openings");
		JsonObject o = flags(ACTIVITY, id, viewer);
		o.add("templename", t.get("templename"));
		o.add("templeaddress", t.get("templeaddr"));
		o.addProperty("enrollnum", enrolments.size());
		o.addProperty("enrollflag", closed ? 1 : 0);
		o.addProperty("isenrollflag", viewer != 0 && find(enrolments, "accountid", viewer) != null ? 1 : 0);
		return o;
	}

	/** A list row (TempleActivityListApiVo). */
	static JsonObject row(JsonObject a, int viewer) {
		return vo(TempleActivityListApiVo.class, a, extras(a, viewer));
	}

	private static Object enrol(Req r) throws Fail {
		int accountid = num(account(r.i("accountid")), "accountid"), id = r.i("actityid");
		JsonObject x = extras(need(db().activities, "activtyid", id, "活动不存在"), accountid);
		if (num(x, "isenrollflag") == 1)
			throw new Fail("您已报名该活动");
		if (num(x, "enrollflag") != 0)
			throw new Fail("该活动报名已截止");
		db().enrolments.add(obj("accountid", accountid, "activtyid", id));
		return null;
	}
}
