/*
 * Shows one leader's detail screen, identified by the templeleaderid intent extra, and lets the
 * user follow or praise it and share it. initView binds the views and starts the detail task.
 * onBeforeTask, onTask and onAfterTask handle each task id: onTask posts a JSON body and returns
 * the response string, and onAfterTask sends that string to a handler. getmasterDetailVo is shared
 * state. It stays null until the detail loads, and the follow and praise handlers then change its
 * flags and counts in place. After each successful change it is broadcast.
 */
package com.obvovik.yfl.ui.conglin;

import android.annotation.SuppressLint;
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
import com.obvovik.yfl.adapter.conglin.Adapter_Kaishi;
import com.obvovik.yfl.adapter.faxun.Adapter_Guanzhu;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.config.Config;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.vo.account.MasterDetailVo;
import com.obvovik.yfl.utils.ImageUtil;
import com.obvovik.yfl.utils.IntentUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.common.listview.MyListView;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class FaShiDetailActivity extends BaseActivity {

	private TextView desc_collapse_tv;
	private TextView tv_show_all, tv_hide_all, tv_last_desc;
	private LinearLayout ll_last_desc;/* 点击展开后显示剩余简介内容的容器 */
	private TextView tv_fashi_name;// 法师名字
	private TextView tv_fashi_temple;// 法师对应寺庙
	private TextView tv_read_num;
	private TextView tv_praise_num;
	private TextView tv_collect_num;
	private MyListView mlv_fashi_kaishi, mlv_fashi_news;
	private ImageView iv_fashi_avatur;
	private ImageView iv_guanzhu;// 法师关注的意图
	private ImageView iv_gongyang;// 法师供养的意图
	private LinearLayout ll_aboutnews, ll_kaishi;
	private Adapter_Kaishi adapter_Kaishi;
	private Adapter_Guanzhu adapter_Guanzhu;
	/**
	 * Read from the intent in initView, with 0 when the extra is missing. The detail request sends
	 * it as templeleaderid and the follow and praise requests send it as fashiid.
	 */
	private int templeleaderid = 0; // 法师详情请求参数
	/**
	 * Null until initFaShiDetail parses a response. Click branches that read it check for null
	 * first, except the list item and temple clicks, whose listeners only have rows or a target
	 * once it is set.
	 */
	MasterDetailVo getmasterDetailVo;
	private TextView titletext;
	private RelativeLayout button_right;
	private RelativeLayout rl_dianzan_num, rl_shoucang_num, rl_ping_num;
	private ImageView iv_dianzan, iv_shoucang;
	private TextView tv_dianzan_num, tv_shoucang_num, tv_ping_num;
	private RelativeLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int setLayoutId() {
		return R.layout.activity_fashi_detail;
	}

	@Override
	public void initView() {
		// Must be read before doHandlerTask at the end of this method, because onTask puts this
		// value into every request body.
		templeleaderid = getIntent().getIntExtra("templeleaderid", 0);
		back = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("");
		button_right = initRelative(R.id.button_right);
		button_right.setVisibility(View.VISIBLE);
		initIv(R.id.mbtn_right).setBackgroundResource(R.drawable.icon_head_share);
		initTv(R.id.mbtn_tv_right).setVisibility(View.GONE);

		desc_collapse_tv = initTv(R.id.desc_collapse_tv); //法师的简介
		tv_fashi_temple = initTv(R.id.tv_fashi_temple);//法师的所属寺庙
		tv_show_all = initTv(R.id.tv_show_all);
		tv_hide_all = initTv(R.id.tv_hide_all);
		tv_last_desc = initTv(R.id.tv_last_desc);
		ll_last_desc = initLinear(R.id.ll_last_desc);
		tv_fashi_name = initTv(R.id.tv_fashi_name);// 法师的名字
		initLinear(R.id.ll_operate_item).setVisibility(View.GONE);/* 隐藏收藏浏览点转赞的控件 */
		tv_read_num = initTv(R.id.tv_read_num); // 浏览数
		tv_praise_num = initTv(R.id.tv_praise_num); // 赞数
		tv_collect_num = initTv(R.id.tv_collect_num); // 收藏数
		iv_guanzhu = initIv(R.id.iv_guanzhu); // 大师关注的接结果
		iv_gongyang = initIv(R.id.iv_gongyang); // 大师供养的点击结果
		iv_fashi_avatur = initIv(R.id.iv_fashi_avatur); // 大师的头像
		mlv_fashi_news = initMyListView(R.id.mlv_fashi_news); // 大师咨询的动态
		mlv_fashi_kaishi = initMyListView(R.id.mlv_fashi_kaishi); // 大师开示的动态
		ll_aboutnews = initLinear(R.id.ll_aboutnews); // 大师有关的新闻
		ll_kaishi = initLinear(R.id.ll_kaishi); // 大师开示
		initBottomItem(); // 初始化底部的条形的操作按钮

		rl_ping_num.setVisibility(View.GONE); // 评论的隐藏
		// The bottom bar's collect slot is reused as the follow toggle. Its icon and label here
		// are placeholders until initFaShiDetail sets the loaded state.
		iv_shoucang.setBackgroundResource(R.drawable.icon_person_guanzhu); // 关注的按钮
		tv_shoucang_num.setText("关注");

		// Runs last so that every view the result handler writes into is already bound.
		doHandlerTask(TaskId.templeleader_getTempleMaster); /*获得法师的详情*/
	}

	@Override
	public void initViewAfter() {
	}

	/**
	 * 初始化底部的数据
	 */
	public void initBottomItem() {
		// initView calls this before it touches rl_ping_num, iv_shoucang and tv_shoucang_num, so
		// these fields must be set here first.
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
	public void setViewAction() {
		// rl_dianzan_num, rl_shoucang_num and tv_fashi_temple are not wired here. initFaShiDetail
		// attaches their listeners once the detail exists.
		back.setOnClickListener(this);
		button_right.setOnClickListener(this);
		iv_guanzhu.setOnClickListener(this);
		mlv_fashi_kaishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the same kaiShies list given to Adapter_Kaishi, so a row
				// maps to its own record's accountid.
				IntentUtils.goKaishiList(mContext, getmasterDetailVo.kaiShies
						.get(position).accountid);
			}
		});
		mlv_fashi_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				IntentUtils.goNewsDetail(mContext, getmasterDetailVo.aboutNews
						.get(position).newsid);
			}
		});
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		// Only the detail load shows a progress dialog. The praise, collect and follow ids fall
		// into an empty branch and show nothing.
		if (taskId == TaskId.templeleader_getTempleMaster) {
			Utils.showProgressDialog(mContext, "请稍后", "正在获取法师详情");
		} else if (taskId == TaskId.common_insertPraiseAccount
				|| taskId == TaskId.common_deletePraiseAccount
				|| taskId == TaskId.common_insertCollectAccount
				|| taskId == TaskId.common_deleteCollectAccount
				|| taskId == TaskId.common_insertFollowAccount
				|| TaskId.common_deleteFollowAccount == taskId) {
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		// Stays null for any task id with no branch below, such as the collect ids. onAfterTask
		// then drops it as empty.
		String result = null;
		// One body serves every praise and follow call and is built for each task. A JSONException
		// is only logged, so a partly filled body can still be sent.
		JSONObject jsonObject1 = new JSONObject(); // 赞,收藏,关注,供养
		try {
			jsonObject1.put("accountid", getAccountid());
			jsonObject1.put("fashiid", templeleaderid); // 所要点赞, 收藏的法师
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (taskId == TaskId.templeleader_getTempleMaster) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("accountid", getAccountid());
				jsonObject.put("templeleaderid", templeleaderid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The detail request uses its own body with the key templeleaderid instead of fashiid.
			result = netAide
					.postData(jsonObject, "templeleader/getTempleMaster");
		} else if (taskId == TaskId.common_insertPraiseAccount) {
			result = netAide.postData(jsonObject1,
					"common/insertPraiseAccount");
		} else if (taskId == TaskId.common_deletePraiseAccount) {
			result = netAide.postData(jsonObject1,
					"common/deletePraiseAccount");
		} else if (taskId == TaskId.common_insertFollowAccount) {
			result = netAide.postData(jsonObject1, "common/insertFollowAccount");
		} else if (taskId == TaskId.common_deleteFollowAccount) {
			result = netAide.postData(jsonObject1, "common/deleteFollowAccount");
		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
			Object result) {
		// Dismissed for every task, since only the detail load opened a dialog and an extra
		// dismiss is harmless here.
		Utils.dismissDialog();
		String jsonResult = (String) result;
		// A null or empty response ends here with no toast and no state change.
		if (StringUtils.isEmpty(jsonResult)) {
			return;
		}
		if (taskId == TaskId.templeleader_getTempleMaster) { /* 初始化法师详情 */
			initFaShiDetail(jsonResult);
		} else if (taskId == TaskId.common_insertPraiseAccount) { // 赞,点赞
			// Insert and delete share one handler. initPraiseView picks the direction from the
			// current ispraise value, not from which task ran.
			initPraiseView(jsonResult);
		} else if (taskId == TaskId.common_deletePraiseAccount) { // 赞,点赞
			initPraiseView(jsonResult);
		} else if (taskId == TaskId.common_insertFollowAccount) { // 关注,收藏
			initGuanZhuStaus(jsonResult);
		} else if (taskId == TaskId.common_deleteFollowAccount) { // 取消关注
			initGuanZhuStaus(jsonResult);
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {
		// The same network message is shown for every task id, including follow and praise
		// failures.
		Utils.dismissDialog();
		ToastUtil.showShortToast(mContext, "获取详情失败，请检查网络后重试！");
	}

	/**
	 * Chooses the toast text from isfollow before flipping it. Only when checkJsonForToast2
	 * returns true does it flip isfollow, move follownum by one, and swap both follow icons: the
	 * bottom bar one and the header one. Example: isfollow 1 and follownum 1 become 0 and 0, so
	 * the label falls back to "关注".
	 */
	private void initGuanZhuStaus(String jsonResult) {
		String signMsq = "关注成功!";
		if (getmasterDetailVo.isfollow == 1)
			signMsq = "取消关注成功!";

		if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, signMsq)) {
			if (getmasterDetailVo.isfollow == 1) {
				getmasterDetailVo.isfollow = 0;
				getmasterDetailVo.follownum -= 1;
				iv_shoucang.setBackgroundResource(R.drawable.icon_person_guanzhu);
				iv_guanzhu.setBackgroundResource(R.drawable.guanzhu);
			} else {
				getmasterDetailVo.isfollow = 1;
				getmasterDetailVo.follownum += 1;
				iv_shoucang
						.setBackgroundResource(R.drawable.icon_person_guanzhu_yi);
				iv_guanzhu.setBackgroundResource(R.drawable.yiguanzhu);
			}
			// A count of zero or below shows the word label instead of a number.
			if (getmasterDetailVo.follownum > 0) {
				tv_shoucang_num.setText(getmasterDetailVo.follownum + "");
			} else {
				tv_shoucang_num.setText("关注");
			}
			sendBroadUpdate();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fashi_temple: // 法师对应的寺庙
			IntentUtils.goTempleDetail(mContext, getmasterDetailVo.templeid);
			break;
		case R.id.iv_guanzhu: // 法师的关注
			// The action runs only when goLoginForResult returns false. After a login,
			// onActivityResult and onResume reload the detail so that isfollow matches the
			// account.
			if (!IntentUtils.goLoginForResult(mContext)) {
				if (getmasterDetailVo != null) {
					// 取消关注
					if (getmasterDetailVo.isfollow == 1) {
						doHandlerTask(TaskId.common_deleteFollowAccount);
					} else {
						doHandlerTask(TaskId.common_insertFollowAccount);
					}
				}
			}
			break;

		case R.id.back:// 返回按钮
			finish();
			break;
		case R.id.button_right: // 分享按钮
			// Opens the share popup anchored on ll_parent. The platform clicks handled below come
			// from that popup.
			showSharePop(R.id.ll_parent, false);
			break;
		case R.id.rl_dianzan_num: // 点赞的按钮
			if (!IntentUtils.goLoginForResult(mContext)) {
				if (getmasterDetailVo != null) {
					// Only adding a praise is reachable from this tap. When ispraise is already 1,
					// the tap does nothing.
					if (getmasterDetailVo.ispraise != 1) { // 没有点过赞
						doHandlerTask(TaskId.common_insertPraiseAccount);
					}
				}
			}
			break;
		case R.id.rl_shoucang_num: // 关注的处理
			if (!IntentUtils.goLoginForResult(mContext)) {
				if (getmasterDetailVo != null) {					
					if(getmasterDetailVo.isfollow == 1){
						doHandlerTask(TaskId.common_deleteFollowAccount);
					}else{ // 去关注
						doHandlerTask(TaskId.common_insertFollowAccount);
					}
				}
			}
			break;

		// 一级分享的按钮设置
		case R.id.ll_sina_weibo: // 三方调启微博
			// Each share waits for the detail, because initFaShiDetail is where initUmengShare
			// receives the name, description and image.
			if (getmasterDetailVo != null) {
				performShare(SHARE_MEDIA.SINA);
			}
			break;
		case R.id.ll_we_chat: // 微信分享
			if (getmasterDetailVo != null) {
				performShare(SHARE_MEDIA.WEIXIN);
			}
			break;
		case R.id.ll_we_zone: // 微信朋友圈
			if (getmasterDetailVo != null) {
				performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			}
			break;
		case R.id.ll_qq: // 调启QQ
			if (getmasterDetailVo != null) {
				performShare(SHARE_MEDIA.QQ);
			}
			break;
		case R.id.ll_qq_zone: // 调启QQ空间
			if (getmasterDetailVo != null) {
				performShare(SHARE_MEDIA.QZONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Mirrors initGuanZhuStaus for praise. The label update below runs even when the check fails,
	 * and then it shows the unchanged count. Example: with ispraise 0 and praisenum 0, success
	 * gives 1 and 1, and the label shows "1".
	 */
	private void initPraiseView(String jsonResult) {
		if (getmasterDetailVo.ispraise == 1) {
			if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "取消赞叹!")) {
				getmasterDetailVo.ispraise = 0;
				getmasterDetailVo.praisenum -= 1;
				iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan);
				sendBroadUpdate();
			}

		} else {
			if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "赞叹成功!")) {
				getmasterDetailVo.ispraise = 1;
				getmasterDetailVo.praisenum += 1;
				iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan_yi);
				sendBroadUpdate();
			}
		}
		if (getmasterDetailVo.praisenum > 0) {
			tv_dianzan_num.setText(getmasterDetailVo.praisenum + "");
		} else {
			tv_dianzan_num.setText("赞叹");
		}
	}

	private void initFaShiDetail(String jsonResult) {
		// checkJsonForToast gates the whole handler. When it fails, the screen keeps its
		// placeholders and the bottom buttons stay unwired.
		if (ToastUtil.checkJsonForToast(jsonResult, true, mContext)) {
			String dataStr = Utils.getJsonData(jsonResult);
			if (!StringUtils.isEmpty(dataStr)) {
				// 取得法师详情
				getmasterDetailVo = Utils.beanfromJson(dataStr, MasterDetailVo.class);
				if (getmasterDetailVo != null) {
					initUmengShare(getmasterDetailVo.templeleadername,
							getmasterDetailVo.templeleaderdescribe,
							getmasterDetailVo.templeleaderimge, "");
					tv_fashi_name.setText(getmasterDetailVo.templeleadername);
					ImageUtil.showImage(getmasterDetailVo.templeleaderimge,
							iv_fashi_avatur);
					desc_collapse_tv.setText(getmasterDetailVo.templeleaderdescribe);
					// These values come from the view's current layout. maxLineCount is how many
					// lines fit in the measured height, for example 80 / 20 = 4.
					int showlineCount = desc_collapse_tv.getLineCount(); // 首次加载显示的行数
					int maxLineCount = desc_collapse_tv.getMeasuredHeight() / desc_collapse_tv.getLineHeight(); // 在onMeasure(int,
																												// int)
																												// 中或之后更改此值才有用
					float textSize = desc_collapse_tv.getTextSize();
					float width = desc_collapse_tv.getWidth();
					// Treats every character as one text-size wide. For example, 500 px / 20 px
					// gives 25 characters per line.
					final int charsPerLine = (int) (width / textSize);

					// The description is cut only when it needs more lines than the measured height
					// holds. With 25 characters per line and room for 4 lines, the collapsed view
					// holds 3 lines, which is the first 75 characters, and the show-all link appears.
					if (showlineCount > maxLineCount) {
						desc_collapse_tv.setMaxLines(maxLineCount - 1);
						// Math.min keeps the cut inside the string when the description is shorter
						// than the computed length.
						desc_collapse_tv.setText(getmasterDetailVo.templeleaderdescribe.substring(0, Math.min(getmasterDetailVo.templeleaderdescribe.length(), (maxLineCount -1) * charsPerLine)));
						tv_show_all.setVisibility(View.VISIBLE);
						tv_show_all.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ll_last_desc.setVisibility(View.VISIBLE);
								// Expanding puts the first 25 * 4 = 100 characters in the main
								// view and the rest in tv_last_desc, so both listeners rely on the
								// same charsPerLine and maxLineCount. The main view's line limit is lifted
								// so that all its characters show.
								desc_collapse_tv.setMaxLines(Integer.MAX_VALUE);
								desc_collapse_tv.setText(getmasterDetailVo.templeleaderdescribe.substring(0, Math.min(getmasterDetailVo.templeleaderdescribe.length(), charsPerLine * maxLineCount)));
								// Starts at the same offset where the main view's text ends, so no
								// character is dropped or shown twice between the two views.
								tv_last_desc.setText(getmasterDetailVo.templeleaderdescribe.substring(Math.min(getmasterDetailVo.templeleaderdescribe.length(), charsPerLine * maxLineCount)));
								tv_show_all.setVisibility(View.GONE);
							}
						});

						tv_hide_all.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ll_last_desc.setVisibility(View.GONE);
								tv_show_all.setVisibility(View.VISIBLE);
								// Collapsing goes back to one line fewer than the maximum, the
								// same cut and line limit that were set on first load.
								desc_collapse_tv.setMaxLines(maxLineCount - 1);
								desc_collapse_tv.setText(getmasterDetailVo.templeleaderdescribe.substring(0, Math.min(getmasterDetailVo.templeleaderdescribe.length(), charsPerLine * (maxLineCount - 1))));
							}
						});
					}
					// Shows the raw counts, so zero appears as "0" here, unlike the bottom bar
					// labels.
					tv_collect_num.setText(getmasterDetailVo.collectionnum + "");
					tv_praise_num.setText(getmasterDetailVo.praisenum + "");
					tv_read_num.setText(getmasterDetailVo.readnum + "");

					// An adapter is built only for a non-empty list. Otherwise the whole section
					// is hidden, so its list stays without rows.
					if (Utils.isListNotEmpty(getmasterDetailVo.aboutNews)) {
						adapter_Guanzhu = new Adapter_Guanzhu(mContext,
								getmasterDetailVo.aboutNews, true);
						mlv_fashi_news.setAdapter(adapter_Guanzhu);
					} else {
						ll_aboutnews.setVisibility(View.GONE);
					}
					if (!StringUtils.isEmpty(getmasterDetailVo.templename)) {
						tv_fashi_temple.setText(getmasterDetailVo.templename);
						// The temple link only becomes clickable when a temple name came back.
						// Otherwise the view keeps its layout text and has no listener.
						tv_fashi_temple.setOnClickListener(this);
					}
					if (Utils.isListNotEmpty(getmasterDetailVo.kaiShies)) {
						adapter_Kaishi = new Adapter_Kaishi(mContext,
								getmasterDetailVo.kaiShies);
						mlv_fashi_kaishi.setAdapter(adapter_Kaishi);
					} else {
						ll_kaishi.setVisibility(View.GONE);
					}
					if (getmasterDetailVo.ispraise == 1) {
						iv_dianzan
								.setBackgroundResource(R.drawable.icon_dianzan_yi);
					} else {
						iv_dianzan.setBackgroundResource(R.drawable.icon_dianzan);
					}
					if (getmasterDetailVo.isfollow == 1) {
						iv_shoucang
								.setBackgroundResource(R.drawable.icon_person_guanzhu_yi);
					} else {
						iv_shoucang
								.setBackgroundResource(R.drawable.icon_person_guanzhu);
					}
					if (getmasterDetailVo.praisenum > 0) {
						tv_dianzan_num.setText(getmasterDetailVo.praisenum
								+ "");
					} else {
						tv_dianzan_num.setText("赞叹");
					}
					if (getmasterDetailVo.follownum > 0) {
						tv_shoucang_num
								.setText(getmasterDetailVo.follownum + "");
					} else {
						tv_shoucang_num.setText("关注");
					}

					// The bottom buttons are wired only after a successful load, so a failed load
					// leaves them inert.
					rl_dianzan_num.setOnClickListener(this);
					rl_shoucang_num.setOnClickListener(this);
					if (getmasterDetailVo.isfollow == 1) {
						iv_guanzhu.setBackgroundResource(R.drawable.yiguanzhu);
					} else {
						iv_guanzhu.setBackgroundResource(R.drawable.guanzhu);
					}
				}
			}
		}
	}

	/**
	 * Broadcasts under this activity's full class name as the action, carrying the changed record
	 * so that receivers for that action can refresh their copy. It is called only after a praise
	 * or follow change succeeds.
	 */
	public void sendBroadUpdate() {
		Intent broadcastIntent = new Intent("com.obvovik.yfl.ui.conglin.FaShiDetailActivity");
		broadcastIntent.putExtra("getmasterDetailVo", getmasterDetailVo);
		mContext.sendBroadcast(broadcastIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// isUserLogin comes from BaseActivity. The detail is reloaded once when the user has
		// logged in since it was last false, and the flag is then set so later resumes skip the
		// reload.
		if (!isUserLogin && IntentUtils.isUserLogin(mContext)) {
			isUserLogin = true;
			doHandlerTask(TaskId.templeleader_getTempleMaster);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful return from the login screen reloads the detail, so the follow and praise
		// flags reflect the new account.
		if (resultCode == RESULT_OK && requestCode == Config.REQUEST_GO_LOGIN) {
			doHandlerTask(TaskId.templeleader_getTempleMaster);
		}
	}
}
