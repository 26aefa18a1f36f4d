package com.obvovik.yfl.fragment.conglin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.ui.MainActivity;
import com.obvovik.yfl.ui.base.login.LoginActivity;
import com.obvovik.yfl.ui.conglin.FaShiDetailActivity;
import com.obvovik.yfl.ui.conglin.FoxueyuanDetailActivity;
import com.obvovik.yfl.ui.conglin.SiyuanDetailActivity;
import com.obvovik.yfl.widet.common.listview.PullToRefreshView;

import org.junit.Test;

import java.util.List;

import example.backend.BackendServer;

/** The 丛林 tab: the temple, master and college lists, their search, and what the detail pages send back. */
public class CongLinListsTest extends AppTestCase {
	/**
	 * Tab text views of the 丛林 fragment, indexed 0 to 2 for the temple, master and college pages,
	 * as page() uses them.
	 */
	private static final int[] TABS = { R.id.fragment_textView_myNews_tab1, R.id.fragment_textView_myNews_tab2,
			R.id.fragment_textView_myNews_tab3 };
	/**
	 * Count of records seeded by this instance; it feeds both the id (900 + added) and the name
	 * suffix.
	 */
	private int added;

	/** Adds n records to the backend list, each with a new id and a name. */
	private void add(List<JsonObject> list, String idKey, String nameKey, int n, String... more) {
		// more must hold key, value pairs whose values parse as integers, e.g. "templekind", "1";
		// an odd length fails on more[k + 1].
		for (int i = 0; i < n; i++) {
			JsonObject o = new JsonObject();
			// With added at 0, the first record gets id 900 and name 测试0, and the next gets 901
			// and 测试1.
			o.addProperty(idKey, 900 + added);
			o.addProperty(nameKey, "测试" + added++);
			for (int k = 0; k < more.length; k += 2)
				o.addProperty(more[k], Integer.parseInt(more[k + 1]));
			seed(list, o);
		}
	}

	/** Opens the 丛林 tab, switches to one of its pages and returns that page's view. */
	private static View page(MainActivity main, int tab, Class<? extends Fragment> type) {
		click(main, R.id.rl_conglin);
		// Index 1 of the main fragment manager is taken as the 丛林 fragment, which the bottom-bar
		// click above has just shown.
		Fragment conglin = main.getSupportFragmentManager().getFragments().get(1);
		click(conglin.getView().findViewById(TABS[tab]));
		return fragment(conglin.getChildFragmentManager(), type).getView();
	}

	/** The page's list, checked to show ten rows, then all of them once the next page is pulled up. */
	private static AbsListView pagedList(View page, int listId, int all) {
		AbsListView list = (AbsListView) page.findViewById(listId);
		// The first load holds one page of ten, whatever the total.
		assertEquals(10, list.getCount());
		((PullToRefreshView) page.findViewById(R.id.refresh_ll)).footerRefreshing();
		// settle() runs the pending load before the count is read; without it the next page would
		// not have arrived.
		settle();
		assertEquals(all, list.getCount());
		return list;
	}

	private static int praises(AbsListView grid, int position) {
		// The praise count is read from the row's text, so that text must hold only digits.
		return Integer.parseInt(text(row(grid, position), R.id.tv_praise_num));
	}

	@Test
	public void templesPageRefreshSearchAndOpen() {
		add(BackendServer.store().temples, "templeid", "templename", 8, "templekind", "1");
		MainActivity main = start(MainActivity.class);
		View siyuan = page(main, 0, Fragment_SiYuan.class);
		// The 13 rows are the 5 temples the list shows with nothing seeded (see the next test)
		// plus the 8 seeded above.
		AbsListView grid = pagedList(siyuan, R.id.gv_templelist, 13);
		((PullToRefreshView) siyuan.findViewById(R.id.refresh_ll)).headerRefreshing();
		settle();
		// A pull-down reload drops the second page and shows only the first ten again.
		assertEquals(10, grid.getCount());

		search(siyuan, "灵泉");
		assertEquals(1, grid.getCount());
		assertTrue(screenText(row(grid, 0)).contains("灵泉禅寺"));
		// Emptying the box cancels the search.
		((TextView) siyuan.findViewById(R.id.et_search)).setText("");
		settle();
		assertEquals(10, grid.getCount());

		grid.performItemClick(null, 1, 1);
		// Position 1 of the restored list is the temple with id 2.
		assertEquals(2, askedFor(main, SiyuanDetailActivity.class).getIntExtra("templeid", 0));
	}

