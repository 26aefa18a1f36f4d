/*
 * Supplies TabsFragment with the three-page 福田 tab: its layout, pager id, pages, titles and
 * selection broadcast. Pages and titles line up by index, so adding or reordering one means
 * changing the other in the same way.
 */
package com.obvovik.yfl.fragment;

import android.support.v4.app.Fragment;

import com.obvovik.yfl.R;
import com.obvovik.yfl.config.Consts;
import com.obvovik.yfl.fragment.futian.Fragment_FaShiGongYang;
import com.obvovik.yfl.fragment.futian.Fragment_SiYuanGongYang;
import com.obvovik.yfl.fragment.futian.Fragment_ZaoXiangXiuShan;

import java.util.ArrayList;
import java.util.List;

/**
 * 福田：寺院供养、法师供养、造像修缮
 */
public class Fragment_FuTian extends TabsFragment {

    @Override
    public int setLayoutId() {
        return R.layout.fragment_my_futian;
    }

    @Override
    protected int pagerId() {
        return R.id.fragment_viewPager_futian_info;
    }

    /**
     * 寺院供养、法师供养、造像修缮
     */
    @Override
    protected List<Fragment> pages() {
        // Builds a new list and fresh fragments on each call; TabsFragment calls pages() while it
        // builds the pager.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new Fragment_SiYuanGongYang());
        fragments.add(new Fragment_FaShiGongYang());
        fragments.add(new Fragment_ZaoXiangXiuShan());
        return fragments;
    }

    @Override
    protected String[] titles() {
        return new String[] { "寺院供养", "法师供养", "造像修缮" };
    }

    @Override
    protected String selectAction() {
        // TabsFragment broadcasts this action with the new page index in the extra
        // selectFragement.
        return Consts.Fragment_Futian_SELECT;
    }
}
