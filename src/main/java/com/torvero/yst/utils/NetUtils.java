/*
 * Answers connectivity questions from the active network reported by ConnectivityManager. The
 * singleton keeps the application context, and each check reads the current state again.
 */
package com.torvero.yst.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtils {
	private static NetUtils instance;
	private Context context;

	private NetUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public static NetUtils getInstance(Context context) {
		if (instance == null) {
			instance = new NetUtils(context);
		}
		return instance;
	}

	private NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager and a missing active network both surface as null, which every check
		// treats as a negative answer.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public boolean isNetworkConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isWifiConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 3G及以上的移动网络 */
	public boolean isFastMobileNetwork() {
		NetworkInfo info = getActiveNetworkInfo();
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		// Only the listed 2G subtypes count as slow. Every other subtype, including unknown ones,
		// is reported as fast.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false;
		default:
			return true;
		}
	}
}
