/*
 * Opens the news article screens and checks praise, collect, comment, share and report against the
 * backend store. Web articles are opened through the intent IntentUtils builds; the statue article
 * is started directly as NewsDetailActivity. openWeb captures the intent IntentUtils sends through
 * the application and starts NewsDetailWebActivity with it, so the extras IntentUtils sets are
 * part of what is tested. count totals the store's relation strings of one kind for one article.
 * The web tests also check the URL the page's WebView loads and whether the comment row is shown
 * for that kind of article.
 */
package com.obvovik.yfl.ui.faxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.ui.base.login.LoginActivity;
import com.obvovik.yfl.utils.IntentUtils;
import com.umeng.socialize.SocialShare;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import example.backend.BackendServer;

/** The article screens: counters and flags, praise, collect, comment, share, report, login first. */
public class NewsArticleTest extends AppTestCase {
	/** Opens an article with the intent IntentUtils builds (goZaoxiangDetail for a statue project). */
	private static NewsDetailWebActivity openWeb(int newsid, boolean zaoxiang) {
		// IntentUtils starts the screen from the application context, and the application's shadow
		// records that intent instead of opening anything.
		if (zaoxiang)
			IntentUtils.goZaoxiangDetail(RuntimeEnvironment.getApplication(), newsid);
		else
			IntentUtils.goNewsDetail(RuntimeEnvironment.getApplication(), newsid);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return start(NewsDetailWebActivity.class, intent);
	}

	private static int count(String kind, int newsid) {
		// Relation strings end in ":kind:news:id", one per account. For example, "7:praise:news:2"
		// counts for count("praise", 2).
		int n = 0;
		for (String r : BackendServer.store().relations)
			n += r.endsWith(":" + kind + ":news:" + newsid) ? 1 : 0;
		return n;
	}

	@Test
	public void newsArticlePraisesAndCollectsThenUncollects() {
		loginNewUser();
		int praised = count("praise", 2);
		NewsDetailWebActivity article = openWeb(2, false);
		// The page places its WebView as the first child of rl_webview.
		WebView web = (WebView) ((ViewGroup) article.findViewById(R.id.rl_webview)).getChildAt(0);
		assertEquals("http://www.portal.example/portal/news/getMobileNewsDetail/2", shadowOf(web).getLastLoadedUrl());
		// A plain news article hides the comment row, while the statue page below shows it.
		assertEquals(View.GONE, article.findViewById(R.id.rl_ping_num).getVisibility());

		click(article, R.id.rl_dianzan_num);
		assertEquals("赞叹成功!", toast());
		// The label shows the store's praise total after this praise, one more than counted
		// before.
		assertEquals(String.valueOf(praised + 1), text(article, R.id.tv_dianzan_num));
		assertTrue(related(":praise:news:2"));

		int collected = count("collect", 2);
		click(article, R.id.rl_shoucang_num);
		assertEquals("收藏成功!", toast());
		assertEquals(String.valueOf(collected + 1), text(article, R.id.tv_shoucang_num));
		click(article, R.id.rl_shoucang_num);
		// A second collect tap removes the collection, and the relation must be gone from the
		// store.
		assertEquals("取消收藏!", toast());
		assertFalse(related(":collect:news:2"));

		// A volume key must not close the article.
		article.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(article.isFinishing());
	}

	@Test
	public void newsArticleSharesAndReports() {
		loginNewUser();
		NewsDetailWebActivity article = openWeb(3, false);
		click(article, R.id.button_right);
		click(popup(R.id.ll_we_chat));
		SocialShare share = SocialShare.getLast();
		assertEquals(SHARE_MEDIA.WEIXIN, share.platform);
		assertEquals("嵩阳古寺禅武文化交流", share.title);
		// The share carries the same URL the WebView loaded for article 3.
		assertEquals("http://www.portal.example/portal/news/getMobileNewsDetail/3", share.targetUrl);
		assertEquals("分享成功", toast());

		click(article, R.id.button_right);
		click(popup(R.id.ll_jubao));
		// btn_xujia is the report reason whose text is stored as the report content.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_xujia));
		assertEquals("举报成功", toast());
		List<JsonObject> reports = BackendServer.store().reports;
		// A new report is appended, so the last entry is the one just sent.
		JsonObject report = reports.get(reports.size() - 1);
		assertEquals(3, report.get("hostid").getAsInt());
		assertEquals("虚假消息", report.get("content").getAsString());
	}

	@Test
	public void statueArticleAsksForLoginThenReloadsAndTakesAComment() {
		String name = newAccount("secret123");
		// A collect relation is seeded for the account before login, so the reload after login
		// must show the collected icon.
		BackendServer.store().relations.add(account(name).get("accountid").getAsInt() + ":collect:news:6");
		Intent intent = new Intent().putExtra("newsid", 6).putExtra("isZaoxiang", true);
		NewsDetailActivity article = start(NewsDetailActivity.class, intent);
		assertEquals("南山寺大殿佛像修缮", text(article, R.id.tv_newstitlerowsone));
		assertTrue(text(article, R.id.tv_newscontent).contains("三世佛像年久失修"));

		click(article, R.id.rl_ping_num);
		// The comment tap by a logged-out user asks for login for a result instead of opening the
		// comment popup.
		ShadowActivity.IntentForResult asked = shadowOf(article).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals(100, asked.requestCode);
		login(name, "secret123");
		// Hands the result back as the login screen would, then settles so the page's reload
		// finishes before the icon is read.
		shadowOf(article).receiveResult(asked.intent, Activity.RESULT_OK, null);
		settle();
		assertEquals(R.drawable.icon_shoucang_yi, background(article.findViewById(R.id.iv_shoucang)));

		// The size before commenting is the index where the new comment will land.
		int comments = BackendServer.store().comments.size();
		click(article, R.id.rl_ping_num);
		// Confirming an empty comment is refused, with a toast.
		click(popup(R.id.iv_confirm));
		assertEquals("评论内容不能为空!", toast());
		sendInPopup("随喜功德");
		assertEquals("评论成功", toast());
		JsonObject comment = BackendServer.store().comments.get(comments);
		assertEquals("随喜功德", comment.get("commentcontent").getAsString());
		assertEquals(6, comment.get("commenthostid").getAsInt());
	}

	@Test
	public void statueProjectPageKeepsItsCountWhenTheServerRefusesAPraise() {
		loginNewUser();
		NewsDetailWebActivity article = openWeb(7, true);
		WebView web = (WebView) ((ViewGroup) article.findViewById(R.id.rl_webview)).getChildAt(0);
		assertEquals("http://www.portal.example/portal/news/getMobileRepairDetail/7", shadowOf(web).getLastLoadedUrl());
		// The statue project page loads the repair URL and shows the comment row.
		assertEquals(View.VISIBLE, article.findViewById(R.id.rl_ping_num).getVisibility());
		String shown = text(article, R.id.tv_dianzan_num);
		// Praised meanwhile on another device.
		BackendServer.store().relations.add(me().getAccountid() + ":praise:news:7");
		click(article, R.id.rl_dianzan_num);
		assertEquals("您已赞叹过了", toast());
		// The refused praise leaves the label exactly as it was shown.
		assertEquals(shown, text(article, R.id.tv_dianzan_num));
	}
}
