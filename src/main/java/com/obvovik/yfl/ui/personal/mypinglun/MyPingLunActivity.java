/*
 * Shows the signed-in account's comments as a paged list with pull-down refresh and pull-up
 * loading, opens the screen of the item a comment was written on, and lets the user reply to a
 * comment from a bottom popup. Both network tasks go through doHandlerTask: onTask posts the
 * request, onAfterTask sends the answer to initCommentList or initReplyResult, and the failure
 * paths step pageNum back. The adapter asks for a reply by posting message 10 to handler. Handler
 * stores commentid and opens the popup and keyboard, and the popup's confirm button stores
 * replyStr before queuing the reply task that reads both fields.
 */
package com.obvovik.yfl.ui.personal.mypinglun;

import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.mine.Adapter_MyCommentList;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.common.UsCenterListVo;
import com.obvovik.yfl.entity.vo.common.UserCenterListVo;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.common.listview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MyPingLunActivity
 * @Description: 我的评论
 */

public class MyPingLunActivity extends BaseActivity implements XListView.IXListViewListener {
    private RelativeLayout tvback;
    private TextView titletext;
    private XListView lv_mycomments;
    /**
     * Backing rows for the adapter, in display order; item clicks and reply messages both index
     * into it.
     */
    List<UserCenterListVo> userCenterListVos = new ArrayList<>();
    private Adapter_MyCommentList adapter_MyCommentList;
    /**
     * pageSize and pageNum go into every list request as pageSize and pageIndex; pageNum starts at
     * 1.
     */
    private int pageSize = 10;
    private int pageNum = 1;
    /**
     * Text of the reply being sent, set by the popup's confirm button just before the reply task
     * runs.
     */
    private String replyStr = "";
    private PopupWindow popReply; //回复弹出窗体
    /**
     * Id of the comment being replied to; set from the tapped row by handler before the popup
     * opens, and read when the reply request is built.
     */
    private int commentid = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_pinglun;
    }

    @Override
    public void initView() {
        tvback = initRelative(R.id.back);
        titletext = initTv(R.id.titletext);
        titletext.setText("我的评论");
        lv_mycomments = initXlistView(R.id.lv_mycomments);
        setXlistView(lv_mycomments, true, true, true);
        lv_mycomments.setXListViewListener(this);
        adapter_MyCommentList = new Adapter_MyCommentList(mContext, userCenterListVos, handler);
        lv_mycomments.setAdapter(adapter_MyCommentList);
        doHandlerTask(TaskId.usercenter_getAllCommentList);
    }

    @Override
    public void initViewAfter() {
    }

    @Override
    public void setViewAction() {
        tvback.setOnClickListener(this);
        lv_mycomments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is one ahead of the data index, so position 1 reads the
                // first comment.
                UserCenterListVo userCenterListVo = userCenterListVos.get(position - 1);
                // type picks the detail screen opened with commenthostid; types 5, 6 and 7 share
                // one screen with modes 1, 3 and 2, and any other type does nothing.
                switch (userCenterListVo.type) {
                    case 3://精舍活动3
                        IntentUtils.goTempleDetail(mContext, userCenterListVo.commenthostid);
                        break;
                    case 10://佛学园
                        IntentUtils.goFoXueyuanDetail(mContext, userCenterListVo.commenthostid);
                        break;
                    case 4://开示
                        IntentUtils.goKaishiDetail(mContext, userCenterListVo.commenthostid);
                        break;
                    case 5://禅修
                        IntentUtils.goXiuxingDetail(mContext, userCenterListVo.commenthostid, 1);
                        break;
                    case 6://朝山
                        IntentUtils.goXiuxingDetail(mContext, userCenterListVo.commenthostid, 3);
                        break;
                    case 7://法会
                        IntentUtils.goXiuxingDetail(mContext, userCenterListVo.commenthostid, 2);
                        break;
                    default:
                }
            }
        });
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        // Only the list task shows a progress dialog; the reply task runs without one.
        if (taskId == TaskId.usercenter_getAllCommentList) {
            Utils.showProgressDialog(mContext, "请稍候", "正在获取评论列表");
        } else if (taskId == TaskId.common_insertReplayComment) {
        }
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        // Both tasks build the paging body, but only the list task sends it; the reply task posts
        // its own body from commentid and replyStr, which must be set first. Other task ids return
        // null.
        String result = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountid", getAccountid());
            jsonObject.put("pageIndex", pageNum);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (taskId == TaskId.usercenter_getAllCommentList) {
            result = netAide.postData(jsonObject, "usercenter/getAllCommentList");
        } else if (taskId == TaskId.common_insertReplayComment) {
            JSONObject jsonObject2 = new JSONObject();
            try {
                jsonObject2.put("commentid", commentid);
                jsonObject2.put("replyconcent", replyStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = netAide.postData(jsonObject2, "common/insertReplayComment");
        }
        return result;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        // Dismissed for both tasks, including the reply task that never opened a dialog.
        Utils.dismissDialog();
        String jsonResult = (String) result;
        if (!StringUtils.isEmpty(jsonResult)) {
            if (taskId == TaskId.usercenter_getAllCommentList) {
                initCommentList(jsonResult);
            } else if (taskId == TaskId.common_insertReplayComment) {
                initReplyResult(jsonResult);
            }
        } else {
            // A failed later page is given back so the next load-more asks for it again: if page 3
            // fails, pageNum drops to 2 and onLoadMore requests 3 once more.
            if (taskId == TaskId.usercenter_getAllCommentList && pageNum > 1) {
                pageNum--;
            }
            ToastUtil.showShortToast(mContext, "获取评论失败，请检查网络后重试！");
        }
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
        Utils.dismissDialog();
        if (taskId == TaskId.usercenter_getAllCommentList && pageNum > 1) {
            pageNum--;
        }
        ToastUtil.showShortToast(mContext, "获取评论失败，请检查网络后重试！");
    }

    private void initReplyResult(String jsonResult) {
        // Runs only on success. The keyboard is hidden before the popup goes, then the list is
        // fetched again from page 1.
        if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "回复成功")) {
            Utils.hiddenInput(mContext, et_comment);
            dismissPopWindow();
            //刷新列表
            pageNum = 1;
            doHandlerTask(TaskId.usercenter_getAllCommentList);
        }
    }

    private void initCommentList(String jsonResult) {
        if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
            String dataStr = Utils.getJsonData(jsonResult);
            if (!StringUtils.isEmpty(dataStr)) {
                UsCenterListVo usCenterListVo = Utils.beanfromJson(dataStr, UsCenterListVo.class);
                if (usCenterListVo != null && Utils.isListNotEmpty(usCenterListVo.lists)) {
                    // Page 1 replaces what the adapter held, so a refresh does not duplicate rows;
                    // later pages are appended after the existing ones.
                    if (pageNum == 1) {
                        adapter_MyCommentList.clearData();
                    }
                    userCenterListVos.addAll(usCenterListVo.lists);
                    adapter_MyCommentList.setData(userCenterListVos);
                    Utils.setLoadMoreVisible(lv_mycomments, usCenterListVo.lists);
                } else {//没有更多的内容
                    // An empty or unparsable page turns off pull-up loading and keeps the rows
                    // already shown; an empty data string changes nothing at all.
                    lv_mycomments.setPullLoadEnable(false);
                }
            }
        } else {
            ToastUtil.showShortToast(mContext, "获取评论失败，请检查网络后重试！");
        }
    }

    @Override
    public void onRefresh() {
        // Back to page 1, whose result replaces the list; onLoad runs right after the task is
        // queued.
        pageNum = 1;
        doHandlerTask(TaskId.usercenter_getAllCommentList);
        onLoad(lv_mycomments);
    }

    @Override
    public void onLoadMore() {
        // Raised before the task so onTask asks for the next page; the failure handlers lower it
        // again.
        pageNum++;
        doHandlerTask(TaskId.usercenter_getAllCommentList);
        onLoad(lv_mycomments);
    }

    /**
     * Message 10 comes from the adapter with arg1 as a row index, used without the one-step shift
     * of item clicks. commentid is set before the popup opens, so confirm replies to this row.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10://回复评论
                    int position = msg.arg1;
                    commentid = userCenterListVos.get(position).commentid;
                    //弹出popuWindow
                    showCommentPop();
                    //开启键盘
                    showSoftKeyboard();
                    break;
            }
        }
    };

    //开启键盘
    private void showSoftKeyboard() {
        // The keyboard is toggled from a Timer thread after 100 ms, once the popup has had time to
        // show; the timer cancels itself after its single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) et_comment.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, 2);
                timer.cancel();
            }
        }, 100);
    }

    EditText et_comment;

    /**
     * Hides the keyboard, then closes the popup only if it is showing and drops the reference, so
     * the next reply builds a new one.
     */
    public void dismissPopWindow() {
        Utils.hiddenInput(mContext, et_comment);
        if (null != popReply && popReply.isShowing()) {
            popReply.dismiss();
            popReply = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissPopWindow();
    }

    /**
     * Builds a fresh popup each time, with a new EditText stored in et_comment, and shows it at
     * the bottom of ll_parent.
     */
    public void showCommentPop() {
        popReply = null; //复位置空
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_popwindow, null);
        final ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        final ImageView iv_confirm = (ImageView) view.findViewById(R.id.iv_confirm);
        et_comment = (EditText) view.findViewById(R.id.et_comment);
        TextView tv_send_title = (TextView) view.findViewById(R.id.tv_send_title);
        tv_send_title.setText("回复");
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
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text decides the send button's look: whitespace only counts as empty and
                // gives the grey background.
                String content = s.toString().trim();
                if (content.length() > 0) {
                    iv_confirm.setBackgroundResource(R.drawable.btn_fabiao_yellow);
                } else {
                    iv_confirm.setBackgroundResource(R.drawable.btn_fabiao_grey);
                }
            }
        });
        iv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty trimmed text sends nothing; otherwise the popup stays open until
                // initReplyResult sees a successful reply.
                replyStr = et_comment.getText().toString().trim();
                if (!StringUtils.isEmpty(replyStr)) {
                    //提交回复
                    doHandlerTask(TaskId.common_insertReplayComment);
                }
            }
        });
        popReply = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background set, the outside-touchable flag lets a tap outside close the popup.
        popReply.setBackgroundDrawable(new BitmapDrawable());
        popReply.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popReply.update();
        // 设置外部是否可以点击
        popReply.setOutsideTouchable(true);
        popReply.showAtLocation((View) findViewById(R.id.ll_parent), Gravity.BOTTOM, 0, 0);
    }
}
