/*
 * Shows a two-page offering screen: page 0 is the individual-offering fragment and page 1 is the
 * group-offering fragment, and both receive the SupGroupTempleListVo that arrived in the launching
 * Intent. A sliding cursor image and two text tabs follow the current page. Tab clicks set the
 * page directly. Swipes go through MyOnPageChangeListener, which animates the cursor and recolours
 * the tabs. initView must read the colours and lay out the cursor before the tabs and pager are
 * built, because the tabs use the colours and the page listener reads offset and bmpW when it is
 * created.
 */
package com.obvovik.yfl.ui.futian;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.ViewpagerAdapter;
import com.obvovik.yfl.base.BaseFragementActivity;
import com.obvovik.yfl.entity.vo.gongyang.SupGroupTempleListVo;
import com.obvovik.yfl.fragment.futian.gongyang.Fragment_SendGroupGongYang;
import com.obvovik.yfl.fragment.futian.gongyang.Fragment_SendPersonGongYang;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：发起供养的Activity
 */

public class SendGongyangActivity extends BaseFragementActivity {

	private RelativeLayout back;
	private TextView titletext;
	private ViewPager viewPager;//页卡内容
	private ImageView imageView;// 动画图片
	private TextView tab1, tab2;
	private List<Fragment> fragments; // Tab页面列表
	//滑动图片
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private int selectedColor; // 选中的颜色
	private int unSelectedColor; // 未选中的颜色
	private static final int pageCount = 2;	//有几个页面
	/**
	 * Taken from the Intent extra of the same key and forwarded unchanged to both pages; if the
	 * extra is missing it is null, and the fragments get a null entry.
	 */
	private SupGroupTempleListVo supGroupTempleListVo;

	@Override
	public int setLayoutId() {
		return R.layout.activity_send_gongyang;
	}

	@Override
	public void initView() {
		back = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("发起供养");

		// The cast of a missing extra yields null rather than failing here.
		supGroupTempleListVo = (SupGroupTempleListVo) getIntent().getSerializableExtra("supGroupTempleListVo");

		selectedColor = getResources().getColor(R.color.tab_title_pressed_color);
		unSelectedColor = getResources().getColor(R.color.tab_title_normal_color);

		// Order matters: InitImageView sets offset and bmpW, which MyOnPageChangeListener copies
		// into its fields when InitViewPager constructs it; built earlier, both would be 0 and the
		// cursor would never move.
		InitImageView();
		InitTextView();
		InitViewPager();
	}

	@Override
	public void initViewAfter() {

	}

	@Override
	public void setViewAction() {
		back.setOnClickListener(this);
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

	/**
	 * 程序初始化
	 */
	private void InitViewPager() {
		viewPager = (ViewPager)findViewById(R.id.fragment_viewPager_conglin_info);
		fragments = new ArrayList<>();
		// One Bundle instance is handed to both fragments, so each sees the same
		// supGroupTempleListVo entry.
		Bundle bundle = new Bundle();
		bundle.putSerializable("supGroupTempleListVo",supGroupTempleListVo);

		Fragment_SendPersonGongYang  person = new Fragment_SendPersonGongYang();
		person.setArguments(bundle);
		Fragment_SendGroupGongYang group = new Fragment_SendGroupGongYang();
		group.setArguments(bundle);
		fragments.add(person);
		fragments.add(group);
		// Adapter positions follow insertion order (0 = person, 1 = group), matching the tab
		// indexes 0 and 1 used by the click and page listeners.
		viewPager.setAdapter(new ViewpagerAdapter(fragments, getSupportFragmentManager()));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());// 设置切换卡片的监听器
	}

	/**
	 * 程序预切换界面初始化
	 */
	private void InitTextView() {
		tab1 = (TextView) findViewById(R.id.fragment_textView_myNews_tab1);
		tab2 = (TextView) findViewById(R.id.fragment_textView_myNews_tab2);

		tab1.setTextColor(selectedColor);
		tab2.setTextColor(unSelectedColor);

		tab1.setText("个人");
		tab2.setText("团体");

		tab1.setOnClickListener(new MyOnClickListener(0));
		tab2.setOnClickListener(new MyOnClickListener(1));

	}


	private void InitImageView() {
		imageView = (ImageView)findViewById(R.id.fragment_imageView_myNews_cursor);

		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg);
		// The drawable is split into pageCount slots, so the cursor width is half the bitmap
		// width.
		bmpW = bmp.getWidth() / pageCount;// 动画图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the cursor within the first half of the screen, e.g. screenW 1080 and a 400 px
		// bitmap give bmpW 200 and offset (540 - 200) / 2 = 170.
		offset = (screenW / pageCount - bmpW) / pageCount;// 居中对齐, 计算偏移量
		Matrix matrix = new Matrix();
		// Shifts the cursor image to its page-0 position before any animation runs.
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);

	}

	/**
	 * 点击小项时
	 */
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * Fixed page index for this tab: 0 for the individual tab, 1 for the group tab.
		 */
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {

			switch (index) {
				case 0:
					tab1.setTextColor(selectedColor);
					tab2.setTextColor(unSelectedColor);
					break;

				case 1:
					tab2.setTextColor(selectedColor);
					tab1.setTextColor(unSelectedColor);
					break;

			}
			// When this changes the page, the pager reports it to MyOnPageChangeListener, which
			// then slides the cursor and recolours the tabs again.
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * 滑动切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance between adjacent cursor positions; with the numbers above, 170 * 2 + 200 = 540,
		 * exactly half the screen.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int position) {
			// Built before currIndex is updated so it starts from the old page, e.g. moving from
			// page 0 to 1 translates from 0 to 540.
			Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);

			currIndex = position;

			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);//开始动画

			switch (position) {
				case 0:
					tab1.setTextColor(selectedColor);
					tab2.setTextColor(unSelectedColor);
					break;

				case 1:
					tab2.setTextColor(selectedColor);
					tab1.setTextColor(unSelectedColor);
					break;
			}
		}

		public void onPageScrollStateChanged(int arg0) {

		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is routed here; the tabs have their own listeners.
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}



}
