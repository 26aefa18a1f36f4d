/*
 * Shows a paged, pull-to-refresh list of items fetched from
 * monkApocalypseAction/getMonkApocalypsesApi for the account id passed in the launching intent,
 * and plays their audio when the adapter asks. initView loads page 1 through doHandlerTask, whose
 * onBeforeTask, onTask and onAfterTask callbacks post a JSON query built from pageNum and pageSize
 * and merge the reply into monkApocalypseListVos, the list that backs the adapter. Refresh resets
 * pageNum to 1, load-more advances it, and a failed request rolls it back. A receiver registered
 * in onResume copies counts and flags from the detail screen into matching rows, and onPause stops
 * playback.
 */
package com.obvovik.yfl.ui.common.kaishi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.common.Adapter_KaishiList;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.BasicSetting;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.kaishi.MonkApocalypseListApiVo;
import com.obvovik.yfl.entity.vo.kaishi.MonkApocalypseListVo;
import com.obvovik.yfl.utils.AudioHandler;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.common.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KaishiListActivity extends BaseActivity implements XListView.IXListViewListener{
	
	private RelativeLayout tvback;
	private TextView titletext;
	private XListView lv_kaishi_list;
	
	private Adapter_KaishiList adapter_KaishiList;
	
	/**
	 * Account id from the "fashiid" extra, 0 when absent; sent as "accountid" and compared with
	 * the logged-in account to choose the title.
	 */
	private int fashiid;
	
	/**
	 * pageNum is 1-based and is changed before each request is started, so onTask reads the page
	 * being fetched.
	 */
	private int pageSize = 10, pageNum = 1;
	
	AudioHandler audioHandler = new AudioHandler();// 播放音乐
	
	/**
	 * Shared with the adapter; initKaishiList appends each page here and item clicks index into
	 * it.
	 */
	List<MonkApocalypseListVo> monkApocalypseListVos = new ArrayList<MonkApocalypseListVo>();
	
	private UpdateReceiver updateReceiver;// 动态注册的广播对象
	
	/**
	 * Given to the adapter in initView; message 10 carries the audio file path in obj.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// ------ 播放管理 start ------
			case 10:
				String playPath = (String) msg.obj;
				// 两种情况：1，已经执行播放操作，并且是同一个，则暂停
				if (audioHandler.playFilePath.equals(playPath)) {
					if (audioHandler.isPlaying) {
						audioHandler.stopPlaying();// 停止播放
					} else {
						audioHandler.startPlaying(playPath);
					}

				} else {// 2，开始播放
					if (audioHandler.isPlaying) {
						audioHandler.stopPlaying();// 停止播放
					}
					audioHandler.startPlaying(playPath);
				}
				break;
			// ------ 播放管理 end ------
			default:
				break;
			}
		};
	};
	
	@Override
	public int setLayoutId() {
		return R.layout.activity_kaishi_list;
	}

	@Override
	public void initView() {
		fashiid = getIntent().getIntExtra("fashiid", 0);
		tvback = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		// Viewing one's own account shows the "my" title, any other account the general list
		// title.
		if (BasicSetting.getInstance(mContext).getAccountid() == fashiid) {
			titletext.setText("我的开示");
		} else {
			titletext.setText("开示列表");
		}
		lv_kaishi_list = initXlistView(R.id.lv_kaishi_list);
		
		setXlistView(lv_kaishi_list, true, true, true);
		lv_kaishi_list.setXListViewListener(this);
		
		adapter_KaishiList = new Adapter_KaishiList(mContext, monkApocalypseListVos,handler);
		lv_kaishi_list.setAdapter(adapter_KaishiList);
		
		// First load; pageNum is still 1 here, so the adapter is filled from empty.
		doHandlerTask(TaskId.monkApocalypseAction_getMonkApocalypsesApi);
	}

	@Override
	public void initViewAfter() {
		lv_kaishi_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Click positions run one ahead of monkApocalypseListVos indexes, hence
				// position-1.
				IntentUtils.goKaishiDetail(mContext, monkApocalypseListVos.get(position-1).apocalypseid);
			}
		});
	}

	@Override
	public void setViewAction() {
		tvback.setOnClickListener(this);
	}
	
	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		if (taskId == TaskId.monkApocalypseAction_getMonkApocalypsesApi) {
			// Dismissed again in onAfterTask or onTaskError.
			Utils.showProgressDialog(mContext, "请稍候", "正在获取开示列表");
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		// Other task ids return null, which onAfterTask handles as an empty reply.
		String result = null;
		if (taskId == TaskId.monkApocalypseAction_getMonkApocalypsesApi) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("accountid", fashiid);
				jsonObject.put("curraccountid", getAccountid());
				jsonObject.put("pageIndex", pageNum);
				jsonObject.put("pageSize", pageSize);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = netAide.postData(jsonObject,"monkApocalypseAction/getMonkApocalypsesApi");
		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
			Object result) {
		Utils.dismissDialog();
		String jsonResult = (String) result;
		if (!StringUtils.isEmpty(jsonResult)) {
			if (taskId == TaskId.monkApocalypseAction_getMonkApocalypsesApi) {
				initKaishiList(jsonResult);
			}
		} else {
			// Rolls back the page advanced by onLoadMore so the next load-more asks for it again:
			// pageNum 3 fails, falls to 2, and the next load-more requests 3. Page 1 is never
			// decremented, so pageNum stays at least 1.
			if (taskId == TaskId.monkApocalypseAction_getMonkApocalypsesApi && pageNum > 1) {
				pageNum--;
			}
			ToastUtil.showShortToast(mContext, "获取开示失败，请检查网络后重试！");
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception error) {
		Utils.dismissDialog();
		if (taskId == TaskId.monkApocalypseAction_getMonkApocalypsesApi && pageNum > 1) {
			pageNum--;
		}
		ToastUtil.showShortToast(mContext, "获取开示失败，请检查网络后重试！");
	}
	/**
	 * Parses the reply only when checkJsonForToast accepts it and the data part is non-empty; a
	 * page with no rows disables load-more instead of changing the list.
	 */
	public void initKaishiList(String temp){
	    if(ToastUtil.checkJsonForToast(temp, false, mContext)){
	        String data=Utils.getJsonData(temp);
	        if(!StringUtils.isEmpty(data)){
	            MonkApocalypseListApiVo monkApocalypseListApiVo=Utils.beanfromJson(data, MonkApocalypseListApiVo.class);
	            if(monkApocalypseListApiVo!=null && monkApocalypseListApiVo.monListVo!=null && Utils.isListNotEmpty(monkApocalypseListApiVo.monListVo.lists)){
	            	// A refresh or first load clears the adapter before appending, so rows are
	            	// replaced rather than duplicated.
	            	if (pageNum == 1) {
	            		adapter_KaishiList.clearData();
	    			}
	            	monkApocalypseListVos.addAll(monkApocalypseListApiVo.monListVo.lists);
	            	adapter_KaishiList.setData(monkApocalypseListVos);
	                // Load-more visibility is decided from the page just received, not from the
	                // whole accumulated list.
	                Utils.setLoadMoreVisible(lv_kaishi_list,monkApocalypseListApiVo.monListVo.lists);
	            }else{
	            	lv_kaishi_list.setPullLoadEnable(false);
	            }
	        }
	    }
	}
	
	/**
	 * 按钮点击事件与其他实体点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 下拉刷新和上拉加载相关
	 */
	@Override
    public void onRefresh() {
		// The request starts asynchronously; onLoad runs right after starting it, not after the
		// reply arrives.
		pageNum = 1;
	    doHandlerTask(TaskId.monkApocalypseAction_getMonkApocalypsesApi);
        onLoad(lv_kaishi_list);
    }
    
    @Override
    public void onLoadMore() {
    	pageNum++;
	    doHandlerTask(TaskId.monkApocalypseAction_getMonkApocalypsesApi);
        onLoad(lv_kaishi_list);
    }
    
    /**
	 * 动态注册广播的地方
	 */
    @Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter("com.obvovik.yfl.ui.common.kaishi.KaishiDetailActivity");
		// onResume runs on every return to the screen; the null check keeps the receiver
		// registered only once.
		if (updateReceiver == null) {
			updateReceiver = new UpdateReceiver();
			registerReceiver(updateReceiver,intentFilter);
		}
	}
    @Override
   	public void onDestroy() {
   		super.onDestroy();
   		// Matches the single registration made in onResume.
   		if (updateReceiver != null){
   			mContext.unregisterReceiver(updateReceiver);
    	}
   	}
    /**
    * 继承BroadCastReceiver获取广播
    *
    */
    public class UpdateReceiver extends BroadcastReceiver
   	{
    
   	    @Override
   	    public void onReceive(Context context, Intent intent)
   		{
   	    	String action = intent.getAction();
   	    	// Same action string as the filter registered in onResume.
   	    	if(action.equals("com.obvovik.yfl.ui.common.kaishi.KaishiDetailActivity")) {//更新点赞和收藏
   	    		MonkApocalypseListVo getmonkApocalypseListVo = (MonkApocalypseListVo) intent.getSerializableExtra("monkApocalypseListVo");
   	    		if(getmonkApocalypseListVo != null && Utils.isListNotEmpty(monkApocalypseListVos)){
   	    			// When logged in, every row with the same apocalypseid is updated in place and
   	    			// redrawn without a network call. Otherwise the flag is set and page 1 is
   	    			// reloaded, so the list is fetched again with the current account as
   	    			// curraccountid.
   	    			if (isUserLogin) {
	    				for (MonkApocalypseListVo monkApocalypseListVo : monkApocalypseListVos) {
	    					if (monkApocalypseListVo.apocalypseid == getmonkApocalypseListVo.apocalypseid) {
	    						monkApocalypseListVo.praisenum = getmonkApocalypseListVo.praisenum;
	    						monkApocalypseListVo.collectionnum = getmonkApocalypseListVo.collectionnum;
	    						monkApocalypseListVo.commentnum = getmonkApocalypseListVo.commentnum;
	    						monkApocalypseListVo.ispraise = getmonkApocalypseListVo.ispraise;
	    						monkApocalypseListVo.iscollection = getmonkApocalypseListVo.iscollection;
	    						monkApocalypseListVo.leaderisfollow = getmonkApocalypseListVo.leaderisfollow;
	    					}
	    				}
						adapter_KaishiList.notifyDataSetChanged();
					} else {
						isUserLogin = true;
						pageNum = 1;
						doHandlerTask(TaskId.monkApocalypseAction_getMonkApocalypsesApi);
					}
   	    		}
   	    	}
   		}
   	
   	}
    
    @Override
	protected void onPause() {
		super.onPause();
		// Playback does not continue once the screen is left.
		audioHandler.stopPlaying();
	}
	
	

}
