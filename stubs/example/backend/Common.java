package example.backend;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.obvovik.yfl.entity.vo.common.ComListVo;
import com.obvovik.yfl.entity.vo.common.CommentListVo;

/**
 * Part of the stand-in for the app's own backend (see BackendServer): the common/ module —
 * praise, collect and follow per account (one mechanism, see Api.flags), comments and replies,
 * feedback and reports.
 */
final class Common extends Api {
	/** Endpoint suffix, target, request key of the target id, list and id field that hold it. */
	private static final String[][] TARGETS = {
			{ "Temple", TEMPLE, "templeid" }, { "FoTemple", TEMPLE, "templeid" },
			{ "News", NEWS, "newsid" }, { "Zaoxiang", NEWS, "newsid" },
			{ "Chanxiu", ACTIVITY, "activtyid" }, { "Chaoshan", ACTIVITY, "activtyid" }, { "Fahui", ACTIVITY, "activtyid" },
			{ "MonkApocalypse", KAISHI, "apocalypseid" }, { "Account", LEADER, "fashiid" } };
	private static final String[] PRAISE = { "Temple", "FoTemple", "News", "Zaoxiang", "Chanxiu", "Chaoshan", "Fahui", "MonkApocalypse", "Account" };
	private static final String[] COLLECT = { "News", "Zaoxiang", "Chanxiu", "Chaoshan", "Fahui", "MonkApocalypse" };
	private static final String[] FOLLOW = { "Temple", "FoTemple", "Account" };
	private static final String[] COMMENT = { "Temple", "FoTemple", "Chanxiu", "Chaoshan", "Fahui", "MonkApocalypse", "Zaoxiang" };
	private static final String[] COMMENT_LIST = { "Temple", "FoTemple", "Chanxiu", "Chaoshan", "Fahui" };

	static void routes(Map<String, Handler> m) {
		for (String[] t : TARGETS) {
			toggles(m, "praise", "Praise", "赞叹", PRAISE, t);
			toggles(m, "collect", "Collect", "收藏", COLLECT, t);
			toggles(m, "follow", "Follow", "关注", FOLLOW, t);
			if (Arrays.asList(COMMENT).contains(t[0]))
				m.put("common/insertComment" + t[0], r -> comment(r, t[1], r.i(t[2])));
			if (Arrays.asList(COMMENT_LIST).contains(t[0]))
				m.put("common/get" + t[0] + "CommonList", r -> commentPage(comments(t[1], r.i("hostid")), r));
		}
		m.put("common/insertReplayComment", Common::reply);
		m.put("common/insertFeedBack", r -> {
			add(db().feedback, r);
			return null;
		});
		m.put("common/getFeedBackList", r -> commentPage(newestFirst(where(db().feedback, f -> num(f, "commentuserid") == r.i("curraccountid"))), r));
		m.put("common/insertNewsReport", Common::report);
	}

	private static void toggles(Map<String, Handler> m, String kind, String name, String verb, String[] suffixes, String[] t) {
		if (!Arrays.asList(suffixes).contains(t[0]))
			return;
		m.put("common/insert" + name + t[0], r -> toggle(r, kind, verb, t, true));
		m.put("common/delete" + name + t[0], r -> toggle(r, kind, verb, t, false));
	}

	/** The record a target id names, or the failure the app shows. */
	static JsonObject target(String target, int id) throws Fail {
		switch (target) {
		case TEMPLE:
			return need(db().temples, "templeid", id, "寺院不存在");
		case NEWS:
			return need(db().news, "newsid", id, "资讯不存在");
		case ACTIVITY:
			return need(db().activities, "activtyid", id, "活动不存在");
		case KAISHI:
			return need(db().kaishi, "apocalypseid", id, "开示不存在");
		default:
			return need(db().leaders, "templeleaderid", id, "法师不存在");
		}
	}

	private static Object toggle(Req r, String kind, String verb, String[] t, boolean insert) throws Fail {
		int accountid = num(account(r.i("accountid")), "accountid"), id = r.i(t[2]);
		target(t[1], id);
		String key = relation(accountid, kind, t[1], id);
		if (insert && !db().relations.add(key))
			throw new Fail("您已" + verb + "过了");
		if (!insert && !db().relations.remove(key))
			throw new Fail("您还没有" + verb);
		return null;
	}

	private static JsonObject add(List<JsonObject> list, Req r) throws Fail {
		int accountid = num(account(r.i("accountid")), "accountid");
		if (r.s("content").isEmpty())
			throw new Fail("内容不能为空");
		JsonObject c = obj("commentid", db().next(list, "commentid"), "commentuserid", accountid, "commentcontent", r.s("content"),
				"commenttime", now(), "replyconcent", "", "replytime", "");
		list.add(c);
		return c;
	}

	private static Object comment(Req r, String target, int id) throws Fail {
		target(target, id);
		JsonObject c = add(db().comments, r);
		c.addProperty("target", target);
		c.addProperty("commenthostid", id);
		return null;
	}

	/** A page of comments as ComListVo, each with the commenter's name and avatar. */
	static JsonObject commentPage(List<JsonObject> cs, Req r) {
		return vo(ComListVo.class, page(cs, r, c -> {
			JsonObject a = accountOrEmpty(num(c, "commentuserid"));
			return vo(CommentListVo.class, c, obj("commentuseridname", str(a, "nickname"), "avatar", str(a, "avatar")));
		}));
	}

	private static Object reply(Req r) throws Fail {
		JsonObject c = need(db().comments, "commentid", r.i("commentid"), "评论不存在");
		if (r.s("replyconcent").isEmpty())
			throw new Fail("回复内容不能为空");
		if (!str(c, "replyconcent").isEmpty())
			throw new Fail("该评论已回复");
		c.addProperty("replyconcent", r.s("replyconcent"));
		c.addProperty("replytime", now());
		return null;
	}

	private static Object report(Req r) throws Fail {
		int accountid = num(account(r.i("accountid")), "accountid");
		target(NEWS, r.i("hostid"));
		db().reports.add(obj("accountid", accountid, "hostid", r.i("hostid"), "content", r.s("content")));
		return null;
	}
}
