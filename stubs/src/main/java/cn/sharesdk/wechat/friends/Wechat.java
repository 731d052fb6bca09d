// Stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends, not served); only the members the app calls.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context);
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mm";
    }
}
