/*
 * Shows one reusable, cancelable loading dialog per instance. The first call creates it, later
 * calls only change the message, and hide cancels it if it is visible.
 */
package com.torvero.yst.utils;

import android.app.Activity;
import android.content.Context;

public class DialogUtils {
	private Context context;
	private RoundProgressDialog mDialog;

	public DialogUtils(Context context) {
		this.context = context;
	}

	public void showDailogLoading(String msg) {
		// A finishing activity can no longer host a new window, so nothing is shown in that case.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		if (mDialog == null) {
			mDialog = RoundProgressDialog.getInstance(context, msg, true, null, 0);
		} else {
			mDialog.setMessage(msg);
		}
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	public void hideDailogLoading() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
	}
}
