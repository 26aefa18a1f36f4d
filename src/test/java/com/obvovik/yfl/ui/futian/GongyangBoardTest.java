/*
 * Walks the offering boards of a temple and a master. The flows cover starting a personal or group
 * offering from the send screen, opening a group's detail, sharing and joining it, and the form
 * checks on amounts and the group target. Each flow starts a board, takes the screen it opened
 * with next, acts there, and comes back with returnTo, after which the board shows the change. row
 * finds a list row by its text, page finds a fragment's view on the tabbed send screen, and last
 * reads the newest group the backend stored.
 */
package com.obvovik.yfl.ui.futian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvovik.yfl.AppTestCase;
import com.obvovik.yfl.R;
import com.obvovik.yfl.fragment.futian.gongyang.Fragment_SendGroupGongYang;
import com.obvovik.yfl.fragment.futian.gongyang.Fragment_SendPersonGongYang;
import com.umeng.socialize.SocialShare;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;

import example.backend.BackendServer;

/** The offering boards of a temple and a master, starting an offering, a group's detail and joining it. */
public class GongyangBoardTest extends AppTestCase {

	@Test
	public void templeBoardShowsTotalsAndGroupsAndTakesAPersonalOffering() {
		String user = loginNewUser();
		// The board is opened for temple 1 by its hostid extra.
		SiyuanGongyangActivity board = start(SiyuanGongyangActivity.class, new Intent().putExtra("hostid", 1));
		assertEquals("西湖慈云寺", text(board, R.id.tv_fashi_name));
		assertTrue(text(board, R.id.tv_group_num).startsWith("团体供养("));
		assertTrue(screenText(board).contains("慈云寺大殿供灯小组"));
		// Digits of a label such as "个人供养(2人)", taken before the offering.
		int persons = count(text(board, R.id.tv_person_num));

		click(board, R.id.iv_gongyang);
		SendGongyangActivity send = next(board);
		// The send screen holds personal and group pages, and the personal one is filled here.
		View person = page(send, Fragment_SendPersonGongYang.class);
		((TextView) person.findViewById(R.id.et_gongyang_money)).setText("50");
		((TextView) person.findViewById(R.id.et_gongyang_desc)).setText("随喜功德");
		click(person.findViewById(R.id.btn_confirm));
		assertEquals("供养成功", toast());
		returnTo(board, send);

		// One more person after this offering, in the label's "个人供养(N人)" form.
		assertEquals("个人供养(" + (persons + 1) + "人)", text(board, R.id.tv_person_num));
		// The user's row shows the amount, starting with 50 whatever decimals follow.
		assertTrue(text(row(board, R.id.mlv_siyuan_gongyang, user), R.id.tv_personal_money).startsWith("50"));
		// A personal offering is also stored as a group record owned by the user.
		JsonObject group = last(BackendServer.store().groups);
		assertEquals(me().getAccountid(), group.get("accountid").getAsInt());
	}

	@Test
	public void masterBoardStartsAGroupOffering() {
		String user = loginNewUser();
		FaShiGongyangActivity board = start(FaShiGongyangActivity.class, new Intent().putExtra("hostid", 2));
		assertEquals("释常觉", text(board, R.id.tv_fashi_name));
		assertEquals("灵泉禅寺", text(board, R.id.tv_fashi_temple));

		click(board, R.id.iv_gongyang);
		SendGroupGongyangActivity send = next(board);
		// The master board's send screen shows the group form inside rl_fragement. Target is 2000
		// and the starting amount is 100.
		fillGroup(send.findViewById(R.id.rl_fragement), "常觉法师护法小组", "2000", "100");
		assertEquals("供养成功", toast());
		returnTo(board, send);

		View row = row(board, R.id.mlv_fashi_gongyang, "常觉法师护法小组");
		assertEquals(user, text(row, R.id.tv_group_sendperson));
		// The starter is the group's only member so far.
		assertEquals("1人参加", text(row, R.id.tv_num_person));
		JsonObject group = last(BackendServer.store().groups);
		// A group started from the master board is stored with hosttype 2.
		assertEquals(2, group.get("hosttype").getAsInt());
		assertEquals(me().getAccountid(), group.get("accountid").getAsInt());
	}

