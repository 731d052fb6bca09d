/*
 * Shows short toasts. show needs a thread with a Looper, so showInThread posts the call to the
 * main looper and returns at once.
 */
package com.torvero.yst.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 非主线程调用时转到主线程显示 */
	public static void showInThread(final Context context, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				show(context, msg);
			}
		});
	}
}
