/*
 * Shows the detail page of one temple activity of one of three kinds. A WebView shows the page the
 * server renders, and a native bottom bar handles praise, collect, comment and enrollment.
 * initView reads the activity id and type from the launching Intent, starts the detail request
 * through getXingDetail, builds the WebView, checks the page URL's status on a worker thread and
 * loads the page. Each request is a task id: onTask maps it to a server path and posts a JSON
 * body, and onAfterTask routes the returned string to a method that updates the shared
 * gettempleActivtyListVo and the bar. For types 1 to 3, each successful praise, collect or
 * enrollment change is broadcast so the matching list screen can refresh.
 */
package com.obvovik.yfl.ui.xiuxing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.Config;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.activity.TempleActivtyListVo;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修行种类
 * 禅修详情
 * 朝圣详情
 * 法会详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class XiuxingDetailWebActivity  extends BaseActivity{

	private RelativeLayout back;
	private TextView titletext;
	private RelativeLayout button_right;
	private WebView webView;
	
	private ImageView iv_dianzan;	
	private ImageView iv_shoucang;	
	private ImageView iv_baoming;
	
	private RelativeLayout rl_webview;
	
	private TextView tv_dianzan_num;
	private RelativeLayout rl_dianzan_num;
	
	private TextView tv_shoucang_num;
	private RelativeLayout rl_shoucang_num;
	
	
	private TextView tv_ping_num;
	private RelativeLayout rl_ping_num;
	/**
	 * Detail parsed from the server reply. It stays null until initChanXiuDetail succeeds, so
	 * onClick checks it before enrolling, praising, commenting, collecting or sharing.
	 */
	private TempleActivtyListVo gettempleActivtyListVo;
	/**
	 * Activity id from the Intent, 0 when the extra is missing. It is sent in every request body
	 * and is a path segment of currentUrl.
	 */
	private int activtyid=0;
	
	public int activtytype=1;//1 表示禅修，2 表示朝圣，3 表示法会
	/**
	 * Set once in initView and then reused by the status check in handlerError and as the share
	 * link.
	 */
	private String currentUrl="";//当前webView的url 地址
	
	@Override
	public int setLayoutId() {
		return R.layout.activity_xiuxing_detail_web;
	}

	@Override
	public void initView() {
		// Both extras must be read before anything else here, because getXingDetail and the URL
		// below depend on them.
		activtyid=getIntent().getIntExtra("activtyid",0);
		activtytype=getIntent().getIntExtra("activtytype",1);
		
		back=initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		// Stays blank when activtytype is outside 1 to 3, since getXingDetail then sets no title.
		titletext.setText("");
		
		button_right = initRelative(R.id.button_right);
		button_right.setVisibility(View.VISIBLE);
		initIv(R.id.mbtn_right).setBackgroundResource(R.drawable.icon_head_share);
		initTv(R.id.mbtn_tv_right).setVisibility(View.GONE);
		
		initBottomItem();
		
		// Must run after titletext is initialised, because getXingDetail writes the title before
		// it queues the detail task.
		getXingDetail();
		
		// The last segment is the type shifted to start at 0. For example, activtyid 12 with
		// activtytype 2 gives a path ending in 12/1.
		currentUrl="http://www.portal.example/app-Portal/templeactivty/getMobileTrainingDetail/"
				+ activtyid+"/"+(activtytype-1);
		
		// Registered here with the window manager and cleared with null in onDestroy, so the two
		// calls must stay paired.
		Utils.setConfigCallback(
				(WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
		
		rl_webview=initRelative(R.id.rl_webview);
		// The WebView is built in code rather than taken from the layout, then added to
		// rl_webview. This lets onDestroy detach it from the layout before destroying it.
		webView = new WebView(getApplicationContext());
		
		
		RelativeLayout.LayoutParams rlp=
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
		webView.setVerticalScrollBarEnabled(false);
		
		rl_webview.addView(webView, rlp);
		
		
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportMultipleWindows(true);
		 String model = Build.MODEL;
		 String appVersionName = Utils.getAppVersionName(mContext);		
		 String useragent = "yifoli/Android/"+appVersionName;
		 // The user agent is replaced entirely, not appended to, so the page sees only the app
		 // name, the platform and the version name from Utils.getAppVersionName.
		 webSetting.setUserAgentString(useragent);
		// 获得焦点   
		webView.requestFocus();
		
		webView.setScrollBarStyle(0);
		//设置支持localStorage
		webView.getSettings().setDomStorageEnabled(true);
		//设置定位权限为true
		webView.getSettings().setGeolocationEnabled(true);						
		
		webView.setWebViewClient(new WebViewClient() {			
			
			
			@Override
			public void onPageFinished(WebView view, String url) {	
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Compares only the first three characters. For "tel:10086", substring(4) drops
				// "tel:" and leaves "10086", which goes to a confirm dialog instead of being
				// dialled straight away.
				if (url != null && "tel".equals(url.substring(0, 3))) {
					String phoneNumber = url.substring(4);
					Utils.showPhoneDialog(mContext, phoneNumber, "拨打电话");
				} else if (url != null && "sms".equals(url.substring(0, 3))) {
					// The sms branch strips the same four-character prefix and hands the number to
					// the system messaging app as a smsto: URI.
					String phoneNumber = url.substring(4);
					Uri smsToUri = Uri.parse("smsto:"+phoneNumber);     
					Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);     
					startActivity( mIntent );
				} else {
					// Every other link is loaded into this same WebView, so in-page navigation
					// builds the back history that onKeyDown walks.
					webView.loadUrl(url);
				}
				// Returning true in every branch means the WebView never handles a URL on its own;
				// each link goes through the branches above.
				return true;
			}
		});	
		
		// Starts the status check before loadUrl. It reads currentUrl, so it must come after
		// currentUrl is built.
		handlerError();
		
		webView.loadUrl(currentUrl);		 	
	}

	public void getXingDetail(){
		 
		 switch (activtytype) {
		case 1:		
			 //禅修修行详情
			titletext.setText("禅修详情");	
			doHandlerTask(TaskId.templeActivty_getActivityChanxiuDetail);
			break;
		case 2:
			
			//朝圣修行详情
			titletext.setText("朝山详情");	
			doHandlerTask(TaskId.templeActivty_getActivityChaoshanDetail);
			break;
		case 3:
			
			//法会详情
			titletext.setText("法会详情");	
			doHandlerTask(TaskId.templeActivty_getActivityFahuiDetail);
			break;		
	
		default:
			break;
		}
	}
	
	
	
	//底部详情item			
	public void initBottomItem(){
		
		rl_dianzan_num = initRelative(R.id.rl_dianzan_num);
		rl_shoucang_num = initRelative(R.id.rl_shoucang_num);
		rl_ping_num = initRelative(R.id.rl_ping_num);
		
		iv_dianzan = initIv(R.id.iv_dianzan);
		iv_shoucang = initIv(R.id.iv_shoucang);
		
		
		tv_dianzan_num = initTv(R.id.tv_dianzan_num);
		tv_shoucang_num = initTv(R.id.tv_shoucang_num);
		tv_ping_num = initTv(R.id.tv_ping_num);
		
		iv_baoming = initIv(R.id.iv_baoming);
		
		iv_baoming.setOnClickListener(this);
	}
	
	/**
	 * Created as a field, so it is bound to the thread that constructs the activity. The worker in
	 * handlerError uses it to touch views on that thread.
	 */
	private Handler handler=new Handler(){
		  public void handleMessage(Message msg) {
			  // The webView null check drops a late message that arrives after onDestroy has
			  // cleared the field.
			  if(msg.what==0 && webView!=null){
				ToastUtil.showShortToast(mContext, "不好意思,您访问的网页不存在!");
				webView.setVisibility(View.GONE);
			}
		  }
	 };
	

	public void handlerError(){
		new Thread(new Runnable() {			
			public void run() {
				// The status is turned into text and matched by prefix. 404 and any 5xx such as
				// 503 hide the page. Other 4xx such as 403 do not, and -1 from a failed request
				// becomes "-1", which matches neither.
				String str = String.valueOf(getRespStatus(currentUrl));
				if (str.startsWith("404") || str.startsWith("5")) {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	
	/**
	 * Sends a HEAD request, so only the status line and headers come back. Returns -1 if the
	 * request throws IOException.
	 */
	private int getRespStatus(String urlStr) {
		int status = -1;
		try {
			//使用HTTP Head获取头部，常规GET会获取所有文档
			HttpHead head = new HttpHead(urlStr);
			HttpClient client = new DefaultHttpClient();
			try {
				HttpResponse resp = client.execute(head);
				status = resp.getStatusLine().getStatusCode();
			} finally {
				// The finally block shuts the connection manager down whether execute succeeds or
				// throws. Each call makes its own client, so nothing is reused.
				client.getConnectionManager().shutdown();
			}
		} catch(IOException e) {
		}
		return status;
	}
	

	//webview返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Back first steps through the WebView's history. Only when there is no earlier page does
		// it close the activity and pass the key on to the superclass.
		boolean result = false;
        //在这里处理-返回键
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			//如果有上个页面
			webView.goBack();           
			result = true;
		}else{
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				 //销毁本Activity
				finish();
			}
			result = super.onKeyDown(keyCode, event);
		}
        return result;   
    }   

	
	
	@Override
	protected void onDestroy() {
		// Removing the view before destroy detaches it from the layout. Setting the field to null
		// makes the handler skip any later error message.
		super.onDestroy();
		//将webView移除已销毁的Activity
		rl_webview.removeView(webView);
		
		webView.removeAllViews();
		webView.destroy();
		webView=null;		
		
		Utils.setConfigCallback(null);
	}
	
	@Override
	public void initViewAfter(){
			
	}

	/**
	 * Wires only the header buttons. The bottom rows get listeners in initChanXiuDetail, and the
	 * enroll button gets one in initBottomItem.
	 */
	public void setViewAction(){
		back.setOnClickListener(this);
		button_right.setOnClickListener(this);
	}


	// =======================网络处理请求开始==============================
	
	/**
	 * 获取详情之前
	 */
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		if(taskId==TaskId.templeActivty_getActivityChanxiuDetail
				|| taskId==TaskId.templeActivty_getActivityChaoshanDetail	
				|| taskId==TaskId.templeActivty_getActivityFahuiDetail				
				|| taskId==TaskId.common_insertPraiseChanxiu
				|| taskId==TaskId.common_deletePraiseChanxiu
				|| taskId==TaskId.common_insertCollectChanxiu
				|| taskId==TaskId.common_deleteCollectChanxiu
			|| taskId==TaskId.activtyEnroll_insertActivtyEnroll){ 
			
		} 
	}

	/**
	 * 后台执行获取详情方法
	 */
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... objs) throws Exception {
		// Every task except enrollment posts this body with accountid and activtyid. The else-if
		// chain picks only the server path.
		String result=null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("accountid", getAccountid());
			jsonObject.put("activtyid", activtyid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (taskId == TaskId.templeActivty_getActivityChanxiuDetail) {
			result = netAide.postData(jsonObject,"templeActivty/getActivityChanxiuDetail");
		} else if (taskId == TaskId.templeActivty_getActivityChaoshanDetail) {
			result = netAide.postData(jsonObject,"templeActivty/getActivityChaoshanDetail");
		} else if (taskId == TaskId.templeActivty_getActivityFahuiDetail) {
			result = netAide.postData(jsonObject,"templeActivty/getActivityFahuiDetail");					
		}else if (taskId == TaskId.common_insertPraiseChanxiu){
			 result = netAide.postData(jsonObject, "common/insertPraiseChanxiu");
		 }else if (taskId == TaskId.common_insertCollectChanxiu){					
			 result = netAide.postData(jsonObject, "common/insertCollectChanxiu");
		 }else if (taskId == TaskId.common_deleteCollectChanxiu){					
			 result = netAide.postData(jsonObject, "common/deleteCollectChanxiu");
		 }else if (taskId == TaskId.common_insertPraiseChaoshan){
			 result = netAide.postData(jsonObject, "common/insertPraiseChaoshan");
		 }else if (taskId == TaskId.common_insertCollectChaoshan){					
			 result = netAide.postData(jsonObject, "common/insertCollectChaoshan");
		 }else if (taskId == TaskId.common_deleteCollectChaoshan){					
			 result = netAide.postData(jsonObject, "common/deleteCollectChaoshan");
		 }else if (taskId == TaskId.common_insertPraiseFahui){
			 result = netAide.postData(jsonObject, "common/insertPraiseFahui");
		 }else if (taskId == TaskId.common_insertCollectFahui){					
			 result = netAide.postData(jsonObject, "common/insertCollectFahui");
		 }else if (taskId == TaskId.common_deleteCollectFahui){					
			 result = netAide.postData(jsonObject, "common/deleteCollectFahui");

		 }else if(taskId == TaskId.activtyEnroll_insertActivtyEnroll){	
			 // Enrollment builds its own body, and there the id goes under the key actityid
			 // instead of activtyid.
			 JSONObject jsonObject1 = new JSONObject();
				try {
					jsonObject1.put("accountid", getAccountid());
					jsonObject1.put("actityid", activtyid);					
				} catch (JSONException e) {
					e.printStackTrace();
				}				
				result = netAide.postData(jsonObject1, "activtyEnroll/insertActivtyEnroll");
		 }	
		// A task id with no branch above returns null. onAfterTask then takes its empty-result
		// path.
		return result;
	}

	/**
	 * 获取详情之后
	 */
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
			Object result) {
		// The dialog is dismissed before the result is checked, so it closes on both empty and
		// non-empty replies.
		Utils.dismissDialog();
		String jsonResult = (String) result;
		if (!StringUtils.isEmpty(jsonResult)) {
			
			// All three detail tasks go to the same parser, because the three kinds share the
			// TempleActivtyListVo shape.
			if (taskId == TaskId.templeActivty_getActivityChanxiuDetail) {// 禅修
				//获取信息信息
				initChanXiuDetail(jsonResult);
				
			} else if (taskId==TaskId.templeActivty_getActivityChaoshanDetail) {
				initChanXiuDetail(jsonResult);	
			} else if (taskId==TaskId.templeActivty_getActivityFahuiDetail) {
				initChanXiuDetail(jsonResult);				
			}else if (taskId == TaskId.common_insertPraiseChanxiu){
				initPraiseView(jsonResult);	
			}else if (taskId == TaskId.common_insertCollectChanxiu){						
				initCollectView(jsonResult);
			}else if (taskId == TaskId.common_deleteCollectChanxiu){						
				initCollectView(jsonResult);
			}else if (taskId == TaskId.common_insertPraiseChaoshan){	
				initPraiseView(jsonResult);	
			}else if (taskId == TaskId.common_insertCollectChaoshan){						
				initCollectView(jsonResult);
			}else if (taskId == TaskId.common_deleteCollectChaoshan){						
				initCollectView(jsonResult);
			}else if (taskId == TaskId.common_insertPraiseFahui){	
				initPraiseView(jsonResult);	
			}else if (taskId == TaskId.common_insertCollectFahui){						
				initCollectView(jsonResult);
			}else if (taskId == TaskId.common_deleteCollectFahui){						
				initCollectView(jsonResult);
			}else if(taskId == TaskId.activtyEnroll_insertActivtyEnroll){
				initBiaoMingStaus(jsonResult);
			}
		} else {
			// Only the 禅修 detail shows a failure toast on an empty reply. The other two kinds fail
			// silently.
			if (taskId == TaskId.templeActivty_getActivityChanxiuDetail) {// 禅修
				ToastUtil.showShortToast(mContext, "获取详情失败，请检查网络后重试！");
			}
		}
	}

	private void initBiaoMingStaus(String jsonResult) {
		// State changes only when the reply passes checkJsonForToast2. enrollnum is increased in
		// memory but not shown in the bar, and the broadcast carries it to the list.
		if(ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "报名成功!")){		
			
			gettempleActivtyListVo.isenrollflag=1;
			gettempleActivtyListVo.enrollnum++;
			iv_baoming.setBackgroundResource(R.drawable.yibaoming);
			
			switch (activtytype) {
			case 1:
				//禅修
				sendChanxiuListBroadUpdate();
				break;
			case 2:
				//朝圣
			     sendChaoshanListBroadUpdate();					
				break;
			case 3:
				//法会
			     sendFahuiListBroadUpdate();					
				break;
			default:
				break;
			}			
		}
		
	}

	/**
	 * 访问网络出错执行方法
	 */
	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception e) {
		Utils.dismissDialog();

		if (taskId == TaskId.templeActivty_getActivityChanxiuDetail) {// 禅修

		}
	}

	// ====================网络处理请求结束==================================

	public void onClick(View v) {
		// Share targets share one guard: nothing is shared until the detail has loaded, because
		// initUmengShare is only called in initChanXiuDetail.
		switch (v.getId()) {
		case R.id.back: // 返回
			finish();
			break;			
		case R.id.button_right: // 分享按钮
			showSharePop(R.id.ll_parent, false);
			break;
		case R.id.iv_baoming:			
			// Each user action below runs only when goLoginForResult returns false. Otherwise the
			// action is dropped, and onActivityResult reloads the detail when the launched screen
			// returns RESULT_OK with Config.REQUEST_GO_LOGIN.
			if(!IntentUtils.goLoginForResult(mContext)){
				if(gettempleActivtyListVo!=null){
					// Both conditions must hold to enroll: enrollflag 0 (open) and isenrollflag 0
					// or less (not yet enrolled). A second tap after success is ignored because
					// isenrollflag becomes 1.
					if(gettempleActivtyListVo.enrollflag==0){
						//活动可报名
						if(gettempleActivtyListVo.isenrollflag<=0){
							//未报名
							doHandlerTask(TaskId.activtyEnroll_insertActivtyEnroll);
						}
					}
				}
			}
			break;
		case R.id.rl_dianzan_num://点赞	
			if(!IntentUtils.goLoginForResult(mContext)){
				if(gettempleActivtyListVo!=null){
					switch (activtytype) {
					case 1://禅修	
						// Praise only goes one way here. Once praiseFlag is 1, further taps send
						// nothing, for each of the three kinds.
						if(gettempleActivtyListVo.praiseFlag==0){
							doHandlerTask(TaskId.common_insertPraiseChanxiu);
						}
						break;
					case 2://朝圣
						if(gettempleActivtyListVo.praiseFlag==0){
							doHandlerTask(TaskId.common_insertPraiseChaoshan);
						}
						break;
					case 3://法会
						if(gettempleActivtyListVo.praiseFlag==0){
							doHandlerTask(TaskId.common_insertPraiseFahui);
						}
						break;
					default:
						break;
					}			
					
				}				
			}
			break;
		case R.id.rl_ping_num://评论
			if(!IntentUtils.goLoginForResult(mContext)){
				if(gettempleActivtyListVo!=null){
				 IntentUtils.goActCommentList(mContext, gettempleActivtyListVo.activtyid, 1);
				}
			}
			break;
		case R.id.rl_shoucang_num://收藏
			if(!IntentUtils.goLoginForResult(mContext)){
				if(gettempleActivtyListVo!=null){
					switch (activtytype) {
					case 1:
						// The current collectFlag picks the delete or insert task, and
						// initCollectView checks the same flag again to decide how to read the
						// reply.
						if(gettempleActivtyListVo.collectFlag==1){
							doHandlerTask(TaskId.common_deleteCollectChanxiu);
						}else{
							doHandlerTask(TaskId.common_insertCollectChanxiu);
						}
						break;
					case 2:
						if(gettempleActivtyListVo.collectFlag==1){
							doHandlerTask(TaskId.common_deleteCollectChaoshan);
						}else{
							doHandlerTask(TaskId.common_insertCollectChaoshan);
						}					
						break;
					case 3:
						if(gettempleActivtyListVo.collectFlag==1){
							doHandlerTask(TaskId.common_deleteCollectFahui);
						}else{
							doHandlerTask(TaskId.common_insertCollectFahui);
						}
						break;
					default:
						break;
					}				
				}				
			}
			break;

		
		// Each share target needs the loaded detail, because its title, plain-text content, image
		// and link are set only in initChanXiuDetail.
		case R.id.ll_sina_weibo:// 新浪微博
			if(gettempleActivtyListVo!=null){
				performShare(SHARE_MEDIA.SINA);
			}
			break;			
		case R.id.ll_we_chat:// 微信
			if(gettempleActivtyListVo!=null){
				performShare(SHARE_MEDIA.WEIXIN);
		     }
			break;
		case R.id.ll_we_zone:// 微信朋友圈
			if(gettempleActivtyListVo!=null){
				performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
		     }
			break;
		case R.id.ll_qq:// QQ
			if(gettempleActivtyListVo!=null){
				     performShare(SHARE_MEDIA.QQ);
				}
			break;
		case R.id.ll_qq_zone:// QQ空间
			if(gettempleActivtyListVo!=null){
			     performShare(SHARE_MEDIA.QZONE);
			}
			break;
		
		default:
			break;
		}
	}
	
	//点赞
	private void initPraiseView(String jsonResult) {
		// Rechecking praiseFlag guards against a second reply for an already-praised item bumping
		// praisenum twice.
		if(gettempleActivtyListVo.praiseFlag==0){			
			if(ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "赞叹成功!")){		
				gettempleActivtyListVo.praiseFlag=1;
				gettempleActivtyListVo.praisenum++;
				tv_dianzan_num.setText(gettempleActivtyListVo.praisenum+"");
				iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan_yi);
				
				switch (activtytype) {
				case 1:
					//禅修
					sendChanxiuListBroadUpdate();
					break;
				case 2:
					//朝圣
					 sendChaoshanListBroadUpdate();					
					break;
				case 3:
					//法会
					 sendFahuiListBroadUpdate();					
					break;
				default:
					break;
				}
			}
		}
	}

	//收藏
	private void initCollectView(String jsonResult) {
		// The direction is taken from collectFlag at reply time, not from the task id. For
		// example, a flag of 1 with a successful reply moves collectionnum from 3 to 2 and shows
		// the uncollected icon.
		if(gettempleActivtyListVo.collectFlag==1){
			//已收藏 再次点击取消收藏
			if(ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "取消收藏!")){						
				gettempleActivtyListVo.collectFlag=0;					
				gettempleActivtyListVo.collectionnum--;					
				// When the count drops to 0, the label text 收藏 replaces the number, matching how
				// initChanXiuDetail shows a zero count.
				if(gettempleActivtyListVo.collectionnum>0){
					tv_shoucang_num.setText(gettempleActivtyListVo.collectionnum+"");
				}else{
					tv_shoucang_num.setText("收藏");
				}
				iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang);
				
				switch (activtytype) {
				case 1:
					//禅修
					sendChanxiuListBroadUpdate();
					break;
				case 2:
					//朝圣
					 sendChaoshanListBroadUpdate();					
					break;
				case 3:
					//法会
					 sendFahuiListBroadUpdate();					
					break;
				default:
					break;
				}
			}
		}else{				
			if(ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "收藏成功!")){					
				gettempleActivtyListVo.collectFlag=1;					
				gettempleActivtyListVo.collectionnum++;					
				tv_shoucang_num.setText(gettempleActivtyListVo.collectionnum+"");					
				iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang_yi);
				
				switch (activtytype) {
				case 1:
					//禅修
					sendChanxiuListBroadUpdate();
					break;
				case 2:
					//朝圣
					 sendChaoshanListBroadUpdate();					
					break;
				case 3:
					//法会
					 sendFahuiListBroadUpdate();					
					break;
				default:
					break;
				}
			}					
		}		
	}


	//修行详情加载
	private void initChanXiuDetail(String jsonResult) {
		 // Parsing goes in three gated steps: the reply must pass checkJsonForToast, its data part
		 // must be non-empty, and the bean must parse to non-null. If any step fails, the old
		 // state is kept and the bar stays without listeners.
		 if(ToastUtil.checkJsonForToast(jsonResult,true, mContext)){
			 String dataStr = Utils.getJsonData(jsonResult);
			 if(!StringUtils.isEmpty(dataStr)){
				 gettempleActivtyListVo = Utils.beanfromJson(dataStr,TempleActivtyListVo.class);
				 // For the share content, the activity's HTML body is turned into plain text with
				 // Html.fromHtml, and currentUrl is used as the link.
				 if(gettempleActivtyListVo!=null){
					 //分享赋值
					 initUmengShare(
								gettempleActivtyListVo.activtytitleone,
								Html.fromHtml(gettempleActivtyListVo.activtycontent).toString(),
								gettempleActivtyListVo.activtyimg,
								currentUrl
								
								);
					 
					 //详情页面下面是否点赞或者收藏确定
					 
					 if(gettempleActivtyListVo.praiseFlag==1){
						 //已点赞
						 iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan_yi);
					 }else{
						 iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan);
					 }			
					 if(gettempleActivtyListVo.collectFlag==1){
						 //已收藏
						 iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang_yi);
					 }else{
						 iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang);
					 }
					
					 
					 // These listeners are added only here, so the praise, collect and comment
					 // rows ignore taps until a detail reply has been parsed.
					 rl_dianzan_num.setOnClickListener(this);
					 rl_shoucang_num.setOnClickListener(this);		
					 rl_ping_num.setOnClickListener(this);	
					 
					 // Each count shows as a number when positive. Otherwise its label text is
					 // shown instead, for example commentnum 0 shows 评论.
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
					 
					 if(gettempleActivtyListVo.collectionnum>0){
						 tv_shoucang_num.setText(gettempleActivtyListVo.collectionnum+"");
					 }else{
						 tv_shoucang_num.setText("收藏");
					 }	
					 
					 //活动未结束能进行报名
					 if(gettempleActivtyListVo.enrollflag==0){
						 // The enroll button is made visible only here and only when enrollflag is
						 // 0. Its image then reflects whether isenrollflag is positive.
						 iv_baoming.setVisibility(View.VISIBLE);
						 
						 if(gettempleActivtyListVo.isenrollflag>0){
							 //已报名
							 iv_baoming.setBackgroundResource(R.drawable.yibaoming);
						 }else{
							 //未报名
							 iv_baoming.setBackgroundResource(R.drawable.baoming);
						 }			 
					 }				 
				 }					
			 }				
		 }
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are handled. Case -1 does nothing, and REQUEST_GO_LOGIN reloads
		// the detail so the flags match the signed-in account.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case -1:				
				break;
			case Config.REQUEST_GO_LOGIN:
				//评论后跳回
				getXingDetail();				
				break;
			default:
				break;
			}		
			
		}
	
	}
		
     
    //修改对应列表的评论、赞叹、收藏信息
    //禅修
    public void sendChanxiuListBroadUpdate(){
    	 // Each kind uses its own action string, and receivers must register that exact string.
    	 // Passing the whole bean through putExtra requires TempleActivtyListVo to be Serializable
    	 // or Parcelable.
    	 Intent broadcastIntent = new Intent("com.obvovik.yfl.ui.xiuxing.ChanXiuDetailActivity");	
	     broadcastIntent.putExtra("gettempleActivtyListVo", gettempleActivtyListVo);
	     mContext.sendBroadcast(broadcastIntent);		 
    }
      
    //朝圣
    public void sendChaoshanListBroadUpdate(){
    	 Intent broadcastIntent = new Intent("com.obvovik.yfl.ui.xiuxing.ChaoShanDetailActivity");	
	     broadcastIntent.putExtra("gettempleActivtyListVo", gettempleActivtyListVo);
	     mContext.sendBroadcast(broadcastIntent);		
    }
    //法会
    public void sendFahuiListBroadUpdate(){
    	 Intent broadcastIntent = new Intent("com.obvovik.yfl.ui.xiuxing.FaHuiDetailActivity");	
	     broadcastIntent.putExtra("gettempleActivtyListVo", gettempleActivtyListVo);
	     mContext.sendBroadcast(broadcastIntent);		
    }
       
}
