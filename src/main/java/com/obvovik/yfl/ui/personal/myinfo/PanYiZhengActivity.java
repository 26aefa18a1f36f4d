/*
 * Loads the account's certificate record on start and either shows it read-only or lets the user
 * fill in a new one with a photo. The account_getUserCert response decides whether the fields lock
 * or the save button appears. Tapping the image requests an upload token if none is held and opens
 * the picker. The picked file arrives through onActivityResult or the image broadcast and goes to
 * AttaUtil.resizeImage; the crop result is then saved, processed and uploaded with the Qiniu
 * UploadManager, whose returned key lands in qiniuAvatar. Save checks every field and the image,
 * posts them through account_saveUserCert and finishes on success.
 */
package com.obvovik.yfl.ui.personal.myinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.common.DatePickerPopWindow;
import com.obvovik.yfl.common.atta.AttaUtil;
import com.obvovik.yfl.config.BasicSetting;
import com.obvovik.yfl.config.Config;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.httpresponse.RespBaseStringBean;
import com.obvovik.yfl.entity.vo.account.UserCert;
import com.obvovik.yfl.utils.FileUtils;
import com.obvovik.yfl.utils.ImageUtil;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PanYiZhengActivity extends BaseActivity {

	private RelativeLayout tvback;
	private RelativeLayout tvringht;
	private ImageView ivright;
	private TextView titletext, mtvright;
	private LinearLayout ll_activity;
	DatePickerPopWindow datePickerPopWindow;
	private ImageView iv_upload_pic, iv_certificate_img;
	private EditText et_temple, et_master, et_ringname, et_code;
	private TextView tv_date;
	/**
	 * Null until account_getUserCert returns a record; while it is null the image and date taps
	 * stay active, and once it is set the screen is read-only.
	 */
	UserCert userCert;
	
	/**
	 * Upload token filled by initQiniuToken; while it is empty, uploadPic refuses to upload.
	 */
	String qiniuToken = "";
	/**
	 * Set on the first failed token request, so onTaskError retries that request only once for the
	 * life of this screen.
	 */
	boolean qiniuTokenRetried = false;
	/**
	 * Key from the upload response; when non-empty, the new photo replaces any stored one when
	 * saving.
	 */
	String qiniuAvatar = "";
	/**
	 * Copied from the views in the save click just before the task starts, because onTask reads
	 * these fields rather than the views.
	 */
	String str_temple, str_date, str_master, str_ringname, str_code;
	UploadManager uploadManager;
	private final int REQ_SELECT_PIC = 20; // 调用图库
	private FileUtils fileUtils = new FileUtils();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.button_right:
			str_temple = et_temple.getText().toString().trim();
			str_date = tv_date.getText().toString().trim();
			str_master = et_master.getText().toString().trim();
			str_ringname = et_ringname.getText().toString().trim();
			str_code = et_code.getText().toString().trim();
			// An image is required: either the loaded record already has one or a photo was
			// uploaded here. Because qiniuAvatar is never cleared, this also ensures onTask's
			// fallback to userCert.certificateimg never meets a null record.
			if (userCert == null
					|| StringUtils.isEmpty(userCert.certificateimg)) {
				if (StringUtils.isEmpty(qiniuAvatar)) {
					ToastUtil.showShortToast(
							mContext,
							"                阿弥陀佛\n皈依证用于认证您的居士身份\n请详细填写全部皈依信息!");
					return;
				}
			}
			// Each text field must be non-empty after trimming; the first empty one stops the save
			// with the same toast.
			if (StringUtils.isEmpty(str_temple)) {
				ToastUtil.showShortToast(
						mContext,
						"                阿弥陀佛\n皈依证用于认证您的居士身份\n请详细填写全部皈依信息!");
				return;
			}
			if (StringUtils.isEmpty(str_date)) {
				ToastUtil.showShortToast(
						mContext,
						"                阿弥陀佛\n皈依证用于认证您的居士身份\n请详细填写全部皈依信息!");
				return;
			}
			if (StringUtils.isEmpty(str_master)) {
				ToastUtil.showShortToast(
						mContext,
						"                阿弥陀佛\n皈依证用于认证您的居士身份\n请详细填写全部皈依信息!");
				return;
			}
			if (StringUtils.isEmpty(str_ringname)) {
				ToastUtil.showShortToast(
						mContext,
						"                阿弥陀佛\n皈依证用于认证您的居士身份\n请详细填写全部皈依信息!");
				return;
			}
			if (StringUtils.isEmpty(str_code)) {
				ToastUtil.showShortToast(
						mContext,
						"                阿弥陀佛\n皈依证用于认证您的居士身份\n请详细填写全部皈依信息!");
				return;
			}
			doHandlerTask(TaskId.account_saveUserCert);
			break;
		case R.id.iv_certificate_img:
			// Only a screen without a loaded record accepts a new photo.
			if (userCert == null) {
				delTempDirs();
				Utils.hiddenInput(mContext, et_temple);
				
				// The token request starts before the picker opens, giving it time to finish
				// before the upload; uploadPic still rejects the upload if the token is empty.
				if (StringUtils.isEmpty(qiniuToken)) {
					doHandlerTask(TaskId.qiniu_getUpToken);
				}
				
				AttaUtil.showPop(mContext, ll_activity,
						1,
						1, REQ_SELECT_PIC);
			}
			break;
		case R.id.tv_date:
			if (userCert == null) {
				DatePickerPopWindow datePickerPopWindow = Utils
						.showBotomDatepicker(
								mContext,
								findViewById(R.id.ll_activity));
				datePickerPopWindow
						.setOnTimeSelectListener(new DatePickerPopWindow.OnTimeSelectListener() {

							@Override
							public void onTimeSelect(int n_year, int n_month,
									int n_day, int n_hour, int n_minu) {
								// Builds year-month-day from the picker values with no zero
								// padding, so single-digit months and days stay one digit.
								tv_date.setText(n_year + "-" + n_month + "-"
										+ n_day);
							}
						});
			}
			break;
		}

	}

	@Override
	public int setLayoutId() {
		return R.layout.activity_panyizheng;
	}

	@Override
	public void initView() {
		tvback = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		tvringht = initRelative(R.id.button_right);
		ivright = initIv(R.id.mbtn_right);
		mtvright = initTv(R.id.mbtn_tv_right);
		titletext.setText("皈依证");
		// The save button stays hidden until initPanyiInfo finds no record.
		tvringht.setVisibility(View.GONE);
		ivright.setVisibility(View.GONE);
		mtvright.setText("保存");
		ll_activity = initLinear(R.id.ll_activity);
		iv_certificate_img = initIv(R.id.iv_certificate_img);
		iv_upload_pic = initIv(R.id.iv_upload_pic);
		et_temple = initEt(R.id.et_temple);
		tv_date = initTv(R.id.tv_date);
		et_master = initEt(R.id.et_master);
		et_ringname = initEt(R.id.et_ringname);
		et_code = initEt(R.id.et_code);
		// Fetching the record here decides the screen's mode; an empty response only toasts, which
		// leaves the save button hidden.
		doHandlerTask(TaskId.account_getUserCert);
	}

	@Override
	public void initViewAfter() {
		IntentFilter imageIntentFilter = new IntentFilter(
				"lNc_imageSelectedAction");
		// Registered here and unregistered in onDestroy; picker results can arrive through this
		// broadcast as well as through onActivityResult.
		registerReceiver(imageBroadcastReceiver, imageIntentFilter);
	}

	@Override
	public void setViewAction() {
		tvback.setOnClickListener(this);
		tvringht.setOnClickListener(this);
		iv_certificate_img.setOnClickListener(this);
		tv_date.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		if (taskId == TaskId.account_getUserCert) {

		} else if (taskId == TaskId.account_saveUserCert) {
			// This progress dialog is closed by Utils.dismissDialog in onAfterTask or onTaskError.
			Utils.showProgressDialog(mContext, "请稍候", "正在提交您的认证信息");
		} else if (taskId == TaskId.qiniu_getUpToken) {

		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		String result = null;
		if (taskId == TaskId.account_getUserCert) {
			result = netAide.postData(BasicSetting.getInstance(mContext)
					.getAccountid() + "", "account/getUserCert");
		} else if (taskId == TaskId.account_saveUserCert) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("accountid",
						BasicSetting.getInstance(mContext).getAccountid());
				jsonObject.put("certificatecode", str_code);
				// A freshly uploaded key wins. Otherwise the stored image value is cut to its last
				// path segment: "a/b/c.jpg" has its last "/" at index 3 and yields "c.jpg", while
				// a value with no "/" gives index -1 and is sent whole.
				if (!StringUtils.isEmpty(qiniuAvatar)) {
					jsonObject.put("certificateimg", qiniuAvatar);
				} else {
					int index = userCert.certificateimg.lastIndexOf("/");
					jsonObject.put("certificateimg",
							userCert.certificateimg.substring(index + 1));
				}
				jsonObject.put("certificatetype", 1);
				jsonObject.put("convertime", str_date);
				jsonObject.put("master", str_master);
				jsonObject.put("ringname", str_ringname);
				jsonObject.put("templename", str_temple);
				result = netAide.postData(jsonObject, "account/saveUserCert");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (taskId == TaskId.qiniu_getUpToken) {
			result = netAide.postData("", "qiniu/getUpToken");
		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
			Object result) {
		Utils.dismissDialog();
		String jsonResult = (String) result;
		// An empty result is reported only for the record fetch; an empty result from the save or
		// the token fetch is passed over silently here.
		if (!StringUtils.isEmpty(jsonResult)) {
			if (taskId == TaskId.account_getUserCert) {
				initPanyiInfo(jsonResult);
			} else if (taskId == TaskId.account_saveUserCert) {
				initUpdateInfo(jsonResult);
			} else if (taskId == TaskId.qiniu_getUpToken) {
				initQiniuToken(jsonResult);
			}
		} else {
			if (taskId == TaskId.account_getUserCert) {
				ToastUtil.showLongToast(mContext, "请检查网络是否断开连接!");
			}
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {
		Utils.dismissDialog();
		if (taskId == TaskId.qiniu_getUpToken) {
			// Retries the token fetch once if no token is held; qiniuTokenRetried is never reset,
			// so later failures only toast.
			if (StringUtils.isEmpty(qiniuToken) && !qiniuTokenRetried) {
				qiniuTokenRetried = true;
				doHandlerTask(TaskId.qiniu_getUpToken);
			}
		}
		ToastUtil.showShortToast(mContext, "请检查网络是否断开连接!");
	}
	
	/** 获取七牛token */
	private void initQiniuToken(String jsonResult) {
		if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
			RespBaseStringBean respBaseStringBean = Utils.beanfromJson(jsonResult, RespBaseStringBean.class);
			qiniuToken = respBaseStringBean.data;
		}
	}

	/** 保存信息 **/
	private void initUpdateInfo(String jsonResult) {
		// Finishes only when checkJsonForToast2 accepts the response, so a rejected save keeps the
		// entered data on screen.
		if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext, "保存成功")) {
			finish();
		}
	}

	/** 获取信息 **/
	private void initPanyiInfo(String jsonResult) {
		if (ToastUtil.checkJsonForToast(jsonResult, true, mContext)) {
			String dataStr = Utils.getJsonData(jsonResult);
			if (!StringUtils.isEmpty(dataStr)) {
				userCert = Utils.beanfromJson(dataStr, UserCert.class);
				if (userCert != null) {
					// Without a stored image the upload placeholder stays visible, although the
					// image tap is now disabled because userCert is set.
					if (!StringUtils.isEmpty(userCert.certificateimg)) {
						iv_upload_pic.setVisibility(View.GONE);
						ImageUtil
								.showImage(userCert.certificateimg,
										iv_certificate_img);
					}
					et_temple.setText(userCert.templename);
					tv_date.setText(userCert.convertime);
					et_master.setText(userCert.master);
					et_ringname.setText(userCert.ringname);
					et_code.setText(userCert.certificatecode);
					tvringht.setVisibility(View.GONE);

					// 不可编辑
					et_temple.setFocusable(false);
					et_temple.setFocusableInTouchMode(false);
					tv_date.setFocusable(false);
					tv_date.setFocusableInTouchMode(false);
					et_master.setFocusable(false);
					et_master.setFocusableInTouchMode(false);
					et_ringname.setFocusable(false);
					et_ringname.setFocusableInTouchMode(false);
					et_code.setFocusable(false);
					et_code.setFocusableInTouchMode(false);
				}
			}
		}

		// Also reached when the response is rejected or carries no data, so any failed load lets
		// the user create a record.
		if (userCert == null) {
			tvringht.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == this.RESULT_OK) {
			switch (requestCode) {
			case Config.REQUEST_CODE_PHOTO_CROP:
				// The cropped image comes as a Bitmap in the "data" extra; it is saved to a file,
				// and the path is recorded in tempDirs before the upload.
				Bitmap bm = data.getParcelableExtra("data");
				String savepath = fileUtils.saveBitmapBig(bm);
				tempDirs.add(savepath);
				// 开启任务，显示图片，并上传数据
				showImgAndUpload(savepath);
				break;
			case REQ_SELECT_PIC:
				if (AttaUtil.imageUri != null) {
					AttaUtil.resizeImage(mContext, AttaUtil.imageUri);
				}
				break;
			}
		}
	}

	public void showImgAndUpload(String imgPath) {
		// 试试图片旋转
		String reDirectPath = fileUtils.reDirectBitmap(imgPath);
		String compressedPath = fileUtils.compressScaleFast(reDirectPath, this);
		Utils.showProgressDialog(mContext, "请稍候", "正在上传证件照片");
		uploadPic(compressedPath);
	}
	
	private void uploadPic(final String filePath) {
		// Without a token the upload is dropped, and the dialog opened in showImgAndUpload is
		// closed here.
		if (StringUtils.isEmpty(qiniuToken)) {
			ToastUtil.showShortToast(mContext, "网络断开连接，请退出后重试!");
			Utils.dismissDialog();
			return;
		}
		
		if (uploadManager == null) {
			uploadManager = new UploadManager();
		}
		
		uploadManager.put(filePath, null, qiniuToken, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject res) {
				Utils.dismissDialog();
				// Only status 200 with a "key" in the response counts as success; the key becomes
				// qiniuAvatar, and the local file replaces the placeholder.
				if (info.statusCode == 200) {
					try {
						qiniuAvatar = res.getString("key");
						Utils.showLocalImage(filePath, iv_certificate_img);
						iv_upload_pic.setVisibility(View.GONE);
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showShortToast(mContext, "上传图片失败，请检查您的网络是否断开!");
					}
				} else {
					ToastUtil.showShortToast(mContext, "上传图片失败，请检查您的网络是否断开!");
				}
			}
		}, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (imageBroadcastReceiver != null) {
			unregisterReceiver(imageBroadcastReceiver);
			imageBroadcastReceiver = null;
		}
		super.onDestroy();
	}

	BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			ArrayList<String> list = intent.getStringArrayListExtra("list");
			int type = intent.getIntExtra("photo_flag", 0);
			// Acts only on broadcasts flagged with REQ_SELECT_PIC and carrying a non-empty list; a
			// missing flag reads as 0 and is ignored, and only the first path is used.
			if (type == REQ_SELECT_PIC && list != null && !list.isEmpty()) {
				File file = new File(list.get(0));
				Uri imageUri = Uri.fromFile(file);
				AttaUtil.resizeImage(mContext, imageUri);
			}
		}
	};
}
