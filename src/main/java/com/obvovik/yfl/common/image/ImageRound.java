/*
 * Shares one lazily created instance. Its DisplayImage passes the url, view, activity and size
 * straight to ImageUtil.showNetOrLocalImage and keeps no state of its own.
 */
package com.obvovik.yfl.common.image;

import android.app.Activity;
import android.widget.ImageView;

import com.obvovik.yfl.utils.ImageUtil;

/**
 * 圆形头像显示
 */
public class ImageRound {

	private static ImageRound instance;

	public static ImageRound getInstance(Activity activity) {
		if (instance == null)
			instance = new ImageRound();
		return instance;
	}

	/**
	 * 显示圆形头像，url 可为网址或本机路径，size 为边长（dp）
	 */
	public void DisplayImage(String url, ImageView imageView, Activity activity, int size) {
		ImageUtil.showNetOrLocalImage(url, imageView, activity, size);
	}
}
