/*
 * Shows a location-based page made of a grid of nearby temples and a paged list of news and
 * practice items, fetched from "news/getLocalNews" with the current location values. Pull-down
 * refresh, onResume and onHiddenChanged reset pageNum to 1 and start the task, and pull-up raises
 * pageNum. onTask builds the request from pageNum and pageSize, and onAfterTask hands the JSON to
 * initLocalNews, which fills both adapters and ends the refresh through the handler. A receiver
 * registered in onResume moves focus to the top temple area when asked.
 */
package com.obvovik.yfl.fragment.faxun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.faxun.Adapter_LocalNewsAct;
import com.obvovik.yfl.adapter.faxun.Adapter_LocalTemple;
import com.obvovik.yfl.base.BaseFragment;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.news.LocalNewsList;
import com.obvovik.yfl.entity.vo.news.NewsActivityListVo;
import com.obvovik.yfl.entity.vo.temple.TempleLocalVo;
import com.obvovik.yfl.ui.conglin.SiyuanListActivity;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.MyGridView;
import com.obvovik.yfl.widet.common.listview.MyListView;
import com.obvovik.yfl.widet.common.listview.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 本地消息
 */
public class Fragment_BenDi extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    /**
     * Page size and 1-based page index sent with each request. pageNum is shared by the refresh
     * callbacks and initLocalNews, which uses it to tell a first page from a later one.
     */
    private int pageSize = 10;
    private int pageNum = 1;
    /**
     * Backing lists for the two adapters. templeLocals is replaced wholesale on the first page,
     * and each page's items are appended to newsActivityListVos.
     */
    private List<TempleLocalVo> templeLocals = new ArrayList<TempleLocalVo>();
    private List<NewsActivityListVo> newsActivityListVos = new ArrayList<NewsActivityListVo>();

    private Adapter_LocalTemple adapter_LocalTemple;
    private Adapter_LocalNewsAct adapter_LocalNewsAct;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_suozaidi;
    }

    private PullToRefreshView refresh_ll;
    private MyGridView gv_local;
    private MyListView mlv_local;
    private FrameLayout fl_top_temple;

    @Override
    public void initView() {
        refresh_ll = initPullToRefreshView(R.id.refresh_ll);
        gv_local = initMyGridView(R.id.gv_local);
        mlv_local = initMyListView(R.id.mlv_local);
        fl_top_temple = initFrame(R.id.fl_top_temple);
        // The adapters are built over the fragment's lists here, so initLocalNews calls setData to
        // push a replaced or extended list.
        adapter_LocalTemple = new Adapter_LocalTemple(mContext, templeLocals);
        gv_local.setAdapter(adapter_LocalTemple);
        adapter_LocalNewsAct = new Adapter_LocalNewsAct(mContext, newsActivityListVos);
        mlv_local.setAdapter(adapter_LocalNewsAct);
        refresh_ll.setOnHeaderRefreshListener(this);
        refresh_ll.setOnFooterRefreshListener(this);
        // Footer support is turned on, but the footer view is removed straight away.
        // onFooterRefresh adds it back while a later page loads, and message 3 removes it again.
        refresh_ll.setAddFootView(true);
        refresh_ll.removeFooterView();
    }

    private ImageView iv_nodata;
    private FrameLayout fl_nodata;

    public void initNodata() {
        fl_nodata = initFrame(R.id.fl_nodata);
        iv_nodata = initIv(R.id.iv_nodata);
    }

    @Override
    public void initViewAfter() {
        initNodata();
    }

    @Override
    public void setViewAction() {
        mlv_local.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes newsActivityListVos directly, so that list must match what the
                // adapter shows.
                NewsActivityListVo newaActivityListVo = newsActivityListVos.get(position);
                // Type 1 opens a news detail by id, and type 2 opens a practice detail with a
                // remapped activity type. Any other type does nothing.
                if (newaActivityListVo.type == 1) {
                    IntentUtils.goNewsDetail(mContext, newaActivityListVo.id);
                } else if (newaActivityListVo.type == 2) {
                    // Maps the server's activtytype to the detail screen's code: 0 becomes 1, 1
                    // becomes 3, 2 stays 2, and any other value leaves 0. For example, an item
                    // with activtytype 1 opens with 3.
                    int activtytype = 0;
                    switch (newaActivityListVo.activtytype) {
                        case 0:
                            activtytype = 1;
                            break;
                        case 1:
                            activtytype = 3;
                            break;
                        case 2:
                            activtytype = 2;
                            break;
                    }
                    IntentUtils.goXiuxingDetail(mContext, newaActivityListVo.id, activtytype);
                }
            }
        });
        gv_local.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any temple cell opens the full temple list screen, and the tapped position is
                // not used.
                Utils.startActivity(mContext, SiyuanListActivity.class);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        // Only news_getLocalNews builds a request. Any other task id returns null, which
        // onAfterTask treats as no data.
        String result = null;
        if (taskId == TaskId.news_getLocalNews) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("latitude", Utils.getLocationAlt());
            jsonObject.put("longitude", Utils.getLocationLong());
            // pageIndex is read from pageNum when the task runs, so callers set pageNum before
            // calling doHandlerTask.
            jsonObject.put("pageIndex", pageNum);
            jsonObject.put("pageSize", pageSize);
            result = netAide.postData(jsonObject, "news/getLocalNews");
        }
        return result;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        // An empty or null result skips parsing and shows the no-network placeholder, but only if
        // nothing is listed yet.
        String jsonResult = (String) result;
        if (!StringUtils.isEmpty(jsonResult)) {
            if (taskId == TaskId.news_getLocalNews) {
                initLocalNews(jsonResult);
            }
        } else {
            setNodataImg(true);
        }
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
        setNodataImg(true);
    }

    /**
     * 设置无数据页面
     */
    public void setNodataImg(boolean nonet) {
        // The placeholder appears only while both lists are empty. Once either list holds data it
        // is hidden, whatever nonet says.
        if (!Utils.isListNotEmpty(templeLocals) && !Utils.isListNotEmpty(newsActivityListVos)) {
            fl_nodata.setVisibility(View.VISIBLE);
            if (nonet) {
                iv_nodata.setImageResource(R.drawable.bg_noda_nonet);
            } else {
                iv_nodata.setImageResource(R.drawable.bg_noda_common);
            }
        } else {
            fl_nodata.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化本地信息集合
     *
     * @param jsonResult
     */
    private void initLocalNews(String jsonResult) {
        // Parsing goes on only when checkJsonForToast accepts the response. setNodataImg(false)
        // runs in every case afterwards, showing the general placeholder if both lists are still
        // empty.
        if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
            String dataStr = Utils.getJsonData(jsonResult);
            if (!StringUtils.isEmpty(dataStr)) {
                LocalNewsList localNewsList = Utils.beanfromJson(dataStr, LocalNewsList.class);
                if (localNewsList != null && Utils.isListNotEmpty(localNewsList.templeLocals)) {
                    //仅第一页时更新寺院列表
                    if (pageNum == 1) {
                        // The temple list is replaced only on the first page and only when the
                        // response holds a non-empty one. An empty temple list leaves the previous
                        // grid in place.
                        templeLocals = localNewsList.templeLocals;
                        adapter_LocalTemple.setData(templeLocals);
                    }
                }
                //加载资讯和修行信息
                if (localNewsList != null && localNewsList.newsActivityList != null
                        && Utils.isListNotEmpty(localNewsList.newsActivityList.lists)) {
                    if (pageNum == 1) {
                        // On the first page the adapter is cleared and the header refresh is
                        // ended; later pages end the footer refresh instead. Both can also be
                        // ended by the 2-second delayed messages sent when the refresh starts.
                        adapter_LocalNewsAct.clearData();
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                    // New items are appended to newsActivityListVos, and the whole list is handed
                    // to the adapter.
                    newsActivityListVos.addAll(localNewsList.newsActivityList.lists);
                    adapter_LocalNewsAct.setData(newsActivityListVos);
                }
            }
        }
        setNodataImg(false);
    }

    /**
     * Message 2 ends a header (pull-down) refresh. Message 3 ends a footer refresh and hides the
     * footer view.
     */
    private Handler handler = new Handler() {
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

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Moves to the next page before starting the task, so onTask sends the new pageIndex. The
        // delayed message 3 closes the footer after 2 seconds even if no items come back.
        pageNum = pageNum + 1;
        refresh_ll.addFooterView();
        doHandlerTask(TaskId.news_getLocalNews);
        handler.sendEmptyMessageDelayed(3, 2000L);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resets to the first page so initLocalNews treats the reply as page 1. Message 2 after 2
        // seconds ends the refresh even when the response has no items.
        pageNum = 1;
        doHandlerTask(TaskId.news_getLocalNews);
        handler.sendEmptyMessageDelayed(2, 2000L);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads page 1 when the fragment is shown again and no news items are held yet.
        if (!hidden && !Utils.isListNotEmpty(newsActivityListVos)) {
            pageNum = 1;
            doHandlerTask(TaskId.news_getLocalNews);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the same first-page load on each resume while the news list is empty.
        if (!Utils.isListNotEmpty(newsActivityListVos)) {
            pageNum = 1;
            doHandlerTask(TaskId.news_getLocalNews);
        }
        IntentFilter intentFilter = new IntentFilter("com.obvovik.yfl.fragment.Fragment_FaXun");
        // The null check keeps later resumes from registering a second receiver.
        if (updateReceiver == null) {
            updateReceiver = new UpdateReceiver();
            getActivity().registerReceiver(updateReceiver, intentFilter);
        }
    }

    UpdateReceiver updateReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if onResume registered the receiver.
        if (updateReceiver != null) {
            mContext.unregisterReceiver(updateReceiver);
        }
    }

    /**
     * 将焦点移至顶部寺院区域
     */
    public void setTempleListFocus() {
        // Takes focus from the news list and gives it to the top temple frame. The frame is made
        // focusable in touch mode first so that requestFocus can take effect.
        mlv_local.clearFocus();
        fl_top_temple.setFocusableInTouchMode(true);
        fl_top_temple.setFocusable(true);
        fl_top_temple.requestFocus();
    }

    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on this action and only when the "selectFragement" extra is 2. An absent
            // extra reads as -1 and is ignored.
            if (intent.getAction().equals("com.obvovik.yfl.fragment.Fragment_FaXun")) {
                if (intent.getIntExtra("selectFragement", -1) == 2)
                    setTempleListFocus();
            }
        }
    }
}
