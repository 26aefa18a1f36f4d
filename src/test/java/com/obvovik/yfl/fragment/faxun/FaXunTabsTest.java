/*
 * Covers the four pages of the 法讯 tab. Each test seeds news or follow relations into the backend
 * store, starts MainActivity and reads a child fragment of the 法讯 fragment through tab(). The
 * recommended, followed and near-me pages are checked for paging, refresh and the extras of the
 * page a row opens. The calendar page is checked for today's dates and for the weather that
 * arrives after a location request. Relations are edited straight in BackendServer.store(), so the
 * followed list changes without going through the UI.
 */
package com.obvovik.yfl.fragment.faxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;

import com.google.gson.JsonObject;
import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseApplication;
import com.obvovik.yfl.fragment.Fragment_FaXun;
import com.obvovik.yfl.ui.MainActivity;
import com.obvovik.yfl.ui.conglin.SiyuanListActivity;
import com.obvovik.yfl.ui.faxun.NewsDetailWebActivity;
import com.obvovik.yfl.ui.xiuxing.XiuxingDetailWebActivity;
import com.obvovik.yfl.utils.DateUtils;
import com.obvovik.yfl.widet.common.listview.PullToRefreshView;
import com.obvovik.yfl.widet.common.listview.XListView;

import org.junit.Test;

import java.util.Set;

import example.backend.BackendServer;

/** The 法讯 tab: recommended, followed, near-me news and the Buddhist calendar. */
public class FaXunTabsTest extends AppTestCase {
	/**
	 * Counter of seeded news; ids run 900, 901, … and titles 测试资讯0, 测试资讯1, … within one test.
	 */
	private int added;

	/** Adds n news of temple templeid to the backend, published on days 1 to n of the month ("2026-12"). */
	private void addNews(int n, int templeid, int recommended, String month) {
		// newssort takes the recommended flag (1 or 0) and templeorgid takes the temple; every
		// seeded news is type 1.
		for (int i = 0; i < n; i++) {
			JsonObject o = new JsonObject();
			o.addProperty("newsid", 900 + added);
			o.addProperty("newstype", 1);
			o.addProperty("newssort", recommended);
			o.addProperty("templeorgid", templeid);
			o.addProperty("newstitlerowsone", "测试资讯" + added++);
			// The day is i + 1, zero-padded: with month "2026-12", i = 0 gives "2026-12-01" and i
			// = 10 gives "2026-12-11".
			o.addProperty("newspublishdate", month + String.format("-%02d", i + 1));
			seed(BackendServer.store().news, o);
		}
	}

