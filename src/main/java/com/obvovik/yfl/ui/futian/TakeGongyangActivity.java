/*
 * Shows a form for an offering amount and an optional note for one group, then posts them to the
 * server. initView reads the groupid extra from the launching intent and keeps a live character
 * count under the note. The confirm click checks the amount and copies both trimmed texts into
 * fields before starting the task, because onTask builds its JSON from those fields. The task
 * callbacks show and dismiss a progress dialog around the post. A successful reply returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.obvovik.yfl.ui.futian;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeGongyangActivity extends BaseActivity {

	@Override
	public int setLayoutId() {
		return R.layout.activity_take_gongyang;
	}

	private RelativeLayout back;
	private TextView titletext;

	private EditText et_gongyang_money;
	private TextView tv_max_num;
	private EditText et_gongyang_desc;
	private Button btn_confirm;

	/**
	 * Stays 0 when the launching intent carries no "groupid" extra.
	 */
	private int groupid = 0;
	
	@Override
	public void initView() {
		groupid = this.getIntent().getIntExtra("groupid", 0);
		back = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("参加供养");
		
		et_gongyang_money = initEt(R.id.et_gongyang_money);
		tv_max_num = initTv(R.id.tv_max_num);
		et_gongyang_desc = initEt(R.id.et_gongyang_desc);
		btn_confirm = initBtn(R.id.btn_confirm);
		et_gongyang_desc.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String ss = s.toString();
				
				// Only displays the count against 40, e.g. a 12-character note shows "12/40";
				// nothing on this line stops longer input.
				tv_max_num.setText(ss.length() + "/40");
			}
		});
		
	}

	@Override
	public void initViewAfter() {
	}

	@Override
	public void setViewAction() {
		btn_confirm.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	/**
	 * Set by the confirm click just before the task starts; onTask parses the amount from here.
	 */
	String gongyang_money;
	String gongyang_desc = "";

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		if (taskId == TaskId.support_insertGroup) {
			Utils.showProgressDialog(mContext, "请稍候", "正在提交供养");
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... objects) throws Exception {
		String result = null;
		if (taskId == TaskId.support_insertGroup) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("curraccountid", getAccountid());
				jsonObject.put("groupid", groupid);
				jsonObject.put("remark", gongyang_desc);
				// The amount reaching here has already passed onClick's checks (non-empty, not
				// negative), so zero is sent as 0.0.
				jsonObject.put("total", Double.parseDouble(gongyang_money));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = netAide.postData(jsonObject, "support/insertGroup");
		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		Utils.dismissDialog();
		// The result is the string onTask returned; null or empty is treated as a failed request
		// and only shows the toast.
		String jsonResult = (String) result;
		if (!StringUtils.isEmpty(jsonResult)) {
			if (taskId == TaskId.support_insertGroup) {
				initGongyangResult(jsonResult);
			}
		} else {
			ToastUtil.showShortToast(mContext, "操作失败，请检查网络后重试！");
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
		Utils.dismissDialog();
		ToastUtil.showShortToast(mContext, "操作失败，请检查网络后重试！");
	}

	private void initGongyangResult(String jsonResult) {

		// The caller receives RESULT_OK only when this check returns true; any other reply leaves
		// the screen open.
		if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "供养成功")) {
			this.setResult(RESULT_OK);
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm:
				// Trimming makes a whitespace-only amount count as empty and fail the first check.
				gongyang_money = et_gongyang_money.getText().toString().trim();
				gongyang_desc = et_gongyang_desc.getText().toString().trim();
				if (StringUtils.isEmpty(gongyang_money)) {
					ToastUtil.showShortToast(mContext, "请输入供养金额!");
				} else if (Double.parseDouble(gongyang_money) < 0) {
					ToastUtil.showShortToast(mContext, "输入的供养金额不能为负数!");
				}else{
					doHandlerTask(TaskId.support_insertGroup);
				}
			break;
			case R.id.back:
				this.finish();
				break;
      default:
        break;
		}
	}

}
