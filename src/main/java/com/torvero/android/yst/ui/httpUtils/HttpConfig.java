/*
 * Static HTTP settings: a 30 000 ms timeout, copied at class load into the download and upload
 * timeouts, and a cookie flag starting false.
 */
package com.torvero.android.yst.ui.httpUtils;

public class HttpConfig {

	public static int TIMEOUT_HTTP = 1000*30;
	public static int TIMEOUT_DOWNLOAD= TIMEOUT_HTTP;
	
	public static int TIMEOUT_UPLOADFILE = TIMEOUT_HTTP;

	public static boolean ISOPENCOOKIE = false;
	
	
	
}
