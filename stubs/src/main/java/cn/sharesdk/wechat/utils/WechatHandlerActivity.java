// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity (ShareSDK is not served): the app's
// WeChat entry screen reads the request WeChat sent in the intent, hands it to the callbacks and closes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    /** Extra of WeChat's intent: the request's command. */
    public static final String COMMAND_TYPE = "_wxapi_command_type";
    public static final int COMMAND_GETMESSAGE_FROM_WX = 3;
    public static final int COMMAND_SHOWMESSAGE_FROM_WX = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
        finish();
    }

    private void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        switch (extras.getInt(COMMAND_TYPE)) {
            case COMMAND_GETMESSAGE_FROM_WX:
                onGetMessageFromWXReq(WXMediaMessage.fromBundle(extras));
                break;
            case COMMAND_SHOWMESSAGE_FROM_WX:
                onShowMessageFromWXReq(WXMediaMessage.fromBundle(extras));
                break;
            default:
                break;
        }
    }

    /** WeChat asks the app for a message to send. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows the app a message that came from the app. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
