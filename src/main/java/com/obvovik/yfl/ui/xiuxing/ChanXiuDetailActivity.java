/*
 * Shows the detail page of one meditation activity, whose id arrives as the intent extra
 * "activtyid", and lets the user praise, collect, enroll, open comments and share it. initView
 * binds the views and starts the detail task; onTask posts a JSON body to the endpoint chosen by
 * the task id and returns the raw reply, which onAfterTask hands to a handler for that task. The
 * loaded activity is kept in gettempleActivtyListVo, and the praise, collect and enroll handlers
 * change its flags and counts in place. After each successful change, sendBroadUpdate broadcasts
 * the updated object.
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

public class ChanXiuDetailActivity extends BaseActivity {
	private TextView titletext;
	private RelativeLayout back;
	private RelativeLayout button_right;
	private TextView tv_activity_titlerowsone;
	private TextView tv_activity_titlerowstwo;
	private TextView tv_activity_all;
	private TextView tv_title_plan;
	private TextView tv_title_date;
	private TextView tv_activity_time;
	private TextView tv_title_site;
	private TextView tv_activity_location;
	private TextView tv_title_peoplenumber;
	private TextView tv_activity_peoplenumber;
	private TextView tv_activity_baoming;
	private ImageView iv_activity_picture;
	private TextView tv_activity_content;
	private TextView tv_from_source;

	private RelativeLayout rl_dianzan_num;
	private RelativeLayout rl_shoucang_num;
	private RelativeLayout rl_ping_num;
	private ImageView iv_dianzan;
	private ImageView iv_shoucang;
	private TextView tv_dianzan_num;
	private TextView tv_shoucang_num;
	private TextView tv_ping_num;
	/**
	 * Stays 0 when the intent has no "activtyid" extra, and it is sent in every request body.
	 */
	private int activtyid=0;
	
	/**
	 * Stays null until the detail reply parses; onClick checks for null, but the praise and
	 * collect handlers assume it is already set.
	 */
	private TempleActivtyListVo gettempleActivtyListVo;
	@Override
	public int setLayoutId() {
		return R.layout.activity_chanxiu_detail;
	}

	@Override
	public void initView() {
		// Must be read before the detail task at the end of this method, because onTask puts this
		// id in the request.
		activtyid=getIntent().getIntExtra("activtyid", 0);
		back=initRelative(R.id.back);
		titletext=initTv(R.id.titletext);
		titletext.setText("禅修详情");
		
		button_right=initRelative(R.id.button_right);
		button_right.setVisibility(View.VISIBLE);
		// The right header button shows only the share icon; its text label is hidden below.
		initIv(R.id.mbtn_right).setBackgroundResource(R.drawable.icon_head_share);
		initTv(R.id.mbtn_tv_right).setVisibility(View.GONE);
		
		tv_activity_titlerowsone=initTv(R.id.tv_activity_titlerowsone);
		tv_activity_titlerowstwo=initTv(R.id.tv_activity_titlerowstwo);
		tv_activity_all=initTv(R.id.tv_activity_all);
		tv_title_plan=initTv(R.id.tv_title_plan);
		tv_title_date=initTv(R.id.tv_title_date);
		tv_activity_time=initTv(R.id.tv_activity_time);
		tv_title_site=initTv(R.id.tv_title_site);
		tv_activity_location=initTv(R.id.tv_activity_location);
		tv_title_peoplenumber=initTv(R.id.tv_title_peoplenumber);
		tv_activity_peoplenumber=initTv(R.id.tv_activity_peoplenumber);
		tv_activity_baoming=initTv(R.id.tv_activity_baoming);
		iv_activity_picture=initIv(R.id.iv_activity_picture);
		tv_activity_content=initTv(R.id.tv_activity_content);
		tv_from_source=initTv(R.id.tv_from_source);
		
		initLinear(R.id.ll_from_source).setVisibility(View.VISIBLE);
		
		// The bottom bar views are bound here, but their click listeners are attached only in
		// initChanXiuDetail, after the data has arrived.
		initBottomItem();
		// The reply flows through onAfterTask into initChanXiuDetail.
		doHandlerTask(TaskId.templeActivty_getActivityChanxiuDetail);
	}
	
	public void initBottomItem(){
		rl_dianzan_num=initRelative(R.id.rl_dianzan_num);
		rl_shoucang_num=initRelative(R.id.rl_shoucang_num);
		rl_ping_num=initRelative(R.id.rl_ping_num);
		iv_dianzan=initIv(R.id.iv_dianzan);
		iv_shoucang=initIv(R.id.iv_shoucang);
		tv_dianzan_num=initTv(R.id.tv_dianzan_num);
		tv_shoucang_num=initTv(R.id.tv_shoucang_num);
		tv_ping_num=initTv(R.id.tv_ping_num);
	}

	@Override
	public void initViewAfter() {

	}

	@Override
	public void setViewAction() {
		back.setOnClickListener(this);
		tv_activity_baoming.setOnClickListener(this);
		button_right.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		// Only the detail load shows a progress dialog; praise, collect and enroll requests run
		// without one.
		if(taskId==TaskId.templeActivty_getActivityChanxiuDetail){
			Utils.showProgressDialog(mContext, "请稍后","正在获取新闻详情");
		}else if(taskId!=TaskId.common_insertPraiseChanxiu&&
				taskId!=TaskId.common_deletePraiseChanxiu&&
				taskId!=TaskId.common_insertCollectChanxiu&&
				taskId!=TaskId.common_deleteCollectChanxiu){
			int enrollTaskId=TaskId.activtyEnroll_insertActivtyEnroll;
		}
		
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,Object... params) throws Exception {
		// Stays null for any task id not listed below, and onAfterTask treats that as an empty
		// reply.
		String result=null;
		// The detail, praise and collect requests share this body of accountid plus activtyid.
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("accountid", getAccountid());
			jsonObject.put("activtyid", activtyid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(taskId==TaskId.templeActivty_getActivityChanxiuDetail){//获取禅修活动详情
			result =netAide.postData(jsonObject, "templeActivty/getActivityChanxiuDetail");
		}else if(taskId==TaskId.common_insertPraiseChanxiu){//禅修点赞
			result =netAide.postData(jsonObject, "common/insertPraiseChanxiu");
		}else if(taskId==TaskId.common_deletePraiseChanxiu){//禅修取消点赞
			result =netAide.postData(jsonObject, "common/deletePraiseChanxiu");
		}else if(taskId==TaskId.common_insertCollectChanxiu){//禅修收藏
			result =netAide.postData(jsonObject, "common/insertCollectChanxiu");
		}else if(taskId==TaskId.common_deleteCollectChanxiu){//禅修取消收藏
			result =netAide.postData(jsonObject, "common/deleteCollectChanxiu");
		}else if(taskId==TaskId.activtyEnroll_insertActivtyEnroll){//报名
			// Enrollment sends a separate body, which carries the id under the key "actityid"
			// rather than "activtyid".
			JSONObject jsonObject2=new JSONObject();
			try {
				jsonObject2.put("accountid", getAccountid());
				jsonObject2.put("actityid", activtyid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result =netAide.postData(jsonObject2, "activtyEnroll/insertActivtyEnroll");
		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,Object result) {
		// Called for every task, including those that never opened a dialog.
		Utils.dismissDialog();
		String jsonResult=(String) result;
		// An empty or null reply shows a toast only for the detail load; the other tasks are
		// dropped silently.
		if(!StringUtils.isEmpty(jsonResult)){
			
			if(taskId==TaskId.templeActivty_getActivityChanxiuDetail){//获取禅修详情
				initChanXiuDetail(jsonResult);
			}else if(taskId==TaskId.common_insertPraiseChanxiu||taskId==TaskId.common_deletePraiseChanxiu){//禅修点赞或者取消点赞
				initPraiseView(jsonResult);
			}else if(taskId==TaskId.common_insertCollectChanxiu||taskId==TaskId.common_deleteCollectChanxiu){//禅修收藏或者取消收藏
				initCollectView(jsonResult);
			}else if(taskId==TaskId.activtyEnroll_insertActivtyEnroll){//报名
				initBiaoMingStaus(jsonResult);
			}
		}else{
			if(taskId==TaskId.templeActivty_getActivityChanxiuDetail){//获取禅修详情
				ToastUtil.showShortToast(mContext, "获取详情失败，请检查网络后重试！");
			}
		}
	}
	private void initBiaoMingStaus(String jsonResult){
		// On success the enrollment is recorded locally and the count is pre-incremented before
		// display, so an enrollnum of 5 shows "6位".
		if(ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "报名成功!")){
			gettempleActivtyListVo.isenrollflag=1;
			tv_activity_peoplenumber.setText(++gettempleActivtyListVo.enrollnum+"位");
			tv_activity_baoming.setBackgroundResource(R.drawable.yibaoming);
			sendBroadUpdate();
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,Exception exception) {
		Utils.dismissDialog();
		// Mirrors the empty-reply case: only a failed detail load is reported to the user.
		if(taskId==TaskId.templeActivty_getActivityChanxiuDetail){//获取禅修详情
			ToastUtil.showShortToast(mContext, "获取详情失败，请检查网络后重试！");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.button_right:
			// The popup's share items send their clicks back into this same onClick through the
			// ll_* cases below.
			showSharePop(R.id.ll_parent, false);
			break;
		case R.id.rl_dianzan_num:
			//点击赞叹，未赞叹时才提交
			if(gettempleActivtyListVo!=null){
				// Praise can only be added from here; when praiseFlag is already 1, the click does
				// nothing.
				if(gettempleActivtyListVo.praiseFlag!=1){
					doHandlerTask(TaskId.common_insertPraiseChanxiu);
				}
			}
			break;
		case R.id.rl_ping_num:
			//点击评论，打开评论列表
			if(gettempleActivtyListVo!=null){
				IntentUtils.goActCommentList(mContext, gettempleActivtyListVo.activtyid, 1);
			}
			break;
		case R.id.rl_shoucang_num:
			//点击收藏，通过标志位确定是取消收藏还是收藏
			if(gettempleActivtyListVo!=null){
				// Collection toggles: a flag of 1 sends the delete request, and any other value
				// sends the insert request.
				if(gettempleActivtyListVo.collectFlag==1){
					//取消收藏
					doHandlerTask(TaskId.common_deleteCollectChanxiu);
				}else{
					//收藏
					doHandlerTask(TaskId.common_insertCollectChanxiu);
				}
			}
			break;
		case R.id.tv_activity_baoming:
			//活动的报名
			if(gettempleActivtyListVo!=null){
				// Enrolling is allowed only when enrollflag is 0 (the state that does not show
				// baoming_noaccess) and the user has not enrolled yet, so a second tap after
				// success sends nothing.
				if(gettempleActivtyListVo.enrollflag==0&&gettempleActivtyListVo.isenrollflag<=0){
					doHandlerTask(TaskId.activtyEnroll_insertActivtyEnroll);
				}
				
			}
			break;
		case R.id.tv_from_source:
			// This listener is attached only once the detail has loaded, and the jump also
			// requires a non-empty temple name.
			if(gettempleActivtyListVo!=null&&!StringUtils.isEmpty(gettempleActivtyListVo.templename)){
				IntentUtils.goTempleDetail(mContext, gettempleActivtyListVo.templeid);
			}
			break;
			
		case R.id.ll_sina_weibo:
			//点击新浪微博分享
			if(gettempleActivtyListVo!=null){
				// The share title, text and image were set by initUmengShare when the detail
				// loaded.
				performShare(SHARE_MEDIA.SINA);
			}
			break;
		case R.id.ll_we_chat:
			//点击微信分享
			if(gettempleActivtyListVo!=null){
				performShare(SHARE_MEDIA.WEIXIN);
			}
			break;
		case R.id.ll_we_zone:
			//点击微信朋友圈分享
			if(gettempleActivtyListVo!=null){
				performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			}
			break;
		case R.id.ll_qq:
			//点击QQ分享
			if(gettempleActivtyListVo!=null){
				performShare(SHARE_MEDIA.QQ);
			}
			break;
		case R.id.ll_qq_zone:
			//点击QQ空间分享
			if(gettempleActivtyListVo!=null){
				performShare(SHARE_MEDIA.QZONE);
			}
			break;

		default:
			break;
		}
	}

	
	/**
	 * The direction comes from the flag as it was before the request: a flag of 1 means a removal
	 * just finished. On success the flag flips and the count moves by one. A count that drops to
	 * 0, for example from 1, shows the label "赞叹" instead of a number.
	 */
	private void initPraiseView(String jsonResult){
		//刷新点赞的状态和数量
		if(gettempleActivtyListVo.praiseFlag==1){
			if(ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "取消赞叹!")){
				gettempleActivtyListVo.praiseFlag=0;
				gettempleActivtyListVo.praisenum--;
				iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan);
				if(gettempleActivtyListVo.praisenum>0){
					tv_dianzan_num.setText(new StringBuilder().append(gettempleActivtyListVo.praisenum).toString());
				}else{
					tv_dianzan_num.setText("赞叹");
				}
				sendBroadUpdate();
			}
		}else{
			if(ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "赞叹成功!")){
				gettempleActivtyListVo.praiseFlag=1;
				gettempleActivtyListVo.praisenum++;
				tv_dianzan_num.setText(new StringBuilder().append(gettempleActivtyListVo.praisenum).toString());
				iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan_yi);
				sendBroadUpdate();
			}
		}
	}
	
	/**
	 * Follows the same pattern as initPraiseView for collections; a count of 0 falls back to the
	 * label "收藏".
	 */
	private void initCollectView(String jsonResult){
		if(gettempleActivtyListVo.collectFlag==1){
			if(ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "取消收藏!")){
				gettempleActivtyListVo.collectFlag=0;
				gettempleActivtyListVo.collectionnum--;
				if(gettempleActivtyListVo.collectionnum>0){
					tv_shoucang_num.setText(new StringBuilder().append(gettempleActivtyListVo.collectionnum).toString());
				}else{
					tv_shoucang_num.setText("收藏");
				}
				iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang);
				sendBroadUpdate();
			}
		}else{
			if(ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "收藏成功!")){
				gettempleActivtyListVo.collectFlag=1;
				gettempleActivtyListVo.collectionnum++;
				tv_shoucang_num.setText(new StringBuilder().append(gettempleActivtyListVo.collectionnum).toString());
				iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang_yi);
				sendBroadUpdate();
			}
		}
	}
	
	/**
	 * The reply must pass the status check, hold a non-empty data part and parse into the value
	 * object before any view is filled.
	 */
	private void initChanXiuDetail(String jsonResult){
		if(ToastUtil.checkJsonForToast(jsonResult,true, mContext)){
			String dataStr=Utils.getJsonData(jsonResult);
			if(!StringUtils.isEmpty(dataStr)){
				gettempleActivtyListVo=Utils.beanfromJson(dataStr, TempleActivtyListVo.class);
				if(gettempleActivtyListVo!=null){
					// The share text uses the HTML content converted to plain text, and the share
					// link argument is empty.
					initUmengShare(gettempleActivtyListVo.activtytitleone,Html.fromHtml(gettempleActivtyListVo.activtycontent).toString(),gettempleActivtyListVo.activtyimg,"");
					tv_activity_titlerowsone.setText(gettempleActivtyListVo.activtytitleone);
					tv_activity_titlerowstwo.setText(gettempleActivtyListVo.activtytitletwo);
					// The second title line is hidden when it is empty, so no blank row remains.
					if(StringUtils.isEmpty(gettempleActivtyListVo.activtytitletwo)){
						tv_activity_titlerowstwo.setVisibility(View.GONE);
					}
					tv_activity_all.setText("时间:"+gettempleActivtyListVo.activtyendtime);
					tv_from_source.setText(gettempleActivtyListVo.templename);
					tv_from_source.setOnClickListener(this);
					tv_activity_location.setText(gettempleActivtyListVo.templeaddress);
					tv_activity_peoplenumber.setText(new StringBuilder().append(gettempleActivtyListVo.enrollnum).append("位").toString());
					ImageUtil.showImage(gettempleActivtyListVo.activtyimg, iv_activity_picture);
					// The content is rendered as HTML, and URLImageGetter loads inline images into
					// this same TextView.
					tv_activity_content.setText(Html.fromHtml(gettempleActivtyListVo.activtycontent, new URLImageGetter(mContext,tv_activity_content),null));
					
					if (gettempleActivtyListVo.praiseFlag==1) {//已点赞
						iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan_yi);
					}else{
						iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan);
					}
					if (gettempleActivtyListVo.collectFlag==1) {//已收藏
						iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang_yi);
					}else{
						iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang);
					}
					//设置监听
					rl_dianzan_num.setOnClickListener(this);
					// Attaching these listeners only after a successful load ensures that the
					// praise and collect handlers find a non-null object.
					rl_shoucang_num.setOnClickListener(this);
					rl_ping_num.setOnClickListener(this);
					//刷新评论、点赞和收藏的数量
					if(gettempleActivtyListVo.commentnum>0){
						tv_ping_num.setText(new StringBuilder().append(gettempleActivtyListVo.commentnum).toString());
					}else{
						tv_ping_num.setText("评论");
					}
					if(gettempleActivtyListVo.praisenum>0){
						tv_dianzan_num.setText(new StringBuilder().append(gettempleActivtyListVo.praisenum).toString());
					}else{
						tv_dianzan_num.setText("赞叹");
					}
					
					if(gettempleActivtyListVo.collectionnum>0){
						tv_shoucang_num.setText(new StringBuilder().append(gettempleActivtyListVo.collectionnum).toString());
					}else{
						tv_shoucang_num.setText("收藏");
					}
					
					// The enroll button has three states: unavailable when enrollflag is not 0,
					// already enrolled when isenrollflag is positive, and open otherwise.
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
	
	public void sendBroadUpdate(){
		// The broadcast action equals this class's full name, and the extra carries the whole
		// updated object so receivers can refresh their copies of the counts and flags.
		Intent broadcastIntent=new Intent("com.obvovik.yfl.ui.xiuxing.ChanXiuDetailActivity");
		broadcastIntent.putExtra("gettempleActivtyListVo", gettempleActivtyListVo);
		mContext.sendBroadcast(broadcastIntent);
	}
	
	
}
