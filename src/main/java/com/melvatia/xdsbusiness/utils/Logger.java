/*
 * Logs at error level, and String.valueOf turns a null message into "null" instead of failing.
 */
package com.melvatia.xdsbusiness.utils;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
