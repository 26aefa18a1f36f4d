/*
 * Defines the three-page 祈愿 tab and, unlike the other tabs, sends no selection broadcast. Instead
 * it listens for Consts.Fragment_QiYuan_SEND and jumps the pager to page 0 when that arrives. The
 * receiver is registered on the first onResume, guarded by a null check, and unregistered in
 * onDestroy, so it stays active while the fragment is paused.
 */
package com.obvovik.yfl.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;

import com.obvovik.yfl.R;
import com.obvovik.yfl.config.Consts;
import com.obvovik.yfl.fragment.qifu.Fragment_Bashiba;
import com.obvovik.yfl.fragment.qifu.Fragment_FoTang;
import com.obvovik.yfl.fragment.qifu.Fragment_XinYuan;

import java.util.ArrayList;
import java.util.List;

/**
 * 祈愿：佛堂、八十八佛、心愿
 */
public class Fragment_QiYuan extends TabsFragment {

    @Override
    public int setLayoutId() {
        return R.layout.fragment_qiyuan;
    }

    @Override
    protected int pagerId() {
        return R.id.fragment_viewPager_qiyuan_info;
    }

    /**
     * 佛堂、八十八佛、心愿
     */
    @Override
    protected List<Fragment> pages() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new Fragment_FoTang());
        fragments.add(new Fragment_Bashiba());
        fragments.add(new Fragment_XinYuan());
        return fragments;
    }

    @Override
    protected String[] titles() {
        return new String[] { "佛堂", "八十八佛", "心愿" };
    }

    @Override
    protected String selectAction() {
        // Null makes TabsFragment skip its page-selected broadcast for this tab.
        return null;
    }

    /**
     * 心愿's "go and pray" button broadcasts Consts.Fragment_QiYuan_SEND; it opens the 佛堂 page.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null check stops a second registration each time the fragment resumes.
        if (updateReceiver == null) {
            updateReceiver = new UpdateReceiver();
            mContext.registerReceiver(updateReceiver, new IntentFilter(Consts.Fragment_QiYuan_SEND));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null) {
            mContext.unregisterReceiver(updateReceiver);
        }
    }

    private UpdateReceiver updateReceiver;

    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Consts.Fragment_QiYuan_SEND.equals(intent.getAction())) {
                // Page 0 is 佛堂 in pages(). When this changes the page, the pager's listener moves
                // the cursor and recolours the titles as it would for a swipe.
                viewPager.setCurrentItem(0);
            }
        }
    }
}
