package com.obvovik.yfl.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.HttpUtils;
import com.obvovik.yfl.common.ClearEditText;
import com.obvovik.yfl.config.BasicSetting;
import com.obvovik.yfl.http.TAsyncTask;
import com.obvovik.yfl.interfaces.AsyncTaskListener;
import com.obvovik.yfl.interfaces.OnCreateInit;
import com.obvovik.yfl.utils.DateUtils;
import com.obvovik.yfl.utils.NetAide;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.MyButton;
import com.obvovik.yfl.widet.MyGridView;
import com.obvovik.yfl.widet.common.listview.MyListView;
import com.obvovik.yfl.widet.common.listview.PullToRefreshView;
import com.obvovik.yfl.widet.common.listview.XListView;

/**
 * Base for this app's fragments. Subclasses give the layout id and init hooks, which onCreateView
 * runs in a fixed order, and they get lazy network helpers, stored user info, an optional login
 * broadcast hook and typed view finders.
 */
public abstract class BaseFragment extends Fragment implements OnCreateInit,
		AsyncTaskListener, View.OnClickListener {

	/**
	 * Set in onAttach and null before it. Inflation, receiver registration and the BasicSetting
	 * lookups all use it, so none of them work before attach.
	 */
	protected Activity mContext = null;
	/**
	 * Set in onCreateView. The finders that take only a resId search inside it, so calling them
	 * before the layout is inflated throws a NullPointerException.
	 */
	public View mView;
	public NetAide netAide;
	public HttpUtils httpUtils;
	/**
	 * A subclass must set this to true before onResume runs, or the login receiver is never
	 * registered.
	 */
	public boolean isRegisterLoginReciver = false;
	// 定义广播接收器
	LoginUpdateReceiver loginUpdateReceiver;
	public LoginSuccessListener loginSuccessListener;

	public interface LoginSuccessListener {
		public void loginSuccess();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Resources are set before inflating so the layout and the init hooks can use them.
		Utils.setResources(mContext);
		// Created before initView so subclass hooks can use netAide. Since it is lazy, a recreated
		// view reuses the same instance.
		netAide = getNetAideInstance();
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mView = LayoutInflater.from(mContext).inflate(setLayoutId(), container,
				false);
		// Order matters: views are found in initView, then wired in setViewAction, then
		// initViewAfter runs once both are done.
		initView();
		setViewAction();
		initViewAfter();
		return mView;
	}

	/*
	 * 注册广播
	 */
	@Override
	public void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter(
				"com.obvovik.yfl.ui.base.login.LoginActivity");
		// 注册广播接收器（只注册一次）
		if (isRegisterLoginReciver && loginUpdateReceiver == null) {
			loginUpdateReceiver = new LoginUpdateReceiver();
			mContext.registerReceiver(loginUpdateReceiver, intentFilter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消广播的注册
		if (loginUpdateReceiver != null)
			mContext.unregisterReceiver(loginUpdateReceiver);
	}

	// 设置登录成功回调
	public final void setLoginSuccessListener(
			LoginSuccessListener loginSuccessListener) {
		this.loginSuccessListener = loginSuccessListener;
	}

	/**
	 * 自定义广播接收器
	 * 
	 */
	public class LoginUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action checked here is the same one the filter in onResume uses.
			if (intent.getAction().equals("com.obvovik.yfl.ui.base.login.LoginActivity")) {
				// The listener is optional, so a broadcast that arrives with no listener set is
				// ignored.
				if (loginSuccessListener != null) {
					loginSuccessListener.loginSuccess();
				}
			}
		}
	}

	/**
	 * 获取网络连接对象，为空时创建
	 * 
	 * @return
	 */
	public NetAide getNetAideInstance() {
		if (netAide == null) {
			netAide = new NetAide();
		}
		return netAide;
	}

	/**
	 * 获取数据网络请求框架对象，为空时创建
	 * 
	 * @return
	 */
	public HttpUtils gethttpUtilsInstance() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		return httpUtils;
	}

	/**
	 * 启动AsyncTask异步任务
	 * 
	 * @param taskID
	 */
	public void doHandlerTask(int taskID) {
		// A new task is made on every call because an AsyncTask instance can be executed only
		// once. This fragment is passed in as its listener, and the id is set before execute().
		TAsyncTask task = new TAsyncTask(this);
		task.setTaskID(taskID);
		task.execute();
	}

	/**
	 * 获取用户名
	 * 
	 * @return
	 */
	public String getUsername() {
		// Stored user values come from BasicSetting for the attached activity, so these getters
		// need mContext to be set.
		return BasicSetting.getInstance(mContext).getUsername();
	}

	/**
	 * 获取用户昵称
	 * 
	 * @return
	 */
	public String getNickname() {
		return BasicSetting.getInstance(mContext).getNickname();
	}

	/**
	 * 获取用户Avatur
	 * 
	 * @return
	 */
	public String getUserAvatur() {
		return BasicSetting.getInstance(mContext).getUserAvatur();
	}

	/**
	 * 获取用户 token
	 * 
	 * @return
	 */
	public String getUsertoken() {
		return BasicSetting.getInstance(mContext).getUsertoken();
	}

	/**
	 * 获取用户id
	 * 
	 * @return
	 */
	public int getAccountid() {
		return BasicSetting.getInstance(mContext).getAccountid();
	}

	/**
	 * 强制隐藏输入法键盘
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Hides the soft keyboard every time the fragment pauses, so it does not stay open after
		// leaving the screen.
		Utils.hiddenInputForce(mContext);
	}

	/**
	 * The view finders below come in three forms: search a Dialog, search mView, or search a given
	 * View. Each cast is unchecked. An absent id returns null, and a view of another type throws
	 * ClassCastException.
	 */
	public Button initBtn(Dialog dlg, int resId) {
		Button btn = (Button) dlg.findViewById(resId);
		return btn;
	}

	public Button initBtn(int resId) {
		Button btn = (Button) mView.findViewById(resId);
		return btn;
	}

	public MyButton initMyBtn(int resId) {
		MyButton btn = (MyButton) mView.findViewById(resId);
		return btn;
	}

	public XListView initXlistView(int resId) {
		XListView xListView = (XListView) mView.findViewById(resId);
		return xListView;
	}

	/**
	 * 设置xlistview的刷新和加载属性
	 * 
	 * @param xListView
	 * @param pullRefreshEnable
	 * @param pullLoadEnable
	 * @param autoLoadEnable
	 */
	public void setXlistView(XListView xListView, boolean pullRefreshEnable,
			boolean pullLoadEnable, boolean autoLoadEnable) {
		xListView.setPullRefreshEnable(pullRefreshEnable);
		xListView.setPullLoadEnable(pullLoadEnable);
		xListView.setAutoLoadEnable(autoLoadEnable);
		// The refresh label starts with the current time when the list is set up.
		xListView.setRefreshTime(DateUtils.getTime());
		// An immediate refresh starts only when auto-load is on.
		if (autoLoadEnable)
			xListView.autoRefresh();
	}

	/**
	 * 结束刷新和加载操作
	 * 
	 * @param mListView
	 */
	public void onLoad(XListView mListView) {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// Load-more is always turned off after loading ends, so a caller with more pages must turn
		// it back on.
		mListView.setPullLoadEnable(false);
		mListView.setRefreshTime(DateUtils.getTime());
	}

	/**
	 * 初始化PullToRefreshView
	 * 
	 * @return
	 */
	public PullToRefreshView initPullToRefreshView(int resId) {
		PullToRefreshView pullToRefreshView = (PullToRefreshView) mView
				.findViewById(resId);
		return pullToRefreshView;
	}

	/**
	 * 初始化myListView
	 * 
	 * @param resId
	 * @return
	 */
	public MyListView initMyListView(int resId) {
		MyListView myListView = (MyListView) mView.findViewById(resId);
		return myListView;
	}

	/**
	 * 初始化MyGridView
	 * 
	 * @param resId
	 * @return
	 */
	public MyGridView initMyGridView(int resId) {
		MyGridView myGridView = (MyGridView) mView.findViewById(resId);
		return myGridView;
	}

	public MyGridView initMyGridView(View v, int resId) {
		MyGridView myGridView = (MyGridView) v.findViewById(resId);
		return myGridView;
	}

	public Button initBtn(View v, int resId) {
		Button btn = (Button) v.findViewById(resId);
		return btn;
	}

	public ImageButton initImgBtn(Dialog dlg, int resId) {
		ImageButton btn = (ImageButton) dlg.findViewById(resId);
		return btn;
	}

	public ImageButton initImgBtn(int resId) {
		ImageButton btn = (ImageButton) mView.findViewById(resId);
		return btn;
	}

	public ImageButton initImgBtn(View v, int resId) {
		ImageButton btn = (ImageButton) v.findViewById(resId);
		return btn;
	}

	public CheckBox initCb(Dialog dlg, int resId) {
		CheckBox cb = (CheckBox) dlg.findViewById(resId);
		return cb;
	}

	public CheckBox initCb(int resId) {
		CheckBox cb = (CheckBox) mView.findViewById(resId);
		return cb;
	}

	public CheckBox initCb(View v, int resId) {
		CheckBox cb = (CheckBox) v.findViewById(resId);
		return cb;
	}

	public EditText initEt(Dialog dlg, int resId) {
		EditText et = (EditText) dlg.findViewById(resId);
		return et;
	}

	public EditText initEt(int resId) {
		EditText et = (EditText) mView.findViewById(resId);
		return et;
	}

	public ClearEditText initClearEditText(int resId){
		ClearEditText et = (ClearEditText) mView.findViewById(resId);
		return et;
	}

	public EditText initEt(View v, int resId) {
		EditText et = (EditText) v.findViewById(resId);
		return et;
	}

	public FrameLayout initFrame(Dialog dlg, int resId) {
		FrameLayout frame = (FrameLayout) dlg.findViewById(resId);
		return frame;
	}

	public FrameLayout initFrame(int resId) {
		FrameLayout frame = (FrameLayout) mView.findViewById(resId);
		return frame;
	}

	public FrameLayout initFrame(View v, int resId) {
		FrameLayout frame = (FrameLayout) v.findViewById(resId);
		return frame;
	}

	public GridView initGv(Dialog dlg, int resId) {
		GridView gv = (GridView) dlg.findViewById(resId);
		return gv;
	}

	public GridView initGv(int resId) {
		GridView gv = (GridView) mView.findViewById(resId);
		return gv;
	}

	public GridView initGv(View v, int resId) {
		GridView gv = (GridView) v.findViewById(resId);
		return gv;
	}

	public Gallery initGy(Dialog dlg, int resId) {
		Gallery gy = (Gallery) dlg.findViewById(resId);
		return gy;
	}

	public Gallery initGy(int resId) {
		Gallery gy = (Gallery) mView.findViewById(resId);
		return gy;
	}

	public Gallery initGy(View v, int resId) {
		Gallery gy = (Gallery) v.findViewById(resId);
		return gy;
	}

	public ImageButton initIb(Dialog dlg, int resId) {
		ImageButton ib = (ImageButton) dlg.findViewById(resId);
		return ib;
	}

	public ImageButton initIb(int resId) {
		ImageButton ib = (ImageButton) mView.findViewById(resId);
		return ib;
	}

	public ViewPager initVp(int resId) {
		ViewPager ib = (ViewPager) mView.findViewById(resId);
		return ib;
	}

	public ImageButton initIb(View v, int resId) {
		ImageButton ib = (ImageButton) v.findViewById(resId);
		return ib;
	}

	public ImageView initIv(Dialog dlg, int resId) {
		ImageView iv = (ImageView) dlg.findViewById(resId);
		return iv;
	}

	public ImageView initIv(int resId) {
		ImageView iv = (ImageView) mView.findViewById(resId);
		return iv;
	}

	public ImageView initIv(View v, int resId) {
		ImageView iv = (ImageView) v.findViewById(resId);
		return iv;
	}

	public LinearLayout initLinear(Dialog dlg, int resId) {
		LinearLayout linear = (LinearLayout) dlg.findViewById(resId);
		return linear;
	}

	public LinearLayout initLinear(int resId) {
		LinearLayout linear = (LinearLayout) mView.findViewById(resId);
		return linear;
	}

	public LinearLayout initLinear(View v, int resId) {
		LinearLayout linear = (LinearLayout) v.findViewById(resId);
		return linear;
	}

	public ListView initLv(Dialog dlg, int resId) {
		ListView lv = (ListView) dlg.findViewById(resId);
		return lv;
	}

	public ListView initLv(int resId) {
		ListView lv = (ListView) mView.findViewById(resId);
		return lv;
	}

	public ListView initLv(View v, int resId) {
		ListView lv = (ListView) v.findViewById(resId);
		return lv;
	}

	public ProgressBar initPg(Dialog dlg, int resId) {
		ProgressBar pg = (ProgressBar) dlg.findViewById(resId);
		return pg;
	}

	public ProgressBar initPg(int resId) {
		ProgressBar pg = (ProgressBar) mView.findViewById(resId);
		return pg;
	}

	public ProgressBar initPg(View v, int resId) {
		ProgressBar pg = (ProgressBar) v.findViewById(resId);
		return pg;
	}

	public RadioButton initRb(Dialog dlg, int resId) {
		RadioButton rb = (RadioButton) dlg.findViewById(resId);
		return rb;
	}

	public RadioButton initRb(int resId) {
		RadioButton rb = (RadioButton) mView.findViewById(resId);
		return rb;
	}

	public RadioGroup initRg(int resId) {
		RadioGroup rg = (RadioGroup) mView.findViewById(resId);
		return rg;
	}

	public RadioButton initRb(View v, int resId) {
		RadioButton rb = (RadioButton) v.findViewById(resId);
		return rb;
	}

	public RelativeLayout initRelative(Dialog dlg, int resId) {
		RelativeLayout relative = (RelativeLayout) dlg.findViewById(resId);
		return relative;
	}

	public RelativeLayout initRelative(int resId) {
		RelativeLayout relative = (RelativeLayout) mView.findViewById(resId);
		return relative;
	}

	public RelativeLayout initRelative(View v, int resId) {
		RelativeLayout relative = (RelativeLayout) v.findViewById(resId);
		return relative;
	}

	public RadioGroup initRp(Dialog dlg, int resId) {
		RadioGroup rp = (RadioGroup) dlg.findViewById(resId);
		return rp;
	}

	public RadioGroup initRp(int resId) {
		RadioGroup rp = (RadioGroup) mView.findViewById(resId);
		return rp;
	}

	public RadioGroup initRp(View v, int resId) {
		RadioGroup rp = (RadioGroup) v.findViewById(resId);
		return rp;
	}

	public SeekBar initSb(Dialog dlg, int resId) {
		SeekBar sb = (SeekBar) dlg.findViewById(resId);
		return sb;
	}

	public SeekBar initSb(int resId) {
		SeekBar sb = (SeekBar) mView.findViewById(resId);
		return sb;
	}

	public SeekBar initSb(View v, int resId) {
		SeekBar sb = (SeekBar) v.findViewById(resId);
		return sb;
	}

	public Spinner initSp(Dialog dlg, int resId) {
		Spinner sp = (Spinner) dlg.findViewById(resId);
		return sp;
	}

	public Spinner initSp(int resId) {
		Spinner sp = (Spinner) mView.findViewById(resId);
		return sp;
	}

	public Spinner initSp(View v, int resId) {
		Spinner sp = (Spinner) v.findViewById(resId);
		return sp;
	}

	public ToggleButton initTb(Dialog dlg, int resId) {
		ToggleButton tb = (ToggleButton) dlg.findViewById(resId);
		return tb;
	}

	public ToggleButton initTb(int resId) {
		ToggleButton tb = (ToggleButton) mView.findViewById(resId);
		return tb;
	}

	public ToggleButton initTb(View v, int resId) {
		ToggleButton tb = (ToggleButton) v.findViewById(resId);
		return tb;
	}

	public TextView initTv(Dialog dlg, int resId) {
		TextView tv = (TextView) dlg.findViewById(resId);
		return tv;
	}

	public TextView initTv(int resId) {
		TextView tv = (TextView) mView.findViewById(resId);
		return tv;
	}

	public TextView initTv(View v, int resId) {
		TextView tv = (TextView) v.findViewById(resId);
		return tv;
	}

	/**
	 * 加载布局文件
	 * 
	 * @param resId
	 * @return 实例化的View对象
	 */
	public View initView(Context context, int resId) {
		// Inflated with a null parent, so the root element's layout params in the XML are ignored
		// and the view is returned unattached.
		View view = LayoutInflater.from(context).inflate(resId, null);
		return view;
	}

}
