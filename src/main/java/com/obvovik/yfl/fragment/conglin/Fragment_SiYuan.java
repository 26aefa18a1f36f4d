/*
 * Shows a paged grid of temples loaded from the "temple/getTempleList" endpoint, with pull-down
 * refresh for the first page, pull-up loading of further pages and a search box that filters by
 * temple name. Every load path first sets pageNum and mIsSearch and then queues
 * TaskId.temple_getTempleList. onTask builds the request from those fields, and onAfterTask or
 * onTaskError then updates the shared templeListVos list, the adapter and the no-data placeholder.
 * A broadcast receiver, registered in onResume, copies praise changes from the detail screen back
 * into the list.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.conglin.Adapter_Siyuan;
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
 * Acts as both refresh listener of the PullToRefreshView: the header restarts at page 1 and the
 * footer requests the next page.
 */
public class Fragment_SiYuan extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
    private MyGridView gv_templelist;
    private EditText et_search;
    private TextView search_tv_cancel;
    private PullToRefreshView refresh_ll;
    private Adapter_Siyuan adapter_Siyuan;
    private int pageSize = 10;
    /**
     * One-based page index sent as pageIndex; it is lowered again when a page after the first
     * fails, so it always names the last page that loaded.
     */
    private int pageNum = 1;
    /**
     * When true, onTask adds mStr_search as templename; the name is ignored otherwise.
     */
    private boolean mIsSearch = false;
    private String mStr_search;
    private FrameLayout fl_nodata;
    private ImageView iv_nodata;
    private ScrollView scv_list;
    LinearLayout ll_common_search;
    /**
     * Set from the "hiddenSearch" argument; when true, initView hides the search bar.
     */
    boolean hiddenSearch = false;
    private UpdateReceiver updateReceiver;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle != null){
            hiddenSearch = bundle.getBoolean("hiddenSearch",false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_siyuan;

    }

    @Override
    public void initView() {
        et_search = initEt(R.id.et_search);
        ll_common_search=initLinear(R.id.ll_common_search);
        search_tv_cancel = initTv(R.id.search_tv_cancel);
        refresh_ll = initPullToRefreshView(R.id.refresh_ll);
        gv_templelist = initMyGridView(R.id.gv_templelist);
        scv_list = (ScrollView) mView.findViewById(R.id.scv_list);
        // The adapter gets the same templeListVos list that the click handler and receiver read;
        // the field initializer has already created it by the time this runs.
        adapter_Siyuan = new Adapter_Siyuan(mContext,templeListVos);
        gv_templelist.setAdapter(adapter_Siyuan);
        refresh_ll.setOnHeaderRefreshListener(this);
        refresh_ll.setOnFooterRefreshListener(this);
        // The footer starts removed; onFooterRefresh adds it and handler message 3 removes it
        // again.
        refresh_ll.setAddFootView(true);
        refresh_ll.removeFooterView();

        if(hiddenSearch){
            ll_common_search.setVisibility(View.GONE);
        }
        initNodata();
    }
    public void initNodata(){
        fl_nodata =  initFrame(R.id.fl_nodata);
        iv_nodata = initIv(R.id.iv_nodata);

    }
    /**
     * Moves focus from the grid to the search box; setListFocus does the reverse, and the touch
     * listeners call them so focus follows the last touched view.
     */
    public void setEtFocus(){
        gv_templelist.clearFocus();
       et_search.setFocusableInTouchMode(true);
       et_search.setFocusable(true);
        et_search.requestFocus();
    }
    public void setListFocus(){
        et_search.clearFocus();
        gv_templelist.setFocusableInTouchMode(true);
        gv_templelist.setFocusable(true);
        gv_templelist.requestFocus();
    }

    @Override
    public void initViewAfter() {
        // After a login, the list reloads from page 1 without the search filter.
        isRegisterLoginReciver = true;
        setLoginSuccessListener(new LoginSuccessListener() {
            @Override
            public void loginSuccess() {
                pageNum = 1;
                mIsSearch = false;
                doHandlerTask(TaskId.temple_getTempleList);
            }
        });
    }

    @Override
    public void setViewAction() {
        gv_templelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes templeListVos directly, which works because the adapter
                // shows that same list in order.
                TempleListVo templeListVo = templeListVos.get(position);
                IntentUtils.goTempleDetail(mContext,templeListVo.templeid);
            }
        });

        et_search.addTextChangedListener(searchWatcher);

        et_search.setOnEditorActionListener(actionListener);
        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the EditText's normal handling, so typing
                // and cursor placement still work.
                setEtFocus();
                return false;
            }
        });

        gv_templelist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setListFocus();
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        if(taskId == TaskId.temple_getTempleList){

        }
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        if(taskId == TaskId.temple_getTempleList){
            // For example, page 3 of a search for "abc" sends currUserId, pageIndex 3, pageSize 10
            // and templename "abc".
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("currUserId",getAccountid());
                jsonObject.put("pageIndex",pageNum);
                jsonObject.put("pageSize",pageSize);
                if(mIsSearch){
                    jsonObject.put("templename",mStr_search);
                }
            } catch (JSONException e) {
                // A JSONException is only logged, and the request is still posted with whatever
                // fields were added.
                e.printStackTrace();
            }
            return netAide.postData(jsonObject, "temple/getTempleList");
        }
        // Other task ids produce no request.
        return null;
    }
    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        String jsonResult = (String) result;
        // An empty response is handled like a failure: the page is rolled back and the network
        // placeholder is shown.
        if(!StringUtils.isEmpty(jsonResult)){
            if(taskId == TaskId.temple_getTempleList){
                initSiYuanLists(jsonResult);
            }
        }else{
            // Footer loading has already raised pageNum, so a failure undoes it. From page 2 a
            // pull moves to 3, and a failure puts it back to 2 so the next pull asks for 3 again.
            // Page 1 is never lowered.
            if (taskId == TaskId.temple_getTempleList && pageNum > 1) {
                pageNum--;
            }
            setNodataImg(true);
        }
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
        if (taskId == TaskId.temple_getTempleList && pageNum > 1) {
            pageNum--;
        }
        setNodataImg(true);
    }
    /**
     * A non-empty list always hides the placeholder. Otherwise nonet picks the network image, and
     * when nonet is false the search or common image is chosen by mIsSearch.
     */
    public void setNodataImg(boolean nonet){
        if(Utils.isListNotEmpty(templeListVos)){
            fl_nodata.setVisibility(View.GONE);
        }else{
            fl_nodata.setVisibility(View.VISIBLE);
            if(nonet){
                iv_nodata.setImageResource(R.drawable.bg_noda_nonet);
            }else{
                if(mIsSearch){
                    iv_nodata.setImageResource(R.drawable.bg_noda_search);
                }else{
                    iv_nodata.setImageResource(R.drawable.bg_noda_common);
                }
            }
        }
    }

    private void initSiYuanLists(String jsonResult) {
        // If the response fails this check, parsing is skipped but the scroll and placeholder
        // update below still run.
        if(ToastUtil.checkJsonForToast(jsonResult,false,mContext)){
            String dataStr = Utils.getJsonData(jsonResult);
            if (!StringUtils.isEmpty(dataStr)) {
                TempleList templeList = Utils.beanfromJson(dataStr, TempleList.class);
                if(templeList != null){
                    // Page 1 clears the adapter and ends the header refresh, while later pages
                    // append and end the footer refresh.
                    if (pageNum == 1) {
                        adapter_Siyuan.clearData();
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                    // templeListVos accumulates every page loaded since the last page-1 reload.
                    templeListVos.addAll(templeList.lists);
                    adapter_Siyuan.setData(templeListVos);
                }
            }
        }
        // The scroll is posted so it runs later on the UI thread, after this data change has been
        // handled.
        scv_list.post(new Runnable() {
            @Override public void run() {
                scv_list.scrollBy(0,Utils.dip2px(mContext,54));
            }
        });
        // Passing false means an empty result shows the search or common image rather than the
        // network one.
        setNodataImg(false);
    }

    //<-----------------------------列表数据---------------------------------->
    private List<TempleListVo> templeListVos = new ArrayList<>();

    /**
     * Message 2 ends the header refresh, and message 3 ends the footer refresh and hides the
     * footer. The refresh callbacks also send them after 2000 ms, so the indicator stops even when
     * no result arrives; a second message just repeats the completion.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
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

        }
    };

    private TextWatcher searchWatcher = new TextWatcher() {
        // Holds the text from the latest onTextChanged, which always runs before afterTextChanged
        // reads it.
        CharSequence keyStr;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            keyStr = s;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // With text present, the cancel label clears the box when tapped. That clear re-enters
            // this watcher with empty text and reaches the else branch.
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
                // The unfiltered list reloads only when a search was active, so deleting text
                // before searching sends no request.
                if (mIsSearch) {
                    mIsSearch = false;
                    pageNum = 1;
                    doHandlerTask(TaskId.temple_getTempleList);
                }
                mIsSearch = false;
            }

        }

    };
    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Reacts to the IME send action or the Enter key, and returns true to consume both.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // the soft keyboard's search action may come without a key event
                switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                    // A hardware Enter press arrives as a down event and then an up event, so
                    // acting only on ACTION_UP starts one search per press.
                    case KeyEvent.ACTION_UP:
                        mStr_search = et_search.getText().toString().trim();
                        // Whitespace-only input is trimmed to empty and does not start a search.
                        if (!StringUtils.isEmpty(mStr_search)) {
                            search_tv_cancel.setText("");
                            Utils.closeInputMethod(mContext);
                            mIsSearch = true;
                            pageNum = 1;
                            doHandlerTask(TaskId.temple_getTempleList);
                        }
                        break;
                }
                return true;
            }
            return false;
        }
    };

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is advanced before the request and is rolled back if this load fails.
        pageNum++;
        // Shows the loading footer, which message 3 removes again on success or after the 2000 ms
        // delay.
        refresh_ll.addFooterView();
        doHandlerTask(TaskId.temple_getTempleList);
        handler.sendEmptyMessageDelayed(3, 2000);


    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header refresh keeps the current mIsSearch, so an active search is reloaded from its
        // first page.
        pageNum = 1;
        doHandlerTask(TaskId.temple_getTempleList);
        handler.sendEmptyMessageDelayed(2, 2000);

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again with nothing loaded, it fetches page 1 without the
        // filter.
        if(!hidden && !Utils.isListNotEmpty(templeListVos)){
            pageNum = 1;
            mIsSearch = false;
            doHandlerTask(TaskId.temple_getTempleList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same empty-list reload as onHiddenChanged, run on every resume.
        if(!Utils.isListNotEmpty(templeListVos)){
            pageNum = 1;
            mIsSearch = false;
            doHandlerTask(TaskId.temple_getTempleList);
        }
        IntentFilter intentFilter  =new IntentFilter("com.obvovik.yfl.ui.conglin.SiyuanDetailActivity");
        intentFilter.addAction("com.obvovik.yfl.fragment.Fragment_CongLin");
        // The null check means the receiver is registered only once, on the first resume, however
        // many times onResume runs; it stays registered until onDestroy.
        if(updateReceiver == null){
            updateReceiver = new UpdateReceiver();
            getActivity().registerReceiver(updateReceiver, intentFilter);
        }
    }
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("com.obvovik.yfl.ui.conglin.SiyuanDetailActivity")){
                TempleListVo getTempleListVo = (TempleListVo) intent.getSerializableExtra("getTempleListVo");
                if(getTempleListVo != null && Utils.isListNotEmpty(templeListVos)){
                    for (TempleListVo templeListVo : templeListVos) {
                        // Copies the praise flag and count into each list item with the same
                        // templeid, then redraws the grid once.
                        if(templeListVo.templeid == getTempleListVo.templeid){
                            templeListVo.ispraise = getTempleListVo.ispraise;
                            templeListVo.praisenum = getTempleListVo.praisenum;
                        }
                    }
                    adapter_Siyuan.notifyDataSetChanged();
                }
            }else if(action.equals("com.obvovik.yfl.fragment.Fragment_CongLin")){
                // The second action only forces the soft keyboard closed.
                Utils.hiddenInputForce(mContext);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if onResume created the receiver.
        if(updateReceiver != null){
            mContext.unregisterReceiver(updateReceiver);
        }
    }
}
