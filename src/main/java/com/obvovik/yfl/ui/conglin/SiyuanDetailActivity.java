/*
 * Shows one temple's detail page. initView reads the temple id from the launching intent, binds
 * the views and starts the temple_getTemple task. initSiYuanDetail parses that task's JSON into
 * getTempleListVo and fills the header, abbot block, master grid and related-news list. The
 * praise, follow and comment rows get click listeners only after that parse, and each praise or
 * follow result flips a local flag, moves a count by one and swaps an icon. The page reloads from
 * the server after a login, through onResume or a login activity result.
 */
package com.obvovik.yfl.ui.conglin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.conglin.Adapter_NewsAdminListVO;
import com.obvovik.yfl.adapter.conglin.Adapter_TempleLeader;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.Config;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.temple.TempleLeaderVo;
import com.obvovik.yfl.entity.vo.temple.TempleListVo;
import com.obvovik.yfl.utils.ImageUtil;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.MyGridView;
import com.obvovik.yfl.widet.common.listview.MyListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 寺院详情
 */
public class SiyuanDetailActivity extends BaseActivity {

	private RelativeLayout back, button_right;
	private TextView titletext, tv_siyuan_name, tv_siyuan_introduce,
			tv_siyuan_leader, tv_fashi, tv_related_news, tv_related_temple,
			tv_siyuan_othersiyuan, tv_read_num, tv_praise_num, tv_collect_num,
			tv_fangzhang_name;
	private MyListView mlv_siyuan_news;
	private MyGridView gv_fashilist;
	private ImageView iv_siyuan_picture, iv_gongyang, iv_fangzhang_picture,
			iv_guanzhu_siyuan;

	private LinearLayout ll_fazhang, ll_other_siyuan, ll_fashi, ll_aboutnews;

	/**
	 * Defaults to 0 when the intent carries no "templeid" extra; the detail, praise and follow
	 * requests and the comment list all use this value.
	 */
	private int templeid = 0;// 寺院id

	private Adapter_TempleLeader adapter_TempleLeader;// 法师适配器
	private Adapter_NewsAdminListVO adapter_NewsAdminListVO;// 新闻适配器

	String s = "The following layout is an alternative to the layout "
			+ "shown in the previous lesson that shows only one fragment at "
			+ "a time. In order to replace one fragment with another, the "
			+ "activity's layout includes an empty FrameLayout that acts as"
			+ " the fragment container.";
	private TextView desc_collapse_tv;

	// 添加评论，赞叹，关注等
	private RelativeLayout rl_ping_num, rl_dianzan_num, rl_shoucang_num;
	private ImageView iv_dianzan, iv_shoucang;
	private TextView tv_ping_num, tv_dianzan_num, tv_shoucang_num;
	/**
	 * Holds the temple from the last temple_getTemple parse and is null before it, which is why
	 * the click handlers check it; the praise and follow handlers change its flags and counts in
	 * place.
	 */
	TempleListVo getTempleListVo;
	/**
	 * Kept in a field because the abbot row's click listener reads it when tapped, after
	 * initSiYuanDetail has returned.
	 */
	TempleLeaderVo fangzhangVo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int setLayoutId() {
		return R.layout.activity_siyuan_detail;
	}

