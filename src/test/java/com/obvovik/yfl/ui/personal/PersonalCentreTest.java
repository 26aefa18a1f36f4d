/*
 * Exercises the personal centre reached from the main screen's side drawer. It covers the drawer
 * rows and the screen each one asks for, the follow, comment, collection and practice screens with
 * their counts and lists, feedback, cache clearing, and plain titled screens. Data for the
 * logged-in user is seeded with backend calls before the screen opens. Lists are checked by row
 * text and by the intent a tapped row asks for. tapRow clicks with the row's own view and then
 * calls settle before the intent is read.
 */
package com.obvovik.yfl.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.ui.MainActivity;
import com.obvovik.yfl.ui.base.login.LoginActivity;
import com.obvovik.yfl.ui.common.kaishi.KaishiDetailWebActivity;
import com.obvovik.yfl.ui.common.kaishi.KaishiListActivity;
import com.obvovik.yfl.ui.common.kaishi.KaishiTest;
import com.obvovik.yfl.ui.conglin.FaShiDetailActivity;
import com.obvovik.yfl.ui.conglin.FoxueyuanDetailActivity;
import com.obvovik.yfl.ui.conglin.SiyuanDetailActivity;
import com.obvovik.yfl.ui.faxun.NewsDetailWebActivity;
import com.obvovik.yfl.ui.mycollect.MycollectActActivity;
import com.obvovik.yfl.ui.mycollect.MycollectKaishiActivity;
import com.obvovik.yfl.ui.mycollect.MycollectNewsActivity;
import com.obvovik.yfl.ui.personal.myfavorite.MyFavoriteActivity;
import com.obvovik.yfl.ui.personal.myfavorite.MyFollowListActivity;
import com.obvovik.yfl.ui.personal.myinfo.SingalQianMingActivity;
import com.obvovik.yfl.ui.personal.myinfo.UserNameActivity;
import com.obvovik.yfl.ui.personal.mypinglun.MyPingLunActivity;
import com.obvovik.yfl.ui.personal.xiuxing.MyXiuxingActActivity;
import com.obvovik.yfl.ui.personal.xiuxing.MyXiuxingActivity;
import com.obvovik.yfl.ui.qifu.SendNewsActivity;
import com.obvovik.yfl.ui.xiuxing.XiuxingDetailWebActivity;
import com.obvovik.yfl.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** The personal centre behind the side drawer: its rows and the screens they open. */
public class PersonalCentreTest extends AppTestCase {

	private static void tapRow(ListView lv, int position) {
		// Passes the real row view so that listeners reading the clicked view get one. The
		// position also serves as the id.
		lv.performItemClick(row(lv, position), position, position);
		settle();
	}

