/*
 * Converts prices between cents and yuan as strings, formatting yuan with two decimals and a
 * leading zero when under one yuan.
 */
package com.melvatia.xdsbusiness.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * 价格工具类
 * 
 */
public class PriceUtils {

	/**
	 * 分转换为元
	 * 
	 * @param cent
	 * @return
	 */
	public static String cent2Yuan(String cent) {
		String price = "0.00";
		if (!TextUtils.isEmpty(cent)) {
			DecimalFormat df = new DecimalFormat("#.00");
			try {
				float pr = Float.parseFloat(cent);

				price = df.format(pr / 100) + "";
				// The "#.00" pattern drops the integer zero, so "5" formats as ".05" and becomes
				// "0.05"; empty or unparsable input returns "0.00".
				if (pr < 100)
					price = "0" + price;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return price;
	}

	/**
	 * 分转换为元
	 * 
	 * @param cent
	 * @return
	 */
	public static String cent2Yuan(int cent) {
		DecimalFormat df = new DecimalFormat("#.00");

		// Example: 5 becomes 5.01f / 100 = 0.0501, which formats as ".05" and then becomes "0.05".
		String price = df.format((cent + 0.01f) / 100) + "";
		if (cent < 100)
			price = "0" + price;
		return price;
	}

	/**
	 * 元转换为分
	 * 
	 * @param yuan
	 * @return
	 */
	public static String yuan2Cent(String yuan) {
		String cent = "0";
		try {
			// Float concatenation yields "150.0" for "1.5"; null or unparsable input leaves "0".
			cent = Float.parseFloat(yuan) * 100 + "";

		} catch (NumberFormatException | NullPointerException e) {
			e.printStackTrace();
		}
		return cent;
	}

}
