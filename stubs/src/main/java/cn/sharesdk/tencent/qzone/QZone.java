// Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone, not served); only the members the app calls.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone(Context context) {
        super(context);
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mobileqq";
    }
}
