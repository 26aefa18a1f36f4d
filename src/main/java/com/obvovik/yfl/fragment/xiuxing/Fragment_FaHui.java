/*
 * Shows a paged, searchable list of activities fetched from a server, with pull-to-refresh at the
 * top and load-more at the bottom. Each request starts with doHandlerTask and a TaskId. onTask
 * builds the JSON body and posts it, then onAfterTask or onTaskError sends the reply to the list
 * parser or to the enrollment toggle. The listeners set pageNum, mIsSearch, mStr_search and
 * baomingPosition before a task starts, and onTask reads them while building the request. A
 * Handler carries row actions from the adapter and refresh-completion signals, and a receiver
 * registered in onResume copies changed flags and counts from a detail screen back into matching
 * rows.
 */
package com.obvovik.yfl.fragment.xiuxing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
 * 法会页面
 */
public class Fragment_FaHui extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private FrameLayout fl_nodata;
    private ImageView iv_nodata;
    private PullToRefreshView refresh_ll;
    private MyListView mlv_fahui;
    private Adapter_Chanxiu adapter_Chanxiu;
    private ScrollView scv_list;
    /**
     * Backing list passed to the adapter; each page's rows are appended here, and positions from
     * item clicks and adapter messages index into it.
     */
    List<TempleActivityListApiVo> templeActivityListApiVos = new ArrayList<>();
    private int pageSize = 10;
    /**
     * One-based page index: reset to 1 for a fresh load, raised by one for load-more and lowered
     * by one when a later page fails, so the next pull asks for the same page again.
     */
    private int pageNum=1;
    private String mStr_search;
    private EditText et_search;
    private TextView search_tv_cancel;
    /**
     * Controls whether onTask adds the search title field and which empty-state image setNodataImg
     * picks.
     */
    private boolean mIsSearch = false;
    /**
     * List index taken from message 10; onTask and initBaoMingStaus read it later, so it has to be
     * set before the enroll task starts.
     */
    private int baomingPosition=0;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_fahui;
    }

    @Override
    public void initView() {
        et_search = initEt(R.id.et_search);
        scv_list = (ScrollView) mView.findViewById(R.id.scv_list);
        search_tv_cancel = initTv(R.id.search_tv_cancel);
        refresh_ll = initPullToRefreshView(R.id.refresh_ll);
        mlv_fahui = initMyListView(R.id.mlv_fahui);
        // The adapter receives the handler so that its rows can post message 10 with their index
        // in arg1.
        adapter_Chanxiu = new Adapter_Chanxiu(mContext, templeActivityListApiVos,handler);
        mlv_fahui.setAdapter(adapter_Chanxiu);
        refresh_ll.setOnHeaderRefreshListener(this);
        refresh_ll.setOnFooterRefreshListener(this);
        refresh_ll.setAddFootView(true);
        // The footer stays removed until onFooterRefresh adds it back for a load-more.
        refresh_ll.removeFooterView();
        initNodata();
    }

    public void initNodata() {
        fl_nodata = initFrame(R.id.fl_nodata);
        iv_nodata = initIv(R.id.iv_nodata);
    }

    /**
     * Moves focus from the list to the search box; setListFocus does the reverse, and the touch
     * listeners call each one.
     */
    public void setEtFocus() {
        mlv_fahui.clearFocus();
        et_search.setFocusableInTouchMode(true);
        et_search.setFocusable(true);
        et_search.requestFocus();
    }
    public void setListFocus() {
        et_search.clearFocus();
        mlv_fahui.setFocusableInTouchMode(true);
        mlv_fahui.setFocusable(true);
        mlv_fahui.requestFocus();
    }

    @Override
    public void initViewAfter() {
        // After a successful login the list reloads from page 1, so rows are fetched again with
        // the new account id.
        isRegisterLoginReciver=true;
        setLoginSuccessListener(new LoginSuccessListener() {
            @Override
            public void loginSuccess() {
                pageNum=1;
                doHandlerTask(TaskId.templeActivty_getActivtyFahuiList);
            }
        });
    }

    @Override
    public void setViewAction() {
        et_search.addTextChangedListener(searchWatcher );
        et_search.setOnEditorActionListener(actionListener);
        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setEtFocus();
                // Returning false leaves the touch unconsumed, so the view still handles it as
                // usual.
                return false;
            }
        });
        mlv_fahui.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setListFocus();
                return false;
            }
        });

        mlv_fahui.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes straight into the backing list, and only that row's
                // activtyid is passed to the detail screen.
                IntentUtils.goXiuxingDetail(mContext,templeActivityListApiVos.get(position).activtyid,3);
            }
        });
    }

    /**
     * Message 2 ends the header refresh, 3 ends the footer refresh and hides the footer, and 10 is
     * an enrollment request from a row. Messages 2 and 3 are sent both after a parsed reply and on
     * a 2-second delay, so the spinner also stops when no usable reply arrives.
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
                //报名
                case 10:
                    baomingPosition= msg.arg1;
                    // A logged-out user is sent to the login screen instead of enrolling; on
                    // login, loginSuccess reloads the list and does not retry the enrollment.
                    if(IntentUtils.isUserLogin(mContext)) {
                        doHandlerTask(TaskId.activtyEnroll_insertActivtyEnroll);
                    }else{
                        Utils.startActivity(mContext, LoginActivity.class);
                    }
                    break;

            }
        }
    };


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        if(taskId==TaskId.templeActivty_getActivtyFahuiList){

        }else if(taskId==TaskId.activtyEnroll_insertActivtyEnroll){

        }
    }
    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params)
            throws Exception {
        // Stays null for any other task id, and onAfterTask treats null the same as an empty
        // reply.
        String result = null;
        if(taskId == TaskId.templeActivty_getActivtyFahuiList) {
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("accountid", getAccountid());
                jsonObject.put("pageIndex", pageNum);
                jsonObject.put("pageSize", pageSize);
                // The title filter is sent only while a search is active, so clearing the search
                // brings back the unfiltered list.
                if(mIsSearch){
                    jsonObject.put("activtytitleone",mStr_search);
                }
            } catch (JSONException e) {
                // A failed put is only logged; the request is still posted with whatever fields
                // were added.
                e.printStackTrace();
            }
            result = netAide.postData(jsonObject, "templeActivty/getActivtyFahuiList");
        }else if(taskId==TaskId.activtyEnroll_insertActivtyEnroll){
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("accountid", getAccountid());
                // Reads the row at baomingPosition when the task runs, not when the row was
                // tapped.
                jsonObject.put("actityid", templeActivityListApiVos.get(baomingPosition).activtyid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = netAide.postData(jsonObject, "activtyEnroll/insertActivtyEnroll");
        }
        return result;
    }


    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        String jsonResult = (String) result;
        if (!StringUtils.isEmpty(jsonResult)) {
            if (taskId == TaskId.templeActivty_getActivtyFahuiList) {
                initFaHuiLists(jsonResult);
            }else if(taskId==TaskId.activtyEnroll_insertActivtyEnroll){
                initBaoMingStaus(jsonResult);
            }
        }else{
            // An empty reply counts as a failure. Example: a reply for page 3 is empty, pageNum
            // drops to 2, and the next footer pull asks for page 3 again. Page 1 is never lowered.
            if (taskId == TaskId.templeActivty_getActivtyFahuiList && pageNum > 1) {
                pageNum--;
            }
            setNodataImg(true);
        }
    }
    /**
     *网络错误的时候调用
     */
    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
        if (taskId == TaskId.templeActivty_getActivtyFahuiList && pageNum > 1) {
            pageNum--;
        }
        setNodataImg(true);
    }

    /**
     * An overlay shows only while the list is empty. nonet picks the network image; otherwise the
     * image depends on whether a search is active. A non-empty list hides the overlay in every
     * case.
     */
    public void setNodataImg(boolean nonet) {
        if (Utils.isListNotEmpty(templeActivityListApiVos)) {
            fl_nodata.setVisibility(View.GONE);
        } else {
            fl_nodata.setVisibility(View.VISIBLE);
            if(nonet){
                iv_nodata.setImageResource(R.drawable.bg_noda_nonet);
            }else{
                if (mIsSearch) {
                    iv_nodata.setImageResource(R.drawable.bg_noda_search);
                } else {
                    iv_nodata.setImageResource(R.drawable.bg_noda_common);
                }

            }

        }
    }

    private void initBaoMingStaus(String jsonResult) {
        // Only when the check passes (it is also given a message to toast) does isenrollflag flip:
        // a positive value becomes 0, and 0 or below becomes 1.
        if (ToastUtil.checkJsonForToast2(jsonResult,true, mContext,"\u62a5\u540d\u6210\u529f!")) {
            if(templeActivityListApiVos.get(baomingPosition).isenrollflag>0) {
                templeActivityListApiVos.get(baomingPosition).isenrollflag = 0;
            }else{
                templeActivityListApiVos.get(baomingPosition).isenrollflag = 1;
            }
            adapter_Chanxiu.notifyDataSetChanged();
        }
    }

    private void initFaHuiLists(String jsonResult) {
        if (ToastUtil.checkJsonForToast(jsonResult,false,mContext)) {
            String dataStr = Utils.getJsonData(jsonResult);
            if (!StringUtils.isEmpty(dataStr)) {
                TemApiListVo temApiListVo= Utils.beanfromJson(dataStr,TemApiListVo.class);
                if(null!=temApiListVo) {
                    // Page 1 clears the adapter's data before appending and signals header
                    // completion; later pages append to the existing rows and signal footer
                    // completion.
                    if(pageNum==1){
                        adapter_Chanxiu.clearData();
                        handler.sendEmptyMessage(2);
                    }else{
                        handler.sendEmptyMessage(3);
                    }
                    templeActivityListApiVos.addAll(temApiListVo.lists);
                    adapter_Chanxiu.setData(templeActivityListApiVos);
                }
            }


        }
        // Runs even when the reply fails the check or has no data, so the empty state always
        // follows the current list contents.
        setNodataImg(false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page number goes up before the task starts because onTask reads it to pick the page
        // to request.
        pageNum++;
        refresh_ll.addFooterView();
        doHandlerTask(TaskId.templeActivty_getActivtyFahuiList);
        handler.sendEmptyMessageDelayed(3, 2000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageNum = 1;
        doHandlerTask(TaskId.templeActivty_getActivtyFahuiList);
        // Resets to the first page; the delayed message 2 closes the header spinner after 2
        // seconds even without a reply.
        handler.sendEmptyMessageDelayed(2, 2000);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible reloads only when the list is empty, so rows already loaded stay in
        // place.
        if(!hidden){
            if(!Utils.isListNotEmpty(templeActivityListApiVos)){
                pageNum=1;
                doHandlerTask(TaskId.templeActivty_getActivtyFahuiList);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!Utils.isListNotEmpty(templeActivityListApiVos)){
            pageNum=1;
            doHandlerTask(TaskId.templeActivty_getActivtyFahuiList);
        }
        // Listens for two actions: row updates from the detail screen and a request to hide the
        // keyboard.
        IntentFilter intentFilter = new IntentFilter("com.obvovik.yfl.ui.xiuxing.FaHuiDetailActivity");
        intentFilter.addAction("com.obvovik.yfl.fragment.Fragment_XiuXing");
        // onResume runs on every return to the fragment, so the null check keeps the receiver
        // registered only once. On API 33 and above, RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        if(updateReceiver==null) {
            updateReceiver = new UpdateReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(updateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(updateReceiver, intentFilter);
            }
        }
    }

    private TextWatcher searchWatcher=new TextWatcher() {
        // Holds the latest text from onTextChanged so that afterTextChanged can test its length.
        CharSequence keyStr;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            keyStr = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text shows the cancel label, and tapping it empties the box. Emptying the
            // box then takes the else branch, which hides the label, closes the keyboard and, if a
            // search was active, reloads page 1 without the filter.
            if (keyStr.length() > 0) {
                search_tv_cancel.setText("\u53d6\u6d88");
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
                if (mIsSearch) {
                    mIsSearch = false;
                    pageNum=1;
                    doHandlerTask(TaskId.templeActivty_getActivtyFahuiList);
                }
                mIsSearch = false;
            }

        }
    };

    private TextView.OnEditorActionListener actionListener=new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Covers the IME send action and the Enter key. Returning true consumes the event, so
            // Enter adds no text.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {    //修改回车键功能
                // IME actions arrive without a key event; treat them as a key release
                switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                    // The key-down half is ignored, so one Enter press starts only one search, on
                    // release.
                    case KeyEvent.ACTION_DOWN:
                        break;
                    case KeyEvent.ACTION_UP:
                        mStr_search = et_search.getText().toString().trim();
                        // An empty or whitespace-only query does nothing. The trimmed text is
                        // stored before the task starts because onTask reads mStr_search.
                        if (!StringUtils.isEmpty(mStr_search)) {
                            search_tv_cancel.setText("");
                            Utils.closeInputMethod(mContext);
                            mIsSearch = true;
                            pageNum=1;
                            doHandlerTask(TaskId.templeActivty_getActivtyFahuiList);
                        };
                        break;
                    default:
                        break;
                }
                return true;
            }
            return false;
        }
    };

    private UpdateReceiver updateReceiver;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when onResume created the receiver.
        if (updateReceiver != null) {
            mContext.unregisterReceiver(updateReceiver);
        }
    }

    /**
     * For a detail-screen update, every row with the same activtyid gets the enroll, praise and
     * collection flags and counts from the extra, then the adapter redraws. The other action
     * forces the soft keyboard closed.
     */
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.obvovik.yfl.ui.xiuxing.FaHuiDetailActivity")) {
                TempleActivtyListVo gettempleActivtyListVo = (TempleActivtyListVo) intent.getSerializableExtra("gettempleActivtyListVo");
                // A missing extra or an empty list leaves the rows unchanged.
                if(gettempleActivtyListVo!=null&& Utils.isListNotEmpty(templeActivityListApiVos)) {
                    for (TempleActivityListApiVo templeActivtyListVo:templeActivityListApiVos){
                        if(templeActivtyListVo.activtyid==gettempleActivtyListVo.activtyid){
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
            }else if(action.equals("com.obvovik.yfl.fragment.Fragment_XiuXing")){
                Utils.hiddenInputForce(mContext);
            }
        }
    }

}
