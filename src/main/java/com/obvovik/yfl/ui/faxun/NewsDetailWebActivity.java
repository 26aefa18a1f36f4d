/*
 * Shows a news item or a restoration ("Zaoxiang") item in an embedded WebView and lets the user
 * praise, collect, comment on, report and share it. initView reads the item id and mode flag from
 * the intent, picks the page address and the detail task, builds the WebView and starts a
 * background status check of the page. Each network action goes through doHandlerTask:
 * onBeforeTask may show a progress dialog, onTask posts a JSON body to the matching endpoint, and
 * onAfterTask or onTaskError updates the screen. The parsed NewsInfo held in getNewsInfo is the
 * shared state that the click handlers read and the result handlers change, and praise or collect
 * changes are broadcast with the updated object.
 */
package com.obvovik.yfl.ui.faxun;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.Config;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.news.NewsInfo;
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
 * JavaScript is turned on for the WebView below, so the lint warning about it is suppressed for
 * the whole class.
 */
@SuppressLint("SetJavaScriptEnabled")
public class NewsDetailWebActivity extends BaseActivity {

	private RelativeLayout btn_back;
	private RelativeLayout button_right;
	private RelativeLayout rl_webview;

	private TextView titletext;
	private WebView webView;
	/**
	 * Item id from the intent, 0 when the extra is absent; sent as "newsid" in most request bodies
	 * and as "hostid" in the report body.
	 */
	private int newsid = 0;
	/**
	 * Selects the restoration variant: a different page path, different task ids, and an active
	 * comment counter.
	 */
	boolean isZaoxiang = false;

	@Override
	public int setLayoutId() {
		return R.layout.activity_news_detail_webview;
	}

