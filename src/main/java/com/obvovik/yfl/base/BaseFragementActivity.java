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
	public NetAide netAide;
	public static ArrayList<BaseFragementActivity> activityHolder = new ArrayList<BaseFragementActivity>();
	protected BaseFragementActivity mContext = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, since doHandlerTask() and onPause() pass mContext on.
		mContext= this;
		// Set before the subclass hooks below, so initView() and the others can already use
		// netAide.
		netAide = getNetAideInstance();
		// Every instance adds itself here on creation and removes itself on destroy, so the static
		// list holds every live activity of this type until clearActivity() empties it.
		activityHolder.add(this);
		// The layout must be set before initView() runs, or the findViewById() lookups in the
		// subclass find nothing and return null.
		setContentView(setLayoutId());
		initView();
		// Listeners are attached only after initView() has looked up the views they go on.
		setViewAction();
		// Runs last, once views exist and their actions are wired.
		initViewAfter();
	}
	
	/**
	 * Created lazily, and only once. Later calls return the same instance while the field stays
	 * non-null.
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
		// Read through BasicSetting on every call, so the value is never cached here.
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
		// The account id is returned as an int.
		return BasicSetting.getInstance(this).getAccountid();
	}

	/**
	 * 执行异步任务
	 * 
	 * @param taskID
	 *            任务id
	 */
	public void doHandlerTask(int taskID) {
		// Each call builds a new task, because an AsyncTask instance can be executed only once.
		// This activity is passed as the context.
		TAsyncTask task = new TAsyncTask(mContext);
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
		// The soft keyboard is hidden on every pause, so it does not stay open after this screen
		// leaves the foreground.
		Utils.hiddenInputForce(mContext);
	}

	@Override
	protected void onDestroy() {
		activityHolder.remove(this);
		super.onDestroy();
	}
	

	/**
	 * 清空activity集合内所有activity
	 */
	public void clearActivity() {
		// Each entry is finished, and null entries are skipped. The list is emptied once after the
		// loop, because removing items inside a for-each would throw
		// ConcurrentModificationException.
		for (Activity a : activityHolder) {
			if(a!=null)
				a.finish();
		}
		activityHolder.clear();
	}
	
	/**
	 * 初始化XListView
	 */
	public XListView initXlistView(int id){
		// Like every lookup helper below, this returns null when the id is absent and throws
		// ClassCastException when the view found is of another type.
		XListView xListView = (XListView)findViewById(id);
		return xListView;
	}
	
	/**
	 * 设置XListView属性
	 * @param xListView xlistview
	 * @param pullRefresh 是否可下拉刷新
	 * @param pullLoad 是否可上拉刷新
	 * @param autoLoad 是否自动刷新
	 */
	public void setXlistView(XListView xListView , boolean pullRefresh , boolean pullLoad ,boolean autoLoad){
		xListView.setPullRefreshEnable(pullRefresh);
		xListView.setPullLoadEnable(pullLoad);
		xListView.setAutoLoadEnable(autoLoad);
		// The refresh time shown is taken from DateUtils.getTime() when the list is configured.
		xListView.setRefreshTime(DateUtils.getTime());
		// An immediate refresh is started only when auto-load is requested.
		if(autoLoad)
			xListView.autoRefresh();
	}
	
	/**
	 * 结束XListView的刷新和加载
	 */
	public void onLoad(XListView mListView) {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// Pull-to-load is turned off on every call, so callers that have more pages must enable it
		// again after calling this.
		mListView.setPullLoadEnable(false);
		mListView.setRefreshTime(DateUtils.getTime());
	}
	
	/**
	 * 初始化PullToRefreshView
	 */
	public PullToRefreshView initPullToRefreshView(int id){
		PullToRefreshView pullToRefreshView = (PullToRefreshView)findViewById(id);
		return pullToRefreshView;
	}
	
	
	/**
	 * 初始化MyListView
	 */
	public MyListView initMyListView(int id){
		MyListView myListView = (MyListView)findViewById(id);
		return myListView;
	}

	/**
	 * dlg打开 Button
	 */
	public Button initBtn(Dialog dlg, int id) {
		// Searches only the dialog's content, not the activity's layout.
		Button btn = (Button)dlg.findViewById(id);
		return btn;
	}

	/**
	 * Activity打开 Button
	 */
	public Button initBtn(int id) {
		Button btn = (Button)findViewById(id);
		return btn;
	}
	
	/**
	 * Activity打开 MyButton
	 */
	public MyButton initMyBtn(int id) {
		MyButton btn = (MyButton)findViewById(id);
		return btn;
	}

	/**
	 * View打开 Button
	 */
	public Button initBtn(View v, int id) {
		// Searches only below v. A null v throws NullPointerException.
		Button btn = (Button)v.findViewById(id);
		return btn;
	}
	
	/**
	 * Dialog打开 ImageButton
	 */
	public ImageButton initImgBtn(Dialog dlg, int id){
		ImageButton btn = (ImageButton)dlg.findViewById(id);
		return btn;
	}
	
	/**
	 * Activity打开 ImageButton
	 */
	public ImageButton initImgBtn(int id){
		ImageButton btn = (ImageButton)findViewById(id);
		return btn;
	}
	
	/**
	 * View打开 ImageButton
	 */
	public ImageButton initImgBtn(View v, int id){
		ImageButton btn = (ImageButton)v.findViewById(id);
		return btn;
	}
	
	/**
	 * Dialog打开 CheckBox
	 */
	public CheckBox initCb(Dialog dlg,int id){
		CheckBox cb = (CheckBox)dlg.findViewById(id);
		return cb;
	}
	
	/**
	 * Activity打开 CheckBox
	 */
	public CheckBox initCb(int id){
		CheckBox cb = (CheckBox)findViewById(id);
		return cb;
	}
	
	/**
	 * View打开 CheckBox
	 */
	public CheckBox initCb(View v,int id){
		CheckBox cb = (CheckBox)v.findViewById(id);
		return cb;
	}
	
	/**
	 * Dialog打开 EditText
	 */
	public EditText initEt(Dialog dlg,int id){
		EditText et = (EditText)dlg.findViewById(id);
		return et;
	}
	
	/**
	 * Activity打开 EditText
	 */
	public EditText initEt(int id){
		EditText et = (EditText)findViewById(id);
		return et;
	}
	
	/**
	 * View打开 EditText
	 */
	public EditText initEt(View v,int id){
		EditText et = (EditText)v.findViewById(id);
		return et;
	}
	
	/**
	 * Dialog打开 FrameLayout
	 */
	public FrameLayout initFrame(Dialog dlg,int id){
		FrameLayout frame = (FrameLayout)dlg.findViewById(id);
		return frame;
	}
	
	/**
	 * Activity打开 FrameLayout
	 */
	public FrameLayout initFrame(int id){
		FrameLayout frame = (FrameLayout)findViewById(id);
		return frame;
	}
	
	/**
	 * View打开 FrameLayout
	 */
	public FrameLayout initFrame(View v,int id){
		FrameLayout frame = (FrameLayout)v.findViewById(id);
		return frame;
	}
	
	/**
	 * Dialog打开 GridView
	 */
	public GridView initGv(Dialog dlg,int id){
		GridView gv = (GridView)dlg.findViewById(id);
		return gv;
	}
	
	/**
	 * Activity打开 GridView
	 */
	public GridView initGv(int id){
		GridView gv = (GridView)findViewById(id);
		return gv;
	}
	
	/**
	 * View打开 GridView
	 */
	public GridView initGv(View v,int id){
		GridView gv = (GridView)v.findViewById(id);
		return gv;
	}
	
	/**
	 * Dialog打开 Gallery
	 */
	public Gallery initGy(Dialog dlg,int id){
		Gallery gy = (Gallery)dlg.findViewById(id);
		return gy;
	}
	
	/**
	 * Activity打开 Gallery
	 */
	public Gallery initGy(int id){
		Gallery gy = (Gallery)findViewById(id);
		return gy;
	}
	
	/**
	 * View打开 Gallery
	 */
	public Gallery initGy(View v,int id){
		Gallery gy = (Gallery)v.findViewById(id);
		return gy;
	}
	
	/**
	 * Dialog打开 ImageButton
	 */
	public ImageButton initIb(Dialog dlg , int id){
		// Performs the same lookup as initImgBtn(Dialog, int).
		ImageButton ib = (ImageButton)dlg.findViewById(id);
		return ib;
	}
	
	/**
	 * Activity打开 ImageButton
	 */
	public ImageButton initIb(int id){
		// Performs the same lookup as initImgBtn(int).
		ImageButton ib = (ImageButton)findViewById(id);
		return ib;
	}
	
	/**
	 * Activity打开 ViewPager
	 */
	public ViewPager initVp(int id){
		// The view is cast to the support-library ViewPager.
		ViewPager ib = (ViewPager)findViewById(id);
		return ib;
	}
	
	/**
	 * View打开 ImageButton
	 */
	public ImageButton initIb(View v , int id){
		// Unlike the other View overloads, a null v falls back to a lookup in this activity
		// instead of throwing NullPointerException.
		ImageButton ib = (ImageButton)(v != null ? v.findViewById(id) : findViewById(id));
		return ib;
	}
	
	/**
	 * Dialog打开 ImageView
	 */
	public ImageView initIv(Dialog dlg,int id){
		ImageView iv = (ImageView)dlg.findViewById(id);
		return iv;
	}
	
	/**
	 * Activity打开 ImageView
	 */
	public ImageView initIv(int id){
		ImageView iv = (ImageView)findViewById(id);
		return iv;
	}
	
	/**
	 * View打开 ImageView
	 */
	public ImageView initIv(View v,int id){
		ImageView iv = (ImageView)v.findViewById(id);
		return iv;
	}
	
	/**
	 * Dialog打开 linearlayout
	 */
	public LinearLayout initLinear(Dialog dlg,int id){
		LinearLayout linear =(LinearLayout)dlg.findViewById(id);
		return linear;
	}
	
	/**
	 * Activity打开 linearlayout
	 */
	public LinearLayout initLinear(int id){
		LinearLayout linear =(LinearLayout)findViewById(id);
		return linear;
	}
	
	/**
	 * View打开 linearlayout
	 */
	public LinearLayout initLinear(View v,int id){
		LinearLayout linear =(LinearLayout)v.findViewById(id);
		return linear;
	}
	
	/**
	 * Dialog打开 ListView
	 */
	public ListView initLv(Dialog dlg , int id){
		ListView lv =(ListView)dlg.findViewById(id);
		return lv;
	}
	
	/**
	 * Activity打开 ListView
	 */
	public ListView initLv(int id){
		ListView lv =(ListView)findViewById(id);
		return lv;
	}
	
	/**
	 * View打开 ListView
	 */
	public ListView initLv( View v ,int id){
		ListView lv =(ListView)v.findViewById(id);
		return lv;
	}
	
	/**
	 * Dialog打开 ProgressBar
	 */
	public ProgressBar initPg(Dialog dlg , int id){
		ProgressBar pg =(ProgressBar)dlg.findViewById(id);
		return pg;
	}
	
	/**
	 * Activity打开 ProgressBar
	 */
	public ProgressBar initPg(int id){
		ProgressBar pg =(ProgressBar)findViewById(id);
		return pg;
	}
	
	/**
	 * View打开 ProgressBar
	 */
	public ProgressBar initPg( View v ,int id){
		ProgressBar pg =(ProgressBar)v.findViewById(id);
		return pg;
	}
	
	/**
	 * Dialog打开 RadioButton
	 */
	public RadioButton initRb(Dialog dlg,int id){
		RadioButton rb =(RadioButton)dlg.findViewById(id);
		return rb;
	}
	
	/**
	 * Activity打开 RadioButton
	 */
	public RadioButton initRb(int id){
		RadioButton rb =(RadioButton)findViewById(id);
		return rb;
	}
	
	/**
	 * Activity打开 RadioGroup
	 */
	public RadioGroup initRg(int id){
		// Performs the same lookup as initRp(int).
		RadioGroup rg = (RadioGroup)findViewById(id);
		return rg;
	}
	
	/**
	 * View打开 RadioButton
	 */
	public RadioButton initRb( View v,int id){
		RadioButton rb =(RadioButton)v.findViewById(id);
		return rb;
	}
	
	/**
	 * Dialog打开 RelativeLayout
	 */
	public RelativeLayout initRelative(Dialog dlg , int id){
		RelativeLayout relative = (RelativeLayout)dlg.findViewById(id);
		return relative;
	}
	
	/**
	 * Activity打开 RelativeLayout
	 */
	public RelativeLayout initRelative(int id){
		RelativeLayout relative = (RelativeLayout)findViewById(id);
		return relative;
	}
	
	/**
	 * View打开 RelativeLayout
	 */
	public RelativeLayout initRelative(View v , int id){
		RelativeLayout relative = (RelativeLayout)v.findViewById(id);
		return relative;
	}
	
	/**
	 * Dialog打开 RadioGroup
	 */
	public RadioGroup initRp(Dialog dlg , int id){
		RadioGroup rp = (RadioGroup)dlg.findViewById(id);
		return rp;
	}
	
	/**
	 * Activity打开 RadioGroup
	 */
	public RadioGroup initRp(int id){
		RadioGroup rp = (RadioGroup)findViewById(id);
		return rp;
	}
	
	/**
	 * View打开 RadioGroup
	 */
	public RadioGroup initRp(View v ,int id){
		RadioGroup rp = (RadioGroup)v.findViewById(id);
		return rp;
	}
	
	/**
	 * dialog打开 SeekBar
	 */
	public SeekBar initSb(Dialog dlg,int id){
		SeekBar sb = (SeekBar)dlg.findViewById(id);
		return sb;
	}
	
	/**
	 * activity打开 SeekBar
	 */
	public SeekBar initSb(int id){
		SeekBar sb = (SeekBar)findViewById(id);
		return sb;
	}
	
	/**
	 * View打开 SeekBar
	 */
	public SeekBar initSb(View v ,int id){
		SeekBar sb = (SeekBar)v.findViewById(id);
		return sb;
	}
	
	/**
	 * Dialog打开 Spinner
	 */
	public Spinner initSp(Dialog dlg , int id){
		Spinner sp = (Spinner)dlg.findViewById(id);
		return sp;
	}
	
	/**
	 * Activity打开 Spinner
	 */
	public Spinner initSp(int id){
		Spinner sp = (Spinner)findViewById(id);
		return sp;
	}
	
	/**
	 * View打开 Spinner
	 */
	public Spinner initSp(View v , int id){
		Spinner sp = (Spinner)v.findViewById(id);
		return sp;
	}
	
	/**
	 * Dialog打开 ToggleButton
	 */
	public ToggleButton initTb(Dialog dlg,int id){
		ToggleButton tb = (ToggleButton)dlg.findViewById(id);
		return tb;
	}
	
	/**
	 * Activity打开 ToggleButton
	 */
	public ToggleButton initTb(int id){
		ToggleButton tb = (ToggleButton)findViewById(id);
		return tb;
	}
	
	/**
	 * View打开 ToggleButton
	 */
	public ToggleButton initTb(View v,int id){
		ToggleButton tb = (ToggleButton)v.findViewById(id);
		return tb;
	}
	
	/**
	 * Dialog打开 TextView
	 */
	public TextView initTv(Dialog dlg,int id){
		TextView tv = (TextView)dlg.findViewById(id);
		return tv;
	}
	
	/**
	 * Activity打开 TextView
	 */
	public TextView initTv(int id){
		TextView tv =(TextView)findViewById(id);
		return tv;
	}
	
	/**
	 * View打开 TextView
	 */
	public TextView initTv(View v,int id){
		TextView tv =(TextView)v.findViewById(id);
		return tv;
	}
	
	/**
	 * 初始化VIew--页面
	 */
	public View initView(Context context, int id){
		// Inflated with no parent, so the layout_* attributes of the layout's root element are not
		// applied until the view is added to a container.
		View view = LayoutInflater.from(context).inflate(id, null);
		return view;
	}

}
