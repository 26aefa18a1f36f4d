package com.obvovik.yfl.ui.xiuxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.ui.base.login.LoginActivity;
import com.obvovik.yfl.ui.common.ActCommentListActivity;
import com.obvovik.yfl.ui.conglin.SiyuanDetailActivity;
import com.obvovik.yfl.utils.IntentUtils;
import com.umeng.socialize.SocialShare;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import example.backend.BackendServer;

/** The event pages: the web page the lists open, the native pages, and their login gates. */
public class XiuxingEventPageTest extends AppTestCase {

	/** The intent IntentUtils.goXiuxingDetail builds. */
	private static XiuxingDetailWebActivity openWeb(int activtyid, int activtytype) {
		Intent intent = new Intent();
		intent.putExtra("activtyid", activtyid);
		intent.putExtra("activtytype", activtytype);
		return start(XiuxingDetailWebActivity.class, intent);
	}

	/**
	 * Counts matching rows rather than testing for one, so a duplicate enrolment of the same
	 * account shows up as 2.
	 */
	private static long enrolments(int accountid, int activtyid) {
		return BackendServer.store().enrolments.stream()
				.filter(e -> e.get("accountid").getAsInt() == accountid && e.get("activtyid").getAsInt() == activtyid).count();
	}

	@Test
	public void webPageEnrolsPraisesCollectsSharesAndOpensComments() {
		loginNewUser();
		XiuxingDetailWebActivity web = openWeb(5, 3);
		assertEquals("法会详情", text(web, R.id.titletext));
		View join = web.findViewById(R.id.iv_baoming);
		assertEquals(View.VISIBLE, join.getVisibility());
		assertEquals(R.drawable.baoming, background(join));

		click(join);
		assertEquals("报名成功!", toast());
		assertEquals(R.drawable.yibaoming, background(join));
		assertEquals(1, enrolments(me().getAccountid(), 5));
		// A second tap on the web page's join button is expected to toast success again; the row
		// count is asserted only after the first tap.
		click(join);
		assertEquals("报名成功!", toast());

		click(web, R.id.rl_dianzan_num);
		assertTrue(related(":praise:activity:5"));
		assertEquals(R.drawable.icon_dianzan_yi, background(web.findViewById(R.id.iv_dianzan)));
		click(web, R.id.rl_shoucang_num);
		assertTrue(related(":collect:activity:5"));
		assertEquals(R.drawable.icon_shoucang_yi, background(web.findViewById(R.id.iv_shoucang)));
		click(web, R.id.rl_shoucang_num);
		assertEquals("取消收藏!", toast());
		assertFalse(related(":collect:activity:5"));
		assertEquals(R.drawable.icon_shoucang, background(web.findViewById(R.id.iv_shoucang)));

		// The share goes through the stubbed SocialShare, which records the last successful share,
		// so title and link can be read back without any network.
		click(web, R.id.button_right);
		click(popup(R.id.ll_we_chat));
		assertEquals("药师法会", SocialShare.getLast().title);
		assertTrue(SocialShare.getLast().targetUrl.endsWith("/getMobileTrainingDetail/5/2"));

		click(web, R.id.rl_ping_num);
		ActCommentListActivity comments = next(web);
		assertEquals(5, comments.getIntent().getIntExtra("activtyid", 0));
		assertEquals("评论列表", text(comments, R.id.titletext));
	}

	@Test
	public void loggedOutPageAsksForLoginFirstAndReloadsAfterIt() {
		String name = newAccount("secret123");
		XiuxingDetailWebActivity web = openWeb(3, 2);
		for (int id : new int[] { R.id.rl_dianzan_num, R.id.rl_shoucang_num, R.id.rl_ping_num }) {
			click(web, id);
			// Each gated control must start LoginActivity for a result with request code 100.
			ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
			assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
			assertEquals(100, asked.requestCode);
			// Also takes the plain started-activity record of the same login start, so that the
			// next loop pass and the later next(web) and askedFor calls see only newer starts.
			shadowOf(web).getNextStartedActivity();
		}
		// the native pages are gated by their openers
		IntentUtils.goChanXiuDetail(web, 1);
		askedFor(web, LoginActivity.class);
		click(web, R.id.iv_baoming);
		LoginActivity login = next(web);
		// this account enrolled elsewhere meanwhile: the page must show it after the login
		backend("activtyEnroll/insertActivtyEnroll", "accountid", account(name).get("accountid").getAsInt(), "actityid", 3);
		login(login, name, "secret123");
		returnTo(web, login);
		assertEquals(R.drawable.yibaoming, background(web.findViewById(R.id.iv_baoming)));

	}

	@Test
	public void nativePageShowsEventEnrolsPraisesCollectsAndOpensItsTemple() {
		loginNewUser();
		// A bare Activity serves only as the context that IntentUtils starts the native page from;
		// next(from) then picks up the page it started.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.goChanXiuDetail(from, 1);
		ChanXiuDetailActivity page = next(from);
		assertEquals("冬季七日禅修营", text(page, R.id.tv_activity_titlerowsone));
		assertEquals("浙江省杭州市西湖区南山路12号", text(page, R.id.tv_activity_location));
		assertEquals("时间:2027-01-03 17:00", text(page, R.id.tv_activity_all));
		// The count is shown with a "位" suffix: "3位" parses to 3, and after one enrolment the page
		// must show "4位".
		int before = Integer.parseInt(text(page, R.id.tv_activity_peoplenumber).replace("位", ""));
		assertEquals(R.drawable.baoming, background(page.findViewById(R.id.tv_activity_baoming)));

		click(page, R.id.tv_activity_baoming);
		assertEquals((before + 1) + "位", text(page, R.id.tv_activity_peoplenumber));
		assertEquals(R.drawable.yibaoming, background(page.findViewById(R.id.tv_activity_baoming)));
		assertEquals(1, enrolments(me().getAccountid(), 1));

		click(page, R.id.rl_dianzan_num);
		assertTrue(related(":praise:activity:1"));
		click(page, R.id.rl_shoucang_num);
		assertTrue(related(":collect:activity:1"));
		assertEquals(R.drawable.icon_shoucang_yi, background(page.findViewById(R.id.iv_shoucang)));

		click(page, R.id.tv_from_source);
		assertEquals(1, askedFor(page, SiyuanDetailActivity.class).getIntExtra("templeid", 0));
	}

	@Test
	public void closedOrRefusedEnrolmentIsNotShownAsEnrolled() {
		loginNewUser();
		XiuxingDetailWebActivity closed = openWeb(2, 1);
		// With activity 2 the web page is expected to hide the join button entirely instead of
		// showing it in another state.
		assertEquals(View.GONE, closed.findViewById(R.id.iv_baoming).getVisibility());

		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.goFahuiDetail(from, 6);
		FaHuiDetailActivity page = next(from);
		assertEquals(R.drawable.baoming, background(page.findViewById(R.id.tv_activity_baoming)));
		// Enrolls the user directly in the backend while the page still shows baoming, so the
		// click reaches Activities.enrol's "already enrolled" check, which comes before its
		// "closed" check; the page must then switch to baoming_noaccess and the store must still
		// hold exactly one row.
		backend("activtyEnroll/insertActivtyEnroll", "accountid", me().getAccountid(), "actityid", 6);
		click(page, R.id.tv_activity_baoming);
		assertEquals("您已报名该活动", toast());
		assertEquals(R.drawable.baoming_noaccess, background(page.findViewById(R.id.tv_activity_baoming)));
		assertEquals(1, enrolments(me().getAccountid(), 6));
	}
}
