package example.backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nlf.calendar.Foto;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.obvovik.yfl.entity.vo.faxun.FoCalendar;
import com.obvovik.yfl.entity.vo.news.NewsActivityListVo;
import com.obvovik.yfl.entity.vo.news.NewsInfo;
import com.obvovik.yfl.entity.vo.news.RecommendVo;
import com.obvovik.yfl.entity.vo.temple.TempleLocalVo;

/**
 * Part of the stand-in for the app's own backend (see BackendServer): recommended, followed, local
 * ("near me") and statue-project news, and the day's calendar. The lunar calendar, Buddhist year,
 * festivals and fast days come from the lunar library (cn.6tail:lunar), the Tibetan date is its element
 * and animal year with the lunar month and day (near enough here); weather from the data file.
 */
final class News extends Api {
	/** How far "near me" reaches, in km. */
	static final double NEAR_KM = 100;

	static void routes(Map<String, Handler> m) {
		m.put("news/getRecommendNews", r -> page(sorted(where(db().news, n -> num(n, "newssort") == 1 && num(n, "newstype") == 1)), r, n -> row(n, 0)));
		m.put("news/getStatueNewsList", r -> page(sorted(where(db().news, n -> num(n, "newstype") == 2)), r, n -> row(n, r.i("accountid"))));
		m.put("news/getFollowNews", News::followed);
		m.put("news/getLocalNews", News::local);
		m.put("news/getNews", News::detail);
		m.put("news/getStatueNews", News::detail);
		m.put("calendar/getToDay", News::today);
	}

	static List<JsonObject> sorted(List<JsonObject> news) {
		news.sort(Comparator.comparing((JsonObject n) -> str(n, "newspublishdate")).reversed());
		return news;
	}

	private static JsonObject extras(JsonObject n) {
		JsonObject t = temple(num(n, "templeorgid"));
		JsonObject l = find(db().leaders, "templeleaderid", num(n, "templeleaderid"));
		return obj("templename", str(t, "templename"), "templeaddress", str(t, "templeaddr"), "templeleadername", str(l, "templeleadername"));
	}

	static JsonObject row(JsonObject n, int viewer) {
		return vo(RecommendVo.class, n, flags(NEWS, num(n, "newsid"), viewer), extras(n));
	}

	private static Object followed(Req r) throws Fail {
		int viewer = num(account(r.i("accountid")), "accountid");
		List<Integer> temples = targets(viewer, "follow", TEMPLE), leaders = targets(viewer, "follow", LEADER);
		return page(sorted(where(db().news, n -> num(n, "newstype") == 1
				&& (temples.contains(num(n, "templeorgid")) || leaders.contains(num(n, "templeleaderid"))))), r, n -> row(n, viewer));
	}

	private static Object detail(Req r) throws Fail {
		JsonObject n = need(db().news, "newsid", r.i("newsid"), "资讯不存在");
		n.addProperty("readnum", num(n, "readnum") + 1);
		return vo(NewsInfo.class, n, flags(NEWS, num(n, "newsid"), r.i("accountid")), extras(n));
	}

	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	/** The records (with latitude/longitude) within maxKm of the sent location, nearest first; none without a location. */
	private static List<JsonObject> near(List<JsonObject> records, Req r, double maxKm) {
		double lat = r.d("latitude"), lng = r.d("longitude");
		if (lat == 0 && lng == 0)
			return new ArrayList<>();
		List<JsonObject> near = where(records, o -> km(lat, lng, dbl(o, "latitude"), dbl(o, "longitude")) <= maxKm);
		near.sort(Comparator.comparingDouble(o -> km(lat, lng, dbl(o, "latitude"), dbl(o, "longitude"))));
		return near;
	}

