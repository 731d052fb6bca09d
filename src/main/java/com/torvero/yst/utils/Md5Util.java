/*
 * Returns the MD5 of a string's UTF-8 bytes as 32 lowercase hex digits. Any failure, including
 * null input, is logged and yields an empty string.
 */
package com.torvero.yst.utils;

import java.security.MessageDigest;

public class Md5Util {

	public static String getMD5Str(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			Lg.error(e);
			return "";
		}
	}
}
