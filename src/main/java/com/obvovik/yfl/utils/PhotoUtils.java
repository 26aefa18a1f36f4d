/*
 * Turns an image Uri into a file path: a file Uri or one with no scheme gives its path directly, a
 * content Uri is looked up in the media store's DATA column, and any other scheme gives null.
 */
package com.obvovik.yfl.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 照片 Uri 转文件路径
 */
public class PhotoUtils {

	/**
	 * file:// 的 Uri 取其路径，content:// 的查媒体库中的文件路径，查不到返回 null
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null)
			return null;
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme))
			return uri.getPath();
		String path = null;
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst())
						path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
				} finally {
					// The finally closes the cursor even when reading the row throws.
					cursor.close();
				}
			}
		}
		return path;
	}
}
