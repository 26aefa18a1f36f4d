/*
 * Tests teachings: a master's list with paging, refresh and voice playback, and both teaching
 * pages, native and web. addTeaching writes straight into the backend store, and actOn runs the
 * same follow, praise, collect, comment and share steps on either page. Each step is checked
 * through related keys, displayed counts and the toasts shown. The last tests cover a logged-out
 * page and the behaviour once the teaching is removed on the server.
 */
package com.obvovik.yfl.ui.common.kaishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.ui.MainActivity;
import com.obvovik.yfl.ui.base.login.LoginActivity;
import com.obvovik.yfl.ui.conglin.FaShiDetailActivity;
import com.obvovik.yfl.widet.common.listview.PullToRefreshView;
import com.obvovik.yfl.widet.common.listview.XListView;
import com.umeng.socialize.SocialShare;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import example.backend.BackendServer;

/** Teachings (开示): a master's list with paging and voice, and the teaching pages. */
public class KaishiTest extends AppTestCase {

	/** Adds a teaching of this master's account to the stand-in and returns its id. */
	public static int addTeaching(int accountid, String content, String voice) {
		// The store is locked so the scan for the largest id and the add happen together. The new
		// id is the largest plus one, which gives 1 on an empty list.
		synchronized (BackendServer.store()) {
			int id = 0;
			for (JsonObject k : BackendServer.store().kaishi) {
				id = Math.max(id, k.get("apocalypseid").getAsInt());
			}
			JsonObject k = new JsonObject();
			k.addProperty("apocalypseid", id + 1);
			k.addProperty("accountid", accountid);
			k.addProperty("apocalypsecontent", content);
			k.addProperty("apocalypsecreatetime", "2026-12-01 08:00:00");
			k.add("albums", new JsonArray());
			k.addProperty("voice", voice);
			// A teaching with voice gets a length of 5, which the list shows as 5'' after the
			// content.
			k.addProperty("timesize", voice.isEmpty() ? 0 : 5);
			BackendServer.store().kaishi.add(k);
			return id + 1;
		}
	}

	/** On either teaching page: follow and unfollow its master, praise, collect and uncollect, comment, share. */
	private static void actOn(Activity page, int leaderid, int id, String comment) {
		// Following twice ends unfollowed. Praising once shows 1, and collecting twice returns the
		// count to 0.
		click(page, R.id.iv_guanzhu);
		assertTrue(related(":follow:leader:" + leaderid));
		click(page, R.id.iv_guanzhu);
		assertFalse(related(":follow:leader:" + leaderid));
		click(page, R.id.rl_dianzan_num);
		assertTrue(related(":praise:kaishi:" + id));
		assertEquals("1", text(page, R.id.tv_dianzan_num));
		click(page, R.id.rl_shoucang_num);
		assertTrue(related(":collect:kaishi:" + id));
		click(page, R.id.rl_shoucang_num);
		assertFalse(related(":collect:kaishi:" + id));
		assertEquals("0", text(page, R.id.tv_shoucang_num));

		click(page, R.id.rl_ping_num);
		sendInPopup(comment);
		assertEquals("评论成功!", toast());
		synchronized (BackendServer.store()) {
			// The last stored comment is the one just sent. Its host id must be this teaching.
			JsonObject c = BackendServer.store().comments.get(BackendServer.store().comments.size() - 1);
			assertEquals(comment, c.get("commentcontent").getAsString());
			assertEquals(id, c.get("commenthostid").getAsInt());
		}

		click(page, R.id.button_right);
		// Sharing is done through the popup's first share entry, and the platform of the last
		// share is recorded.
		click(popup(R.id.ll_we_chat));
		assertEquals(SHARE_MEDIA.WEIXIN, SocialShare.getLast().platform);
	}

