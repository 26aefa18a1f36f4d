/*
 * Pages through the followed items of one category, chosen by the followType extra, and lets the
 * user unfollow an item. pageNum and pageSize are shared state that onTask puts into every list
 * request: onRefresh resets pageNum to 1, onLoadMore advances it, and restorePageNum rolls it back
 * on failure. The adapter posts message 10 with an item position to the handler, which stores it
 * in doPosition. After a confirm dialog, delFollowItem picks the delete task, and onTask and
 * delGuanzhuResult both read that same index. The three categories use parallel task ids,
 * endpoints and detail screens, so every switch on followType has to be kept in step.
 */
package com.obvovik.yfl.ui.personal.myfavorite;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.mine.Adapter_MyFollow;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.common.UsCenterListVo;
import com.obvovik.yfl.entity.vo.common.UserCenterListVo;
import com.obvovik.yfl.utils.DialogUtils;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.common.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFollowListActivity extends BaseActivity implements XListView.IXListViewListener{

	private TextView titletext;
	private RelativeLayout tvback;
	/**
	 * 1, 2 or 3 selects the title, list task, delete task and detail screen; any other value sends
	 * no request.
	 */
	private int followType;
	private XListView lv_myfollows;
	
	private Adapter_MyFollow adapter_MyFollow;

	/**
	 * Sent as pageSize with every list request.
	 */
	private int pageSize = 10;

	private int pageNum = 1;

	/**
	 * The same list is given to the adapter; pages are appended to it and unfollowed items are
	 * removed from it by index.
	 */
	private List<UserCenterListVo> userCenterListVos = new ArrayList<UserCenterListVo>();
	
	/**
	 * Index of the item being unfollowed, set from the adapter's message before the confirm
	 * dialog.
	 */
	private int doPosition = 0;
	
	@Override
	public int setLayoutId() {
		return R.layout.activity_my_follow_list;
	}

	@Override
	public void initView() {
		// Falls back to 1 when the extra is absent.
		followType = getIntent().getIntExtra("followType", 1);
		tvback = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("我的关注");
		lv_myfollows = initXlistView(R.id.lv_myfollows);
		setXlistView(lv_myfollows, true, true, true);
		lv_myfollows.setXListViewListener(this);
		
		// Field initializers run before initView, so handler is already built when the adapter
		// receives it.
		adapter_MyFollow = new Adapter_MyFollow(mContext, userCenterListVos,followType,handler);
		lv_myfollows.setAdapter(adapter_MyFollow);

		getFollowList();
	}

	private void getFollowList() {
		// Replaces the generic title set in initView with the category title.
		switch (followType) {
		case 1:
			titletext.setText("关注的法师");
			doHandlerTask(TaskId.usercenter_getFollowFashiList);
			break;
		case 2:
			titletext.setText("关注的寺院");
			doHandlerTask(TaskId.usercenter_getFollowTempleList);
			break;
		case 3:
			titletext.setText("关注的机构");
			doHandlerTask(TaskId.usercenter_getFollowFoTempleList);
			break;
		default:
			break;
		}
	}
	
	private void delFollowItem() {
		switch (followType) {
		case 1:
			doHandlerTask(TaskId.common_deleteFollowAccount);
			break;
		case 2:
			doHandlerTask(TaskId.common_deleteFollowTemple);
			break;
		case 3:
			doHandlerTask(TaskId.common_deleteFollowFoTemple);
			break;
		default:
			break;
		}
	}

	@Override
	public void initViewAfter() {
	}

	@Override
	public void setViewAction() {
		tvback.setOnClickListener(this);
		lv_myfollows.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The list has a header view, so item positions are shifted by one
				position = position-1;
				// The adjusted position indexes userCenterListVos directly, so it must line up
				// with the adapter's rows.
				switch (followType) {
				case 1:
					IntentUtils.goTempleMasterDetail(mContext, userCenterListVos.get(position).commenthostid);
					break;
				case 2:
					IntentUtils.goTempleDetail(mContext, userCenterListVos.get(position).commenthostid);
					break;
				case 3:
					IntentUtils.goFoXueyuanDetail(mContext, userCenterListVos.get(position).commenthostid);
					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		if (taskId == TaskId.usercenter_getFollowFashiList) {
			Utils.showProgressDialog(mContext, "请稍候", "正在获取关注列表");
		} else if (taskId == TaskId.usercenter_getFollowTempleList) {
			Utils.showProgressDialog(mContext, "请稍候", "正在获取关注列表");
		}  else if (taskId == TaskId.usercenter_getFollowFoTempleList) {
			Utils.showProgressDialog(mContext, "请稍候", "正在获取关注列表");
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params)
			throws Exception {
		String result = null;
		// Paging fields are built for every task, but the delete branches post their own
		// jsonObject2 instead.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("accountid", getAccountid());
			jsonObject.put("pageIndex", pageNum);
			jsonObject.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (taskId == TaskId.usercenter_getFollowFashiList) {
			result = netAide.postData(jsonObject, "usercenter/getFollowFashiList");
		} else if (taskId == TaskId.usercenter_getFollowTempleList) {
			result = netAide.postData(jsonObject, "usercenter/getFollowTempleList");
		}  else if (taskId == TaskId.usercenter_getFollowFoTempleList) {
			result = netAide.postData(jsonObject, "usercenter/getFollowFoTempleList");
		} else if (taskId == TaskId.common_deleteFollowAccount) {
			JSONObject jsonObject2 = new JSONObject();
			try {
				jsonObject2.put("accountid", getAccountid());
				// Category 1 sends the id under fashiid, while categories 2 and 3 send it under
				// templeid.
				jsonObject2.put("fashiid", userCenterListVos.get(doPosition).commenthostid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = netAide.postData(jsonObject2, "common/deleteFollowAccount");
		} else if (taskId == TaskId.common_deleteFollowTemple) {
			JSONObject jsonObject2 = new JSONObject();
			try {
				jsonObject2.put("accountid", getAccountid());
				jsonObject2.put("templeid", userCenterListVos.get(doPosition).commenthostid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = netAide.postData(jsonObject2, "common/deleteFollowTemple");
		} else if (taskId == TaskId.common_deleteFollowFoTemple) {
			JSONObject jsonObject2 = new JSONObject();
			try {
				jsonObject2.put("accountid", getAccountid());
				jsonObject2.put("templeid", userCenterListVos.get(doPosition).commenthostid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = netAide.postData(jsonObject2, "common/deleteFollowFoTemple");
		} 
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		// Dismissed for delete tasks too, even though onBeforeTask shows no dialog for them.
		Utils.dismissDialog();
		String jsonResult = (String) result;
		if (!StringUtils.isEmpty(jsonResult)) {
			if (taskId == TaskId.usercenter_getFollowFashiList) {
				initGuanzhuList(jsonResult);
			} else if (taskId == TaskId.usercenter_getFollowTempleList) {
				initGuanzhuList(jsonResult);
			} else if (taskId == TaskId.usercenter_getFollowFoTempleList) {
				initGuanzhuList(jsonResult);
			} else if (taskId == TaskId.common_deleteFollowAccount) {
				delGuanzhuResult(jsonResult);
			} else if (taskId == TaskId.common_deleteFollowTemple) {
				delGuanzhuResult(jsonResult);
			} else if (taskId == TaskId.common_deleteFollowFoTemple) {
				delGuanzhuResult(jsonResult);
			} 
		} else {
			// An empty response undoes a load-more advance, so the next attempt asks for the same
			// page again.
			restorePageNum(taskId);
			ToastUtil.showShortToast(mContext, "获取关注失败，请检查网络后重试！");
		}
	}

	private void restorePageNum(int taskId) {
		// Only list tasks roll back, and never below page 1; for example, a failed load from page
		// 2 to 3 returns pageNum to 2.
		if (pageNum > 1 && (taskId == TaskId.usercenter_getFollowFashiList
				|| taskId == TaskId.usercenter_getFollowTempleList
				|| taskId == TaskId.usercenter_getFollowFoTempleList)) {
			pageNum--;
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
		Utils.dismissDialog();
		restorePageNum(taskId);
		ToastUtil.showShortToast(mContext, "获取关注失败，请检查网络后重试！");
	}

	private void delGuanzhuResult(String jsonResult) {
		if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
			// Skips the removal when doPosition is past the end of the list.
			if(userCenterListVos.size()>doPosition) {
				userCenterListVos.remove(doPosition);
				adapter_MyFollow.notifyDataSetChanged();
			}
		} else {
			ToastUtil.showShortToast(mContext, "取消失败，请检查网络连接！");
		}
	}
	
	public void initGuanzhuList(String jsonResult) {
		if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
			String dataStr = Utils.getJsonData(jsonResult);
			if (!StringUtils.isEmpty(dataStr)) {
				UsCenterListVo usCenterListVo = Utils.beanfromJson(dataStr, UsCenterListVo.class);
				if (usCenterListVo != null && Utils.isListNotEmpty(usCenterListVo.lists)) {
					// Only the first page clears the adapter's data before appending, so a refresh
					// replaces the list rather than extending it.
					if (pageNum == 1) {
						adapter_MyFollow.clearData();
					}
					// With pageSize 10, page 2 adds items 11 to 20 after the first ten.
					userCenterListVos.addAll(usCenterListVo.lists);
					adapter_MyFollow.setData(userCenterListVos);
					Utils.setLoadMoreVisible(lv_myfollows, usCenterListVo.lists);
				} else {
					// An empty page turns off load-more; pageNum keeps the value it was advanced
					// to. An empty first page also clears the list.
					if (pageNum == 1) {
						adapter_MyFollow.clearData();
					}
					lv_myfollows.setPullLoadEnable(false);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Resetting first makes onTask request page 1 and makes initGuanzhuList clear the old
		// rows.
		pageNum = 1;
		getFollowList();
		onLoad(lv_myfollows);
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request so onTask sends the next page; it is rolled back when the
		// request fails or returns nothing.
		pageNum++;
		getFollowList();
		onLoad(lv_myfollows);
	}
	
	// Message 10 comes from the adapter: arg1 is the position of the item to unfollow
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// Stored before the dialog opens, because onConfirmClick leads to onTask reading
				// this index.
				doPosition = msg.arg1;
				DialogUtils.showDialog(mContext, "", "确定取消关注?", "", "", false);
				DialogUtils.setOnDialogClickListener(new DialogUtils.OnDialogClickListener() {

					@Override
					public void onConfirmClick() {
						// Confirming starts the delete task for the current followType; cancelling
						// leaves the list unchanged.
						delFollowItem();
					}

					@Override
					public void onCancleClick() {
						
					}
				});
				break;
			default:
				break;
			}
		}
	};

}