	@Test
	public void drawerShowsTheMasterAndEachRowOpensItsScreen() {
		// Account 13900000003 is a master, so the drawer shows the teachings row.
		login("13900000003", "fashi003");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.top_head_container);
		assertEquals("释妙音", text(main, R.id.tv_nickname));
		assertEquals("随缘不变，不变随缘", text(main, R.id.tv_mysign));
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_kaishi).getVisibility());
		// rows[i] must open screens[i], so both arrays keep the same length and order.
		int[] rows = { R.id.touxiang_btn, R.id.rl_guanzhu, R.id.ll_pinglun, R.id.ll_collect, R.id.ll_xiuxing, R.id.ll_kaishi,
				R.id.ll_feedback, R.id.rl_notice, R.id.setting_btn };
		@SuppressWarnings("unchecked")
		Class<? extends Activity>[] screens = new Class[] { PersonalInformationActivity.class, MyFavoriteActivity.class, MyPingLunActivity.class,
				MyCollectionActivity.class, MyXiuxingActivity.class, KaishiListActivity.class, UserFeedBackActivity.class,
				NoticeActivity.class, SettingsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(main, rows[i]);
			askedFor(main, screens[i]);
		}
	}

	@Test
	public void drawerSendsLoggedOutUserToLoginAndHidesTeachingsFromOrdinaryUser() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.top_head_container);
		askedFor(main, LoginActivity.class);
		click(main, R.id.ll_collect);
		askedFor(main, LoginActivity.class);

		loginNewUser();
		main = start(MainActivity.class);
		assertEquals(View.GONE, main.findViewById(R.id.ll_kaishi).getVisibility());
	}

	@Test
	public void myFollowsCountListUnfollowAndOpen() {
		loginNewUser();
		// Seeds two master follows, one temple follow and one college follow, which give the
		// counts 2, 1 and 1.
		backend("common/insertFollowAccount", "accountid", me().getAccountid(), "fashiid", 1);
		backend("common/insertFollowAccount", "accountid", me().getAccountid(), "fashiid", 2);
		backend("common/insertFollowTemple", "accountid", me().getAccountid(), "templeid", 1);
		backend("common/insertFollowFoTemple", "accountid", me().getAccountid(), "templeid", 6);
		MyFavoriteActivity counts = fromDrawer(start(MainActivity.class), R.id.rl_guanzhu);
		assertEquals("2", text(counts, R.id.tv_fashi_num));
		assertEquals("1", text(counts, R.id.tv_siyuan_num));
		assertEquals("1", text(counts, R.id.tv_jigou_num));

		click(counts, R.id.rl_fashi);
		MyFollowListActivity masters = next(counts);
		assertEquals("关注的法师", text(masters, R.id.titletext));
		ListView lv = masters.findViewById(R.id.lv_myfollows);
		// The later follow comes first: master 2 was followed after master 1.
		assertTrue(screenText(row(lv, 1)).startsWith("释常觉\n"));
		assertTrue(screenText(row(lv, 2)).startsWith("释慧明\n"));
		click(row(lv, 1).findViewById(R.id.iv_guanzhu_status));
		// Unfollowing asks for confirmation before the relation is removed.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
		assertFalse(related(":follow:leader:2"));
		// This list reports two more items than it has data rows: one remaining follow gives 3,
		// and data starts at position 1.
		assertEquals(3, lv.getAdapter().getCount());
		tapRow(lv, 1);
		assertEquals(1, askedFor(masters, FaShiDetailActivity.class).getIntExtra("templeleaderid", 0));

		// Each entry is a row id, the expected name, the screen to open and the templeid it must
		// carry.
		Object[][] temples = { { R.id.rl_siyuan, "西湖慈云寺", SiyuanDetailActivity.class, 1 },
				{ R.id.rl_jigou, "西湖佛学院", FoxueyuanDetailActivity.class, 6 } };
		for (Object[] t : temples) {
			click(counts, (Integer) t[0]);
			MyFollowListActivity list = next(counts);
			lv = list.findViewById(R.id.lv_myfollows);
			assertTrue(screenText(row(lv, 1)).startsWith(t[1] + "\n"));
			tapRow(lv, 1);
			assertEquals(t[3], askedFor(list, (Class<? extends Activity>) t[2]).getIntExtra("templeid", 0));
		}
	}

	@Test
	public void myCommentsListAndOpenWhatWasCommented() {
		loginNewUser();
		// The temple comment is inserted first and the activity comment second.
		backend("common/insertCommentTemple", "accountid", me().getAccountid(), "templeid", 2, "content", "寺院清净庄严");
		backend("common/insertCommentChaoshan", "accountid", me().getAccountid(), "activtyid", 3, "content", "朝山一路殊胜");
		MyPingLunActivity mine = fromDrawer(start(MainActivity.class), R.id.ll_pinglun);
		ListView lv = mine.findViewById(R.id.lv_mycomments);
		String activity = screenText(row(lv, 1)), temple = screenText(row(lv, 2));
		// Newest first, and each row shows the comment and then the name of what was commented on.
		assertTrue(activity, activity.contains("朝山一路殊胜\n灵泉禅寺冬季朝山\n"));
		assertTrue(temple, temple.contains("寺院清净庄严\n灵泉禅寺\n"));
		// An ordinary user's own comments carry no reply button.
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.btn_reply).getVisibility());

		tapRow(lv, 1);
		Intent act = askedFor(mine, XiuxingDetailWebActivity.class);
		assertEquals(3, act.getIntExtra("activtyid", 0));
		// An activity comment opens with activtytype 2, the same type the pilgrimage list below
		// gives activity 3.
		assertEquals(2, act.getIntExtra("activtytype", 0));
		tapRow(lv, 2);
		assertEquals(2, askedFor(mine, SiyuanDetailActivity.class).getIntExtra("templeid", 0));
	}

	@Test
	public void masterRepliesToACommentOnHisTeaching() {
		loginNewUser();
		// An ordinary user asks master 2 about teaching 3, and then the master logs in.
		backend("common/insertCommentMonkApocalypse", "accountid", me().getAccountid(), "apocalypseid", 3, "content", "请问师父如何惜福");
		login("13900000002", "fashi002");
		MyPingLunActivity mine = fromDrawer(start(MainActivity.class), R.id.ll_pinglun);
		ListView lv = mine.findViewById(R.id.lv_mycomments);
		View asked = row(lv, 1);
		// The master's list shows comments on his teachings, and the asker's comment is first.
		assertTrue(screenText(asked).contains("请问师父如何惜福"));
		click(asked.findViewById(R.id.btn_reply));
		sendInPopup("惜衣惜食，非为惜财缘惜福");
		assertEquals("回复成功", toast());
		String answered = screenText(row(lv, 1));
		assertTrue(answered, answered.contains("惜衣惜食，非为惜财缘惜福"));
		// Once answered, the row shows the reply and loses its reply button.
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.btn_reply).getVisibility());
	}

	@Test
	public void myCollectionsCountListPlayAndOpen() {
		loginNewUser();
		String voice = "http://backend.example/files/i12-collected-voice.mp3";
		// Adds a teaching for master 2 with a voice file and returns its id.
		int id = KaishiTest.addTeaching(2, "惜福者福自来", voice);
		backend("common/insertCollectNews", "accountid", me().getAccountid(), "newsid", 1);
		backend("common/insertCollectNews", "accountid", me().getAccountid(), "newsid", 2);
		backend("common/insertCollectMonkApocalypse", "accountid", me().getAccountid(), "apocalypseid", id);
		backend("common/insertCollectChaoshan", "accountid", me().getAccountid(), "activtyid", 4);
		MyCollectionActivity counts = fromDrawer(start(MainActivity.class), R.id.ll_collect);
		assertEquals("2", text(counts, R.id.tv_faxun_num));
		assertEquals("1", text(counts, R.id.tv_kashi_num));
		assertEquals("1", text(counts, R.id.tv_activity_num));

		click(counts, R.id.rl_faxun);
		MycollectNewsActivity news = next(counts);
		ListView lv = news.findViewById(R.id.lv_mycollect_news);
		// Two collected articles give a count of 4, so the first data row is at position 1, and
		// tapping row 2 opens article 1, the earlier one.
		assertEquals(4, lv.getAdapter().getCount());
		tapRow(lv, 2);
		assertEquals(1, askedFor(news, NewsDetailWebActivity.class).getIntExtra("newsid", 0));

		click(counts, R.id.rl_kaishi);
		MycollectKaishiActivity teachings = next(counts);
		lv = teachings.findViewById(R.id.lv_mycollect_kaishis);
		// Registers the voice URL with a 5000 ms duration and no preparation delay, so playback
		// can start at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(5000, 0));
		final MediaPlayer[] player = { null };
		// The array lets the lambda hand out the player the screen creates.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);
		click(row(lv, 1).findViewById(R.id.ll_voice));
		assertTrue(player[0].isPlaying());
		assertEquals(DataSource.toDataSource(voice), shadowOf(player[0]).getDataSource());
		tapRow(lv, 1);
		assertEquals(id, askedFor(teachings, KaishiDetailWebActivity.class).getIntExtra("apocalypseid", 0));

		click(counts, R.id.rl_activity);
		MycollectActActivity events = next(counts);
		ListView mlv = events.findViewById(R.id.mlv_act);
		assertTrue(screenText(row(mlv, 0)).contains("白云寺朝山礼佛"));
		// This list has no extra rows, so position 0 is the first event.
		mlv.performItemClick(null, 0, 0);
		Intent event = askedFor(events, XiuxingDetailWebActivity.class);
		assertEquals(4, event.getIntExtra("activtyid", 0));
		assertEquals(2, event.getIntExtra("activtytype", 0));
	}

	@Test
	public void myPracticeRecordCountsAndEventsByKind() {
		loginNewUser();
		// Enrolling in events 1, 3, 4 and 5 gives 1 meditation, 2 pilgrimages and 1 Dharma
		// assembly, 4 in all.
		for (int event : new int[] { 1, 3, 4, 5 }) {
			backend("activtyEnroll/insertActivtyEnroll", "accountid", me().getAccountid(), "actityid", event);
		}
		MyXiuxingActivity counts = fromDrawer(start(MainActivity.class), R.id.ll_xiuxing);
		assertEquals("1", text(counts, R.id.tv_chanxiu_num));
		assertEquals("2", text(counts, R.id.tv_chaoshan_num));
		assertEquals("1", text(counts, R.id.tv_fahui_num));
		assertEquals("4", text(counts, R.id.tv_all_num));

		click(counts, R.id.rl_chaoshan);
		MyXiuxingActActivity pilgrimages = next(counts);
		assertEquals("我的朝山", text(pilgrimages, R.id.titletext));
		ListView lv = pilgrimages.findViewById(R.id.mlv_act);
		// Two pilgrimages give two items here, with no extra rows.
		assertEquals(2, lv.getAdapter().getCount());
		assertTrue(screenText(row(lv, 1)).contains("灵泉禅寺冬季朝山"));
		lv.performItemClick(null, 1, 1);
		Intent event = askedFor(pilgrimages, XiuxingDetailWebActivity.class);
		assertEquals(3, event.getIntExtra("activtyid", 0));
		assertEquals(2, event.getIntExtra("activtytype", 0));
	}

	@Test
	public void countScreensOpenNoEmptyList() {
		loginNewUser();
		MyFavoriteActivity follows = start(MyFavoriteActivity.class);
		click(follows, R.id.rl_jigou);
		assertEquals("您还没有关注机构！", toast());
		MyCollectionActivity collections = start(MyCollectionActivity.class);
		click(collections, R.id.rl_faxun);
		assertEquals("您还没有收藏法讯！", toast());
		MyXiuxingActivity practice = start(MyXiuxingActivity.class);
		click(practice, R.id.rl_all);
		assertEquals("您还没有任何修行！", toast());
		assertNull(shadowOf(follows).getNextStartedActivity());
		assertNull(shadowOf(collections).getNextStartedActivity());
		assertNull(shadowOf(practice).getNextStartedActivity());
	}

	@Test
	public void feedbackListsMineAndSendsANewOne() {
		loginNewUser();
		backend("common/insertFeedBack", "accountid", me().getAccountid(), "content", "希望增加寺院导航");
		UserFeedBackActivity feedback = fromDrawer(start(MainActivity.class), R.id.ll_feedback);
		assertEquals("意见反馈", text(feedback, R.id.titletext));
		ListView lv = feedback.findViewById(R.id.lv_feedback_list);
		// Rows start at position 1 here too.
		assertTrue(screenText(row(lv, 1)).startsWith("希望增加寺院导航\n"));

		click(feedback, R.id.ll_send_feedback);
		click(popup(R.id.iv_confirm));
		assertEquals("反馈内容不能为空!", toast());
		sendInPopup("法会报名后能否提醒");
		assertEquals("反馈成功！", toast());
		// The new feedback is listed above the older one.
		assertTrue(screenText(row(lv, 1)).startsWith("法会报名后能否提醒\n"));
		assertTrue(screenText(row(lv, 2)).startsWith("希望增加寺院导航\n"));
	}

	@Test
	public void settingsShowAndClearTheCache() throws Exception {
		loginNewUser();
		File cached = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "images/cached.jpg");
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// Writes 3072 bytes, 3 KB, into the external cache so the settings screen has
			// something to count.
			out.write(new byte[3072]);
		}
		// Set before the settings screen opens, so that it treats external storage as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingsActivity settings = fromDrawer(start(MainActivity.class), R.id.setting_btn);
		assertEquals("设置", text(settings, R.id.titletext));
		assertFalse(text(settings, R.id.tv_cache).equals("0.00KB"));
		click(settings, R.id.rl_cache);
		// Clearing resets the label to 0.00KB and deletes the file.
		assertEquals("0.00KB", text(settings, R.id.tv_cache));
		assertEquals("清除成功", toast());
		assertFalse(cached.exists());
	}

	@Test
	public void noticeAndSimpleScreensShowTheirTitlesAndGoBack() {
		Object[][] screens = { { NoticeActivity.class, "通知" }, { SettingPictureActivity.class, "设置头像" },
				{ SingalQianMingActivity.class, "修改个性签名" }, { UserNameActivity.class, "修改昵称" }, { SendNewsActivity.class, "发布新闻" },
				{ SocialActivity.class, "社交账号" } };
		for (Object[] s : screens) {
			@SuppressWarnings("unchecked")
			Activity screen = start((Class<Activity>) s[0]);
			// Each simple screen's text starts with the back label and then its title.
			assertTrue(screenText(screen).startsWith("返回\n" + s[1] + "\n"));
			click(screen, R.id.back);
			assertTrue(s[1] + " goes back", screen.isFinishing());
		}
	}

	@Test
	public void wxEntryIsTheShareCallbackScreen() {
		// setup runs create, start and resume, after which the share callback screen has already
		// finished itself.
		Activity callback = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
		assertTrue(callback.isFinishing());
	}
}
