/*
 * Shows a paged comment list for one activity and lets the user post a new comment from a bottom
 * popup. The activity id and a type code come from the Intent, and the type picks which of three
 * list tasks and three insert tasks doHandlerTask starts. onTask builds the request JSON from the
 * shared fields pageNum, pageSize, activtyid and commentStr. onAfterTask then routes the reply to
 * initList or initComentsResult, and list failures roll pageNum back. Pull-to-refresh resets to
 * page one, load-more advances a page, and a successful post closes the popup and reloads page
 * one.
 */
package com.obvovik.yfl.ui.common;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.xiuxing.Adapter_XiuxingCommentList;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.common.ComListVo;
import com.obvovik.yfl.entity.vo.common.CommentListVo;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.common.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有评论列表
 */
public class ActCommentListActivity extends BaseActivity
		implements XListView.IXListViewListener {
	private TextView titletext;
	private RelativeLayout tvback;
	private RelativeLayout tvringht;
	private TextView mtvright;

	private Adapter_XiuxingCommentList adapter_XiuxingCommentList;
	private FrameLayout fl_nodata;
	private XListView lv_comment_list;
	private RelativeLayout rl_pinglun_text;

	private PopupWindow popReply;
	EditText et_comment;

	/**
	 * Id of the activity whose comments are shown; it is sent as hostid when listing and as
	 * activtyid when posting.
	 */
	private int activtyid = 0;
	/**
	 * initView overwrites this from the Intent, with a default of 0 there; any value outside 1 to
	 * 3 makes getCommentList and the confirm button start no task.
	 */
	private int actType = 1; // 1:长修;2:朝山;3:法会；
	private int pageSize = 10;
	/**
	 * One-based page to request; onTask reads it when the task runs, so it must be set before
	 * doHandlerTask.
	 */
	private int pageNum = 1;
	/**
	 * Trimmed comment text, set by the popup's confirm button just before an insert task starts.
	 */
	private String commentStr = "";
	/**
	 * Rows accumulated across pages and handed to the adapter; initList appends each new page
	 * here.
	 */
	List<CommentListVo> commentListVos = new ArrayList<CommentListVo>();

	@Override
	public int setLayoutId() {
		return R.layout.activity_act_comment_list;
	}

	@Override
	public void initView() {
		// Both extras fall back to 0 when the Intent lacks them.
		activtyid = getIntent().getIntExtra("activtyid", 0);
		actType = getIntent().getIntExtra("actType", 0);
		// 初始化控件
		tvback = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		tvringht = initRelative(R.id.button_right);
		mtvright = initTv(R.id.mbtn_tv_right);

		titletext.setText("评论列表");

		rl_pinglun_text = initRelative(R.id.rl_pinglun_text);
		lv_comment_list = initXlistView(R.id.lv_comment_list);
		setXlistView(lv_comment_list, true, true, true);
		lv_comment_list.setXListViewListener(this);
		adapter_XiuxingCommentList = new Adapter_XiuxingCommentList(mContext,
				commentListVos, actType);
		lv_comment_list.setAdapter(adapter_XiuxingCommentList);
		getCommentList();

		fl_nodata = initFrame(R.id.fl_nodata);

	}
	@Override
	public void initViewAfter() {
	}

	@Override
	public void setViewAction() {
		tvback.setOnClickListener(this);
		rl_pinglun_text.setOnClickListener(this);
	}
	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

		// Only the three list tasks show a progress dialog; insert tasks run without one.
		if (taskId == TaskId.common_getChanxiuCommonList) {
			Utils.showProgressDialog(mContext, "请稍候", "正在获取评论列表");
		} else if (taskId == TaskId.common_getChaoshanCommonList) {
			Utils.showProgressDialog(mContext, "请稍候", "正在获取评论列表");
		} else if (taskId == TaskId.common_getFahuiCommonList) {
			Utils.showProgressDialog(mContext, "请稍候", "正在获取评论列表");
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		String result = null;
		// Both payloads are built for every task. This one pages the list by host id, and
		// jsonObject2 carries the account, activity id and comment text for an insert.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("hostid", activtyid);
			jsonObject.put("pageIndex", pageNum);
			jsonObject.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject jsonObject2 = new JSONObject();
		try {
			jsonObject2.put("accountid", getAccountid()); // 用户ID
			jsonObject2.put("activtyid", activtyid);//传递的参数是  长修id 或者朝山id或者法会id
			jsonObject2.put("content", commentStr);// 评论内容
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The task id picks both the endpoint and the payload. An unknown id leaves result null,
		// which onAfterTask handles like an empty reply.
		if (taskId == TaskId.common_getChanxiuCommonList) {
			result = netAide.postData(jsonObject, "common/getChanxiuCommonList");
		} else if (taskId == TaskId.common_getChaoshanCommonList) {
			result = netAide.postData(jsonObject, "common/getChaoshanCommonList");
		} else if (taskId == TaskId.common_getFahuiCommonList) {
			result = netAide.postData(jsonObject, "common/getFahuiCommonList");
		}else if (taskId == TaskId.common_insertCommentChanxiu) {
			result = netAide.postData(jsonObject2, "common/insertCommentChanxiu");
		}else if (taskId == TaskId.common_insertCommentChaoshan) {
			result = netAide.postData(jsonObject2, "common/insertCommentChaoshan");
		}else if (taskId == TaskId.common_insertCommentFahui) {
			result = netAide.postData(jsonObject2, "common/insertCommentFahui");
		}
		return result;

	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		// The dialog is dismissed for every task, including inserts that never showed one.
		Utils.dismissDialog();
		String jsonResult = (String) result;
		if (!StringUtils.isEmpty(jsonResult)) {
			if (taskId == TaskId.common_getChanxiuCommonList) {
				initList(jsonResult);
			} else if (taskId == TaskId.common_getChaoshanCommonList) {
				initList(jsonResult);
			} else if (taskId == TaskId.common_getFahuiCommonList) {
				initList(jsonResult);
			}else if (taskId == TaskId.common_insertCommentChanxiu) {
				initComentsResult(jsonResult);
			}else if (taskId == TaskId.common_insertCommentChaoshan) {
				initComentsResult(jsonResult);
			}else if (taskId == TaskId.common_insertCommentFahui) {
				initComentsResult(jsonResult);
			}
		} else {
			// An empty reply to a list request undoes the advance from onLoadMore, so the next
			// load-more asks for that page again. Example: pageNum 3 with an empty reply drops
			// back to 2, and the next load-more requests page 3 again. Page 1 is never
			// decremented.
			if (pageNum > 1 && (taskId == TaskId.common_getChanxiuCommonList
					|| taskId == TaskId.common_getChaoshanCommonList
					|| taskId == TaskId.common_getFahuiCommonList)) {
				pageNum--;
			}
			if (taskId == TaskId.common_getChanxiuCommonList) {
				setNodataImg();
			} else if (taskId == TaskId.common_getChaoshanCommonList) {
				setNodataImg();
			} else if (taskId == TaskId.common_getFahuiCommonList) {
				setNodataImg();
			}
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
		Utils.dismissDialog();
		// Same page rollback as for an empty reply, but the no-data check and the toast run for
		// every failed task, inserts included.
		if (pageNum > 1 && (taskId == TaskId.common_getChanxiuCommonList
				|| taskId == TaskId.common_getChaoshanCommonList
				|| taskId == TaskId.common_getFahuiCommonList)) {
			pageNum--;
		}
		setNodataImg();
		ToastUtil.showShortToast(mContext, "获取评论失败，请检查网络后重试！");
	}

	/**
	 * The placeholder follows commentListVos, so it stays hidden as long as any rows have been
	 * accumulated.
	 */
	public void setNodataImg() {
		if (Utils.isListNotEmpty(commentListVos)) {
			fl_nodata.setVisibility(View.GONE);
		} else {
			fl_nodata.setVisibility(View.VISIBLE);
		}
	}
    
	public void initList(String jsonResult) {
		//初始化评论列表数据
		if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
			String dataStr = Utils.getJsonData(jsonResult);
			if (!StringUtils.isEmpty(dataStr)) {
				ComListVo comListVo = Utils.beanfromJson(dataStr, ComListVo.class);
				if (comListVo != null && Utils.isListNotEmpty(comListVo.lists)) {
					// Page 1 means a refresh or a reload after posting, so the adapter's data is
					// cleared before the new rows are appended; later pages only append.
					if (pageNum == 1) {
						adapter_XiuxingCommentList.clearData();
					}
					commentListVos.addAll(comListVo.lists);
					adapter_XiuxingCommentList.setData(commentListVos);
					Utils.setLoadMoreVisible(lv_comment_list, comListVo.lists);
				} else {
					lv_comment_list.setPullLoadEnable(false);
				}
			}
		}
		setNodataImg();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_pinglun_text:
			showCommentPop();
			break;

		case R.id.back:
			finish();// 返回
			break;
		default:
			break;
		}
	}

	private void initComentsResult(String jsonResult) {
		// A passing reply shows the given success message, closes the popup and fetches the list
		// again from page 1.
		if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "评论成功！")) {
			dismissPopWindow();
			pageNum = 1;// 重新加载
			getCommentList();
			onLoad(lv_comment_list);
		}
	}


	/**
	 * XListView calls this on pull-down, and resetting to page 1 makes initList clear the adapter
	 * before it adds rows.
	 */
	public void onRefresh() {
		pageNum = 1;// 重新加载
		getCommentList();
		onLoad(lv_comment_list);

	}

	public void onLoadMore() {
		// Incremented before the request because onTask reads pageNum. A failed load rolls it
		// back.
		pageNum++;
		getCommentList();
		onLoad(lv_comment_list);
	}

	public void dismissPopWindow() {
		// The keyboard is hidden even when no popup is showing. popReply is nulled after
		// dismissal, so showCommentPop builds a fresh one.
		Utils.hiddenInput(mContext, et_comment);
		if (popReply != null && popReply.isShowing()) {
			popReply.dismiss();
			popReply = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissPopWindow();
	}

	// 获取评论列表
	public void getCommentList() {
		// Type codes other than 1, 2 and 3 start no request.
		switch (actType) {
		case 1:
			doHandlerTask(TaskId.common_getChanxiuCommonList);// 获取长修活动评论列表
			break;
		case 2:
			doHandlerTask(TaskId.common_getChaoshanCommonList);// 获取朝山活动评论列表
			break;
		case 3:
			doHandlerTask(TaskId.common_getFahuiCommonList);// 获取法会活动评论列表
			break;

		default:
			break;
		}
	}

	// 评论
	public void showCommentPop() {
		// Each call builds a new popup and new views, and replaces et_comment so dismissPopWindow
		// hides the keyboard for the current field.
		popReply = null;
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_comment_popwindow, null);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		final ImageView iv_confirm = (ImageView) view
				.findViewById(R.id.iv_confirm);
		et_comment = (EditText) view.findViewById(R.id.et_comment);
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popReply.dismiss();
			}
		});
		et_comment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Only the confirm button's background reflects whether the trimmed text is non-empty;
			// the click handler below checks the text again on its own.
			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString().trim();
				if (str.length() > 0) {
					iv_confirm.setBackgroundResource(R.drawable.btn_fabiao_yellow);
				} else {
					iv_confirm.setBackgroundResource(R.drawable.btn_fabiao_grey);
				}
			}
		});
		iv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input starts no task. The trimmed text goes into
				// commentStr because onTask reads it from there.
				commentStr = et_comment.getText().toString().trim();
				if (!StringUtils.isEmpty(commentStr)) {
					if (actType == 1) {
						doHandlerTask(TaskId.common_insertCommentChanxiu);// 添加长修活动评论
					} else if (actType == 2) {
						doHandlerTask(TaskId.common_insertCommentChaoshan);// 添加朝山活动评论
					} else if (actType == 3) {
						doHandlerTask(TaskId.common_insertCommentFahui);// 添加法会活动评论
					}
				}
			}
		});
		// A focusable popup with a background drawable and outside touch enabled closes when the
		// user touches outside it. ADJUST_RESIZE resizes the window when the soft keyboard opens.
		popReply = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popReply.setBackgroundDrawable(new BitmapDrawable());
		popReply.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popReply.update();
		popReply.setOutsideTouchable(true);
		// ll_parent only supplies the window to attach to; Gravity.BOTTOM with zero offsets places
		// the popup at the bottom edge.
		popReply.showAtLocation((View) findViewById(R.id.ll_parent), Gravity.BOTTOM,
				0, 0);
	}
}
