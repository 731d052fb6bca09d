/*
 * A Dialog whose layout, message view and theme are all found by name in the host's resources.
 * getInstance builds and configures it, and setMessage updates its text later.
 */
package com.torvero.yst.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**
 * 加载中的圆形进度框（布局 yst_round_progress）
 */
public class RoundProgressDialog extends Dialog {
	private TextView mMsg;

	private RoundProgressDialog(Context context, int theme) {
		super(context, theme);
		// The content view must be set before findViewById can locate the message view.
		setContentView(ResUtils.getLayoutId(context, "yst_round_progress"));
		mMsg = (TextView) findViewById(ResUtils.getId(context, "tv_msg"));
	}

	/**
	 * @param style 0：yst_RoundProgressDialog，其它：yst_RoundProgressDialog_Theme
	 */
	public static RoundProgressDialog getInstance(Context context, String msg, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, int style) {
		String theme = style == 0 ? "yst_RoundProgressDialog" : "yst_RoundProgressDialog_Theme";
		RoundProgressDialog dialog = new RoundProgressDialog(context,
				context.getResources().getIdentifier(theme, "style", context.getPackageName()));
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.setMessage(msg);
		return dialog;
	}

	public void setMessage(String msg) {
		mMsg.setText(msg);
		// An empty message hides the text view entirely, so no blank text line takes up space.
		mMsg.setVisibility(StringUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
	}
}
