// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq, not served); only the members the app calls.
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context);
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mobileqq";
    }
}
