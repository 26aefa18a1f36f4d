/*
 * Builds a left-side sliding drawer, attaches it to the host activity's window, fills its header
 * from the stored user settings and sends taps on its rows to account screens. initSlidingMenu
 * must run first: it creates and configures the menu and inflates its layout, then initView looks
 * up each view, registers this object as the click listener, and calls showUserInfo to fill the
 * header. showUserInfo is public, so the header can be refreshed later with the same views. Every
 * click passes a login check before any row-specific screen opens.
 */
package com.obvovik.yfl.widet;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obvovik.yfl.R;
import com.obvovik.yfl.common.image.ImageRound;
import com.obvovik.yfl.config.BasicSetting;
import com.obvovik.yfl.ui.base.login.LoginActivity;
import com.obvovik.yfl.ui.personal.MyCollectionActivity;
import com.obvovik.yfl.ui.personal.NoticeActivity;
import com.obvovik.yfl.ui.personal.PersonalInformationActivity;
import com.obvovik.yfl.ui.personal.SettingsActivity;
import com.obvovik.yfl.ui.personal.UserFeedBackActivity;
import com.obvovik.yfl.ui.personal.myfavorite.MyFavoriteActivity;
import com.obvovik.yfl.ui.personal.mypinglun.MyPingLunActivity;
import com.obvovik.yfl.ui.personal.xiuxing.MyXiuxingActivity;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.Utils;

public class DrawerView implements View.OnClickListener {

	private final Activity activity;
	
	private LinearLayout ll_pinglun;
	private LinearLayout ll_collect;
	private RelativeLayout rl_guanzhu;
	private ImageView touxiang_btn;
	private TextView tv_nickname;
	private LinearLayout ll_kaishi;
	private LinearLayout ll_xiuxing;
	private LinearLayout ll_feedback;
	private TextView tv_mysign;
	private LinearLayout setting_btn;
	private RelativeLayout rl_notice;
	private TextView night_mode_text;
	/**
	 * Null until initSlidingMenu runs; every view lookup in initView searches this menu's inflated
	 * layout.
	 */
	SlidingMenu localSlidingMenu;
	
	/**
	 * Request code 0x000F (15), used only when the avatar opens the personal-information screen
	 * for a result.
	 */
	private final int REQ_PERSONNAL_INFO = 0X000F;

	public DrawerView(Activity context) {
		this.activity = context;
	}

