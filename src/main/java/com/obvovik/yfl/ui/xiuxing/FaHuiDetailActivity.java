/*
 * Shows the detail page for one assembly whose id arrives as the "activtyid" intent extra, and
 * lets the user praise, collect, enroll, share and open comments. initView reads the id, binds the
 * views and starts the detail task. onTask posts a JSON body to the endpoint chosen by the task
 * id, and onAfterTask sends the response string to the matching handler. The parsed record in
 * gettempleActivtyListVo is the state every handler shares. After each successful praise, collect
 * or enroll change, the record is updated locally and broadcast through sendBroadUpdate.
 */
package com.obvovik.yfl.ui.xiuxing;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.activity.TempleActivtyListVo;
import com.obvovik.yfl.utils.ImageUtil;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.common.http.URLImageGetter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The task callbacks below branch on the TaskId passed to doHandlerTask, so a new action needs a
 * branch in onTask and another in onAfterTask.
 */
public class FaHuiDetailActivity extends BaseActivity {
	private RelativeLayout back;
	private TextView titletext;
	private ImageView iv_activity_picture;
	private TextView tv_activity_titlerowsone;
	// 第二行
	private TextView tv_activity_titlerowstwo;
	private TextView tv_activity_all;
	private TextView tv_title_plan;// 法会计划
	private TextView tv_title_date;
	private TextView tv_activity_time;
	private TextView tv_title_site;
	private TextView tv_activity_location;
	private TextView tv_title_peoplenumber;
	private TextView tv_activity_peoplenumber;
	private TextView tv_activity_baoming;// 活动报名
	private TextView tv_activity_content;
	/**
	 * Stays 0 when the intent has no extra, and goes into every request body.
	 */
	private int activtyid = 0;
	private RelativeLayout button_right;
	/**
	 * Stays null until initFaHuiDetail parses a response; click handlers for enrolling, comments
	 * and sharing check for null before using it.
	 */
	private TempleActivtyListVo gettempleActivtyListVo;
	private RelativeLayout rl_dianzan_num;
	private RelativeLayout rl_shoucang_num;
	private RelativeLayout rl_ping_num;
	private TextView tv_dianzan_num;
	private TextView tv_shoucang_num;
	private TextView tv_ping_num;
	private ImageView iv_dianzan;
	private ImageView iv_shoucang;

	@Override
	public int setLayoutId() {
		return R.layout.activity_chanxiu_detail;
	}

	@Override
	public void initView() {
		// Must be read before the detail task at the end of this method, because onTask copies it
		// into the request body.
		activtyid=getIntent().getIntExtra("activtyid", 0);
		back = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("法会详情");
		button_right=initRelative(R.id.button_right);
		button_right.setVisibility(View.VISIBLE);
		initIv(R.id.mbtn_right).setBackgroundResource(R.drawable.icon_head_share);
		initTv(R.id.mbtn_tv_right).setVisibility(View.GONE);
		// 活动标题
		tv_activity_titlerowsone = initTv(R.id.tv_activity_titlerowsone);
		tv_activity_titlerowstwo = initTv(R.id.tv_activity_titlerowstwo);
		tv_activity_all = initTv(R.id.tv_activity_all);
		tv_title_plan = initTv(R.id.tv_title_plan);
		tv_title_date = initTv(R.id.tv_title_date);
		// The title labels are overwritten here, so the same layout reads as date and site for
		// this screen.
		tv_title_date.setText("法会日期");
		tv_activity_time = initTv(R.id.tv_activity_time);
		tv_title_site = initTv(R.id.tv_title_site);
		tv_title_site.setText("法会地点");
		tv_activity_location = initTv(R.id.tv_activity_location);
		tv_title_peoplenumber = initTv(R.id.tv_title_peoplenumber);
		tv_activity_peoplenumber = initTv(R.id.tv_activity_peoplenumber);
		tv_activity_baoming = initTv(R.id.tv_activity_baoming);
		iv_activity_picture = initIv(R.id.iv_activity_picture);
		tv_activity_content = initTv(R.id.tv_activity_content);
		
		// Only finds the bottom bar views; their click listeners are attached in initFaHuiDetail
		// once data exists.
		initBottomItem();
		// 法会详情
		doHandlerTask(TaskId.templeActivty_getActivityFahuiDetail);
	}
	public void initBottomItem() {
		rl_dianzan_num = initRelative(R.id.rl_dianzan_num);
		rl_shoucang_num = initRelative(R.id.rl_shoucang_num);
		rl_ping_num = initRelative(R.id.rl_ping_num);
		iv_dianzan = initIv(R.id.iv_dianzan);
		iv_shoucang = initIv(R.id.iv_shoucang);
		tv_dianzan_num = initTv(R.id.tv_dianzan_num);
		tv_shoucang_num = initTv(R.id.tv_shoucang_num);
		tv_ping_num = initTv(R.id.tv_ping_num);
	}
	@Override
	public void initViewAfter() {
		
	}

