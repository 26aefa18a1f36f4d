/*
 * Shows the detail of one item whose id arrives as the intent extra "apocalypseid", together with
 * its author header, its counters and a paged comment list. initView wires the views and starts
 * the detail task. The BaseActivity task cycle then runs onBeforeTask, onTask (which builds the
 * JSON body and posts it through netAide) and onAfterTask (which hands the response string to a
 * per-task handler). Follow, praise and collect actions flip flags and counters on the loaded
 * monkApocalypseListVo and broadcast it. Pull-to-refresh moves pageNum, and handler messages 2 and
 * 3 end the header and footer refresh animations.
 */
package com.obvovik.yfl.ui.common.kaishi;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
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
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.common.AlbumListVo;
import com.obvovik.yfl.entity.vo.common.ComListVo;
import com.obvovik.yfl.entity.vo.kaishi.MonkApocalypseListVo;
import com.obvovik.yfl.utils.ImageUtil;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.common.listview.MyListView;
import com.obvovik.yfl.widet.common.listview.PullToRefreshView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开示详情
 */
public class KaishiDetailActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
	PullToRefreshView.OnFooterRefreshListener{
	
	private RelativeLayout back;
	private TextView titletext;
	private RelativeLayout button_right;
	private MyListView mlv_comments;
	private LinearLayout ll_comments;
	private PullToRefreshView refresh_ll;
	
	private ImageView iv_fashi_avatur,iv_guanzhu,iv_gongyang;
	private TextView tv_fashi_name,tv_fashi_temple;
	RelativeLayout rl_kaishi_album;
	TextView tv_fashi_kaishi,tv_fashi_kaishi_time;
	TextView tv_kaishi_collect_num,tv_kaishi_praise_num,tv_kaishi_comment_num;
	ImageView iv_kaishi_collect_num,iv_kaishi_praise_num;
	
	private RelativeLayout rl_dianzan_num,rl_shoucang_num,rl_ping_num;
	private ImageView iv_dianzan,iv_shoucang;
	private TextView tv_dianzan_num,tv_shoucang_num,tv_ping_num;
	
	/**
	 * Id of the item to load, read once in initView; it stays 0 when the launching intent carries
	 * no extra.
	 */
	private int apocalypseid = 0;
	
	/**
	 * Paging state sent with every detail request. pageNum starts at 1, grows on footer refresh
	 * and is stepped back when a page fails.
	 */
	private int pageSize=10;
	private int pageNum=1;
	
	Adapter_KaiShiCommentList adapter_KaiShiCommentList;
	/**
	 * Comments gathered across all pages loaded so far. It is null whenever the last merge
	 * produced no comments.
	 */
	private ComListVo commentListVo;
	
	/**
	 * Null until the first detail response parses. The follow, praise, collect and broadcast code
	 * read and change this object in place.
	 */
	MonkApocalypseListVo monkApocalypseListVo;
	
	private PopupWindow popReply;
	EditText et_comment;
	
	@Override
	public int setLayoutId() {
		return R.layout.activity_kaishi_detail;
	}

	@Override
	public void initView() {
		apocalypseid = getIntent().getIntExtra("apocalypseid", 0);
		back = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("开示详情");
		button_right = initRelative(R.id.button_right);
		button_right.setVisibility(View.VISIBLE);
		initIv(R.id.mbtn_right).setBackgroundResource(R.drawable.icon_head_share);
		initTv(R.id.mbtn_tv_right).setVisibility(View.GONE);
		
		iv_fashi_avatur = initIv(R.id.iv_fashi_avatur);
		iv_guanzhu = initIv(R.id.iv_guanzhu);
		iv_gongyang = initIv(R.id.iv_gongyang);
		tv_fashi_name = initTv(R.id.tv_fashi_name);
		tv_fashi_temple = initTv(R.id.tv_fashi_temple);
		
		initKaishiItem();
		
		ll_comments = initLinear(R.id.ll_comments);
		mlv_comments = initMyListView(R.id.mlv_comments);
		
		refresh_ll = initPullToRefreshView(R.id.refresh_ll);
		refresh_ll.setOnHeaderRefreshListener(this);
		refresh_ll.setOnFooterRefreshListener(this);
		// The footer loading view is enabled but removed straight away. onFooterRefresh adds it
		// back for each page, and message 3 removes it again.
		refresh_ll.setAddFootView(true);
		refresh_ll.removeFooterView();
		
		initBottomItem();
		
		// First load, always for page 1 because pageNum starts at 1.
		doHandlerTask(TaskId.monkApocalypseAction_getMonkApocalypseDetailApi);
	}

	public void initKaishiItem(){
		tv_fashi_kaishi = initTv(R.id.tv_fashi_kaishi);
		tv_fashi_kaishi_time = initTv(R.id.tv_fashi_kaishi_time);
		
		rl_kaishi_album = initRelative(R.id.rl_kaishi_album);
		
		iv_kaishi_praise_num = initIv(R.id.iv_kaishi_praise_num);
		iv_kaishi_collect_num = initIv(R.id.iv_kaishi_collect_num);
		tv_kaishi_collect_num = initTv(R.id.tv_kaishi_collect_num);
		tv_kaishi_praise_num = initTv(R.id.tv_kaishi_praise_num);
		tv_kaishi_comment_num = initTv(R.id.tv_kaishi_comment_num);
		
		// The album row stays hidden until a detail response with a non-empty album list shows it.
		rl_kaishi_album.setVisibility(View.GONE);
	}
	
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
	public void initViewAfter() {
		
	}

	@Override
	public void setViewAction() {
		back.setOnClickListener(this);
		button_right.setOnClickListener(this);
		
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		// Only the detail request shows a progress dialog. The action requests listed in the next
		// branch run without one.
		if(taskId==TaskId.monkApocalypseAction_getMonkApocalypseDetailApi){
			Utils.showProgressDialog(mContext, "请稍后","正在获取开示详情");
		}else if(taskId==TaskId.common_insertFollowAccount||
				taskId==TaskId.common_deleteFollowAccount||
				taskId==TaskId.common_insertPraiseMonkApocalypse||
				taskId==TaskId.common_deletePraiseMonkApocalypse||
				taskId==TaskId.common_deleteCollectMonkApocalypse||
				taskId==TaskId.common_insertCollectMonkApocalypse){
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params)
			throws Exception {
		String result = null;
		
		// Body for follow and unfollow. fashiid is added only once the detail has loaded, because
		// it comes from the loaded author id.
		JSONObject jsonObject1 = new JSONObject();
		try {
			jsonObject1.put("accountid", getAccountid());
			if(monkApocalypseListVo!=null){
				jsonObject1.put("fashiid", monkApocalypseListVo.templeleaderid);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Body shared by praise, collect and comment requests. Both bodies are built on every
		// call, whichever task runs.
		JSONObject jsonObject2 = new JSONObject();
		try {
			jsonObject2.put("apocalypseid", apocalypseid);
			jsonObject2.put("accountid", getAccountid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Only the detail request carries paging, so each call fetches exactly one page of
		// comments along with the item fields.
		if(taskId == TaskId.monkApocalypseAction_getMonkApocalypseDetailApi){//获取开示详情
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("apocalypseid", apocalypseid);
				jsonObject.put("curraccountid", getAccountid());
				jsonObject.put("pageIndex", pageNum);
				jsonObject.put("pageSize", pageSize);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = netAide.postData(jsonObject, "monkApocalypseAction/getMonkApocalypseDetailApi");
		}else if(taskId==TaskId.common_insertFollowAccount){
			result = netAide.postData(jsonObject1, "common/insertFollowAccount");
		}else if(taskId==TaskId.common_deleteFollowAccount){
			result = netAide.postData(jsonObject1, "common/deleteFollowAccount");
		}else if(taskId==TaskId.common_insertPraiseMonkApocalypse){
			result = netAide.postData(jsonObject2, "common/insertPraiseMonkApocalypse");
		}else if(taskId==TaskId.common_deletePraiseMonkApocalypse){
			result = netAide.postData(jsonObject2, "common/deletePraiseMonkApocalypse");
		}else if(taskId==TaskId.common_deleteCollectMonkApocalypse){
			result = netAide.postData(jsonObject2, "common/deleteCollectMonkApocalypse");
		}else if(taskId==TaskId.common_insertCollectMonkApocalypse){
			result = netAide.postData(jsonObject2, "common/insertCollectMonkApocalypse");
		}else if(taskId==TaskId.common_insertCommentMonkApocalypse){
			// The comment text comes from commentStr, which the popup's confirm button fills
			// before starting this task.
			jsonObject2.put("content", commentStr);
			result = netAide.postData(jsonObject2, "common/insertCommentMonkApocalypse");
		}
		
		// Stays null for a task id not matched above. onAfterTask then takes the empty-result
		// path.
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
			Object result) {
		// The dialog is dismissed for every task, including those that never showed one.
		Utils.dismissDialog();
		
		String jsonResult = (String)result;
		if(!StringUtils.isEmpty(jsonResult)){
			if(taskId == TaskId.monkApocalypseAction_getMonkApocalypseDetailApi){//获取开示详情
				initKaishiDetail(jsonResult);
			}else if(taskId==TaskId.common_insertFollowAccount){
				initGuanZhuStaus(jsonResult);
			}else if(taskId==TaskId.common_deleteFollowAccount){
				initGuanZhuStaus(jsonResult);
			}else if(taskId==TaskId.common_insertPraiseMonkApocalypse){
				initPraiseStaus(jsonResult);
			}else if(taskId==TaskId.common_deletePraiseMonkApocalypse){
				initPraiseStaus(jsonResult);
			}else if(taskId==TaskId.common_deleteCollectMonkApocalypse){
				initCollectStaus(jsonResult);
			}else if(taskId==TaskId.common_insertCollectMonkApocalypse){
				initCollectStaus(jsonResult);
			}else if(taskId==TaskId.common_insertCommentMonkApocalypse){
				initCommentResult(jsonResult);
			}
		}else{
			// A failed page is taken back so the next footer pull asks for it again. For example,
			// page 3 fails, pageNum returns to 2, and the next pull requests 3. Page 1 is never
			// lowered. Empty results for action tasks get no message here.
			if(taskId == TaskId.monkApocalypseAction_getMonkApocalypseDetailApi){
				if(pageNum > 1){
					pageNum--;
				}
				ToastUtil.showShortToast(mContext, "获取开示详情失败，请检查网络后重试！");
			}
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {
		Utils.dismissDialog();
		// Same page rollback as an empty result. The message below is the same whichever task
		// failed.
		if(taskId == TaskId.monkApocalypseAction_getMonkApocalypseDetailApi && pageNum > 1){
			pageNum--;
		}
		ToastUtil.showShortToast(mContext, "获取开示详情失败，请检查网络连接");
	}

	/**
	 * After a successful comment, the keyboard and popup close and page 1 is fetched again, so the
	 * list restarts with the server's current comments and counts.
	 */
	private void initCommentResult(String jsonResult){
		boolean result = ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "评论成功!");
		if(result){
			Utils.hiddenInput(mContext, et_comment);
			dismissPopWindow();
			
			pageNum = 1;
			doHandlerTask(TaskId.monkApocalypseAction_getMonkApocalypseDetailApi);
		}
	}
	
	/**
	 * Insert and delete share this handler. The local leaderisfollow flag, which onClick also used
	 * to choose the request, is inverted on success instead of reloading the detail.
	 */
	private void initGuanZhuStaus(String jsonResult){
		boolean result = ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "操作成功!");
		if(result){
			if(monkApocalypseListVo.leaderisfollow==1){
				monkApocalypseListVo.leaderisfollow=0;
				iv_guanzhu.setBackgroundResource(R.drawable.guanzhu);
			}else{
				monkApocalypseListVo.leaderisfollow=1;
				iv_guanzhu.setBackgroundResource(R.drawable.yiguanzhu);
			}
			
			sendBroadUpdate();
		}else{
			ToastUtil.showShortToast(mContext, "操作失败，请检查网络连接！");
		}
	}
	
	/**
	 * Inverts ispraise and moves praisenum by one on success. For example, 0 with a count of 5
	 * becomes 1 with 6. Only the bottom bar icon and count are redrawn here; the counters in the
	 * item row keep their last loaded values.
	 */
	private void initPraiseStaus(String jsonResult){
		boolean result = ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "操作成功!");
		if(result){
			if(monkApocalypseListVo.ispraise == 1){
				monkApocalypseListVo.ispraise = 0;
				iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan);
				monkApocalypseListVo.praisenum --;
			}else{
				monkApocalypseListVo.ispraise = 1;
				iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan_yi);
				monkApocalypseListVo.praisenum ++;
			}
			tv_dianzan_num.setText(monkApocalypseListVo.praisenum+"");
			
			sendBroadUpdate();
		}else{
			ToastUtil.showShortToast(mContext, "操作失败，请检查网络连接！");
		}
	}
	
	/**
	 * Same toggle as praise, applied to iscollection and collectionnum. It serves both insert and
	 * delete responses.
	 */
	private void initCollectStaus(String jsonResult){
		boolean result = ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "操作成功!");
		if(result){
			if(monkApocalypseListVo.iscollection == 1){
				monkApocalypseListVo.iscollection = 0;
				iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang);
				monkApocalypseListVo.collectionnum --;
			}else{
				monkApocalypseListVo.iscollection = 1;
				iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang_yi);
				monkApocalypseListVo.collectionnum ++;
			}
			tv_shoucang_num.setText(monkApocalypseListVo.collectionnum+"");
			
			sendBroadUpdate();
		}else{
			ToastUtil.showShortToast(mContext, "操作失败，请检查网络连接！");
		}
	}
	
	private void initKaishiDetail(String jsonResult){
		boolean result = ToastUtil.checkJsonForToast(jsonResult, true, mContext);
		if(result){
			String dataStr = Utils.getJsonData(jsonResult);
			if(!StringUtils.isEmpty(dataStr)){
				// Each response replaces the whole object, so any local toggles made before are
				// overwritten by server values.
				monkApocalypseListVo =Utils.beanfromJson(dataStr, MonkApocalypseListVo.class); 
				if(monkApocalypseListVo!=null){
					// Share content is set up here, from the author name, text and image of the
					// loaded item.
					initUmengShare(monkApocalypseListVo.templeleadername, monkApocalypseListVo.apocalypsecontent, monkApocalypseListVo.templeleaderimge,"");
					ImageUtil.showImage(monkApocalypseListVo.templeleaderimge, iv_fashi_avatur);
					tv_fashi_name.setText(monkApocalypseListVo.templeleadername);
					tv_fashi_temple.setText(monkApocalypseListVo.templename);
					
					if(monkApocalypseListVo.leaderisfollow == 1){
						iv_guanzhu.setBackgroundResource(R.drawable.yiguanzhu);
					}else{
						iv_guanzhu.setBackgroundResource(R.drawable.guanzhu);
					}
					// Header click listeners are attached only after data exists, so a follow tap
					// before the first load does nothing.
					iv_guanzhu.setOnClickListener(this);
					iv_gongyang.setOnClickListener(this);
					
					tv_fashi_kaishi.setText(monkApocalypseListVo.apocalypsecontent);
					tv_fashi_kaishi_time.setText(monkApocalypseListVo.apocalypsecreatetime);
					
					tv_kaishi_collect_num.setText(monkApocalypseListVo.collectionnum+"");
					tv_kaishi_praise_num.setText(monkApocalypseListVo.praisenum+"");
					tv_kaishi_comment_num.setText(monkApocalypseListVo.commentnum+"");
					if(monkApocalypseListVo.iscollection == 1){
						iv_kaishi_collect_num.setBackgroundResource(R.drawable.icon_shoucang_yi);
					}else{
						iv_kaishi_collect_num.setBackgroundResource(R.drawable.icon_shoucang);
					}
					if(monkApocalypseListVo.ispraise == 1){
						iv_kaishi_praise_num.setBackgroundResource(R.drawable.icon_dianzan_yi);
					}else{
						iv_kaishi_praise_num.setBackgroundResource(R.drawable.icon_dianzan);
					}
					
					// Only the album row's visibility depends on the list.
					if(Utils.isListNotEmpty(monkApocalypseListVo.albumList)){
						rl_kaishi_album.setVisibility(View.VISIBLE);
						AlbumListVo vo = monkApocalypseListVo.albumList.get(0);
					}else{
						rl_kaishi_album.setVisibility(View.GONE);
					}
					
					if(monkApocalypseListVo.ispraise == 1){
						iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan_yi);
					}else{
						iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan);
					}
					if(monkApocalypseListVo.iscollection == 1){
						iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang_yi);
					}else{
						iv_shoucang.setBackgroundResource(R.drawable.icon_shoucang);
					}
					
					// Bottom bar listeners are also attached only after load, because their
					// handlers read monkApocalypseListVo.
					rl_dianzan_num.setOnClickListener(this);
					rl_shoucang_num.setOnClickListener(this);
					rl_ping_num.setOnClickListener(this);
					
					tv_dianzan_num.setText(monkApocalypseListVo.praisenum+"");
					tv_shoucang_num.setText(monkApocalypseListVo.collectionnum+"");
					tv_ping_num.setText(monkApocalypseListVo.commentnum+"");
					
					ComListVo comListVo = monkApocalypseListVo.comListVo;
					// Later pages are appended to the comments already loaded; page 1 starts the
					// list again.
					if(pageNum>1&&commentListVo!=null){
						if(comListVo!=null&&Utils.isListNotEmpty(comListVo.lists)){
							commentListVo.lists.addAll(comListVo.lists);
						}
						comListVo = commentListVo;
					}
					// After the merge, comListVo is either this page alone or the accumulated
					// list. Example: page 1 brings 10 comments and stores them; page 2 brings 10
					// more, which are appended, giving 20 rows in a new adapter. If page 2 is
					// empty, the earlier 10 stay shown. If page 1 is empty, the list is cleared
					// and the section hidden.
					if(comListVo!=null&&Utils.isListNotEmpty(comListVo.lists)){
						commentListVo = comListVo;
						ll_comments.setVisibility(View.VISIBLE);
						adapter_KaiShiCommentList = new Adapter_KaiShiCommentList(mContext, comListVo.lists);
						mlv_comments.setAdapter(adapter_KaiShiCommentList);
					}else{
						commentListVo = null;
						ll_comments.setVisibility(View.GONE);
					}
					
					// Ends whichever refresh animation matches the page just loaded. On the first
					// load no pull is active, and message 2 is still sent.
					if(pageNum==1){
						handler.sendEmptyMessage(2);
					}else{
						handler.sendEmptyMessage(3);
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_guanzhu:
			if(monkApocalypseListVo!=null){
				// The current follow flag decides between the unfollow and follow requests.
				if(monkApocalypseListVo.leaderisfollow == 1){
					doHandlerTask(TaskId.common_deleteFollowAccount);
				}else{
					doHandlerTask(TaskId.common_insertFollowAccount);
				}
			}
			break;
		case R.id.back:
			finish();
			break;
		case R.id.button_right:
			showSharePop(R.id.ll_parent, false);
			break;
		case R.id.rl_dianzan_num:
			// The tap only sends a praise when the item is not yet praised; when it already is,
			// the tap does nothing.
			if(monkApocalypseListVo.ispraise!=1){
				doHandlerTask(TaskId.common_insertPraiseMonkApocalypse);
			}
			break;
		case R.id.rl_ping_num:	//评论
			showCommentPop();
			break;
		case R.id.rl_shoucang_num:
			// Collect toggles both ways; the current flag picks the delete or insert request.
			if(monkApocalypseListVo.iscollection == 1){
				doHandlerTask(TaskId.common_deleteCollectMonkApocalypse);
			}else{
				doHandlerTask(TaskId.common_insertCollectMonkApocalypse);
			}
			break;
		// Share targets act only after the detail has loaded, because share content is set in
		// initKaishiDetail.
		case R.id.ll_sina_weibo://新浪微博
			if(monkApocalypseListVo!=null){
				performShare(SHARE_MEDIA.SINA);
			}
			break;
		case R.id.ll_we_chat://微信好友
			if(monkApocalypseListVo!=null){
				performShare(SHARE_MEDIA.WEIXIN);
			}
			break;
		case R.id.ll_we_zone://微信朋友圈
			if(monkApocalypseListVo!=null){
				performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			}
			break;
		case R.id.ll_qq://QQ
			if(monkApocalypseListVo!=null){
				performShare(SHARE_MEDIA.QQ);
			}
			break;
		case R.id.ll_qq_zone://qq空间
			if(monkApocalypseListVo!=null){
				performShare(SHARE_MEDIA.QZONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is advanced before the request. onAfterTask and onTaskError step it back if the
		// page fails.
		pageNum++;
		refresh_ll.addFooterView();
		doHandlerTask(TaskId.monkApocalypseAction_getMonkApocalypseDetailApi);
		// Fallback that stops the footer animation after 2 seconds even if no detail response
		// arrives.
		handler.sendEmptyMessageDelayed(3, 2000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageNum = 1;
		doHandlerTask(TaskId.monkApocalypseAction_getMonkApocalypseDetailApi);
		// Same 2 second fallback for the header animation. Page 1 replaces the accumulated
		// comments when it arrives.
		handler.sendEmptyMessageDelayed(2, 2000);
	}
	
	/**
	 * Message 2 ends a header refresh. Message 3 ends a footer refresh and takes the footer view
	 * down again.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			refresh_ll.onHeaderRefreshComplete();
			break;
		case 3:
			refresh_ll.onFooterRefreshComplete();
			refresh_ll.removeFooterView();
			break;
		}
	};};
	
	/**
	 * popReply is cleared after dismissing, so the next comment tap builds a fresh popup.
	 */
	public void dismissPopWindow(){
		Utils.hiddenInput(mContext, et_comment);
		if (popReply != null && popReply.isShowing()) {
			popReply.dismiss();
			popReply = null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen closes the comment popup and its keyboard.
		dismissPopWindow();
	}
	
	/**
	 * Holds the trimmed comment between the confirm tap and onTask, which reads it when building
	 * the request.
	 */
	private String commentStr = "";
	public void showCommentPop(){
		// A new popup and input field are built on every call, so et_comment always refers to the
		// latest popup.
		popReply = null;
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_popwindow,null);
		ImageView iv_close=(ImageView) view.findViewById(R.id.iv_close);
		final ImageView iv_confirm=(ImageView) view.findViewById(R.id.iv_confirm);
		et_comment=(EditText) view.findViewById(R.id.et_comment);
		
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popReply.dismiss();
			}
		});
		
		et_comment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed text decides the button look, so a comment made only of spaces keeps the
				// grey button.
				String str = s.toString().trim();
				if(str.length()>0){
					iv_confirm.setBackgroundResource(R.drawable.btn_fabiao_yellow);
				}else{
					iv_confirm.setBackgroundResource(R.drawable.btn_fabiao_grey);
				}
			}
		});
		
		iv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentStr = et_comment.getText().toString().trim();
				// Blank input starts no request. The popup closes only after the server accepts
				// the comment.
				if(!StringUtils.isEmpty(commentStr)){
					doHandlerTask(TaskId.common_insertCommentMonkApocalypse);
				}
			}
		});
		
		// The popup is focusable so the input can take the keyboard. With a background drawable
		// set, touches outside and the back key can dismiss it.
		popReply = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);
		popReply.setBackgroundDrawable(new BitmapDrawable());
		// Resize mode keeps the popup above the soft keyboard instead of under it.
		popReply.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popReply.update();
		popReply.setOutsideTouchable(true);
		// Anchored to the bottom of the root layout, full width.
		popReply.showAtLocation((View) findViewById(R.id.ll_parent), Gravity.BOTTOM, 0,0);
	}
	
	public void sendBroadUpdate(){
		// The action string is this class's full name. The whole changed object is attached, so
		// its type must be Serializable or Parcelable for putExtra to accept it.
		Intent broadcastIntent = new Intent("com.obvovik.yfl.ui.common.kaishi.KaishiDetailActivity");
		broadcastIntent.putExtra("monkApocalypseListVo", monkApocalypseListVo);
		mContext.sendBroadcast(broadcastIntent);
	}
}
