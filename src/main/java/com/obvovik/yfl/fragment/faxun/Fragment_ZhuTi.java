/*
 * Shows a single ListView bound to an Adapter_Zhuti built with null data. It starts no tasks, so
 * every task callback is empty and onTask returns null.
 */
package com.obvovik.yfl.fragment.faxun;

import android.view.View;
import android.widget.ListView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.faxun.Adapter_Zhuti;
import com.obvovik.yfl.base.BaseFragment;

public class Fragment_ZhuTi extends BaseFragment {
	private ListView lv;

	@Override
	public int setLayoutId() {
		return R.layout.activity_zhuti;
	}

	@Override
	public void initView() {
		// The list is found directly through mView, so mView must be set before initView runs, or
		// this lookup fails.
		lv = (ListView) mView.findViewById(R.id.listview_zhuti);
		Adapter_Zhuti zhuti_adapter = new Adapter_Zhuti(getActivity(), null);
		lv.setAdapter(zhuti_adapter);
	}

	@Override
	public void initViewAfter() {
	}

	@Override
	public void setViewAction() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
	}
}
