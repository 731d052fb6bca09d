package cn.dratevan.module.home.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.View
import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.app.AppConfig
import cn.dratevan.common.DateFormats
import cn.dratevan.photo.BbysRepository
import cn.dratevan.model2.PickupAgain
import cn.dratevan.module.home.order.reorder.ReOrderPrintTipDialog
import cn.dratevan.receiver.OrderMessageData
import cn.dratevan.util.JsonUtil
import cn.dratevan.util.RxBus
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.calnolor.framework.core.Extra
import com.calnolor.framework.core.activity.BaseStateActivity
import com.calnolor.framework.core.list.BaseFragment
import com.calnolor.framework.core.view.withCallback
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_pickup_qrcode.pickup_qrcode
import kotlinx.android.synthetic.main.fragment_pickup_qrcode.pickup_qrcode_text
import kotlinx.android.synthetic.main.fragment_pickup_qrcode_again.pickup_order_cost_time
import kotlinx.android.synthetic.main.fragment_pickup_qrcode_again.pickup_order_current_cost_time
import kotlinx.android.synthetic.main.fragment_pickup_qrcode_again.pickup_order_paper_amount
import kotlinx.android.synthetic.main.fragment_pickup_qrcode_again.pickup_order_scan_time
import org.jetbrains.anko.support.v4.alert
import java.util.concurrent.TimeUnit

class PickupQRCodeActivity : BaseStateActivity() {

    private val orderId by lazy {
        intent.getStringExtra(Extra.id)
    }
    private val orderType by lazy {
        intent.getIntExtra(Extra.type, -1)
    }

    override fun getLayoutId(): Int = R.layout.activity_pickup_qrcode

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadPickupStatus()
    }

    private fun loadPickupStatus() {
        BbysRepository.getShortPickupResult(orderId)
                .bindToLifecycle(this)
                .withCallback(observer)
                .d { pickupResult ->
                    when (pickupResult.status) {
                        // 有效取件码，跳转扫码页面
                        1 -> supportFragmentManager.a()
                                .b(R.id.pickup_qrcode_content, PickupQRCodeFragment.newInstance(orderId, pickupResult.result.toString(), pickupResult.shortPickupCode))
                                .c()
                        // 已扫过码，跳转再次打印页面
                        2 -> supportFragmentManager.a()
                                .b(R.id.pickup_qrcode_content, PickupReorderFragment.newInstance(orderId, JsonUtil.toJson(pickupResult.result)))
                                .c()
                    }
                }
    }

    private class ActionClickListener(private val activity: PickupQRCodeActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.pickup_order_again_action -> ReOrderPrintTipDialog.newInstance(activity.orderId, activity.orderType).a(activity.supportFragmentManager, "reorder_tip_dialog")
                R.id.pickup_contract_service_action -> ActivityNavigator.openContactService(activity)
            }
        }
    }

    class PickupReorderFragment : BaseFragment() {
        companion object Factory {
            fun newInstance(orderId: String, json: String): PickupReorderFragment {
                return PickupReorderFragment().apply {
                    arguments = Bundle().apply {
                        putString(Extra.id, orderId)
                        putString(Extra.ITEM, json)
                    }
                }
            }
        }

        override fun getLayoutId(): Int = R.layout.fragment_pickup_qrcode_again

        @SuppressLint("SetTextI18n")
        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            val orderId = arguments!!.getString(Extra.id)
            val pickupAgain = JsonUtil.gson.fromJson<PickupAgain>(arguments!!.getString(Extra.ITEM), object : TypeToken<PickupAgain>() {}.b())
            pickup_order_scan_time.text = DateFormats.formatSecond(pickupAgain.scanTime)
            pickup_order_paper_amount.text = "${pickupAgain.paperQty}页"
            pickup_order_cost_time.text = "${pickupAgain.costTime}秒"
            // 计算当前已用时间
            val lastCostTime = (System.currentTimeMillis() - pickupAgain.scanTime.time) / 1000
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .bindToLifecycle(this)
                    .a(AndroidSchedulers.mainThread())
                    .d { pickup_order_current_cost_time.text = "${lastCostTime + it}秒" }
            // 本订单消息：提示，可联系客服，然后结束页面
            RxBus.toObservable(AppConfig.orderServiceEvent, OrderMessageData::class.java)
                    .bindToLifecycle(this)
                    .d { data ->
                        if (data.order_id == orderId) {
                            alert {
                                titleResource = R.string.tip
                                message = data.msg
                                neutralPressed("找客服MM") {
                                    ActivityNavigator.openContactService(activity)
                                    requireActivity().setResult(Activity.RESULT_OK)
                                    requireActivity().finish()
                                }
                                positiveButton("确定") {
                                    requireActivity().setResult(Activity.RESULT_OK)
                                    requireActivity().finish()
                                }
                            }.show()
                        }
                    }
            // 本订单消息：提示并结束页面
            RxBus.toObservable(AppConfig.orderNoticeEvent, OrderMessageData::class.java)
                    .bindToLifecycle(this)
                    .d { data ->
                        if (data.order_id == orderId) {
                            alert {
                                titleResource = R.string.tip
                                message = data.msg
                                positiveButton("确定") {
                                    requireActivity().setResult(Activity.RESULT_OK)
                                    requireActivity().finish()
                                }
                            }.show()
                        }
                    }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val clickListener = ActionClickListener(activity as PickupQRCodeActivity)
            (view.findViewById<View>(R.id.pickup_order_again_action) as View).setOnClickListener(clickListener)
            (view.findViewById<View>(R.id.pickup_contract_service_action) as View).setOnClickListener(clickListener)
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }

    class PickupQRCodeFragment : BaseFragment() {
        companion object Factory {
            fun newInstance(orderId: String, qrcodeString: String, shortPickupCode: String): PickupQRCodeFragment {
                return PickupQRCodeFragment().apply {
                    arguments = Bundle().apply {
                        putString(Extra.id, orderId)
                        putString(Extra.ITEM, qrcodeString)
                        putString(Extra.item2, shortPickupCode)
                    }
                }
            }
        }

        override fun getLayoutId(): Int = R.layout.fragment_pickup_qrcode

        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            val orderId = arguments!!.getString(Extra.id)
            val content = arguments!!.getString(Extra.ITEM)
            val shortCode = arguments!!.getString(Extra.item2)
            val screenWith = requireActivity().resources.displayMetrics.widthPixels
            val qrCodeBitmap = QRCodeEncoder.syncEncodeQRCode(content, screenWith / 2, Color.BLACK, BitmapFactory.decodeResource(resources, R.drawable.ic_launcher))
            pickup_qrcode.setImageBitmap(qrCodeBitmap)
            pickup_qrcode_text.text = shortCode
            // 收到本订单的消息后重新加载取件状态
            RxBus.toObservable(AppConfig.orderStateEvent, OrderMessageData::class.java)
                    .bindToLifecycle(this)
                    .d { data ->
                        if (data.order_id == orderId) {
                            (activity as PickupQRCodeActivity).loadPickupStatus()
                        }
                    }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val clickListener = ActionClickListener(activity as PickupQRCodeActivity)
            (view.findViewById<View>(R.id.pickup_order_again_action) as View).setOnClickListener(clickListener)
            (view.findViewById<View>(R.id.pickup_contract_service_action) as View).setOnClickListener(clickListener)
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }
}