	@Test
	public void groupDetailShowsProgressAndMembersAndJoiningChangesThem() {
		loginNewUser();
		SiyuanGongyangActivity board = start(SiyuanGongyangActivity.class, new Intent().putExtra("hostid", 1));
		click(row(board, R.id.mlv_siyuan_gongyang, "慈云寺大殿供灯小组").findViewById(R.id.ll_item));
		GongyangGroupDetailActivity detail = next(board);
		assertEquals("慈云寺大殿供灯小组", text(detail, R.id.tv_gongyang_name));
		assertEquals("共修供灯，光明遍照", text(detail, R.id.tv_gongyang_desc));
		assertEquals("3000.0元", text(detail, R.id.tv_total_money));
		// Digits of the member label, read before joining.
		int members = count(text(detail, R.id.tv_gongyang_num_person));
		// Progress is read before joining, so the check below can compare against it.
		int progress = ((SeekBar) detail.findViewById(R.id.numseekbar_gongyang_money)).getProgress();

		click(detail, R.id.button_right);
		// Cleared after the share bar opens but before a platform is picked, so only this pick is
		// recorded.
		SocialShare.clearLast();
		click(popup(R.id.ll_we_chat));
		assertEquals(SHARE_MEDIA.WEIXIN, SocialShare.getLast().platform);
		assertEquals("慈云寺大殿供灯小组", SocialShare.getLast().title);

		assertEquals("参加", text(detail, R.id.btn_canjia));
		click(detail, R.id.btn_canjia);
		TakeGongyangActivity take = next(detail);
		type(take, R.id.et_gongyang_money, "300");
		type(take, R.id.et_gongyang_desc, "愿灯光遍照");
		// The counter shows the note's length against its limit: the five characters of "愿灯光遍照"
		// give "5/40".
		assertEquals("5/40", text(take, R.id.tv_max_num));
		click(take, R.id.btn_confirm);
		assertEquals("供养成功", toast());
		returnTo(detail, take);
		returnTo(board, detail);

		View row = row(board, R.id.mlv_siyuan_gongyang, "慈云寺大殿供灯小组");
		assertEquals((members + 1) + "人参加", text(row, R.id.tv_num_person));
		click(row.findViewById(R.id.ll_item));
		detail = next(board);
		assertEquals((members + 1) + "人", text(detail, R.id.tv_gongyang_num_person));
		// 300 is 10% of the group's 3000.0 total, matching the bar's rise of 10.
		assertEquals(progress + 10, ((SeekBar) detail.findViewById(R.id.numseekbar_gongyang_money)).getProgress());
		assertTrue(screenText(detail).contains("愿灯光遍照"));
		// The join button's text changes once the user is a member.
		assertEquals("已参加", text(detail, R.id.btn_canjia));
	}

	@Test
	public void offeringFormsCheckTheirInputAndTheTargetLimit() {
		loginNewUser();
		SiyuanGongyangActivity board = start(SiyuanGongyangActivity.class, new Intent().putExtra("hostid", 2));
		click(board, R.id.iv_gongyang);
		SendGongyangActivity send = next(board);
		// Confirming with no amount is refused first.
		click(page(send, Fragment_SendPersonGongYang.class).findViewById(R.id.btn_confirm));
		assertEquals("请输入发起的供养金额!", toast());

		// The second tab switches the send screen to the group page.
		click(send, R.id.fragment_textView_myNews_tab2);
		View group = page(send, Fragment_SendGroupGongYang.class);
		// The group form is checked in this order: name, then empty target, then target range.
		fillGroup(group, "", "", "100");
		assertEquals("请输入小组名称!", toast());
		fillGroup(group, "护持僧众小组", "", "100");
		assertEquals("请输入目标金额（最大3000元）!", toast());
		fillGroup(group, "护持僧众小组", "5000", "100");
		assertEquals("目标金额应大于0且不超过3000元，且不小于发起金额", toast());
		// 30000000000 does not fit in an int, yet the form answers with the same range message.
		fillGroup(group, "护持僧众小组", "30000000000", "100");
		assertEquals("目标金额应大于0且不超过3000元，且不小于发起金额", toast());
		// Refused input keeps the send screen open.
		assertFalse(send.isFinishing());

		// A target of exactly 3000 is accepted.
		fillGroup(group, "护持僧众小组", "3000", "100");
		assertEquals("供养成功", toast());
		returnTo(board, send);
		assertTrue(screenText(board).contains("护持僧众小组"));
	}

