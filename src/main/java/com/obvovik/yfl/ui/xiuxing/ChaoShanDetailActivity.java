/*
 * Shows the details of one activity picked by the "activtyid" intent extra, and lets the user
 * praise it, collect or uncollect it, enroll in it, open its comments and share it. Requests are
 * named by TaskId values. onTask maps each one to a server path and posts a JSON body built from
 * the account id and activtyid. onAfterTask sends the returned string to a handler for that task.
 * Every handler reads and changes the single gettempleActivtyListVo, redraws the affected views
 * and broadcasts the updated object.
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

public class ChaoShanDetailActivity extends BaseActivity {
	
	
	private RelativeLayout back;
	private RelativeLayout button_right;
	private TextView titletext;
	
	private ImageView iv_activity_picture;
	private TextView tv_activity_titlerowsone;
	private TextView tv_activity_titlerowstwo;
	private TextView tv_activity_all;
	private TextView tv_activity_content;
	private TextView tv_title_plan;
	private TextView tv_title_date;
	private TextView tv_activity_time;
	private TextView tv_title_site;
	private TextView tv_activity_location;
	private TextView tv_title_peoplenumber;
	private TextView tv_activity_peoplenumber;
	private TextView tv_activity_baoming;
	
	private RelativeLayout rl_ping_num;
	private RelativeLayout rl_shoucang_num;
	private RelativeLayout rl_dianzan_num;
	
	private ImageView iv_shoucang;
	private TextView tv_shoucang_num;
	private ImageView iv_dianzan;
	private TextView tv_dianzan_num;
	private TextView tv_ping_num;
	
	/**
	 * Defaults to 0 and is overwritten in initView. It is sent with every request this screen
	 * makes.
	 */
	private int activtyid=0;
	
	/**
	 * Stays null until a detail response parses. Each click branch that starts a request checks it
	 * first, so the result handlers below can use it without a null check.
	 */
	private TempleActivtyListVo gettempleActivtyListVo;
	
	
	
	@Override
	public int setLayoutId() {
		return R.layout.activity_chanxiu_detail;
	}

	@Override
	public void initView() {
		 // A missing extra yields 0, and 0 is still posted as the activity id.
		 activtyid=getIntent().getIntExtra("activtyid", 0);
		
		back=initRelative(R.id.back);
		titletext=initTv(R.id.titletext);
		titletext.setText("朝山详情");
		
		button_right=initRelative(R.id.button_right);
		button_right.setVisibility(View.VISIBLE);
		// Turns the generic right header button into a share icon only; its text label is hidden.
		initIv(R.id.mbtn_right).setBackgroundResource(R.drawable.icon_head_share);
		initTv(R.id.mbtn_tv_right).setVisibility(View.GONE);
		
		
		tv_activity_titlerowsone=initTv(R.id.tv_activity_titlerowsone);
		tv_activity_titlerowstwo=initTv(R.id.tv_activity_titlerowstwo);
		tv_activity_all=initTv(R.id.tv_activity_all);
		tv_title_plan=initTv(R.id.tv_title_plan);
		tv_title_date=initTv(R.id.tv_title_date);
		tv_title_date.setText("朝山日期");
		tv_activity_time=initTv(R.id.tv_activity_time);
		tv_title_site=initTv(R.id.tv_title_site);
		tv_title_site.setText("朝山地点");
		tv_activity_location=initTv(R.id.tv_activity_location);
		tv_title_peoplenumber=initTv(R.id.tv_title_peoplenumber);
		tv_activity_peoplenumber=initTv(R.id.tv_activity_peoplenumber);
		tv_activity_baoming=initTv(R.id.tv_activity_baoming);
		iv_activity_picture=initIv(R.id.iv_activity_picture);
		tv_activity_content=initTv(R.id.tv_activity_content);
		
		initBottomItem();
		
		// Issued last, after every view field is bound, because the detail handler writes straight
		// into those fields.
		doHandlerTask(TaskId.templeActivty_getActivityChaoshanDetail);
		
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
		// Only back, enroll and share are wired here. The praise, collect and comment items get
		// their listeners in initChaoShanDetail, so taps on them do nothing until the detail has
		// loaded.
		back.setOnClickListener(this);
		tv_activity_baoming.setOnClickListener(this);
		button_right.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		// Only the detail load shows a progress dialog. onAfterTask and onTaskError dismiss the
		// dialog for every task anyway.
		if(taskId==TaskId.templeActivty_getActivityChaoshanDetail)
		{
			Utils.showProgressDialog(mContext, "请稍后", "正在获取新闻详情");
		}
		
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		String result = null;
		
		// One body, {accountid, activtyid}, serves the detail, praise and collect calls. A
		// JSONException here only prints a trace, and the request goes out with whatever keys were
		// already put.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("accountid", getAccountid());
			jsonObject.put("activtyid", activtyid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		// An unknown task id skips every branch and returns null, which onAfterTask treats as an
		// empty result.
		if(taskId==TaskId.templeActivty_getActivityChaoshanDetail)
		{
			result=netAide.postData(jsonObject, "templeActivty/getActivityChaoshanDetail");
		}else if(taskId==TaskId.common_insertPraiseChaoshan){
			result=netAide.postData(jsonObject, "common/insertPraiseChaoshan");
		}else if(taskId==TaskId.common_deletePraiseChaoshan){
			result=netAide.postData(jsonObject, "common/deletePraiseChaoshan");
		}else if(taskId==TaskId.common_insertCollectChaoshan){
			result=netAide.postData(jsonObject, "common/insertCollectChaoshan");
		}else if(taskId==TaskId.common_deleteCollectChaoshan){
			result=netAide.postData(jsonObject, "common/deleteCollectChaoshan");
		}else if(taskId==TaskId.activtyEnroll_insertActivtyEnroll){
			// Enrollment needs its own body because the server key is spelled "actityid" there,
			// not "activtyid".
			JSONObject jsonObject1 = new JSONObject();
			try {
				jsonObject1.put("accountid", getAccountid());
				jsonObject1.put("actityid", activtyid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result=netAide.postData(jsonObject1, "activtyEnroll/insertActivtyEnroll");
		}
		
		
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
			Object result) {
		
		Utils.dismissDialog();
		String jsonResult = (String) result;
		
		// For an empty or null result, only the detail load tells the user. Failed praise, collect
		// and enroll calls change nothing and show nothing.
		if (!StringUtils.isEmpty(jsonResult)) {
			if(taskId==TaskId.templeActivty_getActivityChaoshanDetail)
			{
				 initChaoShanDetail(jsonResult);
			}else if(taskId==TaskId.common_insertPraiseChaoshan){
				// Insert and delete share one handler. It picks its branch from the current flag,
				// not from the task id.
				initPraiseView(jsonResult);
			}else if(taskId==TaskId.common_deletePraiseChaoshan){
				initPraiseView(jsonResult);
			}else if(taskId==TaskId.common_insertCollectChaoshan){
				initCollectView(jsonResult);
			}else if(taskId==TaskId.common_deleteCollectChaoshan){
				initCollectView(jsonResult);
			}else if(taskId==TaskId.activtyEnroll_insertActivtyEnroll){
				initBiaoMingStaus(jsonResult);
			}
		
			
		}else{
			if(taskId==TaskId.templeActivty_getActivityChaoshanDetail)
			{
				ToastUtil.showShortToast(mContext, "获取详情失败，请检查网络后重试！");
			}
	
		}
		
		
	}

	/**
	 * On success it sets isenrollflag to 1, so a second tap on the enroll button is ignored. It
	 * also pre-increments enrollnum so the shown count rises by one, e.g. 12 becomes "13位". Then
	 * it switches the button to the enrolled background and broadcasts the change.
	 */
	private void initBiaoMingStaus(String jsonResult) {
		if(ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "报名成功!")){
			
			gettempleActivtyListVo.isenrollflag=1;
			tv_activity_peoplenumber.setText(++gettempleActivtyListVo.enrollnum+"位");
			tv_activity_baoming.setBackgroundResource(R.drawable.yibaoming);
			sendBroadUpdate();
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {
		
		Utils.dismissDialog();
		
		if(taskId==TaskId.templeActivty_getActivityChaoshanDetail)
		{
			ToastUtil.showShortToast(mContext, "获取详情失败，请检查网络后重试！");
		}
		
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.button_right:
				// Opens the share popup. The platform choices in it come back to this onClick
				// through the ll_* ids below.
				showSharePop(R.id.ll_parent,false);
				break;
			case R.id.rl_dianzan_num:
				// only praising is offered here, an existing praise is not withdrawn
				if(gettempleActivtyListVo!=null && gettempleActivtyListVo.praiseFlag!=1){
					doHandlerTask(TaskId.common_insertPraiseChaoshan);
				}
				break;
			case R.id.rl_ping_num:
				if(gettempleActivtyListVo!=null){
					IntentUtils.goActCommentList(mContext, gettempleActivtyListVo.activtyid, 1);
				}
				break;
			case R.id.rl_shoucang_num:
				if(gettempleActivtyListVo!=null){
					// Toggles the current state: a collectFlag of 1 sends the delete call, and any
					// other value sends the insert call.
					if(gettempleActivtyListVo.collectFlag==1)
					{
						doHandlerTask(TaskId.common_deleteCollectChaoshan);
					}else{
						doHandlerTask(TaskId.common_insertCollectChaoshan);
					}
				}
				break;
			case R.id.tv_activity_baoming:
				if(gettempleActivtyListVo!=null){
					// Enrolls only when enrollflag is 0 and the user has not enrolled
					// (isenrollflag <= 0). These are the same conditions under which
					// initChaoShanDetail shows the plain enroll background.
					if(gettempleActivtyListVo.enrollflag==0&&gettempleActivtyListVo.isenrollflag<=0){
						doHandlerTask(TaskId.activtyEnroll_insertActivtyEnroll);
					}
					
				}
				break;
			case R.id.ll_sina_weibo://分享到新浪微博
				// Sharing waits for the detail because initUmengShare receives its title, text and
				// image only when the detail loads.
				if (gettempleActivtyListVo != null) {
					performShare(SHARE_MEDIA.SINA);
				}
				break;
			case R.id.ll_we_chat://分享到微信好友
				if (gettempleActivtyListVo != null) {
					performShare(SHARE_MEDIA.WEIXIN);
				}
				break;
			case R.id.ll_we_zone://分享到微信朋友圈
				if (gettempleActivtyListVo != null) {
					performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
				}
				break;
			case R.id.ll_qq://分享到QQ好友
				if (gettempleActivtyListVo != null) {
					performShare(SHARE_MEDIA.QQ);
				}
				break;
			case R.id.ll_qq_zone://分享到QQ空间
				if (gettempleActivtyListVo != null) {
					performShare(SHARE_MEDIA.QZONE);
				}
				break;
			

			default:
				break;
		}
		
	}
	/**
	 * A flag of 1 before the response means the call withdrew a praise. In that case the count
	 * drops and falls back to the "赞叹" label at zero, e.g. 1 becomes 0 and shows the label.
	 * Otherwise the count rises, e.g. 4 becomes 5. The local state changes only when
	 * checkJsonForToast2 accepts the response.
	 */
	private void initPraiseView(String jsonResult) {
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
	 * Mirrors initPraiseView for collecting. Uncollecting from 1 collection shows the "收藏" label,
	 * and collecting from 2 shows "3". The flag, the count and the icon stay in step and change
	 * only when the server accepts the call.
	 */
	private void initCollectView(String jsonResult) {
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
	 * Parses in three guarded steps: a status check with a toast, extraction of the data part,
	 * then bean mapping. If any step fails, the views are left unfilled and gettempleActivtyListVo
	 * keeps its previous value.
	 */
	private void initChaoShanDetail(String jsonResult) {
		if (ToastUtil.checkJsonForToast(jsonResult, true, mContext)) {
			String dataStr = Utils.getJsonData(jsonResult);
			
			if (!StringUtils.isEmpty(dataStr)) {
				gettempleActivtyListVo = Utils.beanfromJson(dataStr, TempleActivtyListVo.class);
				
				if(gettempleActivtyListVo!=null){
					
					// The share text is the activity's HTML content reduced to plain text.
					initUmengShare(gettempleActivtyListVo.activtytitleone, Html.fromHtml(gettempleActivtyListVo.activtycontent).toString(), gettempleActivtyListVo.activtyimg, "");
					
					tv_activity_titlerowsone.setText(gettempleActivtyListVo.activtytitleone);
					tv_activity_titlerowstwo.setText(gettempleActivtyListVo.activtytitletwo);
					// Hides the second title row when there is no subtitle, so it takes no space.
					if(StringUtils.isEmpty(gettempleActivtyListVo.activtytitletwo)){
						tv_activity_titlerowstwo.setVisibility(View.GONE);
					}
					tv_activity_all.setText("时间:"+gettempleActivtyListVo.createtime);
					tv_activity_time.setText(gettempleActivtyListVo.actitystarttime+"至"+gettempleActivtyListVo.activtyendtime);
					tv_activity_location.setText(gettempleActivtyListVo.templeaddress);
					
					tv_activity_peoplenumber.setText(gettempleActivtyListVo.enrollnum+"位");
					
					ImageUtil.showImage(gettempleActivtyListVo.activtyimg, iv_activity_picture);
					
					// Renders the content as HTML. URLImageGetter supplies the inline images, tied
					// to this TextView.
					tv_activity_content.setText(Html.fromHtml(gettempleActivtyListVo.activtycontent, new URLImageGetter(mContext, tv_activity_content), null));
					if(gettempleActivtyListVo.praiseFlag==1)
					{
						iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan_yi);
					}else{
						iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan);
					}
					if(gettempleActivtyListVo.collectFlag==1)
					{
						iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang_yi);
					}else{
						iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang);
					}
					// The bottom items become clickable only here, once there is an object for
					// their handlers to change.
					rl_dianzan_num.setOnClickListener(this);
					rl_shoucang_num.setOnClickListener(this);
					rl_ping_num.setOnClickListener(this);
					// Each counter shows its number when it is positive, and its action label when
					// it is 0 or negative.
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
					
					
					// An enrollflag other than 0 shows the no-access background whatever
					// isenrollflag says. When it is 0, isenrollflag picks between the enrolled and
					// the open background.
					if(gettempleActivtyListVo.enrollflag==0)
					{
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
	/**
	 * Broadcasts with this class's full name as the action and the whole current object as an
	 * extra, so receivers get the new flags and counts in one message.
	 */
	public void sendBroadUpdate(){
		Intent broadcastIntent = new Intent("com.obvovik.yfl.ui.xiuxing.ChaoShanDetailActivity");
		broadcastIntent.putExtra("gettempleActivtyListVo", gettempleActivtyListVo);
		mContext.sendBroadcast(broadcastIntent);
	}

}
