/*
 * Shows the logged-in user's followed news as a paged pull-to-refresh list, with an empty-state
 * panel whose button calls showFragement(1) on MainActivity. onRefresh and onLoadMore set pageNum
 * and queue the news_getFollow task. onTask posts accountid, pageIndex and pageSize to
 * news/getFollowNews and returns the reply tagged with the refresh generation that was current
 * when it ran. onAfterTask drops stale replies and hands current ones to initGuanzhuNews, which
 * appends to recommendVos. The list reloads on every resume or unhide while logged in, and after a
 * login event.
 */
package com.obvovik.yfl.fragment.faxun;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.faxun.Adapter_Guanzhu;
import com.obvovik.yfl.base.BaseFragment;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.news.RecommendList;
import com.obvovik.yfl.entity.vo.news.RecommendVo;
import com.obvovik.yfl.ui.MainActivity;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.common.listview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_GuanZhu extends BaseFragment implements XListView.IXListViewListener {

    private XListView lv_guanzhu;
    private Adapter_Guanzhu adapter_guanzhu;

    private Button btn_go_guanzhu;
    private LinearLayout ll_nodata;

    /**
     * pageNum is the 1-based page sent as pageIndex. onRefresh and the login listener set it to 1
     * and onLoadMore raises it. An empty or failed later page lowers it again, and each decrement
     * is guarded so it never drops below 1.
     */
    private int pageSize = 10, pageNum = 1;

    private ArrayList<RecommendVo> recommendVos = new ArrayList<RecommendVo>();

    /**
     * Bumped by every refresh so that replies to requests sent before it can be told apart.
     * While a refresh is awaiting its first page, load-more is not started.
     */
    private int refreshGen;
    private boolean refreshing;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_guanzhu;
    }

    @Override
    public void initView() {
        lv_guanzhu = initXlistView(R.id.lv_guanzhu);
        setXlistView(lv_guanzhu, true, true, true);
        lv_guanzhu.setXListViewListener(this);

        adapter_guanzhu = new Adapter_Guanzhu(mContext, recommendVos);
        lv_guanzhu.setAdapter(adapter_guanzhu);

        ll_nodata = initLinear(R.id.ll_nodata);
        btn_go_guanzhu = initBtn(R.id.btn_go_guanzhu);
        btn_go_guanzhu.setOnClickListener(this);

    }

    @Override
    public void initViewAfter() {
        // After a login the list restarts from page 1, but unlike onRefresh this path neither
        // bumps refreshGen nor sets refreshing.
        isRegisterLoginReciver = true;
        setLoginSuccessListener(new LoginSuccessListener() {
            @Override
            public void loginSuccess() {
                pageNum = 1;
                doHandlerTask(TaskId.news_getFollow);
            }
        });
    }

    @Override
    public void setViewAction() {
        lv_guanzhu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions run one ahead of recommendVos indices, so position 1 opens the
                // item at index 0.
                IntentUtils.goNewsDetail(mContext, recommendVos.get(position - 1).newsid);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_guanzhu: // 去关注
                ((MainActivity) getActivity()).showFragement(1);
                break;
        }
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        if (taskId == TaskId.news_getFollow) {
        }
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        String result = null;
        // The generation is read before the request is posted, so a refresh started while this
        // request is in flight makes its reply stale. For example, a load-more sent at gen 2 that
        // returns after onRefresh moved to gen 3 is dropped.
        int gen = refreshGen;
        if (taskId == TaskId.news_getFollow) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("accountid", getAccountid());
                jsonObject.put("pageIndex", pageNum);
                jsonObject.put("pageSize", pageSize);
            } catch (JSONException e) {
                // A JSONException is only printed, so the request is still posted with whatever
                // fields were set.
                e.printStackTrace();
            }
            result = netAide.postData(jsonObject, "news/getFollowNews");
        }
        // The reply travels as {generation, body}, and onAfterTask casts it back in that order.
        // The body is null for any other task id.
        return new Object[]{gen, result};
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        Object[] tagged = (Object[]) result;
        // Stale replies are discarded without touching pageNum, refreshing or the list.
        if ((Integer) tagged[0] != refreshGen) {
            return;
        }
        // Load-more is refused while refreshing, so a current reply for page 1 is the refresh's
        // first page and ends the refreshing state.
        if (pageNum == 1) {
            refreshing = false;
        }
        String jsonResult = (String) tagged[1];
        if (!StringUtils.isEmpty(jsonResult)) {
            if (taskId == TaskId.news_getFollow) {
                initGuanzhuNews(jsonResult);
            }
        } else {
            // An empty body on a later page rolls pageNum back, so the next load-more asks for the
            // same page again: a failed page 3 leaves pageNum at 2, and the retry requests 3.
            if (pageNum > 1) {
                pageNum--;
            }
            setNodataImg();
        }
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
        Utils.dismissDialog();
        // A failed later page is rolled back like an empty one. A failed first page clears
        // refreshing so that load-more works again.
        if (pageNum > 1) {
            pageNum--;
        } else {
            refreshing = false;
        }
        setNodataImg();
    }

    /**
     * The empty panel with the follow button shows exactly when recommendVos holds no items.
     */
    public void setNodataImg() {
        if (Utils.isListNotEmpty(recommendVos)) {
            ll_nodata.setVisibility(View.GONE);
        } else {
            ll_nodata.setVisibility(View.VISIBLE);
        }
    }

    public void initGuanzhuNews(String jsonResult) {
        if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
            String dataStr = Utils.getJsonData(jsonResult);
            if (!StringUtils.isEmpty(dataStr)) {
                RecommendList recommendList = Utils.beanfromJson(dataStr, RecommendList.class);
                if (recommendList != null) {
                    // Page 1 clears the adapter before appending, so a refresh replaces the list
                    // instead of extending it.
                    if (pageNum == 1) {
                        adapter_guanzhu.clearData();
                    }
                    recommendVos.addAll(recommendList.lists);
                    adapter_guanzhu.setData(recommendVos);

                    if (Utils.isListNotEmpty(recommendList.lists)) {
                        Utils.setLoadMoreVisible(lv_guanzhu, recommendList.lists);
                    } else {
                        // An empty page steps pageNum back to the last page that had data and
                        // switches load-more off.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        lv_guanzhu.setPullLoadEnable(false);
                    }
                } else {
                    lv_guanzhu.setPullLoadEnable(false);
                }
            }
        }
        // This runs on every path, including a reply rejected by checkJsonForToast, so the panel
        // tracks the current list.
        setNodataImg();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume while logged in reloads from page 1. A logged-out user only gets the empty
        // panel updated, and any old items are kept.
        if (IntentUtils.isUserLogin(mContext)) {
            onRefresh();
        } else {
            setNodataImg();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (IntentUtils.isUserLogin(mContext)) {
                onRefresh();
            } else {
                setNodataImg();
            }
        }
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        // Bumping refreshGen before queuing the task makes replies to earlier requests stale when
        // they arrive.
        refreshGen++;
        refreshing = true;
        doHandlerTask(TaskId.news_getFollow);
        onLoad(lv_guanzhu);
    }

    @Override
    public void onLoadMore() {
        // While a refresh awaits its first page, load-more only calls onLoad and leaves pageNum
        // unchanged, so it cannot request page 2 of a list about to be replaced.
        if (refreshing) {
            onLoad(lv_guanzhu);
            return;
        }
        pageNum++;
        doHandlerTask(TaskId.news_getFollow);
        onLoad(lv_guanzhu);
    }

}
