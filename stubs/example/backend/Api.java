package example.backend;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * Part of the stand-in for the app's own backend (see BackendServer): the helpers every module
 * family shares — the request, the failure, paging, shaping a store record into the app's VO
 * (exact field names, no nulls), the who-am-I lookups and the praise/collect/follow relations.
 */
class Api {
	static final String FILES = BackendServer.BASE + "/files/";
	static final String TEMPLE = "temple", NEWS = "news", ACTIVITY = "activity", KAISHI = "kaishi", LEADER = "leader";

	interface Handler {
		/** Returns the envelope's data (a JsonElement, a String, or null for ""). */
		Object handle(Req r) throws Fail;
	}

	/** Wrong input: answered with the failure envelope and this message. */
	static final class Fail extends Exception {
		Fail(String message) {
			super(message);
		}
	}

	/** A request body: a JSON object, or the bare string some modules send. */
	static final class Req {
		final String raw;
		final JsonObject json;

		Req(String raw) {
			this.raw = raw.trim();
			JsonObject j = new JsonObject();
			if (this.raw.startsWith("{")) {
				try {
					j = JsonParser.parseString(this.raw).getAsJsonObject();
				} catch (RuntimeException e) {
					// not JSON after all: only raw is there
				}
			}
			json = j;
		}

		String s(String k) {
			JsonElement e = json.get(k);
			return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
		}

		double d(String k) {
			return number(json.get(k));
		}

		int i(String k) {
			return (int) d(k);
		}

		boolean has(String k) {
			return json.has(k) && !json.get(k).isJsonNull();
		}
	}

	static Store db() {
		return BackendServer.running();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** An uploaded key (or a URL already) as the URL this stand-in serves it at. */
	static String url(String keyOrUrl) {
		if (keyOrUrl == null || keyOrUrl.isEmpty() || keyOrUrl.startsWith("http://") || keyOrUrl.startsWith("https://"))
			return keyOrUrl == null ? "" : keyOrUrl;
		return FILES + keyOrUrl;
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2)
			o.add((String) kv[i], BackendServer.GSON.toJsonTree(kv[i + 1]));
		return o;
	}

	/** One object with the fields of all; the first that has a field gives it. */
	static JsonObject merge(JsonObject... sources) {
		JsonObject o = new JsonObject();
		for (int i = sources.length - 1; i >= 0; i--)
			for (Map.Entry<String, JsonElement> e : sources[i].entrySet())
				o.add(e.getKey(), e.getValue());
		return o;
	}

	static int num(JsonObject o, String k) {
		return (int) dbl(o, k);
	}

	static double dbl(JsonObject o, String k) {
		return number(o == null ? null : o.get(k));
	}

	/** A JSON number, or a string holding one; anything else is 0. */
	static double number(JsonElement e) {
		try {
			return e == null || !e.isJsonPrimitive() || e.getAsString().trim().isEmpty() ? 0 : Double.parseDouble(e.getAsString().trim());
		} catch (NumberFormatException x) {
			return 0;
		}
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static JsonObject find(List<JsonObject> list, String idKey, int id) {
		for (JsonObject o : list)
			if (num(o, idKey) == id)
				return o;
		return null;
	}

	static JsonObject need(List<JsonObject> list, String idKey, int id, String message) throws Fail {
		JsonObject o = find(list, idKey, id);
		if (o == null)
			throw new Fail(message);
		return o;
	}

	static List<JsonObject> where(List<JsonObject> list, Predicate<JsonObject> p) {
		return list.stream().filter(p).collect(Collectors.toList());
	}

	static List<JsonObject> newestFirst(List<JsonObject> list) {
		List<JsonObject> l = new ArrayList<>(list);
		java.util.Collections.reverse(l);
		return l;
	}

	/** A name filter as the list screens send it: absent or empty matches all. */
	static boolean matches(JsonObject o, String field, Req r) {
		return str(o, field).contains(r.s(field));
	}

	/** The logged-in account the request names, or the failure the app shows. */
	static JsonObject account(int accountid) throws Fail {
		JsonObject a = accountid == 0 ? null : find(db().accounts, "accountid", accountid);
		if (a == null)
			throw new Fail("请先登录");
		return a;
	}

	static JsonObject accountOrEmpty(int accountid) {
		JsonObject a = find(db().accounts, "accountid", accountid);
		return a == null ? new JsonObject() : a;
	}

	static JsonObject temple(int templeid) {
		JsonObject t = find(db().temples, "templeid", templeid);
		return t == null ? new JsonObject() : t;
	}

	static JsonObject leaderOfAccount(int accountid) {
		JsonObject l = find(db().leaders, "accountid", accountid);
		return l == null ? new JsonObject() : l;
	}

	/** Page pageIndex (1-based) of pageSize rows as {total, lists}; [] past the end. */
	static JsonObject page(List<JsonObject> all, Req r, Function<JsonObject, JsonObject> row) {
		int size = r.has("pageSize") ? Math.max(r.i("pageSize"), 1) : 10;
		int index = Math.max(r.i("pageIndex"), 1);
		JsonArray lists = new JsonArray();
		for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++)
			lists.add(row.apply(all.get(i)));
		JsonObject o = new JsonObject();
		o.addProperty("total", all.size());
		o.add("lists", lists);
		return o;
	}

