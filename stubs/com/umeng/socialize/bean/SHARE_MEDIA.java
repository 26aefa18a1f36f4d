/*
 * Stand-in for the Umeng share SDK's platform list (a sign-in/share service that can't be had
 * here): the five platforms the app's share bar offers.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
