/*
 * Sets up the title bar of a nickname-editing screen: it sets the title, shows the right-hand
 * button and hides its icon so only the "保存" label appears. The back control is the only view
 * given a click listener, and pressing it calls onBackPressed. The background-task callbacks are
 * empty, and onTask returns null.
 */
package com.obvovik.yfl.ui.personal.myinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;

public class UserNameActivity extends BaseActivity{

	private RelativeLayout tvback;
	private TextView titletext;
	private RelativeLayout tvringht;
	private ImageView ivright;
	private TextView mtvright;

	@Override
	public void onClick(View v) {
		// Only the back id is matched; clicks from any other view fall through the switch and do
		// nothing.
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		}
	}

	@Override
	public int setLayoutId() {
		return R.layout.use_name;
	}

	@Override
	public void initView() {
		tvback = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		// The container, icon and label of the right button are looked up separately so the
		// container can be shown while the icon is hidden.
		tvringht = initRelative(R.id.button_right);
		ivright = initIv(R.id.mbtn_right);
		mtvright = initTv(R.id.mbtn_tv_right);
		titletext.setText("修改昵称");
		tvringht.setVisibility(View.VISIBLE);
		ivright.setVisibility(View.GONE);
		mtvright.setText("保存");

	}

	@Override
	public void initViewAfter() {

	}

	@Override
	public void setViewAction() {
		tvback.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

	}

	/**
	 * No task is run from this screen, so the result is always null.
	 */
	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... obj) throws Exception {
		return null;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {

	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {

	}

	
}
