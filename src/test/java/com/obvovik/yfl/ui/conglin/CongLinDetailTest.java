/*
 * Drives the temple, master and college detail pages against the backend store. Each page is
 * started with its id extra, and the test checks the text shown, the intent each tap asks for, and
 * the praise, follow and share actions. The helpers build start intents, read count labels and
 * laid-out text, and bundle the share and navigation checks that temple and college pages share.
 * Two bio tests overwrite the seeded bio of the store's leader at index 4, opened as master 5. The
 * @After method writes the saved text back so that later tests see the seed.
 */
package com.obvovik.yfl.ui.conglin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.ui.base.login.LoginActivity;
import com.obvovik.yfl.ui.common.CommentListActivity;
import com.obvovik.yfl.ui.common.kaishi.KaishiListActivity;
import com.obvovik.yfl.ui.faxun.NewsDetailWebActivity;
import com.umeng.socialize.SocialShare;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import example.backend.BackendServer;

/** The temple, master and college pages of the 丛林 tab. */
public class CongLinDetailTest extends AppTestCase {
	/**
	 * Key of the bio field in a leader's JSON record. It is read when the field is set up, and
	 * written by restoreBio and the bio tests.
	 */
	private static final String BIO = "templeleaderdescribe";
	/**
	 * The store's own record taken from its list, so a property written here changes what the
	 * backend serves for master 5.
	 */
	private final JsonObject head = BackendServer.store().leaders.get(4);
	/**
	 * JUnit builds a new instance for each test, so this captures the seeded text before that test
	 * can change it.
	 */
	private final String seededBio = head.get(BIO).getAsString();

	/**
	 * Runs after every test, including a failed one, so a changed bio cannot leak into the next
	 * test through the shared store.
	 */
	@After
	public void restoreBio() {
		head.addProperty(BIO, seededBio);
	}

	/** Gives the college head (master 5) a bio of five paragraphs, too long for its box. */
	private String longBio() {
		// Five copies joined by four newlines, so a seeded bio of N characters becomes 5N+4
		// characters.
		String bio = String.join("\n", seededBio, seededBio, seededBio, seededBio, seededBio);
		head.addProperty(BIO, bio);
		return bio;
	}

	/**
	 * The page reads its id from the "templeid" extra. An id missing from the store, such as 99,
	 * brings the server's not-found message.
	 */
	private static SiyuanDetailActivity temple(int templeid) {
		return start(SiyuanDetailActivity.class, new Intent().putExtra("templeid", templeid));
	}

	/**
	 * Same pattern as temple, keyed by "templeleaderid".
	 */
	private static FaShiDetailActivity master(int templeleaderid) {
		return start(FaShiDetailActivity.class, new Intent().putExtra("templeleaderid", templeleaderid));
	}

	/**
	 * Fires the list's item listener with no row view, passing the position as the row id as well.
	 */
	private static void clickRow(Activity page, int listId, int position) {
		((AbsListView) page.findViewById(listId)).performItemClick(null, position, position);
	}

	/** The text of a view's laid-out lines, up to its line limit: what a reader sees of it. */
	private static String shownLines(View view) {
		TextView tv = (TextView) view;
		int lines = Math.min(tv.getLayout().getLineCount(), tv.getMaxLines());
		// getLineEnd of the last counted line is the character offset just past it, so the
		// substring is exactly the visible prefix of the text.
		return tv.getText().subSequence(0, tv.getLayout().getLineEnd(lines - 1)).toString();
	}

	/** A count label: the number, or 0 when it shows its name instead. */
	private static int count(Activity page, int id) {
		String s = text(page, id);
		// The whole string must be digits: "12" gives 12, while a name label or "12人" gives 0.
		// This keeps a before-count usable when the first click turns the name into 1.
		return s.matches("\\d+") ? Integer.parseInt(s) : 0;
	}

