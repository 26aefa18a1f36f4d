/*
 * Shows one master's offering details: a header with avatar, name, temple and follow icon, above a
 * paged list of offering groups. Each load posts account id, hostid (as templeleaderid), pageNum
 * and pageSize to support/getSupportGroupFashiList. pageNum is shared by the pull-to-refresh
 * callbacks, the request builder and the failure paths, so it must be set before doHandlerTask
 * runs. The handler links adapter row taps to other screens and ends the refresh animations. Any
 * RESULT_OK return from those screens reloads the first page.
 */
package com.obvovik.yfl.ui.futian;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.gongyang.Adapter_Fashi_Xiaozhu;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.gongyang.SupFashiListVo;
import com.obvovik.yfl.entity.vo.gongyang.SupGroupFashiListVo;
import com.obvovik.yfl.entity.vo.gongyang.SupportFashiListVo;
import com.obvovik.yfl.utils.ImageUtil;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.common.listview.MyListView;
import com.obvovik.yfl.widet.common.listview.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *法师 供养详情
 *
 */
public class FaShiGongyangActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	private RelativeLayout back;
	private TextView titletext;
	private RelativeLayout button_right;
	private ImageView iv_fashi_avatur,iv_guanzhu,iv_gongyang;
	private TextView tv_fashi_name,tv_fashi_temple;
	
	private TextView tv_person_num,tv_person_total,tv_group_num,tv_group_total;
	
	/**搜索框*/
	private EditText et_search;
	private String mStr_search;
	/**取消按钮*/
	private TextView search_tv_cancel;
	 /**上拉加载或者下拉刷新控件*/
	private PullToRefreshView refresh_ll;
	/**法师供养列表*/
	private MyListView mlv_fashi_gongyang;
	/**
	 * Fixed page size sent on every request; pageNum is 1-based, raised by pull-up, reset to 1 by
	 * pull-down or a successful return, and lowered again on failure. Example: on page 2, pulling
	 * up sets 3; if that request fails, it drops back to 2, so the next pull-up asks for page 3
	 * again.
	 */
	private int pageSize=10;
	private int pageNum=1;
	/**
	 * Read from the "hostid" extra (default 0) and sent as templeleaderid.
	 */
	private int hostid=0;
	/**
	 * Shared with the adapter; rows from each page are appended here, and handler messages index
	 * into it by row position.
	 */
	List<SupportFashiListVo> supportFashiListVos=new ArrayList<SupportFashiListVo>();
	Adapter_Fashi_Xiaozhu adapter_Fashi_Xiaozhu;
	private boolean mIsSearch=false;
	boolean hiddenSearch=false;
	/**
	 * 10 and 11 are request codes and also the message what values the adapter's rows post to the
	 * handler; 2 and 3 are the refresh-complete messages.
	 */
	private final int REQ_GONGYANG_XIAOZU=10;
	private final int REQ_GONGYANG_FASHI=11;
	private final int REQ_GONGYANG_DETAIL=12;
	private int gongyangPosition=0;
	@Override
	public int setLayoutId() {
		return R.layout.activity_fashi_gongyang;
	}
	@Override
	public void initView() {
		hostid=getIntent().getIntExtra("hostid", 0);
		back = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("法师供养详情");
		button_right = initRelative(R.id.button_right);
		button_right.setVisibility(View.VISIBLE);
		initIv(R.id.mbtn_right).setBackgroundResource(R.drawable.icon_head_share);
		initTv(R.id.mbtn_tv_right).setVisibility(View.GONE);
		refresh_ll=initPullToRefreshView(R.id.refresh_ll);
		mlv_fashi_gongyang=initMyListView(R.id.mlv_fashi_gongyang);
		// The adapter gets the handler so that taps on a row reach handleMessage with the row
		// position in arg1.
		adapter_Fashi_Xiaozhu=new Adapter_Fashi_Xiaozhu(mContext, supportFashiListVos,handler);
		mlv_fashi_gongyang.setAdapter(adapter_Fashi_Xiaozhu);
		refresh_ll.setOnHeaderRefreshListener(this);
		refresh_ll.setOnFooterRefreshListener(this);
		// The footer is enabled but removed at once; it is added back only while a pull-up load
		// runs.
		refresh_ll.setAddFootView(true);
		refresh_ll.removeFooterView();
		initFashiItem();
		initGongyangGroupItem();
		iv_guanzhu.setVisibility(View.GONE);
		// First load, with pageNum still 1.
		doHandlerTask(TaskId.support_getSupportGroupFashiList);
	}
	private void initGongyangGroupItem() {
		tv_person_num=initTv(R.id.tv_person_num);
		tv_person_total=initTv(R.id.tv_person_total);
		tv_group_num=initTv(R.id.tv_group_num);
		tv_group_total=initTv(R.id.tv_group_total);
	}
	private void initFashiItem() {
		iv_fashi_avatur=initIv(R.id.iv_fashi_avatur);
		iv_guanzhu=initIv(R.id.iv_guanzhu);
		iv_gongyang=initIv(R.id.iv_gongyang);
		tv_fashi_name=initTv(R.id.tv_fashi_name);
		tv_fashi_temple=initTv(R.id.tv_fashi_temple);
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
		if(taskId == TaskId.support_getSupportGroupFashiList){
			// The dialog is dismissed in both onAfterTask and onTaskError.
			Utils.showProgressDialog(mContext, "请稍候", "正在获取法师供养详情列表");
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		// Returns the raw response string, or null for any other task id.
		String result = null;
		if(taskId == TaskId.support_getSupportGroupFashiList){
			JSONObject jsonObject=new JSONObject();
			try {
				jsonObject.put("accountid", getAccountid());
				// accountname is always sent empty; only the numeric id identifies the user.
				jsonObject.put("accountname", "");
				jsonObject.put("templeleaderid", hostid);
				jsonObject.put("pageIndex", pageNum);
				jsonObject.put("pageSize", pageSize);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = netAide.postData(jsonObject, "support/getSupportGroupFashiList");
		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		Utils.dismissDialog();
		String jsonResult = (String) result;
		if(!StringUtils.isEmpty(jsonResult)){
			if(taskId == TaskId.support_getSupportGroupFashiList){
				initFaShiGongyangList(jsonResult);
			}
		}else{
			// Undo the pull-up increment so a failed page is requested again; page 1 is never
			// lowered.
			if(pageNum>1){
				pageNum--;
			}
			ToastUtil.showShortToast(mContext, "获取供养详情失败，请检查网络后重试！");
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
		Utils.dismissDialog();
		if(pageNum>1){
			pageNum--;
		}
		ToastUtil.showShortToast(mContext, "获取供养详情失败，请检查网络后重试！");
	}
	SupGroupFashiListVo supGroupFashiListVo;
	/**
	 * Runs only when checkJsonForToast accepts the response and a data part parses. Page 1
	 * refreshes the header and share data, clears the adapter and ends the header animation. Later
	 * pages only end the footer animation. Both append the page's rows.
	 */
	private void initFaShiGongyangList(String jsonResult) {
		if(ToastUtil.checkJsonForToast(jsonResult, false, mContext)){
			String dataStr=Utils.getJsonData(jsonResult);
			if(!StringUtils.isEmpty(dataStr)){
				// Assigned before the null check, so a failed parse also clears the value the
				// share and offering clicks depend on.
				supGroupFashiListVo=Utils.beanfromJson(dataStr, SupGroupFashiListVo.class);
				if(supGroupFashiListVo!=null){
					SupFashiListVo supFashiListVo=supGroupFashiListVo.supFashiListVo;
				 if(pageNum==1){
					 // The share content comes from the page-1 data: leader name as title, temple
					 // name as text, leader image.
					 initUmengShare(supGroupFashiListVo.templeLeadername, supGroupFashiListVo.templename, 
							 supGroupFashiListVo.templeLeaderImage, "");
					//set Data
					ImageUtil.showImage(supGroupFashiListVo.templeLeaderImage, iv_fashi_avatur);
					tv_fashi_name.setText(supGroupFashiListVo.templeLeadername);
					tv_fashi_temple.setText(supGroupFashiListVo.templename);
					// isfollow 1 picks the followed icon, any other value the follow icon.
					if(supGroupFashiListVo.isfollow==1){
						iv_guanzhu.setBackgroundResource(R.drawable.yiguanzhu);
					}else{
						iv_guanzhu.setBackgroundResource(R.drawable.guanzhu);
					}
					// The offering button only becomes clickable after a page-1 response has been
					// parsed.
					iv_gongyang.setOnClickListener(this);
					adapter_Fashi_Xiaozhu.clearData();
					// Ends the header animation now; the delayed message from onHeaderRefresh will
					// also arrive later.
					handler.sendEmptyMessage(2);
				 }else{
					 handler.sendEmptyMessage(3);
				 }
					// Rows are appended after the branch, so on page 1 they land in the list
					// cleared just above.
					supportFashiListVos.addAll(supFashiListVo.lists);
					adapter_Fashi_Xiaozhu.setData(supportFashiListVos);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//供养
		case R.id.iv_gongyang:
			IntentUtils.goSendGroupGongyang(mContext,supGroupFashiListVo,REQ_GONGYANG_FASHI);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.button_right:
			// The share popup's entries (ll_*) are routed back through this same onClick.
			showSharePop(R.id.ll_parent, false);
			break;
		case R.id.ll_sina_weibo:
			// Sharing waits for loaded data, because initUmengShare runs only while a page-1
			// response is parsed.
			if(supGroupFashiListVo!=null){
				performShare(SHARE_MEDIA.SINA);
			}
			break;
		case R.id.ll_we_chat:
			if(supGroupFashiListVo!=null){
				performShare(SHARE_MEDIA.WEIXIN);
			}
			break;
		case R.id.ll_we_zone:
			if(supGroupFashiListVo!=null){
				performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			}
			break;
		case R.id.ll_qq:
			if(supGroupFashiListVo!=null){
				performShare(SHARE_MEDIA.QQ);
			}
			break;
		case R.id.ll_qq_zone:
			if(supGroupFashiListVo!=null){
				performShare(SHARE_MEDIA.QZONE);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Runs on the thread that created the activity, so the adapter's posted taps and the delayed
	 * refresh messages can touch views here.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
						refresh_ll.onHeaderRefreshComplete();
						break;
				case 3:
					refresh_ll.onFooterRefreshComplete();
					// After a load-more the footer is removed again, matching the hidden state set
					// in initView.
					refresh_ll.removeFooterView();
					break;
				case REQ_GONGYANG_XIAOZU:
					int position=msg.arg1;
					// Opens the join screen for the tapped row's groupid; the request code makes a
					// successful join reload page 1.
					IntentUtils.goTakeGongyang(mContext, supportFashiListVos.get(position).groupid, REQ_GONGYANG_XIAOZU);
					break;
				//查看供养详情
				case REQ_GONGYANG_FASHI:
					int pos=msg.arg1;
					int isgroup=msg.arg2;
					// Started with REQ_GONGYANG_DETAIL: a join made there reloads on return.
					IntentUtils.goGongyangDetail(mContext, supportFashiListVos.get(pos).groupid, isgroup, REQ_GONGYANG_DETAIL);
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		//上拉加载
		pageNum++;
		refresh_ll.addFooterView();
		doHandlerTask(TaskId.support_getSupportGroupFashiList);
		// Ends the footer animation after 2 s even if no response arrives to send message 3.
		handler.sendEmptyMessageDelayed(3, 2000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		//下拉刷新
		pageNum=1;
		doHandlerTask(TaskId.support_getSupportGroupFashiList);
		handler.sendEmptyMessageDelayed(2, 2000);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
 		// Only successful returns reload; cancelled screens leave the current list and page
 		// unchanged.
 		if (resultCode == Activity.RESULT_OK) {
 			switch (requestCode) {
			//取到组团供养界面回调
 			case REQ_GONGYANG_XIAOZU:
 			case REQ_GONGYANG_DETAIL:
				// Every listed request code reloads from page 1 and ends the header animation
				// after 2 s.
				pageNum=1;
				doHandlerTask(TaskId.support_getSupportGroupFashiList);
				handler.sendEmptyMessageDelayed(2, 2000);
 				break;
 			case REQ_GONGYANG_FASHI:
 				pageNum=1;
				doHandlerTask(TaskId.support_getSupportGroupFashiList);
				handler.sendEmptyMessageDelayed(2, 2000);
 				break;
 			default:
 				break;
			}
 			
		}
	}
}
