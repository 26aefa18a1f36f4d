/*
 * Shows one detail item, picked by the "apocalypseid" extra, by loading its mobile web page into a
 * WebView built at runtime while fetching the same item's JSON detail to fill the title bar and
 * the bottom bar of praise, collect and comment counts. Every server call goes through a task id:
 * onClick or initView calls doHandlerTask, onTask builds and posts the request for that id, and
 * onAfterTask sends the reply to a handler method. The parsed monkApocalypseListVo is the shared
 * state. The follow, praise and collect handlers flip its flags and counts, update the icons and
 * broadcast it. A background HEAD request hides the WebView when the page URL answers 404 or any
 * 5xx status.
 */
package com.obvovik.yfl.ui.common.kaishi;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.common.Adapter_KaiShiCommentList;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.Config;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.kaishi.MonkApocalypseListVo;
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
 * 开示详情页
 */
public class KaishiDetailWebActivity extends BaseActivity {
	private RelativeLayout back;
	private TextView titletext;
	private RelativeLayout button_right;

	/**
	 * Item id read from the launching intent; 0 when the extra is absent. It goes into the page
	 * URL and into every item-level request.
	 */
	private int apocalypseid = 0;
	Adapter_KaiShiCommentList adapter_KaiShiCommentList;
	/**
	 * Null until the detail reply is parsed in initKaishiDetail. The follow, share, praise and
	 * collect paths all read it.
	 */
	MonkApocalypseListVo monkApocalypseListVo;

	// _________底部
	private RelativeLayout rl_dianzan_num, rl_shoucang_num, rl_ping_num;
	private ImageView iv_dianzan, iv_shoucang;
	private TextView tv_dianzan_num, tv_shoucang_num, tv_ping_num;

	/**
	 * Paging values sent with the detail request. initCommentResult resets pageNum to 1, and
	 * nothing else changes either value.
	 */
	private int pageSize = 100;
	private int pageNum = 1;

	private PopupWindow popReply;

	EditText et_comment;
	/**
	 * Set from the popup's text box when confirm is tapped, then read by onTask for the comment
	 * task.
	 */
	private String commentStr = "";