	/**
	 * Call once before showUserInfo or any click, because those use views that initView looks up
	 * here; returns the menu so the caller can control it.
	 */
	public SlidingMenu initSlidingMenu() {
		localSlidingMenu = new SlidingMenu(activity);
		localSlidingMenu.setMode(SlidingMenu.LEFT);
		localSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		localSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		localSlidingMenu.setShadowDrawable(R.drawable.shadow);
		localSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		localSlidingMenu.setFadeDegree(0.35f);
		localSlidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_WINDOW);
		// The layout must be set before initView runs, or each findViewById would find nothing and
		// the setOnClickListener calls would fail.
		localSlidingMenu.setMenu(R.layout.left_drawer_fragment_new);
		localSlidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
		localSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener(){
			@Override
			public void onOpened() {
			}
			
		});
		
		initView();
		return localSlidingMenu;
	}
	
	
	
	private void initView(){
		night_mode_text = (TextView) localSlidingMenu.findViewById(R.id.night_mode_text);

		setting_btn = (LinearLayout) localSlidingMenu.findViewById(R.id.setting_btn);
		setting_btn.setOnClickListener(this);
		
		touxiang_btn = (ImageView) localSlidingMenu.findViewById(R.id.touxiang_btn);
		tv_nickname = (TextView) localSlidingMenu.findViewById(R.id.tv_nickname);
		tv_mysign = (TextView) localSlidingMenu.findViewById(R.id.tv_mysign);
		
		touxiang_btn.setOnClickListener(this);
		
		rl_guanzhu = (RelativeLayout) localSlidingMenu.findViewById(R.id.rl_guanzhu);
		rl_guanzhu.setOnClickListener(this);
		
		ll_pinglun = (LinearLayout) localSlidingMenu.findViewById(R.id.ll_pinglun);
		ll_pinglun.setOnClickListener(this);
		ll_collect = (LinearLayout) localSlidingMenu.findViewById(R.id.ll_collect);
		ll_collect.setOnClickListener(this);
		ll_kaishi = (LinearLayout) localSlidingMenu.findViewById(R.id.ll_kaishi);
		ll_kaishi.setOnClickListener(this);
		ll_xiuxing = (LinearLayout) localSlidingMenu.findViewById(R.id.ll_xiuxing);
		ll_xiuxing.setOnClickListener(this);
		ll_feedback = (LinearLayout) localSlidingMenu.findViewById(R.id.ll_feedback);
		ll_feedback.setOnClickListener(this);
		
		rl_notice = (RelativeLayout) localSlidingMenu.findViewById(R.id.rl_notice);
		rl_notice.setOnClickListener(this);
		
		// Runs last so that the nickname, signature, avatar and kaishi views are all assigned
		// before they are read.
		showUserInfo();
	}



	/**
	 * 显示用户信息
	 */
	public void showUserInfo() {
		// An empty stored nickname sets blank text rather than keeping whatever the view showed
		// before, so a later refresh clears an old name.
		if (!StringUtils.isEmpty(BasicSetting.getInstance(activity).getNickname())) {
			tv_nickname.setText(BasicSetting.getInstance(activity).getNickname());
		}else{
			tv_nickname.setText("");
		}
		
		// The signature is set without an emptiness check, unlike the nickname and avatar.
		tv_mysign.setText(BasicSetting.getInstance(activity).getUserAutograph());
		
		// 用户头像
		if (!StringUtils.isEmpty(BasicSetting.getInstance(activity).getUserAvatur())) {
			// A stored avatar value goes to ImageRound for the avatar view; without one, the
			// bundled default round head is shown instead.
			ImageRound.getInstance(activity).DisplayImage(BasicSetting.getInstance(activity).getUserAvatur(), touxiang_btn, activity, 75);
		} else {
			touxiang_btn.setImageResource(R.drawable.default_round_head);
		}
		
		// The kaishi row shows only when IntentUtils.isUserFashi is true; GONE also removes its
		// space from the layout.
		if (IntentUtils.isUserFashi(activity)) {
			ll_kaishi.setVisibility(View.VISIBLE);
		}else {
			ll_kaishi.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The login gate covers every row, settings included, so a logged-out user always lands on
		// the login screen with the same slide animation.
		if (!IntentUtils.isUserLogin(activity)) {
			Utils.startActivity(activity, LoginActivity.class);
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			return;
		}
		
		switch (v.getId()) {
		
		case R.id.ll_kaishi:
			// The stored account id identifies whose kaishi list to open.
			IntentUtils.goKaishiList(activity, BasicSetting.getInstance(activity).getAccountid());
			break;
		case R.id.touxiang_btn:
			Utils.startActivityForResult(activity, PersonalInformationActivity.class,null,REQ_PERSONNAL_INFO);
			break;
		case R.id.setting_btn:
			Utils.startActivity(activity, SettingsActivity.class);
			break;
		case R.id.rl_notice:
			Utils.startActivity(activity, NoticeActivity.class);
			break;
			
		case R.id.rl_guanzhu:
			Utils.startActivity(activity, MyFavoriteActivity.class);
			break;
			
		case R.id.ll_pinglun:
			Utils.startActivity(activity, MyPingLunActivity.class);
			break;
		case R.id.ll_collect:
			Utils.startActivity(activity, MyCollectionActivity.class);
			break;
		case R.id.ll_xiuxing:
			Utils.startActivity(activity, MyXiuxingActivity.class);
			break;
		case R.id.ll_feedback:
			Utils.startActivity(activity, UserFeedBackActivity.class);
			break;

		}
		// Applied after the switch, so the same slide transition follows every branch, even an id
		// that matches no case.
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}


}
