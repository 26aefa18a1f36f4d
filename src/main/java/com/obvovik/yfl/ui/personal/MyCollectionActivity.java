/*
 * Shows the user's collectionNewsCount, collectionMonkCount and collectionActivityCount and opens
 * the matching list screen from each row. initView starts a single task that posts the account id
 * to usercenter/getAllCollectionCount. onAfterTask passes a non-empty reply to initMycollect,
 * which parses it into mycollection and writes the three counts into their text views. Only then
 * does it make the three rows clickable. onClick reads mycollection, so it relies on that order:
 * before a successful parse, the rows have no click listener.
 */
package com.obvovik.yfl.ui.personal;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.account.Mycollection;
import com.obvovik.yfl.ui.mycollect.MycollectActActivity;
import com.obvovik.yfl.ui.mycollect.MycollectKaishiActivity;
import com.obvovik.yfl.ui.mycollect.MycollectNewsActivity;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionActivity extends BaseActivity {
	private RelativeLayout tvback;
	private TextView titletext;
	private RelativeLayout rl_faxun, rl_kaishi, rl_activity;
	private TextView tv_faxun_num, tv_kashi_num, tv_activity_num;
	/**
	 * Parsed counts. Set only by initMycollect and read by onClick for the three rows.
	 */
	private Mycollection mycollection;

	@Override
	public int setLayoutId() {
		return R.layout.activity_mycollection;
	}

	@Override
	public void initView() {
		tvback = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("我的收藏");
		rl_faxun = initRelative(R.id.rl_faxun);
		rl_kaishi = initRelative(R.id.rl_kaishi);
		rl_activity = initRelative(R.id.rl_activity);
		tv_faxun_num = initTv(R.id.tv_faxun_num);
		tv_kashi_num = initTv(R.id.tv_kashi_num);
		tv_activity_num = initTv(R.id.tv_activity_num);
		doHandlerTask(TaskId.usercenter_getAllCollectionCount);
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
		if (taskId == TaskId.usercenter_getAllCollectionCount) {
			Utils.showProgressDialog(mContext, "友情提示", "正在获取收藏列表...");
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		String result = null;
		// Other task ids return null, which onAfterTask reports with the failure toast.
		if (taskId == TaskId.usercenter_getAllCollectionCount) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("accountid", getAccountid());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = netAide.postData(jsonObject,
					"usercenter/getAllCollectionCount");
		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
			Object result) {
		Utils.dismissDialog();
		String jsonResult = (String) result;
		if (!StringUtils.isEmpty(jsonResult)) {
			if (taskId == TaskId.usercenter_getAllCollectionCount) {
				initMycollect(jsonResult);
			}
		} else {
			ToastUtil.showShortToast(mContext, "获取收藏列表失败，请检查网络连接");
		}
	}

	/**
	 * A thrown error and an empty reply show the same toast, and the count views are left
	 * unchanged.
	 */
	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {
		Utils.dismissDialog();
		ToastUtil.showShortToast(mContext, "获取收藏列表失败，请检查网络连接");
	}

	private void initMycollect(String jsonResult) {
		// A reply rejected by checkJsonForToast shows the failure toast. An accepted one that
		// yields no data or a null bean leaves the counts and listeners untouched.
		if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
			String dataStr = Utils.getJsonData(jsonResult);
			if (!StringUtils.isEmpty(dataStr)) {
				mycollection = Utils
						.beanfromJson(dataStr, Mycollection.class);
				if (mycollection != null) {
					// Appending an empty string turns each int count into text, so a count of 0
					// shows as "0".
					tv_faxun_num.setText(mycollection.collectionNewsCount + "");
					tv_kashi_num.setText(mycollection.collectionMonkCount + "");
					tv_activity_num.setText(mycollection.collectionActivityCount
							+ "");

					// Listeners are attached only after mycollection is set, because onClick
					// dereferences it for these rows.
					rl_faxun.setOnClickListener(this);
					rl_kaishi.setOnClickListener(this);
					rl_activity.setOnClickListener(this);
				}
			}
		} else {
			ToastUtil.showShortToast(mContext, "获取收藏列表失败，请检查网络连接");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_faxun:
			// A count of 0 or less shows a toast instead of opening the list screen. The same
			// check guards the other two rows.
			if (mycollection.collectionNewsCount > 0) {
				Utils.startActivity(mContext, MycollectNewsActivity.class);
			} else {
				ToastUtil.showShortToast(mContext, "您还没有收藏法讯！");
			}
			break;
		case R.id.rl_kaishi:
			if (mycollection.collectionMonkCount > 0) {
				Utils.startActivity(mContext, MycollectKaishiActivity.class);
			} else {
				ToastUtil.showShortToast(mContext, "您还没有收藏开示！");
			}
			break;
		case R.id.rl_activity:
			if (mycollection.collectionActivityCount > 0) {
				Utils.startActivity(mContext, MycollectActActivity.class);
			} else {
				ToastUtil.showShortToast(mContext, "您还没有收藏修行！");
			}
			break;

		default:
			break;
		}
	}

}
