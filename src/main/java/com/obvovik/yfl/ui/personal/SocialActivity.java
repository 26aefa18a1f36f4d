/*
 * Shows a static social screen whose only interaction is a back control that closes it through
 * onBackPressed. The BaseActivity task hooks are implemented empty since nothing is loaded here.
 */
package com.obvovik.yfl.ui.personal;

import android.view.View;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;

public class SocialActivity extends BaseActivity {

    private TextView tvback;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_social;
    }

    @Override
    public void initView() {
        // The back view is cast to TextView, so the layout's back element must be a TextView or
        // the cast throws at startup.
        tvback=(TextView)findViewById(R.id.back);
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
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... arg) throws Exception {
        return null;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object r) {

    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {

    }


}
