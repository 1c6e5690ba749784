/*
 * Wraps fastjson parsing and serialization. getResult logs any exception thrown while parsing and
 * returns null, so callers have to check for null.
 */
package com.melvatia.xdsbusiness.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON 与对象互转
 */
public class FastJsonUtils {

	public static final String TAG = "FastJsonUtils";

	/**
	 * 把服务器返回的 JSON 解析为指定类型，解析失败时返回 null
	 */
	public static <T> T getResult(String jsonString, Class<T> cls) {
		try {
			return JSON.parseObject(jsonString, cls);
		} catch (Exception e) {
			Logger.e(TAG, "JSON解析失败: " + e.getMessage());
			return null;
		}
	}

	public static String getJSONString(Object object) {
		return JSON.toJSONString(object);
	}
}
