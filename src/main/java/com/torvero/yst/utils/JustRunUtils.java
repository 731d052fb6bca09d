/*
 * Throttles repeated actions by storing each action's last run time through XmlUtils under a key
 * prefixed with "runTime_". justHasRunSec does the work, and the other overloads either convert
 * minutes to seconds or use the context's simple class name as the action.
 */
package com.torvero.yst.utils;

import android.content.Context;

import java.util.Date;

public class JustRunUtils {
	protected static Date preRunTime = null;
	
	protected static String RUN_TIME = "runTime_";
	
	//某个方法上次运行是：多久前
	public static boolean justHasRunMin(Context context,int minute){
		Class<?> classz = context.getClass();
		return justHasRunSec(context,classz.getSimpleName(), 60*minute);
	}
	
	//某个方法上次运行是：多久前
	public static boolean justHasRunMin(Context context,String action,int minute){
		return justHasRunSec(context,action, 60*minute);
	}
	
	//某个方法上次运行是：多久前
	public static boolean justHasRunSec(Context context,int senconds){
		Class<?> classz = context.getClass();
		return justHasRunSec(context,classz.getSimpleName(), senconds);
	}
	
	//某个方法上次运行是：多久前
	public static boolean justHasRunSec(Context context,String action,int senconds){
		String preTmp = XmlUtils.getFromXml(context, RUN_TIME+action, "1900-01-01");
		
		if(preTmp!=null && preTmp.length()>0){
			try {
				preRunTime = DateUtils.parseDateTime(preTmp);
			} catch (Exception e) {
				// A stored value that fails to parse leaves preRunTime null, so the action counts
				// as not having run.
				preRunTime = null;
			}
		}
		
		// True only inside the window: for example, a time stored 20 seconds ago with senconds=60
		// gives true, and a true result leaves the stored time unchanged.
		boolean justRun = (preRunTime!=null && DateUtils.getDiffSecond(DateUtils.now(),preRunTime)<senconds);
		
		if(justRun){// 已经运行过了
			return true;
		}else{
			preRunTime = DateUtils.now();
			setJustHasRun(context,action, DateUtils.now());
			return false;
		}
	}
	
	//设置某方法已经运行
	public static void setJustHasRun(Context context,String action,Date date){
		XmlUtils.saveToXml(context, RUN_TIME+action, DateUtils.formatDateTime(date));
	}
}