	private RelativeLayout rl_webview;// 内容
	private WebView webView;
	/**
	 * Both handlerError's status check and the reload after a comment use this URL, so it must be
	 * set before either runs.
	 */
	private String currentUrl = "";
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so the toast and visibility change run there even though handlerError posts from a
	 * worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The null check skips the message if it arrives after onDestroy has cleared webView.
			if (msg.what == 0 && webView != null) {
				ToastUtil.showShortToast(mContext, "不好意思,您访问的网页不存在!");
				webView.setVisibility(View.GONE);
			}
		};
	};

	@Override
	public int setLayoutId() {
		return R.layout.activity_kaishi_detail_web;
	}

	@Override
	public void initView() {
		apocalypseid = getIntent().getIntExtra("apocalypseid", 0);

		back = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("");
		button_right = initRelative(R.id.button_right);
		button_right.setVisibility(View.VISIBLE);
		initIv(R.id.mbtn_right).setBackgroundResource(R.drawable.icon_head_share);
		initTv(R.id.mbtn_tv_right).setVisibility(View.GONE);

		initBottomItem();
		
		doHandlerTask(TaskId.monkApocalypseAction_getMonkApocalypseDetailApi);//获取详情
		
		// The page URL is the fixed prefix plus the id; for id 42 it ends in
		// "getMobileApocalypseDetail/42".
		currentUrl = "http://www.portal.example/portal/apocalypse/getMobileApocalypseDetail/"+apocalypseid;
		Utils.setConfigCallback((WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE));
		rl_webview = initRelative(R.id.rl_webview);
		// The WebView is built in code with the application context and added to rl_webview, so
		// onDestroy must remove and destroy it by hand.
		webView = new WebView(getApplicationContext());
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		webView.setVerticalScrollBarEnabled(false);
		rl_webview.addView(webView, rlp);
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportMultipleWindows(true);
		// 去除WebView默认SystemAgent
		String model = Build.MODEL; // 型号
		String versionCode = Utils.getAppVersionName(mContext);
		String useragent = "yifoli/Android/" + versionCode;
		// Replaces the whole default user agent string with the app's own marker plus its version
		// name, so the page sees no device or browser details.
		webSetting.setUserAgentString(useragent);
		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setDomStorageEnabled(true);
		
		webView.getSettings().setGeolocationEnabled(true);
		// 设置页面在本页打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			// tel:/sms: 链接交给拨号或短信处理，其余在本页加载
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The scheme is taken as the first three characters and the number as everything
				// after the fourth. For "tel:10086" that gives "tel" and "10086", which goes to
				// the phone dialog.
				if (url != null && "tel".equals(url.substring(0, 3))) {
					String phoneNumber = url.substring(4);
					Utils.showPhoneDialog(mContext, phoneNumber, "拨打电话");
				} else if (url != null && "sms".equals(url.substring(0, 3))) {
					String phoneNumber = url.substring(4);
					Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
					Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					startActivity(mIntent);
				}else {
					// Any other link loads into this same WebView. Returning true below stops the
					// WebView from handling the URL again itself.
					webView.loadUrl(url);
				}
				return true;
			}
		});
		
		// The status check starts before the page load, and both use currentUrl.
		handlerError();
		webView.loadUrl(currentUrl);
	}
	/**
	 * 底部控件初始化
	 */
	public void initBottomItem() {
		rl_dianzan_num=initRelative(R.id.rl_dianzan_num);
		rl_shoucang_num=initRelative(R.id.rl_shoucang_num);
		rl_ping_num=initRelative(R.id.rl_ping_num);
		iv_dianzan=initIv(R.id.iv_dianzan);
		iv_shoucang=initIv(R.id.iv_shoucang);
		tv_dianzan_num = initTv(R.id.tv_dianzan_num);
		tv_shoucang_num = initTv(R.id.tv_shoucang_num);
		tv_ping_num = initTv(R.id.tv_ping_num);
		
	}

	  public void handlerError(){
	         new Thread(new Runnable() {
	             @Override
	             public void run() {
	                 // The int status becomes a string for prefix tests. 404 gives "404" and hides
	                 // the page, 503 gives "503" and matches "5", and the -1 failure value gives
	                 // "-1" and matches neither, so a network error leaves the WebView showing.
	                 String str = getRespStatus(currentUrl) + "";
	                 if(str.startsWith("404") || str.startsWith("5")){
	                     handler.sendEmptyMessage(0);
	                 }
	             }
	         }).start();
	     }
	     /**
	      * Sends a HEAD request and returns its status code. An IOException yields -1, and the
	      * connection manager is shut down whether or not execute succeeds.
	      */
	     private int getRespStatus(final String url){
	         try {
	             HttpHead head = new HttpHead(url);
	             HttpClient client = new DefaultHttpClient();
	             try {
	                 HttpResponse resp = client.execute(head);
	                 return resp.getStatusLine().getStatusCode();
	             } finally {
	                 client.getConnectionManager().shutdown();
	             }
	         } catch (IOException e) {
	         }
	         return -1;
	     }

	/**
	 * 物理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's history. It finishes the activity only when there is no
		// earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view is detached from its parent before destroy. Nulling the field lets the error
		// handler's null check skip late messages.
		rl_webview.removeView(webView);
		webView.removeAllViews();
		webView.destroy();
		webView = null;
		// Clears the callback registered with the window manager in initView.
		Utils.setConfigCallback(null);
	}
	@Override
	public void initViewAfter() {

	}


	@Override
	public void setViewAction() {
		back.setOnClickListener(this);
		button_right.setOnClickListener(this);
		initIv(R.id.iv_guanzhu).setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowProgressDialog) {
		// Only the detail fetch shows a progress dialog. The follow, praise and collect branches
		// below do nothing before their tasks.
		if (taskId == TaskId.monkApocalypseAction_getMonkApocalypseDetailApi) {
			Utils.showProgressDialog(mContext, "请稍后", "正在获取开示详情");
		} else if (taskId == TaskId.common_insertFollowAccount || taskId == TaskId.common_deleteFollowAccount
				|| taskId == TaskId.common_insertPraiseMonkApocalypse || taskId == TaskId.common_deletePraiseMonkApocalypse
				|| taskId == TaskId.common_deleteCollectMonkApocalypse
				|| taskId == TaskId.common_insertCollectMonkApocalypse) {
			
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowProgressDialog, Object... params) throws Exception {
		String result = null;
		// Both parameter sets are built for every task. fashiid is added only once the detail has
		// loaded, so follow requests sent before that carry the account id alone.
		JSONObject accountParams = new JSONObject();
		try {
			accountParams.put("accountid", getAccountid());
			if(monkApocalypseListVo!=null){
				accountParams.put("fashiid", monkApocalypseListVo.templeleaderid);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JSONObject apocalypseParams = new JSONObject();
		try {
			apocalypseParams.put("apocalypseid", apocalypseid);
			apocalypseParams.put("accountid", getAccountid());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (taskId == TaskId.monkApocalypseAction_getMonkApocalypseDetailApi) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("apocalypseid", apocalypseid);
				jsonObject.put("curraccountid", getAccountid());
				jsonObject.put("pageIndex", pageNum);
				jsonObject.put("pageSize", pageSize);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			result = netAide.postData(jsonObject, "monkApocalypseAction/getMonkApocalypseDetailApi");

		} else if (taskId == TaskId.common_insertFollowAccount) {
			result = netAide.postData(accountParams, "common/insertFollowAccount");

		} else if (taskId == TaskId.common_deleteFollowAccount) {
			result = netAide.postData(accountParams, "common/deleteFollowAccount");

		} else if (taskId == TaskId.common_insertPraiseMonkApocalypse) {
			result = netAide.postData(apocalypseParams, "common/insertPraiseMonkApocalypse");

		} else if (taskId == TaskId.common_deletePraiseMonkApocalypse) {
			result = netAide.postData(apocalypseParams, "common/deletePraiseMonkApocalypse");

		} else if (taskId == TaskId.common_deleteCollectMonkApocalypse) {
			result = netAide.postData(apocalypseParams, "common/deleteCollectMonkApocalypse");

		}else if (taskId == TaskId.common_insertCollectMonkApocalypse) {
			result = netAide.postData(apocalypseParams, "common/insertCollectMonkApocalypse");

		}else if (taskId == TaskId.common_insertCommentMonkApocalypse) {
			// The comment task reuses the item parameters and adds the text captured by the
			// popup's confirm button.
			apocalypseParams.put("content", commentStr);
			result = netAide.postData(apocalypseParams, "common/insertCommentMonkApocalypse");

		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowProgressDialog, Object result) {
		Utils.dismissDialog();
		String jsonResult = (String) result;
		// An empty reply is reported only for the detail fetch. Other tasks with an empty reply
		// give no feedback.
		if (!StringUtils.isEmpty(jsonResult)) {
			if (taskId == TaskId.monkApocalypseAction_getMonkApocalypseDetailApi) {
				initKaishiDetail(jsonResult);
			} else if (taskId == TaskId.common_insertFollowAccount) {
				initGuanZhuStaus(jsonResult);
			} else if (taskId == TaskId.common_deleteFollowAccount) {
				initGuanZhuStaus(jsonResult);
			} else if (taskId == TaskId.common_insertPraiseMonkApocalypse) {
				initPraiseStaus(jsonResult);
			} else if (taskId == TaskId.common_deletePraiseMonkApocalypse) {
				initPraiseStaus(jsonResult);
			}   else if (taskId == TaskId.common_deleteCollectMonkApocalypse) {
				initCollectStaus(jsonResult);
			} else if (taskId == TaskId.common_insertCollectMonkApocalypse) {
				initCollectStaus(jsonResult);
			}else if (taskId == TaskId.common_insertCommentMonkApocalypse) {
				initCommentResult(jsonResult);
			}
		} else {
			if (taskId == TaskId.monkApocalypseAction_getMonkApocalypseDetailApi) {
				ToastUtil.showShortToast(mContext, "获取开示详情失败，请检查网络后重试！");
			}
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowProgressDialog, Exception ex) {
		Utils.dismissDialog();
		// The same detail-fetch failure message is shown whatever task failed.
		ToastUtil.showShortToast(mContext, "获取开示详情失败，请检查网络连接");
	}

	private void initCommentResult(String jsonResult) {
		if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "评论成功!")) {
			Utils.hiddenInput(mContext, et_comment);
			dismissPopWindow();
			// After a successful comment the popup closes and the web page reloads from
			// currentUrl. The comment count text is not changed here.
			pageNum = 1;
			webView.loadUrl(currentUrl);
		}
	}

	private void initGuanZhuStaus(String jsonResult) {
		if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "操作成功!")) {
			// The follow flag is flipped from its current value, not from which endpoint answered,
			// so insert and delete replies both go through this one toggle.
			monkApocalypseListVo.leaderisfollow = monkApocalypseListVo.leaderisfollow == 1 ? 0 : 1;
			showGuanZhu();
			sendBroadUpdate();
		}
	}

	private void showGuanZhu() {
		initIv(R.id.iv_guanzhu).setBackgroundResource(monkApocalypseListVo.leaderisfollow == 1 ? R.drawable.yiguanzhu : R.drawable.guanzhu);
	}
	private void initPraiseStaus(String jsonResult) {
		if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "操作成功!")) {
			// Praise toggles from its current state and moves the count by one. For ispraise 0 and
			// praisenum 5, a success sets ispraise to 1 and shows 6.
			if (monkApocalypseListVo.ispraise == 1) {
				monkApocalypseListVo.ispraise = 0;
				iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan);
				monkApocalypseListVo.praisenum--;
			} else {
				monkApocalypseListVo.ispraise = 1;
				iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan_yi);
				monkApocalypseListVo.praisenum++;
			}
			tv_dianzan_num.setText(monkApocalypseListVo.praisenum+"");
			sendBroadUpdate();
		} else {
			ToastUtil.showShortToast(mContext, "操作失败，请检查网络连接！");
		}
	}
	private void initCollectStaus(String jsonResult) {
		if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "操作成功!")) {
			// Collect works like praise. For iscollection 1 and collectionnum 3, a success sets
			// iscollection to 0 and shows 2.
			if (monkApocalypseListVo.iscollection == 1) {
				monkApocalypseListVo.iscollection = 0;
				iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang);
				monkApocalypseListVo.collectionnum--;
			} else {
				monkApocalypseListVo.iscollection = 1;
				iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang_yi);
				monkApocalypseListVo.collectionnum++;
			}
			tv_shoucang_num.setText(monkApocalypseListVo.collectionnum+"");
			sendBroadUpdate();
		} else {
			ToastUtil.showShortToast(mContext, "操作失败，请检查网络连接！");
		}
	}

	private void initKaishiDetail(String jsonResult) {
		// Goes on only when the reply passes checkJsonForToast and carries a non-empty data part
		// that parses into the detail object.
		if (ToastUtil.checkJsonForToast(jsonResult, true, mContext)) {
			String dataStr = Utils.getJsonData(jsonResult);
			if (!StringUtils.isEmpty(dataStr)) {
				monkApocalypseListVo=Utils.beanfromJson(dataStr, MonkApocalypseListVo.class);
				if(monkApocalypseListVo!=null){
					// Share content is prepared from the leader's name, the item's content and the
					// leader's image, with an empty fourth argument.
					initUmengShare(monkApocalypseListVo.templeleadername, monkApocalypseListVo.apocalypsecontent,
							monkApocalypseListVo.templeleaderimge, "");
					showGuanZhu();
					if(monkApocalypseListVo.ispraise==1){
						iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan_yi);
					} else {
						iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan);
					}
					if(monkApocalypseListVo.iscollection==1){
						iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang_yi);
					} else {
						iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang);
					}

					// The bottom bar listeners are attached only here, so taps before the detail
					// loads do nothing. This also keeps the praise and collect branches of onClick
					// from running while the object is still null.
					rl_dianzan_num.setOnClickListener(this);
					rl_shoucang_num.setOnClickListener(this);
					rl_ping_num.setOnClickListener(this);
					
					tv_dianzan_num.setText(monkApocalypseListVo.praisenum+"");
					tv_shoucang_num.setText(monkApocalypseListVo.collectionnum+"");
					tv_ping_num.setText(monkApocalypseListVo.commentnum+"");

				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_guanzhu:
			// Each protected action runs only when goLoginForResult returns false. A true result
			// means no request is sent from this tap.
			if (!IntentUtils.goLoginForResult(mContext) && monkApocalypseListVo != null)
				if (monkApocalypseListVo.leaderisfollow == 1) {// 取消关注
					doHandlerTask(TaskId.common_deleteFollowAccount);
				} else {
					doHandlerTask(TaskId.common_insertFollowAccount);
				}
			break;
		case R.id.back:
			finish();
			break;
		case R.id.button_right:
			showSharePop(R.id.ll_parent, false);
			break;
		case R.id.rl_dianzan_num:
			// This tap only adds a praise. When ispraise is already 1, nothing is sent, so the
			// delete path in initPraiseStaus is not reached from here.
			if (!IntentUtils.goLoginForResult(mContext)&& monkApocalypseListVo.ispraise!=1)
				doHandlerTask(TaskId.common_insertPraiseMonkApocalypse);
			break;
		case R.id.rl_ping_num:
			if (!IntentUtils.goLoginForResult(mContext))
				showCommentPop();
			break;
		case R.id.rl_shoucang_num:
			if (!IntentUtils.goLoginForResult(mContext))
				if (monkApocalypseListVo.iscollection == 1) {
					doHandlerTask(TaskId.common_deleteCollectMonkApocalypse);
				} else {
					doHandlerTask(TaskId.common_insertCollectMonkApocalypse);
				}
			break;
		case R.id.ll_sina_weibo:
			// All five share targets need the loaded detail, because initKaishiDetail is where the
			// share content is set.
			if (monkApocalypseListVo != null)
				performShare(SHARE_MEDIA.SINA);
			break;
		case R.id.ll_we_chat:
			if (monkApocalypseListVo != null)
				performShare(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.ll_we_zone:
			if (monkApocalypseListVo != null)
				performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.ll_qq:
			if (monkApocalypseListVo != null)
				performShare(SHARE_MEDIA.QQ);
			break;
		case R.id.ll_qq_zone:
			if (monkApocalypseListVo != null)
				performShare(SHARE_MEDIA.QZONE);
			break;
		}
	}

	public void dismissPopWindow() {
		Utils.hiddenInput(mContext, et_comment);
		// Nulling popReply after dismiss means showCommentPop always builds a fresh popup.
		if (popReply!=null && popReply.isShowing()) {
			popReply.dismiss();
			popReply = null;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the comment popup and hides the keyboard whenever the activity leaves the
		// foreground.
		dismissPopWindow();
	}
	/**
	 * 评论
	 */
	public void showCommentPop() {
		// A new popup and a new et_comment are made on each call. Earlier text is not kept.
		popReply = null;
		View view=LayoutInflater.from(mContext).inflate(R.layout.layout_comment_popwindow, null);
		ImageView iv_close=(ImageView) view.findViewById(R.id.iv_close);
		final ImageView  iv_confirm=(ImageView) view.findViewById(R.id.iv_confirm);
		et_comment = (EditText) view.findViewById(R.id.et_comment);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close button dismisses without clearing popReply. Later isShowing checks
				// then see it as closed.
				popReply.dismiss();
			}
		});
		et_comment.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
		
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					// The confirm button turns yellow once the trimmed text is non-empty and grey
					// otherwise. The same trimmed check guards the send below.
					String str = s.toString().trim();
					if (str.length() > 0) {
						iv_confirm.setBackgroundResource(R.drawable.btn_fabiao_yellow);
					} else
						iv_confirm.setBackgroundResource(R.drawable.btn_fabiao_grey);
				}
			});
			iv_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						commentStr = et_comment.getText().toString().trim();
						if (!StringUtils.isEmpty(commentStr)) {
							doHandlerTask(TaskId.common_insertCommentMonkApocalypse);
						}
					}
				});
		// The popup is focusable so the text box can take input. Together with the background
		// drawable and outside-touchable flag set next, a touch outside dismisses it.
		popReply = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popReply.setBackgroundDrawable(new BitmapDrawable());
		popReply.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popReply.update();
		popReply.setOutsideTouchable(true);
		popReply.showAtLocation((View) findViewById(R.id.ll_parent), Gravity.BOTTOM, 0, 0);
	}

	public void sendBroadUpdate() {
		// The broadcast action string names a different detail activity's class. The updated
		// object rides along as the "monkApocalypseListVo" extra.
		Intent broadcastIntent = new Intent("com.obvovik.yfl.ui.common.kaishi.KaishiDetailActivity");
		broadcastIntent.putExtra("monkApocalypseListVo", monkApocalypseListVo);
		mContext.sendBroadcast(broadcastIntent);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful login return, the detail is fetched again so the follow, praise and
		// collect flags reflect the signed-in account.
		if(resultCode==RESULT_OK&&requestCode==Config.REQUEST_GO_LOGIN){
			doHandlerTask(TaskId.monkApocalypseAction_getMonkApocalypseDetailApi);//获取详情
		}
	}
}
