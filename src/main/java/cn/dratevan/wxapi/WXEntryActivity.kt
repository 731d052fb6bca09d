/*
 * Receives WeChat callbacks through the ShareSDK handler activity. A request for an app message
 * relaunches this app, and a shown app message displays its extInfo as a toast.
 */
package cn.dratevan.wxapi

import android.widget.Toast
import cn.sharesdk.wechat.utils.WXAppExtendObject
import cn.sharesdk.wechat.utils.WXMediaMessage
import cn.sharesdk.wechat.utils.WechatHandlerActivity

/**
 * 微信客户端回调activity
 */
class WXEntryActivity : WechatHandlerActivity() {

    /**
     * 处理微信发出的向第三方应用请求app message
     * <p>
     * 这里仅仅只是打开自己而已
     */
    override fun onGetMessageFromWXReq(msg: WXMediaMessage?) {
        if (msg != null) {
            // The package manager reports the launch intent for this app's own package.
            val clazz = packageManager.getLaunchIntentForPackage(packageName)
            val intent = clazz
            startActivity(intent)
        }
    }

    /**
     * 处理微信向第三方应用发起的消息
     *
     *
     * 这里只是将应用的自定义信息用Toast展示出来
     */
    override fun onShowMessageFromWXReq(msg: WXMediaMessage?) {
        // The type check guards the cast, so other media objects are ignored.
        if (msg != null && msg.mediaObject != null && msg.mediaObject is WXAppExtendObject) {
            val obj = msg.mediaObject as WXAppExtendObject
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show()
        }
    }
}