	static JsonArray rows(List<JsonObject> all, Function<JsonObject, JsonObject> row) {
		JsonArray a = new JsonArray();
		for (JsonObject o : all)
			a.add(row.apply(o));
		return a;
	}

	// ---- relations: praise, collect and follow share one set of "accountid:kind:target:id" ----

	static String relation(int accountid, String kind, String target, int id) {
		return accountid + ":" + kind + ":" + target + ":" + id;
	}

	static boolean has(int accountid, String kind, String target, int id) {
		return accountid != 0 && db().relations.contains(relation(accountid, kind, target, id));
	}

	static int count(String kind, String target, int id) {
		String tail = ":" + kind + ":" + target + ":" + id;
		return (int) db().relations.stream().filter(k -> k.endsWith(tail)).count();
	}

	/** Ids of the targets an account has a relation of this kind with, oldest first. */
	static List<Integer> targets(int accountid, String kind, String target) {
		String head = accountid + ":" + kind + ":" + target + ":";
		List<Integer> ids = new ArrayList<>();
		for (String k : db().relations)
			if (k.startsWith(head))
				ids.add(Integer.parseInt(k.substring(head.length())));
		return ids;
	}

	static List<JsonObject> comments(String target, int id) {
		return newestFirst(where(db().comments, c -> str(c, "target").equals(target) && num(c, "commenthostid") == id));
	}

	/** Per-viewer flags and counts under every name the app reads them by. */
	static JsonObject flags(String target, int id, int viewer) {
		int praised = has(viewer, "praise", target, id) ? 1 : 0;
		int collected = has(viewer, "collect", target, id) ? 1 : 0;
		List<JsonObject> cs = comments(target, id);
		return obj("ispraise", praised, "praiseFlag", praised, "praisenum", count("praise", target, id),
				"iscollection", collected, "collectFlag", collected, "collectionnum", count("collect", target, id),
				"isfollow", has(viewer, "follow", target, id) ? 1 : 0, "follownum", count("follow", target, id),
				"commentnum", cs.size(), "iscomment", cs.stream().anyMatch(c -> num(c, "commentuserid") == viewer && viewer != 0) ? 1 : 0);
	}

	// ---- shaping: a store record (plus derived values) as the VO class the app parses ----

	/** Every public field of c, taken from the first source that has it, else "", 0, [] or a shaped empty object. */
	static JsonObject vo(Class<?> c, JsonObject... sources) {
		JsonObject out = new JsonObject();
		for (Field f : c.getFields()) {
			if (Modifier.isStatic(f.getModifiers()))
				continue;
			JsonElement v = null;
			for (JsonObject s : sources)
				if (s != null && s.has(f.getName()) && !s.get(f.getName()).isJsonNull()) {
					v = s.get(f.getName());
					break;
				}
			out.add(f.getName(), value(f.getType(), f, v));
		}
		return out;
	}

	private static JsonElement value(Class<?> t, Field f, JsonElement v) {
		if (t == String.class)
			return new JsonPrimitive(v == null ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
		if (t == int.class || t == Integer.class || t == long.class)
			return new JsonPrimitive((long) number(v));
		if (t == float.class || t == double.class)
			return new JsonPrimitive(number(v));
		if (t == boolean.class)
			return new JsonPrimitive(v != null && v.getAsBoolean());
		if (List.class.isAssignableFrom(t)) {
			Class<?> item = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
			JsonArray a = new JsonArray();
			if (v != null && v.isJsonArray())
				for (JsonElement e : v.getAsJsonArray())
					a.add(e.isJsonObject() ? vo(item, e.getAsJsonObject()) : e);
			return a;
		}
		return vo(t, v != null && v.isJsonObject() ? v.getAsJsonObject() : null);
	}

	static void register(Map<String, Handler> routes) {
		Accounts.routes(routes);
		Temples.routes(routes);
		News.routes(routes);
		Common.routes(routes);
		Kaishi.routes(routes);
		Activities.routes(routes);
		UserCenter.routes(routes);
		Support.routes(routes);
		Wishes.routes(routes);
		Qiniu.routes(routes);
	}
}