	@Override
	public void initView() {
		templeid = getIntent().getIntExtra("templeid", 0);
		back = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("");

		button_right = initRelative(R.id.button_right);
		button_right.setVisibility(View.VISIBLE);
		// The right header button becomes a share icon with its text label hidden; onClick opens
		// the share popup from it.
		initIv(R.id.mbtn_right).setBackgroundResource(R.drawable.icon_head_share);// 分享
		initTv(R.id.mbtn_tv_right).setVisibility(View.GONE);

		desc_collapse_tv = (TextView) findViewById(R.id.desc_collapse_tv);

		tv_siyuan_name = initTv(R.id.tv_siyuan_name);
		tv_siyuan_introduce = initTv(R.id.tv_siyuan_introduce);
		tv_siyuan_leader = initTv(R.id.tv_siyuan_introduce);
		tv_fashi = initTv(R.id.tv_fashi);
		tv_related_news = initTv(R.id.tv_related_news);
		tv_related_temple = initTv(R.id.tv_related_temple);
		tv_siyuan_othersiyuan = initTv(R.id.tv_siyuan_othersiyuan);
		tv_read_num = initTv(R.id.tv_read_num);
		tv_praise_num = initTv(R.id.tv_praise_num);
		tv_collect_num = initTv(R.id.tv_collect_num);

		mlv_siyuan_news = initMyListView(R.id.mlv_siyuan_news);

		gv_fashilist = (MyGridView) findViewById(R.id.gv_fashilist);

		iv_fangzhang_picture = initIv(R.id.iv_fangzhang_picture);
		tv_fangzhang_name = initTv(R.id.tv_fangzhang_name);
		iv_guanzhu_siyuan = initIv(R.id.iv_guanzhu_siyuan);
		iv_gongyang = initIv(R.id.iv_gongyang);
		iv_siyuan_picture = initIv(R.id.iv_siyuan_picture);

		ll_fazhang = initLinear(R.id.ll_fazhang);
		ll_other_siyuan = initLinear(R.id.ll_other_siyuan);
		ll_fashi = initLinear(R.id.ll_fashi);
		ll_aboutnews = initLinear(R.id.ll_aboutnews);

		// 加入评论赞叹关注等
		LinearLayout ll_operate_item = initLinear(R.id.ll_operate_item);
		ll_operate_item.setVisibility(View.GONE);// 不显示

		initBottomItem();
		// The list click handlers in setViewAction index into getTempleListVo; rows only exist
		// once an adapter is set after a successful parse, so the field is loaded by the time a
		// row can be tapped.
		doHandlerTask(TaskId.temple_getTemple);// 获取寺院详情
	}

	/**
	 * Only binds the praise, follow and comment rows; their listeners are attached in
	 * initSiYuanDetail, so the rows do nothing until a temple has loaded.
	 */
	public void initBottomItem() {
		rl_dianzan_num = initRelative(R.id.rl_dianzan_num);
		rl_shoucang_num = initRelative(R.id.rl_shoucang_num);
		rl_ping_num = initRelative(R.id.rl_ping_num);

		iv_dianzan = initIv(R.id.iv_dianzan);
		iv_shoucang = initIv(R.id.iv_shoucang);

		tv_dianzan_num = initTv(R.id.tv_dianzan_num);
		tv_shoucang_num = initTv(R.id.tv_shoucang_num);
		tv_ping_num = initTv(R.id.tv_ping_num);

	}

	@Override
	public void initViewAfter() {
	}

