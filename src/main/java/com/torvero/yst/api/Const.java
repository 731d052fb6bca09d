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


	public static String m_url_file_upload ="http://api.chat-sdk.example/mobileapi.php";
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
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		String path = null;
		if (sdCardExist) {

			path = Environment.getExternalStorageDirectory().toString();
		} else {

			path = context.getFilesDir().toString();
		}

		SD_PATH = path;
		return SD_PATH;
	}

	public static final String ACTION_NETWORK_STATUS = "com.torvero.yst.NETWORK_STATUS";
	public static final String ACTION_NETWORK_STATUS_KEY = "com.torvero.yst.NETWORK_STATUS_KEY";

	public static final String XMPP_RUN_IN_BACKGROUND = "xmpp_run_inbackground";// 在后台


}
