/*
 * Builds the app's storage paths by joining the external storage root with Config's path pieces,
 * deletes files or whole directory trees, and saves bitmaps as JPEG files. The paths are plain
 * joined strings, so any separators in them come from Config's values.
 */
package com.obvovik.yfl.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.obvovik.yfl.config.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 应用存储目录（外部存储下的 yifoli 目录，见 Config）
 */
public class FileUtil {

	/** yifoli 根目录，以 / 结尾 */
	private static String getDataDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + Config.YIFOLI_DATA_PATH;
	}

	/** 拍照目录 */
	public static String getCameraDir() {
		return getDataDir() + Config.YIFOLI_DATA_CAMERA_PATH;
	}

	/** 用户头像目录，以 / 结尾 */
	public static String getUserIconDir() {
		return getDataDir() + Config.YIFOLI_DATA_PHOTO_PATH + Config.YIFOLI_DATA_PHOTO_USER;
	}

	/** 临时文件目录 */
	public static String getTempDir() {
		return getDataDir() + Config.YIFOLI_DATA_TEMP_PATH;
	}

	/**
	 * 删除文件或目录（连同其中的全部内容）
	 */
	public static void deleteDir(String path) {
		if (!StringUtils.isEmpty(path))
			delete(new File(path));
	}

	private static void delete(File file) {
		// Children are removed first because File.delete fails on a directory that is not empty; a
		// plain file has a null listing and is deleted directly. The results of delete are not
		// checked.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children)
				delete(child);
		}
		file.delete();
	}

	/**
	 * 把图片存为 dir 下的 name.jpg，返回文件路径，失败返回 ""
	 */
	public static String saveBitmap(Bitmap bitmap, String dir, String name) {
		return saveBitmap(bitmap, dir, name, 100);
	}

	/**
	 * 同上，JPEG 质量为 quality（0 到 100）
	 */
	public static String saveBitmap(Bitmap bitmap, String dir, String name, int quality) {
		File file = new File(dir, name + ".jpg");
		// Creates the target directory if it is missing; an existing file with the same name is
		// overwritten.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			return "";
		}
	}
}
