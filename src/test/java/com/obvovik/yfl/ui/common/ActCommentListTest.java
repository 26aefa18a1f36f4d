package com.obvovik.yfl.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.config.BasicSetting;
import com.obvovik.yfl.ui.base.login.LoginActivity;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.widet.common.listview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import example.backend.BackendServer;

/** An event's comment thread (opened from the event pages with actType 1). */
public class ActCommentListTest extends AppTestCase {

	private static ActCommentListActivity open(int activtyid) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.goActCommentList(from, activtyid, 1);
		return next(from);
	}

	private static long stored(int activtyid) {
		return BackendServer.store().comments.stream()
				.filter(c -> c.get("commenthostid").getAsInt() == activtyid && c.get("target").getAsString().equals("activity")).count();
	}

	@Test
	public void commentsPageRefreshAndTakeANewOne() {
		String name = loginNewUser();
		int me = BasicSetting.getInstance(RuntimeEnvironment.getApplication()).getAccountid();
		for (int i = 1; i <= 10; i++) {
			backend("common/insertCommentChanxiu", "accountid", me, "activtyid", 4, "content", "第" + i + "次朝山随喜");
		}
		ActCommentListActivity page = open(4);
		XListView list = (XListView) page.findViewById(R.id.lv_comment_list);
		BaseAdapter rows = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(10, rows.getCount());
		assertEquals("第10次朝山随喜", ((TextView) rows.getView(0, null, list).findViewById(R.id.tv_content)).getText().toString());
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		settle();
		assertEquals(Math.min(20, stored(4)), rows.getCount());

		backend("common/insertCommentChanxiu", "accountid", me, "activtyid", 4, "content", "刷新后可见");
		list.autoRefresh();
		settle();
		assertEquals("刷新后可见", ((TextView) rows.getView(0, null, list).findViewById(R.id.tv_content)).getText().toString());

		writeComment(page, "随喜赞叹，愿往参学");
		assertEquals("评论成功！", toast());
		TextView row = (TextView) rows.getView(0, null, list).findViewById(R.id.tv_content);
		assertEquals("随喜赞叹，愿往参学", row.getText().toString());
		assertEquals(name, ((TextView) rows.getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void commentListAsksForLoginAndPostsNoBlankComment() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.goActCommentList(from, 3, 1);
		assertEquals(LoginActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());

		loginNewUser();
		ActCommentListActivity page = open(3);
		long before = stored(3);
		PopupWindow pop = writeComment(page, "   ");
		assertEquals(before, stored(3));
		assertNotEquals("内容不能为空", toast());
		assertTrue(pop.isShowing());
		assertEquals(R.drawable.btn_fabiao_grey,
				shadowOf(pop.getContentView().findViewById(R.id.iv_confirm).getBackground()).getCreatedFromResId());
	}
}
