/*
 * Hosts the temple list screen: a back button and a container into which initViewAfter places a
 * Fragment_SiYuan with "hiddenSearch" set to true. The activity runs no tasks, so its task
 * callbacks do nothing.
 */
package com.obvovik.yfl.ui.conglin;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseFragementActivity;
import com.obvovik.yfl.fragment.conglin.Fragment_SiYuan;

/**
 * 寺院列表
 */
public class SiyuanListActivity extends BaseFragementActivity {

	RelativeLayout back;
	private TextView titletext;

	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int setLayoutId() {
		return R.layout.activity_siyuan_list;
	}

	@Override
	public void initView() {
		back = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("");
	}

	@Override
	public void initViewAfter() {
		// 获取Fragment
		fragmentManager = getSupportFragmentManager();
		Fragment_SiYuan f_SiYuan = new Fragment_SiYuan();
		Bundle bundle = new Bundle();
		bundle.putBoolean("hiddenSearch", true);
		f_SiYuan.setArguments(bundle);
		// commitAllowingStateLoss lets the replace go through even after state has been saved,
		// though such a commit may be lost if the activity is restored.
		fragmentManager.beginTransaction()
				.replace(R.id.ll_fragement, f_SiYuan).commitAllowingStateLoss();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

}
