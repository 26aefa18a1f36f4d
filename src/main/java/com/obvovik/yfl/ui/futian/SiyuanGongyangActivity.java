/*
 * Shows a temple's offering detail. The header holds the temple image, name and address plus
 * individual and group counts and totals, and below it is a paged list of group rows with
 * pull-to-refresh and load-more. Each load posts accountid, templeid (hostid), pageIndex and
 * pageSize to support/getSupportGroupTempleList through doHandlerTask. A page-1 reply fills the
 * header and share content and resets the list, while later pages append rows. pageNum is shared
 * state: it is advanced before load-more, reset for refresh, and rolled back on failure. The
 * handler closes the refresh spinners and, for messages 10 and 11 carrying a row position, opens
 * the join or detail screen; RESULT_OK from those or from the offer screen reloads page 1.
 */
package com.obvovik.yfl.ui.futian;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.gongyang.Adapter_Siyuan_Xiaozhu;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.gongyang.SupGroupTempleListVo;
import com.obvovik.yfl.entity.vo.gongyang.SupTempleListVo;
import com.obvovik.yfl.entity.vo.gongyang.SupportTempleListVo;
import com.obvovik.yfl.utils.ImageUtil;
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
 * 功能： 寺院供养详情 Activity
 */

public class SiyuanGongyangActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private RelativeLayout back;
	private TextView titletext;
	private RelativeLayout button_right;
	private EditText et_search;
	private TextView search_tv_cancel;
	private PullToRefreshView refresh_ll;
	private TextView tv_fashi_name;
	private ImageView iv_fashi_avatur;
	private TextView tv_fashi_temple;
	private ImageView iv_guanzhu;
	private ImageView iv_gongyang;
	private TextView tv_person_num;
	private TextView tv_person_total;
	private TextView tv_group_num;
	private TextView tv_group_total;
	private MyListView mlv_siyuan_gongyang;
	private String mStr_search;
	/**
	 * Temple id read from the "hostid" extra, 0 when absent, and sent as templeid.
	 */
	private int hostid = 0;

	/**
	 * All rows loaded so far across pages; the handler resolves arg1 positions against this list.
	 */
	List<SupportTempleListVo> supportTempleListVos = new ArrayList<SupportTempleListVo>();
	Adapter_Siyuan_Xiaozhu adapter_Siyuan_Xiaozhu;
	/**
	 * Last parsed reply; null until a load succeeds, which is why the share cases check it.
	 */
	SupGroupTempleListVo supGroupTempleListVo;

	private int pageSize = 10;
	/**
	 * 1-based page index sent as pageIndex; page 1 is the one that rebuilds the header.
	 */
	private int pageNum = 1;
	private boolean mIsSearch = false;

	boolean hiddenSearch = false;

	/**
	 * These values double as Handler message codes and as request codes: 10 both opens and returns
	 * from the join screen, while 11 opens the detail screen (returning as 12) and is also the
	 * request code of the offer screen.
	 */
	private final int REQ_GONGYANG_XIAOZU = 10;
	private final int REQ_GONGYANG_SIYUAN = 11;
	/**
	 * Used for the detail screen, which returns RESULT_OK after a join made there.
	 */
	private final int REQ_GONGYANG_DETAIL = 12;

	@Override
	public int setLayoutId() {
		return R.layout.activity_siyuan_gongyang;
	}

	@Override
	public void initView() {
		hostid = getIntent().getIntExtra("hostid", 0);

		back = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("寺院供养详情");
		button_right = initRelative(R.id.button_right);
		button_right.setVisibility(View.VISIBLE);
		initIv(R.id.mbtn_right).setBackgroundResource(R.drawable.icon_head_share);
		initTv(R.id.mbtn_tv_right).setVisibility(View.GONE);

		refresh_ll = initPullToRefreshView(R.id.refresh_ll);

		mlv_siyuan_gongyang = initMyListView(R.id.mlv_siyuan_gongyang);
		adapter_Siyuan_Xiaozhu = new Adapter_Siyuan_Xiaozhu(mContext, supportTempleListVos, handler);
		mlv_siyuan_gongyang.setAdapter(adapter_Siyuan_Xiaozhu);

		refresh_ll.setOnHeaderRefreshListener(this);
		refresh_ll.setOnFooterRefreshListener(this);
		refresh_ll.setAddFootView(true);
		// The footer stays hidden until onFooterRefresh adds it for a next-page load; message 3
		// removes it again.
		refresh_ll.removeFooterView();

		// Must run before iv_guanzhu is hidden below, since this is where that field is assigned.
		initFashiItem();

		initGongyangGroupItem();

		//隐藏关注
		iv_guanzhu.setVisibility(View.GONE);

		// First load, for page 1.
		doHandlerTask(TaskId.support_getSupportGroupTempleList);
	}

	@Override
	public void initViewAfter() {

	}

	/**
	 * 设置初始化法师的item
	 */
	public void initFashiItem() {
		iv_fashi_avatur = initIv(R.id.iv_fashi_avatur);
		iv_guanzhu = initIv(R.id.iv_guanzhu);
		iv_gongyang = initIv(R.id.iv_gongyang);

		tv_fashi_name = initTv(R.id.tv_fashi_name);
		tv_fashi_temple = initTv(R.id.tv_fashi_temple);

	}

	/**
	 * 初始化供养item
	 */
	public void initGongyangGroupItem() {
		tv_person_num = initTv(R.id.tv_person_num);
		tv_person_total = initTv(R.id.tv_person_total);

		tv_group_num = initTv(R.id.tv_group_num);
		tv_group_total = initTv(R.id.tv_group_total);

	}

	@Override
	public void setViewAction() {
		back.setOnClickListener(this);
		button_right.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		if (taskId == TaskId.support_getSupportGroupTempleList) {
			// The dialog is dismissed by both onAfterTask and onTaskError, so every outcome closes
			// it.
			Utils.showProgressDialog(mContext, "请稍候", "正在获取供养详情列表");
		}

	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... _params) throws Exception {
		String result = null;
		if (taskId == TaskId.support_getSupportGroupTempleList) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("accountid", getAccountid());
				jsonObject.put("accountname", "");
				jsonObject.put("templeid", hostid);
				jsonObject.put("pageIndex", pageNum);
				jsonObject.put("pageSize", pageSize);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = netAide.postData(jsonObject, "support/getSupportGroupTempleList");
		}
		// Null for any other task id, which onAfterTask treats as a failed load.
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object _data) {
		Utils.dismissDialog();

		String jsonResult = (String) _data;
		if (!StringUtils.isEmpty(jsonResult)) {

			if (taskId == TaskId.support_getSupportGroupTempleList) {
				//解析供养详情列表
				initSiyuangGongyangList(jsonResult);
			}

		} else {

			// Undoes the increment from onFooterRefresh, e.g. 2 back to 1, so the next load-more
			// asks for the same page; page 1 is never lowered.
			if (taskId == TaskId.support_getSupportGroupTempleList && pageNum > 1) {
				pageNum--;
			}
			// The spinners are not closed here; the delayed messages 2 or 3 posted when the load
			// started close them.
			ToastUtil.showShortToast(mContext, "获取供养详情失败，请检查网络后重试！");

		}

	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception _err) {
		Utils.dismissDialog();
		if (taskId == TaskId.support_getSupportGroupTempleList && pageNum > 1) {
			pageNum--;
		}
		ToastUtil.showShortToast(mContext, "获取供养详情失败，请检查网络后重试！");
	}

	/**
	 * 解析供养详情列表
	 *
	 * @param jsonResult
	 */
	private void initSiyuangGongyangList(String jsonResult) {
		LogUtils.e("initSiyuangGongyangList===" + jsonResult);
		if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
			String dataStr = Utils.getJsonData(jsonResult);
			if (!StringUtils.isEmpty(dataStr)) {
				// A null parse leaves the header, rows and pageNum as they were.
				supGroupTempleListVo = Utils.beanfromJson(dataStr, SupGroupTempleListVo.class);
				if (supGroupTempleListVo != null) {

					SupTempleListVo supTempleListVo = supGroupTempleListVo.supTempleListVo;

					// Page 1 comes from first load, pull-down refresh, or a reload after
					// RESULT_OK.
					if (pageNum == 1) {

						// Share content is set only on a page-1 reply, so performShare has data
						// only after the first successful load.
						initUmengShare(supGroupTempleListVo.templename, supGroupTempleListVo.templeaddress, supGroupTempleListVo.datetimeimage, "");

						//寺院头像、姓名、地址
						ImageUtil.showImage(supGroupTempleListVo.datetimeimage, iv_fashi_avatur);
						tv_fashi_name.setText(supGroupTempleListVo.templename);
						tv_fashi_temple.setText(supGroupTempleListVo.templeaddress);


						//是否是关注状态？
						if (supGroupTempleListVo.isfollow == 1) {
							iv_guanzhu.setBackgroundResource(R.drawable.yiguanzhu);
						} else {
							iv_guanzhu.setBackgroundResource(R.drawable.guanzhu);
						}
						// Click listeners are attached only after data exists, so iv_gongyang
						// cannot pass a null supGroupTempleListVo to goSendGongyang.
						iv_guanzhu.setOnClickListener(this);
						iv_gongyang.setOnClickListener(this);

						//寺院的个人和团体供养情况
						tv_person_num.setText("个人供养(" + supGroupTempleListVo.templepersonnum + "人)");
						tv_person_total.setText(supGroupTempleListVo.templepersontotalsll + "");

						tv_group_num.setText("团体供养(" + supGroupTempleListVo.templegroupnum + "个)");
						tv_group_total.setText(supGroupTempleListVo.templegrouptotalsll + "");

						adapter_Siyuan_Xiaozhu.clearData();
						// Closes the header spinner at once; the delayed 2 from onHeaderRefresh
						// later repeats the same call.
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
					}

					// Appends this page's rows, e.g. a full page 1 gives 10 rows and a full page 2
					// brings the list to 20, then hands the whole list to the adapter.
					supportTempleListVos.addAll(supTempleListVo.lists);
					adapter_Siyuan_Xiaozhu.setData(supportTempleListVos);

				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_gongyang:
				//跳转至发起供养
				IntentUtils.goSendGongyang(mContext, supGroupTempleListVo, REQ_GONGYANG_SIYUAN);
				break;
			case R.id.back:
				finish();
				break;
			case R.id.button_right:
				// 分享
				showSharePop(R.id.ll_parent, false);

				break;
			// The ll_* ids are the share targets of the popup shown above; each acts only after a
			// reply has been parsed.
			case R.id.ll_sina_weibo:
				if (supGroupTempleListVo != null) {
					performShare(SHARE_MEDIA.SINA);
				}

				break;
			case R.id.ll_we_chat:
				if (supGroupTempleListVo != null) {
					performShare(SHARE_MEDIA.WEIXIN);
				}

				break;
			case R.id.ll_we_zone:
				if (supGroupTempleListVo != null) {
					performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
				}

				break;
			case R.id.ll_qq:
				if (supGroupTempleListVo != null) {
					performShare(SHARE_MEDIA.QQ);
				}

				break;
			case R.id.ll_qq_zone:
				if (supGroupTempleListVo != null) {
					performShare(SHARE_MEDIA.QZONE);
				}

				break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advanced before the request so onTask sends the next page; failures roll it back.
		pageNum++;
		refresh_ll.addFooterView();
		doHandlerTask(TaskId.support_getSupportGroupTempleList);
		// Closes the footer after 2 s even if the reply is late or failed; a successful reply also
		// sends 3.
		handler.sendEmptyMessageDelayed(3, 2000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to 1 makes the reply rebuild the header and clear the adapter before
		// appending.
		pageNum = 1;
		doHandlerTask(TaskId.support_getSupportGroupTempleList);
		handler.sendEmptyMessageDelayed(2, 2000);
	}

	/**
	 * Created on the UI thread during field initialisation, so messages run there. The adapter is
	 * handed this handler as well.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 2: // 下拉刷新完成
					refresh_ll.onHeaderRefreshComplete();
					break;
				case 3: // 加载更多完成
					refresh_ll.onFooterRefreshComplete();
					refresh_ll.removeFooterView();
					break;

				case REQ_GONGYANG_XIAOZU: {
					int position = msg.arg1;
					// arg1 is a row position in supportTempleListVos; that row's groupid opens the
					// join screen.
					IntentUtils.goTakeGongyang(mContext, supportTempleListVos.get(position).groupid, REQ_GONGYANG_XIAOZU);
				}
				break;

				case REQ_GONGYANG_SIYUAN: {
					int position = msg.arg1;
					int isgroup = msg.arg2;
					// arg2 is passed through as isgroup; the detail screen returns under
					// REQ_GONGYANG_DETAIL, not 11.
					IntentUtils.goGongyangDetail(mContext, supportTempleListVos.get(position).groupid, isgroup, REQ_GONGYANG_DETAIL);
				}
				break;

			}

		}

		;
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the offer, join and detail screens reloads from page 1. Canceled
		// results leave the list as it is.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQ_GONGYANG_SIYUAN:
				case REQ_GONGYANG_XIAOZU:
				case REQ_GONGYANG_DETAIL:
					// Reloads from page 1 so the header totals and list show the change, and the
					// delayed 2 closes the header spinner.
					pageNum = 1;
					doHandlerTask(TaskId.support_getSupportGroupTempleList);
					handler.sendEmptyMessageDelayed(2, 2000);
					break;
			}

		}
	}
}
