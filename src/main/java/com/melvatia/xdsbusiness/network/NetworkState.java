/*
 * Reports whether the device has an active network that is connected. getInstance creates a new
 * object on every call and keeps the application context, not the context passed in.
 */
package com.melvatia.xdsbusiness.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public class NetworkState {

	private Context context;

	private NetworkState(Context context) {
		this.context = context.getApplicationContext();
	}

	public static NetworkState getInstance(Context context) {
		return new NetworkState(context);
	}

	/**
	 * 当前网络是否已连接
	 */
	@SuppressWarnings("deprecation")
	public boolean isConneted() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
