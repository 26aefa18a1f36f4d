/*
 * Result screen for a master search that so far shows only a header. initView binds the back and
 * title views and sets the title text, setViewAction wires the back view to onClick, and onClick
 * leaves through onBackPressed. The task hooks do nothing, and onTask returns null.
 */
package com.obvovik.yfl.ui.base.search;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;

public class SearchFaShiActivity extends BaseActivity {
    private RelativeLayout tvback;
	private TextView titletext;
	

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
		return R.layout.activity_searchfashi;
	}

	@Override
	public void initView() {
		tvback = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("搜索法师界面结果");
	}

	@Override
	public void initViewAfter() {
		// 需要在控件初始化之后执行的操作
		
	}

	@Override
	public void setViewAction() {
		// Only the back view gets a listener, so onClick sees no other id from this screen. tvback
		// must already be set by initView.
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
