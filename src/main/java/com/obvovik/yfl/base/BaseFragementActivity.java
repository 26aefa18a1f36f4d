/*
 * Base for fragment activities that fixes the creation sequence and offers typed view lookups.
 * onCreate stores the instance as mContext, obtains a NetAide, registers itself in a static list
 * shared by every subclass instance, sets the subclass's layout, and then calls the subclass hooks
 * initView, setViewAction and initViewAfter in that order. doHandlerTask starts a TAsyncTask bound
 * to this activity, which also acts as the task's listener. The many init helpers call
 * findViewById on the activity, a Dialog or a View and cast the result to the expected widget
 * type.
 */
package com.obvovik.yfl.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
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

import com.obvovik.yfl.config.BasicSetting;
import com.obvovik.yfl.http.TAsyncTask;
import com.obvovik.yfl.interfaces.AsyncTaskListener;
import com.obvovik.yfl.interfaces.OnCreateInit;
import com.obvovik.yfl.utils.DateUtils;
import com.obvovik.yfl.utils.NetAide;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.MyButton;
import com.obvovik.yfl.widet.common.listview.MyListView;
import com.obvovik.yfl.widet.common.listview.PullToRefreshView;
import com.obvovik.yfl.widet.common.listview.XListView;

import java.util.ArrayList;

/**
 * fragment Activity 初始化控件的基类
 */
