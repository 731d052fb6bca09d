// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXMediaMessage (ShareSDK is not served): a WeChat message,
// read from the bundle WeChat sends (its "_wxobject_*" keys).
package cn.sharesdk.wechat.utils;

import android.os.Bundle;

public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }

    static WXMediaMessage fromBundle(Bundle bundle) {
        WXMediaMessage message = new WXMediaMessage();
        message.title = bundle.getString("_wxobject_title");
        message.description = bundle.getString("_wxobject_description");
        String identifier = bundle.getString("_wxobject_identifier_");
        if (identifier != null && identifier.endsWith("WXAppExtendObject")) {
            WXAppExtendObject object = new WXAppExtendObject();
            object.extInfo = bundle.getString("_wxappextendobject_extInfo");
            message.mediaObject = object;
        }
        return message;
    }
}
