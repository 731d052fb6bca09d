// Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK, not served); only the members the app calls.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private ShareSDK() {
    }

    /** The platform of this name (Wechat.NAME, QQ.NAME, ...), or null for an unknown name. */
    public static Platform getPlatform(String name) {
        Context context = application();
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(context);
        } else if (QQ.NAME.equals(name)) {
            return new QQ(context);
        } else if (QZone.NAME.equals(name)) {
            return new QZone(context);
        }
        return null;
    }

    // the real SDK finds the application on its own too (the app never hands it a context)
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
