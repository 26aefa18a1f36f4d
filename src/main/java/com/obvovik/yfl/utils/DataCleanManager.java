/*
 * Measures and empties the app's external cache: getFolderSize adds up file lengths recursively,
 * getCacheSize formats the total, and cleanExternalCache deletes each entry of the cache directory
 * through FileUtil.deleteDir.
 */
package com.obvovik.yfl.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清除
 */
public class DataCleanManager {

	/**
	 * 清除外部缓存目录（/mnt/sdcard/android/data/包名/cache）中的内容
	 */
	public static void cleanExternalCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File cacheDir = context.getExternalCacheDir();
			// Only the entries are deleted and the cache directory itself is kept; a null
			// directory or a null listing leaves nothing to do.
			File[] children = cacheDir == null ? null : cacheDir.listFiles();
			if (children != null) {
				for (File child : children)
					FileUtil.deleteDir(child.getAbsolutePath());
			}
		}
	}

	/**
	 * 目录（或文件）的大小，如 0.00KB、1.25MB
	 */
	public static String getCacheSize(File file) {
		double size = getFolderSize(file);
		double kb = size / 1024;
		// The first unit in which the value drops below 1024 is used, so 1,310,720 bytes is 1280
		// KB and is shown as 1.25MB; Locale.US keeps the dot as the decimal mark.
		if (kb < 1024)
			return String.format(Locale.US, "%.2fKB", kb);
		double mb = kb / 1024;
		if (mb < 1024)
			return String.format(Locale.US, "%.2fMB", mb);
		return String.format(Locale.US, "%.2fGB", mb / 1024);
	}

	private static long getFolderSize(File file) {
		if (file == null)
			return 0;
		File[] children = file.listFiles();
		// listFiles returns null for a plain file, so that file's length is counted; a null file
		// counts as 0 and shows as "0.00KB".
		if (children == null)
			return file.length();
		long size = 0;
		for (File child : children)
			size += getFolderSize(child);
		return size;
	}
}
