/*
 * Shows a paged grid of ordinary buddha entries from buddha/getOrdinaryBuddhasList, with pull-down
 * reload, pull-up paging and a bottom popup for posting a wish for one entry. A tapped grid item
 * reaches the fragment's Handler as message 10 with its position. If the user is logged in, that
 * opens the popup; the confirm button then starts the insert task, which reads the stored position
 * and text. A page is merged only when it holds at least one entry; otherwise the page counter
 * steps back, so a later pull retries the same page. Requests run through the base class task
 * cycle, with onTask posting JSON and onAfterTask or onTaskError updating the grid, the counter
 * and the placeholder.
 */
package com.obvovik.yfl.fragment.qifu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.qifu.Adapter_Fotang;
import com.obvovik.yfl.base.BaseFragment;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.activity.BudListVo;
import com.obvovik.yfl.entity.vo.activity.BuddhaListVo;
import com.obvovik.yfl.ui.base.login.LoginActivity;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.MyGridView;
import com.obvovik.yfl.widet.common.listview.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_FoTang extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private PullToRefreshView refresh_ll;
    private MyGridView gv_fotang;
    private Adapter_Fotang adapter_Fotang;
    private FrameLayout fl_nodata;
    private ImageView iv_nodata;
    /**
     * Page size sent with each list request.
     */
    private int pageSize = 10;
    /**
     * 1-based page of the latest list request. It is reset to 1 by reloads, increased by load-more
     * and decreased whenever a load-more brings nothing.
     */
    private int pageNum = 1;
    /**
     * Index into buddhaListVos of the tapped entry, set from arg1 of message 10 and read by the
     * insert task.
     */
    private int qiyuanPosition = 0;
    /**
     * Trimmed text from the popup, stored on confirm for the insert task body.
     */
    private String supplicationContent = "";
    private PopupWindow popReply;
    EditText et_comment;
    /**
     * The list the adapter is built on. New pages are appended to it, and its emptiness decides
     * the reload on show or resume and the placeholder.
     */
    private List<BuddhaListVo> buddhaListVos = new ArrayList<>();
    /**
     * Gets refresh-finish messages from this fragment and item actions from the adapter, which is
     * built with this handler.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2://PullToRefresh刷新头部布局
                    refresh_ll.onHeaderRefreshComplete();
                    break;
                case 3://PullToRefresh刷新尾部布局
                    refresh_ll.onFooterRefreshComplete();
                    // The footer is removed after each finished load-more, so it is visible only
                    // while a next page loads.
                    refresh_ll.removeFooterView();
                    break;
                // Item action from the adapter, carrying the grid position in arg1.
                case 10:
                    qiyuanPosition = msg.arg1;
                    // A user who is not logged in goes to the login screen instead; the login
                    // listener set in initViewAfter later reloads page 1.
                    if (IntentUtils.isUserLogin(mContext)) {
                        showCommentPop();
                        showSoftKeyboard();
                    } else {
                        Utils.startActivity(mContext, LoginActivity.class);
                    }
                    break;
            }
        }

    };

    /**
     * Toggles the keyboard on a Timer thread after 100 ms, once showCommentPop has shown the popup
     * and set et_comment to its field.
     */
    private void showSoftKeyboard() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // The timer is cancelled after its one run so its thread stops.
                timer.cancel();
            }
        }, 100);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_fotang;
    }

    @Override
    public void initView() {
        refresh_ll = initPullToRefreshView(R.id.refresh_ll);
        gv_fotang = initMyGridView(R.id.gv_fotang);
        // The adapter shares this list and the handler, which is how item taps return as message
        // 10.
        adapter_Fotang = new Adapter_Fotang(mContext, buddhaListVos, handler);
        gv_fotang.setAdapter(adapter_Fotang);
        refresh_ll.setOnHeaderRefreshListener(this);
        refresh_ll.setOnFooterRefreshListener(this);
        // Footer support is enabled and the footer view removed at once; it is added back only in
        // onFooterRefresh.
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
        // Turns on the base class login receiver so the listener below is called after a login.
        isRegisterLoginReciver = true;
        setLoginSuccessListener(new LoginSuccessListener() {
            @Override
            public void loginSuccess() {
                // A login restarts the list from page 1.
                pageNum = 1;
                doHandlerTask(TaskId.buddha_getOrdinaryBuddhasList);
            }
        });
    }

    @Override
    public void setViewAction() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBeforeTask(int taskId, int flag, boolean isShowProgressDialog) {
        if (taskId == TaskId.supplication_insertSupplication) {
        }
    }

    @Override
    public Object onTask(int taskId, int flag, boolean isShowProgressDialog, Object... param) throws Exception {
        // Sends the request for the task id and returns the raw response string, or null for other
        // ids.
        String result = null;
        if (taskId == TaskId.buddha_getOrdinaryBuddhasList) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // pageIndex starts at 1, matching pageNum after any reset.
                    jsonObject.put("pageIndex", pageNum);
                    jsonObject.put("pageSize", pageSize);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result = netAide.postData(jsonObject, "buddha/getOrdinaryBuddhasList");
        } else if (taskId == TaskId.supplication_insertSupplication) {
                JSONObject jsonObject2 = new JSONObject();
                try {
                    jsonObject2.put("accountid", getAccountid());
                    // qiyuanPosition comes from the tapped item and must still index into
                    // buddhaListVos here.
                    jsonObject2.put("buddhaid", buddhaListVos.get(qiyuanPosition).buddhaid);
                    jsonObject2.put("supplicationcontent", supplicationContent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result = netAide.postData(jsonObject2, "supplication/insertSupplication");
        }
        return result;
    }

    @Override
    public void onAfterTask(int taskId, int flag, boolean isShowProgressDialog, Object result) {

        // A null or empty response is treated as failure for both tasks, with the same
        // list-failure toast.
        String jsonResult = (String) result;
        if (!StringUtils.isEmpty(jsonResult)) {
            if (taskId == TaskId.buddha_getOrdinaryBuddhasList) {
                    initFoTangLists(jsonResult);
            } else if (taskId == TaskId.supplication_insertSupplication) {
                    initQiyuanResult(jsonResult);
            }
        } else {
            // Undoes the load-more step on failure: pulling from page 2 makes pageNum 3, the
            // failure returns it to 2, and the next pull asks for 3 again; page 1 stays at 1.
            if (taskId == TaskId.buddha_getOrdinaryBuddhasList && pageNum > 1) {
                pageNum--;
            }
            // The placeholder becomes visible only when the list is still empty.
            setNodataImg(true);
            ToastUtil.showShortToast(mContext, "获取佛堂失败，请检查网络后重试！");
        }

    }

    @Override
    public void onTaskError(int taskId, int flag, boolean isShowProgressDialog, Exception excetion) {
        if (taskId == TaskId.buddha_getOrdinaryBuddhasList && pageNum > 1) {
            pageNum--;
        }
        setNodataImg(true);
        ToastUtil.showShortToast(mContext, "获取佛堂失败，请检查网络后重试！");
    }

    /**
     * Hides the placeholder whenever the list has entries; otherwise shows it with the no-network
     * or common image, chosen by hasnonet.
     */
    public void setNodataImg(boolean hasnonet) {
        if(Utils.isListNotEmpty(buddhaListVos)) {
            fl_nodata.setVisibility(View.GONE);
        } else {
            fl_nodata.setVisibility(View.VISIBLE);

            if(hasnonet) {
                iv_nodata.setImageResource(R.drawable.bg_noda_nonet);
            } else {
                iv_nodata.setImageResource(R.drawable.bg_noda_common);
            }

        }
    }

    private void initQiyuanResult(String jsonResult) {
        // Only when checkJsonForToast2, given the success text, returns true are the keyboard
        // hidden, the popup closed and the broadcast sent.
        if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "祈愿成功！")) {
            Utils.hiddenInput(mContext, et_comment);
            dismissPopWindow();
            // Any receiver registered for this action is told to reload its list after the new
            // wish.
            Intent broadcastIntent = new Intent("com.obvovik.yfl.fragment.qifu.Fragment_XinYuan.listupdte");
            mContext.sendBroadcast(broadcastIntent);
        }
    }

    /**
     * Merges one page into the grid: page 1 replaces current entries and later pages append.
     */
    private void initFoTangLists(String jsonResult) {

        // Records whether this response appended entries; the page rollback below depends on it.
        boolean added = false;
        if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
            BudListVo budListVo = null;
            String dataStr = Utils.getJsonData(jsonResult);
            if (!StringUtils.isEmpty(dataStr)) {
                budListVo = Utils.beanfromJson(dataStr, BudListVo.class);
                // Only a non-empty page is merged. An empty page-1 result keeps the old entries
                // and leaves ending the header refresh to the 2 s fallback message.
                if (budListVo != null && Utils.isListNotEmpty(budListVo.lists)) {
                    // Page 1 clears old entries and ends the header refresh at once; later pages
                    // end the footer refresh.
                    if (pageNum == 1) {
                        adapter_Fotang.clearData();
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                    // Appends to the shared list, then passes it back to the adapter to redraw.
                    buddhaListVos.addAll(budListVo.lists);
                    adapter_Fotang.setData(buddhaListVos);
                    added = true;
                }
            }
        }
        // Any response that appends nothing, whether rejected, unparsable or an empty list, undoes
        // a load-more step. Pulling from page 3 to 4 with no entries sets pageNum back to 3, so
        // the next pull asks for page 4 again.
        if (!added && pageNum > 1) {
            pageNum--;
        }

        // Runs for every non-empty response, so an empty list shows the common image rather than
        // the no-network one.
        setNodataImg(false);
    }

    /**
     * Advances the page, shows the footer and starts the request. Message 3 is scheduled for 2 s
     * later so the footer closes even without a new page.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        //加载更多...
        pageNum++;
        refresh_ll.addFooterView();
        doHandlerTask(TaskId.buddha_getOrdinaryBuddhasList);
        handler.sendEmptyMessageDelayed(3, 2000L);
    }

    /**
     * Reloads from page 1 and schedules message 2 after 2 s so the header spinner stops even if
     * nothing is merged.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageNum = 1;
        doHandlerTask(TaskId.buddha_getOrdinaryBuddhasList);
        handler.sendEmptyMessageDelayed(2, 2000L);
    }

    /**
     * When the fragment becomes visible with nothing loaded, it fetches page 1; already loaded
     * pages are kept.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if(!Utils.isListNotEmpty(buddhaListVos)) {
                pageNum = 1;
                doHandlerTask(TaskId.buddha_getOrdinaryBuddhasList);
            }
        }
    }

    /**
     * On resume, loads page 1 only when the list is empty.
     */
    @Override
    public void onResume() {

        super.onResume();
        if(!Utils.isListNotEmpty(buddhaListVos)) {
            pageNum = 1;
            doHandlerTask(TaskId.buddha_getOrdinaryBuddhasList);
        }
    }

    /**
     * Hides the keyboard for et_comment, then dismisses and clears popReply if the popup is
     * showing.
     */
    public void dismissPopWindow() {
        Utils.hiddenInput(mContext, et_comment);
        if (popReply != null && popReply.isShowing()) {
            popReply.dismiss();
            popReply = null;
        }
    }

    /**
     * Dismissing on pause keeps the popup and keyboard from staying up while the fragment is
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissPopWindow();
    }

    /**
     * Creates a fresh popup on each call and points et_comment at its field, which the keyboard
     * and dismiss helpers then act on.
     */
    public void showCommentPop() {
        popReply = null;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_popwindow, null);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        final ImageView iv_confirm = (ImageView) view.findViewById(R.id.iv_confirm);
        et_comment = (EditText) view.findViewById(R.id.et_comment);
        TextView tv_send_title = (TextView) view.findViewById(R.id.tv_send_title);
        tv_send_title.setText("祈愿");
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popReply.dismiss();
            }
        });
        et_comment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Yellow confirm background for any non-blank trimmed text, grey for empty or
                // whitespace-only text.
                String str = s.toString().trim();
                if (str.length() > 0) {
                    iv_confirm.setBackgroundResource(R.drawable.btn_fabiao_yellow);
                } else {
                    iv_confirm.setBackgroundResource(R.drawable.btn_fabiao_grey);
                }
            }
        });
        iv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Text that is blank after trimming sends nothing; otherwise it is kept for the
                // insert request.
                supplicationContent = et_comment.getText().toString().trim();
                if (!StringUtils.isEmpty(supplicationContent)) {
                    doHandlerTask(TaskId.supplication_insertSupplication);
                }
            }
        });
        // 设置显示内容
        popReply = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置空的背景图片，使空白处可点击
        popReply.setBackgroundDrawable(new BitmapDrawable());
        // Resize mode keeps the popup above the on-screen keyboard.
        popReply.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popReply.update();
        // 设置点击disMiss
        popReply.setOutsideTouchable(true);
        // Shown at the bottom of ll_parent in the fragment's root view, so that id must exist in
        // the layout.
        popReply.showAtLocation((View) mView.findViewById(R.id.ll_parent), Gravity.BOTTOM, 0, 0);
    }
}
