/*
 * Displays a paged list of activity records that are posted for and fetched from
 * templeActivty/getActivtyChanxiuList, with header pull to reload, footer pull for the next page,
 * keyword search and enrollment. Requests are keyed by two task ids, and onTask, onAfterTask and
 * onTaskError each branch on the same pair. onTask takes no request data as arguments; it reads
 * the shared fields pageNum, pageSize, mIsSearch, mStr_search and baomingPosition, so those must
 * be set before doHandlerTask is called. A Handler closes refresh indicators and receives enroll
 * requests, and a broadcast receiver copies enrollment, praise and collection values sent by
 * another screen into matching rows.
 */
package com.obvovik.yfl.fragment.xiuxing;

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

public class Fragment_ChanXiu extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    /**
     * Created and registered once in onResume; the null check there keeps it from being registered
     * again on later resumes.
     */
    private UpdateReceiver updateReceiver;
    private EditText et_search;
    private ScrollView scv_list;
    private TextView search_tv_cancel;
    private MyListView mlv_chanxiu;
    private PullToRefreshView refresh_ll;
    private Adapter_Chanxiu adapter_Chanxiu;
    private FrameLayout fl_nodata;
    private ImageView iv_nodata;
    /**
     * Backing list handed to the adapter; each loaded page is appended to it, and click and enroll
     * positions index straight into it.
     */
    List<TempleActivityListApiVo> templeActivityListApiVos = new ArrayList<>();
    private String mStr_search;
    /**
     * pageNum is 1-based and sent as pageIndex; pageSize stays 10 for every request.
     */
    private int pageSize = 10, pageNum = 1;
    /**
     * When true, list requests carry the keyword, and an empty result shows the search image
     * instead of the common one.
     */
    private boolean mIsSearch = false;
    /**
     * Row index set by handler message 10; onTask and initBaoMingStaus both read it, so it must be
     * set before the enroll task runs.
     */
    private int baomingPosition = 0;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_chanxiu;
    }

    @Override
    public void initView() {
        et_search = initEt(R.id.et_search);
        scv_list = (ScrollView) mView.findViewById(R.id.scv_list);
        search_tv_cancel = initTv(R.id.search_tv_cancel);
        refresh_ll = initPullToRefreshView(R.id.refresh_ll);
        mlv_chanxiu = initMyListView(R.id.mlv_chanxiu);
        adapter_Chanxiu = new Adapter_Chanxiu(mContext, templeActivityListApiVos, handler);
        mlv_chanxiu.setAdapter(adapter_Chanxiu);
        refresh_ll.setOnHeaderRefreshListener(this);
        refresh_ll.setOnFooterRefreshListener(this);
        // The footer is enabled and then removed at once, so it stays hidden until onFooterRefresh
        // adds it back.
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
        // After login the list reloads from page 1, because each request carries the account id
        // and the per-row flags depend on it.
        isRegisterLoginReciver = true;
        setLoginSuccessListener(new LoginSuccessListener() {
            @Override
            public void loginSuccess() {
                pageNum = 1;
                doHandlerTask(TaskId.templeActivty_getActivtyChanxiuList);
            }
        });
    }

    @Override
    public void setViewAction() {
        et_search.addTextChangedListener(searchWatcher);
        et_search.setOnEditorActionListener(actionListener);

        //点击搜索输入框设置为搜索焦点
        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setEtFocus();
                // Returning false leaves the touch unconsumed, so the field still handles the tap
                // normally after the focus switch.
                return false;
            }
        });
        mlv_chanxiu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setListFocus();
                return false;
            }
        });


        mlv_chanxiu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into templeActivityListApiVos to
                // pick the activity id.
                IntentUtils.goXiuxingDetail(mContext, templeActivityListApiVos.get(position).activtyid, 1);
            }
        });
    }

    public void setEtFocus() {
        mlv_chanxiu.clearFocus();
        et_search.setFocusableInTouchMode(true);
        et_search.setFocusable(true);
        et_search.requestFocus();
    }

    public void setListFocus() {
        et_search.clearFocus();
        mlv_chanxiu.setFocusableInTouchMode(true);
        mlv_chanxiu.setFocusable(true);
        mlv_chanxiu.requestFocus();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        // Both branches are empty, so nothing is prepared before either task.
        if (taskId == TaskId.templeActivty_getActivtyChanxiuList) {
        } else if (taskId == TaskId.activtyEnroll_insertActivtyEnroll) {
        }
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        String result=null;
        if (taskId == TaskId.templeActivty_getActivtyChanxiuList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountid", getAccountid());
                jsonObject.put("pageIndex", pageNum);
                jsonObject.put("pageSize", pageSize);
                // The keyword is added only in search mode; otherwise the same request returns the
                // unfiltered list.
                if (mIsSearch) {
                    jsonObject.put("activtytitleone", mStr_search);
                }
            } catch (JSONException e) {
                // A JSON error is only logged; the request is still posted with whatever fields
                // were already put.
                e.printStackTrace();
            }
            result = netAide.postData(jsonObject, "templeActivty/getActivtyChanxiuList");
        } else if (taskId == TaskId.activtyEnroll_insertActivtyEnroll) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountid", getAccountid());
                // Reads the row at baomingPosition, which message 10 must have set beforehand.
                jsonObject.put("actityid", templeActivityListApiVos.get(baomingPosition).activtyid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = netAide.postData(jsonObject, "activtyEnroll/insertActivtyEnroll");
        }
        // Stays null for any other task id, and onAfterTask then handles it as an empty result.
        return result;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        String jsonResult = (String) result;
        // A null or empty result counts as failure: the list task rolls back its page, and the
        // empty view shows the network image if no rows are held.
        if (!StringUtils.isEmpty(jsonResult)) {
            if (taskId == TaskId.templeActivty_getActivtyChanxiuList) {
                initChanXiuLists(jsonResult);
            } else if (taskId == TaskId.activtyEnroll_insertActivtyEnroll) {
                initBaoMingStaus(jsonResult);
            }
        } else {
            if (taskId == TaskId.templeActivty_getActivtyChanxiuList) {
                restorePageOnFailure();
            }
            setNodataImg(true);
        }
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
        if (taskId == TaskId.templeActivty_getActivtyChanxiuList) {
            restorePageOnFailure();
        }
        setNodataImg(true);
    }

    /**
     * A failed footer load leaves pageNum on the page before it, so the next pull asks for it again.
     */
    private void restorePageOnFailure() {
        // Example: a footer pull raises pageNum from 2 to 3; if that load fails it returns to 2,
        // so the next pull asks for page 3 again. Page 1 is never lowered.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        CharSequence keyStr;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Kept here because afterTextChanged reads its length, and onTextChanged runs before
            // afterTextChanged for each edit.
            keyStr = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text shows the cancel label; clicking it empties the field, which runs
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
                search_tv_cancel.setText("");
                Utils.closeInputMethod(mContext);
                // A reload happens only when leaving search mode. Example: after searching,
                // clearing the field sets mIsSearch false and pageNum 1 and fetches the unfiltered
                // list; clearing without a prior search sends nothing.
                if (mIsSearch) {
                    mIsSearch = false;
                    pageNum = 1;
                    doHandlerTask(TaskId.templeActivty_getActivtyChanxiuList);
                }
                mIsSearch = false;
            }
        }
    };
    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean isResult = false;
            // Triggers on the keyboard send action or on an Enter key event.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                isResult = true;
                // the soft keyboard's send action comes without a key event
                switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                    // Acting only on ACTION_UP means a hardware Enter, which arrives as a down and
                    // an up event, starts one search, not two.
                    case KeyEvent.ACTION_UP:
                        mStr_search = et_search.getText().toString().trim();
                        // Blank or whitespace-only input starts no search, but the event is still
                        // consumed because isResult is already true.
                        if (!StringUtils.isEmpty(mStr_search)) {
                            search_tv_cancel.setText("");
                            Utils.closeInputMethod(mContext);
                            mIsSearch = true;
                            pageNum = 1;
                            doHandlerTask(TaskId.templeActivty_getActivtyChanxiuList);
                        }
                        break;
                }
            }
            return isResult;
        }
    };

    public void setNodataImg(boolean nonet) {
        // Whenever rows are held the empty view is hidden, whatever the nonet argument says.
        if (Utils.isListNotEmpty(templeActivityListApiVos)) {
            fl_nodata.setVisibility(View.GONE);
        } else {
            fl_nodata.setVisibility(View.VISIBLE);
            // Image priority is network failure first, then search mode, then the common image.
            if (nonet) {
                iv_nodata.setImageResource(R.drawable.bg_noda_nonet);
            } else if (mIsSearch) {
                iv_nodata.setImageResource(R.drawable.bg_noda_search);
            } else {
                iv_nodata.setImageResource(R.drawable.bg_noda_common);
            }
        }
    }

    private void initBaoMingStaus(String jsonResult) {
        if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "报名成功!")) {
            // On success the flag flips: 1 becomes 0 and 0 becomes 1; any value not above zero
            // becomes 1.
            if (templeActivityListApiVos.get(baomingPosition).isenrollflag > 0) {
                templeActivityListApiVos.get(baomingPosition).isenrollflag = 0;
            } else {
                templeActivityListApiVos.get(baomingPosition).isenrollflag = 1;
            }
            adapter_Chanxiu.notifyDataSetChanged();
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // 2 ends the header refresh, 3 ends the footer refresh and hides the footer, and 10
            // asks to enroll the row in arg1. Messages 2 and 3 can arrive twice, from
            // initChanXiuLists and from the delayed send in the refresh callbacks.
            switch (msg.what) {
                case 2:
                    refresh_ll.onHeaderRefreshComplete();
                    break;
                case 3:
                    refresh_ll.onFooterRefreshComplete();
                    refresh_ll.removeFooterView();
                    break;
                case 10:
                    baomingPosition = msg.arg1;
                    // When not logged in, the login screen opens instead; the stored position is
                    // kept, but the login listener reloads the list rather than enrolling.
                    boolean isUserLogin = IntentUtils.isUserLogin(mContext);
                    if (isUserLogin) {
                        doHandlerTask(TaskId.activtyEnroll_insertActivtyEnroll);
                    } else {
                        Utils.startActivity(mContext, LoginActivity.class);
                    }

                    break;
            }
        }
    };

    private void initChanXiuLists(String jsonResult) {
        boolean loaded = false;
        // loaded becomes true only when the response passes the check, its data string is
        // non-empty and it parses to a non-null object.
        if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
            String dataStr = Utils.getJsonData(jsonResult);
            if (!StringUtils.isEmpty(dataStr)) {
                TemApiListVo temApiListVo = Utils.beanfromJson(dataStr, TemApiListVo.class);
                if (temApiListVo != null) {
                    loaded = true;
                    // Page 1 clears the adapter data before appending, so a refresh replaces the
                    // rows; later pages add to the end.
                    if (pageNum == 1) {
                        adapter_Chanxiu.clearData();
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                    templeActivityListApiVos.addAll(temApiListVo.lists);
                    adapter_Chanxiu.setData(templeActivityListApiVos);
                }
            }
        }
        // Any failure to get a parsed page undoes the page increment from a footer pull.
        if (!loaded) {
            restorePageOnFailure();
        }
        // post defers the 54 dp scroll until after the view has handled the new rows; it runs
        // after failed loads too.
        scv_list.post(new Runnable() {

            @Override
            public void run() {
                scv_list.scrollBy(0, Utils.dip2px(mContext, 54));
            }
        });

        // Passing false lets an empty parsed result show the search or common image rather than
        // the network one.
        setNodataImg(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when no rows are held, so returning to the screen keeps pages already loaded.
        if (!Utils.isListNotEmpty(templeActivityListApiVos)) {
            pageNum = 1;
            doHandlerTask(TaskId.templeActivty_getActivtyChanxiuList);
        }
        IntentFilter intentFilter = new IntentFilter("com.obvovik.yfl.ui.xiuxing.ChanXiuDetailActivity");
        intentFilter.addAction("com.obvovik.yfl.fragment.Fragment_XiuXing");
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

    public class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.obvovik.yfl.ui.xiuxing.ChanXiuDetailActivity")) {
                TempleActivtyListVo gettempleActivtyListVo = (TempleActivtyListVo) intent.getSerializableExtra("gettempleActivtyListVo");
                // The update is ignored when the extra is missing or the list is empty.
                if (gettempleActivtyListVo != null && Utils.isListNotEmpty(templeActivityListApiVos)) {
                    for (TempleActivityListApiVo templeActivtyListVo : templeActivityListApiVos) {
                        // Each row with a matching activtyid is updated; the loop does not stop at
                        // the first match.
                        if (templeActivtyListVo.activtyid == gettempleActivtyListVo.activtyid) {
                            templeActivtyListVo.isenrollflag=gettempleActivtyListVo.isenrollflag;
                            templeActivtyListVo.enrollflag=gettempleActivtyListVo.enrollflag;
                            templeActivtyListVo.enrollnum=gettempleActivtyListVo.enrollnum;
                            templeActivtyListVo.praiseFlag=gettempleActivtyListVo.praiseFlag;
                            templeActivtyListVo.praisenum=gettempleActivtyListVo.praisenum;
                            templeActivtyListVo.collectFlag=gettempleActivtyListVo.collectFlag;
                            templeActivtyListVo.collectionnum=gettempleActivtyListVo.collectionnum;
                        }
                    }
                    adapter_Chanxiu.notifyDataSetChanged();
                }
            } else if (action.equals("com.obvovik.yfl.fragment.Fragment_XiuXing")) {
                // This action only forces the soft keyboard closed.
                Utils.hiddenInputForce(mContext);
            }
        }
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The increment comes before the request so that onTask sends the next page;
        // restorePageOnFailure undoes it if the load fails.
        pageNum++;
        refresh_ll.addFooterView();
        doHandlerTask(TaskId.templeActivty_getActivtyChanxiuList);
        // The delayed message closes the footer after 2000 ms even if no response arrives.
        handler.sendEmptyMessageDelayed(3, 2000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to page 1 makes initChanXiuLists clear the old rows when the response arrives.
        pageNum = 1;
        doHandlerTask(TaskId.templeActivty_getActivtyChanxiuList);
        handler.sendEmptyMessageDelayed(2, 2000);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, it reloads only if the list is empty, following the
        // same rule as onResume.
        if(!hidden){
            if (!Utils.isListNotEmpty(templeActivityListApiVos)) {
                pageNum = 1;
                doHandlerTask(TaskId.templeActivty_getActivtyChanxiuList);
            }
        }
    }
}
