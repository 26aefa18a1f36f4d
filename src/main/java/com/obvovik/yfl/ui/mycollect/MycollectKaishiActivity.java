/*
 * Shows the user's collected teachings as a paged XListView with refresh and load-more, voice
 * playback and live updates from the detail screen. onRefresh and onLoadMore set pageNum, onTask
 * sends it, and the reply is appended to monkApocalypseListVos, the list object shared with the
 * adapter. The adapter also gets the handler and can post message 10 with an audio path, which
 * starts, stops or switches playback in the single AudioHandler. onPause stops playback. A
 * receiver registered on first resume copies counts and flags sent by the detail screen onto
 * matching rows.
 */
package com.obvovik.yfl.ui.mycollect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.common.Adapter_KaishiList;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.kaishi.MonListVo;
import com.obvovik.yfl.entity.vo.kaishi.MonkApocalypseListVo;
import com.obvovik.yfl.utils.AudioHandler;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.common.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MycollectKaishiActivity extends BaseActivity implements XListView.IXListViewListener {

	@Override
	public int setLayoutId() {
		return R.layout.activity_mycollect_kaishi;
	}

	private RelativeLayout tvback;
	private TextView titletext;
	private XListView lv_mycollect_kaishis;

	private Adapter_KaishiList adapter_KaishiList;

	private int pageSize = 10;
	private int pageNum = 1;

	// 语音处理类
	private AudioHandler audioHandler = new AudioHandler();

	/**
	 * Shared with the adapter and the item click; the receiver edits its rows in place.
	 */
	List<MonkApocalypseListVo> monkApocalypseListVos = new ArrayList<MonkApocalypseListVo>();

	@Override
	public void initView() {
		tvback = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("收藏的开示");
		lv_mycollect_kaishis = initXlistView(R.id.lv_mycollect_kaishis);
		setXlistView(lv_mycollect_kaishis, true, true, true);
		lv_mycollect_kaishis.setXListViewListener(this);

		// Passing the handler lets each row post message 10 to request playback of its audio.
		adapter_KaishiList = new Adapter_KaishiList(mContext, monkApocalypseListVos, handler);
		lv_mycollect_kaishis.setAdapter(adapter_KaishiList);

		doHandlerTask(TaskId.usercenter_getCollectMonkApocalypses);
	}

	@Override
	public void initViewAfter() {
	}

	@Override
	public void setViewAction() {
		tvback.setOnClickListener(this);
		lv_mycollect_kaishis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are offset by one from the data list, e.g. position 1 opens row 0.
				IntentUtils.goKaishiDetail(mContext, monkApocalypseListVos.get(position - 1).apocalypseid);
			}
		});
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		if (taskId == TaskId.usercenter_getCollectMonkApocalypses) {
			Utils.showProgressDialog(mContext, "请稍候", "正在获取收藏列表");
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... objects) throws Exception {
		String result = null;
		if (taskId == TaskId.usercenter_getCollectMonkApocalypses) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("accountid", getAccountid());
				jsonObject.put("pageIndex", pageNum);
				jsonObject.put("pageSize", pageSize);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = netAide.postData(jsonObject, "usercenter/getCollectMonkApocalypses");
		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		Utils.dismissDialog();
		String jsonResult = (String) result;
		if (!StringUtils.isEmpty(jsonResult)) {
			if (taskId == TaskId.usercenter_getCollectMonkApocalypses) {
				initKaishiList(jsonResult);
			}
		} else {
			if (taskId == TaskId.usercenter_getCollectMonkApocalypses && pageNum > 1) {
				// Undoes the load-more increment so the same page is asked for again; page 1 is
				// never lowered.
				pageNum--;
			}
			ToastUtil.showShortToast(mContext, "获取收藏失败，请检查网络后重试！");
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
		Utils.dismissDialog();
		if (taskId == TaskId.usercenter_getCollectMonkApocalypses && pageNum > 1) {
			pageNum--;
		}
		ToastUtil.showShortToast(mContext, "获取收藏失败，请检查网络后重试！");
	}

	public void initKaishiList(String jsonResult) {
		if (ToastUtil.checkJsonForToast(jsonResult, true, mContext)) {
			String dataStr = Utils.getJsonData(jsonResult);
			if (!StringUtils.isEmpty(dataStr)) {
				MonListVo monListVo = Utils.beanfromJson(dataStr, MonListVo.class);
				if (monListVo != null && Utils.isListNotEmpty(monListVo.lists)) {
					if (pageNum == 1) {
						// Clearing only on page 1 means later pages add to the rows already shown.
						adapter_KaishiList.clearData();
					}
					monkApocalypseListVos.addAll(monListVo.lists);
					adapter_KaishiList.setData(monkApocalypseListVos);

					// The page just returned is passed so load-more visibility follows that page.
					Utils.setLoadMoreVisible(lv_mycollect_kaishis, monListVo.lists);
				} else {
					// An empty page turns off load-more. On page 1 the rows already shown are
					// cleared.
					if (pageNum == 1) {
						adapter_KaishiList.clearData();
						adapter_KaishiList.setData(monkApocalypseListVos);
					}
					lv_mycollect_kaishis.setPullLoadEnable(false);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				this.finish();
				break;
      default:
        break;
		}
	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		doHandlerTask(TaskId.usercenter_getCollectMonkApocalypses);
		// onLoad runs as soon as the request starts, before its reply arrives.
		onLoad(lv_mycollect_kaishis);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request and is rolled back if the request fails.
		pageNum++;
		doHandlerTask(TaskId.usercenter_getCollectMonkApocalypses);
		onLoad(lv_mycollect_kaishis);
	}

	/**
	 * Keeps rows in step with changes made on the detail screen, without a new request.
	 */
	public class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("com.obvovik.yfl.ui.common.kaishi.KaishiDetailActivity")) {
				MonkApocalypseListVo getmonkApocalypseListVo = (MonkApocalypseListVo) intent.getSerializableExtra("monkApocalypseListVo");
				// A broadcast without the serializable extra changes nothing.
				if (getmonkApocalypseListVo != null) {
					if (Utils.isListNotEmpty(monkApocalypseListVos)) {
						for (MonkApocalypseListVo monkApocalypseListVo : monkApocalypseListVos) {
							// The loop does not stop at the first match, so every row with the
							// same id gets the new values.
							if (monkApocalypseListVo.apocalypseid == getmonkApocalypseListVo.apocalypseid) {
								monkApocalypseListVo.praisenum = getmonkApocalypseListVo.praisenum;
								monkApocalypseListVo.collectionnum = getmonkApocalypseListVo.collectionnum;
								monkApocalypseListVo.commentnum = getmonkApocalypseListVo.commentnum;
								monkApocalypseListVo.ispraise = getmonkApocalypseListVo.ispraise;
								monkApocalypseListVo.iscollection = getmonkApocalypseListVo.iscollection;
								monkApocalypseListVo.leaderisfollow = getmonkApocalypseListVo.leaderisfollow;
							}
						}
						// The adapter is notified once after all matching rows are updated.
						adapter_KaishiList.notifyDataSetChanged();
					}
				}
			}
		}
	}

	private UpdateReceiver updateReceiver;

	@Override
	protected void onResume() {
		super.onResume();

		// 注册广播接收器
		IntentFilter intentFilter = new IntentFilter("com.obvovik.yfl.ui.common.kaishi.KaishiDetailActivity");
		// onResume runs on each return to the screen; the null check registers the receiver only
		// once per instance.
		if (updateReceiver == null) {
			updateReceiver = new UpdateReceiver();
			registerReceiver(updateReceiver, intentFilter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering only here keeps the receiver active while this screen is paused, so
		// updates sent while the detail screen is in front still arrive.
		if (updateReceiver != null) {
			// 注销广播接收器
			mContext.unregisterReceiver(updateReceiver);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 停止播放
		audioHandler.stopPlaying();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 10: // 语音回调
					final String playPath = (String) msg.obj;

					// Tapping the item that is playing stops it, and tapping it again restarts it.
					// Tapping a different item stops the current one before the new path starts.
					if (audioHandler.playFilePath.equals(playPath)) {
						if (audioHandler.isPlaying) {
							audioHandler.stopPlaying();
						} else {
							audioHandler.startPlaying(playPath);
						}
					} else {
						if (audioHandler.isPlaying) {
							audioHandler.stopPlaying();
						}
						audioHandler.startPlaying(playPath);
					}
					break;

      default:
        break;
			}
		}
	};

}