	/** Opens the page's share bar, picks a platform in it and checks what was shared. */
	private static void shares(Activity page, int platformId, SHARE_MEDIA platform, String title) {
		// Clears the last recorded share so that a share from an earlier step cannot satisfy the
		// checks.
		SocialShare.clearLast();
		click(page, R.id.button_right);
		click(popup(platformId));
		assertEquals(platform, SocialShare.getLast().platform);
		assertEquals(title, SocialShare.getLast().title);
	}

	/**
	 * Taps the head's row, the first master, a news row and the comment button of a temple or
	 * college page, and checks what each opens.
	 */
	private static void opensHeadMasterNewsAndComments(Activity page, int headRow, int head, int master, int newsRow,
			int newsid, boolean college) {
		// Each tap is judged by the intent it asks for. The head row and the first grid master are
		// checked by templeleaderid, and the news row by newsid.
		click(page, headRow);
		assertEquals(head, askedFor(page, FaShiDetailActivity.class).getIntExtra("templeleaderid", 0));
		clickRow(page, R.id.gv_fashilist, 0);
		assertEquals(master, askedFor(page, FaShiDetailActivity.class).getIntExtra("templeleaderid", 0));
		clickRow(page, R.id.mlv_siyuan_news, newsRow);
		assertEquals(newsid, askedFor(page, NewsDetailWebActivity.class).getIntExtra("newsid", 0));
		click(page, R.id.rl_ping_num);
		Intent comments = askedFor(page, CommentListActivity.class);
		// The default of -1 means a comment intent without templeid can never match the page's id.
		assertEquals(page.getIntent().getIntExtra("templeid", 0), comments.getIntExtra("templeid", -1));
		// The default !college makes a missing isFoxueYuan flag fail whichever kind of page is
		// tested.
		assertEquals(college, comments.getBooleanExtra("isFoxueYuan", !college));
	}

	@Test
	public void templePageShowsAbbotMastersNewsAndOpensThem() {
		loginNewUser();
		SiyuanDetailActivity page = temple(1);
		String shown = screenText(page);
		// Seeded text of temple 1 and its people. Each string must appear somewhere in the page's
		// visible text.
		for (String s : new String[] { "西湖慈云寺", "始建于五代吴越", "方丈", "释慧明", "慈云寺方丈。少年出家", "释妙音", "监院", "慈云寺义工招募" })
			assertTrue(s + " in " + shown, shown.contains(s));
		// The abbot has his own row, not a place among the masters.
		assertEquals(1, ((AbsListView) page.findViewById(R.id.gv_fashilist)).getCount());

		// For temple 1, the abbot is leader 1, the first grid master is 3, news row 1 is article
		// 4, and comments are not flagged as a college's.
		opensHeadMasterNewsAndComments(page, R.id.ll_fazhang, 1, 3, 1, 4, false);
	}

	@Test
	public void templePraiseCountsOnceFollowTogglesAndShares() {
		loginNewUser();
		SiyuanDetailActivity page = temple(2);
		// Counts taken before any click, so each check is relative to whatever the seed holds.
		int praises = count(page, R.id.tv_dianzan_num), follows = count(page, R.id.tv_shoucang_num);
		click(page, R.id.rl_dianzan_num);
		assertEquals("赞叹成功!", toast());
		assertEquals(praises + 1, count(page, R.id.tv_dianzan_num));
		assertEquals(R.drawable.icon_dianzan_yi, background(page.findViewById(R.id.iv_dianzan)));
		// The praise must reach the backend store as a relation, not only raise the label.
		assertTrue(related(":praise:temple:2"));
		// Clears toasts so the check below can see that a second praise shows none, and that it
		// leaves the count at praises + 1.
		ShadowToast.reset();
		click(page, R.id.rl_dianzan_num);
		assertNull(toast());
		assertEquals(praises + 1, count(page, R.id.tv_dianzan_num));

		click(page, R.id.rl_shoucang_num);
		assertEquals("关注成功!", toast());
		assertEquals(follows + 1, count(page, R.id.tv_shoucang_num));
		assertEquals(R.drawable.icon_person_guanzhu_yi, background(page.findViewById(R.id.iv_shoucang)));
		assertTrue(related(":follow:temple:2"));
		// Following is a toggle: a second tap unfollows, restores the count and removes the
		// relation.
		click(page, R.id.rl_shoucang_num);
		assertEquals("取消关注成功!", toast());
		assertEquals(follows, count(page, R.id.tv_shoucang_num));
		assertFalse(related(":follow:temple:2"));

		// The shared title is temple 2's name.
		shares(page, R.id.ll_we_chat, SHARE_MEDIA.WEIXIN, "灵泉禅寺");
	}

