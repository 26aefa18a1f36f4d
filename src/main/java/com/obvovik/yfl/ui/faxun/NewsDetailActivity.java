/*
 * Shows the detail page for one item of either kind that the isZaoxiang intent extra selects: a
 * news article or a statue-restoration entry, loaded from the news/getNews or news/getStatueNews
 * endpoint. initView reads the extras, binds views and starts the load through doHandlerTask. Each
 * TaskId then passes through onBeforeTask (optional progress dialog), onTask (JSON POST to an
 * endpoint) and onAfterTask or onTaskError, which sends the raw response string to a result
 * handler. The loaded item lives in getNewsInfo, which praise, collect, comment and report actions
 * read and the result handlers update in place before broadcasting it. The bottom-bar listeners
 * are attached only after a successful load, so those actions need the item to exist first.
 */
package com.obvovik.yfl.ui.faxun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.Config;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.news.NewsInfo;
import com.obvovik.yfl.utils.ImageUtil;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.common.http.URLImageGetter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻详情 和造像修缮详情
 */
public class NewsDetailActivity extends BaseActivity {
	private RelativeLayout back;
	private RelativeLayout button_right;

	private ImageView iv_dianzan;
	private ImageView iv_shoucang;
	private RelativeLayout rl_dianzan_num;
	private RelativeLayout rl_shoucang_num;
	private TextView tv_dianzan_num;
	private TextView tv_shoucang_num;
	private TextView tv_ping_num;
	private RelativeLayout rl_ping_num;
	
	
	private TextView titletext,tv_newstitlerowsone,tv_newstitlerowstwo,tv_newsall,tv_newscontent;
	private ImageView iv_newspicture;
	/**
	 * Item id read from the "newsid" extra, defaulting to 0; every request sends it as "newsid",
	 * except the report, which sends it as "hostid".
	 */
	private int newsid=0;
	/**
	 * Chooses the load endpoint and the praise and collect task ids, and decides whether the image
	 * and comment count are shown.
	 */
	boolean isZaoxiang=false;
	/**
	 * The comment popup currently open, or null; showCommentPop replaces it and dismissPopWindow
	 * clears it.
	 */
	private PopupWindow popReply;
	@Override
	public int setLayoutId() {
		return R.layout.activity_news_detail;
	}