public abstract class BaseFragementActivity extends FragmentActivity implements
		OnCreateInit, AsyncTaskListener, View.OnClickListener {
	/**
	 * Public and assigned in onCreate through getNetAideInstance, so it is null only before
	 * onCreate unless something sets it first.
	 */
	public NetAide netAide;
	/**
	 * Static, so one list is shared by every instance of every subclass; clearActivity finishes
	 * whatever it holds.
	 */
	public static ArrayList<BaseFragementActivity> activityHolder = new ArrayList<BaseFragementActivity>();
	/**
	 * Stays null until onCreate runs, so doHandlerTask and onPause depend on onCreate having run
	 * first.
	 */
	protected BaseFragementActivity mContext = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the hooks below run, because any of them may call doHandlerTask, which builds
		// its task from mContext.
		mContext= this;
		netAide = getNetAideInstance();
		// Every instance adds itself here on creation and removes itself on destroy, so the static
		// list holds every live activity of this type until clearActivity() empties it.
		activityHolder.add(this);
		// The layout must be set before initView, because each Activity-rooted lookup helper
		// returns null until a content view exists.
		setContentView(setLayoutId());
		// Each hook runs exactly once per creation, after the layout is in place, and always in
		// this order.
		initView();
		setViewAction();
		initViewAfter();
	}
	
	/**
	 * Lazy creation: the first call makes a NetAide, and later calls return the same one; a value
	 * assigned before onCreate is kept.
	 */
	public NetAide getNetAideInstance(){
		if(netAide==null)
			netAide = new NetAide();
		return netAide;
	}
	/**
	 * 获取用户名
	 * 
	 * @return
	 */
	public String getUsername() {
		// Nothing is cached here, so each of these getters asks BasicSetting again on every call.
		return BasicSetting.getInstance(this).getUsername();
	}

	/**
	 * 获取昵称
	 * 
	 * @return
	 */
	public String getNickname() {
		return BasicSetting.getInstance(this).getNickname();
	}

	/**
	 * 获取用户头像
	 * 
	 * @return
	 */
	public String getUserAvatur() {
		return BasicSetting.getInstance(this).getUserAvatur();
	}

	/**
	 * 获取用户token
	 * 
	 * @return
	 */
	public String getUsertoken() {
		return BasicSetting.getInstance(this).getUsertoken();
	}

	/**
	 * 获取用户accountId
	 * 
	 * @return
	 */
	public int getAccountid() {
		return BasicSetting.getInstance(this).getAccountid();
	}

	/**
	 * 执行异步任务
	 * 
	 * @param taskID
	 *            任务id
	 */
	public void doHandlerTask(int taskID) {
		// A new task is made on each call, so two calls with the same taskID start two separate
		// tasks.
		TAsyncTask task = new TAsyncTask(mContext);
		// The ID is set before execute so it is already in place when the task runs.
		task.setTaskID(taskID);
		task.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard whenever the activity leaves the foreground, so an open keyboard
		// does not stay on screen over the next one.
		Utils.hiddenInputForce(mContext);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the superclass call; after clearActivity has emptied the list, this
		// removal finds nothing and does nothing.
		activityHolder.remove(this);
		super.onDestroy();
	}
	

	/**
	 * 清空activity集合内所有activity
	 */
	public void clearActivity() {
		// The list includes the calling activity, so it finishes as well. finish only schedules
		// destruction, so onDestroy's remove runs later against the already cleared list.
		for (Activity a : activityHolder) {
			if(a!=null)
				a.finish();
		}
		// Emptying here, rather than relying on each onDestroy, leaves the list empty as soon as
		// this method returns.
		activityHolder.clear();
	}
	
	/**
	 * 初始化XListView
	 */
	public XListView initXlistView(int id){
		// A cast of a missing view yields null; an id bound to a different widget type throws
		// ClassCastException. Every lookup helper below shares both behaviours.
		return (XListView)findViewById(id);
	}
	
	/**
	 * 设置XListView属性
	 * @param xListView xlistview
	 * @param pullRefresh 是否可下拉刷新
	 * @param pullLoad 是否可上拉刷新
	 * @param autoLoad 是否自动刷新
	 */
	public void setXlistView(XListView xListView , boolean pullRefresh , boolean pullLoad ,boolean autoLoad){
		// The three flags are applied before the timestamp so the header shows the current time
		// even when no refresh follows.
		xListView.setPullRefreshEnable(pullRefresh);
		xListView.setPullLoadEnable(pullLoad);
		xListView.setAutoLoadEnable(autoLoad);
		xListView.setRefreshTime(DateUtils.getTime());
		// Only autoLoad triggers an immediate refresh; with it false, the list waits for the
		// user's pull.
		if(autoLoad)
			xListView.autoRefresh();
	}
	
	/**
	 * 结束XListView的刷新和加载
	 */
	public void onLoad(XListView mListView) {
		// Stops both indicators together, so it fits the end of a refresh and the end of a
		// load-more alike.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// Pull-to-load is switched off every time, so a caller with more pages must enable it
		// again after calling this.
		mListView.setPullLoadEnable(false);
		// Records the finish time shown in the refresh header.
		mListView.setRefreshTime(DateUtils.getTime());
	}
	
	/**
	 * 初始化PullToRefreshView
	 */
	public PullToRefreshView initPullToRefreshView(int id){
		return (PullToRefreshView)findViewById(id);
	}
	
	
	/**
	 * 初始化MyListView
	 */
	public MyListView initMyListView(int id){
		return (MyListView)findViewById(id);
	}

	/**
	 * dlg打开 Button
	 */
	public Button initBtn(Dialog dlg, int id) {
		// Dialog lookups search only the dialog's own window, so the dialog's content must already
		// be set.
		return (Button)dlg.findViewById(id);
	}

	/**
	 * Activity打开 Button
	 */
	public Button initBtn(int id) {
		return (Button)findViewById(id);
	}
	
	/**
	 * Activity打开 MyButton
	 */
	public MyButton initMyBtn(int id) {
		return (MyButton)findViewById(id);
	}

	/**
	 * View打开 Button
	 */
	public Button initBtn(View v, int id) {
		// View lookups search only within v and its children; unlike initIb below, a null v is not
		// replaced by the activity.
		return (Button)v.findViewById(id);
	}
	
	/**
	 * Dialog打开 ImageButton
	 */
	public ImageButton initImgBtn(Dialog dlg, int id){
		return (ImageButton)dlg.findViewById(id);
	}
	
	/**
	 * Activity打开 ImageButton
	 */
	public ImageButton initImgBtn(int id){
		return (ImageButton)findViewById(id);
	}
	
	/**
	 * View打开 ImageButton
	 */
	public ImageButton initImgBtn(View v, int id){
		return (ImageButton)v.findViewById(id);
	}
	
	/**
	 * Dialog打开 CheckBox
	 */
	public CheckBox initCb(Dialog dlg,int id){
		return (CheckBox)dlg.findViewById(id);
	}
	
	/**
	 * Activity打开 CheckBox
	 */
	public CheckBox initCb(int id){
		return (CheckBox)findViewById(id);
	}
	
	/**
	 * View打开 CheckBox
	 */
	public CheckBox initCb(View v,int id){
		return (CheckBox)v.findViewById(id);
	}
	
	/**
	 * Dialog打开 EditText
	 */
	public EditText initEt(Dialog dlg,int id){
		return (EditText)dlg.findViewById(id);
	}
	
	/**
	 * Activity打开 EditText
	 */
	public EditText initEt(int id){
		return (EditText)findViewById(id);
	}
	
	/**
	 * View打开 EditText
	 */
	public EditText initEt(View v,int id){
		return (EditText)v.findViewById(id);
	}
	
	/**
	 * Dialog打开 FrameLayout
	 */
	public FrameLayout initFrame(Dialog dlg,int id){
		return (FrameLayout)dlg.findViewById(id);
	}
	
	/**
	 * Activity打开 FrameLayout
	 */
	public FrameLayout initFrame(int id){
		return (FrameLayout)findViewById(id);
	}
	
	/**
	 * View打开 FrameLayout
	 */
	public FrameLayout initFrame(View v,int id){
		return (FrameLayout)v.findViewById(id);
	}
	
	/**
	 * Dialog打开 GridView
	 */
	public GridView initGv(Dialog dlg,int id){
		return (GridView)dlg.findViewById(id);
	}
	
	/**
	 * Activity打开 GridView
	 */
	public GridView initGv(int id){
		return (GridView)findViewById(id);
	}
	
	/**
	 * View打开 GridView
	 */
	public GridView initGv(View v,int id){
		return (GridView)v.findViewById(id);
	}
	
	/**
	 * Dialog打开 Gallery
	 */
	public Gallery initGy(Dialog dlg,int id){
		return (Gallery)dlg.findViewById(id);
	}
	
	/**
	 * Activity打开 Gallery
	 */
	public Gallery initGy(int id){
		return (Gallery)findViewById(id);
	}
	
	/**
	 * View打开 Gallery
	 */
	public Gallery initGy(View v,int id){
		return (Gallery)v.findViewById(id);
	}
	
	/**
	 * Dialog打开 ImageButton
	 */
	public ImageButton initIb(Dialog dlg , int id){
		// Performs the same lookup as initImgBtn(Dialog, int).
		return (ImageButton)dlg.findViewById(id);
	}
	
	/**
	 * Activity打开 ImageButton
	 */
	public ImageButton initIb(int id){
		return (ImageButton)findViewById(id);
	}
	
	/**
	 * Activity打开 ViewPager
	 */
	public ViewPager initVp(int id){
		return (ViewPager)findViewById(id);
	}
	
	/**
	 * View打开 ImageButton
	 */
	public ImageButton initIb(View v , int id){
		// When v is null, the lookup falls back to the activity's own layout instead of calling a
		// method on null.
		return (ImageButton)(v != null ? v.findViewById(id) : findViewById(id));
	}
	
	/**
	 * Dialog打开 ImageView
	 */
	public ImageView initIv(Dialog dlg,int id){
		return (ImageView)dlg.findViewById(id);
	}
	
	/**
	 * Activity打开 ImageView
	 */
	public ImageView initIv(int id){
		return (ImageView)findViewById(id);
	}
	
	/**
	 * View打开 ImageView
	 */
	public ImageView initIv(View v,int id){
		return (ImageView)v.findViewById(id);
	}
	
	/**
	 * Dialog打开 linearlayout
	 */
	public LinearLayout initLinear(Dialog dlg,int id){
		return (LinearLayout)dlg.findViewById(id);
	}
	
	/**
	 * Activity打开 linearlayout
	 */
	public LinearLayout initLinear(int id){
		return (LinearLayout)findViewById(id);
	}
	
	/**
	 * View打开 linearlayout
	 */
	public LinearLayout initLinear(View v,int id){
		return (LinearLayout)v.findViewById(id);
	}
	
	/**
	 * Dialog打开 ListView
	 */
	public ListView initLv(Dialog dlg , int id){
		return (ListView)dlg.findViewById(id);
	}
	
	/**
	 * Activity打开 ListView
	 */
	public ListView initLv(int id){
		return (ListView)findViewById(id);
	}
	
	/**
	 * View打开 ListView
	 */
	public ListView initLv( View v ,int id){
		return (ListView)v.findViewById(id);
	}
	
	/**
	 * Dialog打开 ProgressBar
	 */
	public ProgressBar initPg(Dialog dlg , int id){
		return (ProgressBar)dlg.findViewById(id);
	}
	
	/**
	 * Activity打开 ProgressBar
	 */
	public ProgressBar initPg(int id){
		return (ProgressBar)findViewById(id);
	}
	
	/**
	 * View打开 ProgressBar
	 */
	public ProgressBar initPg( View v ,int id){
		return (ProgressBar)v.findViewById(id);
	}
	
	/**
	 * Dialog打开 RadioButton
	 */
	public RadioButton initRb(Dialog dlg,int id){
		return (RadioButton)dlg.findViewById(id);
	}
	
	/**
	 * Activity打开 RadioButton
	 */
	public RadioButton initRb(int id){
		return (RadioButton)findViewById(id);
	}
	
	/**
	 * Activity打开 RadioGroup
	 */
	public RadioGroup initRg(int id){
		// Performs the same lookup as initRp(int).
		return (RadioGroup)findViewById(id);
	}
	
	/**
	 * View打开 RadioButton
	 */
	public RadioButton initRb( View v,int id){
		return (RadioButton)v.findViewById(id);
	}
	
	/**
	 * Dialog打开 RelativeLayout
	 */
	public RelativeLayout initRelative(Dialog dlg , int id){
		return (RelativeLayout)dlg.findViewById(id);
	}
	
	/**
	 * Activity打开 RelativeLayout
	 */
	public RelativeLayout initRelative(int id){
		return (RelativeLayout)findViewById(id);
	}
	
	/**
	 * View打开 RelativeLayout
	 */
	public RelativeLayout initRelative(View v , int id){
		return (RelativeLayout)v.findViewById(id);
	}
	
	/**
	 * Dialog打开 RadioGroup
	 */
	public RadioGroup initRp(Dialog dlg , int id){
		return (RadioGroup)dlg.findViewById(id);
	}
	
	/**
	 * Activity打开 RadioGroup
	 */
	public RadioGroup initRp(int id){
		return (RadioGroup)findViewById(id);
	}
	
	/**
	 * View打开 RadioGroup
	 */
	public RadioGroup initRp(View v ,int id){
		return (RadioGroup)v.findViewById(id);
	}
	
	/**
	 * dialog打开 SeekBar
	 */
	public SeekBar initSb(Dialog dlg,int id){
		return (SeekBar)dlg.findViewById(id);
	}
	
	/**
	 * activity打开 SeekBar
	 */
	public SeekBar initSb(int id){
		return (SeekBar)findViewById(id);
	}
	
	/**
	 * View打开 SeekBar
	 */
	public SeekBar initSb(View v ,int id){
		return (SeekBar)v.findViewById(id);
	}
	
	/**
	 * Dialog打开 Spinner
	 */
	public Spinner initSp(Dialog dlg , int id){
		return (Spinner)dlg.findViewById(id);
	}
	
	/**
	 * Activity打开 Spinner
	 */
	public Spinner initSp(int id){
		return (Spinner)findViewById(id);
	}
	
	/**
	 * View打开 Spinner
	 */
	public Spinner initSp(View v , int id){
		return (Spinner)v.findViewById(id);
	}
	
	/**
	 * Dialog打开 ToggleButton
	 */
	public ToggleButton initTb(Dialog dlg,int id){
		return (ToggleButton)dlg.findViewById(id);
	}
	
	/**
	 * Activity打开 ToggleButton
	 */
	public ToggleButton initTb(int id){
		return (ToggleButton)findViewById(id);
	}
	
	/**
	 * View打开 ToggleButton
	 */
	public ToggleButton initTb(View v,int id){
		return (ToggleButton)v.findViewById(id);
	}
	
	/**
	 * Dialog打开 TextView
	 */
	public TextView initTv(Dialog dlg,int id){
		return (TextView)dlg.findViewById(id);
	}
	
	/**
	 * Activity打开 TextView
	 */
	public TextView initTv(int id){
		return (TextView)findViewById(id);
	}
	
	/**
	 * View打开 TextView
	 */
	public TextView initTv(View v,int id){
		return (TextView)v.findViewById(id);
	}
	
	/**
	 * 初始化VIew--页面
	 */
	public View initView(Context context, int id){
		// With a null root, the layout's top-level layout_ attributes are not applied. The
		// returned view is not attached to anything, so the caller must add it to a parent or set
		// it as content.
		return LayoutInflater.from(context).inflate(id, null);
	}

}
