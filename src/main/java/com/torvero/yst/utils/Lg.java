/*
 * Writes debug, info and error messages to the Android log, tagged with Const.projectName. Null
 * input is skipped, as is any level whose Const flag is off.
 */
package com.torvero.yst.utils;

import android.util.Log;

import com.torvero.yst.api.Const;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志
 *
 */
public class Lg {

	//调试日志
	public static void debug(String msg) {
		if (msg == null) return;
		if (!Const.debug) return;
		Log.d(Const.projectName, msg);
	}
	
	//异常日志
	public static void error(Exception e) {
		if (e == null) return;
		if (!Const.error) return;
		// Renders the full stack trace to a string, then hands it to error(String).
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		String err = result.toString();
		error(err);
	}
	
	//异常日志
	public static void error(String msg) {
		if(msg==null)return;
		if(!Const.error)return;
		Log.e(Const.projectName, msg);
	}

	//基本日志
	public static void info(String msg) {
		if(msg==null)return;
		if(!Const.info)return;
		Log.i(Const.projectName, msg);
	}
	
}
