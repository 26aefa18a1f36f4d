/*
 * Shows the user's collected news items as a paged, pull-to-refresh list and opens a news detail
 * page when a row is tapped. initView wires the XListView to an adapter that shares the
 * recommendVos list, then starts the first fetch. onRefresh and onLoadMore change pageNum before
 * starting the same task. onTask posts accountid, pageIndex and pageSize to
 * usercenter/getCollectionNews, and onAfterTask hands a non-empty reply to initGuanzhuNews, which
 * appends the rows. pageNum is the state every callback shares: it must be set before the task
 * runs, and a failure steps it back.
 */
package com.obvovik.yfl.ui.mycollect;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.faxun.Adapter_Guanzhu;
import com.obvovik.yfl.base.BaseActivity;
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

public class MycollectNewsActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private RelativeLayout tvback;
	private TextView titletext;
	private XListView lv_mycollect_news;
	/**
	 * Sent as pageSize with every request.
	 */
	private int pageSize = 10;
	/**
	 * Page index sent as pageIndex, starting at 1. onRefresh resets it to 1 and onLoadMore
	 * increments it. A failed load above page 1 steps it back, so after page 3 fails it is 2 again
	 * and the next load-more asks for page 3 again.
	 */
	private int pageNum = 1;
	private Adapter_Guanzhu adapter_guanzhu;
	/**
	 * Backing list given to the adapter at construction and grown by initGuanzhuNews; item clicks
	 * index into it.
	 */
	private ArrayList<RecommendVo> recommendVos = new ArrayList<RecommendVo>();
	@Override
	public int setLayoutId() {
		return R.layout.activity_mycollect_news;
	}

	@Override
	public void initView() {
		tvback = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("收藏的法讯");
		lv_mycollect_news = initXlistView(R.id.lv_mycollect_news);
		setXlistView(lv_mycollect_news, true, true, true);
		lv_mycollect_news.setXListViewListener(this);
		adapter_guanzhu = new Adapter_Guanzhu(mContext, recommendVos, true);
		lv_mycollect_news.setAdapter(adapter_guanzhu);
		// Fetches the first page right away, while pageNum is still 1.
		doHandlerTask(TaskId.usercenter_getCollectionNews);
	}

	@Override
	public void initViewAfter() {
	}

	@Override
	public void setViewAction() {
		tvback.setOnClickListener(this);
		lv_mycollect_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// position is offset by the list's header row
				IntentUtils.goNewsDetail(mContext,
						recommendVos.get(position - 1).newsid);
			}
		});
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		if (taskId == TaskId.usercenter_getCollectionNews) {
			Utils.showProgressDialog(mContext, "请稍候", "正在获取收藏列表");
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		String result = null;
		// Any other task id returns null, which onAfterTask treats as a failed load.
		if (taskId == TaskId.usercenter_getCollectionNews) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("accountid", getAccountid());
				jsonObject.put("pageIndex", pageNum);
				jsonObject.put("pageSize", pageSize);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = netAide.postData(jsonObject,
					"usercenter/getCollectionNews");
		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
			Object result) {
		Utils.dismissDialog();
		String jsonResult = (String) result;
		// An empty or null response is shown as a network failure. Nothing is parsed and a
		// load-more page number is stepped back so it can be requested again.
		if (!StringUtils.isEmpty(jsonResult)) {
			if (taskId == TaskId.usercenter_getCollectionNews) {
				initGuanzhuNews(jsonResult);
			}
		} else {
			if (pageNum > 1) {
				pageNum--;
			}
			ToastUtil.showShortToast(mContext, "获取收藏失败，请检查网络后重试！");
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {
		Utils.dismissDialog();
		if (pageNum > 1) {
			pageNum--;
		}
		ToastUtil.showShortToast(mContext, "获取收藏失败，请检查网络后重试！");
	}

	public void initGuanzhuNews(String jsonResult) {
		// Rows are added only when checkJsonForToast accepts the reply and its data part is
		// non-empty; otherwise nothing here changes.
		if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
			String dataStr = Utils.getJsonData(jsonResult);
			if (!StringUtils.isEmpty(dataStr)) {
				RecommendList recommendList = Utils.beanfromJson(dataStr,
						RecommendList.class);
				if (recommendList != null
						&& Utils.isListNotEmpty(recommendList.lists)) {
					// Only page 1 clears the adapter. Later pages are appended to recommendVos,
					// and the whole list is passed back through setData.
					if (pageNum == 1) {
						adapter_guanzhu.clearData();
					}
					recommendVos.addAll(recommendList.lists);
					adapter_guanzhu.setData(recommendVos);
					Utils.setLoadMoreVisible(lv_mycollect_news,
							recommendList.lists);
				} else {
					// A missing or empty page turns off load-more. pageNum keeps the value it was
					// advanced to. An empty first page clears the rows shown before.
					if (pageNum == 1) {
						adapter_guanzhu.clearData();
						adapter_guanzhu.setData(recommendVos);
					}
					lv_mycollect_news.setPullLoadEnable(false);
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

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Reset before starting the task because onTask reads pageNum when it builds the request.
		// onLoad is called straight after the task is started.
		pageNum = 1;
		doHandlerTask(TaskId.usercenter_getCollectionNews);
		onLoad(lv_mycollect_news);
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request; if the request fails, onAfterTask or onTaskError steps it
		// back.
		pageNum++;
		doHandlerTask(TaskId.usercenter_getCollectionNews);
		onLoad(lv_mycollect_news);
	}
}
