/*
 * Shows a paged, searchable list of masters with pull-down refresh, pull-up load-more, and a
 * follow/unfollow toggle on each row. onTask builds and posts the JSON request for each of three
 * task ids (list page, follow, unfollow), and onAfterTask or onTaskError handle the outcome.
 * pageNum, mIsSearch and mStr_search decide which page and filter the next list request asks for.
 * The rows share one list with the adapter, and the adapter sends follow taps back through the
 * handler. A broadcast receiver copies follow changes made elsewhere into the matching rows, and
 * the list is reloaded after login, after a search, and whenever the fragment becomes visible with
 * no rows.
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
import com.obvovik.yfl.adapter.conglin.Adapter_Fashi;
import com.obvovik.yfl.base.BaseFragment;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.account.MasterDetailVo;
import com.obvovik.yfl.entity.vo.account.TempleMasterList;
import com.obvovik.yfl.entity.vo.account.TempleMasterVo;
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
 * Describe:丛林页的"法师"
 */

public class Fragment_FaShi extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener
        , PullToRefreshView.OnFooterRefreshListener {
    /**
     * The adapter is given this same list instance. Each page is appended to it, and the follow
     * flag of an entry is changed in place, so the adapter only needs notifyDataSetChanged to show
     * the change.
     */
    List<TempleMasterVo> templeMasterVos = new ArrayList<>();
    private MyListView mlv_fashi;
    private PullToRefreshView refresh_ll;
    private Adapter_Fashi adapter_Fashi;
    private EditText et_search;//搜索的编辑框
    private TextView search_tv_cancel;
    private ScrollView scv_list;
    /**
     * Every list request asks for 10 rows.
     */
    private int pageSize = 10;
    /**
     * The page number is 1-based. Refresh, search, login and an empty-list resume reset it to 1,
     * and load-more raises it by one. It is lowered again when a load-more request fails, so the
     * same page is asked for on the next pull.
     */
    private int pageNum = 1;
    /**
     * Holds the trimmed text of the last submitted search. It is sent as templeleadername only
     * while mIsSearch is true.
     */
    private String mStr_search;
    /**
     * 是否执行了搜索
     */
    private boolean mIsSearch = false;
    /**
     * Index of the row whose follow state is being changed. onTask and initGuanZhuStaus both read
     * it, so it must not change until the response arrives; mFollowing ensures that.
     */
    private int guanzhuPosition = 0;
    /**
     * Is true while a follow or unfollow request is in flight. Further taps are ignored until
     * onAfterTask or onTaskError clears it.
     */
    private boolean mFollowing = false;

    /**
     * Messages 2 and 3 close the header and footer refresh indicators. They are sent once when a
     * page arrives and again after a 2000 ms delay when a refresh starts, so the indicator closes
     * even if the request fails.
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
                // The adapter sends message 10 with the tapped row position in arg1.
                case 10://关注
                    if (IntentUtils.isUserLogin(mContext)) {
                        if (mFollowing) break;
                        guanzhuPosition = msg.arg1;
                        mFollowing = true;

                        // A flag of 1 means the row is already followed, so the tap unfollows it.
                        // Any other value follows it.
                        if (templeMasterVos.get(guanzhuPosition).isfollow == 1) {
                            //取消关注
                            doHandlerTask(TaskId.common_deleteFollowAccount);
                        } else {
                            //添加关注
                            doHandlerTask(TaskId.common_insertFollowAccount);
                        }
                    } else {
                        // A logged-out user is sent to the login screen and no request is made.
                        Utils.startActivity(mContext, LoginActivity.class);
                    }

                    break;
                default:
                    break;
            }

        }
    };

    private ImageView iv_nodata;
    private FrameLayout fl_nodata;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fashi_list;
    }

    @Override
    public void initView() {
        et_search = initEt(R.id.et_search);
        scv_list = (ScrollView) mView.findViewById(R.id.scv_list);
        search_tv_cancel = initTv(R.id.search_tv_cancel);
        refresh_ll = initPullToRefreshView(R.id.refresh_ll);
        mlv_fashi = initMyListView(R.id.mlv_fashi);
        // The handler is passed in so that rows can post follow taps as message 10.
        adapter_Fashi = new Adapter_Fashi(mContext, templeMasterVos, handler);
        mlv_fashi.setAdapter(adapter_Fashi);
        //设置上下拉刷新
        refresh_ll.setOnHeaderRefreshListener(this);
        refresh_ll.setOnFooterRefreshListener(this);
        // The footer is enabled but removed right away. onFooterRefresh adds it only while a
        // load-more is running.
        refresh_ll.setAddFootView(true);
        refresh_ll.removeFooterView();
        initNodata();
    }

    public void initNodata() {
        fl_nodata = initFrame(R.id.fl_nodata);
        iv_nodata = initIv(R.id.iv_nodata);
    }

    /**
     * 设置编辑框焦点
     */
    public void setEtFocus() {
        // Clearing the list's focus first lets the search box take focus in touch mode.
        mlv_fashi.clearFocus();
        et_search.setFocusableInTouchMode(true);
        et_search.setFocusable(true);
        et_search.requestFocus();
    }

    /**
     * 列表获取焦点
     */
    public void setListFocus() {
        et_search.clearFocus();
        mlv_fashi.setFocusableInTouchMode(true);
        mlv_fashi.setFocusable(true);
        mlv_fashi.requestFocus();

    }

    @Override
    public void initViewAfter() {

        // After a login the first page is reloaded, because the request carries the account id and
        // the follow flags can differ per account.
        isRegisterLoginReciver = true;
        setLoginSuccessListener(new LoginSuccessListener() {
            @Override
            public void loginSuccess() {
                //登录成功了就刷新列表
                pageNum = 1;
                doHandlerTask(TaskId.templeleader_getTempleMasterList);
            }
        });
    }

    @Override
    public void setViewAction() {
        mlv_fashi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                TempleMasterVo templeMasterVo = templeMasterVos.get(position);
                IntentUtils.goTempleMasterDetail(mContext, templeMasterVo.templeleaderid);
            }
        });
        //editextview监听事件
        et_search.addTextChangedListener(searchWatcher);
        //对软键盘的搜索按钮进行监听
        et_search.setOnEditorActionListener(actionListener);

        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //编辑框获取焦点
                setEtFocus();
                // Returning false leaves the touch to the view's own handling, so typing and
                // scrolling still work after the focus moves.
                return false;
            }
        });

        mlv_fashi.setOnTouchListener(new View.OnTouchListener() {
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
        if (taskId == TaskId.templeleader_getTempleMasterList) {
        } else if (taskId == TaskId.common_insertFollowAccount) {
        } else if (taskId == TaskId.common_deleteFollowAccount) {
        }
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg,
                         Object... params) throws Exception {
        String result = null;
        // The list request sends accountid, pageIndex and pageSize, and adds the name filter only
        // during a search. If building the JSON fails, the error is printed and the request is
        // still posted with the fields already set.
        if (taskId == TaskId.templeleader_getTempleMasterList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountid", getAccountid());
                jsonObject.put("pageIndex", pageNum);
                jsonObject.put("pageSize", pageSize);
                if (mIsSearch) {
                    jsonObject.put("templeleadername", mStr_search);
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
            result = netAide.postData(jsonObject, "templeleader/getTempleMasterList");
        } else if (taskId == TaskId.common_insertFollowAccount) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountid", getAccountid());
                // The follow target is the row chosen in message 10, which is fixed while
                // mFollowing is true.
                jsonObject.put("fashiid", templeMasterVos.get(guanzhuPosition).templeleaderid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = netAide.postData(jsonObject, "common/insertFollowAccount");
        } else if (taskId == TaskId.common_deleteFollowAccount) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountid", getAccountid());
                jsonObject.put("fashiid", templeMasterVos.get(guanzhuPosition).templeleaderid);
            } catch (JSONException e) {

                e.printStackTrace();
            }
            result = netAide.postData(jsonObject, "common/deleteFollowAccount");
        }
        return result;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        String jsonResult = (String) result;
        // The in-flight flag is cleared before the empty-response check, so an empty follow
        // response still allows new taps.
        if (taskId != TaskId.templeleader_getTempleMasterList) mFollowing = false;
        if (StringUtils.isEmpty(jsonResult)) {
            // An empty list response undoes the load-more increment. For example, pageNum becomes
            // 3 on a pull, the response is empty, pageNum goes back to 2, and the next pull asks
            // for page 3 again.
            if (taskId == TaskId.templeleader_getTempleMasterList && pageNum > 1) pageNum--;
            setNodataImg(true);
            return;
        }
        if (taskId == TaskId.templeleader_getTempleMasterList) {
            initFaShiLists(jsonResult);
        } else if (taskId == TaskId.common_insertFollowAccount) {
            initGuanZhuStaus(jsonResult);
        } else if (taskId == TaskId.common_deleteFollowAccount) {
            initGuanZhuStaus(jsonResult);
        }
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg,
                            Exception exception) {
        // On error, follow tasks clear the in-flight flag, while list tasks undo a load-more
        // increment just as an empty response does.
        if (taskId != TaskId.templeleader_getTempleMasterList) mFollowing = false;
        else if (pageNum > 1) pageNum--;
        setNodataImg(true);
    }

    /**
     * The placeholder shows only while the list is empty. nonet picks the network image; otherwise
     * the search image is shown during a search and the general image at other times.
     */
    public void setNodataImg(boolean nonet) {
        if (Utils.isListNotEmpty(templeMasterVos)) {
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
     * 关注状态更改
     *
     * @param jsonResult
     */
    private void initGuanZhuStaus(String jsonResult) {
        // On a successful response the flag is flipped locally and the list is not reloaded. On
        // failure only a toast is shown and the row keeps its old state.
        if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
            if (templeMasterVos.get(guanzhuPosition).isfollow == 1) {
                templeMasterVos.get(guanzhuPosition).isfollow = 0;
            } else {
                templeMasterVos.get(guanzhuPosition).isfollow = 1;
            }
            adapter_Fashi.notifyDataSetChanged();
        } else {
            ToastUtil.showShortToast(mContext, "操作失败，请检查网络连接！");
        }
    }

    /**
     * 初始化法师列表
     *
     * @param jsonResult
     */
    private void initFaShiLists(String jsonResult) {
        if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
            String dataStr = Utils.getJsonData(jsonResult);
            if (!StringUtils.isEmpty(dataStr)) {
                TempleMasterList templeMasterList = Utils.beanfromJson(dataStr, TempleMasterList.class);
                if (templeMasterList != null) {
                    // Page 1 replaces the rows: the adapter is cleared before the new page is
                    // appended. Later pages are appended after the existing rows.
                    if (pageNum == 1) {//刷新
                        adapter_Fashi.clearData();
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                    templeMasterVos.addAll(templeMasterList.lists);
                    adapter_Fashi.setData(templeMasterVos);
                }
            }
        }
        // This runs even when the response check or parsing fails. It passes false, so an empty
        // list shows the search image or the general image, not the network image.
        setNodataImg(false);
    }


    /**
     * 搜索框编辑改变监听事件
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        // Keeps the text from onTextChanged so that afterTextChanged can check its length.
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
            // While there is text, the label works as a cancel button. Clearing the text calls
            // this watcher again with empty text, which runs the branch below.
            if (keyStr.length() > 0) {//转换成取消按钮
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
                // Emptying the box after a search reloads the unfiltered first page. If no search
                // had run, nothing is reloaded.
                if (mIsSearch) {
                    mIsSearch = false;
                    pageNum = 1;
                    doHandlerTask(TaskId.templeleader_getTempleMasterList);

                }
                mIsSearch = false;
            }
        }

    };

    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The search runs on the keyboard's send action or on an Enter key event.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // 软键盘的发送动作没有按键事件，按抬起处理
                switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                    // An Enter key press sends both a down and an up event, so only the up event
                    // starts the search. This keeps one request per press.
                    case KeyEvent.ACTION_UP:
                        mStr_search = et_search.getText().toString().trim();
                        // A blank query is ignored, but the action is still consumed by returning
                        // true.
                        if (!StringUtils.isEmpty(mStr_search)) {
                            search_tv_cancel.setText("");
                            Utils.closeInputMethod(mContext);
                            mIsSearch = true;
                            pageNum = 1;
                            doHandlerTask(TaskId.templeleader_getTempleMasterList);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
            return false;
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // The list is loaded only when it has no rows, so coming back from a detail screen keeps
        // the loaded pages.
        if (!Utils.isListNotEmpty(templeMasterVos)) {
            pageNum = 1;
            doHandlerTask(TaskId.templeleader_getTempleMasterList);
        }
        // One filter carries two actions: a follow-state update and a request to hide the
        // keyboard.
        IntentFilter intentFilter = new IntentFilter("com.obvovik.yfl.ui.conglin.FaShiDetailActivity");
        intentFilter.addAction("com.obvovik.yfl.fragment.Fragment_CongLin");

        // The receiver is created and registered once per fragment instance, on the first resume,
        // and onDestroy unregisters it.
        if (updateReceiver == null) {
            updateReceiver = new UpdateReceiver();
            getActivity().registerReceiver(updateReceiver, intentFilter);
        }
    }

    private UpdateReceiver updateReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null)
            mContext.unregisterReceiver(updateReceiver);
    }

    /**
     * 用于更新关注状态
     */
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Every row whose id equals the id in the received detail object takes that object's
            // follow flag. Nothing happens when the extra is missing or the list is empty.
            if (action.equals("com.obvovik.yfl.ui.conglin.FaShiDetailActivity")) {
                MasterDetailVo getmasterDetailVo = (MasterDetailVo) intent.getSerializableExtra("getmasterDetailVo");
                if (getmasterDetailVo == null || !Utils.isListNotEmpty(templeMasterVos)) {
                    return;
                }
                for (TempleMasterVo templeMasterVo : templeMasterVos) {
                    if (templeMasterVo.templeleaderid == getmasterDetailVo.templeleaderid) {
                        templeMasterVo.isfollow = getmasterDetailVo.isfollow;
                    }
                }
                adapter_Fashi.notifyDataSetChanged();
            } else if (action.equals("com.obvovik.yfl.fragment.Fragment_CongLin")) {
                //隐藏软键盘
                Utils.hiddenInputForce(mContext);
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again with no rows loads the first page.
        if (!hidden && !Utils.isListNotEmpty(templeMasterVos)) {
            pageNum = 1;
            doHandlerTask(TaskId.templeleader_getTempleMasterList);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // pageNum is raised before the request and is rolled back if the request fails.
        pageNum++;
        // The footer view is shown while the next page loads. The delayed message 3 removes it
        // even if no response arrives.
        refresh_ll.addFooterView();
        doHandlerTask(TaskId.templeleader_getTempleMasterList);
        handler.sendEmptyMessageDelayed(3, 2000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull-down refresh keeps the current search filter because mIsSearch is not changed. It
        // only restarts from page 1.
        pageNum = 1;
        doHandlerTask(TaskId.templeleader_getTempleMasterList);
        handler.sendEmptyMessageDelayed(2, 2000);
    }
}
