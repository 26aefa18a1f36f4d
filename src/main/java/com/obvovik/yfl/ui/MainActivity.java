/*
 * Hosts five tab fragments in one container and switches between them from a bottom bar by hiding
 * all of them and showing one; a sliding side drawer opens from the header. On create it starts a
 * location lookup when none is stored or the stored one is stale, builds or restores the
 * fragments, then wires up the views. A broadcast receiver, registered on the first resume,
 * refreshes the avatar and the drawer after profile or login changes. Back needs two presses
 * within two seconds to exit.
 */
package com.obvovik.yfl.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obvovik.yfl.R;
import com.obvovik.yfl.common.image.ImageRound;
import com.obvovik.yfl.config.BasicSetting;
import com.obvovik.yfl.fragment.Fragment_CongLin;
import com.obvovik.yfl.fragment.Fragment_FaXun;
import com.obvovik.yfl.fragment.Fragment_FuTian;
import com.obvovik.yfl.fragment.Fragment_QiYuan;
import com.obvovik.yfl.fragment.Fragment_XiuXing;
import com.obvovik.yfl.ui.base.login.LoginActivity;
import com.obvovik.yfl.ui.base.search.SearchActivity;
import com.obvovik.yfl.ui.qifu.SendKaiShiActivity;
import com.obvovik.yfl.utils.DateUtils;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.LocationUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.DrawerView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements android.view.View.OnClickListener {
	private FragmentManager mFragmentManager;
	private ArrayList<Fragment> mFragments;

	private RelativeLayout mRelativeLayout_faxun;
	private RelativeLayout mRelativeLayout_conglin;
	private RelativeLayout mRelativeLayout_qiyuan;
	private RelativeLayout mRelativeLayout_xiuxing;
	private RelativeLayout mRelativeLayout_futian;

	private ImageView mImageView_faxun;
	private ImageView mImageView_conglin;
	private ImageView mImageView_qiyuan;
	private ImageView mImageView_xiuxing;
	private ImageView mImageView_futian;

	/**
	 * Index of the tab fragment now shown. It starts at 0 to match the tab that init shows first,
	 * including after recreation.
	 */
	private int currentTabIndex = 0;

	private ImageView top_shousuo;

	protected SlidingMenu side_drawer; // 侧边栏
	protected DrawerView drawerView;

	private FrameLayout top_head_container; // 分城centre
	private ImageView iv_user_avatur; // 用户头像
    private ProgressBar top_progress;

	private LocationUtils locationUtils;

    /**
     * Request codes passed to startActivityForResult and compared in onActivityResult.
     */
    private final int REQ_PERSONNAL_INFO = 15;
    private static int REQ_SEND_KAISHI = 11;
    private BasicSetting basicSetting;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

        //如果超过3个小时或者还没有得到经纬度信息就获取经纬度
		if (StringUtils.isEmpty(Utils.getLocationPlace()) || interLocationTime()) {
			// Only started when needed; onStop stops it if it exists.
			locationUtils = new LocationUtils();
			locationUtils.start();
		}

        //初始化UniversalImageLoader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// The layout must be set before init and initView, which look up its container and views
		// by id.
		setContentView(R.layout.activity_main);

        basicSetting = BasicSetting.getInstance(this);
		// The drawer's menu is built only after initView, so side_drawer stays null until
		// initSlidingMenu returns below.
		drawerView = new DrawerView(MainActivity.this);
		init();
		initView();
		side_drawer = drawerView.initSlidingMenu();
        // Draws the stored avatar into the header; UpdateReceiver repeats this call when the
        // profile or login changes.
        ImageRound.getInstance(this).DisplayImage(basicSetting.getUserAvatur(), iv_user_avatur, this, 28);
		drawerView.showUserInfo();
	}

	@Override
	protected void onStop() {
		// Stops the lookup started in onCreate; it is not restarted on a later start, only by a
		// new onCreate.
		super.onStop();
		if (locationUtils != null)
			locationUtils.stop();
	}

	/**
	 * Returns true when no location time is stored (a value below 1) or when DateUtils reports at
	 * least 3 hours since it. For example, an interval of 2 hours returns false and keeps the
	 * stored location.
	 */
	public boolean interLocationTime() {
		boolean interLong = false;
		long storeTime = BasicSetting.getInstance(getApplicationContext()).getLastLocationTime();
		if (storeTime < 1) {
			interLong = true;
		} else {
			long currentTime = DateUtils.getCurrentUnixTimeInLong();
			if (DateUtils.getIntervalHours(currentTime, storeTime) >= 3) {
				interLong = true;
			}
		}
		return interLong;
	}

	private void init() {
		mFragmentManager = getSupportFragmentManager();
		mFragments = new ArrayList<Fragment>();
		// After a recreation the fragment manager has already restored the five tabs, so reuse them.
		if (mFragmentManager.findFragmentByTag("tab0") != null) {
			// Reuses the restored instances rather than adding new ones, which would stack
			// duplicate fragments in the same container.
			for (int i = 0; i < 5; i++) {
				mFragments.add(mFragmentManager.findFragmentByTag("tab" + i));
			}
			// The restored visibility is reset so tab 0 shows, matching currentTabIndex of 0 and
			// the pressed faxun icon.
			mFragmentManager.beginTransaction()
					.hide(mFragments.get(1)).hide(mFragments.get(2))
					.hide(mFragments.get(3)).hide(mFragments.get(4))
					.show(mFragments.get(0)).commit();
			return;
		}
		// The order of adds fixes the index used by showFragement and onClick: 0 faxun, 1 conglin,
		// 2 qiyuan, 3 xiuxing, 4 futian, tagged tab0 to tab4 alike.
		mFragments.add(new Fragment_FaXun());
		mFragments.add(new Fragment_CongLin());
		mFragments.add(new Fragment_QiYuan());
		mFragments.add(new Fragment_XiuXing());
		mFragments.add(new Fragment_FuTian());

		// 将fragment加入Activity中
		mFragmentManager
				.beginTransaction()
				.add(R.id.activity_fLayout_main_info, mFragments.get(0), "tab0")
				.add(R.id.activity_fLayout_main_info, mFragments.get(1), "tab1")
				.add(R.id.activity_fLayout_main_info, mFragments.get(2), "tab2")
				.add(R.id.activity_fLayout_main_info, mFragments.get(3), "tab3")
				.add(R.id.activity_fLayout_main_info, mFragments.get(4), "tab4")
				.hide(mFragments.get(1)).hide(mFragments.get(2))
				.hide(mFragments.get(3)).hide(mFragments.get(4))
				.show(mFragments.get(0)).commit();
	}

	/**
	 * The position must be 0 to 4; a larger index makes mFragments.get throw
	 * IndexOutOfBoundsException. Picking the tab already shown skips the transaction but still
	 * refreshes the icons.
	 */
	public void showFragement(int position) {
		if (mFragments != null && !mFragments.isEmpty()) {
			if (mFragments.get(position) != null && position != currentTabIndex) {
				currentTabIndex = position;
				// Hides all five rather than only the previous one, so just the chosen fragment
				// stays visible. commitAllowingStateLoss lets the switch run even after state is
				// saved, though the switch may then be lost on restore.
				FragmentTransaction trx = mFragmentManager.beginTransaction();
				trx.hide(mFragments.get(0)).hide(mFragments.get(1))
						.hide(mFragments.get(2)).hide(mFragments.get(3))
						.hide(mFragments.get(4));
				trx.show(mFragments.get(position)).commitAllowingStateLoss();
			}
		}
		// Icons are reset only for positions other than 2, and no case below sets a pressed icon
		// for 2. So choosing tab 2 leaves the bar's icons as they were, and the qiyuan icon is
		// never changed here.
		if(position != 2){
			mImageView_faxun.setImageResource(R.drawable.btn_faxun_nor);
			mImageView_conglin.setImageResource(R.drawable.btn_conglin_nor);
			mImageView_xiuxing.setImageResource(R.drawable.btn_xiuxing_nor);
			mImageView_futian.setImageResource(R.drawable.btn_futian_nor);
		}
		switch (position) {
		case 0:
			mImageView_faxun.setImageResource(R.drawable.btn_faxun_pre);
			break;
		case 1:
			mImageView_conglin.setImageResource(R.drawable.btn_conglin_pre);
			break;
		case 3:
			mImageView_xiuxing.setImageResource(R.drawable.btn_xiuxing_pre);
			break;
		case 4:
			mImageView_futian.setImageResource(R.drawable.btn_futian_pre);
			break;
		default:
			break;
		}
	}

	private void initView() {
		top_head_container = (FrameLayout) findViewById(R.id.top_head_container);
		top_shousuo = (ImageView) findViewById(R.id.top_shousuo);
		iv_user_avatur = (ImageView) findViewById(R.id.iv_user_avatur);

		// Logged-out users go to LoginActivity; logged-in users toggle the drawer. The drawer is
		// null-checked because it is assigned after this listener is set.
		top_head_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(!IntentUtils.isUserLogin(MainActivity.this)){
                    Utils.startActivity(MainActivity.this, LoginActivity.class, null);
                } else{
                    if (side_drawer != null) {
                        if (side_drawer.isMenuShowing()) {
                            side_drawer.showContent();
                        } else
                            side_drawer.showMenu();
                    }
                }
			}
		});

		top_shousuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, SearchActivity.class));
			}
		});
		initBottomView();
	}

	/**
	 * All five tab containers share this activity as their click listener; onClick maps their ids
	 * to tab positions.
	 */
	private void initBottomView() {
		mImageView_faxun = (ImageView) findViewById(R.id.iv_faxun);
		mImageView_conglin = (ImageView) findViewById(R.id.iv_conglin);
		mImageView_qiyuan = (ImageView) findViewById(R.id.iv_more_qiyuan);
		mImageView_xiuxing = (ImageView) findViewById(R.id.iv_xiuxing);
		mImageView_futian = (ImageView) findViewById(R.id.iv_futian);

		mRelativeLayout_faxun = (RelativeLayout) findViewById(R.id.rl_faxun);
		mRelativeLayout_conglin = (RelativeLayout) findViewById(R.id.rl_conglin);
		mRelativeLayout_qiyuan = (RelativeLayout) findViewById(R.id.rl_more_qiyuan);
		mRelativeLayout_xiuxing = (RelativeLayout) findViewById(R.id.rl_xiuxing);
		mRelativeLayout_futian = (RelativeLayout) findViewById(R.id.rl_futian);

		mRelativeLayout_faxun.setOnClickListener(this);
		mRelativeLayout_conglin.setOnClickListener(this);
		mRelativeLayout_xiuxing.setOnClickListener(this);
		mRelativeLayout_futian.setOnClickListener(this);
		mRelativeLayout_qiyuan.setOnClickListener(this);

		// Marks tab 0 as pressed, to match the fragment that init shows first.
		mImageView_faxun.setImageResource(R.drawable.btn_faxun_pre);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Time in milliseconds of the last back press that showed the exit toast. It is 0 at start, so
	 * the first press always shows the toast.
	 */
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventHandle = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes an open drawer menu before it counts toward exit.
			if (side_drawer.isMenuShowing() || side_drawer.isSecondaryMenuShowing()) {
				side_drawer.showContent();
			}else {
				// Example: a toast press at 10000 ms and another at 11500 ms differ by 1500, which
				// is not over 2000, so the activity finishes. A second press at 12500 ms would
				// differ by 2500, so it only shows the toast again and resets the time.
				if (System.currentTimeMillis() - mExitTime > 2000) {
					Toast.makeText(this, "在按一次退出", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					finish();
				}
			}
			break;
		// The menu key is consumed and does nothing, since eventHandle stays true.
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			eventHandle = super.onKeyDown(keyCode, event);
			break;
		}
		return eventHandle;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_faxun:
			showFragement(0);
			break;
		case R.id.rl_conglin:
			showFragement(1);
			break;
		case R.id.rl_more_qiyuan:
			// Users for whom isUserFashi is true open SendKaiShiActivity for a result instead of
			// switching to tab 2; other users see the fragment.
			if (IntentUtils.isUserFashi(this)) {
				Utils.startActivityForResult(this, SendKaiShiActivity.class, null, REQ_SEND_KAISHI);
			} else {
				showFragement(2);
			}
			break;
		case R.id.rl_xiuxing:
			showFragement(3);
			break;
		case R.id.rl_futian:
			showFragement(4);
			break;
		}
	}

    /**
     * Non-static so it can reach the activity's views and settings; both actions refresh the
     * header avatar and the drawer's user info.
     */
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.obvovik.yfl.ui.personal.PersonalInformationActivity")) {
                ImageRound.getInstance(MainActivity.this).DisplayImage(basicSetting.getUserAvatur(), iv_user_avatur, MainActivity.this, 28);
                drawerView.showUserInfo();
            } else if (action.equals("com.obvovik.yfl.ui.base.login.LoginActivity")) {
                ImageRound.getInstance(MainActivity.this).DisplayImage(basicSetting.getUserAvatur(), iv_user_avatur, MainActivity.this, 28);
                drawerView.showUserInfo();
                // 去掉选中"求缘"
                if (IntentUtils.isUserFashi(MainActivity.this) && currentTabIndex == 2) {
                    // Such users can't reach tab 2 through onClick, so a tab 2 left open at login
                    // is replaced by tab 0.
                    showFragement(0);
                }
            }
        }
    }

    private UpdateReceiver updateReceiver;
    @Override
    public void onResume() {
        super.onResume();
        // Listens for the same two action strings that UpdateReceiver compares against.
        IntentFilter intentFilter = new IntentFilter("com.obvovik.yfl.ui.personal.PersonalInformationActivity");
        intentFilter.addAction("com.obvovik.yfl.ui.base.login.LoginActivity");
        // Registers only on the first resume, so repeated resumes never register it twice; it
        // stays registered through pauses until onDestroy.
        if (updateReceiver == null) {
            updateReceiver = new UpdateReceiver();
            registerReceiver(updateReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null-checked because the receiver exists only if onResume ran.
        if (updateReceiver != null)
            unregisterReceiver(updateReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 个人信息中，详细信息--->个人信息
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK returns are handled; other result codes change nothing.
            if (requestCode == REQ_SEND_KAISHI) {
            } else if (requestCode == REQ_PERSONNAL_INFO) {
                // After a return with REQ_PERSONNAL_INFO, the header shows the default round head
                // drawable and the drawer reloads the user info.
                iv_user_avatur.setImageResource(R.drawable.default_round_head);
                drawerView.showUserInfo();
            }
        }
    }
}
