/*
 * Stand-in for the Umeng share SDK (a sign-in/share service that can't be had here): the one entry
 * point the app's share bar uses. Nothing leaves the machine: a share is kept as the last share
 * (getLast(), for tests) and its result is reported to the listener on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class SocialShare {

	/** Called on the main thread once a share has succeeded or failed. */
	public interface Listener {
		void onShareResult(SHARE_MEDIA platform, boolean success);
	}

	public final SHARE_MEDIA platform;
	public final String title;
	public final String targetUrl;

	private static volatile SocialShare last;

	private SocialShare(SHARE_MEDIA platform, String title, String targetUrl) {
		this.platform = platform;
		this.title = title;
		this.targetUrl = targetUrl;
	}

	/** The last successful share, or null when none has been made since clearLast(). */
	public static SocialShare getLast() {
		return last;
	}

	public static void clearLast() {
		last = null;
	}

	/**
	 * Shares title, text, image and link to the platform. It fails when there is nothing to share
	 * (no title, text or link, e.g. before the detail has loaded). The listener (may be null) is
	 * told later on the main thread, unless the activity is finishing by then.
	 */
	public static void share(final Activity activity, final SHARE_MEDIA platform, String title, String text, String imageUrl, String targetUrl, final Listener listener) {
		if (platform == null) {
			throw new IllegalArgumentException("platform");
		}
		final boolean success = !(TextUtils.isEmpty(title) && TextUtils.isEmpty(text) && TextUtils.isEmpty(targetUrl));
		if (success) {
			last = new SocialShare(platform, title, targetUrl);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null && !activity.isFinishing()) {
					listener.onShareResult(platform, success);
				}
			}
		});
	}
}
