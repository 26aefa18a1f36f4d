/*
 * Temple search screen with only a header. initView binds the back, title and right-button views
 * and sets the title text. setViewAction attaches onClick to the back view alone, and onClick
 * leaves through onBackPressed. The task hooks are empty.
 */
package com.obvovik.yfl.ui.base.search;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;

public class SearchSiYuanActivity extends BaseActivity {
private RelativeLayout tvback;
private TextView titletext;

private RelativeLayout tvringht;
	@Override
	/**
	 * 处理控件点击
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	

	@Override
	public int setLayoutId() {
		return R.layout.activity_searchsiyuan;
	}

	@Override
	public void initView() {
		tvback = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		tvringht = initRelative(R.id.button_right);
		titletext.setText("搜索寺院界面");
	}

	@Override
	public void initViewAfter() {
		// 需要在控件初始化之后执行的操作
		
	}

	@Override
	public void setViewAction() {
		// tvringht is not registered, so only R.id.back reaches onClick. initView must have run
		// first or tvback is null.
		tvback.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		return null;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
	}


	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
	}
}
