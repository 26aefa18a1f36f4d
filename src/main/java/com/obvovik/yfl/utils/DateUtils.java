/*
 * Turns the current time or a given time into text with SimpleDateFormat and does simple
 * arithmetic on unix seconds. Most methods build a new formatter on each call, while
 * DEFAULT_DATE_FILE_FORMAT is one shared instance.
 */
package com.obvovik.yfl.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具
 */
public class DateUtils {

	/** 按日期命名文件夹用的格式 */
	public static final SimpleDateFormat DEFAULT_DATE_FILE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

	/** 当前时间，如 2016-05-20 13:14:00 */
	public static String getCurrentTimeInString() {
		return getCurrentTimeInString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA));
	}

	public static String getCurrentTimeInString(SimpleDateFormat format) {
		return format.format(new Date());
	}

	/** 当前毫秒数的字符串，用作文件名 */
	public static String getCurrentMillsInString() {
		// FileUtils joins this value with a hash code to name the images it saves.
		return String.valueOf(System.currentTimeMillis());
	}

	/** 当前 unix 时间（秒） */
	public static long getCurrentUnixTimeInLong() {
		return System.currentTimeMillis() / 1000;
	}

	/** 两个 unix 时间（秒）相差的整小时数 */
	public static int getIntervalHours(long currentTime, long lastTime) {
		// Integer division truncates, so a gap of 7199 seconds gives 1, and a lastTime later than
		// currentTime gives zero or a negative count.
		return (int) ((currentTime - lastTime) / 3600);
	}

	/** 列表刷新时间，如 05-20 13:14 */
	public static String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	public static String getTime(long timeInMillis, SimpleDateFormat format) {
		return format.format(new Date(timeInMillis));
	}

	/** 语音时长，如 65000 毫秒为 65'' */
	public static String formatVoiceTime(long timeInMillis) {
		// Only whole seconds are kept, so 65999 ms also gives 65''.
		return timeInMillis / 1000 + "''";
	}

	/** 今天是几号，不补零，如 5（Fragment_FoLi 拿它和显示的日子比较） */
	public static String getDay() {
		return new SimpleDateFormat("d", Locale.CHINA).format(new Date());
	}

	/** 当前月份，不补零，如 5 */
	public static String getMonth() {
		return new SimpleDateFormat("M", Locale.CHINA).format(new Date());
	}

	/** 当前年份，如 2016 */
	public static String getYears() {
		return new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date());
	}
}
