/*
 * Supplies TabsFragment with the four-page 法讯 tab: its layout, pager id, pages, titles, and the
 * broadcast sent when a page is selected. The page list and the title array must stay the same
 * length and order, because the tab strip and the pager are both indexed from 0.
 */
package com.obvovik.yfl.fragment;

import android.support.v4.app.Fragment;

import com.obvovik.yfl.R;
import com.obvovik.yfl.config.Consts;
import com.obvovik.yfl.fragment.faxun.Fragment_BenDi;
import com.obvovik.yfl.fragment.faxun.Fragment_FoLi;
import com.obvovik.yfl.fragment.faxun.Fragment_GuanZhu;
import com.obvovik.yfl.fragment.faxun.Fragment_TuiJian;

import java.util.ArrayList;
import java.util.List;

/**
 * 法讯：推荐、关注、本地、佛历
 */
public class Fragment_FaXun extends TabsFragment {

    @Override
    public int setLayoutId() {
        return R.layout.fragment_my_faxun;
    }

    @Override
    protected int pagerId() {
        return R.id.fragment_viewPager_faxun_info;
    }

    /**
     * 推荐、关注、本地、佛历; Fragment_BenDi listens for page 2.
     */
    @Override
    protected List<Fragment> pages() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new Fragment_TuiJian());
        fragments.add(new Fragment_GuanZhu());
        fragments.add(new Fragment_BenDi());
        fragments.add(new Fragment_FoLi());
        return fragments;
    }

    @Override
    protected String[] titles() {
        return new String[] { "推荐", "关注", "本地", "佛历" };
    }

    @Override
    protected String selectAction() {
        // TabsFragment sends this action with the selected index in the extra selectFragement on
        // every page change.
        return Consts.Fragment_FaXun_SELECT;
    }
}
