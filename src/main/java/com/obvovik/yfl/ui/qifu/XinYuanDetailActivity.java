/*
 * Shows one wish record, fetched by the id passed in the launching intent, and lets the user post
 * a fulfillment note for it or submit a new wish through a bottom popup. Three task ids share
 * onTask and onAfterTask: onTask builds a JSON body and posts it to the matching endpoint, and
 * onAfterTask sends a non-empty response to the matching handler. doAction, set by the clicked
 * button, picks which submit the popup's confirm runs. commentStr carries the typed text from the
 * popup to onTask. A successful fulfillment reloads the detail, and a successful new wish
 * broadcasts a list refresh.
 */
package com.obvovik.yfl.ui.qifu;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.activity.SupplicationListVo;
import com.obvovik.yfl.utils.ImageUtil;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class XinYuanDetailActivity extends BaseActivity {

	// 头部
	private RelativeLayout back;
	private TextView titletext;
	private SupplicationListVo supplicationInfo;
	// body
	private ImageView iv_image;
	private TextView tv_title, tv_content, tv_time, tv_end_title,
			tv_end_content, tv_end_time,tv_huanyuan,tv_xin_yiyuan;
	private LinearLayout ll_end;

	/**
	 * Stays 0 when the intent lacks the extra, and is then still sent as-is in both the detail
	 * request and the fulfillment request.
	 */
	private int supplicationid = 0;
	private int pageSize = 10;
	private int pageNum = 1;
	/**
	 * Sent only with a new-wish submit; it is fixed here and not taken from the loaded record.
	 */
	private int buddhaid = 23;
	// 回复comment pop
	private PopupWindow popReply;
	EditText et_comment;
	/**
	 * 1 selects the fulfillment submit and the 还愿 popup title; any other value selects the
	 * new-wish submit. It keeps the value from the last clicked button.
	 */
	private int doAction=1;
	/**
	 * Trimmed popup text captured on confirm and read later by onTask, so it has to be set before
	 * either insert task runs.
	 */
	private String commentStr;

	@Override
	public int setLayoutId() {
		return R.layout.activity_xin_yuan_detail;
	}

	@Override
	public void initView() {
		supplicationid = getIntent().getIntExtra("supplicationid", 0);
		back = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("祈愿详情");
		// body
		iv_image = initIv(R.id.iv_image);
		tv_title = initTv(R.id.tv_title);
		tv_content = initTv(R.id.tv_content);
		tv_time = initTv(R.id.tv_time);
		// 有回复的
		ll_end = initLinear(R.id.ll_end);
		tv_end_title = initTv(R.id.tv_end_title);
		tv_end_content = initTv(R.id.tv_end_content);
		tv_end_time = initTv(R.id.tv_end_time);
		//没有回复的按钮
		tv_huanyuan=initTv(R.id.tv_huanyuan);
		tv_xin_yiyuan=initTv(R.id.tv_xin_yiyuan);
		
		// 获得数据...
		doHandlerTask(TaskId.supplication_getApiSupplicationDetail);
	}

	@Override
	public void initViewAfter() {

	}

	@Override
	public void setViewAction() {
		back.setOnClickListener(this);
		// tv_xin_yiyuan gets its listener only in initQiyuanDetail, once a detail has loaded.
		tv_huanyuan.setOnClickListener(this);

	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		if (taskId == TaskId.supplication_getApiSupplicationDetail
				|| taskId == TaskId.supplication_insertSupplicationed) {
		} else if (taskId == TaskId.supplication_insertSupplication) {

		}

	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... values) throws Exception {
		// Stays null for any task id not handled below.
		String result = null;
		if (taskId == TaskId.supplication_getApiSupplicationDetail) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("supplicationid", supplicationid);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The raw response string is returned as the task result, and onAfterTask casts it
			// back to String.
			result = netAide.postData(jsonObject,
					"supplication/getApiSupplicationDetail");
		} else if (taskId == TaskId.supplication_insertSupplicationed) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("supplicationid", supplicationid);
				// The detail reload reads this same supplicationend field to decide whether the
				// fulfilled block is shown.
				jsonObject.put("supplicationend", commentStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			result = netAide.postData(jsonObject,
					"supplication/insertSupplicationed");
		} else if (taskId == TaskId.supplication_insertSupplication) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("accountid", getAccountid());
				jsonObject.put("buddhaid", buddhaid);
				jsonObject.put("supplicationcontent", commentStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			result = netAide.postData(jsonObject,
					"supplication/insertSupplication");
		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
			Object result) {
		String jsonResult = (String) result;
		if (!StringUtils.isEmpty(jsonResult)) {
			if (taskId == TaskId.supplication_getApiSupplicationDetail) {
				initQiyuanDetail(jsonResult);
			} else if (taskId == TaskId.supplication_insertSupplicationed) {
				initXinYuanResult(jsonResult);
			} else if (taskId == TaskId.supplication_insertSupplication) {
				initQiyuanResult(jsonResult);
			}
		} else {
			// Only the detail load reports an empty response; an empty reply to either submit is
			// dropped and the popup stays open.
			if (taskId == TaskId.supplication_getApiSupplicationDetail) {
				ToastUtil.showShortToast(mContext, "获取祈愿失败，请检查网络后重试！");
			}
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception e) {
		Utils.dismissDialog();
		// The detail load shows the load-failure toast; the inserts show a submit-failure toast.
		if (taskId == TaskId.supplication_getApiSupplicationDetail) {
			ToastUtil.showShortToast(mContext, "获取祈愿失败，请检查网络后重试！");
		} else {
			ToastUtil.showShortToast(mContext, "提交失败，请检查网络后重试！");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Leaves by finishing, where SendNewsActivity uses onBackPressed.
			finish();
			break;
		//我要还愿
		case R.id.tv_huanyuan:
			doAction=1;
			showCommentPop();
			break;
		//我要许愿
		case R.id.tv_xin_yiyuan:
			doAction=2;
			showCommentPop();
			break;
		}

	}

	private void initQiyuanDetail(String jsonResult) {
		// Proceeds only when checkJsonForToast accepts the response; the true argument lets that
		// helper show its own toast.
		if (ToastUtil.checkJsonForToast(jsonResult, true, mContext)) {
			String dataStr = Utils.getJsonData(jsonResult);
			if (!StringUtils.isEmpty(dataStr)) {
				supplicationInfo = Utils.beanfromJson(dataStr,
						SupplicationListVo.class);
				if (supplicationInfo != null) {
					// Both buttons are wired here because a record now exists for them to act on.
					tv_huanyuan.setOnClickListener(this);
					tv_xin_yiyuan.setOnClickListener(this);
					
					ImageUtil.showImage(supplicationInfo.buddhaimage, iv_image);
					tv_title.setText(supplicationInfo.accountname + "向" + "“"
							+ supplicationInfo.buddhaname + "”" + "  诚心  【祈愿】");
					tv_content.setText(supplicationInfo.supplicationcontent);
					tv_time.setText(supplicationInfo.supplicationtime);

					// A record with supplicationend "thanks" hides the 还愿 button and fills the end
					// block; an empty supplicationend shows the button and hides the block.
					if (!StringUtils.isEmpty(supplicationInfo.supplicationend)) {
						tv_huanyuan.setVisibility(View.GONE);
						ll_end.setVisibility(View.VISIBLE);
						tv_end_title.setText(supplicationInfo.accountname + "向"
								+ "“" + supplicationInfo.buddhaname + "”"
								+ "  赞叹  【还愿】");
						tv_end_content.setText(supplicationInfo.supplicationend);
						tv_end_time.setText(supplicationInfo.supplicationendtime);
					} else {
						tv_huanyuan.setVisibility(View.VISIBLE);
						ll_end.setVisibility(View.GONE);
					}

				}
			}
		}
	}

	// 还愿回复结果
	private void initXinYuanResult(String jsonResult) {
		// The button is hidden right away, and the reload below then repeats the visibility
		// decision from the stored supplicationend.
		if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "还愿成功！")) {
			tv_huanyuan.setVisibility(View.GONE);
			dismissPopWindow();
			doHandlerTask(TaskId.supplication_getApiSupplicationDetail);
		}
	}

	// 新愿结果
	private void initQiyuanResult(String jsonResult) {
		if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext,"祈愿成功！")) {
			dismissPopWindow();
			// 通知祈愿列表刷新
			Intent broadcastIntent = new Intent("com.obvovik.yfl.fragment.qifu.Fragment_XinYuan.listupdte");
			mContext.sendBroadcast(broadcastIntent);
		}
	}

	/**
	 * PopWindow消失
	 */
	public void dismissPopWindow() {
		// The keyboard is hidden before the dismiss. Nulling popReply makes repeat calls skip the
		// dismiss.
		Utils.hiddenInput(mContext, et_comment);
		if (popReply != null && popReply.isShowing()) {
			popReply.dismiss();
			popReply = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closing the popup on pause also hides the keyboard; the next button click builds a fresh
		// popup.
		dismissPopWindow();
	}

	/**
	 * PopWindow回复 显示
	 */
	public void showCommentPop() {
		// Each show inflates a new view and popup, so text typed earlier is not kept.
		popReply = null;
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_comment_popwindow, null);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		final ImageView iv_confirm = (ImageView) view
				.findViewById(R.id.iv_confirm);
		et_comment = (EditText) view.findViewById(R.id.et_comment);
		TextView tv_send_title=(TextView) view.findViewById(R.id.tv_send_title);
		if(doAction==1){
			tv_send_title.setText("还愿");
		}else{
			tv_send_title.setText("祈愿");
		}
		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses directly and leaves popReply set; dismissPopWindow later sees it is
				// not showing and skips it.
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
				// Trimmed, so whitespace-only input keeps the grey button.
				String str = s.toString().trim();
				if (str.length() > 0) {
					iv_confirm.setBackgroundResource(R.drawable.btn_fabiao_yellow);
				} else {
					iv_confirm.setBackgroundResource(R.drawable.btn_fabiao_grey);
				}
			}
		});

		iv_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank text submits nothing and leaves the popup open.
				commentStr = et_comment.getText().toString().trim();
				if (!StringUtils.isEmpty(commentStr)) {
					if (doAction == 1) {
						doHandlerTask(TaskId.supplication_insertSupplicationed);
					} else {
						doHandlerTask(TaskId.supplication_insertSupplication);
					}
				}
			}
		});

		popReply = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// A non-null background lets the platform PopupWindow dismiss on outside touches and the
		// back key.
		popReply.setBackgroundDrawable(new BitmapDrawable());
		// Resize mode keeps the edit field above the soft keyboard.
		popReply.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popReply.update();
		popReply.setOutsideTouchable(true);
		// Anchored at the bottom of ll_parent, which the activity layout has to contain.
		popReply.showAtLocation((View) findViewById(R.id.ll_parent), Gravity.BOTTOM, 0,
				0);
	}

}
