// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushBaseReceiver (the SDK is not served): the app's
// receiver for what the push service broadcasts, dispatched to the callbacks by action and feedback type.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    /** Extra of a feedback broadcast: which callback it is for. */
    public static final String FEEDBACK_TYPE = "TPUSH.FEEDBACK";
    public static final String ERROR_CODE = "TPUSH.ERRORCODE";
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_UNREGISTER = 2;
    public static final int TYPE_SET_TAG = 3;
    public static final int TYPE_DELETE_TAG = 4;
    public static final int TYPE_NOTIFICATION_CLICKED = 5;
    public static final int TYPE_NOTIFICATION_SHOWED = 6;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"), intent.getStringExtra("content"),
                    intent.getStringExtra("custom_content")));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            int errorCode = intent.getIntExtra(ERROR_CODE, 0);
            switch (intent.getIntExtra(FEEDBACK_TYPE, 0)) {
                case TYPE_REGISTER:
                    onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra("token")));
                    break;
                case TYPE_UNREGISTER:
                    onUnregisterResult(context, errorCode);
                    break;
                case TYPE_SET_TAG:
                    onSetTagResult(context, errorCode, intent.getStringExtra("tagName"));
                    break;
                case TYPE_DELETE_TAG:
                    onDeleteTagResult(context, errorCode, intent.getStringExtra("tagName"));
                    break;
                case TYPE_NOTIFICATION_CLICKED:
                    onNotifactionClickedResult(context, new XGPushClickedResult(intent.getLongExtra("action_type", 0),
                            intent.getStringExtra("title"), intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
                    break;
                case TYPE_NOTIFICATION_SHOWED:
                    onNotifactionShowedResult(context, new XGPushShowedResult(intent.getStringExtra("title"),
                            intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
                    break;
                default:
                    break;
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
