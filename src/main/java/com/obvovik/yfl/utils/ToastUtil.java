/*
 * Shows toasts and reads the server's JSON envelope: checkJsonForToast2 parses it, counts
 * returnValue equal to SUCCESS as success and picks successMsg or errorMessage to show. The toast
 * helpers drop a null context or an empty message.
 */
package com.obvovik.yfl.utils;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * 提示工具，并判断服务器返回的结果是否成功
 */
public class ToastUtil {

	/** returnValue 为此值时请求成功，其它值失败，errorMessage 给出原因 */
	public static final int SUCCESS = 1;

	public static void showShortToast(Context context, String msg) {
		if (context != null && !StringUtils.isEmpty(msg))
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String msg) {
		if (context != null && !StringUtils.isEmpty(msg))
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 判断返回结果是否成功，失败时按 showToast 提示 errorMessage
	 */
	public static boolean checkJsonForToast(String json, boolean showToast, Context context) {
		return checkJsonForToast2(json, showToast, context, "");
	}

	/**
	 * 同 checkJsonForToast，成功时（showToast 为 true）还提示 successMsg
	 */
	public static boolean checkJsonForToast2(String json, boolean showToast, Context context, String successMsg) {
		String msg;
		boolean success = false;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A missing returnValue reads as 0 and counts as failure; a missing errorMessage reads
			// as "" and so shows no toast.
			success = jsonObject.optInt("returnValue") == SUCCESS;
			msg = success ? successMsg : jsonObject.optString("errorMessage");
		} catch (Exception e) {
			// Null or non-JSON text ends up here, which returns false with a generic message.
			msg = "网络异常，请稍后重试";
		}
		if (showToast)
			showShortToast(context, msg);
		return success;
	}
}
