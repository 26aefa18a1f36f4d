/*
 * Static helpers for JSON parsing, input checks, unit and screen sizes, dialogs, the soft
 * keyboard, starting activities and reading the last saved location. Two pieces of state are
 * shared: one static ProgressDialog that showProgressDialog replaces and dismissDialog clears, and
 * the location SharedPreferences file opened through BaseApplication.
 */
package com.obvovik.yfl.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.obvovik.yfl.base.BaseApplication;
import com.obvovik.yfl.common.DatePickerPopWindow;
import com.obvovik.yfl.widet.common.listview.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 通用工具：json 解析、对话框、输入法、页面跳转、定位结果等
 */
public class Utils {

	/** 列表每页条数，与各页面请求的 pageSize 相同 */
	private static final int PAGE_SIZE = 10;

	private static ProgressDialog progressDialog;

	/**
	 * json 转对象，字段名须与 json 的键完全一致，解析失败返回 null
	 */
	public static <T> T beanfromJson(String json, Class<T> cls) {
		try {
			// Gson errors, such as mismatched types or malformed text, are caught and give null.
			return new Gson().fromJson(json, cls);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 取返回结果中的 data，没有时返回 ""
	 */
	public static String getJsonData(String json) {
		try {
			Object data = new JSONObject(json).opt("data");
			// Nested objects and arrays come back as JSON text, so {"data":[1,2]} gives "[1,2]"; a
			// JSON null, a missing key or unparseable input gives "".
			return data == null || data == JSONObject.NULL ? "" : data.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isJson(String json) {
		try {
			Object value = new JSONTokener(json).nextValue();
			// Only the first value is read, so a bare string or number such as "5" does not count
			// as JSON.
			return value instanceof JSONObject || value instanceof JSONArray;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isListNotEmpty(List<?> list) {
		return list != null && list.size() > 0;
	}

	/**
	 * 本页满一页时还可上拉加载更多，否则已到最后一页
	 */
	public static void setLoadMoreVisible(XListView listView, List<?> page) {
		// A full page of 10 means more may follow; 7 items, an empty list or null turn loading
		// off.
		listView.setPullLoadEnable(page != null && page.size() >= PAGE_SIZE);
	}

	public static boolean isFileExsit(String path) {
		return !StringUtils.isEmpty(path) && new File(path).exists();
	}

	public static boolean isEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/** 手机号：1 开头的 11 位数字，第二位 3 到 9 */
	public static boolean isMobileNO(String mobile) {
		// The whole string must match, so a +86 prefix, spaces or a second digit of 2 make it
		// fail.
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/** 注册、找回密码用的手机号，与登录的判断相同 */
	public static boolean isTelNO(String tel) {
		return isMobileNO(tel);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static String getAppVersionName(Activity activity) {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 字体大小不随系统设置改变
	 */
	public static void setResources(Activity activity) {
		Resources res = activity.getResources();
		Configuration config = res.getConfiguration();
		// The configuration is written back only when the scale differs from 1.
		if (config.fontScale != 1.0f) {
			config.fontScale = 1.0f;
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
	}

	/**
	 * 旧版 WebView 的 BrowserFrame 静态持有 WindowManager：页面打开时设为应用的，关闭时设为 null，
	 * 以免持有 Activity。新版系统没有这个字段，什么也不做。
	 */
	public static void setConfigCallback(WindowManager windowManager) {
		try {
			// Follows WebView, mWebViewCore, mBrowserFrame and sConfigCallback, each looked up on
			// the previous field's declared type; a missing link throws, and the empty catch then
			// makes the call do nothing. sConfigCallback is static and so is read with a null
			// receiver.
			Field field = WebView.class.getDeclaredField("mWebViewCore");
			field = field.getType().getDeclaredField("mBrowserFrame");
			field = field.getType().getDeclaredField("sConfigCallback");
			field.setAccessible(true);
			Object configCallback = field.get(null);
			if (configCallback == null)
				return;
			field = field.getType().getDeclaredField("mWindowManager");
			field.setAccessible(true);
			field.set(configCallback, windowManager);
		} catch (Exception e) {
		}
	}

	public static void showProgressDialog(Activity activity, int titleId, int msgId) {
		showProgressDialog(activity, activity.getString(titleId), activity.getString(msgId));
	}

	public static void showProgressDialog(Activity activity, String title, String msg) {
		// Dismissing first keeps only one dialog referenced and takes the old one off screen; a
		// null or finishing activity gets no new dialog.
		dismissDialog();
		if (activity == null || activity.isFinishing())
			return;
		// The dialog is indeterminate and cancelable, so the back key can close it, but the field
		// keeps a reference until dismissDialog runs.
		progressDialog = ProgressDialog.show(activity, title, msg, true, true);
	}

	public static void dismissDialog() {
		if (progressDialog != null) {
			try {
				// dismiss can throw when the dialog's window is already gone; the error is ignored
				// and the field is cleared either way.
				progressDialog.dismiss();
			} catch (Exception e) {
			}
			progressDialog = null;
		}
	}

	/**
	 * 拨打电话确认框
	 */
	public static void showPhoneDialog(final Activity activity, final String phone, String title) {
		DialogUtils.setOnDialogClickListener(new DialogUtils.OnDialogClickListener() {
			@Override
			public void onConfirmClick() {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			}

			@Override
			public void onCancleClick() {
			}
		});
		DialogUtils.showDialog(activity, title, phone, "拨打", "取消", true);
	}

	/**
	 * 底部弹出日期选择
	 */
	public static DatePickerPopWindow showBotomDatepicker(Activity activity, View parent) {
		DatePickerPopWindow popWindow = new DatePickerPopWindow(activity);
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		return popWindow;
	}

	public static void showLocalImage(String path, ImageView imageView) {
		// Decodes at full size with no sampling; an unreadable path gives null, which clears the
		// view.
		imageView.setImageBitmap(BitmapFactory.decodeFile(path));
	}

	public static void hiddenInput(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && editText != null)
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 隐藏当前焦点所在控件的输入法
	 */
	public static void hiddenInputForce(Activity activity) {
		View view = activity.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
		if (imm != null && view != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 关闭输入法（从整个窗口）
	 */
	public static void closeInputMethod(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The decor view's token is used, so the keyboard is hidden even when no view has focus.
		if (imm != null)
			imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, cls, null);
	}

	public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null)
			intent.putExtras(bundle);
		// Android throws when an activity is started from a non-Activity context, such as the
		// application, without the new-task flag.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null)
			intent.putExtras(bundle);
		// The result comes back to the activity's onActivityResult with this requestCode.
		activity.startActivityForResult(intent, requestCode);
	}

	/** 上次定位的地址，没有定位过为 "" */
	public static String getLocationPlace() {
		return locationSetting().getString(BaseApplication.LOCATION_PLACE, "");
	}

	/** 上次定位的纬度，没有定位过为 "0.0" */
	public static String getLocationAlt() {
		// Returns the stored latitude string.
		return locationSetting().getString(BaseApplication.LOCATION_LATITUDE, "0.0");
	}

	/** 上次定位的经度，没有定位过为 "0.0" */
	public static String getLocationLong() {
		return locationSetting().getString(BaseApplication.LOCATION_LONGITUDE, "0.0");
	}

	private static SharedPreferences locationSetting() {
		// Opened through the application instance on every call, so no activity context is needed.
		return BaseApplication.getInstance().getSharedPreferences(BaseApplication.LOCATION_SETTING, Context.MODE_PRIVATE);
	}
}
