/*
 * Composes and publishes a text post with up to nine images, an optional recorded voice clip and
 * an optional picked location. At start it requests an upload token. On send it uploads the voice
 * clip first, then images one at a time, storing each returned key in its bean. Once no image bean
 * has an empty id it posts handler message 2, which runs the insert task that builds the JSON
 * body. The handler, also given to the grid adapter, carries picker, removal, refresh, publish and
 * playback-progress messages. Compressed copies listed in compressedPaths are deleted when their
 * image is removed or the screen is destroyed.
 */
package com.obvovik.yfl.ui.qifu;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.buihha.audiorecorder.Mp3Recorder;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.obvovik.yfl.R;
import com.obvovik.yfl.adapter.common.UploadImgAdapter;
import com.obvovik.yfl.base.BaseActivity;
import com.obvovik.yfl.common.atta.AttaUtil;
import com.obvovik.yfl.config.TaskId;
import com.obvovik.yfl.entity.httpresponse.RespBaseStringBean;
import com.obvovik.yfl.entity.vo.bean.ImgBean;
import com.obvovik.yfl.ui.base.AddressOverlayActivity;
import com.obvovik.yfl.utils.AudioHandler;
import com.obvovik.yfl.utils.DateUtils;
import com.obvovik.yfl.utils.FileUtils;
import com.obvovik.yfl.utils.PhotoUtils;
import com.obvovik.yfl.utils.StringUtils;
import com.obvovik.yfl.utils.ToastUtil;
import com.obvovik.yfl.utils.Utils;
import com.obvovik.yfl.widet.MyGridView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class SendKaiShiActivity extends BaseActivity implements View.OnTouchListener {
	private RelativeLayout back, button_right;
	private ImageView mbtn_right;
	private TextView mbtn_tv_right, titletext;
	private EditText et_kaishi_content;
	private ImageButton btn_record_show, btn_record_del, iv_voice_org;
	private RelativeLayout rl_record_result, rl_kaishi_address;
	private ProgressBar pb_voice_result;
	private TextView tv_voice_time, tv_kaishi_address;
	private MyGridView gv_kaishi_img;
	private LinearLayout ll_activity;
	/**
	 * Backs the image grid; an empty imgId means not yet uploaded, "failed" marks a failed upload,
	 * anything else is the key returned by the upload service.
	 */
	private ArrayList<ImgBean> imgBeans = new ArrayList<ImgBean>();
	UploadImgAdapter uploadImgAdapter;
	private final int MAX_NUM_PICS = 9;
	/**
	 * Filled by initQiniuToken; while empty, uploadPic and uploadVoiceRecord refuse to upload.
	 */
	String qiniuToken = "";
	UploadManager uploadManager;
	String strKaishiContent = "";
	/**
	 * Remain 0 unless a location is picked, and are always sent with the post.
	 */
	private double mLng = 0, mLat = 0;
	/**
	 * Counts playback ticks of the runnable, roughly seconds elapsed, and drives the progress bar
	 * in message 4.
	 */
	int voicePlayIndex = 0;
	protected FileUtils fileUtils = new FileUtils();
	/**
	 * Holds only paths produced by compressPic, so that only these generated copies are ever
	 * deleted, never files picked by the user.
	 */
	private ArrayList<String> compressedPaths = new ArrayList<String>();
	/**
	 * Keeps onResume from registering the image receiver again each time the screen returns to the
	 * foreground.
	 */
	private boolean imageReceiverRegistered = false;
	/**
	 * Both the long click and ACTION_DOWN call startAnima, so this flag keeps a second call from
	 * restarting the recording and resetting the duration.
	 */
	private boolean isRecordingVoice = false;

	Mp3Recorder recorder = new Mp3Recorder();
	private Chronometer timedown;
	AudioHandler audioHandler = new AudioHandler();
	ImgBean voiceBean = new ImgBean();
	/**
	 * Fixed location that playback, upload, deletion and the result check all read for the
	 * recorded clip.
	 */
	String voicePath = Environment.getExternalStorageDirectory() + "/yifoli/AudioRecorder/recording.mp3";
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				int position = msg.arg1;
				// Only a position equal to the list size opens the picker, and it asks for the
				// remaining room; with 6 images the picker is allowed 9 - 6 = 3.
				if (position == imgBeans.size()) {
					if (imgBeans.size() >= MAX_NUM_PICS) {
						ToastUtil.showShortToast(mContext, "最多上传九张！");
					} else {
						Utils.hiddenInput(mContext, et_kaishi_content);
						AttaUtil.showPop(mContext, ll_activity, 0, MAX_NUM_PICS - imgBeans.size(), REQ_SELECT_PIC);
					}
				}
				break;
			case 1:
				int pos = msg.arg1;
				if (pos < imgBeans.size()) {
					// Deletes the file only if this screen produced it by compression; picked
					// originals are just dropped from the list.
					if (imgBeans.get(pos).localPath.contains("yifoli") && compressedPaths.contains(imgBeans.get(pos).localPath)) {
						fileUtils.delFile(imgBeans.get(pos).localPath);
					}
					imgBeans.remove(pos);
					uploadImgAdapter.setData(imgBeans);
				}
				break;
			case 2:
				doHandlerTask(TaskId.monkApocalypseAction_insertMonkApocalypse);
				break;
			case 3:
				uploadImgAdapter.notifyDataSetChanged();
				break;
			case 4:
				// Progress is elapsed ticks over the recorded length as a percentage, e.g. 3 of 12
				// seconds gives 25; while playing it reschedules the runnable one second later,
				// otherwise it resets the bar.
				if (audioHandler.isPlaying) {
					pb_voice_result.setProgress((int) (((float) voicePlayIndex / (float) timeTotalInS) * 100));
					postDelayed(runnable, 1000);
				} else {
					pb_voice_result.setProgress(0);
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Each run bumps voicePlayIndex and posts message 4, which reschedules this runnable, forming
	 * a one-second loop that stops once playback ends.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 4;
			voicePlayIndex++;
			handler.sendMessage(msg);
		}
	};
	private static final int REQ_SELECT_PIC = 11, REQ_SELECT_LOCATION = 12;

	@Override
	public int setLayoutId() {
		return R.layout.activity_fabu_kaishi;
	}

	@Override
	public void initView() {
		back = initRelative(R.id.back);// 返回布局
		button_right = initRelative(R.id.button_right);
		button_right.setVisibility(View.VISIBLE);
		mbtn_right = initIv(R.id.mbtn_right);
		mbtn_right.setVisibility(View.GONE);
		mbtn_tv_right = initTv(R.id.mbtn_tv_right);
		mbtn_tv_right.setText("发送");
		titletext = initTv(R.id.titletext);
		titletext.setText("发布开示");
		et_kaishi_content = initEt(R.id.et_kaishi_content);
		btn_record_show = initIb(R.id.btn_record_show);
		rl_record_result = initRelative(R.id.rl_record_result);
		btn_record_del = initIb(R.id.btn_record_del);
		iv_voice_org = initIb(R.id.iv_voice_org);
		tv_voice_time = initTv(R.id.tv_voice_time);
		pb_voice_result = initPg(R.id.pb_voice_result);
		rl_kaishi_address = initRelative(R.id.rl_kaishi_address);
		tv_kaishi_address = initTv(R.id.tv_kaishi_address);
		gv_kaishi_img = (MyGridView) findViewById(R.id.gv_kaishi_img);
		ll_activity = initLinear(R.id.ll_activity);
		uploadImgAdapter = new UploadImgAdapter(mContext, imgBeans, handler);
		gv_kaishi_img.setAdapter(uploadImgAdapter);
		// The token must arrive before any upload; onTaskError retries this request while the
		// token is still empty.
		doHandlerTask(TaskId.qiniu_getUpToken);
	}

	@Override
	public void initViewAfter() {
	}

	@Override
	public void setViewAction() {
		back.setOnClickListener(this);
		button_right.setOnClickListener(this);
		rl_kaishi_address.setOnClickListener(this);
		btn_record_show.setOnClickListener(this);
		btn_record_del.setOnClickListener(this);
		iv_voice_org.setOnClickListener(this);
	}

	// 耗时前的UI处理
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		if (taskId == TaskId.qiniu_getUpToken) {
		} else if (taskId == TaskId.monkApocalypseAction_insertMonkApocalypse) {
		}
	}

	// 耗时处理
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		String result = null;
		if (taskId == TaskId.qiniu_getUpToken) {
			result = netAide.postData("", "qiniu/getUpToken");
		} else if (taskId == TaskId.monkApocalypseAction_insertMonkApocalypse) { // 发布开示
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("accountid", getAccountid());
				if (Utils.isListNotEmpty(imgBeans)) {
					// Joins uploaded keys with commas, skipping empty and "failed" ids; ids "a",
					// "failed", "b" give "a,b".
					String imgs = "";
					for (int i = 0; i < imgBeans.size(); i++) {
						if (!(StringUtils.isEmpty(imgBeans.get(i).imgId) || "failed".equals(imgBeans.get(i).imgId))) {
							if (imgs.length() > 0) {
								imgs += ",";
							}
							imgs += imgBeans.get(i).imgId;
						}

					}
					jsonObject.put("albums", imgs);
				}
				// Voice fields are sent only when the clip was uploaded and lasted at least one
				// chronometer tick.
				if (!StringUtils.isEmpty(voiceBean.imgId) && timeTotalInS > 0) {
					jsonObject.put("timesize", timeTotalInS);
					jsonObject.put("voice", voiceBean.imgId);
				}
				jsonObject.put("apocalypsecontent", strKaishiContent);
				jsonObject.put("latitude", mLat);
				jsonObject.put("longitude", mLng);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = netAide.postData(jsonObject, "monkApocalypseAction/insertMonkApocalypse");
		}
		return result;
	}

	// 耗时结束后的UI处理
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		// Dismisses the progress dialog shown by the upload steps, whichever task finished.
		Utils.dismissDialog();
		String jsonResult = (String) result;
		if (!StringUtils.isEmpty(jsonResult)) {
			if (taskId == TaskId.qiniu_getUpToken) { // 获取上传的TOKEN
				initQiniuToken(jsonResult);
			} else if (taskId == TaskId.monkApocalypseAction_insertMonkApocalypse) { // 发布开示
				initKaishiResult(jsonResult);
			}
		} else {
			// An empty reply to the publish request produces no message; only the token request
			// warns about the network.
			if (taskId == TaskId.qiniu_getUpToken) {
				ToastUtil.showLongToast(mContext, "请检查网络是否断开连接!");
			}
		}
	}

	// 耗时错误后的UI处理
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
		Utils.dismissDialog();
		if (taskId == TaskId.qiniu_getUpToken) {
			// A failed token request is retried at once while no token is held, so later uploads
			// can proceed.
			if (StringUtils.isEmpty(qiniuToken)) {
				doHandlerTask(TaskId.qiniu_getUpToken);
			}
		}
		ToastUtil.showShortToast(mContext, "请检查网络是否断开连接!");
	}

	// 上传的TOKEN
	private void initQiniuToken(String jsonResult) {
		// The token is stored only when the response passes the check; otherwise qiniuToken stays
		// empty and uploads are refused.
		if (ToastUtil.checkJsonForToast(jsonResult, false, mContext)) {
			RespBaseStringBean respBaseStringBean = Utils.beanfromJson(jsonResult, RespBaseStringBean.class);
			qiniuToken = respBaseStringBean.data;
		}
	}

	// 开示发布
	public void initKaishiResult(String jsonResult) {
		// The screen closes only after a successful publish, so a failed attempt keeps the typed
		// content and attachments.
		if (ToastUtil.checkJsonForToast2(jsonResult, true, mContext,"发布成功")) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_record_del:
			// Clearing the voice id as well as the file keeps a later publish from sending a stale
			// clip key.
			if (Utils.isFileExsit(voicePath)) {
				fileUtils.delFile(voicePath);
			}
			voiceBean.imgId = "";
			btn_record_show.setImageResource(R.drawable.btn_record_orange);
			rl_record_result.setVisibility(View.GONE);
			break;
		case R.id.iv_voice_org:
			// Acts as a toggle: a tap during playback only stops it, otherwise it restarts the
			// progress loop from zero and plays the clip.
			if (Utils.isFileExsit(voicePath)) {
				voicePlayIndex = 0;
				pb_voice_result.setProgress(0);
				if (audioHandler.isPlaying) {
					audioHandler.stopPlaying();
					return;
				}
				handler.post(runnable);
				audioHandler.startPlaying(voicePath);
			}
			break;
		case R.id.btn_record_show:
			// A new recording can only be started when no clip result is shown, so at most one
			// clip exists at a time.
			if (rl_record_result.getVisibility() == View.GONE) {
				Utils.hiddenInput(mContext, et_kaishi_content);
				showRecordPop();
			}
			break;
		case R.id.rl_kaishi_address:
			Utils.startActivityForResult(SendKaiShiActivity.this, AddressOverlayActivity.class, null, REQ_SELECT_LOCATION);
			break;
		case R.id.back:
			SendKaiShiActivity.this.finish();
			break;
		case R.id.button_right:
			Utils.hiddenInput(mContext, et_kaishi_content);
			strKaishiContent = et_kaishi_content.getText().toString().trim();
			if (StringUtils.isEmpty(strKaishiContent)) {
				ToastUtil.showShortToast(mContext, "开示内容不能为空!");
				return;
			}
			// Send chain: voice upload, then sendKaiShiPic, then uploadPicList, then message 2 to
			// publish; the voice step runs only if a clip is shown and its file exists.
			if (rl_record_result.getVisibility() == View.VISIBLE && Utils.isFileExsit(voicePath)) {
				Utils.showProgressDialog(mContext, R.string.please_wait, R.string.request_upload_common);
				uploadVoiceRecord();
			} else {
				if (imgBeans.size() > 0) {
					sendKaiShiPic();
				} else {
					handler.sendEmptyMessage(2);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Ids marked "failed" count as done here, so a post whose images all finished, even
	 * unsuccessfully, goes straight to publishing.
	 */
	public void sendKaiShiPic() {
		boolean uploadAll = true;
		for (int i = 0; i < imgBeans.size(); i++) {
			if (StringUtils.isEmpty(imgBeans.get(i).imgId)) {
				uploadAll = false;
			}
		}
		if (uploadAll) {
			this.handler.sendEmptyMessage(2);
		} else {
			Utils.showProgressDialog(mContext, R.string.please_wait, R.string.request_upload_image);
			uploadPicList();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!imageReceiverRegistered) {
			IntentFilter imageIntentFilter = new IntentFilter("lNc_imageSelectedAction");
			registerReceiver(imageBroadcastReceiver, imageIntentFilter);
			imageReceiverRegistered = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops playback when leaving the screen; the progress loop then ends on its next tick
		// because isPlaying is false.
		audioHandler.stopPlaying();
		pb_voice_result.setProgress(0);
	}

	@Override
	protected void onDestroy() {
		// Removes compressed copies this screen created, using the same two tests as removal in
		// message 1.
		if (Utils.isListNotEmpty(imgBeans)) {
			for (ImgBean dynamicImg : imgBeans) {
				if (dynamicImg.localPath.contains("yifoli") && compressedPaths.contains(dynamicImg.localPath)) {
					fileUtils.delFile(dynamicImg.localPath);
				}
			}
		}
		// The field is nulled after unregistering so the receiver is never unregistered twice.
		if (imageBroadcastReceiver != null) {
			unregisterReceiver(imageBroadcastReceiver);
			imageBroadcastReceiver = null;
		}
		dismissRecordPop();
		Utils.hiddenInput(mContext, et_kaishi_content);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQ_SELECT_PIC:
				// The picked image is read from AttaUtil.imageUri, not from the result intent; the
				// grid refresh is posted 100 ms later.
				if (AttaUtil.imageUri != null) {
					String path = PhotoUtils.getRealFilePath(mContext, AttaUtil.imageUri);
					compressPic(path);
					handler.sendEmptyMessageDelayed(3, 100);
				}
				break;
			case REQ_SELECT_LOCATION:
				if (data != null) {
					String mAddress = data.getStringExtra("addrStr");
					// Coordinates fall back to 0 when the extras are missing.
					mLat = data.getDoubleExtra("mLat", 0);
					mLng = data.getDoubleExtra("mLng", 0);
					tv_kaishi_address.setText(mAddress);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Rotates, then scales down the picked image and records the resulting path so the copy can be
	 * deleted later.
	 */
	public void compressPic(String path) {
		String redirectedPath = fileUtils.reDirectBitmap(path);
		String compressedPath = fileUtils.compressScaleFast(redirectedPath, this);
		ImgBean imgBean = new ImgBean();
		imgBean.localPath = compressedPath;
		compressedPaths.add(compressedPath);
		imgBeans.add(imgBean);
	}

	private void uploadPic(final ImgBean uploadBean) {
		if (StringUtils.isEmpty(qiniuToken)) {
			Utils.dismissDialog();
			ToastUtil.showShortToast(mContext, "网络断开连接，请退出后重试!");
			return;
		}
		if (uploadManager == null) {
			uploadManager = new UploadManager();
		}
		// The upload passes no key; the key is read from the response and written to every bean
		// with the same local path. Success or failure, the callback calls uploadPicList, which
		// starts the next pending image.
		uploadManager.put(uploadBean.localPath, null, qiniuToken, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject result) {
				if (info.statusCode == 200) {
					try {
						String imgId = result.getString("key");
						for (ImgBean imgBean : imgBeans) {
							if (imgBean.localPath.equals(uploadBean.localPath)) {
								imgBean.imgId = imgId;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						setImgUploadImgFailed(uploadBean);
					}
				} else {
					setImgUploadImgFailed(uploadBean);
				}
				uploadPicList();
			}
		}, null);
	}

	public void uploadVoiceRecord() {
		if (StringUtils.isEmpty(qiniuToken)) {
			Utils.dismissDialog();
			ToastUtil.showShortToast(mContext, "网络断开连接，请退出后重试!");
			return;
		}
		if (uploadManager == null) {
			uploadManager = new UploadManager();
		}
		voiceBean.localPath = voicePath;
		// Uploads the clip with the audio/mpeg content type.
		UploadOptions uploadOptions = new UploadOptions(null, "audio/mpeg", false, null, null);
		uploadManager.put(voiceBean.localPath, null, qiniuToken, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject result) {
				Utils.dismissDialog();
				if (info.statusCode == 200) {
					try {
						String imgId = result.getString("key");
						voiceBean.imgId = imgId;
						sendKaiShiPic();
					} catch (JSONException e) {
						// If the response has no key, the voice id stays empty and the chain stops
						// here without publishing.
						e.printStackTrace();
					}
				} else {
					ToastUtil.showShortToast(mContext, "录音上传失败,请检查网络后退出重试!");
				}
			}
		}, uploadOptions);
	}

	/**
	 * Marking "failed" gives the bean a non-empty id, so uploadPicList moves past it, and the
	 * insert task leaves it out of albums.
	 */
	public void setImgUploadImgFailed(ImgBean uploadImg) {
		if (uploadImg != null) {
			for (ImgBean imgBean : imgBeans) {
				if (imgBean.localPath.equals(uploadImg.localPath)) {
					imgBean.imgId = "failed";
				}
			}
		}
	}

	/**
	 * Starts at most one upload per call and returns; each upload callback calls back here. With
	 * three pending images, the calls upload #1, #2 and #3 in turn, then post message 2.
	 */
	public void uploadPicList() {
		boolean uploadAll = true;
		for (ImgBean dynamicImg : imgBeans) {
			if (StringUtils.isEmpty(dynamicImg.imgId)) {
				uploadAll = false;
			}
		}
		if (!uploadAll) {
			for (ImgBean dynamicImg : imgBeans) {
				if (StringUtils.isEmpty(dynamicImg.imgId)) {
					uploadPic(dynamicImg);
					return;
				}
			}
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	public void showRecordPop() {
		// The popup and its views are rebuilt each time, so iv_voice_press and timedown always
		// refer to the current popup.
		popVoice = null;
		View pop_view_voice = LayoutInflater.from(mContext).inflate(R.layout.pop_bottom_record, null);
		iv_voice_press = ((ImageView) pop_view_voice.findViewById(R.id.iv_voice_press));
		timedown = ((Chronometer) pop_view_voice.findViewById(R.id.tv_pop_voice_time));
		iv_voice_press.setOnTouchListener(this);
		iv_voice_press.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				startAnima();
				return false;
			}
		});
		// Setting a background and outside-touchable lets touches outside close the focusable
		// popup.
		popVoice = new PopupWindow(pop_view_voice, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popVoice.setBackgroundDrawable(new BitmapDrawable());
		popVoice.setAnimationStyle(R.style.AnimBottom);
		popVoice.update();
		popVoice.setOutsideTouchable(true);
		popVoice.showAtLocation((View) findViewById(R.id.ll_activity), Gravity.BOTTOM, 0, 0);
	}

	public void dismissRecordPop() {
		if (popVoice != null && popVoice.isShowing()) {
			popVoice.dismiss();
			popVoice = null;
		}
	}

	AnimationDrawable draw;
	private ImageView iv_voice_press;
	private PopupWindow popVoice;
	private long timeTotalInS = 0;

	/**
	 * Resets the duration and starts the button animation and the recorder; if recording fails to
	 * start, the chronometer is never started.
	 */
	private void startAnima() {
		if (isRecordingVoice) {
			return;
		}
		isRecordingVoice = true;
		timeTotalInS = 0;
		iv_voice_press.setBackgroundResource(R.anim.press_big_two);
		draw = (AnimationDrawable) iv_voice_press.getBackground();
		draw.start();
		try {
			recorder.startRecording();
		} catch (IOException e) {
			Log.d("SendKaiShiActivity", "Start error");
			return;
		}
		// The chronometer ticks about once per second, so timeTotalInS holds the recording length
		// in whole seconds.
		timedown.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer chronometer) {
				timeTotalInS++;
				timedown.setText(DateUtils.getTime(timeTotalInS * 1000, simpleDateFormat));
			}
		});
		timedown.start();
	}

	public void stopAnima() {
		isRecordingVoice = false;
		draw.stop();
		iv_voice_press.setBackgroundResource(R.drawable.anzhu_01);
		try {
			recorder.stopRecording();
		} catch (IOException e) {
			Log.d("SendKaiShiActivity", "stop error");
		}
		timedown.stop();
		dismissRecordPop();
		showTopRecord();
	}

	private void showTopRecord() {
		// A clip is only shown if at least one tick passed; a press released before the first tick
		// leaves timeTotalInS at 0 and shows nothing.
		if (Utils.isFileExsit(voicePath) && timeTotalInS > 0) {
			rl_record_result.setVisibility(View.VISIBLE);
			tv_voice_time.setText(DateUtils.formatVoiceTime(timeTotalInS * 1000));
			btn_record_show.setImageResource(R.drawable.btn_record_grey);
			pb_voice_result.setProgress(0);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			startAnima();
			break;
		}
		case MotionEvent.ACTION_UP: {
			stopAnima();
			break;
		}
		}
		return false;
	}

	BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Paths received here are added as-is and not put in compressedPaths, so they are
			// never deleted; paths inside the app's data directory are skipped.
			ArrayList<String> list = intent.getStringArrayListExtra("list");
			int type = intent.getIntExtra("photo_flag", 0);
			if (type == REQ_SELECT_PIC && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					String path = list.get(i);
					if (path == null || isAppPrivatePath(path)) {
						continue;
					}
					ImgBean imgBean = new ImgBean();
					imgBean.localPath = path;
					imgBeans.add(imgBean);
				}
				handler.sendEmptyMessage(3);
			}
		}
	};

	/**
	 * Canonical paths resolve ".." and symbolic links before the prefix test. With data directory
	 * /data/data/x, the path /data/data/x/../x/f becomes /data/data/x/f and matches. The added
	 * separator keeps a sibling like /data/data/xy/f from matching. A path that cannot be resolved
	 * counts as private and is skipped.
	 */
	private boolean isAppPrivatePath(String path) {
		try {
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String canonical = new File(path).getCanonicalPath();
			return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}
}
