/*
 * Supplies TabsFragment with the three-page 修行 tab: its layout, pager id, pages, titles and
 * selection broadcast. The page list and the title array must keep the same order, because both
 * are indexed from 0.
 */
package com.obvovik.yfl.fragment;

import android.support.v4.app.Fragment;

import com.obvovik.yfl.R;
import com.obvovik.yfl.config.Consts;
import com.obvovik.yfl.fragment.xiuxing.Fragment_ChanXiu;
import com.obvovik.yfl.fragment.xiuxing.Fragment_ChaoShan;
import com.obvovik.yfl.fragment.xiuxing.Fragment_FaHui;

import java.util.ArrayList;
import java.util.List;

/**
 * 修行：禅修、朝山、法会
 */
public class Fragment_XiuXing extends TabsFragment {

    @Override
    public int setLayoutId() {
        return R.layout.fragment_my_xiuxing;
    }

    @Override
    protected int pagerId() {
        return R.id.fragment_viewPager_xiuxing_info;
    }

    /**
     * 禅修、朝山、法会; pages follow activtytype 1, 2, 3.
     */
    @Override
    protected List<Fragment> pages() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new Fragment_ChanXiu());
        fragments.add(new Fragment_ChaoShan());
        fragments.add(new Fragment_FaHui());
        return fragments;
    }

    @Override
    protected String[] titles() {
        return new String[] { "禅修", "朝山", "法会" };
    }

    @Override
    protected String selectAction() {
        // Sent with the selected page index in the extra selectFragement each time the page
        // changes.
        return Consts.Fragment_XiuXing_SELECT;
    }
}