	@Test
	public void masterPageListsTeachingsWithPagingAndRefresh() {
		// Eleven teachings make one full page of ten plus a single row left over for the footer
		// load.
		for (int i = 1; i <= 11; i++) {
			addTeaching(3, "妙音开示第" + i + "则", "");
		}
		FaShiDetailActivity page = start(FaShiDetailActivity.class, new Intent().putExtra("templeleaderid", 3));
		ListView teachings = page.findViewById(R.id.mlv_fashi_kaishi);
		teachings.performItemClick(row(teachings, 0), 0, 0);
		KaishiListActivity list = next(page);
		XListView lv = list.findViewById(R.id.lv_kaishi_list);
		assertEquals("开示列表", text(list, R.id.titletext));
		assertEquals(10, rows(lv));
		assertTrue(screenText(row(lv, 1)), screenText(row(lv, 1)).startsWith("妙音开示第11则"));

		click(row(lv, lv.getAdapter().getCount() - 1));
		assertEquals(11, rows(lv));
		assertTrue(screenText(row(lv, 11)).startsWith("妙音开示第1则"));
		// After the eleventh row is loaded, the footer content is hidden because there is nothing
		// more to load.
		assertEquals(View.GONE, row(lv, 12).findViewById(R.id.footer_content).getVisibility());

		addTeaching(3, "妙音新开示", "");
		// The refresh starts again from the first page, so 10 rows show with the newest teaching
		// on top.
		lv.autoRefresh();
		settle();
		assertEquals(10, rows(lv));
		assertTrue(screenText(row(lv, 1)).startsWith("妙音新开示"));
	}

