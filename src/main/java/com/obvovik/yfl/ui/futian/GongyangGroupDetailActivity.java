/*
 * Shows one offering group: its name, member count, creator, description, money raised against a
 * maximum, and its list of entries. groupid and isgroup come from the intent. A single request to
 * support/getSupportDetailVo fills the screen, always for pageIndex 1, since pageNum never
 * changes. The join button starts the join screen for a result. A successful join is passed back
 * to this screen's caller with RESULT_OK, and this screen then closes, so the caller refreshes
 * instead of this screen.
 */
package com.obvovik.yfl.ui.futian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.futian.Adapter_Gongyang_groItem;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.gongyang.GroupItemVo;
import com.obvovik.yfl.entity.vo.gongyang.SupportDetailVo;
import com.obvovik.yfl.entity.vo.gongyang.SupportTempleListVo;
import com.obvovik.yfl.utils.ImageUtil;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.common.listview.MyListView;
import com.obvovik.yfl.widet.common.progress.NumberSeekBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**供养详情 */
public class GongyangGroupDetailActivity extends BaseActivity{
	private RelativeLayout back;
	private TextView titletext;
	private RelativeLayout button_right;
	private TextView tv_gongyang_name,tv_gongyang_num_person;
	private ImageView iv_gongyang_avatur;
	private TextView tv_gongyang_account_name,tv_gongyang_desc;
	private MyListView mlv_group_gongyang;
	private Button btn_canjia;
	NumberSeekBar numseekbar_gongyang_money;
	/**
	 * Both default to 0 when the extras are absent; groupid is sent in the request and passed to
	 * the join screen.
	 */
	private int groupid=0,isgroup=0;
	private int pageSize=10;
	private int pageNum=1;
	SupportDetailVo supportDetailVo;
	/**
	 * The join screen is started with this code, and only this code is handled in
	 * onActivityResult.
	 */
	private final int REQ_GONGYANG_XIAOZU=10;
	TextView tv_total_money;
	
	@Override
	public int setLayoutId() {
		return R.layout.activity_gongyang_group_detail;
	}
	@Override
	public void initView() {
		groupid=getIntent().getIntExtra("groupid", 0);
		isgroup=getIntent().getIntExtra("isgroup", 0);
		back = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("参加详情");
		button_right = initRelative(R.id.button_right);
		button_right.setVisibility(View.VISIBLE);
		initIv(R.id.mbtn_right).setBackgroundResource(R.drawable.icon_head_share);
		initTv(R.id.mbtn_tv_right).setVisibility(View.GONE);
		
		tv_gongyang_name=initTv(R.id.tv_gongyang_name);
		tv_gongyang_num_person=initTv(R.id.tv_gongyang_num_person);
		iv_gongyang_avatur=initIv(R.id.iv_gongyang_avatur);
		tv_gongyang_account_name=initTv(R.id.tv_gongyang_account_name);
		tv_gongyang_desc=initTv(R.id.tv_gongyang_desc);
		mlv_group_gongyang=initMyListView(R.id.mlv_group_gongyang);
		btn_canjia=initBtn(R.id.btn_canjia);
		numseekbar_gongyang_money=(NumberSeekBar) findViewById(R.id.numseekbar_gongyang_money);
		tv_total_money=initTv(R.id.tv_total_money);
		
		// The request starts before the button is set up; the result fills views found just above.
		doHandlerTask(TaskId.support_getSupportDetailVo);
		// isgroup 1 means already joined: the label changes and no listener is attached, so taps
		// do nothing.
		if(isgroup==1){
			btn_canjia.setText("已参加");
		}else{
			btn_canjia.setText("参加");
			btn_canjia.setOnClickListener(this);
		}
	}

	@Override
	public void initViewAfter() {
	}

