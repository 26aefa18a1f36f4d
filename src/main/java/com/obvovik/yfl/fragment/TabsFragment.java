/*
 * Subclasses supply the layout, pager id, pages, titles and an optional broadcast action; initView
 * then sets up the cursor image, the title views and the pager in that order. Tab clicks and
 * swipes meet in one path: a click sets the pager's current item, and the page listener animates
 * the cursor, recolours the titles and, when selectAction() is not null, broadcasts the new index.
 * The layout holds four title views, and only as many as titles() returns are filled and wired.
 * The cursor spacing divides the screen width by that same count.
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

import java.util.List;

/**
 * A main-screen tab (法讯, 祈愿, 修行, 福田) modelled on Fragment_CongLin: a ViewPager of child
 * fragments under a row of tab titles with a sliding cursor.
 */
public abstract class TabsFragment extends BaseFragment {

    /**
     * Protected so subclasses, such as the 祈愿 tab's receiver, can switch pages.
     */
    protected ViewPager viewPager;
    private TextView[] tabs;
    private ImageView imageView;
    /**
     * Half the cursor bitmap's width in pixels, used as the cursor width in the spacing maths.
     */
    private int bmpW;
    /**
     * Left margin that centres the cursor in the first tab; the cursor for tab n sits at n * (2 *
     * offset + bmpW).
     */
    private int offset = 0;
    /**
     * The page the cursor was last moved to, used as the starting point of the next animation.
     */
    private int currIndex = 0;
    private int unSelectedColor;
    private int selectedColor;

    /** The ViewPager's id in the layout. */
    protected abstract int pagerId();

    /** The child fragments, in page order. */
    protected abstract List<Fragment> pages();

    /** The tab titles, in page order. */
    protected abstract String[] titles();

    /** The broadcast sent with extra "selectFragement" when a page is selected, or null. */
    protected abstract String selectAction();

    @Override
    public void initView() {
        selectedColor = getResources().getColor(R.color.tab_title_pressed_color);
        unSelectedColor = getResources().getColor(R.color.font_default_grey);
        // InitImageView first: the page listener reads offset and bmpW when it is built.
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

    private void InitViewPager(View view) {
        viewPager = (ViewPager) view.findViewById(pagerId());
        viewPager.setAdapter(new ViewpagerAdapter(pages(), getChildFragmentManager()));
        // Page 0 matches the title colour and cursor position already set, so no selection event
        // is needed at start.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void InitTextView(View view) {
        int[] ids = { R.id.fragment_textView_myNews_tab1, R.id.fragment_textView_myNews_tab2,
                R.id.fragment_textView_myNews_tab3, R.id.fragment_textView_myNews_tab4 };
        String[] titles = titles();
        tabs = new TextView[titles.length];
        // Only titles().length views are looked up, so a three-title tab leaves the fourth view as
        // the layout defines it.
        for (int i = 0; i < titles.length; i++) {
            tabs[i] = (TextView) view.findViewById(ids[i]);
            tabs[i].setText(titles[i]);
            tabs[i].setOnClickListener(new MyOnClickListener(i));
        }
        // Marks the first title as selected to match the pager's starting page.
        setTabColor(0);
    }

    private void setTabColor(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? selectedColor : unSelectedColor);
        }
    }

    /**
     * 游标偏移量
     */
    private void InitImageView(View view) {
        imageView = (ImageView) view.findViewById(R.id.fragment_imageView_myNews_cursor);
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth() / 2;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Worked example for offset below: a 1080 px screen, three titles and a bmpW of 100 give
        // (360 - 100) / 2 = 130.
        int screenW = dm.widthPixels;
        // Centres the cursor within one tab's share of the screen.
        offset = (screenW / titles().length - bmpW) / 2;
        /** 设置动画初始位置 */
        Matrix matrix = new Matrix();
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
            setTabColor(index);
            // Sets the colour at once; if the page actually changes, the page listener then moves
            // the cursor and sends the broadcast.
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

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            // Child pages can react to the new index under selectFragement; tabs whose action is
            // null send nothing.
            if (selectAction() != null) {
                Intent broadcastIntent = new Intent(selectAction());
                broadcastIntent.putExtra("selectFragement", index);
                mContext.sendBroadcast(broadcastIntent);
            }
            // one is computed when the listener is built. With offset 130 and bmpW 100 it is 360,
            // so moving from page 0 to page 2 slides the cursor from 0 to 720 px relative to its
            // start.
            Animation animation = new TranslateAnimation(one * currIndex, one * index, 0, 0);
            // Updated before the animation runs so the next selection starts from this page.
            currIndex = index;
            // fillAfter keeps the cursor drawn at the end position, because the animation does not
            // move the view itself.
            animation.setFillAfter(true);
            animation.setDuration(300);
            imageView.startAnimation(animation);
            setTabColor(index);
        }
    }

    @Override
    public void onClick(View view) {}

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {}

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        return null;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {}

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {}

}
