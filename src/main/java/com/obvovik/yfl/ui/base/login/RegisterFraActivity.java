/*
 * Hosts phone and email registration as two pages of a ViewPager, with a two-tab header above it.
 * Tapping a tab calls setCurrentItem, and the page-change listener restyles the header. Page 0
 * shows the phone background with the phone tab white and the email tab red; any other page shows
 * the reverse. The fragments are built once in initListFragment and given to ViewpagerAdapter, so
 * their order decides which index is phone (0) and which is email (1). The task hooks are empty,
 * so this screen runs no background work.
 */
package com.obvovik.yfl.ui.base.login;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.ViewpagerAdapter;
import com.obvovik.yfl.base.BaseFragementActivity;
import com.obvovik.yfl.fragment.personal.EmailRegisterFragement;
import com.obvovik.yfl.fragment.personal.PhoneRegisterFragement;

import java.util.ArrayList;
import java.util.List;

public class RegisterFraActivity extends BaseFragementActivity {

	private ImageView iv_bg;
	private TextView tv_shouji,tv_email;
	private RelativeLayout back;
	private ViewPager vp_fragement;
	private List<Fragment> mList;
	private ViewpagerAdapter viewpagerAdapter;

	@Override
	public int setLayoutId() {
		return R.layout.activity_register_fragement;
	}

	@Override
	public void initView() {
		back = initRelative(R.id.back);
		tv_shouji = initTv(R.id.tv_shouji);
		iv_bg = initIv(R.id.iv_bg);
		tv_email = initTv(R.id.tv_email);
		vp_fragement = initVp(R.id.vp_fragement);

		// Keeps one page on each side of the current one; with only two pages, both fragments stay
		// loaded while swiping.
		vp_fragement.setOffscreenPageLimit(1);

		// mList must be built before the adapter is created from it.
		initListFragment();
		viewpagerAdapter = new ViewpagerAdapter(mList, getSupportFragmentManager());
		vp_fragement.setAdapter(viewpagerAdapter);

		vp_fragement.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Any position other than 0 is treated as the email page.
				if (position == 0){
					iv_bg.setBackgroundResource(R.drawable.reg_head_bg_phone);
					tv_shouji.setTextColor(getResources().getColor(R.color.white));
					tv_email.setTextColor(getResources().getColor(R.color.font_reg_red));
				}else{
					iv_bg.setBackgroundResource(R.drawable.reg_head_bg_email);
					tv_shouji.setTextColor(getResources().getColor(R.color.font_reg_red));
					tv_email.setTextColor(getResources().getColor(R.color.white));
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}


	private void initListFragment() {
		mList = new ArrayList<Fragment>();
		// Order matters: index 0 is phone and 1 is email, which onPageSelected and onClick both
		// assume.
		mList.add(new PhoneRegisterFragement());
		mList.add(new EmailRegisterFragement());
	}


	@Override
	public void initViewAfter() {
		
	}

	@Override
	public void setViewAction() {
		back.setOnClickListener(this);
		tv_shouji.setOnClickListener(this);
		tv_email.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		return null;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception ex) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_email:
			// A real page change fires onPageSelected, which updates the header colours.
			vp_fragement.setCurrentItem(1);
			break;
		case R.id.tv_shouji:
			vp_fragement.setCurrentItem(0);
			break;

		default:
			break;
		}		
	}

}
