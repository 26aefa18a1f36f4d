/*
 * Shows a screen whose title is set in initView; its only action is the back control, which calls
 * onBackPressed. None of the task callbacks do anything: this class never starts a task, and
 * onTask returns null.
 */
package com.obvovik.yfl.ui.personal;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;

public class NoticeActivity extends BaseActivity{
    private RelativeLayout tvback;
    private TextView titletext;
    @Override
    public int setLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initView() {
        tvback = initRelative(R.id.back);
        titletext = initTv(R.id.titletext);
        titletext.setText("通知");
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
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        return null;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {

    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {

    }

    @Override
    public void onClick(View v) {
        // Ids other than back fall through with no action, since the back control is the only view
        // given this listener here.
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
        }
    }

}
