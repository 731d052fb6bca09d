/*
 * Puts two payment SDKs behind one singleton. The WeChat API handle must be created by init before
 * handleIntent or sendPayRequest is called. For Alipay, pay runs the blocking payV2 call on a new
 * thread, and a handler on the activity's main looper turns the returned map into a PayResult and
 * calls the callback.
 */
package cn.dratevan.pay

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object PayManager {
    /**
     * lateinit, so any access before init throws UninitializedPropertyAccessException.
     */
    lateinit var wxapi: IWXAPI
    fun init(application: Application, wxAppId: String){
        wxapi = WXAPIFactory.createWXAPI(application,wxAppId,true)
        wxapi.registerApp(wxAppId)
    }

    fun handleIntent(intent: Intent, eventHandler:IWXAPIEventHandler){
        wxapi.handleIntent(intent, eventHandler)
    }

    fun sendPayRequest(payReq:PayReq){
        wxapi.sendReq(payReq)
    }
    fun pay(activity: Activity, payInfo:String, callback:(PayResult)->Unit){
        val mHandler = PayHandler(callback, activity, activity.mainLooper)
        Thread(AlipayTask(activity, payInfo, mHandler)).start()
    }
    private class AlipayTask(private val activity: Activity, private val payInfo:String, private val handler: PayHandler) : Runnable {
        override fun run() {
            val alipay = PayTask(activity)
            // payV2 blocks until the payment ends, which is why it runs on this worker thread
            // instead of the main thread.
            val result = alipay.payV2(payInfo, true)
            val msg = Message()
            // PayHandler acts only on code 11, so both places must use the same value.
            msg.what = 11
            msg.obj = result
            handler.sendMessage(msg)
        }
    }

    private class PayHandler(private val callback: (PayResult) -> Unit, private val activity: Activity, looper: Looper) : Handler(looper) {
        @Suppress("UNCHECKED_CAST")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 11) {
                // The unchecked cast relies on payV2 returning a Map<String, String>.
                val rawResult = msg.obj as Map<String, String>
                val result = PayResult(rawResult)
                callback(result)
            }
        }
    }
}