	@Override
	public void setViewAction() {
		// The bottom bar items are left out here on purpose; registering them now would allow taps
		// before the record is loaded.
		back.setOnClickListener(this);
		tv_activity_baoming.setOnClickListener(this);
		button_right.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		if (taskId == TaskId.templeActivty_getActivityFahuiDetail) {
			// Only the detail fetch shows a progress dialog; the praise, collect and enroll branch
			// is empty, so those run without one.
			Utils.showProgressDialog(mContext, "请稍后", "正在获取新闻详情");
		} else if(taskId==TaskId.common_insertPraiseFahui||taskId==TaskId.common_deletePraiseFahui
				||taskId==TaskId.common_insertCollectFahui||taskId==TaskId.common_deleteCollectFahui
				||taskId==TaskId.activtyEnroll_insertActivtyEnroll){
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params)
			throws Exception {
		String result = null;
		// One body holding accountid and activtyid serves the detail, praise and collect requests;
		// a JSONException is only printed and the request goes out anyway.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("accountid", getAccountid());
			jsonObject.put("activtyid", activtyid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (taskId == TaskId.templeActivty_getActivityFahuiDetail) {
			// 获取法会详情
			result = netAide.postData(jsonObject,
					"templeActivty/getActivityFahuiDetail");
		} else if(taskId==TaskId.common_insertPraiseFahui){
			//点赞
			result = netAide.postData(jsonObject,
					"common/insertPraiseFahui");
		}else if(taskId==TaskId.common_deletePraiseFahui){
			//取消赞
			result = netAide.postData(jsonObject,
					"common/deletePraiseFahui");

		}else if(taskId==TaskId.common_insertCollectFahui){
			//收藏
			result = netAide.postData(jsonObject,
					"common/insertCollectFahui");
		}else if(taskId==TaskId.common_deleteCollectFahui){
			//取消收藏
			result = netAide.postData(jsonObject,
					"common/deleteCollectFahui");

		}else if(taskId==TaskId.activtyEnroll_insertActivtyEnroll){
			//报名信息
			JSONObject jsonObject1 = new JSONObject();
			// Enrollment builds a separate body with the activity id under the key "actityid".
			try {
				jsonObject1.put("accountid", getAccountid());
				jsonObject1.put("actityid", activtyid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result=netAide.postData(jsonObject1, "activtyEnroll/insertActivtyEnroll");
		}
		// Stays null for any task id not listed, which onAfterTask treats like an empty reply.
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		// Dismissed for every task, including those that never showed a dialog.
		Utils.dismissDialog();
		String jsonResult = (String) result;
		// On a null or empty reply only the detail task shows a toast; praise, collect and enroll
		// fail silently.
		if (!StringUtils.isEmpty(jsonResult)) {
			if (taskId == TaskId.templeActivty_getActivityFahuiDetail) {
				// Insert and delete replies both go to the same handler, which picks the direction
				// from the current flag, not from the task id.
				initFaHuiDetail(jsonResult);
			} else if(taskId==TaskId.common_insertPraiseFahui){
				//点赞
				initPraiseView(jsonResult);
			}else if(taskId==TaskId.common_deletePraiseFahui){
				//取消赞
				initPraiseView(jsonResult);

			}else if(taskId==TaskId.common_insertCollectFahui){
				//收藏
				initCollectView(jsonResult);
			}else if(taskId==TaskId.common_deleteCollectFahui){
				//取消收藏
				initCollectView(jsonResult);

			}else if(taskId==TaskId.activtyEnroll_insertActivtyEnroll){
				initBiaoMingStaus(jsonResult);
			}
		} else {
			if (taskId == TaskId.templeActivty_getActivityFahuiDetail) {
				ToastUtil.showShortToast(mContext, "获取详情失败，请检查网络后重试！");
			}
		}
	}

	private void initBiaoMingStaus(String jsonResult) {
		// On success the record is marked enrolled and the count rises; for example an enrollnum
		// of 12 shows "13位". On failure the button switches to the no-access drawable.
		if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext,"报名成功!")) {
			gettempleActivtyListVo.isenrollflag=1;
			tv_activity_peoplenumber.setText(++gettempleActivtyListVo.enrollnum+"位");
			tv_activity_baoming.setBackgroundResource(R.drawable.yibaoming);
			sendBroadUpdate();
		}else{
			tv_activity_baoming.setBackgroundResource(R.drawable.baoming_noaccess);
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
		Utils.dismissDialog();
		if (taskId == TaskId.templeActivty_getActivityFahuiDetail) {
			ToastUtil.showShortToast(mContext, "获取详情失败，请检查网络后重试！");
		}
	}

	@Override
	public void onClick(View v) {
		// Each share case passes its SHARE_MEDIA target to performShare only when the record is
		// loaded.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.button_right:
			showSharePop(R.id.ll_parent,false);
			break;
		case R.id.rl_dianzan_num:
			if(gettempleActivtyListVo!=null){
				// A tap sends the insert request only when praiseFlag is not 1; an already-praised
				// item sends nothing.
				if(gettempleActivtyListVo.praiseFlag!=1){
					doHandlerTask(TaskId.common_insertPraiseFahui);
				}
			}
			break;
		case R.id.rl_ping_num:
			if(gettempleActivtyListVo!=null){
				// Opens the comment list for this activity id, passing 1 as the second argument.
				IntentUtils.goActCommentList(mContext, gettempleActivtyListVo.activtyid, 1);
			}
			break;
		case R.id.rl_shoucang_num:
			if(gettempleActivtyListVo!=null){
				// Collecting toggles: flag 1 sends the delete request, and any other value sends
				// the insert.
				if(gettempleActivtyListVo.collectFlag==1){
					doHandlerTask(TaskId.common_deleteCollectFahui);
				}else{
					doHandlerTask(TaskId.common_insertCollectFahui);
				}
			}
			break;
		case R.id.tv_activity_baoming:
			if(gettempleActivtyListVo!=null){
				// An enrollment request goes out only when enrollflag is 0 and isenrollflag is 0
				// or below; the same two flags choose the button drawable in initFaHuiDetail.
				if(gettempleActivtyListVo.enrollflag==0){
					if(gettempleActivtyListVo.isenrollflag<=0){
						doHandlerTask(TaskId.activtyEnroll_insertActivtyEnroll);
					}
				}
			}
			break;
		case R.id.ll_sina_weibo:{// 分享到新浪微博
			if(gettempleActivtyListVo!=null){
				performShare(SHARE_MEDIA.SINA);
			}
			break;
		}
		case R.id.ll_we_chat:{// 分享到微信好友
			if(gettempleActivtyListVo!=null){
				performShare(SHARE_MEDIA.WEIXIN);
			}	
			break;
		}
		case R.id.ll_we_zone:{// 分享到微信朋友圈
			if(gettempleActivtyListVo!=null){
				performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			}	
			break;
		}
		case R.id.ll_qq:{// 分享到 QQ好友
			if(gettempleActivtyListVo!=null){
				performShare(SHARE_MEDIA.QQ);
			}	
		 	break;
		}
		case R.id.ll_qq_zone:{// 分享到 QQ 空间
			if(gettempleActivtyListVo!=null){
				performShare(SHARE_MEDIA.QZONE);
			}	
			break;
		}
		default:
			break;
		}
	}

	private void initPraiseView(String jsonResult) {
		// The direction comes from the flag as it was before the reply. For example, cancelling
		// with praisenum 1 leaves 0, so the label falls back to "赞叹" rather than "0".
		if(gettempleActivtyListVo.praiseFlag==1){
			if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext,"取消赞叹!")) {
				gettempleActivtyListVo.praiseFlag=0;
				gettempleActivtyListVo.praisenum--;
				iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan);
				if(gettempleActivtyListVo.praisenum>0){
					tv_dianzan_num.setText(gettempleActivtyListVo.praisenum+"");
				}else{
					tv_dianzan_num.setText("赞叹");
				}
				sendBroadUpdate();
			}
		}else{
			if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext,"赞叹成功!")) {
				gettempleActivtyListVo.praiseFlag=1;
				// Adding a praise shows the new count directly, e.g. 4 becomes "5"; the count is
				// at least 1 here.
				gettempleActivtyListVo.praisenum++;
				tv_dianzan_num.setText(gettempleActivtyListVo.praisenum+"");
				iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan_yi);
				sendBroadUpdate();
			}
		}
	}
	private void initCollectView(String jsonResult) {
		// Mirrors initPraiseView: a count that drops to 0 shows the "收藏" label instead of a
		// number.
		if(gettempleActivtyListVo.collectFlag==1){
			if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext,"取消收藏!")) {
				gettempleActivtyListVo.collectFlag=0;
				gettempleActivtyListVo.collectionnum--;
				if(gettempleActivtyListVo.collectionnum>0){
					tv_shoucang_num.setText(gettempleActivtyListVo.collectionnum+"");
				}else{
					tv_shoucang_num.setText("收藏");
				}
				iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang);
				sendBroadUpdate();
			}
		}else{
			if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext,"收藏成功!")) {
				gettempleActivtyListVo.collectFlag=1;
				gettempleActivtyListVo.collectionnum++;
				tv_shoucang_num.setText(gettempleActivtyListVo.collectionnum+"");
				iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang_yi);
				sendBroadUpdate();
			}
		}
	}

	
	
	
	
	/**
	 * 活动详情信息
	 */
	private void initFaHuiDetail(String jsonResult) {
		// If the check fails, the data is empty or parsing yields null, the record stays as it was
		// and no view is filled.
		if (ToastUtil.checkJsonForToast(jsonResult, true, mContext)) {
			String dataStr = Utils.getJsonData(jsonResult);
			if (!StringUtils.isEmpty(dataStr)) {
				gettempleActivtyListVo = Utils.beanfromJson(dataStr,
						TempleActivtyListVo.class);
				if (gettempleActivtyListVo != null) {
					// Share text is the plain-text form of the HTML body, with the activity image
					// and an empty link.
					initUmengShare(gettempleActivtyListVo.activtytitleone, 
							Html.fromHtml(gettempleActivtyListVo.activtycontent).toString(),
							gettempleActivtyListVo.activtyimg,
							"");
					tv_activity_titlerowsone
							.setText(gettempleActivtyListVo.activtytitleone);
					tv_activity_titlerowstwo
							.setText(gettempleActivtyListVo.activtytitletwo);
					// The second title row is hidden when that field is empty; nothing here makes
					// it visible again.
					if (StringUtils.isEmpty(gettempleActivtyListVo.activtytitletwo)) {
						tv_activity_titlerowstwo.setVisibility(View.GONE);
					}
					tv_activity_all
							.setText("时间:" + gettempleActivtyListVo.createtime);
					tv_activity_time
							.setText(gettempleActivtyListVo.actitystarttime + "至"
									+ gettempleActivtyListVo.activtyendtime);
					tv_activity_location
							.setText(gettempleActivtyListVo.templeaddress);
					tv_activity_peoplenumber
							.setText(gettempleActivtyListVo.enrollnum + "位");
					ImageUtil.showImage(gettempleActivtyListVo.activtyimg,
							iv_activity_picture);
					// The body is rendered as HTML, and URLImageGetter loads inline images for
					// tv_activity_content.
					tv_activity_content.setText(Html.fromHtml(
							gettempleActivtyListVo.activtycontent, new URLImageGetter(
									mContext, tv_activity_content), null));
					if(gettempleActivtyListVo.praiseFlag==1){
						iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan_yi);
					}else{
						iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan);
					}
					if (gettempleActivtyListVo.collectFlag == 1) {
						iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang_yi);
					}else{
						iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang);
					}
					// Listeners are attached only here, so initPraiseView and initCollectView,
					// which read the record without a null check, can only run after it is loaded.
					rl_dianzan_num.setOnClickListener(this);
					rl_shoucang_num.setOnClickListener(this);
					rl_ping_num.setOnClickListener(this);
					// Each counter shows its number when above 0, and otherwise its label text,
					// e.g. 0 comments shows "评论".
					if(gettempleActivtyListVo.commentnum>0){
						tv_ping_num.setText(gettempleActivtyListVo.commentnum+"");
					}else{
						tv_ping_num.setText("评论");
					}
					
					if(gettempleActivtyListVo.praisenum>0){
						tv_dianzan_num.setText(gettempleActivtyListVo.praisenum+"");
					}else{
						tv_dianzan_num.setText("赞叹");
					}
					
					if (gettempleActivtyListVo.collectionnum > 0) {
						tv_shoucang_num.setText(gettempleActivtyListVo.collectionnum + "");
					} else {
						tv_shoucang_num.setText("收藏");
					}
					// A nonzero enrollflag always gives the no-access drawable; only when it is 0
					// does isenrollflag above 0 select the enrolled drawable.
					if(gettempleActivtyListVo.enrollflag==0){
						if(gettempleActivtyListVo.isenrollflag>0){
							tv_activity_baoming.setBackgroundResource(R.drawable.yibaoming);
						}else{
							tv_activity_baoming.setBackgroundResource(R.drawable.baoming);
						}
					}else{
						tv_activity_baoming.setBackgroundResource(R.drawable.baoming_noaccess);
					}
				}
			}
		}
	}


	public void sendBroadUpdate() {
		// The broadcast action is this class's full name, and the extra carries the updated record
		// for any receiver registered for that action.
		Intent broadcastIntent = new Intent(
				"com.obvovik.yfl.ui.xiuxing.FaHuiDetailActivity");
		broadcastIntent.putExtra("gettempleActivtyListVo", gettempleActivtyListVo);
		mContext.sendBroadcast(broadcastIntent);
	}
}
