/*
 * Shows the signed-in user's profile from BasicSetting and saves edits to the server one field at
 * a time. A tap either opens an editor screen for a result or, for gender, saves at once.
 * onActivityResult puts the returned text in updateStr and starts the save task, which posts every
 * stored field with the one chosen by saveUserInfoAction replaced; initSaveInfo then writes that
 * value to BasicSetting and the views when the response is accepted. Avatar changes first upload
 * the image to Qiniu with a token fetched beforehand, then save the returned key.
 * saveUserInfoAction, updateStr, sexCheck and qiniuAvatar are shared between these steps, so each
 * must be set before the save task starts.
 */
package com.obvovik.yfl.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.obvovik.yfl.R;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.common.atta.AttaUtil;
import com.obvovik.yfl.config.BasicSetting;
import com.obvovik.yfl.config.Config;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.httpresponse.RespBaseStringBean;
import com.obvovik.yfl.ui.base.login.LoginActivity;
import com.obvovik.yfl.ui.personal.myinfo.EmailActivity;
import com.obvovik.yfl.ui.personal.myinfo.MobilePhoneActivity;
import com.obvovik.yfl.ui.personal.myinfo.PanYiZhengActivity;
import com.obvovik.yfl.ui.personal.myinfo.RecommendAvaturActivity;
import com.obvovik.yfl.ui.personal.myinfo.UpdateInfoActivity;
import com.obvovik.yfl.ui.personal.myinfo.XiuGaiMiMaActivity;
import com.obvovik.yfl.utils.DialogUtils;
import com.obvovik.yfl.utils.FileUtil;
import com.obvovik.yfl.utils.ImageUtil;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationActivity extends BaseActivity{
	private TextView titletext;
	private RelativeLayout tvback;
	private RelativeLayout rl_nicheng,rl_head,rl_single_qianming,rl_panyizheng,rl_email,rl_xiugai_password,rl_cancel_account;
	private RelativeLayout rl_zhenshi_name,rl_social_account;
	private TextView tv_person_autograph,tv_my_nickname,tv_my_realname;//tv_my_nickname展示后台是昵称
	private TextView tv_phone_number,tv_email;
	private ImageView iv_man,iv_woman,iv_head;
	private LinearLayout ll_man,ll_woman;
	private ImageView iv_phone_number_arrow,iv_email_arrow;//手机号和邮箱的右箭头
	private LinearLayout ll_activity;
	private BasicSetting basicSetting;
	private String mImgDir;
	private String qiniuAvatar;
	/**
	 * Request codes for the activity results; onActivityResult switches on them together with
	 * Config.REQUEST_CODE_PHOTO_CROP, so all of them must differ, and REQ_SELECT_AVATUR is also
	 * the photo_flag value that imageBroadcastReceiver handles.
	 */
	private final int REQ_SELECT_AVATUR = 11;
	private final int REQ_SELECT_AUTOGRAGH = 12;
	private final int REQ_SELECT_NICKNAME = 13;
	private final int REQ_SELECT_REALNAME = 14;
	private final int REQ_SELECT_EMEAIL = 15;
	private final int REQ_SELECT_PHONENUMBER = 16;
	private final int REQ_RECOMMEND_AVATUR = 17;
	private int saveUserInfoAction = 1; //1头像, 2个性签名, 3输入自己昵称, 4真实姓名, 5性别,6手机号(没使用), 7绑定手机, 8绑定邮箱
	/**
	 * Text returned by the last editor screen; onTask and initSaveInfo read it for actions 2, 3,
	 * 4, 7 and 8.
	 */
	private String updateStr = "";
	private int sexCheck = 0; //0 is man,1 is woman
	/**
	 * Created on the first upload and reused after that.
	 */
	UploadManager uploadManager;

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.back://返回
			finish();
			break;
		case R.id.rl_head://选择头像
		case R.id.iv_head:
			// The token request starts before the picker opens, so it can arrive while the user
			// chooses an image; clearing the flag allows one automatic retry for this tap.
			if(StringUtils.isEmpty(qiniuToken)){
				qiniuTokenRetried = false;
				doHandlerTask(TaskId.qiniu_getUpToken);
			}
			AttaUtil.showPopAddFirst(mContext, RecommendAvaturActivity.class, null, REQ_RECOMMEND_AVATUR, ll_activity, 1, 1, REQ_SELECT_AVATUR,"推荐头像");
			break;
		case R.id.rl_single_qianming://个性签名
			// The action is set now, before the editor opens, because onActivityResult only reads
			// updateStr and the save task reads this field; maxNum is 40 here and 10 for the two
			// name fields.
			saveUserInfoAction = 2;
			bundle.putInt("saveUserInfoAction", saveUserInfoAction);
			bundle.putInt("maxNum", 40);
			bundle.putString("textStr", basicSetting.getUserAutograph());
			Utils.startActivityForResult(mContext, UpdateInfoActivity.class,bundle,REQ_SELECT_AUTOGRAGH);
			break;
		case R.id.rl_nicheng://选择昵称
			saveUserInfoAction = 3;
			bundle.putInt("saveUserInfoAction", saveUserInfoAction);
			bundle.putInt("maxNum", 10);
			bundle.putString("textStr", basicSetting.getNickname());
			Utils.startActivityForResult(mContext, UpdateInfoActivity.class,bundle,REQ_SELECT_NICKNAME);
			break;
		case R.id.rl_zhenshi_name://选择真实姓名
			saveUserInfoAction = 4;
			bundle.putInt("saveUserInfoAction", saveUserInfoAction);
			bundle.putInt("maxNum", 10);
			bundle.putString("textStr", basicSetting.getUsername());
			Utils.startActivityForResult(mContext, UpdateInfoActivity.class,bundle,REQ_SELECT_REALNAME);
			break;
		case R.id.ll_man://选择性别男
			// The radio images switch before the server answers; BasicSetting gets sexCheck only
			// in initSaveInfo, after an accepted save.
			saveUserInfoAction = 5;
			sexCheck = 0;
			iv_woman.setBackgroundResource(R.drawable.icon_radio_no);
			iv_man.setBackgroundResource(R.drawable.icon_radio_yes);
			doHandlerTask(TaskId.account_saveUserInfo);//保存性别
			break;
		case R.id.ll_woman://选择性别女
			saveUserInfoAction = 5;
			sexCheck = 1;
			iv_woman.setBackgroundResource(R.drawable.icon_radio_yes);
			iv_man.setBackgroundResource(R.drawable.icon_radio_no);
			doHandlerTask(TaskId.account_saveUserInfo);//保存性别
			break;
		case R.id.rl_panyizheng://判异证
			Utils.startActivity(mContext, PanYiZhengActivity.class);
			break;
		case R.id.tv_phone_number://修改手机号码
			// Phone and email can be bound only once: when a value is already stored the tap is
			// ignored, which matches the arrow that setUserData hides.
			if (!StringUtils.isEmpty(basicSetting.getUserPhone())) {
				return;
			}
			saveUserInfoAction = 7;
			bundle.putString("textStr", basicSetting.getUserPhone());
			Utils.startActivityForResult(mContext, MobilePhoneActivity.class,bundle, REQ_SELECT_PHONENUMBER);
			break;
		case R.id.rl_email://修改邮箱
			if (!StringUtils.isEmpty(basicSetting.getUserEmail())) {
				return;
			}
			saveUserInfoAction = 8;
			bundle.putString("textStr", basicSetting.getUserEmail());
			Utils.startActivityForResult(mContext, EmailActivity.class,bundle,REQ_SELECT_EMEAIL);
			break;
		case R.id.rl_xiugai_password://修改密码
			Utils.startActivity(mContext, XiuGaiMiMaActivity.class);
			break;
		case R.id.rl_cancel_account://注销账号
			showExitDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Confirming clears the whole user_info preferences file with commit, which writes
	 * synchronously before LoginActivity starts, then finishes with result -1, the value of
	 * RESULT_OK; cancelling does nothing.
	 */
	public void showExitDialog(){
		DialogUtils.showDialog(mContext, "", "退出当前账号?","","", true);
		DialogUtils.setOnDialogClickListener(new DialogUtils.OnDialogClickListener() {

			@Override
			public void onConfirmClick() {
				SharedPreferences sp = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
				sp.edit().clear().commit();
				Utils.startActivity(mContext, LoginActivity.class);
				PersonalInformationActivity.this.setResult(-1);
				PersonalInformationActivity.this.finish();
			}

			@Override
			public void onCancleClick() {}
		});

	}

	@Override
	public int setLayoutId() {
		return R.layout.activity_personal;
	}

	@Override
	public void initView() {
		// BasicSetting must be set before setUserData, which reads every displayed field from it.
		basicSetting = BasicSetting.getInstance(mContext);
		tvback = initRelative(R.id.back);
		titletext = initTv(R.id.titletext);
		titletext.setText("个人信息");
		rl_nicheng = initRelative(R.id.rl_nicheng);
		rl_head = initRelative(R.id.rl_head);
		iv_head = initIv(R.id.iv_head);
		ll_activity = initLinear(R.id.ll_activity);
		rl_single_qianming = initRelative(R.id.rl_single_qianming);
		rl_panyizheng = initRelative(R.id.rl_panyizheng);
		rl_zhenshi_name = initRelative(R.id.rl_zhenshi_name);
		tv_phone_number = initTv(R.id.tv_phone_number);
		tv_email = initTv(R.id.tv_email);
		rl_email=initRelative(R.id.rl_email);
		rl_xiugai_password=initRelative(R.id.rl_xiugai_password);
		tv_person_autograph = initTv(R.id.tv_person_autograph);
		tv_my_nickname = initTv(R.id.tv_my_nickname);
		tv_my_realname = initTv(R.id.tv_my_realname);
		iv_man = initIv(R.id.iv_man);
		iv_woman = initIv(R.id.iv_woman);
		ll_man = initLinear(R.id.ll_man);
		ll_woman = initLinear(R.id.ll_woman);
		iv_phone_number_arrow = initIv(R.id.iv_phone_number_arrow);
		iv_email_arrow = initIv(R.id.iv_email_arrow);
		rl_cancel_account= initRelative(R.id.rl_cancel_account);
		setUserData();
	}

	/**
	 * The nickname is written only when non-empty, so the layout's own text stays otherwise; a
	 * stored gender of 0 selects man and any other value selects woman.
	 */
	private void setUserData() {

		if(!StringUtils.isEmpty(basicSetting.getUserAvatur())){
			ImageUtil.showNetOrLocalImage(basicSetting.getUserAvatur(), iv_head, mContext, 58);
		}else{
			iv_head.setBackgroundResource(R.drawable.default_rect_head);
		}

		tv_person_autograph.setText(basicSetting.getUserAutograph());
		if(!StringUtils.isEmpty(BasicSetting.getInstance(mContext).getNickname())){
			tv_my_nickname.setText(BasicSetting.getInstance(mContext).getNickname());
		}
		tv_my_realname.setText(basicSetting.getUsername());
		tv_phone_number.setText(basicSetting.getUserPhone());
		tv_email.setText(basicSetting.getUserEmail());
		if (!StringUtils.isEmpty(basicSetting.getUserPhone())) {
			iv_phone_number_arrow.setVisibility(View.INVISIBLE);
		}
		if (!StringUtils.isEmpty(basicSetting.getUserEmail())) {
			iv_email_arrow.setVisibility(View.INVISIBLE);
		}
		//0是男,1是女
		if (basicSetting.getUserGender() == 0) {
			iv_woman.setBackgroundResource(R.drawable.icon_radio_no);
			iv_man.setBackgroundResource(R.drawable.icon_radio_yes);
		} else {
			iv_woman.setBackgroundResource(R.drawable.icon_radio_yes);
			iv_man.setBackgroundResource(R.drawable.icon_radio_no);
		}
	}

	@Override
	public void initViewAfter() {
		// 图片广播
		IntentFilter imageIntentFilter = new IntentFilter(
				"lNc_imageSelectedAction");
		// API 33 added the flag argument; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps
		// out, while older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(imageBroadcastReceiver, imageIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(imageBroadcastReceiver, imageIntentFilter);
		}
	}

	@Override
	public void setViewAction() {
		tvback.setOnClickListener(this);
		rl_nicheng.setOnClickListener(this);
		rl_zhenshi_name.setOnClickListener(this);
		rl_head.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		rl_single_qianming.setOnClickListener(this);
		rl_panyizheng.setOnClickListener(this);
		tv_phone_number.setOnClickListener(this);
		rl_email.setOnClickListener(this);
		rl_xiugai_password.setOnClickListener(this);//修改密码
		ll_woman.setOnClickListener(this);
		ll_man.setOnClickListener(this);
		rl_cancel_account.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		if(taskId == TaskId.qiniu_getUpToken){
			
		}else if (taskId == TaskId.account_saveUserInfo) {
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		// Returns the raw response text, or null when a JSONException stops the save, and
		// onAfterTask ignores a null save result.
		String result = null;
		if(taskId == TaskId.qiniu_getUpToken){
			result = netAide.postData("", "qiniu/getUpToken");
		}else if (taskId == TaskId.account_saveUserInfo) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("accountid", basicSetting.getAccountid());
				// Every save sends the whole profile from BasicSetting and then replaces one
				// field; for example, a nickname edit with updateStr "Ann" sends the stored
				// values, nickname "Ann" and avatar "". Only action 1 sends the uploaded key in
				// place of the empty avatar.
				if (saveUserInfoAction != 1) {
					jsonObject.put("avatar", "");
				}
				jsonObject.put("autograph", basicSetting.getUserAutograph());
				jsonObject.put("city", basicSetting.getUserCity());
				jsonObject.put("district", basicSetting.getUserDistrict());
				jsonObject.put("gender", basicSetting.getUserGender());
				jsonObject.put("nickname", basicSetting.getNickname());
				jsonObject.put("province", basicSetting.getUserProvince());
				jsonObject.put("realname", basicSetting.getUsername());
				jsonObject.put("email", basicSetting.getUserEmail());
				jsonObject.put("mobilephone", basicSetting.getUserPhone());

				// Action 6 has no case, so it would send the stored values unchanged.
				switch (saveUserInfoAction) {
				case 1:
					jsonObject.put("avatar", qiniuAvatar);
					break;
				case 2:
					jsonObject.put("autograph", updateStr);
					break;
				case 3:
					jsonObject.put("nickname", updateStr);
					break;
				case 4:
					jsonObject.put("realname", updateStr);
					break;
				case 5:
					jsonObject.put("gender", sexCheck);
					break;
				case 7:
					jsonObject.put("mobilephone", updateStr);
					break;
				case 8:
					jsonObject.put("email", updateStr);
					break;
				}
				result = netAide.postData(jsonObject, "account/saveUserInfo");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		Utils.dismissDialog();
		String jsonResult = (String) result;
		// An empty result raises a network toast only for the token request; an empty save result
		// passes without any message.
		if (!StringUtils.isEmpty(jsonResult)) {
			if(taskId == TaskId.qiniu_getUpToken){
				initQiniuToken(jsonResult);
			}else if (taskId == TaskId.account_saveUserInfo) {
				initSaveInfo(jsonResult);
			}
		}else {
			if(taskId == TaskId.qiniu_getUpToken){
				ToastUtil.showLongToast(mContext, "请检查网络是否断开连接!");
			}
		}
	
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
		Utils.dismissDialog();
		// On token failure the request is reissued once while the token is still empty. Further
		// failures wait for the next avatar tap.
		if(taskId == TaskId.qiniu_getUpToken){
			if(StringUtils.isEmpty(qiniuToken) && !qiniuTokenRetried){
				qiniuTokenRetried = true;
				doHandlerTask(TaskId.qiniu_getUpToken);
			}
		}
		// This toast shows for every failed task, after any retry has been started.
		ToastUtil.showShortToast(mContext, "请检查网络是否断开连接!");
	}

	/**
	 * Runs after any non-empty save response; the stored copy and the view change only when
	 * checkJsonForToast2 accepts the response, but sendBroadUpdate fires either way.
	 */
	private void initSaveInfo(String jsonResult) {
		if (ToastUtil.checkJsonForToast2(jsonResult, true,mContext,"修改成功!")) {
			switch (saveUserInfoAction) {
			case 1:
				// The avatar path was stored before the upload, so this only redraws it.
				ImageUtil.showNetOrLocalImage(basicSetting.getUserAvatur(), iv_head, mContext, 58);
				break;
			case 2:
				tv_person_autograph.setText(updateStr);
				basicSetting.storeUserAutograph(updateStr);
				break;
			case 3:
				tv_my_nickname.setText(updateStr);
				basicSetting.storeNickname(updateStr);
				break;
			case 4:
				tv_my_realname.setText(updateStr);
				basicSetting.storeUsername(updateStr);
				break;
			case 5:
				// The radio images were already switched in onClick.
				basicSetting.storeUserGender(sexCheck);
				break;
			case 7:
				tv_phone_number.setText(updateStr);
				basicSetting.storeUserPhone(updateStr);
				// Once bound, the arrow stays hidden and onClick ignores further taps.
				iv_phone_number_arrow.setVisibility(View.INVISIBLE);
				break;
			case 8:
				tv_email.setText(updateStr);
				basicSetting.storeUserEmail(updateStr);
				iv_email_arrow.setVisibility(View.INVISIBLE);
				break;
			}
		}

		sendBroadUpdate();
	}




	/**
	 * Empty until initQiniuToken stores one; uploadPic refuses to upload while it is empty.
	 */
	String qiniuToken = "";
	/**
	 * Limits the automatic token retry in onTaskError to one per avatar tap.
	 */
	private boolean qiniuTokenRetried = false;
	private void initQiniuToken(String jsonResult){
		if(ToastUtil.checkJsonForToast(jsonResult, false, mContext)){
			RespBaseStringBean respBaseStringBean = Utils.beanfromJson(jsonResult,RespBaseStringBean.class);
			// The token is the response's data string; a rejected response keeps the previous
			// value.
			qiniuToken =  respBaseStringBean.data;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so updateStr and saveUserInfoAction keep their values
		// until the next tap sets them.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			

			// The crop result carries a Bitmap in the "data" extra.
			case Config.REQUEST_CODE_PHOTO_CROP:
				Bitmap bm = data.getParcelableExtra("data");
				resetAvatur(bm);
				break;
			case REQ_SELECT_AVATUR:
				// When AttaUtil.imageUri is null this result is ignored.
				if (AttaUtil.imageUri != null) {
					AttaUtil.resizeImage(mContext, AttaUtil.imageUri);
				}
				break;
			case REQ_SELECT_AUTOGRAGH:
				if (data != null) {
					updateStr = data.getStringExtra("textStr");
					doHandlerTask(TaskId.account_saveUserInfo);
				}
				break;
			case REQ_SELECT_NICKNAME:
				if (data != null) {
					updateStr = data.getStringExtra("textStr");
					doHandlerTask(TaskId.account_saveUserInfo);
				}
				break;
			case REQ_SELECT_REALNAME:
				if (data != null) {
					updateStr = data.getStringExtra("textStr");
					doHandlerTask(TaskId.account_saveUserInfo);
				}
				break;
			case REQ_SELECT_EMEAIL:
				if (data != null) {
					// The email and phone screens return their text under emailStr and phoneStr,
					// not textStr.
					updateStr = data.getStringExtra("emailStr");
					doHandlerTask(TaskId.account_saveUserInfo);
				}
				break;
			case REQ_SELECT_PHONENUMBER:
				if (data != null) {
					updateStr = data.getStringExtra("phoneStr");
					doHandlerTask(TaskId.account_saveUserInfo);
				}
				break;
			case REQ_RECOMMEND_AVATUR:
				if (data != null) {
					// The recommended avatar is stored and shown locally at once, then uploaded;
					// this path opens no progress dialog, unlike resetAvatur.
					String mImgDir = data.getStringExtra("mImgDir");
					basicSetting.storeUserAvatur(mImgDir);
					ImageUtil.showNetOrLocalImage(basicSetting.getUserAvatur(), iv_head, mContext, 58);
					uploadPic(mImgDir);
				}
				break;
			default:
				break;
			}
		}
	}

	public void resetAvatur(Bitmap bm) {
		// Deletes any earlier user_avatur.jpg in the icon directory, then saves the bitmap there
		// through FileUtil.saveBitmap and stores the returned path before the upload.
		String userIcon_path = FileUtil.getUserIconDir() + "user_avatur" + ".jpg";
		if (Utils.isFileExsit(userIcon_path)) {
			File file = new File(userIcon_path);
			file.delete();
		}
		mImgDir = FileUtil.saveBitmap(bm, FileUtil.getUserIconDir(), "user_avatur");
		basicSetting.storeUserAvatur(mImgDir);
		ImageUtil.showNetOrLocalImage(basicSetting.getUserAvatur(), iv_head, mContext, 58);
		// uploadPic dismisses this dialog when the token is missing; otherwise the upload callback
		// does.
		Utils.showProgressDialog(mContext, "请稍候", "正在上传头像");
		uploadPic(mImgDir);
		// The Qiniu put call returns before the upload ends, so the camera directory is removed
		// while the upload runs; the uploaded file lives in the user icon directory.
		FileUtil.deleteDir(FileUtil.getCameraDir());
	}

	private void uploadPic(String filePath) {

		// With no token nothing is uploaded: the new avatar stays stored locally, but no save
		// request is sent.
		if(StringUtils.isEmpty(qiniuToken)){
			ToastUtil.showShortToast(mContext, "网络断开连接，请退出后重试!");
			Utils.dismissDialog();
		}else {
			if(uploadManager == null){
				uploadManager = new UploadManager();
			}
			
			// A null key lets Qiniu choose the key, which is read back from the response JSON.
			uploadManager.put(filePath, null, qiniuToken, new UpCompletionHandler() {
				
				@Override
				public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
					Utils.dismissDialog();
					if (responseInfo.statusCode == 200) {
						try {
							qiniuAvatar = jsonObject.getString("key");//获取上传图片保存的值
							// Setting action 1 right before the save makes onTask send
							// qiniuAvatar, whichever field was edited last.
							saveUserInfoAction = 1;
							doHandlerTask(TaskId.account_saveUserInfo);
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showShortToast(mContext, "上传图片失败，请检查您的网络是否断开!");
						}
					}else {
						ToastUtil.showShortToast(mContext, "上传图片失败，请检查您的网络是否断开!");
					}
				}
			}, null);
		}
		
	}
	
	//设置广播
		BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only photo_flag REQ_SELECT_AVATUR is handled, and then the list must hold at
				// least one path; its first entry goes to AttaUtil.resizeImage, as with the
				// matching activity result.
				ArrayList<String> list = intent.getStringArrayListExtra("list");
				int photo_flag = intent.getIntExtra("photo_flag", 0);
				switch (photo_flag) {

				case REQ_SELECT_AVATUR:
					File file = new File(list.get(0));
					Uri imageUri = Uri.fromFile(file);
					AttaUtil.resizeImage(PersonalInformationActivity.this, imageUri);
					break;
				}

			}
		};
		
		@Override
		protected void onResume() {
			super.onResume();
		}
		
		@Override
		protected void onDestroy() {
			// Unregisters the receiver registered in initViewAfter and clears the field.
			if (imageBroadcastReceiver != null) {
				unregisterReceiver(imageBroadcastReceiver);
				imageBroadcastReceiver = null;
			}
			super.onDestroy();
		}
		
		/**
		 * Sends an action named after this class so any receiver listening for it learns that a
		 * save response arrived.
		 */
		public void sendBroadUpdate() {
			Intent broadcastIntent = new Intent("com.obvovik.yfl.ui.personal.PersonalInformationActivity");
			mContext.sendBroadcast(broadcastIntent);
			}

}