	@Test
	public void myTeachingsFromDrawerPlayAndStopVoice() {
		String voice = "http://backend.example/files/kaishi-test-voice.mp3";
		addTeaching(4, "禅武一如，动静皆修", voice);
		final boolean[] played = { false };
		// The clip lasts 5000 ms, and an event at 100 ms marks it as played. It is registered for
		// the voice URL so the media player can open it.
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(5000, 0);
		info.scheduleEventAtOffset(100, (mp, smp) -> played[0] = true);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), info);
		// This account is master 4, whose teaching was added above, so "my teachings" lists it
		// first.
		login("13900000004", "fashi004");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.ll_kaishi);
		KaishiListActivity list = next(main);
		assertEquals("我的开示", text(list, R.id.titletext));
		ListView lv = list.findViewById(R.id.lv_kaishi_list);
		View first = row(lv, 1);
		assertTrue(screenText(first).startsWith("禅武一如，动静皆修\n5''"));

		// The first click plays the voice and the second stops it. The third plays again, and
		// idling 6 seconds runs past the 5-second clip so playback stops by itself.
		click(first.findViewById(R.id.ll_voice));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(played[0]);
		assertTrue(list.audioHandler.isPlaying);
		click(first.findViewById(R.id.ll_voice));
		assertFalse(list.audioHandler.isPlaying);

		click(first.findViewById(R.id.ll_voice));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertFalse("stops at its end", list.audioHandler.isPlaying);
	}

	@Test
	public void teachingPageFromListFollowsPraisesCollectsCommentsAndShares() {
		loginNewUser();
		int id = addTeaching(2, "诸恶莫作，众善奉行", "");
		KaishiListActivity list = start(KaishiListActivity.class, new Intent().putExtra("fashiid", 2));
		ListView lv = list.findViewById(R.id.lv_kaishi_list);
		lv.performItemClick(row(lv, 1), 1, 1);
		KaishiDetailWebActivity page = next(list);

		actOn(page, 2, id, "受教了，感恩法师");
		// Returning to the list, the row already shows the praise given on the web page.
		assertEquals("1", text(row(lv, 1), R.id.tv_kaishi_praise_num));
	}

	@Test
	public void nativeTeachingPageShowsMasterCommentsAndActs() {
		loginNewUser();
		int id = addTeaching(1, "一念清净，处处莲花", "");
		KaishiDetailActivity page = start(KaishiDetailActivity.class, new Intent().putExtra("apocalypseid", id));
		String shown = screenText(page);
		assertTrue(shown, shown.contains("释慧明") && shown.contains("一念清净，处处莲花"));

		actOn(page, 1, id, "一念清净，受用无穷");
		ListView comments = page.findViewById(R.id.mlv_comments);
		assertTrue(screenText(row(comments, 0)).contains("一念清净，受用无穷"));
		assertEquals("1", text(page, R.id.tv_ping_num));

		// A comment from another user is added directly to the store. The header refresh then
		// reloads the list with both comments.
		synchronized (BackendServer.store()) {
			JsonObject other = new JsonObject();
			other.addProperty("commentid", 100000 + id);
			other.addProperty("commentuserid", 2);
			other.addProperty("commentcontent", "随喜赞叹");
			other.addProperty("target", "kaishi");
			other.addProperty("commenthostid", id);
			BackendServer.store().comments.add(other);
		}
		((PullToRefreshView) page.findViewById(R.id.refresh_ll)).headerRefreshing();
		settle();
		assertEquals(2, comments.getAdapter().getCount());
	}

	@Test
	public void nativeTeachingPageLoadsMoreCommentsBelowTheFirstPage() {
		loginNewUser();
		int id = addTeaching(1, "一念清净，处处莲花", "");
		// The ids are kept unique per teaching by id*100+i. Twelve comments give a first page of
		// 10, and the footer load adds the remaining 2.
		for (int i = 1; i <= 12; i++) {
			JsonObject comment = new JsonObject();
			comment.addProperty("commentid", 200000 + id * 100 + i);
			comment.addProperty("commentuserid", 2);
			comment.addProperty("commentcontent", "随喜赞叹" + i);
			comment.addProperty("target", "kaishi");
			comment.addProperty("commenthostid", id);
			seed(BackendServer.store().comments, comment);
		}
		KaishiDetailActivity page = start(KaishiDetailActivity.class, new Intent().putExtra("apocalypseid", id));
		ListView comments = page.findViewById(R.id.mlv_comments);
		assertEquals(10, comments.getAdapter().getCount());
		((PullToRefreshView) page.findViewById(R.id.refresh_ll)).footerRefreshing();
		settle();
		assertEquals(12, comments.getAdapter().getCount());
	}

	@Test
	public void loggedOutTeachingPageAsksForLoginFirst() {
		String name = newAccount("secret123");
		KaishiDetailWebActivity page = start(KaishiDetailWebActivity.class, new Intent().putExtra("apocalypseid", 3));
		// When no one is logged in, the collect click opens login. After returning, the collect is
		// not applied by itself, and a second click makes it.
		click(page, R.id.rl_shoucang_num);
		LoginActivity login = next(page);
		login(login, name, "secret123");
		returnTo(page, login);
		assertFalse(related(":collect:kaishi:3"));
		click(page, R.id.rl_shoucang_num);
		assertTrue(related(":collect:kaishi:3"));
	}

	@Test
	public void teachingPageRulesAndServerFailures() {
		loginNewUser();
		int id = addTeaching(2, "诸行无常", "");
		KaishiDetailWebActivity page = start(KaishiDetailWebActivity.class, new Intent().putExtra("apocalypseid", id));
		click(page, R.id.rl_dianzan_num);
		// A second praise does not undo the first, so the count stays at 1 and the success toast
		// still shows.
		click(page, R.id.rl_dianzan_num);
		assertEquals("1", text(page, R.id.tv_dianzan_num));
		assertEquals("操作成功!", toast());

		int comments = BackendServer.store().comments.size();
		click(page, R.id.rl_ping_num);
		// A blank comment adds nothing to the store.
		sendInPopup("   ");
		assertEquals(comments, BackendServer.store().comments.size());

		synchronized (BackendServer.store()) {
			// Once the teaching is removed, collecting it shows the not-found toast and leaves the
			// count at 0. A page opened for that id shows the toast on opening and again on
			// praise.
			BackendServer.store().kaishi.removeIf(k -> k.get("apocalypseid").getAsInt() == id);
		}
		click(page, R.id.rl_shoucang_num);
		assertTrue(ShadowToast.showedToast("开示不存在"));
		assertEquals("0", text(page, R.id.tv_shoucang_num));

		KaishiDetailWebActivity gone = start(KaishiDetailWebActivity.class, new Intent().putExtra("apocalypseid", id));
		assertEquals("开示不存在", toast());
		click(gone, R.id.rl_dianzan_num);
		assertEquals("开示不存在", toast());
	}
}
