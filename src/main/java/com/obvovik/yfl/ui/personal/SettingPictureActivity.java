/*
 * Sets up an avatar screen: the title reads 设置头像 and the right header button shows only the text
 * 保存, with its icon hidden. Back is the only wired action and every task callback is empty, so the
 * screen loads and saves nothing.
 */
package com.obvovik.yfl.ui.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;

public class SettingPictureActivity extends BaseActivity {
	private TextView titletext;
	private RelativeLayout tvringht;
	private RelativeLayout tvback;
	private ImageView ivright;
	private TextView mtvright;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back goes through onBackPressed rather than finish.
			onBackPressed();
			break;
		}

	}

	@Override
	public int setLayoutId() {
		return R.layout.setting_picture;
	}

	@Override
	public void initView() {
		tvback = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		// The right button is made visible, but setViewAction gives it no click listener.
		tvringht = initRelative(R.id.button_right);
		ivright = initIv(R.id.mbtn_right);
		mtvright = initTv(R.id.mbtn_tv_right);

		titletext.setText("设置头像");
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

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		return null;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {

	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {

	}

}
