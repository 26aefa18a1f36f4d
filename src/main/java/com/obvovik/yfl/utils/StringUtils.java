/*
 * Null-tolerant string checks and whitespace stripping used by the other utilities.
 */
package com.obvovik.yfl.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");

	/**
	 * 是否为空：null 或 ""
	 */
	public static boolean isEmpty(String str) {
		// A string of only whitespace, such as " ", does not count as empty here.
		return str == null || str.length() == 0;
	}

	/**
	 * 去掉字符串中的空格、回车、换行和制表符
	 */
	public static String replaceBlank(String str) {
		if (str == null)
			return "";
		return BLANK.matcher(str).replaceAll("");
	}
}
