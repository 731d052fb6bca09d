package cn.dratevan.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.dratevan.app.AppConfig
import cn.dratevan.entity.WXPayResult
import cn.dratevan.pay.PayManager
import cn.dratevan.util.SpecRepository
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 微信支付结果回调: 把结果发给等待的页面(钱包)后关闭
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PayManager.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updates getIntent so later reads see the newest callback and not the one the page was
        // created with.
        setIntent(intent)
        PayManager.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only pay responses are forwarded. errCode is passed as given, and a null prepayId
            // becomes an empty string.
            SpecRepository.INSTANCE.sendEvent(AppConfig.wxPayEvent, WXPayResult(resp.errCode, (resp as PayResp).prepayId ?: ""))
        }
        // Closes after every response, pay or not, so this callback page never stays on screen.
        finish()
    }
}
