/*
 * Tests the practice tab of the main screen and its three event lists. Each test opens the tab,
 * finds a list and its pull-to-refresh wrapper, and may seed the backend store. It then refreshes,
 * pages, searches or taps a row, and checks the row count, the row texts, the status drawables and
 * the detail page that opens. The last test comes back from an event page and checks that the list
 * row already shows the enrolment, praise and collection made there. The first page holds ten
 * rows, and a footer load adds the rest.
 */
package com.obvovik.yfl.fragment.xiuxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.ui.MainActivity;
import com.obvovik.yfl.ui.xiuxing.XiuxingDetailWebActivity;
import com.obvovik.yfl.widet.common.listview.PullToRefreshView;

import org.junit.Test;

import example.backend.BackendServer;

/** The 修行 tab: its three event lists and how they follow the event page. */
public class XiuXingTabListsTest extends AppTestCase {

	/**
	 * Every test begins here, so each list is looked up through the main activity after its tab
	 * has been clicked.
	 */
	private static MainActivity openTab() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.rl_xiuxing);
		return main;
	}

	private static int bg(View v) {
		// A hidden view counts as 0 whatever background it keeps, so a row with no enrolment badge
		// compares equal to 0, as row 0 does at the next assertion but one.
		return v.getVisibility() != View.VISIBLE ? 0 : background(v);
	}

	@Test
	public void chanXiuListRefreshesPagesSearchesAndOpensAnEvent() {
		MainActivity main = openTab();
		ListView list = (ListView) main.findViewById(R.id.mlv_chanxiu);
		PullToRefreshView page = pullToRefresh(list);
		// The backend starts with two events of this kind, and only the second shows the no-access
		// badge.
		assertEquals(2, list.getCount());
		assertEquals("冬季七日禅修营", text(row(list, 0), R.id.tv_chanxiu_name));
		assertEquals("西湖慈云寺", text(row(list, 0), R.id.tv_temple_name));
		assertEquals(0, bg(row(list, 0).findViewById(R.id.iv_enroll_status)));
		assertEquals(R.drawable.baoming_noaccess, bg(row(list, 1).findViewById(R.id.iv_enroll_status)));

		// Ten copies of the first stored event get ids 1001 to 1010 and numbered titles, which
		// makes 12 events in all.
		for (int i = 1; i <= 10; i++) {
			JsonObject a = BackendServer.store().activities.get(0).deepCopy();
			a.addProperty("activtyid", 1000 + i);
			a.addProperty("activtytitleone", "精进禅七第" + i + "期");
			seed(BackendServer.store().activities, a);
		}
		// A header refresh reloads from the first page, which holds 10 of the 12 events.
		page.headerRefreshing();
		settle();
		assertEquals(10, list.getCount());
		// A footer load appends the remaining 2, so the last row, index 11, is the tenth seeded
		// copy.
		page.footerRefreshing();
		settle();
		assertEquals(12, list.getCount());
		assertEquals("精进禅七第10期", text(row(list, 11), R.id.tv_chanxiu_name));

		// Only one event title contains the search text. Appending a character to the box does not
		// change the cancel label.
		search(page, "七日");
		assertEquals(1, list.getCount());
		((EditText) page.findViewById(R.id.et_search)).append("禅");
		TextView cancel = (TextView) page.findViewById(R.id.search_tv_cancel);
		assertEquals("取消", cancel.getText().toString());
		// Cancelling the search restores only the first page of 10, not the 12 rows loaded before
		// the search.
		click(cancel);
		assertEquals(10, list.getCount());

		// Row 0 is then the original event with id 1, which is passed to the detail page as the
		// activtyid extra.
		list.performItemClick(row(list, 0), 0, 0);
		XiuxingDetailWebActivity web = next(main);
		assertEquals(1, web.getIntent().getIntExtra("activtyid", 0));
		assertEquals("禅修详情", text(web, R.id.titletext));
	}
	@Test
	public void chaoShanAndFaHuiTabsSearchAndOpenTheirOwnKind() {
		MainActivity main = openTab();
		// The tab views are looked up under the view pager's parent, which limits the id search to
		// this fragment's own header.
		View tabs = (View) main.findViewById(R.id.fragment_viewPager_xiuxing_info).getParent();
		click(tabs.findViewById(R.id.fragment_textView_myNews_tab2));
		ListView list = (ListView) main.findViewById(R.id.mlv_chaoshan);
		PullToRefreshView page = pullToRefresh(list);
		assertEquals(2, list.getCount());
		search(page, "白云");
		assertEquals(1, list.getCount());
		list.performItemClick(row(list, 0), 0, 0);
		// Only the intent is needed here, because the test checks its extras: event id 4 and event
		// type 2.
		Intent opened = askedFor(main, XiuxingDetailWebActivity.class);
		assertEquals(4, opened.getIntExtra("activtyid", 0));
		assertEquals(2, opened.getIntExtra("activtytype", 0));

		click(tabs.findViewById(R.id.fragment_textView_myNews_tab3));
		list = (ListView) main.findViewById(R.id.mlv_fahui);
		page = pullToRefresh(list);
		assertEquals("药师法会", text(row(list, 0), R.id.tv_chanxiu_name));
		// A blank search acts as no filter and keeps both rows. A search with no match empties the
		// list and shows the no-data frame with its search image.
		search(page, "   ");
		assertEquals(2, list.getCount());
		search(page, "无此法会");
		assertEquals(0, list.getCount());
		ImageView nodata = (ImageView) page.findViewById(R.id.iv_nodata);
		assertEquals(View.VISIBLE, page.findViewById(R.id.fl_nodata).getVisibility());
		assertEquals(R.drawable.bg_noda_search, shadowOf(nodata.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void eventPageChangesShowInTheListRow() {
		// A fresh account has not yet enrolled, praised or collected, so each action on the event
		// page can raise a count by exactly one.
		loginNewUser();
		MainActivity main = openTab();
		ListView list = (ListView) main.findViewById(R.id.mlv_chanxiu);
		int praised = Integer.parseInt(text(row(list, 0), R.id.tv_praise_num));
		int enrolled = Integer.parseInt(text(row(list, 0), R.id.tv_enroll_num));
		list.performItemClick(row(list, 0), 0, 0);
		XiuxingDetailWebActivity web = next(main);
		click(web, R.id.iv_baoming);
		click(web, R.id.rl_dianzan_num);
		click(web, R.id.rl_shoucang_num);

		// The row is read again after the clicks on the event page, so it reflects the adapter as
		// updated without any refresh.
		View row = row(list, 0);
		assertEquals(String.valueOf(praised + 1), text(row(list, 0), R.id.tv_praise_num));
		assertEquals(String.valueOf(enrolled + 1), text(row(list, 0), R.id.tv_enroll_num));
		assertEquals(R.drawable.yibaoming, bg(row.findViewById(R.id.iv_enroll_status)));
		assertEquals(R.drawable.icon_dianzan_yi, bg(row.findViewById(R.id.iv_praise_num)));
		assertEquals(R.drawable.icon_shoucang_yi, bg(row.findViewById(R.id.iv_collect_num)));
	}
}