	private static Object local(Req r) {
		List<JsonObject> near = near(db().temples, r, NEAR_KM);
		List<Integer> ids = new ArrayList<>();
		near.forEach(t -> ids.add(num(t, "templeid")));
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject n : db().news)
			if (num(n, "newstype") == 1 && ids.contains(num(n, "templeorgid")))
				items.add(obj("type", 1, "id", num(n, "newsid"), "img", str(n, "newsimage"), "title", str(n, "newstitlerowsone"),
						"subTitle", str(n, "newstitlerowstwo"), "publishDate", str(n, "newspublishdate"), "described", str(n, "newssub")));
		for (JsonObject a : db().activities)
			if (ids.contains(num(a, "templeid")))
				// the app reads activtytype here as 0 chanxiu, 1 fahui, 2 chaoshan
				items.add(obj("type", 2, "id", num(a, "activtyid"), "activtytype", new int[] { 0, 0, 2, 1 }[num(a, "activtytype")],
						"img", str(a, "activtyimg"), "title", str(a, "activtytitleone"), "subTitle", str(a, "activtytitletwo"),
						"publishDate", str(a, "createtime"), "described", str(a, "activtysub")));
		items.sort(Comparator.comparing((JsonObject o) -> str(o, "publishDate")).reversed());
		return obj("newsActivityList", page(items, r, o -> vo(NewsActivityListVo.class, o)),
				"templeLocals", rows(near, t -> vo(TempleLocalVo.class, t, flags(TEMPLE, num(t, "templeid"), 0))));
	}

	private static Object today(Req r) throws Fail {
		Calendar c = Calendar.getInstance();
		int y = r.i("year") > 0 ? r.i("year") : c.get(Calendar.YEAR), m = r.i("month") > 0 ? r.i("month") : c.get(Calendar.MONTH) + 1;
		int d = r.i("day") > 0 ? r.i("day") : c.get(Calendar.DAY_OF_MONTH);
		Solar solar;
		try {
			solar = Solar.fromYmd(y, m, d);
		} catch (IllegalArgumentException e) {
			throw new Fail("日期有误");
		}
		Lunar lunar = solar.getLunar();
		String element = "木木火火土土金金水水".charAt("甲乙丙丁戊己庚辛壬癸".indexOf(lunar.getYearGan())) + "";
		JsonArray days = new JsonArray();
		for (int i = 0; i < 30; i++) {
			Lunar l = solar.next(i).getLunar();
			List<String> names = new ArrayList<>(Foto.fromLunar(l).getOtherFestivals());
			if (l.getDay() == 1 || l.getDay() == 15)
				names.add(0, l.getMonthInChinese() + "月" + l.getDayInChinese());
			for (String name : names)
				days.add(obj("buddhistdayname", name, "dayslate", i == 0 ? "今日" : i + "天后"));
		}
		// the nearest place's weather; none without a location fix
		List<JsonObject> weather = near(db().weather, r, Double.MAX_VALUE);
		return vo(FoCalendar.class, weather.isEmpty() ? null : weather.get(0), obj("week", "星期" + solar.getWeekInChinese(),
				"chinaDate", lunar.getMonthInChinese() + "月" + lunar.getDayInChinese(), "foYear", Foto.fromLunar(lunar).getYear(), "cyclical", lunar.getYearInGanZhi(),
				"dizhiMonth", lunar.getMonthInGanZhi(), "dizhiDay", lunar.getDayInGanZhi(), "animalsYear", lunar.getYearShengXiao(),
				"jieQi", lunar.getJieQi(), "zangli", element + lunar.getYearShengXiao() + "年" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese(),
				"sixDay", fastDay(lunar, true), "tenDay", fastDay(lunar, false), "buddhistdaylist", days));
	}

	/** "0" if this lunar day is no six (or ten) fast day of its month, else which one it is, as text. */
	private static String fastDay(Lunar lunar, boolean six) {
		if (six ? !Foto.fromLunar(lunar).isDayZhaiSix() : !Foto.fromLunar(lunar).isDayZhaiTen())
			return "0";
		int n = 0;
		for (int i = 0; i < lunar.getDay(); i++) {
			Foto f = Foto.fromLunar(lunar.next(-i));
			n += (six ? f.isDayZhaiSix() : f.isDayZhaiTen()) ? 1 : 0;
		}
		return String.valueOf(n);
	}
}
