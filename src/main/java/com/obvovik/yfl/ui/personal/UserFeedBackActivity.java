/*
 * Lists the current account's feedback entries in a paged pull-to-refresh list and lets the user
 * post new feedback from a bottom popup. Both actions go through doHandlerTask with a TaskId:
 * onTask builds the JSON body and posts it, and onAfterTask passes the String result to initList
 * or initbackResult. pageNum is shared by refresh, load-more and the task hooks, and is stepped
 * back when a later page fails. commentStr carries the popup's text into the insert request.
 */
package com.obvovik.yfl.ui.personal;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.mine.Adapter_MyFeedBackList;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.common.ComListVo;
import com.obvovik.yfl.entity.vo.common.CommentListVo;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.common.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedBackActivity extends BaseActivity implements XListView.IXListViewListener {
    Adapter_MyFeedBackList adapter_MyFeedBackList;
    private RelativeLayout tvback;
    private TextView titletext;
    private LinearLayout ll_send_feedback;
    private XListView lv_feedback_list;
    private PopupWindow popReply;
    EditText et_comment;
    /**
     * Trimmed feedback text captured when the confirm button is tapped; onTask reads it for the
     * insert request.
     */
    private String commentStr = "";
    private RelativeLayout rl_pinglun_text;
    private int pageSize = 10;
    /**
     * One-based page index sent as pageIndex. Load-more raises it before requesting, while refresh
     * and a successful post reset it to 1.
     */
    private int pageNum = 1;
    /**
     * Backing list that each fetched page is appended to; it is handed to the adapter again after
     * each append.
     */
    List<CommentListVo>  commentListVos = new ArrayList<CommentListVo>();
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.ll_send_feedback:

                showCommentPop();
                break;


        }

    }
    @Override
    public int setLayoutId() {
        return R.layout.activity_userfankui;
    }
    @Override
    public void initView() {
        tvback = initRelative(R.id.back);
        titletext = initTv(R.id.titletext);
        titletext.setText("意见反馈");
        ll_send_feedback = initLinear(R.id.ll_send_feedback);
        lv_feedback_list = initXlistView(R.id.lv_feedback_list);
        setXlistView(lv_feedback_list, true, true, true);
        lv_feedback_list.setXListViewListener(this);
        adapter_MyFeedBackList = new Adapter_MyFeedBackList(mContext,commentListVos);
        lv_feedback_list.setAdapter(adapter_MyFeedBackList);
        // Fetches page 1 as soon as the views exist.
        doHandlerTask(TaskId.common_getFeedBackList);
    }
    @Override
    public void initViewAfter() {
        // The send-feedback row gets its click listener only here; setViewAction registers the
        // back button alone.
        tvback.setOnClickListener(this);
        ll_send_feedback.setOnClickListener(this);
    }
    @Override
    public void setViewAction() {
        tvback.setOnClickListener(this);
    }
    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

        // Only the list fetch shows a progress dialog, but onAfterTask and onTaskError dismiss the
        // dialog for both tasks.
        if (taskId == TaskId.common_getFeedBackList) {
            Utils.showProgressDialog(mContext, "请稍候", "正在获取反馈列表");
        } else if (taskId == TaskId.common_insertFeedBack) {

        }
    }
    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... arg) throws Exception {
        Object result = null;
        if (taskId == TaskId.common_getFeedBackList) {
            /**用户反馈列表*/
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("curraccountid", getAccountid());
                jsonObject.put("pageIndex", pageNum);
                jsonObject.put("pageSize", pageSize);
            } catch (JSONException e) {
                // A JSON error is only printed, so the request is still posted with whatever
                // fields were added before it.
                e.printStackTrace();
            }
            result = netAide.postData(jsonObject, "common/getFeedBackList");
        } else if (taskId == TaskId.common_insertFeedBack) {
            /**提交反馈*/
            JSONObject jsonObject2 = new JSONObject();
            try {
                jsonObject2.put("accountid", getAccountid());
                jsonObject2.put("content", commentStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = netAide.postData(jsonObject2, "common/insertFeedBack");
        }

        return result;

    }
    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object r) {
        Utils.dismissDialog();
        String result = (String) r;
        if (!StringUtils.isEmpty(result)) {
            if (taskId == TaskId.common_getFeedBackList) {
                initList(result);
            } else if (taskId == TaskId.common_insertFeedBack) {
                initbackResult(result);
            }

        } else if (taskId == TaskId.common_getFeedBackList && pageNum > 1) {
            pageNum--;
        }
    }
    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
        Utils.dismissDialog();
        if (taskId == TaskId.common_getFeedBackList && pageNum > 1) {
            pageNum--;
        }
        ToastUtil.showShortToast(mContext, "获取反馈失败，请检查网络后重试！");
    }

    public void initList(String jsonResult) {
        // Proceeds only when checkJsonForToast accepts the response; the data part is then parsed
        // into a ComListVo.
        if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
            String dataStr = Utils.getJsonData(jsonResult);
            if (!StringUtils.isEmpty(dataStr)) {
                ComListVo comListVo = Utils.beanfromJson(dataStr, ComListVo.class);
                if (comListVo != null && Utils.isListNotEmpty(comListVo.lists)) {
                    // Page 1 clears the adapter before the new rows are appended; later pages only
                    // append.
                    if (pageNum == 1) {
                        adapter_MyFeedBackList.clearData();
                    }
                    commentListVos
                            .addAll(comListVo.lists);
                    adapter_MyFeedBackList.setData(commentListVos);
                    Utils.setLoadMoreVisible(lv_feedback_list,
                            comListVo.lists);
                } else {
                    // An empty or missing page turns load-more off; pageNum is left as it was.
                    lv_feedback_list.setPullLoadEnable(false);
                }
            }
        }
    }

    private void initbackResult(String rs) {
        String msg = "反馈成功！";
        // When checkJsonForToast2 accepts the response, with msg passed along for it, the popup is
        // closed and the list is reloaded from page 1.
        if (ToastUtil.checkJsonForToast2(rs, true, mContext, msg)) {
            dismissPopWindow();
            pageNum = 1;
            doHandlerTask(TaskId.common_getFeedBackList);
        }
    }
    public void dismissPopWindow() {
        Utils.hiddenInput(mContext, et_comment);

        // The popup is dismissed and set to null only when it exists and is showing.
        if ((null != popReply) && (popReply.isShowing())) {
            popReply.dismiss();
            popReply = null;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        dismissPopWindow();

    }
    public void showCommentPop() {
        // Each call builds a fresh popup view and window; the previous reference is dropped, not
        // dismissed.
        popReply = null;
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.layout_comment_popwindow, null);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        final ImageView iv_confirm = (ImageView) view
                .findViewById(R.id.iv_confirm);

        TextView tv_send_title = (TextView) view
                .findViewById(R.id.tv_send_title);
        tv_send_title.setText("意见反馈");
        et_comment = (EditText) view.findViewById(R.id.et_comment);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popReply.dismiss();
            }
        });
        et_comment.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {
                // 文本框监听
                String str = s.toString().trim();
                // Yellow once the trimmed text has any character, grey when blank; the confirm
                // handler still checks emptiness itself.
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
                // Stores the trimmed text in commentStr before the task starts, because onTask
                // builds the insert body from that field.
                commentStr = et_comment.getText().toString().trim();
                if (StringUtils.isEmpty(commentStr)) {
                    ToastUtil.showShortToast(mContext, "反馈内容不能为空!");
                } else {
                    doHandlerTask(TaskId.common_insertFeedBack);
                }
            }
        });

        // The last argument makes the window focusable so the EditText can receive keyboard input.
        popReply = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popReply.setBackgroundDrawable(new BitmapDrawable());
        popReply.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popReply.update();
        popReply.setOutsideTouchable(true);
        popReply.showAtLocation((View) findViewById(R.id.ll_parent), Gravity.BOTTOM,
                0, 0);
    }
    @Override
    public void onRefresh() {
        pageNum = 1;
        doHandlerTask(TaskId.common_getFeedBackList);
        // onLoad is called right after dispatching the request, not when the response arrives.
        onLoad(lv_feedback_list);
    }
    @Override
    public void onLoadMore() {
        // Advances to the next page before requesting it; an empty result string or a task error
        // lets onAfterTask or onTaskError step it back.
        pageNum+=1;
        doHandlerTask(TaskId.common_getFeedBackList);
        onLoad(lv_feedback_list);

    }
}
