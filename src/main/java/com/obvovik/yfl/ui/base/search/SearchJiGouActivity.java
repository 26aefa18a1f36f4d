/*
 * Institution search screen that currently shows only its header. onCreate hides the window title
 * and delegates to the base class. initView binds the back, title and right-button views and sets
 * the title, and only the back view is wired to onClick. The task hooks are empty, and initData
 * has no body.
 */
package com.obvovik.yfl.ui.base.search;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;

public class SearchJiGouActivity extends BaseActivity {
    private RelativeLayout tvback;
	private TextView titletext;
	private RelativeLayout tvringht;
	

	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content view is set, which is why this
		// call comes before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		initData();
		
	}
	private void initData() {
		
		
	}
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
		return R.layout.activity_searchjigou;
	}

	@Override
	public void initView() {
		tvback = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		// tvringht gets no listener in setViewAction, so clicks on it never reach onClick.
		tvringht = initRelative(R.id.button_right);
		titletext.setText("搜索机构");
	}

	@Override
	public void initViewAfter() {
		// 需要在控件初始化之后执行的操作
		
	}

	@Override
	public void setViewAction() {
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
