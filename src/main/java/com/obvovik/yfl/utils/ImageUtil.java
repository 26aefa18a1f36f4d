/*
 * Displays images through the universal-image-loader singleton. Plain and width-scaled displays
 * share one options object, built on first use, that caches in memory and on disk; round avatars
 * build their own options with a placeholder picture. showScaledImage resizes the ImageView only
 * after the bitmap arrives, so until then the view keeps its layout size.
 */
package com.obvovik.yfl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obvovik.yfl.R;

/**
 * 图片显示，交给 universal-image-loader（在 BaseApplication 中初始化）
 */
public class ImageUtil {

	private static DisplayImageOptions options;

	private static DisplayImageOptions getOptions() {
		if (options == null) {
			// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving memory at the
			// cost of transparency.
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return options;
	}

	public static void showImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, getOptions());
	}

	/**
	 * 按给定宽度显示，高度随图片比例
	 */
	public static void showImage(String url, ImageView imageView, int width) {
		// -1 means no margin is given, so the view's existing top margin is kept.
		showScaledImage(url, imageView, width, -1);
	}

	/**
	 * 按给定宽度显示，高度随图片比例，并设上边距 marginTop（dp）
	 */
	public static void showImageMarginTop(Context context, String url, ImageView imageView, int width, int marginTop) {
		showScaledImage(url, imageView, width, Utils.dip2px(context, marginTop));
	}

	private static void showScaledImage(String url, ImageView imageView, final int width, final int marginTopPx) {
		ImageLoader.getInstance().displayImage(url, imageView, getOptions(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				// A zero width would divide by zero in the height formula below.
				if (bitmap == null || bitmap.getWidth() == 0)
					return;
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				lp.width = width;
				// Keeps the aspect ratio in pixels: a width of 720 and a 400x300 bitmap give a
				// height of 540.
				lp.height = width * bitmap.getHeight() / bitmap.getWidth();
				if (marginTopPx >= 0 && lp instanceof ViewGroup.MarginLayoutParams)
					((ViewGroup.MarginLayoutParams) lp).topMargin = marginTopPx;
				view.setLayoutParams(lp);
			}
		});
	}

	/**
	 * 显示圆形头像：网址或本机文件路径，size 为头像边长（dp）
	 */
	public static void showNetOrLocalImage(String path, ImageView imageView, Context context, int size) {
		String uri = path != null && path.startsWith("/") ? "file://" + path : path;
		// A corner radius of half the side turns the picture into a circle: 40 dp at density 2 is
		// 80 px, so the radius is 40.
		DisplayImageOptions roundOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.default_round_head).showImageForEmptyUri(R.drawable.default_round_head)
				.showImageOnFail(R.drawable.default_round_head)
				.displayer(new RoundedBitmapDisplayer(Utils.dip2px(context, size) / 2)).build();
		ImageLoader.getInstance().displayImage(uri, imageView, roundOptions);
	}
}
