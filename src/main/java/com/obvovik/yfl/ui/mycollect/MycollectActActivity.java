/*
 * Shows the user's collected practice activities as a paged list, with pull-down refresh and
 * pull-up load-more. The refresh listeners set pageNum, and onTask sends it with pageSize, so the
 * page must be set before each doHandlerTask. Each reply is appended to templeActivityListApiVos,
 * the same list object given to the adapter and read by item clicks. Handler messages 2 and 3 end
 * the header and footer animations. Each message is sent when data arrives and again two seconds
 * after the request starts.
 */
package com.obvovik.yfl.ui.mycollect;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.xiuxing.Adapter_Chanxiu;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.activity.TemApiListVo;
import com.obvovik.yfl.entity.vo.activity.TempleActivityListApiVo;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.common.listview.MyListView;
import com.obvovik.yfl.widet.common.listview.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MycollectActActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	@Override
	public int setLayoutId() {
		return R.layout.activity_mycollect_act;
	}

	private RelativeLayout tvback;
	private TextView titletext;
	private PullToRefreshView refresh_ll;
	private MyListView mlv_act;
	private Adapter_Chanxiu adapter_Chanxiu;

	/**
	 * Shared with the adapter and the item-click lookup; new rows are appended here, and on page 1
	 * the adapter's clearData runs first.
	 */
	List<TempleActivityListApiVo> templeActivityListApiVos = new ArrayList<TempleActivityListApiVo>();

	private int pageSize = 10;
	private int pageNum = 1;

	@Override
	public void initView() {
		tvback = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("收藏的修行");
		refresh_ll = initPullToRefreshView(R.id.refresh_ll);
		mlv_act = initMyListView(R.id.mlv_act);

		adapter_Chanxiu = new Adapter_Chanxiu(mContext, templeActivityListApiVos, true);
		mlv_act.setAdapter(adapter_Chanxiu);

		refresh_ll.setOnHeaderRefreshListener(this);
		refresh_ll.setOnFooterRefreshListener(this);
		// Enabling the footer and then removing it keeps it hidden until onFooterRefresh adds it
		// back.
		refresh_ll.setAddFootView(true);
		refresh_ll.removeFooterView();

		// Loads page 1 as soon as the screen opens.
		doHandlerTask(TaskId.usercenter_getCollectionActivtyList);
	}

	@Override
	public void initViewAfter() {
	}

	@Override
	public void setViewAction() {
		tvback.setOnClickListener(this);
		mlv_act.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position indexes the data list directly, with no offset.
				IntentUtils.goXiuxingDetail(mContext, templeActivityListApiVos.get(position).activtyid, templeActivityListApiVos.get(position).activtytype);
			}
		});
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		if (taskId == TaskId.usercenter_getCollectionActivtyList) {

		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... objects) throws Exception {
		String result = null;
		if (taskId == TaskId.usercenter_getCollectionActivtyList) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("accountid", getAccountid());
				// Pages count from 1, so page 1 asks for rows 1 to 10 with pageSize 10.
				jsonObject.put("pageIndex", pageNum);
				jsonObject.put("pageSize", pageSize);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = netAide.postData(jsonObject, "usercenter/getCollectionActivtyList");
		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		String jsonResult = (String) result;
		if (!StringUtils.isEmpty(jsonResult)) {
			if (taskId == TaskId.usercenter_getCollectionActivtyList) {
				initChanXiuLists(jsonResult);
			}
		} else {
			// Undoes the increment made by load-more, e.g. a failed page 3 leaves pageNum at 2, so
			// the next pull asks for page 3 again; page 1 is never lowered.
			if (taskId == TaskId.usercenter_getCollectionActivtyList && pageNum > 1) {
				pageNum -= 1;
			}
			ToastUtil.showShortToast(mContext, "获取收藏失败，请检查网络后重试！");
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
		if (taskId == TaskId.usercenter_getCollectionActivtyList && pageNum > 1) {
			pageNum -= 1;
		}
		ToastUtil.showShortToast(mContext, "获取收藏失败，请检查网络后重试！");
	}

	private void initChanXiuLists(String jsonResult) {
		if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
			String dataStr = Utils.getJsonData(jsonResult);
			if (!StringUtils.isEmpty(dataStr)) {
				TemApiListVo temApiListVo = Utils.beanfromJson(dataStr, TemApiListVo.class);
				// An empty page 1 clears the old rows. An empty later page changes nothing, and the
				// raised pageNum is not rolled back.
				if (temApiListVo != null && Utils.isListNotEmpty(temApiListVo.lists)) {
					if (pageNum == 1) {
						adapter_Chanxiu.clearData();
						// Ends the header animation now instead of waiting for the delayed
						// message.
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
					}

					templeActivityListApiVos.addAll(temApiListVo.lists);
					adapter_Chanxiu.setData(templeActivityListApiVos);
				} else if (temApiListVo != null && pageNum == 1) {
					adapter_Chanxiu.clearData();
					adapter_Chanxiu.setData(templeActivityListApiVos);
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

	/**
	 * Message 2 closes the header refresh; message 3 closes the footer refresh and hides the
	 * footer again.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					refresh_ll.onHeaderRefreshComplete();
					break;
				case 3:
					refresh_ll.onFooterRefreshComplete();
					refresh_ll.removeFooterView();
					break;
      default:
        break;
			}
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is advanced before the request and stepped back if the request fails.
		pageNum += 1;
		// The footer is shown only while a load-more request runs; message 3 removes it.
		refresh_ll.addFooterView();
		doHandlerTask(TaskId.usercenter_getCollectionActivtyList);
		// Closes the footer after two seconds even if no reply has come.
		handler.sendEmptyMessageDelayed(3, 2000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A refresh restarts from page 1; the old rows are only cleared when the reply arrives.
		pageNum = 1;
		doHandlerTask(TaskId.usercenter_getCollectionActivtyList);
		handler.sendEmptyMessageDelayed(2, 2000);
	}

}