	@Test
	public void joiningChecksTheAmountAndTheGroupTarget() {
		loginNewUser();
		// The join screen is opened directly for group 4 by its groupid extra.
		TakeGongyangActivity take = start(TakeGongyangActivity.class, new Intent().putExtra("groupid", 4));
		View confirm = take.findViewById(R.id.btn_confirm);
		refused(confirm, "请输入供养金额!");
		type(take, R.id.et_gongyang_money, "-5");
		refused(confirm, "输入的供养金额不能为负数!");
		type(take, R.id.et_gongyang_money, "3000");
		// 3000 exceeds what group 4's target still allows.
		refused(confirm, "超出小组目标金额");
	}

	@Test
	public void aGroupJoinedFromAMasterBoardRowShowsAsJoined() {
		loginNewUser();
		FaShiGongyangActivity board = start(FaShiGongyangActivity.class, new Intent().putExtra("hostid", 1));
		// Joining starts from the row's status icon, not from the row itself.
		click(row(board, R.id.mlv_fashi_gongyang, "慧明法师供养小组").findViewById(R.id.iv_canjia_status));
		TakeGongyangActivity take = next(board);
		type(take, R.id.et_gongyang_money, "10");
		click(take, R.id.btn_confirm);
		returnTo(board, take);

		View row = row(board, R.id.mlv_fashi_gongyang, "慧明法师供养小组");
		click(row.findViewById(R.id.iv_canjia_status));
		// Once the user has joined, the same icon starts nothing.
		assertNull(shadowOf(board).getNextStartedActivity());
		click(row.findViewById(R.id.ll_item));
		GongyangGroupDetailActivity detail = next(board);
		assertEquals("已参加", text(detail, R.id.btn_canjia));
	}

	private static void fillGroup(View form, String name, String target, String amount) {
		((TextView) form.findViewById(R.id.et_xiaozu_name)).setText(name);
		((TextView) form.findViewById(R.id.et_gongyang_max_money)).setText(target);
		((TextView) form.findViewById(R.id.et_gongyang_money)).setText(amount);
		((TextView) form.findViewById(R.id.et_gongyang_desc)).setText("共修");
		// Confirms the form after all four fields are set, including a fixed note.
		click(form.findViewById(R.id.btn_confirm));
	}

	/** The view of the send screen's page of this fragment class. */
	private static View page(FragmentActivity send, Class<? extends Fragment> page) {
		// getView is null until the fragment has created its view, so the send screen must already
		// be shown.
		return fragment(send.getSupportFragmentManager(), page).getView();
	}

	/** The list row that shows this text. */
	private static View row(Activity board, int listId, String text) {
		ViewGroup list = (ViewGroup) board.findViewById(listId);
		// Only rows that currently exist as children are searched, and the first row containing
		// the text wins.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (screenText(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		// A missing row fails the test and shows the whole list's text.
		throw new AssertionError(text + " not in " + screenText(list));
	}

	/** The number in a label such as "个人供养(2人)". */
	private static int count(String label) {
		// Strips every non-digit, so "个人供养(2人)" gives 2. A label with no digits throws
		// NumberFormatException.
		return Integer.parseInt(label.replaceAll("\\D", ""));
	}

	private static JsonObject last(java.util.List<JsonObject> list) {
		// Size and element are read under the store's monitor, so any code that synchronizes on
		// the store cannot change the list between the two reads. An empty list throws.
		synchronized (BackendServer.store()) {
			return list.get(list.size() - 1);
		}
	}
}
