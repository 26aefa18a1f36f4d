/*
 * Shows a paged grid of college entries loaded from the "temple/getFoTempleList" endpoint, with
 * pull-down refresh, pull-up paging and search by name. pageNum, mIsSearch and mStr_search are
 * shared state: each trigger (resume, unhide, login, refresh, search, clearing the search) sets
 * them and then starts the list task. onTask builds the request from that state, and onAfterTask
 * or onTaskError merges the page into fotempleListVos or rolls the page back. A receiver
 * registered in onResume copies praise changes onto matching items.
 */
package com.obvovik.yfl.fragment.conglin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.conglin.Adapter_Fo_College;
import com.obvovik.yfl.base.BaseFragment;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.temple.TempleList;
import com.obvovik.yfl.entity.vo.temple.TempleListVo;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.MyGridView;
import com.obvovik.yfl.widet.common.listview.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 佛教学院
 */
public class Fragment_Fo_College extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private EditText et_search;
	private TextView search_tv_cancel;
	private ScrollView scv_list;
	private MyGridView gv_fo_templelist;
	/**
	 * True while results are filtered; only then is mStr_search sent as "templename", so paging
	 * and refresh keep the same filter.
	 */
	private boolean mIsSearch = false;
	private int pageSize = 10;
	/**
	 * One-based page index sent as "pageIndex"; pull-up increments it before the request and
	 * failures step it back.
	 */
	private int pageNum = 1;
	private String mStr_search;
	/**
	 * Backing list given to the adapter; every loaded page is appended here and item clicks index
	 * it by position.
	 */
	private List<TempleListVo> fotempleListVos = new ArrayList<TempleListVo>();
	private FrameLayout fl_nodata;
	private PullToRefreshView refresh_ll;
	private Adapter_Fo_College adapter_Fo_College;
	/**
	 * Created and registered once in onResume while null, unregistered in onDestroy.
	 */
	private UpdateReceiver updateReceiver;
	private ImageView iv_nodata;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public int setLayoutId() {
		return R.layout.fragment_fo_college;
	}

	@Override
	public void initView() {
		et_search = initEt(R.id.et_search);
		scv_list = (ScrollView) mView.findViewById(R.id.scv_list);
		search_tv_cancel = initTv(R.id.search_tv_cancel);
		refresh_ll = initPullToRefreshView(R.id.refresh_ll);
		gv_fo_templelist = initMyGridView(R.id.gv_fotempleList);
		adapter_Fo_College = new Adapter_Fo_College(mContext, fotempleListVos);
		gv_fo_templelist.setAdapter(adapter_Fo_College);
		
		refresh_ll.setOnHeaderRefreshListener(this);
		refresh_ll.setOnFooterRefreshListener(this);
		// The footer starts removed; onFooterRefresh adds it back and message 3 removes it again.
		refresh_ll.setAddFootView(true);
		refresh_ll.removeFooterView();
		initNodata();
	}
	
	/**
	 * 初始化无数据界面
	 */
	public void initNodata() {
		fl_nodata = initFrame(R.id.fl_nodata);
		iv_nodata = initIv(R.id.iv_nodata);
	}
	
	/**
	 * et_search 设置焦点
	 */
	public void setEtFocus() {
		// Clearing the grid's focus first lets the search box take it; the touch listeners call
		// these so focus follows the last touched view.
		gv_fo_templelist.clearFocus();
		et_search.setFocusableInTouchMode(true);
		et_search.setFocusable(true);
		et_search.requestFocus();
	}
	
	/**
	 * gv_fo_templelist 设置焦点
	 */
	public void setListFocus() {
		et_search.clearFocus();
		gv_fo_templelist.setFocusableInTouchMode(true);
		gv_fo_templelist.setFocusable(true);
		gv_fo_templelist.requestFocus();
	}

	@Override
	public void initViewAfter() {
		isRegisterLoginReciver = true;
		setLoginSuccessListener(new BaseFragment.LoginSuccessListener()  {
			@Override
			public void loginSuccess() {
				// After login the list restarts at page 1, so the request is sent again with the
				// current account id.
				pageNum = 1;
				doHandlerTask(TaskId.temple_getFoTempleList);				
			}
		});
	}

	@Override
	public void setViewAction() {
		et_search.addTextChangedListener(searchWatcher);
		et_search.setOnEditorActionListener(actionListener);
		et_search.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setEtFocus();
				// Returning false leaves the touch to the view's normal handling (cursor,
				// scrolling, item clicks).
				return false;
			}
		});
		gv_fo_templelist.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setListFocus();
				return false;
			}
		});
		gv_fo_templelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TempleListVo templeListVo = fotempleListVos.get(position);
				IntentUtils.goFoXueyuanDetail(mContext, templeListVo.templeid);
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		Object result = null;
		// Only the list task builds a request; any other id returns null.
		if (taskId == TaskId.temple_getFoTempleList) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("currUserId", getAccountid());
				jsonObject.put("pageIndex", pageNum);
				jsonObject.put("pageSize", pageSize);
				if (mIsSearch) {
					jsonObject.put("templename", mStr_search);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = netAide.postData(jsonObject, "temple/getFoTempleList");
		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		
		String jsonResult = (String) result;
		// An empty result is handled like an error: the page is rolled back and, if nothing is
		// loaded yet, the no-network image shows.
		if (!StringUtils.isEmpty(jsonResult)) {
			if (taskId == TaskId.temple_getFoTempleList) {
				initFoCollegeLists(jsonResult);
			}
		} else {
			if (taskId == TaskId.temple_getFoTempleList) {
				rollbackPage();
			}
			setNodataImg(true);
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
		if (taskId == TaskId.temple_getFoTempleList) {
			rollbackPage();
		}
		setNodataImg(true);
	}

	/**
	 * 加载失败时回退页码，下次上拉重新加载该页
	 */
	private void rollbackPage() {
		// Keeps pageNum at 1 or more. Example: pull-up moves 2 to 3, the request fails, pageNum
		// returns to 2, and the next pull-up asks for page 3 again.
		if (pageNum > 1) {
			pageNum--;
		}
	}
	
	/**
	 * 设置无数据
	 * @param nonet
	 */
	public void setNodataImg(boolean nonet) {
		// With any items loaded the overlay is hidden whatever nonet says; otherwise nonet picks
		// the network image, then search mode picks the search or common image.
		if (Utils.isListNotEmpty(fotempleListVos)) {
			fl_nodata.setVisibility(View.GONE);
		} else {
			fl_nodata.setVisibility(View.VISIBLE);
			if (nonet) {
				iv_nodata.setImageResource(R.drawable.bg_noda_nonet);
			} else {
				if (mIsSearch) {
					iv_nodata.setImageResource(R.drawable.bg_noda_search);
				} else {
					iv_nodata.setImageResource(R.drawable.bg_noda_common);
				}
			}
		}
	}
	
	/**
	 * 获取佛教学院列表
	 * @param jsonResult
	 */
	private void initFoCollegeLists(String jsonResult) {
		// Only a response accepted by checkJsonForToast with a non-empty data part is parsed.
		if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
			String dataStr = Utils.getJsonData(jsonResult);
			if (!StringUtils.isEmpty(dataStr)) {
				TempleList templeList = Utils.beanfromJson(dataStr, TempleList.class);
				if (templeList != null) {
					
					// Page 1 replaces the grid: adapter data is cleared and message 2 ends the
					// header refresh; later pages end the footer refresh through message 3.
					if (pageNum == 1) { 
						adapter_Fo_College.clearData();
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
					}
					fotempleListVos.addAll(templeList.lists);
					adapter_Fo_College.setFoData(fotempleListVos);
					
				}
			}
		}
		
		// Runs for every non-empty response, even one rejected above, with nonet false, so an
		// empty list shows the search or common image.
		setNodataImg(false);
	}
	
	private TextWatcher searchWatcher = new TextWatcher() {
		CharSequence keyStr;
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Stored here and read in afterTextChanged to decide between the cancel label and the
			// reset path.
			keyStr = s;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Typed text shows the cancel label; tapping it clears the box, which runs this
			// watcher again with empty text.
			if (keyStr.length() > 0) {
				search_tv_cancel.setText("取消");
				search_tv_cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						search_tv_cancel.setText("");
						et_search.setText("");
					}
				});
			} else {
				search_tv_cancel.setText("");
				Utils.closeInputMethod(mContext);
				// Clearing the box after a search reloads the unfiltered list from page 1; if no
				// search was active, nothing is reloaded.
				if (mIsSearch) {
					mIsSearch = false;
					pageNum = 1;
					doHandlerTask(TaskId.temple_getFoTempleList);
				}
				mIsSearch = false;
			}
			
		}
	};
	
	private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			// Responds to the IME send action or to the Enter key.
			if (actionId == EditorInfo.IME_ACTION_SEND ||
					(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				// 软键盘动作没有按键事件时按抬起处理
				switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
				case KeyEvent.ACTION_UP:
					// Trimmed, so "  abc " searches for "abc".
					mStr_search = et_search.getText().toString().trim();
					// Blank or whitespace-only input starts no search. The key is still consumed,
					// because handled is set below.
					if (!StringUtils.isEmpty(mStr_search)) {
						search_tv_cancel.setText("");
						Utils.closeInputMethod(mContext);
						// A new search always starts from page 1 in search mode.
						mIsSearch = true;
						pageNum = 1;
						doHandlerTask(TaskId.temple_getFoTempleList);
					}
					break;
				default:
					break;
				}
				// Both the down and up events of the key are consumed, so Enter never reaches the
				// EditText itself.
				handled  = true;
			}
			return handled;
		}
	};
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 2 ends the header refresh; message 3 ends the footer refresh and hides the
			// footer. The refresh callbacks also send them after 2000 ms, so the indicator stops
			// even when no response arrives.
			case 2:
				refresh_ll.onHeaderRefreshComplete();
				break;

			case 3:
				refresh_ll.onFooterRefreshComplete();
				refresh_ll.removeFooterView();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView paramPullToRefreshView) {
		// Incremented before the task so onTask requests the next page.
		pageNum++;
		refresh_ll.addFooterView();
		doHandlerTask(TaskId.temple_getFoTempleList);
		handler.sendEmptyMessageDelayed(3, 2000);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView paramPullToRefreshView) {
		// Pull-down restarts paging; the page 1 response replaces the grid.
		pageNum = 1;
		doHandlerTask(TaskId.temple_getFoTempleList);
		handler.sendEmptyMessageDelayed(2, 2000);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads only when shown with an empty list, so pages already loaded are kept.
		if (!hidden && !Utils.isListNotEmpty(fotempleListVos)) {
			pageNum = 1;
			doHandlerTask(TaskId.temple_getFoTempleList);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (!Utils.isListNotEmpty(fotempleListVos)) {
			pageNum = 1;
			doHandlerTask(TaskId.temple_getFoTempleList);
		}
		//刷新广播
		IntentFilter intentFilter = new IntentFilter("com.obvovik.yfl.ui.conglin.FoxueyuanDetailActivity");
		intentFilter.addAction("com.obvovik.yfl.fragment.Fragment_CongLin");
		if (updateReceiver == null) {
			updateReceiver = new UpdateReceiver();
			getActivity().registerReceiver(updateReceiver, intentFilter);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (updateReceiver != null) {
			mContext.unregisterReceiver(updateReceiver);
		}
	}
	
	/**
	 * 广播接收 更新数据
	 */
	public class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Copies ispraise and praisenum from the "getTempleListVo" extra onto every item whose
			// templeid matches, then redraws the grid.
			if (action.equals("com.obvovik.yfl.ui.conglin.FoxueyuanDetailActivity")) {
				TempleListVo getTempleListVo = (TempleListVo) intent.getSerializableExtra("getTempleListVo");
				if (getTempleListVo != null && Utils.isListNotEmpty(fotempleListVos)) {
					for (TempleListVo templeListVo : fotempleListVos) {
						if (templeListVo.templeid == getTempleListVo.templeid) {
							templeListVo.ispraise = getTempleListVo.ispraise;
							templeListVo.praisenum = getTempleListVo.praisenum;
						}
					}
					adapter_Fo_College.notifyDataSetChanged();
				}
				
			} else if (action.equals("com.obvovik.yfl.fragment.Fragment_CongLin")) {
				// The other action only forces the soft keyboard closed.
				Utils.hiddenInputForce(mContext);
			}
		}
	
	}

}
