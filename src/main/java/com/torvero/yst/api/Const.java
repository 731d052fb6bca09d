/*
 * Holds SDK-wide static settings: server and XMPP endpoints read from system properties with local
 * defaults, logging flags, and lazily computed storage paths. getProjectPath builds on
 * getSDCardPath, whose root is cached in SD_PATH, so the first call fixes the storage root unless
 * SD_PATH is reassigned.
 */
package com.torvero.yst.api;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Const {
	//sdk版本号
	public static final String sdkVerNo="5.0.0";
	public static final String API_KEY="zpf_yst_app_key";

	// 查询参数 常量
	public static final String USERNAME = "userName";
	/**
	 * 公司id
	 * **/
	public static String comId;
	public static String vilden;
	/**
	 * 服务号对应的robotId
	 * */
	public static String robotSid;
	public static final String INSTALL_TIME = "inTime";
	public static String projectName = ".ichat_sdk";

	public static boolean debug = false;// 调试模式用
	public static boolean info = false;
	public static boolean error = false;

	public static boolean _debug_xmpp = false;
	public static String sta_userNo;

	/**
	 * 客服服务器（接口、机器人、工单、文件上传、错误日志）与openfire服务器的地址：设置项，
	 * 取系统属性 yst.server、yst.xmpp.host、yst.xmpp.port，默认指向本机
	 */
	public static String server = System.getProperty("yst.server", "http://127.0.0.1:39086");
	public static String xmppHost = System.getProperty("yst.xmpp.host", "localhost");
	public static String xmppPort = System.getProperty("yst.xmpp.port", "39222");


	/**
	 * Built once during class initialization from server's value at that moment, so later
	 * assignments to server do not change this URL.
	 */
	public static String m_url_file_upload =server + "/mobileapi.php";
	public static boolean getDebugXmpp() {
		return _debug_xmpp;
	}

	public static String SD_PATH = null;
	private static String projectPath = null;

	public static void setDebugXmpp(boolean _debug_xmpp) {
		Const._debug_xmpp = _debug_xmpp;
	}

	/**
	 * 获取项目目录，不存在时创建
	 * 
	 * **/
	public static String getProjectPath(Context context) {
		// Both fields must be set; reassigning SD_PATH to null forces the project path to be
		// rebuilt on the next call.
		if (SD_PATH != null && projectPath != null) {
			return projectPath;
		}
		projectPath = getSDCardPath(context) + File.separator + projectName;
		File f = new File(projectPath);
		if (!f.exists()) {
			f.mkdirs();
		}
		return projectPath;
	}

	/**
	 * 获取存储目录，暂存文件，
	 * 
	 * **/

	public static String getSDCardPath(Context context) {
		if (SD_PATH != null) {
			return SD_PATH;
		}
		// Only the exact MEDIA_MOUNTED state counts, so read-only external storage falls back to
		// the app's private files directory.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		String path = null;
		if (sdCardExist) {

			path = Environment.getExternalStorageDirectory().toString();
		} else {

			path = context.getFilesDir().toString();
		}

		// Because SD_PATH is public, assigning it before the first call skips detection and leaves
		// context unused.
		SD_PATH = path;
		return SD_PATH;
	}

	public static final String ACTION_NETWORK_STATUS = "com.torvero.yst.NETWORK_STATUS";
	public static final String ACTION_NETWORK_STATUS_KEY = "com.torvero.yst.NETWORK_STATUS_KEY";

	public static final String XMPP_RUN_IN_BACKGROUND = "xmpp_run_inbackground";// 在后台


}
