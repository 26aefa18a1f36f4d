/*
 * Stand-in for the Umeng share SDK's WeChat callback screen (a sign-in/share service that can't
 * be had here). WeChat would return to it after a share; nothing comes from WeChat on this
 * machine, so when started it just closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
