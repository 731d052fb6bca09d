// Stand-in for Tencent XG push (com.tencent.android.tpush, not served): only the members the app calls.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.UUID;

/**
 * There is no push service on this host: a registration is recorded (the account bound to this device, an empty
 * account unbinding it) and answered with this device's token.
 */
public class XGPushManager {
    private static final String deviceToken = UUID.randomUUID().toString().replace("-", "");
    private static String account;

    public static void registerPush(Context context, String account) {
        registerPush(context, account, null);
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        synchronized (XGPushManager.class) {
            XGPushManager.account = account == null || account.isEmpty() ? null : account;
        }
        if (callback != null) {
            callback.onSuccess(deviceToken, 0);
        }
    }

    /** The account the last registration bound to this device, or null. */
    public static synchronized String getRegisteredAccount() {
        return account;
    }
}
