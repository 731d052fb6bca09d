/*
 * Keeps a static, process-wide list of activity callbacks and forwards tip and registration-screen
 * requests to all of them with the same arguments. This class never removes a listener, so each
 * one added stays for the life of the process.
 */
package com.torvero.yst.listener;

import com.torvero.yst.utils.Lg;

import java.util.ArrayList;
import java.util.List;

public class TipsListener {
	
	public static List<IActivityNotiCallback> mActivityNotiCallbackList = new ArrayList<IActivityNotiCallback>();
	/**
	 * @功能描述 添加显示监听器
	 */
	public static void addActivityNotiCallback( IActivityNotiCallback activityNotiCallback) {
		mActivityNotiCallbackList.add(activityNotiCallback);
	}
	
	public static void showActivityNotiTips(String text,String cls,String extra) {
		// An empty list only logs an error; the loop then does nothing and no tip is shown.
		if(mActivityNotiCallbackList.size() == 0){
			Lg.error("no design:mActivityNotiCallbackList");
		}
		for (IActivityNotiCallback iActivityNotiCallback : mActivityNotiCallbackList) {
			iActivityNotiCallback.onShowTips(text, cls, extra);
		}
	}

	public static void showActivityNotiReg(String text,String cls,String extra) {
		if(mActivityNotiCallbackList.size() == 0){
			Lg.error("no mActivityNotiCallbackList");
		}
		for (IActivityNotiCallback iActivityNotiCallback : mActivityNotiCallbackList) {
			iActivityNotiCallback.onShowRegAct(text, cls, extra);
		}
	}
	
	
	public interface IActivityNotiCallback {
		public void onShowTips(String text,String cls,String extra);
		public void onShowRegAct(String text,String cls,String extra);
	}
	
}
