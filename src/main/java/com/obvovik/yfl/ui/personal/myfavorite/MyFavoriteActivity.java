/*
 * Shows the signed-in account's follow counts in three categories and opens the follow list for
 * one of them. initView starts the task keyed by TaskId.usercenter_getAllFollowCount, and onTask
 * posts the accountid to the count endpoint. onAfterTask hands a non-empty response to
 * initMycollect, which parses it into myFollow, fills the three counters and only then attaches
 * the row click listeners. onClick checks the chosen count and passes followType 1, 2 or 3 to
 * MyFollowListActivity.
 */
package com.obvovik.yfl.ui.personal.myfavorite;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.account.MyFollow;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFavoriteActivity extends BaseActivity {

	private TextView titletext, tv_fashi_num, tv_siyuan_num,
			tv_jigou_num;
	private RelativeLayout tvback, rl_fashi, rl_siyuan, rl_jigou;
	/**
	 * Null until a response parses; the three rows get listeners only after it is assigned, so
	 * onClick never reads it while null.
	 */
	private MyFollow myFollow;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// A count of zero shows a toast instead of opening the list; the followType value must
		// match the cases in MyFollowListActivity.getFollowList.
		case R.id.rl_fashi:
			if(myFollow.followTempleLeaderCount>0) {
				Bundle bundle = new Bundle();
				bundle.putInt("followType", 1);
				Utils.startActivity(mContext, MyFollowListActivity.class,
						bundle);
			} else {
				ToastUtil.showShortToast(mContext, "您还没有关注法师！");
			}
			break;
		case R.id.rl_siyuan:
			if(myFollow.followTempleCount>0) {
				Bundle bundle = new Bundle();
				bundle.putInt("followType", 2);
				Utils.startActivity(mContext, MyFollowListActivity.class,
						bundle);
			} else {
				ToastUtil.showShortToast(mContext, "您还没有关注寺院！");
			}
			break;
		case R.id.rl_jigou:
			if(myFollow.followOtherTempleCount>0) {
				Bundle bundle = new Bundle();
				bundle.putInt("followType", 3);
				Utils.startActivity(mContext, MyFollowListActivity.class,
						bundle);
			} else {
				ToastUtil.showShortToast(mContext, "您还没有关注机构！");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public int setLayoutId() {
		return R.layout.activity_myfavorite;
	}

	@Override
	public void initView() {
		tvback = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("我的关注");

		rl_fashi = initRelative(R.id.rl_fashi);
		rl_siyuan = initRelative(R.id.rl_siyuan);
		rl_jigou = initRelative(R.id.rl_jigou);
		tv_fashi_num = initTv(R.id.tv_fashi_num);
		
		tv_siyuan_num = initTv(R.id.tv_siyuan_num);
	
		tv_jigou_num = initTv(R.id.tv_jigou_num);
		
		// The counters keep their layout text until this request returns.
		doHandlerTask(TaskId.usercenter_getAllFollowCount);
	}

	@Override
	public void initViewAfter() {
	}

	@Override
	public void setViewAction() {
		tvback.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		if (taskId == TaskId.usercenter_getAllFollowCount) {
			Utils.showProgressDialog(mContext, "友情提示", "正在获取关注列表...");
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params)
			throws Exception {
		// Stays null for any task id other than the count request.
		String result = null;
		if (taskId == TaskId.usercenter_getAllFollowCount) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("accountid", getAccountid());
			} catch (JSONException e) {
				// If the put fails, the request is still posted without the accountid.
				e.printStackTrace();
			}
			result = netAide.postData(jsonObject,
					"usercenter/getAllFollowCount");
		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
			Object result) {
		// The dialog is dismissed for every task id, whatever the result.
		Utils.dismissDialog();
		String jsonResult = (String) result;
		// A null or empty response is treated as a network failure.
		if (!StringUtils.isEmpty(jsonResult)) {
			if (taskId == TaskId.usercenter_getAllFollowCount) {
				initMycollect(jsonResult);
			}
		} else {
			ToastUtil.showShortToast(mContext, "获取关注列表失败，请检查网络连接");
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {
		Utils.dismissDialog();
		ToastUtil.showShortToast(mContext, "获取关注列表失败，请检查网络连接");
	}

	private void initMycollect(String jsonResult) {
		// When the check fails, a failure toast is shown and nothing is parsed.
		if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
			String dataStr = Utils.getJsonData(jsonResult);
			if (!StringUtils.isEmpty(dataStr)) {
				myFollow = Utils.beanfromJson(dataStr, MyFollow.class);
				// If parsing yields null, no toast appears and the rows stay unclickable.
				if(myFollow!=null) {
					
					// Concatenating with an empty string turns the count into text, so 3 shows as
					// "3".
					tv_fashi_num.setText(myFollow.followTempleLeaderCount+"");
					tv_siyuan_num.setText(myFollow.followTempleCount+"");
					tv_jigou_num.setText(myFollow.followOtherTempleCount+"");
					
					rl_fashi.setOnClickListener(this);
					rl_siyuan.setOnClickListener(this);
					rl_jigou.setOnClickListener(this);
				}
			}
		} else {
			ToastUtil.showShortToast(mContext, "获取关注列表失败，请检查网络连接");
		}
	}

}