	@Test
	public void loggedOutPraiseAsksForLoginAndThePageReloadsForTheUser() {
		// No login here, so the praise tap must send the user to the login screen.
		SiyuanDetailActivity page = temple(3);
		click(page, R.id.rl_dianzan_num);
		// The login screen is started for a result, which is how the page learns that the user
		// came back logged in.
		assertEquals(100, shadowOf(page).peekNextStartedActivityForResult().requestCode);
		LoginActivity login = next(page);
		login(login, newAccount("secret123"), "secret123");
		// After the return the page acts for the new user, so the same tap now praises.
		returnTo(page, login);
		click(page, R.id.rl_dianzan_num);
		assertEquals("赞叹成功!", toast());
		assertTrue(related(":praise:temple:3"));
	}

	@Test
	public void pagesOfAnUnknownTempleOrMasterShowTheServersMessage() {
		// An unknown id still opens the page, which then shows the message the server sent.
		temple(99);
		assertEquals("寺院不存在", toast());
		master(99);
		assertEquals("法师不存在", toast());
	}

	@Test
	public void masterPageShowsTempleTeachingsNewsAndOpensThem() {
		// Master 1 is opened without a login, since viewing needs none.
		FaShiDetailActivity page = master(1);
		String shown = screenText(page);
		for (String s : new String[] { "释慧明", "西湖慈云寺", "慈云寺方丈。少年出家", "念佛之人", "慈云寺举行新春祈福法会" })
			assertTrue(s + " in " + shown, shown.contains(s));
		// A short bio is shown whole, with nothing to expand.
		assertEquals(View.GONE, page.findViewById(R.id.tv_show_all).getVisibility());

		// The temple name links to that temple, a teaching row opens the teaching list for this
		// master as fashiid, and a news row opens its article.
		click(page, R.id.tv_fashi_temple);
		assertEquals(1, askedFor(page, SiyuanDetailActivity.class).getIntExtra("templeid", 0));
		clickRow(page, R.id.mlv_fashi_kaishi, 0);
		assertEquals(1, askedFor(page, KaishiListActivity.class).getIntExtra("fashiid", 0));
		clickRow(page, R.id.mlv_fashi_news, 0);
		assertEquals(1, askedFor(page, NewsDetailWebActivity.class).getIntExtra("newsid", 0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device, so that long lines wrap
	public void aLongMasterBioExpandsAndCollapses() {
		String bio = longBio();
		FaShiDetailActivity page = master(5);
		String collapsed = shownLines(page.findViewById(R.id.desc_collapse_tv));
		// The collapsed text must be a proper prefix of the bio: cut short, never altered.
		assertTrue(collapsed, bio.startsWith(collapsed) && collapsed.length() < bio.length());
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_show_all).getVisibility());
		click(page, R.id.tv_show_all);
		// Expanded, the box's lines plus the extra view's text must rebuild the bio exactly, with
		// nothing lost or doubled at the split.
		assertEquals(bio, shownLines(page.findViewById(R.id.desc_collapse_tv)) + text(page, R.id.tv_last_desc));
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_last_desc).getVisibility());
		click(page, R.id.tv_hide_all);
		// Collapsing gives back the same prefix as before, and the expand link returns.
		assertEquals(collapsed, shownLines(page.findViewById(R.id.desc_collapse_tv)));
		assertEquals(View.GONE, page.findViewById(R.id.ll_last_desc).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_show_all).getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aMasterBioOfManyShortLinesExpands() {
		// Twelve one-character lines joined by eleven newlines make only 23 characters, yet the
		// bio must still split by lines and rebuild whole.
		String bio = String.join("\n", Collections.nCopies(12, "佛"));
		head.addProperty(BIO, bio);
		FaShiDetailActivity page = master(5);
		click(page, R.id.tv_show_all);
		assertEquals(bio, shownLines(page.findViewById(R.id.desc_collapse_tv)) + text(page, R.id.tv_last_desc));
	}

