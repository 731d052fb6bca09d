/*
 * getImei returns ANDROID_ID, or an empty string if the lookup throws. getMacAddr always returns
 * an empty string, and getGuid returns a new random UUID on each call.
 */
package com.torvero.yst.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备标识：IMEI与MAC不再对应用开放（Android 10起），取ANDROID_ID；取不到时返回空
 */
public class SysUtils {

	public static String getImei(Context context) {
		try {
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			Lg.error(e);
			return "";
		}
	}

	public static String getMacAddr(Context context) {
		return "";
	}

	public static String getGuid() {
		return UUID.randomUUID().toString();
	}
}
