/*
 * Reads and writes string settings in the private yst_config preferences file. saveToXml uses
 * commit, which writes to disk synchronously and so blocks the calling thread.
 */
package com.torvero.yst.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sdk的配置项（SharedPreferences）
 */
public class XmlUtils {
	private static final String XML_NAME = "yst_config";

	public static String getFromXml(Context context, String key, String defValue) {
		return context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void saveToXml(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
}