	@Override
	public void initView() {
		newsid = getIntent().getIntExtra("newsid", 0);
		isZaoxiang = getIntent().getBooleanExtra("isZaoxiang", false);

		btn_back = initRelative(R.id.back);
		button_right = initRelative(R.id.button_right);
		button_right.setVisibility(View.VISIBLE);
		initIv(R.id.mbtn_right).setBackgroundResource(R.drawable.icon_head_share);
		initTv(R.id.mbtn_tv_right).setVisibility(View.GONE);
		titletext = initTv(R.id.titletext);
		if (isZaoxiang) {
			titletext.setText("");
		} else {
			titletext.setText("");
		}
		// Must run before the news branch below, which hides rl_ping_num; called later, that field
		// would still be null.
		initBottomItem();
		// Only the restoration mode uses the comment counter; in news mode it is hidden and never
		// gets a click listener.
		if (isZaoxiang) {
			
			currentUrl = "http://www.portal.example/portal/news/getMobileRepairDetail/"+newsid;
		}else {
			rl_ping_num.setVisibility(View.GONE);
			currentUrl = "http://www.portal.example/portal/news/getMobileNewsDetail/"+newsid;
		}
		// The detail task fills getNewsInfo; until it returns, every handler that checks
		// getNewsInfo does nothing.
		if (isZaoxiang) {
			doHandlerTask(TaskId.news_getStatueNews);
		}else {
			doHandlerTask(TaskId.news_getNews);
		}
		// Positions 1 to 5 map to fixed reason texts stored in juBaoContent, which onTask sends;
		// any other position keeps the previous reason, initially empty, and still sends the
		// report.
		setOnJubaoListener(new OnJubaoListener() {

			@Override
			public void onConfirmJubao(int position) {
				if (getNewsInfo != null) {
					switch (position) {
					case 1:
						juBaoContent="广告";
						break;
					case 2:
						juBaoContent="虚假消息";
						break;
					case 3:
						juBaoContent="低俗骚扰";
						break;
					case 4:
						juBaoContent="人身攻击";
						break;
					case 5:
						juBaoContent="违反法律法规";
						break;

					default:
						break;
					}
					doHandlerTask(TaskId.common_insertNewsReport);
				}
			}
		});
		// Given the window manager here and cleared with null in onDestroy, so the two calls must
		// stay paired.
		Utils.setConfigCallback((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
		
		rl_webview = initRelative(R.id.rl_webview);
		// Created with the application context and added to the container in code rather than
		// inflated; onDestroy removes and destroys it.
		webView = new WebView(getApplicationContext());
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webView.setVerticalScrollBarEnabled(false);
		rl_webview.addView(webView, rlp);

		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportMultipleWindows(true);
		
		String model = Build.MODEL;
		String versionCode =Utils.getAppVersionName(mContext);
		// Replaces the whole user agent with the app token and version name, e.g. version "1.2.0"
		// gives "yifoli/Android/1.2.0".
		String useragent = "yifoli/Android/" + versionCode;
		webSetting.setUserAgentString(useragent);
		webView.requestFocus();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webView.getSettings().setDomStorageEnabled(true); 
		webView.getSettings().setGeolocationEnabled(true); 
		webView.setWebViewClient(new WebViewClient() { // 解决webView内部链接的跳转	
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			// 支持站内打开
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the first three characters pick the scheme, and the number is everything
				// from index 4, so "tel:12345" gives "12345" and shows a dial dialog instead of
				// calling. Every other link loads in this same WebView, and returning true keeps
				// the WebView from handling it again itself.
				if (url != null && "tel".equals(url.substring(0, 3))) {
					String phoneNumber = url.substring(4);
					Utils.showPhoneDialog(mContext, phoneNumber,"拨打电话");
				} else if (url != null && "sms".equals(url.substring(0, 3))) {
					String phoneNumber = url.substring(4);
					Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
					Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					startActivity(mIntent);
				} else {
					webView.loadUrl(url);
				}
				return true;
			}
		});
		// Reads currentUrl, so it must come after the branch that sets it; the check runs in
		// parallel with loadUrl.
		handlerError();
		webView.loadUrl(currentUrl);
	}

	/**
	 * Page address set in initView; also passed as the share link when the detail arrives.
	 */
	private String currentUrl ="";

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		String result = null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("accountid", getAccountid());
			jsonObject.put("newsid", newsid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (taskId == TaskId.news_getNews) {

			result = netAide.postData(jsonObject, "news/getNews");

		}
		if (taskId==TaskId.news_getStatueNews) {
			result = netAide.postData(jsonObject, "news/getStatueNews");
		}
		if (taskId == TaskId.common_insertPraiseNews) {
			result = netAide.postData(jsonObject, "common/insertPraiseNews");
		}
		if (taskId == TaskId.common_deletePraiseNews) {
			result = netAide.postData(jsonObject, "common/deletePraiseNews");
		}
		if (taskId == TaskId.common_insertCollectNews) {
			result = netAide.postData(jsonObject, "common/insertCollectNews");
		}
		if (taskId == TaskId.common_deleteCollectNews) {
			result = netAide.postData(jsonObject, "common/deleteCollectNews");
		}
		if (taskId == TaskId.common_insertPraiseZaoxiang) {
			result = netAide.postData(jsonObject, "common/insertPraiseZaoxiang");
		}
		if (taskId == TaskId.common_deletePraiseZaoxiang) {
			result = netAide.postData(jsonObject, "common/deletePraiseZaoxiang");
		}
		if (taskId == TaskId.common_deleteCollectZaoxiang) {
			result = netAide.postData(jsonObject, "common/deleteCollectZaoxiang");
		}
		if (taskId == TaskId.common_insertCollectZaoxiang) {
			result = netAide.postData(jsonObject, "common/insertCollectZaoxiang");
		}
		if (taskId == TaskId.common_insertCommentZaoxiang) {
			// commentStr is set by the confirm button in the comment popup before this task is
			// started.
			jsonObject.put("content", commentStr);
			result = netAide.postData(jsonObject, "common/insertCommentZaoxiang");
		}
		if (taskId == TaskId.common_insertNewsReport) {
			// The report uses its own body, with hostid instead of newsid and the chosen reason
			// text, and only that body is posted.
			JSONObject jsonObject2 = new JSONObject();
			try {
				jsonObject2.put("accountid", getAccountid());
				jsonObject2.put("hostid", newsid);
				jsonObject2.put("content", juBaoContent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonObject.put("content", commentStr);
			result = netAide.postData(jsonObject2, "common/insertNewsReport");
		}
		return result;
	}
	
	/**
	 * 在子线程中检查页面状态码，404或5xx时提示页面不存在
	 */
	public void handlerError(){
		new Thread(new Runnable() {
			public void run() {
				// getRespStatus returns -1 on an IO failure, and "-1" starts with neither prefix,
				// so a network error leaves the page shown. A 503 gives "503" and a 404 gives
				// "404", both hiding it; a 403 does not.
				String str = String.valueOf(getRespStatus(currentUrl));
				if (str.startsWith("404") || str.startsWith("5")) {
					// The view cannot be touched from this thread, so the result is posted as
					// message 0 to the handler below, whose handleMessage runs on the main thread.
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// onDestroy sets webView to null, and the message can arrive after that, so the null
			// check is required.
			if (msg.what == 0 && webView != null) {
				ToastUtil.showShortToast(mContext, "不好意思,您访问的网页不存在!");
				webView.setVisibility(View.GONE);
			}
		};
	};
	/**
	 * Sends a HEAD request and returns its status code, or -1 when the request throws IOException;
	 * the connection manager is shut down in finally, so every call uses a fresh client.
	 */
	private int getRespStatus(String url) {
		int status = -1;
		HttpClient client = new DefaultHttpClient();
		try {
			HttpHead head = new HttpHead(url);
			HttpResponse resp = client.execute(head);
			status = resp.getStatusLine().getStatusCode();//获取请求码
		} catch (IOException e) {
		} finally {
			client.getConnectionManager().shutdown();
		}
		return status;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first steps back through the WebView history and only leaves the screen
		// when there is none.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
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
		// The WebView is detached from its parent before destroy, and the field is nulled so the
		// handler skips any late message.
		rl_webview.removeView(webView);
		webView.removeAllViews();
		webView.destroy();
		webView = null;
		Utils.setConfigCallback(null);
	}

	@Override
	public void initViewAfter() {

	}

	/**
	 * Bottom bar counters for praise, collect and comment; their click listeners are only attached
	 * in initNewsDetail.
	 */
	private RelativeLayout rl_dianzan_num;
	private RelativeLayout rl_shoucang_num;
	private RelativeLayout rl_ping_num;
	
	private ImageView iv_dianzan;
	private ImageView iv_shoucang;
	
	private TextView tv_dianzan_num;
	private TextView tv_shoucang_num;
	private TextView tv_ping_num;
	public void initBottomItem(){
		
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
	public void setViewAction() {
		btn_back.setOnClickListener(this);
		button_right.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		// Only the two detail tasks and the report show a dialog; the other tasks run without one,
		// though onAfterTask still dismisses.
		if (taskId == TaskId.news_getNews) {
			Utils.showProgressDialog(mContext, "请稍后", "正在获取新闻详情");
		}
		if (taskId == TaskId.news_getStatueNews) {
			Utils.showProgressDialog(mContext, "请稍后", "正在获取造像修缮详情");
		}
		if (taskId == TaskId.common_insertNewsReport) {
			Utils.showProgressDialog(mContext, "请稍后", "正在举报");
		}
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		Utils.dismissDialog();
		String jsonResult = (String) result;
		// Insert and delete tasks share one result handler because that handler reads the
		// direction from the current flags in getNewsInfo.
		if (!StringUtils.isEmpty(jsonResult)) {
			if (taskId == TaskId.news_getNews) {
				initNewsDetail(jsonResult);
			}
			if (taskId == TaskId.news_getStatueNews) {
				initNewsDetail(jsonResult);
			}
			if (taskId == TaskId.common_insertPraiseNews) {
				initPraiseView(jsonResult);
			}
			if (taskId == TaskId.common_deletePraiseNews) {
				initPraiseView(jsonResult);
			}
			if (taskId == TaskId.common_insertCollectNews) {
				initCollectView(jsonResult);
			}
			if (taskId == TaskId.common_deleteCollectNews) {
				initCollectView(jsonResult);
			}
			if (taskId == TaskId.common_insertPraiseZaoxiang) {
				initPraiseView(jsonResult);
			}
			if (taskId == TaskId.common_deletePraiseZaoxiang) {
				initPraiseView(jsonResult);
			}
			if (taskId == TaskId.common_deleteCollectZaoxiang) {
				initCollectView(jsonResult);
			}
			if (taskId == TaskId.common_insertCollectZaoxiang) {
				initCollectView(jsonResult);
			}
			if (taskId == TaskId.common_insertCommentZaoxiang) {
				initPinglunResult(jsonResult);
			}
			if (taskId == TaskId.common_insertNewsReport) {
				initJubaoResult(jsonResult);
			}
		} else {
			// An empty reply surfaces a message only for the news detail task; the other tasks
			// fail silently.
			if (taskId == TaskId.news_getNews) {
				ToastUtil.showShortToast(mContext, "获取详情失败，请检查网络后重试！");
			}
		}

	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
		Utils.dismissDialog();
		// Errors are shown only for the two detail tasks; for the rest the dialog is simply
		// dismissed.
		if (taskId == TaskId.news_getNews) {
			ToastUtil.showShortToast(mContext, "获取详情失败，请检查网络后重试！");
		}
		if (taskId==TaskId.news_getStatueNews) {
			ToastUtil.showShortToast(mContext, "获取造像修缮失败，请检查网络后重试！");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// The title back button behaves like the back key: WebView history first, then finish.
			if(webView.canGoBack() ){
				webView.goBack();
			}else {
				finish();
			}
			break;
		case R.id.button_right:
			showSharePop(R.id.ll_parent,true);
			break;
		case R.id.rl_dianzan_num:
			// Each bottom action continues only when goLoginForResult returns false; after a login
			// result, onActivityResult reloads the detail.
			if (!IntentUtils.goLoginForResult(mContext)) {
				if (getNewsInfo!=null) {
					if (isZaoxiang) {
						// A tap when the item is already praised (ispraise 1) starts no task.
						if (getNewsInfo.ispraise != 1) {
							doHandlerTask(TaskId.common_insertPraiseZaoxiang);
						}
					}else {
						if (getNewsInfo.ispraise != 1) {
							doHandlerTask(TaskId.common_insertPraiseNews);
						}
					}
				}
			}
			break;
		case R.id.rl_ping_num:
			if (!IntentUtils.goLoginForResult(mContext)) {
				if (getNewsInfo!=null) {
					showCommentPop();
				}
			}
			break;
		case R.id.rl_shoucang_num:
			if (!IntentUtils.goLoginForResult(mContext)) {
				if (getNewsInfo!=null) {
					if (isZaoxiang) {
						// Collection toggles: a flag of 1 starts the delete task, any other value
						// the insert task.
						if (getNewsInfo.iscollection == 1) {
							doHandlerTask(TaskId.common_deleteCollectZaoxiang);
						} else {
							doHandlerTask(TaskId.common_insertCollectZaoxiang);
						}
					}else {
						if (getNewsInfo.iscollection == 1) {
							doHandlerTask(TaskId.common_deleteCollectNews);
						} else {
							doHandlerTask(TaskId.common_insertCollectNews);
						}
					}
				}
			}
			break;
		// Share buttons require the detail because the share title, text, image and link are set
		// only in initNewsDetail.
		case R.id.ll_sina_weibo:
			if (getNewsInfo!=null) {
				performShare(SHARE_MEDIA.SINA);
			}
			break;
		case R.id.ll_we_chat:
			if (getNewsInfo!=null) {
				performShare(SHARE_MEDIA.WEIXIN);
			}
			break;
		case R.id.ll_we_zone:
			if (getNewsInfo!=null) {
				performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			}
			break;
		case R.id.ll_qq:
			if (getNewsInfo!=null) {
				performShare(SHARE_MEDIA.QQ);
			}
			break;
		case R.id.ll_qq_zone:
			if (getNewsInfo!=null) {
				performShare(SHARE_MEDIA.QZONE);
			}
			break;

		default:
			break;
		}
	}

	private void initPraiseView(String jsonResult) {
		// The direction is taken from ispraise as it was before the reply, so the flag must not
		// change while the task runs. Example: praisenum 1 with ispraise 1 becomes 0, and the
		// label shows the word instead of "0".
		if (getNewsInfo.ispraise == 1) {
			if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "取消赞叹!")) {
				getNewsInfo.ispraise = 0;
				getNewsInfo.praisenum--;
				iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan);
				if (getNewsInfo.praisenum > 0) {
					tv_dianzan_num.setText(getNewsInfo.praisenum + "");
				} else {
					tv_dianzan_num.setText("赞叹");
				}
				sendBroadUpdate();
			}
		} else {
			if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "赞叹成功!")) {
				getNewsInfo.ispraise = 1;
				getNewsInfo.praisenum++;
				tv_dianzan_num.setText(getNewsInfo.praisenum + "");
				iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan_yi);
				sendBroadUpdate();
			}
		}
	}
	public void initJubaoResult(String jsonResult) {
		// On a successful report the comment popup, if any, is closed and the keyboard hidden.
		if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "举报成功")) {
			dismissPopWindow();
		}
	}
	private void initPinglunResult(String jsonResult) {
		if (ToastUtil.checkJsonForToast2(jsonResult,true,mContext,"评论成功")) {
			Utils.hiddenInput(mContext, et_comment);
			dismissPopWindow();
			// The comment count is raised locally instead of reloading the detail.
			getNewsInfo.commentnum++;
			tv_ping_num.setText(getNewsInfo.commentnum+"");
		}
	}
	private void initCollectView(String jsonResult) {
		// Mirrors initPraiseView: iscollection before the reply decides whether the reply confirms
		// a removal or an addition.
		if (getNewsInfo.iscollection == 1) {
			if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "取消收藏!")) {
				getNewsInfo.iscollection = 0;
				getNewsInfo.collectionnum--;
				if (getNewsInfo.collectionnum > 0) {
					tv_shoucang_num.setText(getNewsInfo.collectionnum + "");
				} else {
					tv_shoucang_num.setText("收藏");
				}
				iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang);
				sendBroadUpdate();
			}
		} else {
			if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "收藏成功!")) {
				getNewsInfo.iscollection = 1;
				getNewsInfo.collectionnum++;
				tv_shoucang_num.setText(getNewsInfo.collectionnum + "");
				iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang_yi);
				sendBroadUpdate();
			}
		}
	}

	// 点赞，收藏数
	NewsInfo getNewsInfo;
	private void initNewsDetail( String jsonResult) {
		// Only a reply that passes the check and has a non-empty data part replaces getNewsInfo;
		// otherwise the previous object stays.
		if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
			String dataStr = Utils.getJsonData(jsonResult);
			if (!StringUtils.isEmpty(dataStr)) {
				getNewsInfo = Utils.beanfromJson(dataStr, NewsInfo.class);
				if (getNewsInfo != null) {
					// Share title is the first title row, share text joins both rows with a space,
					// and the link is the page address.
					initUmengShare(getNewsInfo.newstitlerowsone, getNewsInfo.newstitlerowsone + " " + getNewsInfo.newstitlerowstwo,
							getNewsInfo.newsimage, currentUrl);
					if (getNewsInfo.ispraise == 1) {
						iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan_yi);
					} else {
						iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan);
					}
					if (getNewsInfo.iscollection == 1) {
						iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang_yi);
					} else {
						iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang);
					}
					// Listeners are attached only now, so bottom taps before the detail arrives
					// reach no handler; the comment counter gets one only in restoration mode.
					rl_dianzan_num.setOnClickListener(this);
					rl_shoucang_num.setOnClickListener(this);
					if (isZaoxiang) {
						rl_ping_num.setOnClickListener(this);
						if (getNewsInfo.commentnum > 0) {
							tv_ping_num.setText(getNewsInfo.commentnum + "");
						} else {
							tv_ping_num.setText("评论");
						}
					}

					// Zero counts show a word label rather than "0"; positive counts show the
					// number.
					if (getNewsInfo.praisenum > 0) {
						tv_dianzan_num.setText(getNewsInfo.praisenum + "");
					} else {
						tv_dianzan_num.setText("赞叹");
					}
					if (getNewsInfo.collectionnum > 0) {
						tv_shoucang_num.setText(getNewsInfo.collectionnum + "");
					} else {
						tv_shoucang_num.setText("收藏");
					}
				}
			}
		}
	}
	
	/**
	 * Works when no popup is showing; nulling popReply means the next showCommentPop builds a new
	 * popup.
	 */
	public void dismissPopWindow() {
		Utils.hiddenInput(mContext, et_comment);
		if (popReply != null && popReply.isShowing()) {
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
	EditText et_comment;
	private String commentStr ="";
	private PopupWindow popReply;
	/**
	 * Builds a new popup on every call; the confirm button turns yellow when the trimmed text is
	 * non-empty and grey otherwise. Confirm stores the trimmed text in commentStr and starts the
	 * comment task, whose result closes the popup through initPinglunResult.
	 */
	public void showCommentPop() {
		popReply=null;
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_popwindow, null);
		
		ImageView iv_close = (ImageView)view.findViewById(R.id.iv_close);
		final ImageView iv_confirm = (ImageView)view.findViewById(R.id.iv_confirm);
		et_comment = (EditText) view.findViewById(R.id.et_comment);
		
		
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popReply.dismiss();
			}
		});
		et_comment.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString().trim();
				if (str.length()>0) {
					iv_confirm.setBackgroundResource(R.drawable.btn_fabiao_yellow);
				}else {
					iv_confirm.setBackgroundResource(R.drawable.btn_fabiao_grey);
				}
			}
		});
		iv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentStr=et_comment.getText().toString().trim();
				if (StringUtils.isEmpty(commentStr)) {
					ToastUtil.showShortToast(mContext, "评论内容不能为空!");
				}else {
					doHandlerTask(TaskId.common_insertCommentZaoxiang);
				}
			}
		});
		
		// Focusable, so the comment field can take the keyboard; with a background drawable and
		// outside touch enabled, a tap outside dismisses it.
		popReply = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popReply.setBackgroundDrawable(new BitmapDrawable());
		popReply.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popReply.update();
		popReply.setOutsideTouchable(true);
		// Anchored to the bottom of the root layout ll_parent.
		popReply.showAtLocation((View) findViewById(R.id.ll_parent), Gravity.BOTTOM, 0, 0);
	}
	
	public void sendBroadUpdate() {
		// Carries the whole updated NewsInfo under "getNewsInfo" so receivers of this action can
		// refresh their praise and collect state.
		Intent broadcastIntent = new Intent("com.obvovik.yfl.ui.faxun.NewsDetailActivity");
		broadcastIntent.putExtra("getNewsInfo", getNewsInfo);
		mContext.sendBroadcast(broadcastIntent);
	}
	private String juBaoContent="";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful login the detail is fetched again so ispraise and iscollection
		// reflect the logged-in account.
		if (resultCode == RESULT_OK) {//登录成功执行额外操作
			if (requestCode == Config.REQUEST_GO_LOGIN) {
				if (isZaoxiang) {
					doHandlerTask(TaskId.news_getStatueNews);
				}else {
					doHandlerTask(TaskId.news_getNews);
				}
			}
		}
	}
}
