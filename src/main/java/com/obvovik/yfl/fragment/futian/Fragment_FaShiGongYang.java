/*
 * Shows a paged, searchable list of support rows fetched from the support/getSupportFashiList
 * endpoint, ten per page, in a pull-to-refresh list. Every trigger (resume, unhide, pull-down,
 * pull-up, submitting a search, clearing the search box) first sets pageNum and mIsSearch and then
 * starts the same task. onTask reads that state to build the request, and onAfterTask or
 * onTaskError then either merges the returned page into supportFashiListVos or steps the page
 * counter back. The handler closes the refresh header or footer, and setNodataImg picks the
 * empty-state picture from the list size, the failure flag and the search flag.
 */
package com.obvovik.yfl.fragment.futian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.futian.Adapter_Gongyang_FaShi;
import com.obvovik.yfl.base.BaseFragment;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.gongyang.SupFashiListVo;
import com.obvovik.yfl.entity.vo.gongyang.SupportFashiListVo;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.common.listview.MyListView;
import com.obvovik.yfl.widet.common.listview.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_FaShiGongYang extends BaseFragment implements  PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private EditText et_search;
    private TextView search_tv_cancel;
    private PullToRefreshView refresh_ll;
    private MyListView mlv_fashi_gongyang;
    private Adapter_Gongyang_FaShi adapter_Gongyang_FaShi;
    /**
     * Collects rows across pages and is handed to the adapter; row clicks read it by list
     * position.
     */
    List<SupportFashiListVo> supportFashiListVos = new ArrayList<>();
    private FrameLayout fl_nodata;
    private ImageView iv_nodata;
    private int pageSize = 10;
    /**
     * One-based page sent as pageIndex: 1 means a fresh load that replaces the rows, and anything
     * higher appends. A pull-up raises it before the request and a failed request lowers it again,
     * e.g. 2 becomes 3 and then back to 2.
     */
    private int pageNum = 1;
    /**
     * When true, onTask adds the saved search text as templeleadername, and an empty result shows
     * the search picture instead of the common one.
     */
    private boolean mIsSearch = false;
    private String mStr_search;//搜索内容
    boolean hiddenSearch = false;
    private UpdateReceiver updateReceiver;
    /**
     * Ends refresh animations: each message is sent right after a page is merged and again 2000 ms
     * after the pull started, so the animation also stops when no page gets merged.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Closes the pull-down header.
                case 2:
                    refresh_ll.onHeaderRefreshComplete();
                    break;
                // Closes the pull-up footer and hides it again until the next pull-up.
                case 3:
                    refresh_ll.onFooterRefreshComplete();
                    refresh_ll.removeFooterView();
                    break;
            }
        }
    };

    @Override
    public int setLayoutId() {
        return R.layout.fragment_fashigongyang;
    }

    @Override
    public void initView() {
        et_search = initEt(R.id.et_search);
        search_tv_cancel = initTv(R.id.search_tv_cancel);
        refresh_ll = initPullToRefreshView(R.id.refresh_ll);
        mlv_fashi_gongyang = initMyListView(R.id.mlv_fashi_gongyang);
        adapter_Gongyang_FaShi = new Adapter_Gongyang_FaShi(mContext, supportFashiListVos);
        mlv_fashi_gongyang.setAdapter(adapter_Gongyang_FaShi);

        refresh_ll.setOnHeaderRefreshListener(this);
        refresh_ll.setOnFooterRefreshListener(this);
        // The footer is enabled but hidden straight away; onFooterRefresh adds it back only while
        // a next page loads.
        refresh_ll.setAddFootView(true);
        refresh_ll.removeFooterView();

        initNodata();


    }

    public void initNodata() {
        fl_nodata = initFrame(R.id.fl_nodata);
        iv_nodata = initIv(R.id.iv_nodata);
    }
    @Override
    public void initViewAfter() {

    }

    @Override
    public void setViewAction() {
        et_search.addTextChangedListener(searchWatcher);
        et_search.setOnEditorActionListener(actionListener);
        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                setEtFocus();
                // Returning false leaves the touch unconsumed, so the edit text still handles it
                // normally after taking focus.
                return false;
            }
        });
        mlv_fashi_gongyang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                setListFocus();
                return false;
            }
        });
        mlv_fashi_gongyang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses position as an index into supportFashiListVos and passes that row's hostid
                // on.
                IntentUtils.goFaShiGongyangXiaozhuList(mContext, supportFashiListVos.get(position).hostid);
            }
        });
    }
    /**
     * Moves focus from the list to the search box; runs on every touch of the box.
     */
    public void setEtFocus() {
        mlv_fashi_gongyang.clearFocus();
        et_search.setFocusableInTouchMode(true);
        et_search.setFocusable(true);
        et_search.requestFocus();

    }

    /**
     * Moves focus from the search box to the list; runs on every touch of the list.
     */
    public void setListFocus() {
        et_search.clearFocus();

        mlv_fashi_gongyang.setFocusableInTouchMode(true);
        mlv_fashi_gongyang.setFocusable(true);
        mlv_fashi_gongyang.requestFocus();
    }
    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        if (taskId == TaskId.support_getSupportFashiList) {
        }
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... objs) throws Exception {
        String result = null;
        // The parameters are read when the task runs, so callers must set pageNum and mIsSearch
        // before starting it.
        if (taskId == TaskId.support_getSupportFashiList) {
            JSONObject jsonObject = new JSONObject();//网路请求传参
            try {
                jsonObject.put("pageIndex", pageNum);
                jsonObject.put("pageSize", pageSize);
                // Without an active search no name filter is sent, only paging.
                if (mIsSearch)
                    jsonObject.put("templeleadername", mStr_search);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = netAide.postData(jsonObject,"support/getSupportFashiList");
        }
        return result;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        String jsonResult = (String) result;
        if (!StringUtils.isEmpty(jsonResult)) {
            if (taskId == TaskId.support_getSupportFashiList) {
                initFaShiGongyangLists(jsonResult);
            }
        } else {
            // An empty response counts as a failed page: a next-page number is undone so the next
            // pull-up asks for the same page again, and an empty list shows the no-network
            // picture.
            if (taskId == TaskId.support_getSupportFashiList && pageNum > 1) {
                pageNum--;
            }
            setNodataImg(true);
        }
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
        // A thrown error is handled like an empty response: the page step is undone and the
        // no-network picture is used if nothing is listed.
        if (taskId == TaskId.support_getSupportFashiList && pageNum > 1) {
            pageNum--;
        }
        setNodataImg(true);
    }

    /**
     * The empty-state frame is shown only when the list is empty; isNonet picks the failure
     * picture, otherwise a search with no rows gets the search picture and a plain load the common
     * one.
     */
    public void setNodataImg(boolean isNonet) {
        if (Utils.isListNotEmpty(supportFashiListVos)) {
            fl_nodata.setVisibility(View.GONE);
        } else {
            fl_nodata.setVisibility(View.VISIBLE);
            if (isNonet) {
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

    @Override
    public void onClick(View v) {
    }

    /**
     * Page 1 clears the adapter and closes the header, later pages close the footer; then the
     * page's lists are appended and pushed to the adapter. setNodataImg(false) runs in every case,
     * so a response rejected by the return-code check leaves the common or search picture, not the
     * network one.
     */
    private void initFaShiGongyangLists(String jsonString) {
        // 先判断该接口访问是否有数据（根据返回码）
        if (ToastUtil.checkJsonForToast(jsonString, false, mContext)) {
            // 根据访问成功结果，获取data的值
            String data = Utils.getJsonData(jsonString);
            if (!StringUtils.isEmpty(data)) {
                SupFashiListVo fashiListVo = Utils.beanfromJson(data, SupFashiListVo.class);
                if (fashiListVo != null) {
                    // 下拉到顶端刷新
                    if (pageNum == 1) {
                        adapter_Gongyang_FaShi.clearData();
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                    supportFashiListVos.addAll(fashiListVo.lists);
                    adapter_Gongyang_FaShi.setData(supportFashiListVos);
                }
            }
        }
        setNodataImg(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads page 1 only when nothing is listed yet, so returning to the screen keeps the
        // loaded pages; mIsSearch is left as it was, so an active search is reapplied.
        if (!Utils.isListNotEmpty(supportFashiListVos)) {
            // 判断当前list size为0
            pageNum = 1;
            doHandlerTask(TaskId.support_getSupportFashiList);
        }

        IntentFilter intentFilter = new IntentFilter("com.obvovik.yfl.fragment.Fragment_FuTian");
        // The null check keeps repeated resumes from registering a second receiver; it stays
        // registered until onDestroy.
        if (updateReceiver == null) {
            updateReceiver = new UpdateReceiver();
            getActivity().registerReceiver(updateReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null)
            mContext.unregisterReceiver(updateReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible with an empty list reloads page 1, the same way onResume does.
        if (!hidden && !Utils.isListNotEmpty(supportFashiListVos)) {
            pageNum = 1;
            doHandlerTask(TaskId.support_getSupportFashiList);
        }
    }



    /**
     * The footer is shown while the next page loads; onAfterTask or onTaskError steps pageNum back
     * if that page does not arrive.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // 加载下一页
        pageNum++;
        refresh_ll.addFooterView();
        doHandlerTask(TaskId.support_getSupportFashiList);
        handler.sendEmptyMessageDelayed(3, 2000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Restarts at page 1 but keeps mIsSearch, so a pull-down during a search reloads the
        // search results.
        pageNum = 1;
        doHandlerTask(TaskId.support_getSupportFashiList);
        handler.sendEmptyMessageDelayed(2, 2000);
    }

    /**
     * 搜索框编辑监听器
     */
    private TextWatcher searchWatcher = new TextWatcher() {

        // Holds the text passed to onTextChanged, which runs before afterTextChanged for the same
        // edit.
        CharSequence keyStr;

        @Override
        public void onTextChanged(CharSequence keyword, int arg1, int arg2, int arg3) {
            keyStr = keyword;
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Any text shows a cancel label; clicking it empties the box, which runs this watcher
            // again with empty text.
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
                // An empty box hides the label and the keyboard; if a search was active, its
                // filter is dropped and page 1 is reloaded without it.
                search_tv_cancel.setText("");
                Utils.closeInputMethod(mContext);
                if (mIsSearch) {
                    mIsSearch = false;
                    pageNum = 1;
                    doHandlerTask(TaskId.support_getSupportFashiList);
                }

                mIsSearch = false;
            }
        }
    };

    /**
     * Runs a search when the keyboard's send action or the Enter key comes in.
     */
    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The Enter key also counts.
            boolean isEnter = (actionId == EditorInfo.IME_ACTION_SEND) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
            // Other actions return false so the editor keeps its default handling.
            if (!isEnter) return false;
            // IME actions may arrive without a key event
            switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                // Only key-up, or an IME action that has no key event, searches; key-down still
                // returns true, so one Enter press searches once.
                case KeyEvent.ACTION_UP:
                    mStr_search = et_search.getText().toString().trim();
                    // Text that is blank after trimming starts nothing, so spaces alone never
                    // search.
                    if (!StringUtils.isEmpty(mStr_search)) {
                        search_tv_cancel.setText("");
                        Utils.closeInputMethod(mContext);
                        mIsSearch = true;
                        pageNum = 1;
                        doHandlerTask(TaskId.support_getSupportFashiList);
                    }
                    break;

                default:
                    break;
            }
            return true;
        }
    };

    /**
     * 广播接收者
     */
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with this action only forces the keyboard hidden; the list is not
            // reloaded.
            if (intent.getAction().equals("com.obvovik.yfl.fragment.Fragment_FuTian")) {
                Utils.hiddenInputForce(mContext);
            }
        }
    }
}
