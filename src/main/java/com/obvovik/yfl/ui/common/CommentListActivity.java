/*
 * Shows a paged list of comments for one host id and lets the user post a new comment from a popup
 * pinned to the bottom of the screen. The isFoxueYuan intent flag picks which pair of task ids and
 * endpoints is used, for fetching and for posting. getCommentList and the popup's confirm button
 * queue background tasks through doHandlerTask. onTask builds a JSON body from templeid, pageNum,
 * pageSize or commentStr and posts it, and onAfterTask sends the string reply on to initList or
 * initComentsResult. pageNum is shared state: refresh and a successful post reset it to 1,
 * load-more raises it, and a failed fetch past page one steps it back.
 */
package com.obvovik.yfl.ui.common;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.conglin.Adapter_SiyuanCommentList;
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

public class CommentListActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private XListView lv_comment_list;
	/**
	 * Defaults to 0 when the intent has no "templeid" extra. It is sent as hostid when fetching
	 * and as templeid when posting.
	 */
	private int templeid = 0; // 佛寺的ID
	private RelativeLayout tvback;
	private TextView titletext;
	private RelativeLayout tvringht, rl_pinglun_text;
	private TextView mtvright;
	/**
	 * pageSize is sent unchanged with every fetch, and pageNum starts at the first page.
	 */
	private int pageSize = 10, pageNum = 1;
	Adapter_SiyuanCommentList adapter_SiyuanCommentList;
	/**
	 * Holds the comments gathered across pages. initList appends each page here and passes the
	 * whole list back to the adapter.
	 */
	List<CommentListVo> commentListVos = new ArrayList<CommentListVo>();
	private PopupWindow popReply;
	EditText et_comment;
	/**
	 * Set by the confirm button just before an insert task is queued, and read by onTask when it
	 * builds that request.
	 */
	private String commentStr = "";
	boolean isFoxueYuan = false; // 标记是否是佛学院的评论、 默认是佛寺的评论

	@Override
	public int setLayoutId() {
		return R.layout.activity_comment_list;
	}

	@Override
	public void initView() {
		templeid = getIntent().getIntExtra("templeid", 0);
		isFoxueYuan = getIntent().getBooleanExtra("isFoxueYuan", false);
		tvback = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		tvringht = initRelative(R.id.button_right);
		mtvright = initTv(R.id.mbtn_tv_right);
		titletext.setText("评论列表");

		rl_pinglun_text = initRelative(R.id.rl_pinglun_text);
		lv_comment_list = initXlistView(R.id.lv_comment_list);
		setXlistView(lv_comment_list, true, true, true);
		lv_comment_list.setXListViewListener(this);
		adapter_SiyuanCommentList = new Adapter_SiyuanCommentList(mContext, commentListVos);
		lv_comment_list.setAdapter(adapter_SiyuanCommentList);

		// Fetches page 1 as soon as the views are ready, so the list fills when the screen opens.
		getCommentList();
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
		// Both fetch tasks show the same progress dialog. Post tasks show none, although
		// onAfterTask dismisses the dialog after every task.
		if (taskId == TaskId.common_getTempleCommonList) {
			Utils.showProgressDialog(mContext, "请稍候", "正在获取评论列表");
		} else if (taskId == TaskId.common_getFoTempleCommonList) {
			Utils.showProgressDialog(mContext, "请稍候", "正在获取评论列表");
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		// An unknown task id leaves this null, and onAfterTask treats that as an empty reply.
		String result = null;

		if (taskId == TaskId.common_getTempleCommonList) {
			JSONObject jsonObject = new JSONObject();
			// A JSONException from put is only printed, so the request is still posted with
			// whatever keys were added.
			try {
				jsonObject.put("hostid", templeid);
				jsonObject.put("pageIndex", pageNum);
				jsonObject.put("pageSize", pageSize);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			result = netAide.postData(jsonObject, "common/getTempleCommonList");

		} else if (taskId == TaskId.common_getFoTempleCommonList) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("hostid", templeid);
				jsonObject.put("pageIndex", pageNum);
				jsonObject.put("pageSize", pageSize);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			result = netAide.postData(jsonObject,
					"common/getFoTempleCommonList");
		} else if (taskId == TaskId.common_insertCommentTemple) {
			JSONObject jsonObject = new JSONObject();
			try {
				// The account id comes from the base activity, so posting depends on its login
				// state.
				jsonObject.put("accountid", getAccountid());
				jsonObject.put("content", commentStr);
				jsonObject.put("templeid", templeid);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			result = netAide
					.postData(jsonObject, "common/insertCommentTemple");
		} else if (taskId == TaskId.common_insertCommentFoTemple) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("accountid", getAccountid());
				jsonObject.put("content", commentStr);
				jsonObject.put("templeid", templeid);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			result = netAide.postData(jsonObject,
					"common/insertCommentFoTemple");
		}

		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
			Object result) {
		Utils.dismissDialog();
		String jsonResult = (String) result;
		if (!StringUtils.isEmpty(jsonResult)) {
			if (taskId == TaskId.common_getTempleCommonList) {
				initList(jsonResult);
			} else if (taskId == TaskId.common_getFoTempleCommonList) {
				initList(jsonResult);
			} else if (taskId == TaskId.common_insertCommentTemple) {
				initComentsResult(jsonResult);
			} else if (taskId == TaskId.common_insertCommentFoTemple) {
				initComentsResult(jsonResult);
			}
		} else {
			// Only fetch tasks step back, and only above page 1. For example, a failed load-more
			// of page 3 sets pageNum back to 2, so the next onLoadMore asks for page 3 again.
			if (pageNum > 1 && (taskId == TaskId.common_getTempleCommonList
					|| taskId == TaskId.common_getFoTempleCommonList)) {
				pageNum--;
			}
			// Only the temple fetch shows a toast on an empty reply. The other fetch and both
			// posts fail silently here.
			if (taskId == TaskId.common_getTempleCommonList) {
				ToastUtil.showShortToast(mContext,
						"获取评论失败，请检查网络后重试！");

			} else if (taskId == TaskId.common_insertCommentTemple) {

			}
		}

	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {
		Utils.dismissDialog();
		// The same rollback as for an empty reply. The toast below shows for every task id, post
		// tasks included.
		if (pageNum > 1 && (taskId == TaskId.common_getTempleCommonList
				|| taskId == TaskId.common_getFoTempleCommonList)) {
			pageNum--;
		}
		ToastUtil.showShortToast(mContext, "获取评论失败，请检查网络后重试！");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_pinglun_text:
			showCommentPop();
			break;
		case R.id.back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	public void initList(String jsonResult) {

		// Parsing goes on only when checkJsonForToast accepts the reply.
		if (ToastUtil.checkJsonForToast(jsonResult, false,
				mContext)) {
			String dataStr = Utils.getJsonData(jsonResult);

			if (!StringUtils.isEmpty(dataStr)) {
				ComListVo comListVo = Utils.beanfromJson(dataStr,
						ComListVo.class);

				if (comListVo != null && Utils.isListNotEmpty(comListVo.lists)) {
					// On page 1 the adapter is cleared before appending, so a refresh replaces the
					// rows instead of repeating them.
					if (pageNum == 1) {
						adapter_SiyuanCommentList.clearData();
					}
					commentListVos.addAll(comListVo.lists);

					adapter_SiyuanCommentList.setData(commentListVos);

					// Whether more pages can be loaded is decided from this page's items alone.
					Utils.setLoadMoreVisible(lv_comment_list, comListVo.lists);
				} else {
					// An empty page turns off pull-up loading. pageNum is not rolled back here, so
					// it stays on the page that came back empty.
					lv_comment_list.setPullLoadEnable(false);
				}
			}
		}
	}

	/**
	 * 评论成功之后调用
	 * 
	 * @param jsonResult
	 */
	private void initComentsResult(String jsonResult) {
		if (ToastUtil.checkJsonForToast2(jsonResult, true,
				mContext, "评论成功！")) {
			// On success the popup closes and page 1 is fetched again, so the new comment shows in
			// the list.
			dismissPopWindow();
			// 刷新评论列表
			pageNum = 1;
			getCommentList();
			onLoad(lv_comment_list);
		}

	}

	/**
	 * 列表下拉刷新
	 */
	@Override
	public void onRefresh() {
		pageNum = 1;
		getCommentList();
		// onLoad runs right after the task is queued, not when its result arrives.
		onLoad(lv_comment_list);
	}

	/**
	 * 列表上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// Raised before the fetch. If the fetch fails, onAfterTask or onTaskError lowers it again.
		pageNum++;
		getCommentList();
		onLoad(lv_comment_list);
	}

	private void getCommentList() {
		// The same flag chooses between the two insert tasks in the popup's confirm handler.
		if (isFoxueYuan)
			doHandlerTask(TaskId.common_getFoTempleCommonList);
		else
			doHandlerTask(TaskId.common_getTempleCommonList);
	}

	/***
	 * 隐藏输入法并关闭评论弹出窗口
	 */
	public void dismissPopWindow() {
		Utils.hiddenInput(mContext, et_comment);
		// The null check matters because onPause calls this even when no popup was ever shown.
		// Clearing popReply afterwards lets a later call skip the dismiss.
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

	/*** 显示评论的 pop窗口 ****/
	public void showCommentPop() {
		// Each call inflates a new view and popup, so et_comment and the listeners always refer to
		// the newest popup.
		popReply = null;
		// 获取自定义布局文件的视图
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_comment_popwindow, null);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		final ImageView iv_confirm = (ImageView) view
				.findViewById(R.id.iv_confirm);
		et_comment = (EditText) view.findViewById(R.id.et_comment);
		// 关闭评论弹出框
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing this way leaves popReply set, so a later dismissPopWindow finds it not
				// showing and does nothing.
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

			@Override
			public void afterTextChanged(Editable s) {
				// Trimming means whitespace-only text keeps the confirm button grey.
				String str = s.toString().trim();
				if (str.length() > 0) {
					iv_confirm
							.setBackgroundResource(R.drawable.btn_fabiao_yellow);
				} else {
					iv_confirm.setBackgroundResource(R.drawable.btn_fabiao_grey);
				}
			}
		});

		iv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank text queues nothing. The popup stays open until a post succeeds or the
				// user closes it.
				commentStr = et_comment.getText().toString().trim();

				if (!StringUtils.isEmpty(commentStr)) {
					if (isFoxueYuan)
						doHandlerTask(TaskId.common_insertCommentFoTemple);
					else
						doHandlerTask(TaskId.common_insertCommentTemple);
				}
			}
		});

		// 创建一个PopupWindow
		// 参数1：contentView 指定PopupWindow的内容
		// 参数2：width 指定PopupWindow的窗口宽度
		// 参数3：height 指定PopupWindow的窗口高度
		popReply = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);

		// On older Android releases, touching outside dismisses a PopupWindow only when it has a
		// background drawable, which is why an empty BitmapDrawable is set.
		popReply.setBackgroundDrawable(new BitmapDrawable());
		// Resize mode lets the soft keyboard push the popup up instead of covering the input
		// field.
		popReply.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popReply.update();
		// The popup is then shown at the bottom of the ll_parent view found in this activity's
		// layout.
		popReply.setOutsideTouchable(true);

		// 设置PopupWindow显示在指定视图的某个位置
		// 参数2：gravity pop窗口的重心位置
		// 参数3：x 指定pop窗体重心位置的x坐标
		// 参数4：y 指定pop窗体重心位置的y坐标
		popReply.showAtLocation((View) findViewById(R.id.ll_parent), Gravity.BOTTOM, 0,
				0);
	}
}