	@Test
	public void masterPraiseFollowAndShare() {
		loginNewUser();
		FaShiDetailActivity page = master(2);
		// Counts are read before acting, as on the temple page.
		int praises = count(page, R.id.tv_dianzan_num), follows = count(page, R.id.tv_shoucang_num);
		click(page, R.id.rl_dianzan_num);
		assertEquals(praises + 1, count(page, R.id.tv_dianzan_num));
		assertTrue(related(":praise:leader:2"));

		// The follow button under the name and the follow counter act on the same relation.
		// Following by the button updates the counter icon, and unfollowing by the counter resets
		// the button.
		click(page, R.id.iv_guanzhu);
		assertEquals("关注成功!", toast());
		assertEquals(follows + 1, count(page, R.id.tv_shoucang_num));
		assertEquals(R.drawable.yiguanzhu, background(page.findViewById(R.id.iv_guanzhu)));
		assertEquals(R.drawable.icon_person_guanzhu_yi, background(page.findViewById(R.id.iv_shoucang)));
		click(page, R.id.rl_shoucang_num);
		assertEquals("取消关注成功!", toast());
		assertEquals(R.drawable.guanzhu, background(page.findViewById(R.id.iv_guanzhu)));
		assertFalse(related(":follow:leader:2"));

		// The shared title is master 2's name.
		shares(page, R.id.ll_qq, SHARE_MEDIA.QQ, "释常觉");
	}

	@Test
	public void collegePageShowsHeadMastersNewsAndActs() {
		// The long bio is given to master 5, who heads college 6, so the college page shows the
		// expand control that the text check expects.
		longBio();
		loginNewUser();
		FoxueyuanDetailActivity page = start(FoxueyuanDetailActivity.class, new Intent().putExtra("templeid", 6));
		String shown = screenText(page);
		for (String s : new String[] { "西湖佛学院", "院长", "释圆照", "释法源", "教务长", "西湖佛学院开学典礼", "展开" })
			assertTrue(s + " in " + shown, shown.contains(s));
		// The same control toggles between expand and collapse, and its label changes to match.
		click(page, R.id.desc_op_tv);
		assertEquals("收起", text(page, R.id.desc_op_tv));

		int praises = count(page, R.id.tv_dianzan_num);
		click(page, R.id.rl_dianzan_num);
		assertEquals(praises + 1, count(page, R.id.tv_dianzan_num));
		assertTrue(related(":praise:temple:6"));
		click(page, R.id.rl_shoucang_num);
		assertTrue(related(":follow:temple:6"));
		click(page, R.id.rl_shoucang_num);
		assertFalse(related(":follow:temple:6"));
		// The college shares under its own name.
		shares(page, R.id.ll_we_zone, SHARE_MEDIA.WEIXIN_CIRCLE, "西湖佛学院");

		// For college 6, the head is 5, the first master is 6, news row 0 is article 5, and
		// comments carry the college flag.
		opensHeadMasterNewsAndComments(page, R.id.ll_yuanzhang, 5, 6, 0, 5, true);
	}
}
