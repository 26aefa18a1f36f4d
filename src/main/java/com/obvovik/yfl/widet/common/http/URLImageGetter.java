package com.obvovik.yfl.widet.common.http;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Html image getter for a TextView: each <img> gets an empty drawable at once, the picture is
 * downloaded on a background thread, scaled to the TextView's width and drawn in its place, and
 * the text is set again so the new size is laid out.
 */
public class URLImageGetter implements Html.ImageGetter {

	private Activity mActivity;
	private TextView mTextView;

	public URLImageGetter(Activity activity, TextView textView) {
		mActivity = activity;
		mTextView = textView;
	}

	@Override
	public Drawable getDrawable(final String source) {
		final URLDrawable urlDrawable = new URLDrawable();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(source).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bitmap == null) {
					return;
				}
				final Bitmap loaded = bitmap;
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						int width = mTextView.getWidth() - mTextView.getPaddingLeft()
								- mTextView.getPaddingRight();
						if (width <= 0) {
							width = loaded.getWidth();
						}
						int height = loaded.getHeight() * width / loaded.getWidth();
						urlDrawable.drawable = new BitmapDrawable(mActivity.getResources(), loaded);
						urlDrawable.drawable.setBounds(0, 0, width, height);
						urlDrawable.setBounds(0, 0, width, height);
						mTextView.setText(mTextView.getText());
					}
				});
			}
		}).start();
		return urlDrawable;
	}

	/** Placeholder that draws the downloaded picture once it is there. */
	private static class URLDrawable extends BitmapDrawable {
		Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
}
