/*
 * Base class for the app's fragments that ties view setup, a login broadcast and shared helpers to
 * the fragment lifecycle. onAttach stores the host activity, and onCreateView inflates the layout
 * from setLayoutId before calling the subclass hooks initView, setViewAction and initViewAfter in
 * that order. onResume can register a receiver for a login broadcast, which forwards each matching
 * broadcast to loginSuccessListener until onDestroy unregisters it. The rest are lazily created
 * network helpers, TAsyncTask launching, user data read from BasicSetting, XListView setup and
 * typed findViewById shortcuts over the root view, a Dialog or a given view.
 */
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

public abstract class BaseFragment extends Fragment implements OnCreateInit,
		AsyncTaskListener, View.OnClickListener {

	/**
	 * Null until onAttach runs; the BasicSetting getters, the receiver registration and the layout
	 * inflation all go through it, so none of them work before attach.
	 */
	protected Activity mContext = null;
	/**
	 * Root view inflated in onCreateView; every init* helper without a Dialog or View argument
	 * searches it, so those helpers are usable only from initView onward.
	 */
	public View mView;
	public NetAide netAide;
	public HttpUtils httpUtils;
	/**
	 * The receiver is registered in onResume only when this is true, so a subclass must set it
	 * before its first onResume.
	 */
	public boolean isRegisterLoginReciver = false;
	// 定义广播接收器
	LoginUpdateReceiver loginUpdateReceiver;
	/**
	 * Called from LoginUpdateReceiver on each login broadcast; a null value means broadcasts are
	 * received but ignored.
	 */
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
		Utils.setResources(mContext);
		// Created before the hooks run so initView and later hooks can use netAide;
		// getNetAideInstance keeps this the same object on later calls.
		netAide = getNetAideInstance();
		// attachToRoot is false because the fragment returns the view and the framework adds it to
		// container itself.
		mView = LayoutInflater.from(mContext).inflate(setLayoutId(), container,
				false);
		// mView is assigned before initView so the init* helpers can find views while the hooks
		// run.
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
		// The action here must match the string checked in LoginUpdateReceiver.onReceive, or
		// matching broadcasts would be dropped.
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
			// The filter already limits delivery to this action; the check guards the receiver if
			// it is ever registered with a wider filter.
			if (intent.getAction().equals("com.obvovik.yfl.ui.base.login.LoginActivity")) {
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
		// Lazily creates the helper once, so onCreateView and later callers share the same
		// instance.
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
		// Unlike netAide, this is not created in onCreateView; it exists only after the first call
		// here.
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
		// Each call builds a new task with this fragment as its AsyncTaskListener and tags it with
		// taskID, so several requests can run with different IDs.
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
		// Each user getter reads through BasicSetting using mContext, so it needs the fragment to
		// be attached.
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
		// Runs on every pause, so the soft keyboard is hidden whenever the fragment leaves the
		// foreground.
		Utils.hiddenInputForce(mContext);
	}

	/**
	 * The typed lookups come in three forms: searching a Dialog, the root mView, or a given View.
	 * Each returns null when the id is absent and throws ClassCastException when the view has
	 * another type.
	 */
	public Button initBtn(Dialog dlg, int resId) {
		return (Button) dlg.findViewById(resId);
	}

	public Button initBtn(int resId) {
		return (Button) mView.findViewById(resId);
	}

	public MyButton initMyBtn(int resId) {
		return (MyButton) mView.findViewById(resId);
	}

	public XListView initXlistView(int resId) {
		return (XListView) mView.findViewById(resId);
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
		// Example: setXlistView(list, true, true, true) enables pull refresh, pull load and auto
		// load, stamps the current time, then starts a refresh right away via autoRefresh.
		xListView.setPullRefreshEnable(pullRefreshEnable);
		xListView.setPullLoadEnable(pullLoadEnable);
		xListView.setAutoLoadEnable(autoLoadEnable);
		xListView.setRefreshTime(DateUtils.getTime());
		if (autoLoadEnable)
			xListView.autoRefresh();
	}

	/**
	 * 结束刷新和加载操作
	 * 
	 * @param mListView
	 */
	public void onLoad(XListView mListView) {
		// Stops both indicators and then turns pull-to-load off, so a caller with more pages must
		// call setPullLoadEnable(true) again after this.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setPullLoadEnable(false);
		mListView.setRefreshTime(DateUtils.getTime());
	}

	/**
	 * 初始化PullToRefreshView
	 * 
	 * @return
	 */
	public PullToRefreshView initPullToRefreshView(int resId) {
		// Searches mView, so it is valid only after onCreateView has inflated the layout.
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
		return (MyListView) mView.findViewById(resId);
	}

	/**
	 * 初始化MyGridView
	 * 
	 * @param resId
	 * @return
	 */
	public MyGridView initMyGridView(int resId) {
		return (MyGridView) mView.findViewById(resId);
	}

	/**
	 * Searches the given view, for example an inflated header or item view that is not part of
	 * mView.
	 */
	public MyGridView initMyGridView(View v, int resId) {
		return (MyGridView) v.findViewById(resId);
	}

	public Button initBtn(View v, int resId) {
		return (Button) v.findViewById(resId);
	}

	public ImageButton initImgBtn(Dialog dlg, int resId) {
		return (ImageButton) dlg.findViewById(resId);
	}

	public ImageButton initImgBtn(int resId) {
		return (ImageButton) mView.findViewById(resId);
	}

	public ImageButton initImgBtn(View v, int resId) {
		return (ImageButton) v.findViewById(resId);
	}

	public CheckBox initCb(Dialog dlg, int resId) {
		return (CheckBox) dlg.findViewById(resId);
	}

	public CheckBox initCb(int resId) {
		return (CheckBox) mView.findViewById(resId);
	}

	public CheckBox initCb(View v, int resId) {
		return (CheckBox) v.findViewById(resId);
	}

	public EditText initEt(Dialog dlg, int resId) {
		return (EditText) dlg.findViewById(resId);
	}

	public EditText initEt(int resId) {
		return (EditText) mView.findViewById(resId);
	}

	/**
	 * Same lookup as initEt(int), cast to the app's ClearEditText type.
	 */
	public ClearEditText initClearEditText(int resId){
		return (ClearEditText) mView.findViewById(resId);
	}

	public EditText initEt(View v, int resId) {
		return (EditText) v.findViewById(resId);
	}

	public FrameLayout initFrame(Dialog dlg, int resId) {
		return (FrameLayout) dlg.findViewById(resId);
	}

	public FrameLayout initFrame(int resId) {
		return (FrameLayout) mView.findViewById(resId);
	}

	public FrameLayout initFrame(View v, int resId) {
		return (FrameLayout) v.findViewById(resId);
	}

	public GridView initGv(Dialog dlg, int resId) {
		return (GridView) dlg.findViewById(resId);
	}

	public GridView initGv(int resId) {
		return (GridView) mView.findViewById(resId);
	}

	public GridView initGv(View v, int resId) {
		return (GridView) v.findViewById(resId);
	}

	public Gallery initGy(Dialog dlg, int resId) {
		return (Gallery) dlg.findViewById(resId);
	}

	public Gallery initGy(int resId) {
		return (Gallery) mView.findViewById(resId);
	}

	public Gallery initGy(View v, int resId) {
		return (Gallery) v.findViewById(resId);
	}

	/**
	 * Same lookups as the initImgBtn overloads under another name.
	 */
	public ImageButton initIb(Dialog dlg, int resId) {
		return (ImageButton) dlg.findViewById(resId);
	}

	public ImageButton initIb(int resId) {
		return (ImageButton) mView.findViewById(resId);
	}

	/**
	 * Only a root-view form exists for ViewPager; pages in a Dialog or another view need a direct
	 * findViewById.
	 */
	public ViewPager initVp(int resId) {
		return (ViewPager) mView.findViewById(resId);
	}

	public ImageButton initIb(View v, int resId) {
		return (ImageButton) v.findViewById(resId);
	}

	public ImageView initIv(Dialog dlg, int resId) {
		return (ImageView) dlg.findViewById(resId);
	}

	public ImageView initIv(int resId) {
		return (ImageView) mView.findViewById(resId);
	}

	public ImageView initIv(View v, int resId) {
		return (ImageView) v.findViewById(resId);
	}

	public LinearLayout initLinear(Dialog dlg, int resId) {
		return (LinearLayout) dlg.findViewById(resId);
	}

	public LinearLayout initLinear(int resId) {
		return (LinearLayout) mView.findViewById(resId);
	}

	public LinearLayout initLinear(View v, int resId) {
		return (LinearLayout) v.findViewById(resId);
	}

	public ListView initLv(Dialog dlg, int resId) {
		return (ListView) dlg.findViewById(resId);
	}

	public ListView initLv(int resId) {
		return (ListView) mView.findViewById(resId);
	}

	public ListView initLv(View v, int resId) {
		return (ListView) v.findViewById(resId);
	}

	public ProgressBar initPg(Dialog dlg, int resId) {
		return (ProgressBar) dlg.findViewById(resId);
	}

	public ProgressBar initPg(int resId) {
		return (ProgressBar) mView.findViewById(resId);
	}

	public ProgressBar initPg(View v, int resId) {
		return (ProgressBar) v.findViewById(resId);
	}

	public RadioButton initRb(Dialog dlg, int resId) {
		return (RadioButton) dlg.findViewById(resId);
	}

	public RadioButton initRb(int resId) {
		return (RadioButton) mView.findViewById(resId);
	}

	/**
	 * Same lookup as initRp(int); both names return the RadioGroup from mView.
	 */
	public RadioGroup initRg(int resId) {
		return (RadioGroup) mView.findViewById(resId);
	}

	public RadioButton initRb(View v, int resId) {
		return (RadioButton) v.findViewById(resId);
	}

	public RelativeLayout initRelative(Dialog dlg, int resId) {
		return (RelativeLayout) dlg.findViewById(resId);
	}

	public RelativeLayout initRelative(int resId) {
		return (RelativeLayout) mView.findViewById(resId);
	}

	public RelativeLayout initRelative(View v, int resId) {
		return (RelativeLayout) v.findViewById(resId);
	}

	public RadioGroup initRp(Dialog dlg, int resId) {
		return (RadioGroup) dlg.findViewById(resId);
	}

	public RadioGroup initRp(int resId) {
		return (RadioGroup) mView.findViewById(resId);
	}

	public RadioGroup initRp(View v, int resId) {
		return (RadioGroup) v.findViewById(resId);
	}

	public SeekBar initSb(Dialog dlg, int resId) {
		return (SeekBar) dlg.findViewById(resId);
	}

	public SeekBar initSb(int resId) {
		return (SeekBar) mView.findViewById(resId);
	}

	public SeekBar initSb(View v, int resId) {
		return (SeekBar) v.findViewById(resId);
	}

	public Spinner initSp(Dialog dlg, int resId) {
		return (Spinner) dlg.findViewById(resId);
	}

	public Spinner initSp(int resId) {
		return (Spinner) mView.findViewById(resId);
	}

	public Spinner initSp(View v, int resId) {
		return (Spinner) v.findViewById(resId);
	}

	public ToggleButton initTb(Dialog dlg, int resId) {
		return (ToggleButton) dlg.findViewById(resId);
	}

	public ToggleButton initTb(int resId) {
		return (ToggleButton) mView.findViewById(resId);
	}

	public ToggleButton initTb(View v, int resId) {
		return (ToggleButton) v.findViewById(resId);
	}

	/**
	 * The TextView lookups follow the same Dialog, root and View pattern as the other widgets.
	 */
	public TextView initTv(Dialog dlg, int resId) {
		return (TextView) dlg.findViewById(resId);
	}

	public TextView initTv(int resId) {
		return (TextView) mView.findViewById(resId);
	}

	public TextView initTv(View v, int resId) {
		return (TextView) v.findViewById(resId);
	}

	/**
	 * 加载布局文件
	 * 
	 * @param resId
	 * @return 实例化的View对象
	 */
	public View initView(Context context, int resId) {
		// Inflates with no parent, so the returned view is not attached anywhere and the layout_
		// attributes of its root are not applied until a parent adds it.
		return LayoutInflater.from(context).inflate(resId, null);
	}

}
