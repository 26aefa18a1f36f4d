/*
 * Tests the wish detail screen, which is started with a supplicationid extra, against the
 * in-process BackendServer store. One test makes a wish through QiYuanWishesTest.makeWish and
 * takes its id from the store's last wish. It then fulfils the wish and makes a new one, both
 * through the send helper's pop-up. The other test opens an id the store lacks.
 */
package com.obvovik.yfl.ui.qifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.fragment.qifu.QiYuanWishesTest;

import org.junit.Test;

import java.util.List;

import example.backend.BackendServer;

/** A wish's page: its text and state, fulfilling the vow, a new wish. */
public class XinYuanDetailTest extends AppTestCase {

	@Test
	public void wishPageFulfilAndWishAgain() {
		loginNewUser();
		int me = me().getAccountid();
		QiYuanWishesTest.makeWish(me, 2, "愿考试顺利");
		List<JsonObject> wishes = BackendServer.store().wishes;
		// The new wish is the last entry, and its id is what the detail screen is opened with.
		int id = wishes.get(wishes.size() - 1).get("supplicationid").getAsInt();
		XinYuanDetailActivity detail = start(XinYuanDetailActivity.class, new Intent().putExtra("supplicationid", id));
		assertTrue(text(detail, R.id.tv_title).contains("阿弥陀佛"));
		assertEquals("愿考试顺利", text(detail, R.id.tv_content));
		// The fulfilment block is hidden while the vow is unfulfilled.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_end).getVisibility());

		send(detail, R.id.tv_huanyuan, "还愿", "感恩佛恩");
		assertEquals("还愿成功！", toast());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_end).getVisibility());
		assertEquals("感恩佛恩", text(detail, R.id.tv_end_content));
		// After fulfilling, the fulfil button is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.tv_huanyuan).getVisibility());

		send(detail, R.id.tv_xin_yiyuan, "祈愿", "愿再得福报");
		assertEquals("祈愿成功！", toast());
		// Reading the same list again finds the new wish at its end.
		JsonObject made = wishes.get(wishes.size() - 1);
		assertEquals("愿再得福报", made.get("supplicationcontent").getAsString());
		assertEquals(me, made.get("accountid").getAsInt());
	}

	@Test
	public void missingWishShowsTheServersMessage() {
		// Run without logging in; the toast shows the server's message for the unknown id.
		start(XinYuanDetailActivity.class, new Intent().putExtra("supplicationid", 99999));
		assertEquals("心愿不存在", toast());
	}

	/** Opens the pop-up with the button, checks its title and sends the text. */
	private static void send(XinYuanDetailActivity detail, int button, String title, String text) {
		click(detail, button);
		// The title tells which pop-up opened: 还愿 for fulfilling, 祈愿 for a new wish.
		assertEquals(title, text(popup().getContentView(), R.id.tv_send_title));
		sendInPopup(text);
	}
}
