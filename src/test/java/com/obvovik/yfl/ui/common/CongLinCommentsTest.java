package com.obvovik.yfl.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.config.BasicSetting;
import com.obvovik.yfl.widet.common.listview.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import example.backend.BackendServer;

/** The comment thread of a temple or a college (CommentListActivity). */
public class CongLinCommentsTest extends AppTestCase {

	private static long stored(int templeid) {
		return BackendServer.store().comments.stream()
				.filter(c -> c.get("commenthostid").getAsInt() == templeid && c.get("target").getAsString().equals("temple")).count();
	}

	private static String content(XListView list, int position) {
		BaseAdapter rows = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		return ((TextView) rows.getView(position, null, list).findViewById(R.id.tv_content)).getText().toString();
	}

	private static int rows(XListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void templeCommentsPageAndANewCommentIsListedFirst() {
		String name = loginNewUser();
		int me = BasicSetting.getInstance(RuntimeEnvironment.getApplication()).getAccountid();
		for (int i = 1; i <= 10; i++)
			backend("common/insertCommentTemple", "accountid", me, "templeid", 5, "content", "第" + i + "次礼佛");
		CommentListActivity page = start(CommentListActivity.class,
				new Intent().putExtra("templeid", 5).putExtra("isFoxueYuan", false));
		XListView list = (XListView) page.findViewById(R.id.lv_comment_list);
		assertEquals(10, rows(list));
		assertEquals("第10次礼佛", content(list, 0));
		click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
		assertEquals(Math.min(20, stored(5)), rows(list));

		writeComment(page, "白云寺石刻庄严，值得一游");
		assertEquals("评论成功！", toast());
		assertEquals("白云寺石刻庄严，值得一游", content(list, 0));
		BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(name, ((TextView) adapter.getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void collegeCommentsTakeANewOneAndABlankOneIsNotSent() {
		loginNewUser();
		CommentListActivity page = start(CommentListActivity.class,
				new Intent().putExtra("templeid", 7).putExtra("isFoxueYuan", true));
		XListView list = (XListView) page.findViewById(R.id.lv_comment_list);
		long before = stored(7);
		PopupWindow pop = writeComment(page, "   ");
		assertEquals(before, stored(7));
		assertTrue(pop.isShowing());

		((TextView) pop.getContentView().findViewById(R.id.et_comment)).setText("愿来此求学");
		click(pop.getContentView().findViewById(R.id.iv_confirm));
		assertEquals(before + 1, stored(7));
		assertEquals("愿来此求学", content(list, 0));
	}
}
