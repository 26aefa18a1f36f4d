package example.backend;

import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.obvovik.yfl.entity.vo.gongyang.GroupItemVo;
import com.obvovik.yfl.entity.vo.gongyang.SupGroupFashiListVo;
import com.obvovik.yfl.entity.vo.gongyang.SupGroupTempleListVo;
import com.obvovik.yfl.entity.vo.gongyang.SupportDetailVo;
import com.obvovik.yfl.entity.vo.gongyang.SupportFashiListVo;
import com.obvovik.yfl.entity.vo.gongyang.SupportTempleListVo;

/**
 * Part of the stand-in for the app's own backend (see BackendServer): offerings (support) to the
 * temples (hosttype 1) and masters (hosttype 2) open to them (issupport 1): a person's offering
 * (grouptype 1) or a group (grouptype 2, target maxamount) that others join with an amount.
 */
final class Support extends Api {
	static final double MAX_TARGET = 3000;

	static void routes(Map<String, Handler> m) {
		m.put("support/getSupportTempleList", r -> page(where(db().temples, t -> num(t, "issupport") == 1 && matches(t, "templename", r)), r,
				t -> vo(SupportTempleListVo.class, templeTotals(t), t, obj("hostid", num(t, "templeid"), "hostidname", str(t, "templename")))));
		m.put("support/getSupportFashiList", r -> page(where(db().leaders, l -> num(l, "issupport") == 1 && matches(l, "templeleadername", r)), r,
				l -> vo(SupportFashiListVo.class, l, Temples.leaderExtras(l), obj("hostid", num(l, "templeleaderid"), "hostidname", str(l, "templeleadername"),
						"groupnum", groups(2, num(l, "templeleaderid")).size()))));
		m.put("support/getSupportGroupTempleList", r -> {
			JsonObject t = need(db().temples, "templeid", r.i("templeid"), "寺院不存在");
			int viewer = r.i("accountid");
			return vo(SupGroupTempleListVo.class, templeTotals(t), t, obj("isfollow", has(viewer, "follow", TEMPLE, num(t, "templeid")) ? 1 : 0,
					"supTempleListVo", page(groups(1, num(t, "templeid")), r, g -> group(g, viewer))));
		});
		m.put("support/getSupportGroupFashiList", r -> {
			JsonObject l = need(db().leaders, "templeleaderid", r.i("templeleaderid"), "法师不存在");
			int viewer = r.i("accountid"), id = num(l, "templeleaderid");
			return vo(SupGroupFashiListVo.class, Temples.leaderExtras(l), obj("templeLeaderImage", str(l, "templeleaderimge"), "templeLeaderid", id,
					"templeLeadername", str(l, "templeleadername"), "isfollow", has(viewer, "follow", LEADER, id) ? 1 : 0,
					"supFashiListVo", page(groups(2, id), r, g -> group(g, viewer))));
		});
		m.put("support/getSupportDetailVo", r -> {
			JsonObject g = need(db().groups, "groupid", r.i("groupid"), "供养不存在");
			return vo(SupportDetailVo.class, obj("supportTempleListVo", group(g, 0), "groItemVo", page(newestFirst(items(num(g, "groupid"))), r, Support::item)));
		});
		m.put("support/insertSupportTemple", r -> open(r, 1));
		m.put("support/insertSupportFashi", r -> open(r, 2));
		m.put("support/insertGroup", Support::join);
	}

	private static List<JsonObject> groups(int hosttype, int hostid) {
		return newestFirst(where(db().groups, g -> num(g, "hosttype") == hosttype && num(g, "hostid") == hostid));
	}

	/** The temple (hosttype 1) or master (hosttype 2) an offering is for, or null. */
	private static JsonObject host(int hosttype, int hostid) {
		return hosttype == 1 ? find(db().temples, "templeid", hostid) : find(db().leaders, "templeleaderid", hostid);
	}

	private static List<JsonObject> items(int groupid) {
		return where(db().groupItems, i -> num(i, "groupid") == groupid);
	}

	private static double total(JsonObject g) {
		return items(num(g, "groupid")).stream().mapToDouble(i -> dbl(i, "total")).sum();
	}