	@Override
	public void setViewAction() {
		button_right.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		if(taskId == TaskId.support_getSupportDetailVo){
			Utils.showProgressDialog(mContext, "请稍候", "正在获取供养详情");
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		String result = null;
		if(taskId == TaskId.support_getSupportDetailVo){
			JSONObject jsonObject=new JSONObject();
			try {
				jsonObject.put("groupid", groupid);
				jsonObject.put("pageIndex", pageNum);
				jsonObject.put("pageSize", pageSize);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = netAide.postData(jsonObject, "support/getSupportDetailVo");
		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		Utils.dismissDialog();
		String jsonResult = (String) result;
		if(!StringUtils.isEmpty(jsonResult)){
			if(taskId == TaskId.support_getSupportDetailVo){
				initSiyuangGongyangList(jsonResult);
			}
		}else{
			ToastUtil.showShortToast(mContext, "获取供养详情失败，请检查网络后重试！");
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
		Utils.dismissDialog();
		ToastUtil.showShortToast(mContext, "获取供养详情失败，请检查网络后重试！");
	}
	private void initSiyuangGongyangList(String jsonResult) {
		// Logs the whole response before any checks.
		LogUtils.e("initSiyuangGongyangList==="+jsonResult);
		if(ToastUtil.checkJsonForToast(jsonResult, false, mContext)){
			String dataStr=Utils.getJsonData(jsonResult);
			if(!StringUtils.isEmpty(dataStr)){
				supportDetailVo=Utils.beanfromJson(dataStr, SupportDetailVo.class);
				if(supportDetailVo!=null){
					// The entry rows and the group summary come from separate parts of the same
					// parsed response.
					List<GroupItemVo> groItemVos=supportDetailVo.groItemVo.lists;
					//定义变量接收
					SupportTempleListVo supportTempleListVo=supportDetailVo.supportTempleListVo;
					//填充数据
					tv_gongyang_name.setText(supportTempleListVo.groupname);
					tv_gongyang_num_person.setText(supportTempleListVo.groupnum+"人");
					ImageUtil.showImage(supportTempleListVo.avatar, iv_gongyang_avatur);
					tv_gongyang_account_name.setText(supportTempleListVo.accountname);
					tv_gongyang_desc.setText(supportTempleListVo.groupcontent);
					
					//注册友盟分享数据
					initUmengShare(supportTempleListVo.groupname, supportTempleListVo.groupcontent, supportTempleListVo.avatar, "");
					// The seek bar's styling is set again on every successful load.
					numseekbar_gongyang_money.setTextColor(Color.WHITE);
					numseekbar_gongyang_money.setMyPadding(10, 10, 10, 10);
					numseekbar_gongyang_money.setImagePadding(0, 1);
					numseekbar_gongyang_money.setTextPadding(0, 0);
					numseekbar_gongyang_money.setTextSize(26);
					// Guarded so a zero or negative maximum is never divided by; in that case the
					// bar keeps its previous progress.
					if(supportTempleListVo.maxamount>0){
						int progress=(int) ((supportTempleListVo.totalall/supportTempleListVo.maxamount)*100);
						numseekbar_gongyang_money.setProgress(progress);
					}
					//已筹金额  与 最大金额
					numseekbar_gongyang_money.setText("已筹"+supportTempleListVo.totalall+"元");
					tv_total_money.setText(supportTempleListVo.maxamount+"元");
					//填充流水item
					Adapter_Gongyang_groItem adapter_Gongyang_groItem=new Adapter_Gongyang_groItem(mContext, groItemVos);
					mlv_group_gongyang.setAdapter(adapter_Gongyang_groItem);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_canjia:
			//参加组团
			IntentUtils.goTakeGongyang(mContext,groupid,REQ_GONGYANG_XIAOZU);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.button_right:
			showSharePop(R.id.ll_parent, false);
			break;
		case R.id.ll_sina_weibo:
			// Sharing needs the data registered by initUmengShare during parsing, so it is skipped
			// until a response has loaded.
			if(supportDetailVo!=null)
			performShare(SHARE_MEDIA.SINA);
			break;
		case R.id.ll_we_chat:
			if(supportDetailVo!=null)
			performShare(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.ll_we_zone:
			if(supportDetailVo!=null)
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.ll_qq:
			if(supportDetailVo!=null)
			performShare(SHARE_MEDIA.QQ);
			break;
		case R.id.ll_qq_zone:
			if(supportDetailVo!=null)
			performShare(SHARE_MEDIA.QZONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
 		if (resultCode == Activity.RESULT_OK) {
 			switch (requestCode) {
			//取到组团供养界面回调
 			case REQ_GONGYANG_XIAOZU:
				// Passes success on to whichever screen started this one and closes, rather than
				// reloading here.
				setResult(Activity.RESULT_OK);
				finish();
				
 				break;
 			default:
 				break;
			}
			
		}
	}
	
}
