/*
 * Tests the 祈愿 tab's three pages: the 佛堂 hall, the 八十八佛 grid and the user's own wishes. Each test
 * starts MainActivity and opens the tab, then page() taps a tab and fetches the matching child
 * fragment's view. Wishes are made either through a row's pop-up, which wish() drives, or straight
 * through the backend with makeWish. BackendServer.store().wishes is read to check what was sent.
 */
package com.obvovik.yfl.fragment.qifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.entity.vo.activity.BuddhaListVo;
import com.obvovik.yfl.fragment.Fragment_QiYuan;
import com.obvovik.yfl.ui.MainActivity;
import com.obvovik.yfl.ui.base.login.LoginActivity;
import com.obvovik.yfl.ui.qifu.XinYuanDetailActivity;
import com.obvovik.yfl.widet.common.listview.PullToRefreshView;

import org.junit.Test;

import example.backend.BackendServer;

/** The 祈愿 tab: 佛堂, 八十八佛 and 心愿 (my wishes). */
public class QiYuanWishesTest extends AppTestCase {

	@Test
	public void wishInBuddhaHallShowsInMyWishes() {
		loginNewUser();
		MainActivity main = start(MainActivity.class);
		// The wish is made on the backend before the tab opens, so the wishes page must load it
		// when first shown.
		makeWish(me().getAccountid(), 3, "愿身体健康");
		click(main, R.id.rl_more_qiyuan);
		assertTrue(screenText(page(main, 2)).contains("愿身体健康"));
		View hall = page(main, 0);
		assertTrue(screenText(hall).contains("阿弥陀佛"));
		// A wish is made to position 1 of the hall grid; the wishes page then shows the figure's
		// name, 阿弥陀佛, with the text.
		wish(hall, 1, "愿家人平安");
		assertEquals("祈愿成功！", toast());
		String shown = screenText(page(main, 2));
		assertTrue(shown, shown.contains("阿弥陀佛") && shown.contains("愿家人平安"));
	}

	@Test
	public void eightyEightBuddhasAskLoginFirstAndPage() {
		MainActivity main = wishesTab();
		View bashiba = page(main, 1);
		// Logged out, the wish button opens login instead of the pop-up.
		click(wishButton(bashiba, 0));
		LoginActivity login = next(main);
		login(login, newAccount("secret123"), "secret123");
		// After login the grid holds ten figures, and twelve after a pull-up.
		assertEquals(10, grid(bashiba).getCount());
		((PullToRefreshView) bashiba.findViewById(R.id.refresh_ll)).footerRefreshing();
		settle();
		assertEquals(12, grid(bashiba).getCount());
		// Position 11 is the last figure of the second page; its buddhaid and the logged-in
		// account must match the newest stored wish.
		int buddha = ((BuddhaListVo) grid(bashiba).getAdapter().getItem(11)).buddhaid;
		wish(bashiba, 11, "愿众生离苦");
		JsonObject made = last();
		assertEquals(buddha, made.get("buddhaid").getAsInt());
		assertEquals(me().getAccountid(), made.get("accountid").getAsInt());
	}

	@Test
	public void myWishesPageRefreshAndOpen() {
		loginNewUser();
		MainActivity main = start(MainActivity.class);
		int me = me().getAccountid();
		// Eleven wishes to figure 1 fill one page plus one row.
		for (int i = 1; i <= 11; i++) {
			makeWish(me, 1, "心愿" + i);
		}
		click(main, R.id.rl_more_qiyuan);
		View mine = page(main, 2);
		AdapterView<?> list = (AdapterView<?>) mine.findViewById(R.id.mlv_xinyuan);
		assertEquals(10, list.getCount());
		PullToRefreshView refresh = (PullToRefreshView) mine.findViewById(R.id.refresh_ll);
		refresh.footerRefreshing();
		settle();
		assertEquals(11, list.getCount());
		// A twelfth wish shows only after the pull-down, which brings back ten rows with the new
		// wish at position 0.
		makeWish(me, 2, "心愿12");
		refresh.headerRefreshing();
		settle();
		assertEquals(10, list.getCount());
		assertTrue(screenText(mine).contains("心愿12"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		XinYuanDetailActivity detail = next(main);
		assertEquals("心愿12", text(detail, R.id.tv_content));
	}

	@Test
	public void noWishesGoPrayOpensTheHall() {
		MainActivity main = wishesTab();
		View mine = page(main, 2);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_nodata).getVisibility());
		click(mine.findViewById(R.id.btn_go_qiyuan));
		// The go-pray button of the empty page turns the 祈愿 pager to page 0, the hall.
		assertEquals(0, ((ViewPager) qiyuan(main).getView().findViewById(R.id.fragment_viewPager_qiyuan_info)).getCurrentItem());
	}

