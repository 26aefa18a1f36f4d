/*
 * Tests the comment thread of a temple and of a college, which share CommentListActivity. The
 * isFoxueYuan extra chooses between them, and both count under the temple target for their
 * templeid. Seeding, paging, a new comment on top and a blank comment that is never sent are each
 * checked.
 */
package com.obvovik.yfl.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupWindow;

import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.widet.common.listview.XListView;

import org.junit.Test;

/** The comment thread of a temple or a college (CommentListActivity). */
public class CongLinCommentsTest extends AppTestCase {

	@Test
	public void templeCommentsPageAndANewCommentIsListedFirst() {
		String name = loginNewUser();
		int me = me().getAccountid();
		for (int i = 1; i <= 10; i++)
			backend("common/insertCommentTemple", "accountid", me, "templeid", 5, "content", "第" + i + "次礼佛");
		CommentListActivity page = start(CommentListActivity.class,
				new Intent().putExtra("templeid", 5).putExtra("isFoxueYuan", false));
		XListView list = (XListView) page.findViewById(R.id.lv_comment_list);
		assertEquals(10, rows(list));
		assertEquals("第10次礼佛", text(row(list, 1), R.id.tv_content));
		// Clicking the footer row loads a second page. The cap of 20 allows for comments temple 5
		// already had.
		click(row(list, list.getAdapter().getCount() - 1));
		assertEquals(Math.min(20, comments("temple", 5)), rows(list));

		writeComment(page, "白云寺石刻庄严，值得一游");
		assertEquals("评论成功！", toast());
		assertEquals("白云寺石刻庄严，值得一游", text(row(list, 1), R.id.tv_content));
		assertEquals(name, text(row(list, 1), R.id.tv_name));
	}

	@Test
	public void collegeCommentsTakeANewOneAndABlankOneIsNotSent() {
		loginNewUser();
		CommentListActivity page = start(CommentListActivity.class,
				new Intent().putExtra("templeid", 7).putExtra("isFoxueYuan", true));
		XListView list = (XListView) page.findViewById(R.id.lv_comment_list);
		long before = comments("temple", 7);
		PopupWindow pop = writeComment(page, "   ");
		assertEquals(before, comments("temple", 7));
		assertTrue(pop.isShowing());

		// The text is sent in the popup left open by the blank attempt. The count rises by exactly
		// one and the new comment is listed first.
		sendInPopup("愿来此求学");
		assertEquals(before + 1, comments("temple", 7));
		assertEquals("愿来此求学", text(row(list, 1), R.id.tv_content));
	}
}
