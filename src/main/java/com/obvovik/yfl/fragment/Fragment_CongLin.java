/*
 * Hosts three swipeable child fragments under three text tabs and a sliding cursor image. initView
 * reads the tab colours, positions the cursor, wires the tabs and then builds the ViewPager. A tab
 * click recolours the tabs and switches the page. Each page change broadcasts the new index,
 * slides the cursor from the old slot to the new one and recolours the tabs. currIndex, offset and
 * bmpW are shared between the fragment and its two listener classes, and the task callbacks do
 * nothing.
 */
package com.obvovik.yfl.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.ViewpagerAdapter;
import com.obvovik.yfl.base.BaseFragment;
import com.obvovik.yfl.fragment.conglin.Fragment_FaShi;
import com.obvovik.yfl.fragment.conglin.Fragment_Fo_College;
import com.obvovik.yfl.fragment.conglin.Fragment_SiYuan;

import java.util.ArrayList;
import java.util.List;

/**
 * 丛林：寺院、法师、佛学院
 */
public class Fragment_CongLin extends BaseFragment {

    private ViewPager viewPager;
    private TextView tab1, tab2,tab3;
    private ImageView imageView;
    /**
     * Half the width of the tab_selected_bg bitmap, in pixels; used with offset to place and move
     * the cursor.
     */
    private int bmpW;
    /**
     * Left inset that centres the cursor within the first third of the screen; set by
     * InitImageView.
     */
    private int offset = 0;
    /**
     * Page the cursor currently sits on; onPageSelected animates from this value and then
     * overwrites it.
     */
    private int currIndex = 0;
    private static final int pageCount = 3;         //fragment的个数
    private List<Fragment> fragments;
    private int unSelectedColor;
    private int selectedColor;


    @Override
    public int setLayoutId() {
        return R.layout.fragment_my_conglin;
    }

    @Override
    public void initView() {
        // The colours must be read before InitTextView, which applies them to the tabs straight
        // away.
        selectedColor = getResources().getColor(R.color.tab_title_pressed_color);
        unSelectedColor = getResources().getColor(R.color.font_default_grey);
        // InitImageView must run before InitViewPager, because the page listener computes its step
        // from offset and bmpW when it is constructed. Run later, both values would still be 0 and
        // the cursor would never move.
        InitImageView(mView);
        InitTextView(mView);
        InitViewPager(mView);

    }

    @Override
    public void initViewAfter() {

    }

    @Override
    public void setViewAction() {

    }

    /**
     * 寺院、法师、佛学院的ViewPager
     */
    private void InitViewPager(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.fragment_viewPager_conglin_info);
        fragments = new ArrayList<>();
        // List order fixes each page's index, which must match the tab indexes 0, 1, 2 given in
        // InitTextView and the switch cases in both listeners.
        fragments.add(new Fragment_SiYuan());
        fragments.add(new Fragment_FaShi());
        fragments.add(new Fragment_Fo_College());
        viewPager.setAdapter(new ViewpagerAdapter(fragments, getChildFragmentManager()));
        // The listener is attached only after this call, so no broadcast or animation fires for
        // the first page.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 寺院、法师、佛学院的TextView
     */
    private void InitTextView(View view) {
        tab1 = (TextView) view.findViewById(R.id.fragment_textView_myNews_tab1);
        tab2 = (TextView) view.findViewById(R.id.fragment_textView_myNews_tab2);
        tab3 = (TextView) view.findViewById(R.id.fragment_textView_myNews_tab3);
        tab1.setTextColor(selectedColor);
        tab2.setTextColor(unSelectedColor);
        tab3.setTextColor(unSelectedColor);
        tab1.setText("寺院");
        tab2.setText("法师");
        tab3.setText("佛学院");
        // Each listener carries the page index it selects.
        tab1.setOnClickListener(new MyOnClickListener(0));
        tab2.setOnClickListener(new MyOnClickListener(1));
        tab3.setOnClickListener(new MyOnClickListener(2));
    }

    /**
     * 游标偏移量
     */
    private void InitImageView(View view) {
        imageView = (ImageView) view.findViewById(R.id.fragment_imageView_myNews_cursor);
        // Example: a bitmap 200 px wide gives a bmpW of 100.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth() / 2;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Centres the cursor in one tab's third of the screen. With screenW 1080 and bmpW 100,
        // offset is (360 - 100) / 2 = 130.
        offset = (screenW / 3 - bmpW) / 2;
        /** 设置动画初始位置 */
        Matrix matrix = new Matrix();
        // Shifts the drawn cursor under the first tab; the later TranslateAnimation moves the view
        // relative to this starting point.
        matrix.postTranslate(offset, 0);
        imageView.setImageMatrix(matrix);
    }
    /**
     * ViewPage  点击监听
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;
        public MyOnClickListener(int i) {
            index = i;
        }
        @Override
        public void onClick(View v) {
            // Recolours the tabs at once. If the page really changes, onPageSelected repeats this
            // and also moves the cursor.
            switch (index) {
                case 0:
                    tab1.setTextColor(selectedColor);
                    tab2.setTextColor(unSelectedColor);
                    tab3.setTextColor(unSelectedColor);
                    break;
                case 1:
                    tab2.setTextColor(selectedColor);
                    tab1.setTextColor(unSelectedColor);
                    tab3.setTextColor(unSelectedColor);
                    break;
                case 2:
                    tab3.setTextColor(selectedColor);
                    tab1.setTextColor(unSelectedColor);
                    tab2.setTextColor(unSelectedColor);
                    break;
            }
            // Selecting the page already shown does not call onPageSelected, so no broadcast or
            // animation happens in that case.
            viewPager.setCurrentItem(index);

        }
    }
    /**
     * ViewPage  移动监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * 页面的偏移量
         */
        int one = offset * 2 + bmpW;
        /**
         * 移动位置的两倍
         */
        int two = one * 2;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            // Announces the new index, under the extra key selectFragement, to any receiver
            // registered for this action.
            Intent broadcastIntent = new Intent("com.obvovik.yfl.fragment.Fragment_CongLin");
            broadcastIntent.putExtra("selectFragement", index);
            mContext.sendBroadcast(broadcastIntent);
            // The cursor slides one slot width per page. The step one = 2 * offset + bmpW is about
            // screenW / 3, so with 130 and 100 a move from page 0 to page 2 runs from 0 to 720 px.
            // currIndex must be read here before it is updated on the next line.
            Animation animation = new TranslateAnimation(one * currIndex, one * index, 0, 0);
            currIndex = index;
            // Keeps the cursor at its end position after the 300 ms animation; without this the
            // view would snap back under the first tab.
            animation.setFillAfter(true);
            animation.setDuration(300);
            imageView.startAnimation(animation);
            // Same recolouring as the click listener, so a swipe and a click leave the tabs in the
            // same state.
            switch (index) {
                case 0:
                    tab1.setTextColor(selectedColor);
                    tab2.setTextColor(unSelectedColor);
                    tab3.setTextColor(unSelectedColor);
                    break;
                case 1:
                    tab2.setTextColor(selectedColor);
                    tab1.setTextColor(unSelectedColor);
                    tab3.setTextColor(unSelectedColor);
                    break;
                case 2:
                    tab3.setTextColor(selectedColor);
                    tab1.setTextColor(unSelectedColor);
                    tab2.setTextColor(unSelectedColor);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {}

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {}

    /**
     * This fragment loads nothing through the task callbacks: onTask returns null and the other
     * callbacks are empty.
     */
    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        return null;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {}

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {}

}
