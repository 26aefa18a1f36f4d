/*
 * Builds the global search screen: a title, a keyword field and three rows that each open their
 * own search screen. initView binds the views and setViewAction then makes this activity their
 * click listener, so initView has to run first or the listeners would go on null fields. onClick
 * routes each click by view id. The task callbacks are empty, so this screen does no background
 * work.
 */
package com.obvovik.yfl.ui.base;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.ui.base.search.SearchFaShiActivity;
import com.obvovik.yfl.ui.base.search.SearchJiGouActivity;
import com.obvovik.yfl.ui.base.search.SearchSiYuanActivity;
import com.obvovik.yfl.utils.Utils;

/**
 * 全局搜索: a search box and the entries to the temple, master and institution search screens.
 * Those screens read no keyword, so none is passed on.
 */
public class AllSearchActivity extends BaseActivity {
	private RelativeLayout back;
	private TextView titletext;
	private EditText searchkey;
	private RelativeLayout sousuo_siyuan, sousuo_fashi, sousuo_jigou;

	@Override
	public int setLayoutId() {
		return R.layout.activity_allsearch;
	}

	@Override
	public void initView() {
		back = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("全局搜索");
		searchkey = initEt(R.id.searchkey);
		sousuo_siyuan = initRelative(R.id.sousuo_siyuan);
		sousuo_fashi = initRelative(R.id.sousuo_fashi);
		sousuo_jigou = initRelative(R.id.sousuo_jigou);
	}

	@Override
	public void initViewAfter() {

	}

	@Override
	public void setViewAction() {
		// Passing this compiles because the class, through BaseActivity, is a
		// View.OnClickListener, and each view registered here is handled in onClick below.
		back.setOnClickListener(this);
		sousuo_siyuan.setOnClickListener(this);
		sousuo_fashi.setOnClickListener(this);
		sousuo_jigou.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.sousuo_siyuan:
			// The overload without a bundle starts the new screen with no extras; mContext comes
			// from BaseActivity.
			Utils.startActivity(mContext, SearchSiYuanActivity.class);
			break;
		case R.id.sousuo_fashi:
			Utils.startActivity(mContext, SearchFaShiActivity.class);
			break;
		case R.id.sousuo_jigou:
			Utils.startActivity(mContext, SearchJiGouActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}

	/**
	 * Returns null because this screen starts no task and so has no result to give.
	 */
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
