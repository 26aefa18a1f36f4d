/*
 * Shows the signed-in account's practice counts in four categories and opens a detail list for a
 * chosen category. initView binds the views and starts one count request. onBeforeTask shows a
 * progress dialog, onTask posts the account id, and onAfterTask or onTaskError close the dialog
 * and then either parse the counts or show a failure toast. The parsed counts stay in a field that
 * onClick reads later.
 */
package com.obvovik.yfl.ui.personal.xiuxing;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.account.Myxiuxing;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyXiuxingActivity extends BaseActivity{

	private RelativeLayout tvback;
	private TextView titletext;
	/**
	 * Null until initMycollect parses a successful response. The row listeners are attached only
	 * after it is set, so onClick can read its counts.
	 */
	private Myxiuxing myxiuxing;
	private RelativeLayout rl_chanxiu,rl_chaoshan,rl_fahui,rl_all;
	private TextView tv_chanxiu_num,tv_chaoshan_num,tv_fahui_num,tv_all_num;
	
	@Override
	public void onClick(View v) {
		// The bundle's "getAction" value (1 to 4) tells MyXiuxingActActivity which category to
		// list. For example, tapping rl_fahui with a fahui count of 2 passes 3.
		Bundle b=new Bundle();
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_chanxiu:
			// A count of zero or less shows a toast instead of opening an empty list.
			if(myxiuxing.templeleaderChanxiuCount>0){
				b.putInt("getAction", 1);
				Utils.startActivity(mContext, MyXiuxingActActivity.class, b);
			}else{
				ToastUtil.showShortToast(mContext, "您还没有修行禅修！");
			}
			break;
		case R.id.rl_chaoshan:
			if(myxiuxing.templeleaderChaoshanCount>0){
				b.putInt("getAction", 2);
				Utils.startActivity(mContext, MyXiuxingActActivity.class, b);
			}else{
				ToastUtil.showShortToast(mContext, "您还没有修行朝山！");
			}
			break;
		case R.id.rl_fahui:
			if(myxiuxing.templeleaderFahuiCount>0){
				b.putInt("getAction", 3);
				Utils.startActivity(mContext, MyXiuxingActActivity.class, b);
			}else{
				ToastUtil.showShortToast(mContext, "您还没有修行法会！");
			}
			break;
		case R.id.rl_all:
			if(myxiuxing.templeleaderTotalCount>0){
				b.putInt("getAction", 4);
				Utils.startActivity(mContext, MyXiuxingActActivity.class, b);
			}else{
				ToastUtil.showShortToast(mContext, "您还没有任何修行！");
			}
			break;

		default:
			break;
		}

	}

	@Override
	public int setLayoutId() {
		return R.layout.activity_my_xiuxing;
	}

	@Override
	public void initView() {
		tvback = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("我的修行");
		rl_chanxiu = initRelative(R.id.rl_chanxiu);
		rl_chaoshan = initRelative(R.id.rl_chaoshan);
		rl_fahui = initRelative(R.id.rl_fahui);
		rl_all = initRelative(R.id.rl_all);
		tv_chanxiu_num = initTv(R.id.tv_chanxiu_num);
		tv_chaoshan_num = initTv(R.id.tv_chaoshan_num);
		tv_fahui_num = initTv(R.id.tv_fahui_num);
		tv_all_num = initTv(R.id.tv_all_num);
        // The request starts here, and the rows get no click listeners until its response has been
        // parsed.
        doHandlerTask(TaskId.usercenter_getAllAccountActivtyCount);
	}

	@Override
	public void initViewAfter() {

	}

	@Override
	public void setViewAction() {
		// Only the back button is wired here; the category rows are wired in initMycollect.
		tvback.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        if (taskId == TaskId.usercenter_getAllAccountActivtyCount) {
            Utils.showProgressDialog(mContext,"友情提示","正在获取修行列表...");
        }
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params)
			throws Exception {
		// Any other taskId returns null, which onAfterTask treats as empty and reports as a
		// network failure.
		String result = null;
		if (taskId == TaskId.usercenter_getAllAccountActivtyCount) {
			JSONObject jsonObject =new JSONObject();
			try {
				// A JSONException is only printed, and the request is still sent.
				jsonObject.put("accountid", getAccountid());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The raw response string is returned and reaches onAfterTask as result.
			result = netAide.postData(jsonObject,"usercenter/getAllAccountActivtyCount");
		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
			Object result) {
		// The dialog is dismissed before the result is checked, so it closes on every outcome.
		Utils.dismissDialog();
		String jsonResult = (String) result;
        if (!StringUtils.isEmpty(jsonResult)) {
            if (taskId == TaskId.usercenter_getAllAccountActivtyCount) {
            	initMycollect(jsonResult);
            }
        } else {
            ToastUtil.showShortToast(mContext, "获取修行列表失败，请检查网络连接");
        }
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {
		Utils.dismissDialog();
        ToastUtil.showShortToast(mContext, "获取修行列表失败，请检查网络连接");
	}
	
	private void initMycollect(String jsonResult) {
        // When checkJsonForToast rejects the response, the generic failure toast in the else
        // branch is shown.
        if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
            String dataStr = Utils.getJsonData(jsonResult);
            // Empty data or a null bean leaves the counts and listeners unchanged, and no toast is
            // shown.
            if (! StringUtils.isEmpty(dataStr)) {
            	myxiuxing = Utils.beanfromJson(dataStr,Myxiuxing.class);
                if (myxiuxing!=null) {
                	// The count is concatenated with "" to make a string, because
                	// TextView.setText(int) would treat the number as a resource id.
                	tv_chanxiu_num.setText(myxiuxing.templeleaderChanxiuCount+"");
                	tv_chaoshan_num.setText(myxiuxing.templeleaderChaoshanCount+"");
                	tv_fahui_num.setText(myxiuxing.templeleaderFahuiCount+"");
                	tv_all_num.setText(myxiuxing.templeleaderTotalCount+"");
                	// Rows become clickable only once the counts are loaded
                	rl_chanxiu.setOnClickListener(this);
                	rl_chaoshan.setOnClickListener(this);
                	rl_fahui.setOnClickListener(this);
                	rl_all.setOnClickListener(this);
                }
            }
        } else {
            ToastUtil.showShortToast(mContext, "获取修行列表失败，请检查网络连接");
        }
	}

}
