/*
 * Scales a bitmap to a square of side by side pixels with filtering, without keeping the aspect
 * ratio; null input returns null.
 */
package com.melvatia.xdsbusiness.utils;

import android.graphics.Bitmap;

/**
 * 图片缩放
 */
public class MBitMapUtils {

	/**
	 * 缩放为边长 side 的正方形
	 */
	public static Bitmap scale(Bitmap bitmap, int side) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, side, side, true);
	}
}
