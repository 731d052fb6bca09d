/*
 * Returns the device brand and model as reported by android.os.Build.
 */
package com.torvero.yst.utils;

import android.os.Build;

public class PhoUtils {

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getModel() {
		return Build.MODEL;
	}
}
