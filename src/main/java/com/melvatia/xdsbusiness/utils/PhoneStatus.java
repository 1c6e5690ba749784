/*
 * Reads the device id through TelephonyManager. It returns an empty string when the service is
 * missing, when the id is null, or when a SecurityException is thrown.
 */
package com.melvatia.xdsbusiness.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机状态
 */
public class PhoneStatus {

	private Context context;

	public PhoneStatus(Context context) {
		this.context = context;
	}

	/**
	 * 设备号，系统不给时为空字符串
	 */
	@SuppressWarnings("deprecation")
	public String getIMEI() {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}
}
