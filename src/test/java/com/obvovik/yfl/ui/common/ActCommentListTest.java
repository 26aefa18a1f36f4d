/*
 * Tests an event's comment thread. Comments are seeded through the backend, and the list is
 * checked for the first page, footer paging, refresh and a new comment shown at the top. The
 * second test covers the login redirect and a blank comment that is never sent.
 */
package com.obvovik.yfl.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.PopupWindow;

import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.ui.base.login.LoginActivity;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.widet.common.listview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** An event's comment thread (opened from the event pages with actType 1). */
public class ActCommentListTest extends AppTestCase {

	/**
	 * A bare activity serves as the caller for goActCommentList with actType 1. The comment page
	 * it starts is returned.
	 */
	private static ActCommentListActivity open(int activtyid) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.goActCommentList(from, activtyid, 1);
		return next(from);
	}

	@Test
	public void commentsPageRefreshAndTakeANewOne() {
		String name = loginNewUser();
		int me = me().getAccountid();
		// Ten seeded comments fill the first page exactly, so the footer has a next page to fetch.
		for (int i = 1; i <= 10; i++) {
			backend("common/insertCommentChanxiu", "accountid", me, "activtyid", 4, "content", "第" + i + "次朝山随喜");
		}
		ActCommentListActivity page = open(4);
		XListView list = (XListView) page.findViewById(R.id.lv_comment_list);
		assertEquals(10, rows(list));
		// Comments are read from index 1 and come newest first, so the tenth seeded comment is on
		// top.
		assertEquals("第10次朝山随喜", text(row(list, 1), R.id.tv_content));
		click(row(list, list.getAdapter().getCount() - 1));
		// The footer click loads one more page. The expected count is capped at 20 because event 4
		// may already hold comments besides the ten seeded here.
		assertEquals(Math.min(20, comments("activity", 4)), rows(list));

		backend("common/insertCommentChanxiu", "accountid", me, "activtyid", 4, "content", "刷新后可见");
		// A comment inserted after loading appears only once the list refreshes.
		list.autoRefresh();
		settle();
		assertEquals("刷新后可见", text(row(list, 1), R.id.tv_content));

		writeComment(page, "随喜赞叹，愿往参学");
		assertEquals("评论成功！", toast());
		assertEquals("随喜赞叹，愿往参学", text(row(list, 1), R.id.tv_content));
		assertEquals(name, text(row(list, 1), R.id.tv_name));
	}

	@Test
	public void commentListAsksForLoginAndPostsNoBlankComment() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.goActCommentList(from, 3, 1);
		// When no one is logged in, the same call opens the login screen instead of the comments.
		askedFor(from, LoginActivity.class);

		loginNewUser();
		ActCommentListActivity page = open(3);
		long before = comments("activity", 3);
		// A blank comment leaves the count unchanged and shows no empty-content toast. The popup
		// stays open with a grey send button.
		PopupWindow pop = writeComment(page, "   ");
		assertEquals(before, comments("activity", 3));
		assertNotEquals("内容不能为空", toast());
		assertTrue(pop.isShowing());
		assertEquals(R.drawable.btn_fabiao_grey, background(pop.getContentView().findViewById(R.id.iv_confirm)));
	}
}