	@Test
	public void loginReloadsMyWishes() {
		String name = newAccount("secret123");
		// The wish exists before login; logging in must hide the no-data view and show the wish.
		makeWish(account(name).get("accountid").getAsInt(), 3, "愿病早愈");
		MainActivity main = wishesTab();
		View mine = page(main, 2);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_nodata).getVisibility());
		login(name, "secret123");
		assertEquals(View.GONE, mine.findViewById(R.id.ll_nodata).getVisibility());
		assertTrue(screenText(mine).contains("愿病早愈"));
	}

	@Test
	public void blankWishSendsNothing() {
		loginNewUser();
		MainActivity main = wishesTab();
		int before = BackendServer.store().wishes.size();
		click(wishButton(page(main, 0), 0));
		// Blank text keeps the pop-up open and adds nothing to the store.
		assertTrue(sendInPopup("   ").isShowing());
		assertEquals(before, BackendServer.store().wishes.size());
	}

	/** Opens 祈愿 in the bottom bar of a new main screen. */
	private static MainActivity wishesTab() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.rl_more_qiyuan);
		return main;
	}

	private static Fragment_QiYuan qiyuan(MainActivity main) {
		return fragment(main.getSupportFragmentManager(), Fragment_QiYuan.class);
	}

	/** Taps the tab of the given page (佛堂, 八十八佛, 心愿) and returns the page's view. */
	private static View page(MainActivity main, int index) {
		Fragment_QiYuan qiyuan = qiyuan(main);
		// Tab ids and fragment classes share the index: 0 is 佛堂, 1 is 八十八佛 and 2 is 心愿.
		int[] tabs = { R.id.fragment_textView_myNews_tab1, R.id.fragment_textView_myNews_tab2, R.id.fragment_textView_myNews_tab3 };
		click(qiyuan.getView().findViewById(tabs[index]));
		// asSubclass checks that the chosen class is a Fragment before it is fetched.
		Class<?> type = new Class<?>[] { Fragment_FoTang.class, Fragment_Bashiba.class, Fragment_XinYuan.class }[index];
		return fragment(qiyuan.getChildFragmentManager(), type.asSubclass(Fragment.class)).getView();
	}

	private static AbsListView grid(View page) {
		// The hall and 八十八佛 pages both use the grid id gv_fotang.
		return (AbsListView) page.findViewById(R.id.gv_fotang);
	}

	private static View wishButton(View page, int position) {
		return row(grid(page), position).findViewById(R.id.iv_qiyuan);
	}

	/** Makes a wish to the figure at the position through its pop-up. */
	private static void wish(View page, int position, String text) {
		click(wishButton(page, position));
		// A successful send closes the pop-up; a blank one keeps it open, as blankWishSendsNothing
		// checks.
		assertFalse(sendInPopup(text).isShowing());
	}

	private static JsonObject last() {
		// The newest wish is taken as the last element of the store list; an empty list throws.
		return BackendServer.store().wishes.get(BackendServer.store().wishes.size() - 1);
	}

	/** A wish made through the backend, as the app makes it. */
	public static void makeWish(int accountid, int buddhaid, String text) {
		// Sends the request supplication/insertSupplication with the account, the figure and the
		// text.
		backend("supplication/insertSupplication", "accountid", accountid, "buddhaid", buddhaid, "supplicationcontent", text);
	}
}
