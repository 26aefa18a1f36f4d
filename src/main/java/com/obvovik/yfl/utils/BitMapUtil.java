/*
 * Decodes a local image at reduced size: a first pass reads only the bounds, then the sample size
 * doubles as long as both halved sides stay at least the requested size.
 */
package com.obvovik.yfl.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 读取本机图片的缩略图
 */
public class BitMapUtil {

	/**
	 * 读取 path 的图片，缩小到不小于 width x height 的最小 2 的幂分之一，读不出时返回 null
	 */
	public static Bitmap getBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// For example, a 4000x3000 image asked for at 1000x700 gets a sample size of 4 and decodes
		// to 1000x750.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