	/**
	 * Binds the bottom-bar views that initNewsDetail and the result handlers write to, so it must
	 * run before any task result arrives; both branches of initView call it.
	 */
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
	public void initView() {
		// The extras are read first because every branching step below depends on isZaoxiang.
		newsid=getIntent().getIntExtra("newsid",0);
		isZaoxiang=getIntent().getBooleanExtra("isZaoxiang",false);
		back=initRelative(R.id.back);
		button_right=initRelative(R.id.button_right);
		button_right.setVisibility(View.VISIBLE);
		ImageView mbtn_right=initIv(R.id.mbtn_right);
		mbtn_right.setBackgroundResource(R.drawable.icon_head_share);
		TextView mbtn_tv_right=initTv(R.id.mbtn_tv_right);
		mbtn_tv_right.setVisibility(View.GONE);
		
		titletext=initTv(R.id.titletext);
		if(isZaoxiang){
			titletext.setText("");
		}else{
			titletext.setText("");
		}
		
		tv_newstitlerowsone=initTv(R.id.tv_newstitlerowsone);
		tv_newstitlerowstwo=initTv(R.id.tv_newstitlerowstwo);
		tv_newsall=initTv(R.id.tv_newsall);
		tv_newscontent=initTv(R.id.tv_newscontent);
		iv_newspicture=initIv(R.id.iv_newspicture);
		
		initLinear(R.id.ll_pinglun_text);
		LinearLayout ll_dianzan_shoucang=initLinear(R.id.ll_dianzan_shoucang);
		if(isZaoxiang){
			ll_dianzan_shoucang.setVisibility(View.GONE);
			initBottomItem();
		}else{
			// In news mode the comment cell is hidden as well, so only statue items can take
			// comments.
			ll_dianzan_shoucang.setVisibility(View.GONE);
			initBottomItem();
			rl_ping_num.setVisibility(View.GONE);
		}
		
		
		// The load result comes back through onAfterTask into initNewsDetail, which fills the
		// views and fills getNewsInfo.
		if(isZaoxiang){
			doHandlerTask(TaskId.news_getStatueNews);
		}else{
			doHandlerTask(TaskId.news_getNews);
		}
		
		// Positions 1 to 5 map to report reasons stored in juBaoContent; any other position keeps
		// the previous value, which starts as an empty string, and still sends the report. Nothing
		// is sent until the item has loaded.
		setOnJubaoListener(new OnJubaoListener() {
			@Override
			public void onConfirmJubao(int postion) {
				if(getNewsInfo!=null){
					switch (postion) {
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
	}

	@Override
	public void initViewAfter() {
	}

	@Override
	public void setViewAction() {
		// Only back and share are wired here; the bottom cells get this listener in
		// initNewsDetail, after data exists.
		back.setOnClickListener(this);
		button_right.setOnClickListener(this);
	}

	/**
	 * A progress dialog is shown only for the two loads and for the report; praise, collect and
	 * comment tasks run without one. onAfterTask and onTaskError both dismiss the dialog.
	 */
	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		if (taskId == TaskId.news_getNews) {
			Utils.showProgressDialog(mContext, "请稍后", "正在获取新闻详情");
		}else if(taskId==TaskId.news_getStatueNews){
			Utils.showProgressDialog(mContext, "请稍后", "正在获取造像修缮详情");
		} else if (taskId == TaskId.common_insertPraiseNews
				|| taskId == TaskId.common_deletePraiseNews
				|| taskId == TaskId.common_insertCollectNews
				|| taskId == TaskId.common_deleteCollectNews) {
			
		} else if (taskId == TaskId.common_insertPraiseZaoxiang
				|| taskId == TaskId.common_deletePraiseZaoxiang || taskId==TaskId.common_deleteCollectZaoxiang||taskId==TaskId.common_insertCollectZaoxiang
				||taskId==TaskId.common_insertCommentZaoxiang) {

		} else if (taskId == TaskId.common_insertNewsReport) {
			Utils.showProgressDialog(mContext, "请稍后", "正在举报");
		}
	}

	/**
	 * Builds a shared body {accountid, newsid} and picks the endpoint by taskId. It returns the
	 * raw response string, or null for a taskId not listed here.
	 */
	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		String result = null;
		JSONObject paramsdata = new JSONObject();
		try {
			paramsdata.put("accountid", getAccountid());
			paramsdata.put("newsid", newsid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (taskId == TaskId.news_getNews) {
			result = netAide.postData(paramsdata, "news/getNews");
		}else if(taskId == TaskId.news_getStatueNews){
			result = netAide.postData(paramsdata, "news/getStatueNews");
		} else if (taskId == TaskId.common_insertPraiseNews) {// 点赞新闻
			result = netAide.postData(paramsdata, "common/insertPraiseNews");
		} else if (taskId == TaskId.common_deletePraiseNews) {// 删除点赞新闻
			result = netAide.postData(paramsdata, "common/deletePraiseNews");
		} else if (taskId == TaskId.common_insertCollectNews) {// 收藏新闻
			result = netAide.postData(paramsdata, "common/insertCollectNews");
		} else if (taskId == TaskId.common_deleteCollectNews) {// 删除收藏新闻
			result = netAide.postData(paramsdata, "common/deleteCollectNews");
		} else if (taskId == TaskId.common_insertPraiseZaoxiang) {// 点赞造像修缮
			result = netAide.postData(paramsdata, "common/insertPraiseZaoxiang");
		} else if (taskId == TaskId.common_deletePraiseZaoxiang) {// 删除点赞造像修缮
			result = netAide.postData(paramsdata, "common/deletePraiseZaoxiang");
		} else if (taskId == TaskId.common_deleteCollectZaoxiang) {// 删除收藏造像修缮
			result = netAide.postData(paramsdata, "common/deleteCollectZaoxiang");
		} else if (taskId == TaskId.common_insertCollectZaoxiang) {// 收藏造像修缮
			result = netAide.postData(paramsdata, "common/insertCollectZaoxiang");
		} else if (taskId == TaskId.common_insertCommentZaoxiang) {// 添加造像修缮评论
			// commentStr holds the trimmed text that the popup's confirm button stored just before
			// starting this task.
			paramsdata.put("content", commentStr);
			result = netAide.postData(paramsdata, "common/insertCommentZaoxiang");
		} else if (taskId == TaskId.common_insertNewsReport) {// 新闻举报
			// The report uses its own body, with hostid and the reason text chosen in the report
			// listener.
			JSONObject paramsdata1 = new JSONObject();
			try {
				paramsdata1.put("accountid", getAccountid());
				paramsdata1.put("hostid", newsid);
				paramsdata1.put("content", juBaoContent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			paramsdata.put("content", commentStr);
			result = netAide.postData(paramsdata1, "common/insertNewsReport");
		} 
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {

		// Dismissed first because any of several tasks may have shown a dialog.
		Utils.dismissDialog();

		String mResult = (String) result;
		// For an empty or null response, only the news load shows a failure toast; every other
		// task fails silently.
		if (!StringUtils.isEmpty(mResult)) {
			if (taskId == TaskId.news_getNews) {
				initNewsDetail(mResult);
			}else if(taskId == TaskId.news_getStatueNews){
				initNewsDetail(mResult);
			} else if (taskId == TaskId.common_insertPraiseNews) {
				initPraiseView(mResult);
			} else if (taskId == TaskId.common_deletePraiseNews) {
				initPraiseView(mResult);
			} else if (taskId == TaskId.common_insertCollectNews) {
				initCollectView(mResult);
			} else if (taskId == TaskId.common_deleteCollectNews) {
				initCollectView(mResult);
			}else if (taskId == TaskId.common_insertPraiseZaoxiang) {
				initPraiseView(mResult);
			} else if (taskId == TaskId.common_deletePraiseZaoxiang) {
				initPraiseView(mResult);
			}else if (taskId == TaskId.common_deleteCollectZaoxiang) {
				initCollectView(mResult);
			}else if (taskId == TaskId.common_insertCollectZaoxiang) {
				initCollectView(mResult);
			} else if (taskId == TaskId.common_insertCommentZaoxiang) {
				initPinglunResult(mResult);
			} else if (taskId == TaskId.common_insertNewsReport) {
				initJubaoResult(mResult);
			} 
		} else {
			if (taskId == TaskId.news_getNews) {
				ToastUtil.showShortToast(mContext, "获取详情失败，请检查网络后重试！");
			}
		}

	}

	/**
	 * Only the two load tasks toast on an exception; action failures just close the dialog.
	 */
	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {

		Utils.dismissDialog();

		if (taskId == TaskId.news_getNews) {
			ToastUtil.showShortToast(mContext, "获取详情失败，请检查网络后重试！");
		}else if(taskId == TaskId.news_getStatueNews){
			ToastUtil.showShortToast(mContext, "获取造像修缮失败，请检查网络后重试！");
		}

	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_dianzan_num:
			// Each action proceeds only when IntentUtils.goLoginForResult returns false; a
			// completed login comes back through onActivityResult.
			if(!IntentUtils.goLoginForResult(mContext)){
				if(getNewsInfo!=null){
					if (isZaoxiang) {
						// A praise can only be added here: when ispraise is already 1, the tap
						// does nothing, so the delete-praise tasks are never started from this
						// screen.
						if (getNewsInfo.ispraise != 1) {
							doHandlerTask(TaskId.common_insertPraiseZaoxiang);
						}
					} else {
						if(getNewsInfo.ispraise!= 1){
							doHandlerTask(TaskId.common_insertPraiseNews);
						}
					}
				}
			}
			break;
		case R.id.rl_ping_num:
			if(!IntentUtils.goLoginForResult(mContext)){
				if(getNewsInfo!=null){
					showCommentPop();
				}
			}
			break;
		case R.id.rl_shoucang_num:
			if(!IntentUtils.goLoginForResult(mContext)){
				if(getNewsInfo!=null){
					if (isZaoxiang) {
						// Collect toggles: iscollection 1 sends the delete task, any other value
						// sends the insert task.
						if (getNewsInfo.iscollection == 1) {
							doHandlerTask(TaskId.common_deleteCollectZaoxiang);
						} else {
							doHandlerTask(TaskId.common_insertCollectZaoxiang);
						}
					} else {
						if (getNewsInfo.iscollection == 1) {
							doHandlerTask(TaskId.common_deleteCollectNews);
						} else {
							doHandlerTask(TaskId.common_insertCollectNews);
						}
					}
				}
			}
			break;
		case R.id.button_right:
			
			// Opens the share popup; the platform cases below handle taps on its items, and each
			// shares only once the item has loaded.
			showSharePop(R.id.ll_parent, true);
			
			break;
			case R.id.ll_sina_weibo:
				if(getNewsInfo!=null){
					performShare(SHARE_MEDIA.SINA);
				}
				break;
			case R.id.ll_we_chat:
				if(getNewsInfo!=null){
					performShare(SHARE_MEDIA.WEIXIN);
				}
				
				break;
			case R.id.ll_we_zone:
				if(getNewsInfo!=null){
					performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
				}
				
				break;
			case R.id.ll_qq:
				if(getNewsInfo!=null){
					performShare(SHARE_MEDIA.QQ);
				}
				
				break;
			case R.id.ll_qq_zone:
				if(getNewsInfo!=null){
					performShare(SHARE_MEDIA.QZONE);
				}
				
				break;
		default:
			break;
		}
	}
	
	
	/**
	 * Flips local state only when checkJsonForToast2 accepts the response. Example: ispraise 1 and
	 * praisenum 1 on success give ispraise 0 and praisenum 0, and the label shows the placeholder
	 * text instead of "0". Either way, the updated item is then broadcast.
	 */
	private void initPraiseView(String mResult) {
		if (getNewsInfo.ispraise == 1) {
			if (ToastUtil.checkJsonForToast2(mResult, true, mContext, "取消赞叹!")) {
				getNewsInfo.ispraise = 0;
				getNewsInfo.praisenum--;
				iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan);
				
				if (getNewsInfo.praisenum > 0) {
					tv_dianzan_num.setText(getNewsInfo.praisenum+"");
				} else {
					tv_dianzan_num.setText("赞叹");
				}
				
				sendBroadUpdate();
			}
		} else {
			if (ToastUtil.checkJsonForToast2(mResult, true, mContext, "赞叹成功!")) {
				getNewsInfo.ispraise = 1;
				getNewsInfo.praisenum++;
				tv_dianzan_num.setText(getNewsInfo.praisenum+"");
				iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan_yi);
				sendBroadUpdate();
			}
		}
	}
	/**
	 * On a successful report, closes any open popup and keyboard.
	 */
	public void initJubaoResult(String mResult){
		if (ToastUtil.checkJsonForToast2(mResult, true, mContext, "举报成功")) {
			dismissPopWindow();
		}
	}
	/**
	 * On success, hides the keyboard, closes the popup and bumps the local comment count without
	 * reloading.
	 */
	private void initPinglunResult(String mResult) {
		if (ToastUtil.checkJsonForToast2(mResult, true, mContext, "评论成功")) {
			Utils.hiddenInput(mContext, et_comment);
			dismissPopWindow();
			getNewsInfo.commentnum++;
			tv_ping_num.setText(getNewsInfo.commentnum+"");
		}
	}
	/**
	 * Mirrors initPraiseView for collections. Example: collectionnum 3 with iscollection 1 becomes
	 * 2 and shows "2"; reaching 0 shows the placeholder text.
	 */
	private void initCollectView(String mResult) {
		if (getNewsInfo.iscollection == 1) {
			if (ToastUtil.checkJsonForToast2(mResult, true, mContext, "取消收藏!")) {
				getNewsInfo.iscollection = 0;
				getNewsInfo.collectionnum--;
				if (getNewsInfo.collectionnum > 0) {
					tv_shoucang_num.setText(getNewsInfo.collectionnum+"");
				} else {
					tv_shoucang_num.setText("收藏");
				}
				iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang);
				sendBroadUpdate();
			}
		} else {
			if (ToastUtil.checkJsonForToast2(mResult, true, mContext, "收藏成功!")) {
				getNewsInfo.iscollection = 1;
				getNewsInfo.collectionnum++;
				tv_shoucang_num.setText(getNewsInfo.collectionnum+"");
				iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang_yi);
				sendBroadUpdate();
			}
		}
	}
	
	
	/**
	 * getNewsInfo is assigned before the null check, so a parse that yields null clears it, and
	 * every getNewsInfo-guarded action then does nothing. Sharing uses title line one as the
	 * title, both title lines joined by a space as the text, and newsimage as the image.
	 */
	private void initNewsDetail(String mResult) {
		if (ToastUtil.checkJsonForToast(mResult, false, mContext)) {
			String data = Utils.getJsonData(mResult);
			if (!StringUtils.isEmpty(data)) {
				NewsInfo newsInfo = Utils.beanfromJson(data, NewsInfo.class);
				getNewsInfo=newsInfo;
				if (newsInfo != null) {
					// 初始化分享
					initUmengShare(newsInfo.newstitlerowsone, newsInfo.newstitlerowsone+" "+newsInfo.newstitlerowstwo, newsInfo.newsimage, "");
					
					
					
					tv_newstitlerowsone.setText(newsInfo.newstitlerowsone);
					tv_newstitlerowstwo.setText(newsInfo.newstitlerowstwo);
					// An empty second title line is hidden rather than left as a blank row.
					if(StringUtils.isEmpty(newsInfo.newstitlerowstwo)){
						tv_newstitlerowstwo.setVisibility(View.GONE);
					}
					tv_newsall.setText("来源:"+newsInfo.newssourcename+"   发布时间:"+newsInfo.newspublishdate);
					// Renders the HTML body; URLImageGetter loads inline images for
					// tv_newscontent.
					tv_newscontent.setText(Html.fromHtml(newsInfo.newscontent, new URLImageGetter(mContext, tv_newscontent), null));

					
					if(isZaoxiang){
						iv_newspicture.setVisibility(View.VISIBLE);
						// The image width is the screen width minus twice the 13-dip value
						// converted by Utils.dip2px. Example: if that conversion gives 26 on a
						// 1080-pixel screen, the width is 1080 − 52 = 1028.
						int paddwidth=Utils.dip2px(mContext, 13)*2;
						ImageUtil.showImageMarginTop(mContext, newsInfo.newsimage, iv_newspicture, Utils.getScreenWidth(mContext)-paddwidth, 13);
					}

					if (newsInfo.ispraise == 1) {
						iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan_yi);
					} else {
						iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan);
					}
					if (newsInfo.iscollection == 1) {
						iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang_yi);
					} else {
						iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang);
					}
					
					// Attaching these only here means taps on the bottom cells do nothing until a
					// load succeeds.
					rl_dianzan_num.setOnClickListener(this);
					rl_shoucang_num.setOnClickListener(this);
					
					// Only statue mode wires the comment cell; its label shows the count or, at
					// zero, the placeholder text.
					if(isZaoxiang){
						rl_ping_num.setOnClickListener(this);
						
						if (newsInfo.commentnum > 0) {
							tv_ping_num.setText(newsInfo.commentnum+"");
						} else {
							tv_ping_num.setText("评论");
						}
					
					}
					if (newsInfo.praisenum > 0) {
						tv_dianzan_num.setText(newsInfo.praisenum+"");
					} else {
						tv_dianzan_num.setText("赞叹");
					}
					if (newsInfo.collectionnum > 0) {
						tv_shoucang_num.setText(newsInfo.collectionnum+"");
					} else {
						tv_shoucang_num.setText("收藏");
					}
				}
			}
		}
	}
	/**
	 * Always hides the keyboard for et_comment, but dismisses and clears popReply only while it is
	 * showing; onPause calls it so both close whenever the activity pauses.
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
		dismissPopWindow();
	}
	
	/**
	 * Last confirmed comment text, written by the popup confirm button and read by onTask.
	 */
	String commentStr="";
	EditText et_comment;
	/**
	 * Builds a new popup on every call and replaces et_comment, so later keyboard hiding targets
	 * the newest input box.
	 */
	public void showCommentPop() {
		 popReply = null;
		LayoutInflater inflater = LayoutInflater.from(mContext);
	
		View v_ll_item_faxun_reply_pop = inflater
				.inflate(R.layout.layout_comment_popwindow, null);

		ImageView iv_close = (ImageView) v_ll_item_faxun_reply_pop
				.findViewById(R.id.iv_close);
		final ImageView iv_confirm = (ImageView) v_ll_item_faxun_reply_pop
				.findViewById(R.id.iv_confirm);
		et_comment = (EditText) v_ll_item_faxun_reply_pop
				.findViewById(R.id.et_comment);

		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses without nulling popReply; dismissPopWindow's isShowing check tolerates
				// that.
				popReply.dismiss();
			}
		});

		// 判断输入框状态，改变确认按钮背景
		et_comment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed text sets the button colour: "  " stays grey, "a" turns yellow.
				String result = s.toString().trim();
				if (result.length() > 0) {
					iv_confirm
							.setBackgroundResource(R.drawable.btn_fabiao_yellow);
				} else {
					iv_confirm.setBackgroundResource(R.drawable.btn_fabiao_grey);
				}
			}
		});

		// 输入完，点击确定，发表评论
		iv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Trimmed before the empty check, so whitespace-only input shows the toast and
				// sends nothing.
				commentStr = et_comment.getText().toString().trim();

				if (StringUtils.isEmpty(commentStr)) {// 评论内容为空
					ToastUtil
							.showShortToast(mContext, "评论内容不能为空!");
				} else {
						doHandlerTask(TaskId.common_insertCommentZaoxiang);
				}
			}
		});

		// Focusable (last argument true) so the EditText can receive typing; adjust-resize lets
		// the keyboard push the popup up, and the background drawable together with
		// outside-touchable allows taps outside to close it.
		popReply = new PopupWindow(v_ll_item_faxun_reply_pop,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popReply.setBackgroundDrawable(new BitmapDrawable());
		popReply.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popReply.update();
		popReply.setOutsideTouchable(true);

		// Anchored at the bottom of ll_parent, spanning the full width.
		popReply.showAtLocation((View) findViewById(R.id.ll_parent), Gravity.BOTTOM, 0,
				0);

	}
	/**
	 * Broadcasts the updated item under this class's name as the action, so receivers registered
	 * for that action can refresh their copy of the counts and flags.
	 */
	public void sendBroadUpdate() {
		Intent broadcastIntent = new Intent(
				NewsDetailActivity.class.getName());
		broadcastIntent.putExtra("getNewsInfo", getNewsInfo);
		mContext.sendBroadcast(broadcastIntent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful login from REQUEST_GO_LOGIN, reloads the item so ispraise and
		// iscollection reflect the signed-in account.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == Config.REQUEST_GO_LOGIN) {
			if (isZaoxiang) {
				doHandlerTask(TaskId.news_getStatueNews);
			} else {
				doHandlerTask(TaskId.news_getNews);
			}
		} 
	}
	/**
	 * The loaded item, or null until a load succeeds; shared by the click handler, the report
	 * listener and the result handlers, which change its counts in place.
	 */
	NewsInfo getNewsInfo;
	/**
	 * Report reason text set by the report listener and sent as "content" by onTask.
	 */
	private String juBaoContent="";
}
