/*
 * Shows recommended news as a paged pull-to-refresh list that needs no login. onRefresh and
 * onLoadMore set pageNum and queue news_getRecommendNews. onTask posts pageIndex and pageSize to
 * news/getRecommendNews, and onAfterTask passes a non-empty reply to initRecommendNews, which
 * appends it to recommendVos. An empty-state frame shows a no-network image after an empty reply
 * or a task error, and a common image otherwise. The list loads on resume or unhide only while
 * recommendVos is empty.
 */
package com.obvovik.yfl.fragment.faxun;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.faxun.Adapter_Tuijian;
import com.obvovik.yfl.base.BaseFragment;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.news.RecommendList;
import com.obvovik.yfl.entity.vo.news.RecommendVo;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.common.listview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_TuiJian extends BaseFragment implements XListView.IXListViewListener {

    private XListView lv_tuijian;
    private Adapter_Tuijian adapter_Tuijian;

    private FrameLayout fl_nodata;
    private ImageView iv_nodata;

    /**
     * pageNum is the 1-based pageIndex. onRefresh sets it to 1 and onLoadMore adds one. An empty
     * reply or an error on a later page subtracts one, so the same page is asked for again.
     */
    private int pageSize = 10, pageNum = 1;

    private ArrayList<RecommendVo> recommendVos = new ArrayList<RecommendVo>();

    @Override
    public int setLayoutId() {
        return R.layout.fragment_tuijian;
    }

    @Override
    public void initView() {
        lv_tuijian = initXlistView(R.id.lv_tuijian);
        setXlistView(lv_tuijian, true, true, true);
        lv_tuijian.setXListViewListener(this);

        adapter_Tuijian = new Adapter_Tuijian(mContext, recommendVos);
        lv_tuijian.setAdapter(adapter_Tuijian);
    }

    public void initNodata() {
        fl_nodata = initFrame(R.id.fl_nodata);
        iv_nodata = initIv(R.id.iv_nodata);
    }

    @Override
    public void initViewAfter() {
        // fl_nodata and iv_nodata stay null until this runs, and setNodataImg dereferences both.
        initNodata();
    }

    /**
     * nonet picks the image only when the list is empty; when items are present, the frame is
     * hidden whatever nonet is.
     */
    public void setNodataImg(boolean nonet) {
        if (Utils.isListNotEmpty(recommendVos)) {
            fl_nodata.setVisibility(View.GONE);
        } else {
            fl_nodata.setVisibility(View.VISIBLE);
            if (nonet) {
                iv_nodata.setImageResource(R.drawable.bg_noda_nonet);
            } else {
                iv_nodata.setImageResource(R.drawable.bg_noda_common);
            }
        }
    }

    @Override
    public void setViewAction() {
        lv_tuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions run one ahead of recommendVos indices, so position 1 opens the
                // item at index 0.
                RecommendVo recommendVo = recommendVos.get(position - 1);
                IntentUtils.goNewsDetail(mContext, recommendVo.newsid);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        if (taskId == TaskId.news_getRecommendNews) {
        }
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        String result = null;
        if (taskId == TaskId.news_getRecommendNews) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pageIndex", pageNum);
                jsonObject.put("pageSize", pageSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result = netAide.postData(jsonObject, "news/getRecommendNews");
        }
        // The result is null for any task id other than news_getRecommendNews, and onAfterTask
        // treats null like an empty reply.
        return result;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        Utils.dismissDialog();
        String jsonResult = (String) result;
        if (!StringUtils.isEmpty(jsonResult)) {
            if (taskId == TaskId.news_getRecommendNews) {
                initRecommendNews(jsonResult);
            }
        } else {
            // An empty reply on page 3 leaves pageNum at 2, so the next load-more requests page 3
            // again. Page 1 is never lowered.
            if (taskId == TaskId.news_getRecommendNews && pageNum > 1) {
                pageNum--;
            }
            setNodataImg(true);
        }
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
        Utils.dismissDialog();
        if (taskId == TaskId.news_getRecommendNews && pageNum > 1) {
            pageNum--;
        }
        setNodataImg(true);
    }

    public void initRecommendNews(String jsonResult) {
        if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
            String dataStr = Utils.getJsonData(jsonResult);
            if (!StringUtils.isEmpty(dataStr)) {
                RecommendList recommendList = Utils.beanfromJson(dataStr, RecommendList.class);
                // A null parse or an empty page leaves the current list and pageNum alone and only
                // turns load-more off.
                if (recommendList != null && Utils.isListNotEmpty(recommendList.lists)) {
                    // Only page 1 clears the adapter first, so a refresh replaces the list while
                    // load-more appends to it.
                    if (pageNum == 1) {
                        adapter_Tuijian.clearData();
                    }
                    recommendVos.addAll(recommendList.lists);
                    adapter_Tuijian.setData(recommendVos);

                    Utils.setLoadMoreVisible(lv_tuijian, recommendList.lists);
                } else {
                    lv_tuijian.setPullLoadEnable(false);
                }
            }
        }
        // This is reached after any parsed or rejected reply, so a list still empty here shows the
        // common image rather than the no-network one.
        setNodataImg(false);
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        doHandlerTask(TaskId.news_getRecommendNews);
        onLoad(lv_tuijian);
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        doHandlerTask(TaskId.news_getRecommendNews);
        onLoad(lv_tuijian);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads only when nothing is shown yet, so returning to a filled list keeps the
        // pages already loaded.
        if (!Utils.isListNotEmpty(recommendVos)) {
            onRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!Utils.isListNotEmpty(recommendVos)) {
                onRefresh();
            }
        }
    }

}
