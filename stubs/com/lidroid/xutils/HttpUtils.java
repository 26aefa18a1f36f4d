/*
 * Small replacement for xUtils' HttpUtils (the library is not used otherwise): the app only
 * creates one (BaseFragment.gethttpUtilsInstance()) and calls nothing on it.
 */
package com.lidroid.xutils;

public class HttpUtils {
}