	@Override
	public void setViewAction() {

		back.setOnClickListener(this);
		button_right.setOnClickListener(this);
		iv_guanzhu_siyuan.setOnClickListener(this);

		// The position indexes getTempleListVo.templeLeaders, which initSiYuanDetail has already
		// stripped of the abbot before building this grid's adapter from the same list, so the
		// indexes line up.
		gv_fashilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				IntentUtils.goTempleMasterDetail(mContext,
						getTempleListVo.templeLeaders.get(position).templeleaderid);
			}
		});

		// Indexes recommendVos of the loaded temple, the same list the news adapter was built
		// from.
		mlv_siyuan_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				IntentUtils.goNewsDetail(mContext, getTempleListVo.recommendVos
						.get(position).newsid);

			}
		});
	}

	/**
	 * Only the detail load opens a progress dialog; the praise and follow tasks run without one.
	 */
	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		if (taskId == TaskId.temple_getTemple) {
			Utils.showProgressDialog(mContext, "请稍后", "正在获取寺院详情");
		} else if (taskId == TaskId.common_insertPraiseTemple) {
			taskId = TaskId.common_insertPraiseTemple;
		} else if (taskId == TaskId.common_deletePraiseTemple) {
			taskId = TaskId.common_deletePraiseTemple;
		} else if (taskId == TaskId.common_insertFollowTemple) {
			taskId = TaskId.common_insertFollowTemple;
		} else if (taskId == TaskId.common_deleteFollowTemple) {
			taskId = TaskId.common_deleteFollowTemple;
		}
	}

	/**
	 * Runs each request as a POST through netAide and returns the raw response string, or null for
	 * an unknown task id. jsonObject2 (accountid, templeid) is the body for both praise calls. The
	 * follow calls build an identical body of their own, and the detail load sends currUserId
	 * instead of accountid.
	 */
	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		String result = null;
		JSONObject jsonObject2 = new JSONObject();
		try {
			jsonObject2.put("accountid", getAccountid());
			jsonObject2.put("templeid", templeid);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (taskId == TaskId.temple_getTemple) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("currUserId", getAccountid());
				jsonObject.put("templeid", templeid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = netAide.postData(jsonObject, "temple/getTemple");
		} else if (taskId == TaskId.common_insertPraiseTemple) {// 点赞
			result = netAide.postData(jsonObject2,
					"common/insertPraiseTemple");
		} else if (taskId == TaskId.common_deletePraiseTemple) {// 取消点赞
			result = netAide.postData(jsonObject2,
					"common/deletePraiseTemple");

		} else if (taskId == TaskId.common_insertFollowTemple) {// 寺院 关注
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("accountid", getAccountid());
				jsonObject.put("templeid", templeid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = netAide.postData(jsonObject,
					"common/insertFollowTemple");

		} else if (taskId == TaskId.common_deleteFollowTemple) {// 寺院取消关注
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("accountid", getAccountid());
				jsonObject.put("templeid", templeid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = netAide.postData(jsonObject,
					"common/deleteFollowTemple");
		}
		return result;
	}

	/**
	 * The dialog is dismissed before anything else. An empty response is dropped silently, except
	 * for the detail load, which shows a network toast.
	 */
	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		Utils.dismissDialog();
		String jsonResult = (String) result;
		if (!StringUtils.isEmpty(jsonResult)) {

			if (taskId == TaskId.temple_getTemple) {
				initSiYuanDetail(jsonResult);
			} else if (taskId == TaskId.common_insertPraiseTemple) {
				initPraiseView(jsonResult);
			} else if (taskId == TaskId.common_deletePraiseTemple) {
				initPraiseView(jsonResult);

			} else if (taskId == TaskId.common_insertFollowTemple) {// 点关注
				initGuanZhuStaus(jsonResult);

			} else if (taskId == TaskId.common_deleteFollowTemple) {// 取消关注
				initGuanZhuStaus(jsonResult);
			}

		} else {
			if (taskId == TaskId.temple_getTemple) {
				ToastUtil.showShortToast(mContext, "获取详情失败，请检查网络后重试！");
			}
		}
	}

	/**
	 * Every task failure, praise and follow included, shows the same detail-load failure text.
	 */
	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {
		Utils.dismissDialog();
		ToastUtil.showShortToast(mContext, "获取寺院详情失败，请检查网络连接");
	}

	/**
	 * isfollow still holds its value from before the request, because it is flipped only after
	 * checkJsonForToast2 accepts the response, so it picks both the toast text and the direction.
	 * Example: isfollow 1 and follownum 1 become 0 and 0, and the label shows "关注" instead of 0.
	 */
	private void initGuanZhuStaus(String jsonResult) {
		String signMsg = "关注成功!";
		if (getTempleListVo.isfollow == 1) {
			signMsg = "取消关注成功!";
		}
		if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, signMsg)) {
			if (getTempleListVo.isfollow == 1) {// 已经关注

				getTempleListVo.isfollow = 0;
				getTempleListVo.follownum -= 1;
				iv_shoucang.setBackgroundResource(R.drawable.icon_person_guanzhu);
			} else {// 未关注
				getTempleListVo.isfollow = 1;
				getTempleListVo.follownum += 1;
				iv_shoucang.setBackgroundResource(R.drawable.icon_person_guanzhu_yi);
			}

			if (getTempleListVo.follownum > 0) {
				tv_shoucang_num.setText(getTempleListVo.follownum + "");
			} else {
				tv_shoucang_num.setText("关注");
			}
		} else {
			ToastUtil.showShortToast(mContext, "操作失败，请检查网络连接！");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.button_right:
			showSharePop(R.id.ll_parent, false);
			break;
		// Each row action proceeds only when goLoginForResult returns false. The praise row sends
		// an insert only when ispraise is not 1; it never sends a delete.
		case R.id.rl_dianzan_num:
			if (!IntentUtils.goLoginForResult(mContext)) {
				if (getTempleListVo != null) {
					if (getTempleListVo.ispraise != 1) {
						doHandlerTask(TaskId.common_insertPraiseTemple);
					}
				}
			}
			break;
		case R.id.rl_ping_num:
			if (!IntentUtils.goLoginForResult(mContext)) {
				if (getTempleListVo != null) {
					IntentUtils
							.goCommentList(mContext, templeid, false);
				}
			}
			break;
		case R.id.rl_shoucang_num:
			if (!IntentUtils.goLoginForResult(mContext)) {
				if (getTempleListVo != null) {
					// Chooses delete or insert from the current isfollow, matching the toggle that
					// initGuanZhuStaus applies when the result arrives.
					if (getTempleListVo.isfollow == 1) {// 已经关注
						doHandlerTask(TaskId.common_deleteFollowTemple);
					} else {
						doHandlerTask(TaskId.common_insertFollowTemple);
					}
				}
			}
			break;

		// Sharing needs a loaded temple because the share content is set up only in
		// initSiYuanDetail.
		case R.id.ll_sina_weibo:
			if (getTempleListVo != null)
				performShare(SHARE_MEDIA.SINA);
			break;
		case R.id.ll_we_chat:
			if (getTempleListVo != null)
				performShare(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.ll_we_zone:
			if (getTempleListVo != null)
				performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.ll_qq:
			if (getTempleListVo != null)
				performShare(SHARE_MEDIA.QQ);
			break;
		case R.id.ll_qq_zone:
			if (getTempleListVo != null)
				performShare(SHARE_MEDIA.QZONE);
			break;
		default:
			break;
		}

	}

	/**
	 * ispraise is read before the response is applied: 1 means the result is treated as an
	 * un-praise, anything else as a new praise. On success the flag flips, praisenum moves by one
	 * and sendBroadUpdate is called. The label is refreshed even on failure; for example, 1 drops
	 * to 0 after an un-praise, and 0 or below shows "赞叹".
	 */
	private void initPraiseView(String jsonResult) {
		if (getTempleListVo.ispraise == 1) {// 已点赞，取消点赞
			if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext,
					"取消赞叹!")) {
				getTempleListVo.ispraise = 0;
				getTempleListVo.praisenum -= 1;
				iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan);
				sendBroadUpdate();
			}
		} else {
			if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "赞叹成功!")) {
				getTempleListVo.ispraise = 1;
				getTempleListVo.praisenum += 1;
				iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan_yi);
				sendBroadUpdate();
			}
		}

		if (getTempleListVo.praisenum > 0) {
			tv_dianzan_num.setText(getTempleListVo.praisenum + "");
		} else {
			tv_dianzan_num.setText("赞叹");
		}
	}

	/**
	 * Works on the payload that Utils.getJsonData pulls from the response; a failed check or empty
	 * payload leaves the screen unchanged.
	 */
	private void initSiYuanDetail(String jsonResult) {
		if (ToastUtil.checkJsonForToast(jsonResult, true, mContext)) {
			String dataStr = Utils.getJsonData(jsonResult);
			if (!StringUtils.isEmpty(dataStr)) {
				TempleListVo templeListVo = Utils.beanfromJson(dataStr,
						TempleListVo.class);
				// Assigned before the null check, so a failed bean parse leaves the field null and
				// the click handlers skip their actions.
				getTempleListVo = templeListVo;
				if (templeListVo != null) {

					initUmengShare(templeListVo.templename,
							templeListVo.templedescribe,
							templeListVo.templeimage, "");

					tv_siyuan_name.setText(templeListVo.templename);
					ImageUtil.showImage(templeListVo.templeimage,
							iv_siyuan_picture);
					tv_siyuan_introduce.setText(templeListVo.templedescribe);
					// 收藏数量
					tv_collect_num.setText(templeListVo.collectionnum + "");
					// 赞叹数量
					tv_praise_num.setText(templeListVo.praisenum + "");
					// 浏览次数
					tv_read_num.setText(templeListVo.readnum + "");

					// 相关新闻
					if (Utils.isListNotEmpty(templeListVo.recommendVos)) {
						adapter_NewsAdminListVO = new Adapter_NewsAdminListVO(
								mContext, templeListVo.recommendVos);
						mlv_siyuan_news.setAdapter(adapter_NewsAdminListVO);
					} else {
						ll_aboutnews.setVisibility(View.GONE);
					}

					// 方丈信息templeLeaderTitle
					if (Utils.isListNotEmpty(templeListVo.templeLeaders)) {
						// Every leader is checked, so if several have title 0 the last one becomes
						// the abbot.
						for (TempleLeaderVo templeLeaderVo : templeListVo.templeLeaders) {
							if (templeLeaderVo.templeleadertitle == 0) {// 方丈
								fangzhangVo = templeLeaderVo;
							}
						}
					}

					if (fangzhangVo != null) {
						ll_fazhang.setVisibility(View.VISIBLE);

						ImageUtil.showImage(fangzhangVo.templeleaderimge,
								iv_fangzhang_picture);
						tv_fangzhang_name.setText(fangzhangVo.templeleadername);
						desc_collapse_tv
								.setText(StringUtils
										.replaceBlank(fangzhangVo.templeleaderdescribe));

						// Removing the abbot here also changes getTempleListVo, since both point
						// to the same object, so the grid below shows only the other masters.
						templeListVo.templeLeaders.remove(fangzhangVo);
						ll_fazhang.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								IntentUtils.goTempleMasterDetail(mContext, fangzhangVo.templeleaderid);

							}
						});
					} else {
						ll_fazhang.setVisibility(View.GONE);
					}

					// 法师信息
					if (Utils.isListNotEmpty(templeListVo.templeLeaders)) {
						adapter_TempleLeader = new Adapter_TempleLeader(
								mContext, templeListVo.templeLeaders);
						gv_fashilist.setAdapter(adapter_TempleLeader);
					} else {
						// A list holding only the abbot is empty after the removal, so the whole
						// masters section is hidden.
						ll_fashi.setVisibility(View.GONE);
					}

					// 相邻寺院
					ll_other_siyuan.setVisibility(View.GONE);

					// 赞叹和关注的相关操作
					if (getTempleListVo.ispraise == 1) {// 已点赞
						iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan_yi);
					} else {
						iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan);
					}

					if (getTempleListVo.isfollow == 1) {// 已关注 isfollow
						iv_shoucang
								.setBackgroundResource(R.drawable.icon_person_guanzhu_yi);
					} else {
						iv_shoucang
								.setBackgroundResource(R.drawable.icon_person_guanzhu);
					}

					if (getTempleListVo.praisenum > 0) {
						tv_dianzan_num.setText(getTempleListVo.praisenum + "");
					} else {
						tv_dianzan_num.setText("赞叹");
					}

					if (getTempleListVo.follownum > 0) {
						tv_shoucang_num.setText(getTempleListVo.follownum + "");
					} else {
						tv_shoucang_num.setText("关注");
					}

					// Attached here rather than in setViewAction so these rows respond only after
					// a temple has loaded.
					rl_dianzan_num.setOnClickListener(this);
					rl_shoucang_num.setOnClickListener(this);
					rl_ping_num.setOnClickListener(this);

				}
			}
		}
	}

	// 发送广播,修改关注，点赞等的状态
	public void sendBroadUpdate() {
		// The action string is this class's fully qualified name; a receiver must register for
		// that name to get the updated temple in the "getTempleListVo" extra.
		Intent broadcastIntent = new Intent(SiyuanDetailActivity.class.getName());
		broadcastIntent.putExtra("getTempleListVo", getTempleListVo);
		mContext.sendBroadcast(broadcastIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isUserLogin comes from BaseActivity. Setting it when a logged-out user is now logged in
		// makes the reload happen once, fetching praise and follow state for that account.
		if (!isUserLogin) {// 从未登录变为已登录
			if (IntentUtils.isUserLogin(mContext)) {
				isUserLogin = true;
				doHandlerTask(TaskId.temple_getTemple);
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only for an OK result of the login request code; other results are ignored.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == Config.REQUEST_GO_LOGIN) {
				doHandlerTask(TaskId.temple_getTemple);
			}
			break;
		}
	}

}
