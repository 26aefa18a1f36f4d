/*
 * Shows a paged list of statue-related news items with pull-down refresh and pull-up load-more,
 * and opens a detail screen for a tapped item. Each load calls doHandlerTask with
 * news_getStatueNewsList: onTask posts accountid, pageNum and pageSize, and onAfterTask passes the
 * reply to initZaoXiangXiuShanLists. That method appends the parsed items to recommendVos and
 * updates the adapter. pageNum is shared state: the refresh callbacks, login success and onResume
 * set or advance it before a request, and the failure paths roll it back. A Handler closes the
 * refresh header or footer by message code.
 */
package com.obvovik.yfl.fragment.futian;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.futian.Adapter_Zaoxiang;
import com.obvovik.yfl.base.BaseFragment;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.news.RecommendList;
import com.obvovik.yfl.entity.vo.news.RecommendVo;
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

public class Fragment_ZaoXiangXiuShan extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView refresh_ll;
    private MyListView mlv_zaoxiang;
    private EditText et_search;
    private TextView search_tv_cancel;
    private FrameLayout fl_nodata;
    private ImageView iv_nodata;
    private String mStr_search;
    private Adapter_Zaoxiang adapter_Zaoxiang;

    /**
     * Sent as pageSize with every list request.
     */
    private int pageSize = 10;
    /**
     * One-based page index sent as pageIndex; 1 means a fresh load that clears the adapter first,
     * and any higher value appends.
     */
    private int pageNum = 1;
    /**
     * Chooses between the search and common empty-state images in setNodataImg when the server did
     * answer.
     */
    private boolean mIsSearch = false;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_xiushan;
    }

    @Override
    public void initView() {
        et_search = initEt(R.id.et_search);
        search_tv_cancel = initTv(R.id.search_tv_cancel);
        refresh_ll = initPullToRefreshView(R.id.refresh_ll);
        mlv_zaoxiang = initMyListView(R.id.mlv_zaoxiang);

        // The adapter starts with the same recommendVos list that item clicks index into, so a
        // click position maps straight to an entry.
        adapter_Zaoxiang = new Adapter_Zaoxiang(mContext, recommendVos);
        mlv_zaoxiang.setAdapter(adapter_Zaoxiang);
        refresh_ll.setOnHeaderRefreshListener(this);
        refresh_ll.setOnFooterRefreshListener(this);
        // Enables the load-more footer and then hides it at once; onFooterRefresh shows it again
        // while a page loads.
        refresh_ll.setAddFootView(true);
        refresh_ll.removeFooterView();
        // The shared search bar in this layout is hidden, so the list is reached only through
        // refresh and paging.
        initLinear(R.id.ll_common_search).setVisibility(View.GONE);

        initNodata();
    }

    public void initNodata() {
        fl_nodata = initFrame(R.id.fl_nodata);
        iv_nodata = initIv(R.id.iv_nodata);
    }

    @Override
    public void initViewAfter() {
        isRegisterLoginReciver = true;//启动监听登录广播
        //登录成功刷新
        setLoginSuccessListener(new LoginSuccessListener() {

            @Override
            public void loginSuccess() {
                // After login the list is reloaded from page 1, so the request carries the new
                // accountid.
                pageNum = 1;
                doHandlerTask(TaskId.news_getStatueNewsList);
            }
        });
    }

    @Override
    public void setViewAction() {

        mlv_zaoxiang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                    long arg3) {
                // position indexes recommendVos directly, and that item's newsid is what the
                // detail screen receives.
                IntentUtils.goZaoxiangDetail(mContext, recommendVos.get(position).newsid);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        default:
            break;
        }
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        if (taskId == TaskId.news_getStatueNewsList) {//获取造像修善列表

        }

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        String result = null;
        if (taskId == TaskId.news_getStatueNewsList) {//获取造像修善列表
            // Builds the request body; a JSONException is only logged, so the post still goes out
            // with whatever fields were set.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountid", getAccountid());
                jsonObject.put("pageIndex", pageNum);
                jsonObject.put("pageSize", pageSize);//每页显示的条目数
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The raw response string is returned and arrives in onAfterTask as result; for any
            // other task id, null is returned.
            result = netAide.postData(jsonObject, "news/getStatueNewsList");//获取造像修善列表

        }
        return result;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        // Closes any progress dialog before handling the reply, whatever its content.
        Utils.dismissDialog();

        String jsonResult = (String) result;

        if (!StringUtils.isEmpty(jsonResult)) {
            if (taskId == TaskId.news_getStatueNewsList) {//获取造像修善列表
                initZaoXiangXiuShanLists(jsonResult);
            }
        } else {
            // An empty reply to a load-more undoes the pageNum++ from onFooterRefresh. For
            // example, a failure on page 3 returns pageNum to 2, so the next pull asks for page 3
            // again. Page 1 is never lowered.
            if (taskId == TaskId.news_getStatueNewsList && pageNum > 1) {
                pageNum--;
            }
            // true selects the no-network image, but only when no items are already listed.
            setNodataImg(true);
        }

    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
        // Same rollback as the empty-reply case in onAfterTask, so a failed request does not skip
        // a page.
        if (taskId == TaskId.news_getStatueNewsList && pageNum > 1) {
            pageNum--;
        }
        setNodataImg(true);
    }

    /**
     * Hides the empty view whenever recommendVos has entries. Otherwise nonet picks the no-network
     * image; when the server answered but there is nothing to show, the search or common image is
     * used.
     */
    public void setNodataImg(boolean nonet) {
        if (Utils.isListNotEmpty(recommendVos)) {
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

    private void initZaoXiangXiuShanLists(String jsonResult) {
        // checkJsonForToast, called with false, gates parsing; when it returns false nothing is
        // added, but the empty view is still updated below.
        if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
            String dataStr = Utils.getJsonData(jsonResult);

            if (!StringUtils.isEmpty(dataStr)) {
                RecommendList recommendList = Utils.beanfromJson(dataStr, RecommendList.class);
                // A reply with no items changes nothing, so a later page that comes back empty
                // leaves the existing rows in place.
                if (recommendList != null && Utils.isListNotEmpty(recommendList.lists)) {
                    // Page 1 clears the adapter before appending and closes the pull-down header;
                    // later pages close the load-more footer instead.
                    if (pageNum == 1) {
                        adapter_Zaoxiang.clearData();
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                    recommendVos.addAll(recommendList.lists);
                    adapter_Zaoxiang.setData(recommendVos);
                }
            }
        }

        // Runs for every non-empty reply, with false because the server answered.
        setNodataImg(false);
    }

    List<RecommendVo> recommendVos = new ArrayList<RecommendVo>();

    /**
     * Message codes: 2 ends a header refresh, 3 ends a footer refresh and hides the footer, and 4
     * moves focus to the search box. Codes 2 and 3 come both from a successful load and from the
     * 2-second delayed posts in the refresh callbacks.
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
            case 4:
                setEtFocus();
                break;
            }
        }
    };

    /**
     * Moves focus from the list to the search box; the box is made focusable in touch mode first
     * so that requestFocus can take effect.
     */
    public void setEtFocus() {
        mlv_zaoxiang.clearFocus();
        et_search.setFocusableInTouchMode(true);
        et_search.setFocusable(true);
        et_search.requestFocus();
    }

    /**
     * Mirror of setEtFocus, giving focus back to the list.
     */
    public void setListFocus() {
        et_search.clearFocus();
        mlv_zaoxiang.setFocusableInTouchMode(true);
        mlv_zaoxiang.setFocusable(true);
        mlv_zaoxiang.requestFocus();
    }

    boolean hiddenSearch = false;

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty list triggers a load, so returning to this fragment keeps the pages
        // already loaded.
        if (!Utils.isListNotEmpty(recommendVos)) {
            pageNum = 1;
            doHandlerTask(TaskId.news_getStatueNewsList);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advanced before the request so that onTask sends the next page; the failure paths step
        // it back.
        pageNum++;
        refresh_ll.addFooterView();
        doHandlerTask(TaskId.news_getStatueNewsList);
        // Closes the footer after 2 seconds whatever the outcome, which covers replies that post
        // no message, such as an empty page or a failure.
        handler.sendEmptyMessageDelayed(3, 2000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to 1 makes the reply clear the adapter and reload from the start rather than
        // append.
        pageNum = 1;
        doHandlerTask(TaskId.news_getStatueNewsList);
        // A delayed close of the header, as a fallback when the reply posts no message.
        handler.sendEmptyMessageDelayed(2, 2000);
    }
}