	private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
		// Index 0 of the main fragment manager is cast to Fragment_FaXun, whose child manager
		// holds the four pages.
		Fragment faxun = main.getSupportFragmentManager().getFragments().get(0);
		return fragment(((Fragment_FaXun) faxun).getChildFragmentManager(), type);
	}

	@Test
	public void recommendedNewsPagesRefreshesAndOpensAnArticle() {
		addNews(11, 1, 1, "2026-12");
		MainActivity main = start(MainActivity.class);
		XListView list = (XListView) tab(main, Fragment_TuiJian.class).getView().findViewById(R.id.lv_tuijian);
		assertEquals(10, rows(list));
		// 测试资讯10 is the eleventh seeded news, dated 2026-12-11.
		assertTrue(screenText(list).contains("测试资讯10"));
		// Tapping the last adapter position loads more, taking the list from 10 to 14 rows.
		click(row(list, list.getAdapter().getCount() - 1));
		assertEquals(14, rows(list));
		list.autoRefresh();
		settle();
		assertEquals(10, rows(list));

		list.performItemClick(null, 1, 1);
		// Position 1 sends newsid 910, which is 900 plus the counter value 10 of the last seeded
		// news.
		assertEquals(910, askedFor(main, NewsDetailWebActivity.class).getIntExtra("newsid", 0));
	}

	@Test
	public void followedNewsWaitsForLoginAndGoFollowOpensTheTemples() {
		MainActivity main = start(MainActivity.class);
		View guanzhu = tab(main, Fragment_GuanZhu.class).getView();
		// Logged out, the followed page shows its no-data view; its button hides the 法讯 fragment
		// and shows the one at index 1.
		assertEquals(View.VISIBLE, guanzhu.findViewById(R.id.ll_nodata).getVisibility());
		click(guanzhu.findViewById(R.id.btn_go_guanzhu));
		assertTrue(main.getSupportFragmentManager().getFragments().get(0).isHidden());
		assertFalse(main.getSupportFragmentManager().getFragments().get(1).isHidden());

		String name = newAccount("secret123");
		int id = account(name).get("accountid").getAsInt();
		Set<String> relations = BackendServer.store().relations;
		// Relations are stored as "accountid:follow:kind:id"; here the new account follows temple
		// 2 and leader 4 before it logs in.
		relations.add(id + ":follow:temple:2");
		relations.add(id + ":follow:leader:4");
		login(name, "secret123");
		click(main, R.id.rl_faxun);
		String shown = screenText(guanzhu);
		// News of the followed temple and leader must show, and news of an unfollowed temple must
		// not.
		assertTrue(shown, shown.contains("灵泉禅寺秋季朝山圆满") && shown.contains("嵩阳古寺禅武文化交流"));
		assertFalse(shown, shown.contains("慈云寺举行新春祈福法会"));
		assertEquals(View.GONE, guanzhu.findViewById(R.id.ll_nodata).getVisibility());

		// Following nothing any more, a refresh empties the list.
		relations.remove(id + ":follow:temple:2");
		relations.remove(id + ":follow:leader:4");
		((XListView) guanzhu.findViewById(R.id.lv_guanzhu)).autoRefresh();
		settle();
		assertEquals(View.VISIBLE, guanzhu.findViewById(R.id.ll_nodata).getVisibility());
	}

	@Test
	public void nearMeListsTemplesNewsAndEventsAndOpensThem() {
		// Four non-recommended news of temple 1, dated 2026-01-01 to 2026-01-04, push the near-me
		// items past one page.
		addNews(4, 1, 0, "2026-01");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.fragment_textView_myNews_tab3);
		View bendi = tab(main, Fragment_BenDi.class).getView();
		AbsListView temples = (AbsListView) bendi.findViewById(R.id.gv_local);
		AbsListView items = (AbsListView) bendi.findViewById(R.id.mlv_local);
		PullToRefreshView refresh = (PullToRefreshView) bendi.findViewById(R.id.refresh_ll);
		// Temples within reach of the stand-in's fix, nearest first; news and events newest first.
		String shown = screenText(bendi);
		assertEquals(4, temples.getCount());
		assertTrue(shown, shown.indexOf("西湖慈云寺") < shown.indexOf("南山寺"));
		assertFalse(shown, shown.contains("嵩阳古寺"));
		// Items show ten first, twelve after a pull-up and ten again after a pull-down.
		assertEquals(10, items.getCount());
		refresh.footerRefreshing();
		settle();
		assertEquals(12, items.getCount());
		refresh.headerRefreshing();
		settle();
		assertEquals(10, items.getCount());

		items.performItemClick(null, 0, 0);
		// Row 0 is news and opens the article page; row 2 is an event and opens the event page
		// with its id and type.
		assertEquals(1, askedFor(main, NewsDetailWebActivity.class).getIntExtra("newsid", 0));
		items.performItemClick(null, 2, 2); // 南山寺水陆法会, a 法会
		Intent event = askedFor(main, XiuxingDetailWebActivity.class);
		assertEquals(6, event.getIntExtra("activtyid", 0));
		assertEquals(3, event.getIntExtra("activtytype", 0));
		temples.performItemClick(null, 1, 1);
		// A temple in the grid opens SiyuanListActivity.
		assertTrue(next(main) instanceof SiyuanListActivity);
	}

	@Test
	public void calendarShowsTodayAndTakesTheWeatherOnceLocated() {
		MainActivity main = start(MainActivity.class);
		// As if no location fix had come yet.
		main.getSharedPreferences(BaseApplication.LOCATION_SETTING, 0).edit().clear().commit();
		click(main, R.id.fragment_textView_myNews_tab4);
		View foli = tab(main, Fragment_FoLi.class).getView();
		// getDay is parsed as an integer, so a leading zero is dropped: "05" shows as "5".
		assertEquals(String.valueOf(Integer.parseInt(DateUtils.getDay())), text(foli, R.id.tv_day));
		assertTrue(text(foli, R.id.tv_rili_nongli).contains("月"));
		assertTrue(text(foli, R.id.tv_foli).matches("\\d{4}年"));
		assertTrue(text(foli, R.id.tv_zangli).endsWith("年") && text(foli, R.id.tv_zangli_ri).contains("月"));
		assertEquals(View.VISIBLE, foli.findViewById(R.id.ll_fojiao_jieri).getVisibility());
		assertEquals("℃", text(foli, R.id.tv_rili_wendu));

		// Asking the app's location client for a fix, then settling, fills in the temperature and
		// weather on the page already open.
		BaseApplication.getInstance().mLocationClient.requestLocation();
		settle();
		assertEquals("9℃", text(foli, R.id.tv_rili_wendu));
		assertEquals("多云", text(foli, R.id.tv_rili_tianqi));
	}
}