	@Test
	public void templeSearchWithoutMatchShowsTheSearchImageAndBlankWordsAreIgnored() {
		MainActivity main = start(MainActivity.class);
		View siyuan = page(main, 0, Fragment_SiYuan.class);
		AbsListView grid = (AbsListView) siyuan.findViewById(R.id.gv_templelist);
		search(siyuan, "没有这座寺");
		assertEquals(0, grid.getCount());
		assertEquals(View.VISIBLE, siyuan.findViewById(R.id.fl_nodata).getVisibility());
		ImageView nodata = (ImageView) siyuan.findViewById(R.id.iv_nodata);
		assertEquals(R.drawable.bg_noda_search, shadowOf(nodata.getDrawable()).getCreatedFromResId());
		TextView cancel = (TextView) siyuan.findViewById(R.id.search_tv_cancel);
		((TextView) siyuan.findViewById(R.id.et_search)).setText("   ");
		assertEquals("取消", cancel.getText().toString());
		search(siyuan, "   ");
		assertEquals(0, grid.getCount());
		click(cancel);
		// Cancel restores the five default temples and hides the no-data frame.
		assertEquals(5, grid.getCount());
		assertEquals(View.GONE, siyuan.findViewById(R.id.fl_nodata).getVisibility());
	}

	@Test
	public void mastersPageSearchFollowAfterLoginAndOpen() {
		add(BackendServer.store().leaders, "templeleaderid", "templeleadername", 6, "templeid", "1");
		MainActivity main = start(MainActivity.class);
		View fashi = page(main, 1, Fragment_FaShi.class);
		// Of the 12 rows expected after the pull-up, 6 are the leaders seeded above.
		AbsListView list = pagedList(fashi, R.id.mlv_fashi, 12);
		search(fashi, "慧明");
		assertEquals(1, list.getCount());
		assertTrue(screenText(row(list, 0)).contains("西湖慈云寺"));

		// The first tap while logged out opens the login screen instead of following.
		click(row(list, 0).findViewById(R.id.iv_guanzhu_status));
		askedFor(main, LoginActivity.class);
		loginNewUser();
		click(row(list, 0).findViewById(R.id.iv_guanzhu_status));
		// related() looks for the follow of leader 1 that the tap made; a second tap removes it,
		// and the row's icon swaps between yiguanzhu and guanzhu.
		assertTrue(related(":follow:leader:1"));
		assertEquals(R.drawable.yiguanzhu, background(row(list, 0).findViewById(R.id.iv_guanzhu_status)));
		click(row(list, 0).findViewById(R.id.iv_guanzhu_status));
		assertFalse(related(":follow:leader:1"));
		assertEquals(R.drawable.guanzhu, background(row(list, 0).findViewById(R.id.iv_guanzhu_status)));

		list.performItemClick(null, 0, 0);
		assertEquals(1, askedFor(main, FaShiDetailActivity.class).getIntExtra("templeleaderid", 0));
	}

	@Test
	public void collegesSearchAndOpen() {
		MainActivity main = start(MainActivity.class);
		View colleges = page(main, 2, Fragment_Fo_College.class);
		AbsListView grid = (AbsListView) colleges.findViewById(R.id.gv_fotempleList);
		String shown = screenText(grid);
		// The shown text is the failure message, so a miss prints what the grid held.
		assertTrue(shown, grid.getCount() == 2 && shown.contains("西湖佛学院") && shown.contains("北京佛学研究院"));
		search(colleges, "北京");
		assertEquals(1, grid.getCount());
		grid.performItemClick(null, 0, 0);
		// Searching 北京 leaves one college, and its row sends templeid 7.
		assertEquals(7, askedFor(main, FoxueyuanDetailActivity.class).getIntExtra("templeid", 0));
	}

	@Test
	public void praiseAndFollowOnDetailPagesShowInTheListsTheyCameFrom() {
		// Logging in first lets the detail pages act at once instead of asking for login.
		loginNewUser();
		MainActivity main = start(MainActivity.class);
		AbsListView temples = (AbsListView) page(main, 0, Fragment_SiYuan.class).findViewById(R.id.gv_templelist);
		int before = praises(temples, 2);
		temples.performItemClick(null, 2, 2);
		// next(main) is the detail page just opened; tapping its praise area must raise the count
		// in the list row on the main screen by one.
		click(next(main), R.id.rl_dianzan_num);
		assertEquals(before + 1, praises(temples, 2));
		assertEquals(R.drawable.icon_dianzan_yi, background(row(temples, 2).findViewById(R.id.iv_praise_num)));

		AbsListView masters = (AbsListView) page(main, 1, Fragment_FaShi.class).findViewById(R.id.mlv_fashi);
		masters.performItemClick(null, 3, 3);
		click(next(main), R.id.iv_guanzhu);
		// Following on the master detail page turns the same list row's icon to yiguanzhu without
		// reloading the list.
		assertEquals(R.drawable.yiguanzhu, background(row(masters, 3).findViewById(R.id.iv_guanzhu_status)));

		AbsListView colleges = (AbsListView) page(main, 2, Fragment_Fo_College.class).findViewById(R.id.gv_fotempleList);
		before = praises(colleges, 1);
		colleges.performItemClick(null, 1, 1);
		click(next(main), R.id.rl_dianzan_num);
		assertEquals(before + 1, praises(colleges, 1));
	}
}
