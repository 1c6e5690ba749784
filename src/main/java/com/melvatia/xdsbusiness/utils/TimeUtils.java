/*
 * Formats the current time in the default time zone as yyyy-MM-dd HH:mm:ss, using a new formatter
 * on each call.
 */
package com.melvatia.xdsbusiness.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间
 */
public class TimeUtils {

	/**
	 * 当前本地时间，如 2015-03-01 12:30:45
	 */
	public static String getNow() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
