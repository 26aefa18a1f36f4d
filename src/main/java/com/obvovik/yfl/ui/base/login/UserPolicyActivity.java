/*
 * Shows the user agreement screen. initView sets the title, and initViewAfter reads the raw
 * resource doc_user_service as UTF-8 text into the content TextView. The back button closes the
 * screen, and the task hooks do nothing.
 */
package com.obvovik.yfl.ui.base.login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class UserPolicyActivity extends BaseActivity {
	private RelativeLayout back;
	private TextView titletext,tv_xieyi_content;
	/**
	 * Starts empty and stays empty if reading the resource fails.
	 */
	String serviceStr = "";

	@Override
	public int setLayoutId() {
		return R.layout.activity_user_policy;
	}

	@Override
	public void initView() {
		back = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		tv_xieyi_content = initTv(R.id.tv_xieyi_content);
		titletext.setText("用户协议");
	}

	@Override
	public void initViewAfter() {
		serviceStr = getLocalFile(R.raw.doc_user_service);
		tv_xieyi_content.setText(serviceStr);
	}

	@Override
	public void setViewAction() {
		back.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,Object... params) throws Exception {
		return null;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {

	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception ex) {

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

	/**
	 * Sizes the buffer from available(), fills it with a single read call, then decodes it as
	 * UTF-8. Any exception is printed, and the empty default is returned.
	 */
	public String getLocalFile(int id){
		String res="";
		try {
			InputStream in = this.getResources().openRawResource(id);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			res = EncodingUtils.getString(buffer, "utf-8");
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  res;
	}

}
