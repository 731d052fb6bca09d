/*
 * Reports errors to the log_system endpoint on Const.server. postMsg waits 3 seconds on a new
 * thread, then calls postMsgSync, which sends URL-encoded project name, type and url. A failed
 * send sets mLogSystemHasError, and postMsg then throttles later calls.
 */
package com.torvero.yst.utils;

import android.content.Context;

import com.torvero.yst.api.Const;

import java.net.URLEncoder;

/**
 * 错误日志，发送到后台
 *
 */
public class LogPost{
	private static boolean mDebug = false; 
	private static boolean mLogSystemHasError = false;//上一次日志 
	
	public  static final String mProjectName = "youke";
	
	/**
	 * URL 转码
	 */
	public static String encode(String url) {
		if (url == null) return "";
		try {
			return URLEncoder.encode(url, "UTF-8");
		} catch (Exception e) {
			return url;
		}
	}
	
	//600分钟内是否发生过错误
	private static boolean isRecent(Context context){
		if(context==null)return false;
		return JustRunUtils.justHasRunMin(context,"recentHasErrorForLog",600);
	}
	
	public static void postMsg(final Context context,final String projectType,final String url){
		if(mLogSystemHasError){//上一次日志
			// Uses JustRunUtils with 600 minutes: the first call past the window records the time
			// and posts, and later calls within 36000 seconds return here.
			if(isRecent(context)){//600分钟内，只进行一次提交。
				return;
			}
		}
		mLogSystemHasError = false;	
		
		try {
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						sleep(3000);//延迟3秒再提交日志
					} catch (InterruptedException e) {
					}
					postMsgSync(projectType,url);
				}
			};
			thread.start();
		} catch (Exception e) {
			if(mDebug)e.printStackTrace();
			// If the thread cannot be started, the post runs on the caller's thread instead.
			postMsgSync(projectType,url);
		}
	}
	
	/**
	 * 提交错误日志
	 * @param url   出错的url
	 */
	public static void postMsgSync(String projectType,String url){
		try {
			String sUrl = Const.server + "/log_system/log?";
			
			sUrl += "projectName="+encode(mProjectName);
			sUrl += "&projectType="+encode(projectType);
			sUrl += "&url="+encode("5.0.0_"+url);
			
			// Turned off for this request only, and restored to Const.debug only when getResultStr
			// returns without throwing.
			HttpJsonUtils.isDebug = false;
			HttpJsonUtils.getResultStr(sUrl);
			if(mDebug)System.out.println("\u63d0\u4ea4\u9519\u8bef\u65e5\u5fd7\u5230\u540e\u53f0\u4e86\u3002");
			HttpJsonUtils.isDebug = Const.debug;
		} catch (Exception e) {
			if(mDebug)Lg.error("_________post to log system error!"+e);
			if(mDebug)e.printStackTrace();
			mLogSystemHasError = true;// 标识有错误了一次
		}
	}	
	
}
