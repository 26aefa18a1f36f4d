/*
 * Small replacement for xUtils' LogUtils: hands messages on to android.util.Log, tagged with the
 * calling class's simple name.
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void e(String msg) {
		String caller = new Throwable().getStackTrace()[1].getClassName();
		Log.e(caller.substring(caller.lastIndexOf('.') + 1), msg);
	}
}
