/*
 * Shows the news-publishing screen with a header title and a back control. Back is the only action
 * wired up; the task callbacks are empty and onTask returns null, so the screen neither loads nor
 * submits anything.
 */
package com.obvovik.yfl.ui.qifu;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;

public class SendNewsActivity extends BaseActivity{
	//头部
	private RelativeLayout back;
	private TextView titletext;
	
	@Override
	public int setLayoutId() {
		 return R.layout.activity_fabu_news;
	}

	@Override
	public void initView() {
		back=initRelative(R.id.back);
		titletext=initTv(R.id.titletext);
		// The header text is set in code, which replaces whatever the layout gives titletext.
		titletext.setText("发布新闻");
		
	}

	@Override
	public void initViewAfter() {
		

	}

	@Override
	public void setViewAction() {
		back.setOnClickListener(this);
		
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... values) throws Exception {
		return null;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
			Object result) {
		
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception e) {
		
	}

	@Override
	public void onClick(View v) {
		// Only the back control is registered in setViewAction, so any other clicked view is
		// ignored.
		if (v.getId() == R.id.back) {
			onBackPressed();
		}
	}

}
