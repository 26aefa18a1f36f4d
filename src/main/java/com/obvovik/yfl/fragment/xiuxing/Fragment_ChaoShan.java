/*
 * Shows a paged, searchable list of temple pilgrimage activities fetched from the server, with
 * pull-down refresh, pull-up paging, sign-up toggling and updates from other screens by broadcast.
 * Each trigger (resume, reshow, login, search, clearing a search, refresh) sets pageNum and then
 * calls doHandlerTask with a task id. onTask builds the JSON body from pageNum, pageSize,
 * mIsSearch and baomingVo and posts it. onAfterTask takes the String result and routes it by task
 * id to list parsing or sign-up handling. The handler ends refresh animations and receives sign-up
 * requests from list rows, and an empty reply or a failed page rolls pageNum back.
 */
package com.obvovik.yfl.fragment.xiuxing;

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
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.xiuxing.Adapter_Chanxiu;
import com.obvovik.yfl.base.BaseFragment;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.activity.TemApiListVo;
import com.obvovik.yfl.entity.vo.activity.TempleActivityListApiVo;
import com.obvovik.yfl.entity.vo.activity.TempleActivtyListVo;
import com.obvovik.yfl.ui.base.login.LoginActivity;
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

/**
 * 首页，修行  朝山
 */

public class Fragment_ChaoShan extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private EditText et_search;
    private ScrollView scv_list;
    private TextView search_tv_cancel;
    private PullToRefreshView refresh_ll;
    private MyListView mlv_chaoshan;
    private Adapter_Chanxiu adapter_Chanxiu;
    /**
     * Shared backing list: the adapter gets it at construction, item clicks and message 10 index
     * into it, and the receiver edits its rows in place; when it is empty, the next resume or
     * reshow reloads page 1.
     */
    List<TempleActivityListApiVo> templeActivityListApiVos = new ArrayList<TempleActivityListApiVo>();
    private FrameLayout fl_nodata;
    private ImageView iv_nodata;
    private int pageSize = 10;
    /**
     * One-based page index sent as pageIndex; every reload sets it to 1, onFooterRefresh
     * increments it, and a failed page above 1 steps it back.
     */
    private int pageNum = 1;
    /**
     * Trimmed search text, set only when the editor action fires with non-blank input.
     */
    private String mStr_search;
    /**
     * True while results are filtered; it decides whether activtytitleone is sent and which empty
     * image shows.
     */
    private boolean mIsSearch = false;
    /**
     * Row chosen by message 10; the sign-up request and its result both act on this row.
     */
    private TempleActivityListApiVo baomingVo;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_chaoshan;
    }


    @Override
    public void initView() {
        et_search = initEt(R.id.et_search);
        scv_list = (ScrollView) mView.findViewById(R.id.scv_list);
        search_tv_cancel = initTv(R.id.search_tv_cancel);
        refresh_ll = initPullToRefreshView(R.id.refresh_ll);
        mlv_chaoshan = initMyListView(R.id.mlv_chaoshan);
        // The handler is handed to the adapter; message 10, with a row position in arg1, is
        // handled below.
        adapter_Chanxiu = new Adapter_Chanxiu(mContext, templeActivityListApiVos, handler);
        mlv_chaoshan.setAdapter(adapter_Chanxiu);
        refresh_ll.setOnHeaderRefreshListener(this);
        refresh_ll.setOnFooterRefreshListener(this);
        // Footer support is switched on but its view is removed at start; onFooterRefresh adds it
        // back and message 3 removes it again.
        refresh_ll.setAddFootView(true);
        refresh_ll.removeFooterView();
        initNodata();
    }


    public void initNodata() {
        fl_nodata = initFrame(R.id.fl_nodata);
        iv_nodata = initIv(R.id.iv_nodata);
    }



    /**
     * Moves focus from the list to the search box; touches on either view call this or
     * setListFocus, so the two trade focus inside the ScrollView.
     */
    public void setEtFocus() {
        mlv_chaoshan.clearFocus();
        et_search.setFocusableInTouchMode(true);
        et_search.setFocusable(true);
        et_search.requestFocus();
    }

    public void setListFocus() {
        et_search.clearFocus();
        mlv_chaoshan.setFocusableInTouchMode(true);
        mlv_chaoshan.setFocusable(true);
        mlv_chaoshan.requestFocus();
    }

    @Override
    public void initViewAfter() {
        isRegisterLoginReciver = true;
        // After a login succeeds the list reloads from page 1, so rows are fetched again with the
        // new accountid.
        setLoginSuccessListener(new LoginSuccessListener() {
            @Override
            public void loginSuccess() {
                pageNum = 1;
                doHandlerTask(TaskId.templeActivty_getActivtyChaoshanList);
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
                // Returning false lets the touch continue to the view's normal handling after
                // focus moves.
                return false;
            }
        });
        mlv_chaoshan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setListFocus();
                return false;
            }
        });

        mlv_chaoshan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The position indexes templeActivityListApiVos directly, and the constant 2 is
                // passed as it stands to goXiuxingDetail.
                IntentUtils.goXiuxingDetail(mContext, templeActivityListApiVos.get(position).activtyid, 2);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private TextWatcher searchWatcher = new TextWatcher() {
        // Holds the text from onTextChanged, which runs before afterTextChanged for the same edit.
        CharSequence keyStr;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            keyStr = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text shows the cancel label, and tapping it empties the field, which runs
            // this watcher again with empty text.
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
                // An emptied field hides the keyboard and, only if a search was active, drops the
                // filter and reloads page 1; clearing an unsearched field sends no request.
                search_tv_cancel.setText("");
                Utils.closeInputMethod(mContext);
                if (mIsSearch) {
                    mIsSearch = false;
                    pageNum = 1;
                    doHandlerTask(TaskId.templeActivty_getActivtyChaoshanList);
                }
                mIsSearch = false;
            }
        }
    };

    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean isAction = false;
            // Accepts the keyboard send action or an Enter key; returning true consumes the event.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                isAction = true;
                // the soft keyboard's send action comes without a key event
                switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                    // For a hardware Enter only key-up runs the search, so one press sends one
                    // request, while key-down is still consumed.
                    case KeyEvent.ACTION_UP:
                        mStr_search = et_search.getText().toString().trim();
                        // Blank input is ignored, leaving the previous results and mIsSearch as
                        // they were.
                        if (!StringUtils.isEmpty(mStr_search)) {
                            search_tv_cancel.setText("");
                            Utils.closeInputMethod(mContext);
                            mIsSearch = true;
                            pageNum = 1;
                            doHandlerTask(TaskId.templeActivty_getActivtyChaoshanList);
                        }
                        break;
                }
            }
            return isAction;
        }
    };


    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        if (taskId == TaskId.templeActivty_getActivtyChaoshanList) {

        } else if (taskId == TaskId.activtyEnroll_insertActivtyEnroll) {

        }
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        String getDataStr = null;
        JSONObject jsonObject;
        if (taskId == TaskId.templeActivty_getActivtyChaoshanList) {
            jsonObject = new JSONObject();
            try {   // 构建JSONObject对象，用于封装请求参数
                jsonObject.put("accountid", getAccountid());
                // pageNum is read when the task runs, so callers set it before doHandlerTask.
                jsonObject.put("pageIndex", pageNum);
                jsonObject.put("pageSize", pageSize);
                // The title filter is sent only while mIsSearch is true, so ending a search
                // returns the unfiltered list.
                if (mIsSearch) {
                    jsonObject.put("activtytitleone", mStr_search);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getDataStr = netAide.postData(jsonObject, "templeActivty/getActivtyChaoshanList");
        } else if (taskId == TaskId.activtyEnroll_insertActivtyEnroll) {
            jsonObject = new JSONObject();
            try {   // 构建JSONObject对象，用于封装请求参数
                jsonObject.put("accountid", getAccountid());
                // baomingVo is the row picked by message 10, so a list replaced meanwhile does not
                // change which activity is sent.
                jsonObject.put("actityid", baomingVo.activtyid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getDataStr = netAide.postData(jsonObject, "activtyEnroll/insertActivtyEnroll");
        }

        // Stays null for any other task id.
        return getDataStr;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
        // A failed list load rolls the page back: a failed page 3 leaves pageNum at 2, so the next
        // pull-up asks for page 3 again; page 1 is never lowered.
        if (taskId == TaskId.templeActivty_getActivtyChaoshanList && pageNum > 1) {
            pageNum--;
        }
        // The no-network image only appears if the list is also empty.
        setNodataImg(true);
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        String jsonResult = (String) result;
        // A reply that StringUtils.isEmpty rejects is handled like onTaskError, with page rollback
        // and the no-network image.
        if (!StringUtils.isEmpty(jsonResult)) {
            if (taskId == TaskId.templeActivty_getActivtyChaoshanList) {
                initChaoShanLists(jsonResult);
            } else if (taskId == TaskId.activtyEnroll_insertActivtyEnroll) {
                initBaoMingStaus(jsonResult);
            }
        } else {
            if (taskId == TaskId.templeActivty_getActivtyChaoshanList && pageNum > 1) {
                pageNum--;
            }
            setNodataImg(true);
        }
    }


    /**
     * The placeholder shows only for an empty list; isNonet picks the network image first, then
     * the search image while filtering, else the common one.
     */
    public void setNodataImg(boolean isNonet) {
        if (Utils.isListNotEmpty(templeActivityListApiVos)) {
            fl_nodata.setVisibility(View.GONE);
        } else {
            fl_nodata.setVisibility(View.VISIBLE);
            if (isNonet) {
                iv_nodata.setImageResource(R.drawable.bg_noda_nonet);
            } else if (mIsSearch) {
                iv_nodata.setImageResource(R.drawable.bg_noda_search);
            } else {
                iv_nodata.setImageResource(R.drawable.bg_noda_common);
            }
        }
    }

    private void initBaoMingStaus(String jsonResult) {
        // The success toast text means the sign-up succeeded.
        if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "报名成功!")) {
            // On success the stored row's flag flips: any positive value becomes 0, and zero or
            // below becomes 1, after which the adapter redraws.
            if (baomingVo.isenrollflag > 0) {
                baomingVo.isenrollflag = 0;
            } else {
                baomingVo.isenrollflag = 1;
            }
            adapter_Chanxiu.notifyDataSetChanged();
        }
    }

    /**
     * 解析朝山列表
     *
     * @param jsonResult
     */
    private void initChaoShanLists(String jsonResult) {
        // Records whether rows were appended; if not, a page above 1 is rolled back, so an empty
        // reply to page 4 leaves pageNum at 3.
        boolean loaded = false;
        if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
            String dataStr = Utils.getJsonData(jsonResult);
            if (!StringUtils.isEmpty(dataStr)) {
                TemApiListVo temApiListVo = Utils.beanfromJson(dataStr, TemApiListVo.class);
                if (temApiListVo != null) {
                    // Page 1 calls the adapter's clearData and ends the header spinner, while
                    // later pages append and end the footer.
                    if (pageNum == 1) {
                        adapter_Chanxiu.clearData();
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                    templeActivityListApiVos.addAll(temApiListVo.lists);
                    adapter_Chanxiu.setData(templeActivityListApiVos);
                    loaded = true;
                }
            }
        }
        if (!loaded && pageNum > 1) {
            pageNum--;
        }
        // Passing false means a reply that arrived never shows the no-network image, only the
        // search or common one.
        setNodataImg(false);

    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is incremented before loading; the delayed message 3 ends the footer after two
        // seconds even without a reply, and a parsed reply also sends 3.
        pageNum++;
        refresh_ll.addFooterView();
        doHandlerTask(TaskId.templeActivty_getActivtyChaoshanList);
        handler.sendEmptyMessageDelayed(3, 2000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageNum = 1;
        doHandlerTask(TaskId.templeActivty_getActivtyChaoshanList);
        // Like the footer case, the delayed message 2 ends the header spinner after two seconds if
        // no reply has done so.
        handler.sendEmptyMessageDelayed(2, 2000);
    }

    /**
     * Message 2 ends the header refresh, 3 ends the footer refresh and hides the footer, and 10
     * starts a sign-up for the row in arg1.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    refresh_ll.onHeaderRefreshComplete();
                    break;
                case 3:
                    refresh_ll.onFooterRefreshComplete();
                    refresh_ll.removeFooterView();
                    break;
                case 10://报名
                    // The row is stored before the login check; a logged-out user is sent to
                    // LoginActivity and no request is made.
                    baomingVo = templeActivityListApiVos.get(msg.arg1);
                    if (IntentUtils.isUserLogin(mContext)) {
                        doHandlerTask(TaskId.activtyEnroll_insertActivtyEnroll);
                    } else {
                        Utils.startActivity(mContext, LoginActivity.class);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again reloads page 1 only when nothing is loaded; an existing list
        // is kept.
        if (!hidden) {
            if (!Utils.isListNotEmpty(templeActivityListApiVos)) {
                pageNum = 1;
                doHandlerTask(TaskId.templeActivty_getActivtyChaoshanList);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!Utils.isListNotEmpty(templeActivityListApiVos)) {
            pageNum = 1;
            doHandlerTask(TaskId.templeActivty_getActivtyChaoshanList);
        }
        IntentFilter intentFilter = new IntentFilter(
                "com.obvovik.yfl.ui.xiuxing.ChaoShanDetailActivity");
        intentFilter.addAction("com.obvovik.yfl.fragment.Fragment_XiuXing");
        // The null check registers the receiver once, so later resumes do not add a second
        // registration; onDestroy unregisters it.
        if (updateReceiver == null) {
            updateReceiver = new UpdateReceiver();
            getActivity().registerReceiver(updateReceiver, intentFilter);
        }
    }

    private UpdateReceiver updateReceiver;

    /**
     * Detail updates are matched by activtyid, and the sign-up, praise and collection flags and
     * counts are copied into each matching row before one redraw; the other action only hides the
     * keyboard.
     */
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.obvovik.yfl.ui.xiuxing.ChaoShanDetailActivity")) {
                TempleActivtyListVo gettempleActivtyListVo = (TempleActivtyListVo) intent.getSerializableExtra("gettempleActivtyListVo");
                // Nothing happens if the extra is missing or the list is empty.
                if (gettempleActivtyListVo != null && Utils.isListNotEmpty(templeActivityListApiVos)) {
                    for (TempleActivityListApiVo templeActivtyListVo : templeActivityListApiVos) {
                        if (templeActivtyListVo.activtyid == gettempleActivtyListVo.activtyid) {
                            templeActivtyListVo.isenrollflag = gettempleActivtyListVo.isenrollflag;
                            templeActivtyListVo.enrollflag = gettempleActivtyListVo.enrollflag;
                            templeActivtyListVo.enrollnum = gettempleActivtyListVo.enrollnum;
                            templeActivtyListVo.praiseFlag = gettempleActivtyListVo.praiseFlag;
                            templeActivtyListVo.praisenum = gettempleActivtyListVo.praisenum;
                            templeActivtyListVo.collectFlag = gettempleActivtyListVo.collectFlag;
                            templeActivtyListVo.collectionnum = gettempleActivtyListVo.collectionnum;
                        }
                    }

                    adapter_Chanxiu.notifyDataSetChanged();

                }
            } else if (action.equals("com.obvovik.yfl.fragment.Fragment_XiuXing")) {
                Utils.hiddenInputForce(mContext);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onResume.
        if (updateReceiver != null) {
            mContext.unregisterReceiver(updateReceiver);
        }
    }
}