	/** A temple's person and group offerings: how many and how much. */
	private static JsonObject templeTotals(JsonObject t) {
		List<JsonObject> gs = groups(1, num(t, "templeid"));
		List<JsonObject> persons = where(gs, g -> num(g, "grouptype") == 1), teams = where(gs, g -> num(g, "grouptype") != 1);
		return obj("templeaddress", str(t, "templeaddr"), "datetimeimage", str(t, "templeimage"),
				"templepersonnum", persons.size(), "templepersontotalsll", persons.stream().mapToDouble(Support::total).sum(),
				"templegroupnum", teams.size(), "templegrouptotalsll", teams.stream().mapToDouble(Support::total).sum());
	}

	private static JsonObject item(JsonObject i) {
		JsonObject a = accountOrEmpty(num(i, "accountid"));
		return vo(GroupItemVo.class, i, obj("nickname", str(a, "nickname"), "avatar", str(a, "avatar")));
	}

	/** A group (offering) as the viewer sees it, with the fields of SupportTempleListVo and SupportFashiListVo. */
	private static JsonObject group(JsonObject g, int viewer) {
		int hosttype = num(g, "hosttype"), hostid = num(g, "hostid");
		JsonObject host = host(hosttype, hostid);
		JsonObject t = hosttype == 1 ? host : temple(num(host, "templeid")), creator = accountOrEmpty(num(g, "accountid"));
		List<JsonObject> items = items(num(g, "groupid"));
		return merge(g, obj("hostidname", str(host, hosttype == 1 ? "templename" : "templeleadername"),
				"accountname", str(creator, "nickname"), "avatar", str(creator, "avatar"), "totalall", total(g), "groupnum", items.size(),
				"isgroup", viewer != 0 && find(items, "accountid", viewer) != null ? 1 : 0, "groupItemtList", rows(items, Support::item),
				"templename", str(t, "templename"), "templeaddress", str(t, "templeaddr"), "datetimeimage", str(t, "templeimage"),
				"templeleadername", str(host, "templeleadername"), "templeleaderimge", str(host, "templeleaderimge"),
				"isfollow", has(viewer, "follow", hosttype == 1 ? TEMPLE : LEADER, hostid) ? 1 : 0));
	}

	/** A new offering on a temple or master, with its creator's own amount as the first item. */
	private static Object open(Req r, int hosttype) throws Fail {
		int accountid = num(account(r.i("accountid")), "accountid"), grouptype = r.i("grouptype");
		JsonObject host = host(hosttype, r.i("hostid"));
		if (host == null || num(host, "issupport") != 1)
			throw new Fail("该" + (hosttype == 1 ? "寺院" : "法师") + "未开通供养");
		if (grouptype != 1 && grouptype != 2)
			throw new Fail("供养类型有误");
		if (r.d("total") < 0)
			throw new Fail("供养金额不能为负数");
		if (grouptype == 2 && r.s("groupname").isEmpty())
			throw new Fail("请输入小组名称");
		if (grouptype == 2 && (r.d("maxamount") <= 0 || r.d("maxamount") > MAX_TARGET || r.d("total") > r.d("maxamount")))
			throw new Fail("目标金额应大于0且不超过3000元，且不小于发起金额");
		int id = db().next(db().groups, "groupid");
		db().groups.add(obj("groupid", id, "hosttype", hosttype, "hostid", r.i("hostid"), "grouptype", grouptype, "groupname", r.s("groupname"),
				"groupcontent", r.s("groupcontent"), "maxamount", grouptype == 2 ? r.d("maxamount") : r.d("total"), "accountid", accountid, "createtime", now()));
		addItem(id, accountid, r.d("total"), r.s("groupcontent"));
		return null;
	}

	private static void addItem(int groupid, int accountid, double total, String remark) {
		db().groupItems.add(obj("groupid", groupid, "accountid", accountid, "total", total, "remark", remark, "jointime", now()));
	}

	private static Object join(Req r) throws Fail {
		int accountid = num(account(r.i("curraccountid")), "accountid");
		JsonObject g = need(db().groups, "groupid", r.i("groupid"), "供养不存在");
		if (num(g, "grouptype") == 1)
			throw new Fail("个人供养不能参与");
		if (r.d("total") < 0)
			throw new Fail("供养金额不能为负数");
		if (total(g) + r.d("total") > dbl(g, "maxamount"))
			throw new Fail("超出小组目标金额");
		addItem(num(g, "groupid"), accountid, r.d("total"), r.s("remark"));
		return null;
	}
}
