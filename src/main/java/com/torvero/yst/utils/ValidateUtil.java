package com.torvero.yst.utils;

public class ValidateUtil {

	public static boolean isEmail(String str) {
		return str != null && str.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** 手机、座机号码或纯数字 */
	public static boolean isPhoneOrNumber(String str) {
		return str != null && str.matches("^[0-9+-]{3,20}$");
	}
}
