/*
 * Lists the account's practice activities of one kind, picked by the getAction extra (1 to 4,
 * default 1), with pull-down refresh and pull-up paging. getMyList turns getAction into a task id,
 * onTask posts the same paging body to that task's endpoint, and onAfterTask sends every answer to
 * initChanXiuLists. The header and footer spinners are ended through handler by messages 2 and 3,
 * which come both from parsed results and from two-second timers set in the refresh callbacks.
 * pageNum is raised for load-more, reset for refresh and stepped back on failure.
 */
package com.obvovik.yfl.ui.personal.xiuxing;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.xiuxing.Adapter_Chanxiu;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.activity.TemApiListVo;
import com.obvovik.yfl.entity.vo.activity.TempleActivityListApiVo;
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
 * @ClassName: MyXiuxingActActivity
 * @Description: 我的修行
 */

public class MyXiuxingActActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private RelativeLayout tvback;
    private TextView titletext;
    private MyListView mlv_act;
    /**
     * Rows shown by the adapter, indexed directly by item clicks; pages are appended in load
     * order.
     */
    List<TempleActivityListApiVo> templeActivityListApiVos = new ArrayList<>();
    private Adapter_Chanxiu adapter_Chanxiu;
    /**
     * pageSize and pageNum go out as pageSize and pageIndex; pageNum starts at 1.
     */
    private int pageSize = 10;
    private int pageNum = 1;
    /**
     * 1 to 4 select the Chanxiu, Chaoshan, Fahui or all-activity endpoints; any other value leaves
     * the title unset and getMyList starts no task.
     */
    private int getAction = 1;
    private PullToRefreshView refresh_ll;

    @Override
    public int setLayoutId() {
        return R.layout.activity_my_xiuxing_act;
    }

    @Override
    public void initView() {
        tvback = initRelative(R.id.back);
        titletext = initTv(R.id.titletext);
        getAction = getIntent().getIntExtra("getAction", 1);
        switch (getAction) {
            case 1:
                titletext.setText("我的禅修");
                break;
            case 2:
                titletext.setText("我的朝山");
                break;
            case 3:
                titletext.setText("我的法会");
                break;
            case 4:
                titletext.setText("所有修行");
                break;
        }
        refresh_ll = initPullToRefreshView(R.id.refresh_ll);
        mlv_act = initMyListView(R.id.mlv_act);
        adapter_Chanxiu = new Adapter_Chanxiu(mContext, templeActivityListApiVos, false);
        mlv_act.setAdapter(adapter_Chanxiu);
        refresh_ll.setOnHeaderRefreshListener(this);
        refresh_ll.setOnFooterRefreshListener(this);
        // The footer is enabled but removed at once, so it shows only while a load-more runs:
        // onFooterRefresh adds it and message 3 removes it.
        refresh_ll.setAddFootView(true);
        refresh_ll.removeFooterView();// 去除footView
        getMyList();
    }

    @Override
    public void initViewAfter() {
    }

    @Override
    public void setViewAction() {
        tvback.setOnClickListener(this);
        mlv_act.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes the data list directly, with no shift.
                TempleActivityListApiVo templeActivityListApiVo = templeActivityListApiVos
                        .get(position);
                // getAction 1, 2 and 3 pass the same number as the detail mode; with 4 a tap opens
                // nothing.
                switch (getAction) {
                    case 1:
                        IntentUtils.goXiuxingDetail(mContext, templeActivityListApiVo.activtyid, 1);
                        break;
                    case 2:
                        IntentUtils.goXiuxingDetail(mContext, templeActivityListApiVo.activtyid, 2);
                        break;
                    case 3:
                        IntentUtils.goXiuxingDetail(mContext, templeActivityListApiVo.activtyid, 3);
                        break;
                }
            }
        });
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        // Does nothing for any task, so no progress dialog is shown.
        if (taskId == TaskId.usercenter_getAccountActivtyChanxiuList) {
        } else if (taskId == TaskId.usercenter_getAccountActivtyChaoshanList) {
        } else if (taskId == TaskId.usercenter_getAccountActivtyFahuiList) {
        } else if (taskId == TaskId.usercenter_getAllAccountActivtyList) {

        }
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg,
                         Object... params) throws Exception {
        // All four endpoints get the same accountid and paging body; any other task id returns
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
        if (taskId == TaskId.usercenter_getAccountActivtyChanxiuList) {
            result = netAide.postData(jsonObject,
                    "usercenter/getAccountActivtyChanxiuList");
        } else if (taskId == TaskId.usercenter_getAccountActivtyChaoshanList) {
            result = netAide.postData(jsonObject,
                    "usercenter/getAccountActivtyChaoshanList");
        } else if (taskId == TaskId.usercenter_getAccountActivtyFahuiList) {
            result = netAide.postData(jsonObject,
                    "usercenter/getAccountActivtyFahuiList");
        } else if (taskId == TaskId.usercenter_getAllAccountActivtyList) {
            result = netAide.postData(jsonObject,
                    "usercenter/getAllAccountActivtyList");
        }
        return result;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        // Every list task is parsed the same way; an empty result steps a later page back so the
        // next load-more asks for it again, so a failed page 2 returns pageNum to 1.
        String jsonResult = (String) result;
        if (!StringUtils.isEmpty(jsonResult)) {
            if (taskId == TaskId.usercenter_getAccountActivtyChanxiuList) {
                initChanXiuLists(jsonResult);
            } else if (taskId == TaskId.usercenter_getAccountActivtyChaoshanList) {
                initChanXiuLists(jsonResult);
            } else if (taskId == TaskId.usercenter_getAccountActivtyFahuiList) {
                initChanXiuLists(jsonResult);
            } else if (taskId == TaskId.usercenter_getAllAccountActivtyList) {
                initChanXiuLists(jsonResult);
            }
        } else {
            if (pageNum > 1) {
                pageNum -= 1;
            }
            ToastUtil.showShortToast(mContext, "获取修行失败，请检查网络后重试！");
        }
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
        // Same rollback as an empty result; page 1 is never lowered.
        if (pageNum > 1) {
            pageNum -= 1;
        }
        ToastUtil.showShortToast(mContext, "获取修行失败，请检查网络后重试！");
    }

    private void initChanXiuLists(String jsonResult) {
        if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
            String dataStr = Utils.getJsonData(jsonResult);
            if (!StringUtils.isEmpty(dataStr)) {
                TemApiListVo temApiListVo = Utils.beanfromJson(dataStr,
                        TemApiListVo.class);
                // An empty first page clears the rows. Any other empty or unparsable page changes
                // nothing. No message is sent, and the delayed message from the refresh callback
                // then stops the spinner.
                if (temApiListVo != null && pageNum == 1
                        && !Utils.isListNotEmpty(temApiListVo.lists)) {
                    templeActivityListApiVos.clear();
                    adapter_Chanxiu.setData(templeActivityListApiVos);
                }
                // A non-empty page ends its spinner right away: page 1 clears the adapter and
                // sends 2, later pages send 3, which also removes the footer. The timer from the
                // refresh callback sends the same message again later.
                if (temApiListVo != null
                        && Utils.isListNotEmpty(temApiListVo.lists)) {
                    if (pageNum == 1) {
                        adapter_Chanxiu.clearData();
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                    // Rows are appended after any existing ones and handed back to the adapter.
                    templeActivityListApiVos.addAll(temApiListVo.lists);
                    adapter_Chanxiu.setData(templeActivityListApiVos);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Raised before the fetch so onTask asks for the next page; the delayed 3 ends the footer
        // spinner after 2000 ms even when no rows arrive.
        pageNum += 1;
        refresh_ll.addFooterView();
        getMyList();
        handler.sendEmptyMessageDelayed(3, 2000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Page 1 makes initChanXiuLists replace the rows; the delayed 2 ends the header spinner
        // after 2000 ms whatever the result.
        pageNum = 1;
        getMyList();
        handler.sendEmptyMessageDelayed(2, 2000);
    }

    /**
     * Message 2 ends the header spinner, message 3 the footer spinner and hides the footer. Each
     * can arrive twice per load, once from the parsed result and once from the timer.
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
            }
        }
    };

    /**
     * Maps getAction to its task id; the task reads pageNum when it runs, so callers set the page
     * first.
     */
    public void getMyList() {
        switch (getAction) {
            case 1:
                doHandlerTask(TaskId.usercenter_getAccountActivtyChanxiuList);
                break;
            case 2:
                doHandlerTask(TaskId.usercenter_getAccountActivtyChaoshanList);
                break;
            case 3:
                doHandlerTask(TaskId.usercenter_getAccountActivtyFahuiList);
                break;
            case 4:
                doHandlerTask(TaskId.usercenter_getAllAccountActivtyList);
                break;
        }
    }
}
