/*
 * Builds, shows and returns an alert dialog with a title, a message and up to two buttons. The
 * first and second buttons go into the negative or positive slots depending on the platform
 * version. The dialog cannot be dismissed by touching outside it, and it gets a key listener.
 */
package com.alipay.sdk.j;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

public final class d_2 {

    /**
     * Read once when the class loads, so every dialog built in the process uses the same button
     * order.
     */
    private static boolean a = Build.VERSION.SDK_INT >= 11;

    public static Dialog a(Context context, String title, String message,
            String firstBtnText, DialogInterface.OnClickListener firstBtnListener, String secondBtnText,
            DialogInterface.OnClickListener secondBtnListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (a) {
            // API 11 and above: second button is positive, first is negative
            if (!TextUtils.isEmpty(secondBtnText)) {
                builder.setPositiveButton(secondBtnText, secondBtnListener);
            }
            if (!TextUtils.isEmpty(firstBtnText)) {
                builder.setNegativeButton(firstBtnText, firstBtnListener);
            }
        } else {
            // below API 11: first button is positive, second is negative
            if (!TextUtils.isEmpty(firstBtnText)) {
                builder.setPositiveButton(firstBtnText, firstBtnListener);
            }
            if (!TextUtils.isEmpty(secondBtnText)) {
                builder.setNegativeButton(secondBtnText, secondBtnListener);
            }
        }

        builder.setTitle(title);
        builder.setMessage(message);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new e());

        // Any Throwable from show() is swallowed, and the built dialog is returned either way,
        // even if it never appeared.
        try {
            dialog.show();
            return dialog;
        } catch (Throwable ex) {
            return dialog;
        }
    }
}
