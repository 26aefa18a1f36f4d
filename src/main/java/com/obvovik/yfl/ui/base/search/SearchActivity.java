/*
 * Search entry screen: it binds a back view and a global-search view from the search layout and
 * routes both clicks through one onClick. The back view leaves through onBackPressed, and the
 * other view opens AllSearchActivity. The background-task hooks are empty, so no network work runs
 * here.
 */
package com.obvovik.yfl.ui.base.search;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.ui.base.AllSearchActivity;

public class SearchActivity extends BaseActivity {
private TextView tvback;
	private TextView quanju_sousuo;
	

	@Override
	/**
	 * 处理控件点击
	 */
	public void onClick(View v) {
		// Dispatch is by view id, so a view reacts only if setViewAction registered this activity
		// as its listener.
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.quanju_sousuo:
			startActivity(new Intent(SearchActivity.this, AllSearchActivity.class));
			break;
		default:
			break;
		}
	}

	

	@Override
	public int setLayoutId() {
		return R.layout.activity_search;
	}
	  @Override
	public void initView() {
		// 初始化控件
		tvback = (TextView) findViewById(R.id.back);
		quanju_sousuo = (TextView) findViewById(R.id.quanju_sousuo);
	}

	@Override
	public void initViewAfter() {
		// 需要在控件初始化之后执行的操作
		
	}

	@Override
	public void setViewAction() {
		// Both fields are assigned in initView, so this must run after it or these calls throw
		// NullPointerException.
		tvback.setOnClickListener(this);
		quanju_sousuo.setOnClickListener(this);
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
