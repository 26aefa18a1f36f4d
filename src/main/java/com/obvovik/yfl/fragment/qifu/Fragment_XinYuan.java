/*
 * Shows a paged list of wishes fetched from "supplication/getSupplicationList" and opens a wish's
 * detail screen when its row is tapped. Every reload goes through doHandlerTask with one task id:
 * onTask builds the request from pageNum and pageSize, and onAfterTask or onTaskError handles the
 * outcome. The page number is shared by all callers. A pull on the header, a login, a list-update
 * broadcast, and resuming or unhiding with an empty list all reset it to 1, while a pull on the
 * footer advances it. Parsed rows are appended to supplicationListVos, which is also what is
 * handed to the adapter and used for row clicks and the empty-state view.
 */
package com.obvovik.yfl.fragment.qifu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.qifu.Adapter_Xinyuan;
import com.obvovik.yfl.base.BaseFragment;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.activity.SuppListVo;
import com.obvovik.yfl.entity.vo.activity.SupplicationListVo;
import com.obvovik.yfl.ui.qifu.XinYuanDetailActivity;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.common.listview.MyListView;
import com.obvovik.yfl.widet.common.listview.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心愿界面
 */
public class Fragment_XinYuan extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private PullToRefreshView refresh_ll;
	private MyListView mlv_xinyuan;
	private LinearLayout ll_nodata;
	private UpdateReceiver updateReceiver;
	/**心愿列表的适配器*/
	private Adapter_Xinyuan adapter_Xinyuan;
	private Button btn_go_qiyuan;
	//心愿对象
	List<SupplicationListVo> supplicationListVos = new ArrayList<>();
	/**
	 * Rows asked for per request, sent as "pageSize".
	 */
	private int pageSize=10;/** 每页数目*/
	/**
	 * One-based page index, sent as "pageIndex"; 1 means the list is rebuilt from scratch,
	 * anything higher appends.
	 */
	private int pageNum=1;
	/**
	 * Message 2 ends the header refresh; message 3 ends the footer refresh and hides the footer.
	 * Both are sent once parsing finishes and again after 2000 ms, so the spinner also stops when
	 * no usable reply arrives.
	 */
	private Handler handler=new Handler(){
		@Override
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
	public int setLayoutId() {
		return R.layout.fragment_xinyuan;
	}

	@Override
	public void initView() {
		refresh_ll = initPullToRefreshView(R.id.refresh_ll);
		mlv_xinyuan=initMyListView(R.id.mlv_xinyuan);
		adapter_Xinyuan=new Adapter_Xinyuan(mContext, supplicationListVos);
		mlv_xinyuan.setAdapter(adapter_Xinyuan);
		refresh_ll.setOnHeaderRefreshListener(this);
		refresh_ll.setOnFooterRefreshListener(this);
		refresh_ll.setAddFootView(true);
		refresh_ll.removeFooterView();
		ll_nodata = initLinear(R.id.ll_nodata);
		btn_go_qiyuan=initBtn(R.id.btn_go_qiyuan);
		btn_go_qiyuan.setOnClickListener(this);
	}
	@Override
	public void initViewAfter() {
		isRegisterLoginReciver = true;
		setLoginSuccessListener(new LoginSuccessListener() {
			@Override
			public void loginSuccess() {
				pageNum=1;
				doHandlerTask(TaskId.supplication_getSupplicationList);
			}
		});
	}
	@Override
	public void setViewAction() {
		mlv_xinyuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle=new Bundle();
				// The click position is used directly as an index into supplicationListVos, so the
				// list must stay in the same order as the adapter rows.
				bundle.putInt("supplicationid", supplicationListVos.get(position).supplicationid);
				Utils.startActivity(mContext, XinYuanDetailActivity.class, bundle);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_qiyuan://前往祈愿
			// Sends a broadcast with this action and nothing more; any receiver registered for it
			// decides what happens.
			Intent broadcastIntent = new Intent("com.obvovik.yfl.fragment.Fragment_QiYuan");
			mContext.sendBroadcast(broadcastIntent);
			break;

		default:
			break;
		}
	}
	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		if (taskId==TaskId.supplication_getSupplicationList) {
		
		}
	}
	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params)
			throws Exception {
		String result = null;
		if (taskId==TaskId.supplication_getSupplicationList) {
			JSONObject jsonObject=new JSONObject();
			try {
				// If a put fails, the exception is only printed and the request is still sent with
				// whatever fields were added.
				jsonObject.put("accountid", getAccountid());
				jsonObject.put("pageIndex", pageNum);
				jsonObject.put("pageSize", pageSize);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = netAide.postData(jsonObject,"supplication/getSupplicationList");
		}
		return result;
	}
	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
			Object result) {
		// Only a String result is expected here, matching what onTask returns for this task id.
		String jsonResult=(String) result;
		if (!StringUtils.isEmpty(jsonResult)) {
			if (taskId==TaskId.supplication_getSupplicationList) {
				initXinYuanLists(jsonResult);
			}
		}else {
			// A failed load-more returns its page. For example, if fetching page 3 fails, pageNum
			// drops back to 2, so the next footer pull asks for page 3 again. Page 1 is never
			// lowered.
			if (pageNum > 1) {
				pageNum--;
			}
			setNodataImg();
			ToastUtil.showShortToast(mContext, "获取心愿失败，请检查网络后重试！");
		}
	}
	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {
			if (pageNum > 1) {
				pageNum--;
			}
			setNodataImg();
			ToastUtil.showShortToast(mContext, "获取心愿失败，请检查网络后重试！");
	}
	/**
	 * Shows the no-data layout only while the list holds no wishes.
	 */
	public void setNodataImg() {
		if (Utils.isListNotEmpty(supplicationListVos)) {
			ll_nodata.setVisibility(View.GONE);
		}else {
			ll_nodata.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 初始化心愿
	 * @param jsonResult
	 */
	private void initXinYuanLists(String jsonResult) {
		boolean loaded = false;
		// The payload is parsed only when this check passes. Otherwise nothing is added and the
		// page rollback below still applies.
		if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
			String dataStr=Utils.getJsonData(jsonResult);
			if (!StringUtils.isEmpty(dataStr)) {
				SuppListVo suppListVo=Utils.beanfromJson(dataStr, SuppListVo.class);
				if (suppListVo!=null) {
					// A first-page reply replaces old rows, and a later page is appended after
					// them.
					if (pageNum==1) {
						adapter_Xinyuan.clearData();
						handler.sendEmptyMessage(2);
					}else {
						handler.sendEmptyMessage(3);
					}
					// A reply whose list is empty counts as not loaded, so the page number is
					// rolled back below.
					loaded = Utils.isListNotEmpty(suppListVo.lists);
					supplicationListVos.addAll(suppListVo.lists);
					adapter_Xinyuan.setData(supplicationListVos);
				}
			}
		}
		// A load-more that brought no items gives its page back, so the next pull asks for it again.
		if (!loaded && pageNum > 1) {
			pageNum--;
		}
		setNodataImg();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With nothing loaded there is no next page to fetch, so the footer is just closed.
		if (!Utils.isListNotEmpty(supplicationListVos)) {
			handler.sendEmptyMessage(3);
		}else {
			pageNum++;
			refresh_ll.addFooterView();
			doHandlerTask(TaskId.supplication_getSupplicationList);
			handler.sendEmptyMessageDelayed(3, 2000);
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageNum = 1;
		doHandlerTask(TaskId.supplication_getSupplicationList);
		handler.sendEmptyMessageDelayed(2, 2000);
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (!Utils.isListNotEmpty(supplicationListVos)) {
				pageNum=1;
				doHandlerTask(TaskId.supplication_getSupplicationList);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if (!Utils.isListNotEmpty(supplicationListVos)) {
			pageNum=1;
			doHandlerTask(TaskId.supplication_getSupplicationList);
		}
		IntentFilter intentFilter = new IntentFilter(
				"com.obvovik.yfl.fragment.qifu.Fragment_XinYuan.listupdte");
		// onResume runs on every return to the screen. The receiver is created and registered only
		// the first time, so it is never registered twice.
		if (updateReceiver == null) {
			updateReceiver = new UpdateReceiver();
			getActivity().registerReceiver(updateReceiver, intentFilter);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (updateReceiver != null) {
			// Unregisters through mContext even though registration used getActivity().
			mContext.unregisterReceiver(updateReceiver);
		}
	}
	/**
	 * 收到列表更新广播后重新加载心愿列表
	 */
	public class UpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads from page 1 on every list-update broadcast, discarding any pages loaded
			// further down.
			if (intent.getAction().equals("com.obvovik.yfl.fragment.qifu.Fragment_XinYuan.listupdte")) {
				pageNum=1;
				doHandlerTask(TaskId.supplication_getSupplicationList);
			}
		}
	}
}
