/*
 * Hosts Fragment_SendGroupGongYang alone inside rl_fragement for starting a group offering. It
 * forwards the SupGroupFashiListVo from the launching Intent into the fragment's arguments, under
 * that class's own key rather than the SupGroupTempleListVo key used by SendGongyangActivity. The
 * back button finishes the activity, and the task callbacks do nothing.
 */
package com.obvovik.yfl.ui.futian;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseFragementActivity;
import com.obvovik.yfl.entity.vo.gongyang.SupGroupFashiListVo;
import com.obvovik.yfl.fragment.futian.gongyang.Fragment_SendGroupGongYang;

/**
 * 功能：发起团体供养的Activity
 */

public class SendGroupGongyangActivity extends BaseFragementActivity {

    private RelativeLayout tvback;
    private TextView titletext;

    @Override
    public int setLayoutId() {
        return R.layout.activity_gongyang_sendgroup;
    }

    @SuppressLint("Recycle")
    @Override
    public void initView() {
        Bundle bundle;
        // Null when the extra is absent; it is still put into the Bundle, so the fragment then
        // reads a null entry.
        SupGroupFashiListVo supGroupFashiListVo = (SupGroupFashiListVo) getIntent().getSerializableExtra("supGroupFashiListVo");

        // Wired to this activity's onClick in setViewAction.
        tvback=initRelative(R.id.back);
        titletext= initTv(R.id.titletext);
        titletext.setText("发起供养");


        Fragment_SendGroupGongYang group = new Fragment_SendGroupGongYang();
        bundle = new Bundle();
        bundle.putSerializable("supGroupFashiListVo",supGroupFashiListVo);
        group.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace swaps out any fragment already in rl_fragement instead of stacking another.
        // commitAllowingStateLoss lets the commit go through even after the activity state was
        // saved, at the price that the change may not survive state restoration.
        transaction.replace(R.id.rl_fragement,  group).commitAllowingStateLoss();

    }

    @Override
    public void initViewAfter() {

    }

    @Override
    public void setViewAction() {
        tvback.setOnClickListener(this);

    }

    @Override
    public void onBeforeTask(int _taskId, int _num, boolean _showDialog) {

    }

    @Override
    public Object onTask(int _taskId, int _num, boolean _showDialog, Object... _params) throws Exception {
        return null;
    }

    @Override
    public void onAfterTask(int _taskId, int _num, boolean _showDialog, Object _data) {

    }

    @Override
    public void onTaskError(int _taskId, int _num, boolean _showDialog, Exception _err) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }



}
