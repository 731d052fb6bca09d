/*
 * Shows the balance and points, starts recharges by WeChat Pay or Alipay, and links to the detail,
 * invoice and family pages. The cached user info from Prefs is shown first, then refreshed from
 * the server on every resume and after a successful payment, with the new copy written back to
 * Prefs. Alipay reports through the PayManager.pay callback, while a WeChat result arrives as an
 * event observed in onCreate. Both paths end in onPaid.
 */
package cn.dratevan.module.personal.wallet

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.app.AppConfig
import cn.dratevan.app.Prefs
import cn.dratevan.entity.WXPayResult
import cn.dratevan.model2.UserInfo
import cn.dratevan.pay.PayManager
import cn.dratevan.photo.BbysRepository
import cn.dratevan.util.SpecRepository

import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.activity.BaseActivity2
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.view.withCallback
import com.tencent.mm.opensdk.modelpay.PayReq
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import org.jetbrains.anko.toast

/**
 * 我的钱包: 余额与积分, 充值(微信/支付宝), 明细, 发票, 家庭账号
 */
class WalletActivity : BaseActivity2(), View.OnClickListener {

    override fun getLayoutId() = R.layout.activity_wallet

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)
        showUserInfo(Prefs.userInfo)
        // All eight buttons share this activity as their click listener, and onClick tells them
        // apart by id.
        for (id in intArrayOf(R.id.wallet_recharge_wechat_action, R.id.wallet_recharge_alipay_action,
                R.id.wallet_money_detail_action, R.id.wallet_points_detail_action, R.id.wallet_invoice_action,
                R.id.wallet_invoice_log_action, R.id.wallet_invoice_config_action, R.id.wallet_family_action)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        // A true type extra puts focus in the recharge amount field when the page opens.
        if (intent?.getBooleanExtra(ExtraKeys.instance.type, false) == true) {
            findViewById<EditText>(R.id.wallet_recharge_amount).requestFocus()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 微信支付的结果由 WXPayEntryActivity 送来
        SpecRepository.INSTANCE.observeType(AppConfig.wxPayEvent, WXPayResult::class.java)
                .bindToLifecycle(this)
                .subscribe { onPaid(it.errCode == WXPayResult.codes.success, if (it.errCode == WXPayResult.codes.cancel) "支付已取消" else "支付失败") }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the balance is fresh after returning from a detail or payment
        // page.
        loadUserInfo()
    }

    private fun loadUserInfo() {
        BbysRepository.INSTANCE.getUserInfo()
                .bindToLifecycle(this)
                .withCallback()
                .subscribe({
                    // The server copy replaces the cached Prefs value before it is shown; errors
                    // go to the empty handler and leave the current values on screen.
                    Prefs.userInfo = it
                    showUserInfo(it)
                }, {})
    }

    private fun showUserInfo(userInfo: UserInfo) {
        // A null balance shows as ￥0.00; a balance printing as 12.50 shows as ￥12.50.
        findViewById<TextView>(R.id.wallet_balance).text = "￥${userInfo.money ?: "0.00"}"
        findViewById<TextView>(R.id.wallet_points).text = "${userInfo.points}"
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.wallet_recharge_wechat_action -> recharge(false)
            R.id.wallet_recharge_alipay_action -> recharge(true)
            R.id.wallet_money_detail_action -> ActivityNavigator.openMoneyDetail(this)
            R.id.wallet_points_detail_action -> ActivityNavigator.openPointsDetail(this)
            R.id.wallet_invoice_action -> ActivityNavigator.openInvoiceByMoney(this)
            R.id.wallet_invoice_log_action -> ActivityNavigator.openInvoiceLogList(this)
            R.id.wallet_invoice_config_action -> ActivityNavigator.openInvoiceConfigList(this, false, 0)
            R.id.wallet_family_action -> ActivityNavigator.openFamilyAccounts(this)
        }
    }

    private fun recharge(alipay: Boolean) {
        // Text that does not parse as a number counts as 0, so it is refused the same as an empty,
        // zero or negative amount; e.g. "abc" and "-5" both show the prompt.
        val amount = findViewById<EditText>(R.id.wallet_recharge_amount).text.toString().toFloatOrNull() ?: 0f
        if (amount <= 0) {
            toast("请输入充值金额")
            return
        }
        if (alipay) {
            BbysRepository.INSTANCE.getAlipayOrder(amount)
                    .bindToLifecycle(this)
                    .withCallback(Observers.createDialogObserver(this))
                    .subscribe { result ->
                        if (result.isSuccess) {
                            // A resultStatus of "9000" counts as paid; any other status passes the
                            // memo to onPaid as the failure message.
                            PayManager.pay(this, result.result!!.orderInfo) { onPaid(it.resultStatus == "9000", it.memo) }
                        }
                    }
            return
        }
        // WeChat must be installed; this check comes before the server order, so no WeChat order
        // is requested when it is missing.
        if (!PayManager.wxapi.isWXAppInstalled) {
            toast("未安装微信")
            return
        }
        BbysRepository.INSTANCE.getWechatPayOrder(amount)
                .bindToLifecycle(this)
                .withCallback(Observers.createDialogObserver(this))
                .subscribe { result ->
                    if (result.isSuccess) {
                        val info = result.result!!
                        // The pay request is filled field by field from the server's prepay data,
                        // with the timestamp sent as text. The outcome comes back later through
                        // the event observed in onCreate, not here.
                        PayManager.sendPayRequest(PayReq().apply {
                            appId = info.appid
                            partnerId = info.partnerid
                            prepayId = info.prepayid
                            packageValue = info.`package`
                            nonceStr = info.noncestr
                            timeStamp = info.timestamp.toString()
                            sign = info.sign
                        })
                    }
                }
    }

    private fun onPaid(paid: Boolean, message: String) {
        if (paid) {
            toast("充值成功")
            // Reloads the user info so the new balance and points appear and are cached.
            loadUserInfo()
        } else {
            // An empty message falls back to the generic failure text.
            toast(if (message.isEmpty()) "支付失败" else message)
        }
    }
}
