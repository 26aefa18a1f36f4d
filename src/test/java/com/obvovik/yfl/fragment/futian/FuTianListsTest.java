/*
 * Tests the three pages of the 福田 tab: temples and masters open to offerings, and statue-building
 * articles. futian() starts MainActivity and selects the tab and page. pagesAndRefreshes checks
 * paging on whichever list it is given. listSearchAndOpen runs the shared list, search and open
 * sequence for the temple and master pages. obj and add build seeded JsonObject records from key,
 * value pairs and from a factory driven by the index.
 */
package com.obvovik.yfl.fragment.futian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.entity.vo.news.RecommendVo;
import com.obvovik.yfl.ui.MainActivity;
import com.obvovik.yfl.ui.base.login.LoginActivity;
import com.obvovik.yfl.ui.faxun.NewsDetailWebActivity;
import com.obvovik.yfl.ui.futian.FaShiGongyangActivity;
import com.obvovik.yfl.ui.futian.SiyuanGongyangActivity;
import com.obvovik.yfl.widet.common.listview.PullToRefreshView;

import org.junit.Test;

import java.util.List;

import example.backend.BackendServer;

/** The 福田 tab: temples and masters open to offerings, and statue-building projects. */
public class FuTianListsTest extends AppTestCase {

	@Test
	public void templesOpenToOfferingsAreListedSearchedAndOpenTheirBoard() {
		// The first two names must show and the third must not; 灵泉 narrows the list to 灵泉禅寺, whose
		// board then shows its name.
		SiyuanGongyangActivity board = listSearchAndOpen(0, R.id.mlv_siyuan_gongyang, "西湖慈云寺", "灵泉禅寺", "南山寺", "灵泉");
		assertEquals("灵泉禅寺", text(board, R.id.tv_fashi_name));
	}

	@Test
	public void mastersOpenToOfferingsAreListedSearchedAndOpenTheirBoard() {
		FaShiGongyangActivity board = listSearchAndOpen(1, R.id.mlv_fashi_gongyang, "释慧明", "释常觉", "释妙音", "常觉");
		assertEquals("释常觉", text(board, R.id.tv_fashi_name));
	}

	@Test
	public void statueProjectsPageAndOpenTheirArticle() {
		// Ten type-2 news with ids 9000 to 9009 and dates from 2020-01-10 to 2020-01-19; for
		// example, i = 3 gives "2020-01-13".
		add(BackendServer.store().news, 10, i -> obj("newsid", 9000 + i, "newstype", 2,
				"newstitlerowsone", "佛像修缮工程" + i, "newspublishdate", "2020-01-1" + i, "templeorgid", 3));
		MainActivity main = futian(2);
		ListView list = main.findViewById(R.id.mlv_zaoxiang);
		// The pull-up brings the list to 12 rows: the 10 seeded here plus two more.
		pagesAndRefreshes(list, 12);

		RecommendVo first = (RecommendVo) list.getAdapter().getItem(0);
		// The first row is not one of the seeded articles; its id goes to the article page with
		// isZaoxiang set.
		assertEquals("南山寺大殿佛像修缮", first.newstitlerowsone);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent article = askedFor(main, NewsDetailWebActivity.class);
		assertEquals(first.newsid, article.getIntExtra("newsid", 0));
		assertTrue(article.getBooleanExtra("isZaoxiang", false));
	}

	@Test
	public void templeAndMasterListsPageAndRefresh() {
		// Eleven more temples and masters open to offerings; with the two of each already listed,
		// each list reaches 13.
		add(BackendServer.store().temples, 11, i -> obj("templeid", 9000 + i, "templename", "供养寺" + i, "issupport", 1));
		add(BackendServer.store().leaders, 11, i -> obj("templeleaderid", 9000 + i, "templeleadername", "供养法师" + i,
				"templeid", 1, "issupport", 1));
		MainActivity main = futian(0);
		pagesAndRefreshes(main.findViewById(R.id.mlv_siyuan_gongyang), 13);
		click(tab(main, 1));
		pagesAndRefreshes(main.findViewById(R.id.mlv_fashi_gongyang), 13);
	}

	@Test
	public void loggedOutRowsAskForLoginFirst() {
		MainActivity main = futian(0);
		((ListView) main.findViewById(R.id.mlv_siyuan_gongyang)).performItemClick(null, 0, 0);
		askedFor(main, LoginActivity.class);
		click(tab(main, 1));
		((ListView) main.findViewById(R.id.mlv_fashi_gongyang)).performItemClick(null, 0, 0);
		askedFor(main, LoginActivity.class);
	}

	/**
	 * The page lists the two seeded hosts open to offerings and not a closed one; a search narrows it
	 * to the second, cancelling it brings both back, and the second's row opens its board (id 2).
	 */
	private static <T extends android.app.Activity> T listSearchAndOpen(int tab, int listId, String first, String second, String closed, String word) {
		// Login comes first, because a logged-out tap opens login rather than the board.
		loginNewUser();
		MainActivity main = futian(tab);
		ListView list = main.findViewById(listId);
		PullToRefreshView page = pullToRefresh(list);
		String shown = screenText(page);
		assertTrue(shown, shown.contains(first) && shown.contains(second));
		assertFalse(shown.contains(closed));
		search(page, word);
		assertEquals(1, list.getAdapter().getCount());
		click(page.findViewById(R.id.search_tv_cancel));
		assertEquals(2, list.getAdapter().getCount());
		// Searching again leaves the second host at position 0, so the tap opens its board, which
		// must carry hostid 2.
		search(page, word);
		list.performItemClick(list.getChildAt(0), 0, 0);
		T board = next(main);
		assertEquals(2, board.getIntent().getIntExtra("hostid", 0));
		return board;
	}

	/** Pull-up appends page 2 to the 10 rows of page 1; pull-down shows page 1 alone again. */
	private static void pagesAndRefreshes(ListView list, int all) {
		PullToRefreshView page = pullToRefresh(list);
		assertEquals(10, list.getAdapter().getCount());
		// Each pull needs settle() before the count is read.
		page.footerRefreshing();
		settle();
		assertEquals(all, list.getAdapter().getCount());
		page.headerRefreshing();
		settle();
		assertEquals(10, list.getAdapter().getCount());
	}

	/** The main screen on the 福田 tab, showing its page at this index. */
	private static MainActivity futian(int index) {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.rl_futian);
		click(tab(main, index));
		return main;
	}

	private static View tab(MainActivity main, int index) {
		// The tab views are looked up from the pager's parent, so they must share that parent with
		// it.
		View root = (View) main.findViewById(R.id.fragment_viewPager_futian_info).getParent();
		return root.findViewById(new int[] { R.id.fragment_textView_myNews_tab1, R.id.fragment_textView_myNews_tab2,
				R.id.fragment_textView_myNews_tab3 }[index]);
	}

	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			// Numbers go in as JSON numbers and any other value is cast to String; other types
			// fail with ClassCastException, and an odd kv length fails on kv[i + 1].
			if (kv[i + 1] instanceof Number) {
				o.addProperty((String) kv[i], (Number) kv[i + 1]);
			} else {
				o.addProperty((String) kv[i], (String) kv[i + 1]);
			}
		}
		return o;
	}

	private static void add(List<JsonObject> into, int n, java.util.function.IntFunction<JsonObject> make) {
		for (int i = 0; i < n; i++) {
			// make receives 0 to n - 1, and callers derive ids and names from that index.
			seed(into, make.apply(i));
		}
	}
}
