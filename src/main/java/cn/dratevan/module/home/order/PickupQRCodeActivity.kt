/*
 * Shows the pickup screen for one order. On creation it asks the repository for the order's pickup
 * status and puts a fragment into the content container based on the status code. Status 1 shows a
 * fragment that draws the pickup payload as a QR code with the short code below it. Status 2 shows
 * a fragment with the scan time, page count, cost time and a live elapsed-seconds counter. Both
 * fragments share one click listener tied to the activity, and they watch order events filtered by
 * order id.
 */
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
import cn.dratevan.util.ApiResponse
import cn.dratevan.util.SpecRepository
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.calnolor.framework.core.ExtraKeys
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

    /**
     * Read lazily from the launching intent on first use, so the intent is already set. The same
     * value is passed into both fragments' arguments and to the reprint dialog.
     */
    private val orderId by lazy {
        intent.getStringExtra(ExtraKeys.instance.id)
    }
    /**
     * Falls back to -1 when the extra is absent. It is used only when the reprint dialog is
     * opened.
     */
    private val orderType by lazy {
        intent.getIntExtra(ExtraKeys.instance.type, -1)
    }

    override fun getLayoutId(): Int = R.layout.activity_pickup_qrcode

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)
    }

    /**
     * The status is loaded once per creation. Later loads come from the QR fragment when the
     * order's state changes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadPickupStatus()
    }

    /**
     * The request is bound to the activity lifecycle and reported through the base class observer.
     * Because it uses replace, a reload swaps out whichever fragment is showing. Any status other
     * than 1 or 2 leaves the container as it was. Status 1 passes the result as a plain string to
     * be encoded. Status 2 serializes it to JSON so the fragment can rebuild a PickupAgain.
     */
    private fun loadPickupStatus() {
        BbysRepository.INSTANCE.getPickupQrcode(orderId)
                .bindToLifecycle(this)
                .withCallback(observer)
                .subscribe { pickupResult ->
                    when (pickupResult.status) {
                        // 有效取件码，跳转扫码页面
                        1 -> supportFragmentManager.beginTransaction()
                                .replace(R.id.pickup_qrcode_content, PickupQRCodeFragment.newInstance(orderId, pickupResult.result.toString(), pickupResult.shortPickupCode))
                                .commit()
                        // 已扫过码，跳转再次打印页面
                        2 -> supportFragmentManager.beginTransaction()
                                .replace(R.id.pickup_qrcode_content, PickupReorderFragment.newInstance(orderId, ApiResponse.INSTANCE.toJson(pickupResult.result)))
                                .commit()
                    }
                }
    }

    /**
     * Keeps a reference to the activity so it can reach the private orderId, orderType and
     * fragment manager. Both fragments create one for their two buttons, and clicks on any other
     * view id do nothing.
     */
    private class ActionClickListener(private val activity: PickupQRCodeActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.pickup_order_again_action -> ReOrderPrintTipDialog.Companion.newInstance(activity.orderId, activity.orderType).show(activity.supportFragmentManager, "reorder_tip_dialog")
                R.id.pickup_contract_service_action -> ActivityNavigator.openContactService(activity)
            }
        }
    }

    /**
     * Shown for an order whose code has already been scanned. Its arguments hold the order id and
     * the JSON form of the pickup result.
     */
    class PickupReorderFragment : BaseFragment() {
        companion object Factory {
            /**
             * Arguments are the only input: onActivityCreated reads both keys with a non-null
             * assertion, so creating the fragment any other way throws.
             */
            fun newInstance(orderId: String, json: String): PickupReorderFragment {
                return PickupReorderFragment().apply {
                    arguments = Bundle().apply {
                        putString(ExtraKeys.instance.id, orderId)
                        putString(ExtraKeys.instance.item, json)
                    }
                }
            }
        }

        override fun getLayoutId(): Int = R.layout.fragment_pickup_qrcode_again

        @SuppressLint("SetTextI18n")
        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            val orderId = arguments!!.getString(ExtraKeys.instance.id)
            // Parses the JSON written by ApiResponse.toJson in the status 2 branch back into
            // PickupAgain. The TypeToken gives Gson the target type.
            val pickupAgain = ApiResponse.INSTANCE.gson.fromJson<PickupAgain>(arguments!!.getString(ExtraKeys.instance.item), object : TypeToken<PickupAgain>() {}.type)
            pickup_order_scan_time.text = DateFormats.formatSecond(pickupAgain.scanTime)
            pickup_order_paper_amount.text = "${pickupAgain.paperQty}页"
            pickup_order_cost_time.text = "${pickupAgain.costTime}秒"
            // 计算当前已用时间
            val lastCostTime = (System.currentTimeMillis() - pickupAgain.scanTime.time) / 1000
            // The interval emits 0, 1, 2 and so on, starting at once. The label therefore reads
            // 90, 91, 92 seconds in the example above. The ticks arrive off the main thread, so
            // observeOn is needed before touching the TextView. The lifecycle binding stops the
            // timer when the fragment is destroyed.
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .bindToLifecycle(this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { pickup_order_current_cost_time.text = "${lastCostTime + it}秒" }
            // 本订单消息：提示，可联系客服，然后结束页面
            SpecRepository.INSTANCE.observeType(AppConfig.orderServiceEvent, OrderMessageData::class.java)
                    .bindToLifecycle(this)
                    .subscribe { data ->
                        if (data.order_id == orderId) {
                            // Shown only for events about this order. Either button closes the
                            // page with RESULT_OK, and the neutral one opens customer service
                            // first.
                            alert {
                                titleResource = R.string.tip
                                message = data.msg
                                neutralPressed("找客服MM") {
                                    ActivityNavigator.openContactService(requireActivity())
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
            SpecRepository.INSTANCE.observeType(AppConfig.orderNoticeEvent, OrderMessageData::class.java)
                    .bindToLifecycle(this)
                    .subscribe { data ->
                        if (data.order_id == orderId) {
                            // Same filtering as the service event, but the alert has a single
                            // button that sets RESULT_OK and finishes.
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
            // Assumes the host is PickupQRCodeActivity; any other host fails this cast.
            val clickListener = ActionClickListener(activity as PickupQRCodeActivity)
            (view.findViewById<View>(R.id.pickup_order_again_action) as View).setOnClickListener(clickListener)
            (view.findViewById<View>(R.id.pickup_contract_service_action) as View).setOnClickListener(clickListener)
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }

    /**
     * Shown while the pickup code is still valid. Its arguments hold the order id, the QR content
     * and the short code.
     */
    class PickupQRCodeFragment : BaseFragment() {
        companion object Factory {
            fun newInstance(orderId: String, qrcodeString: String, shortPickupCode: String): PickupQRCodeFragment {
                return PickupQRCodeFragment().apply {
                    arguments = Bundle().apply {
                        putString(ExtraKeys.instance.id, orderId)
                        putString(ExtraKeys.instance.item, qrcodeString)
                        putString(ExtraKeys.instance.item2, shortPickupCode)
                    }
                }
            }
        }

        override fun getLayoutId(): Int = R.layout.fragment_pickup_qrcode

        /**
         * Builds the QR image on the main thread when the view is ready. It also subscribes to
         * order state events for as long as the fragment lives.
         */
        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            val orderId = arguments!!.getString(ExtraKeys.instance.id)
            val content = arguments!!.getString(ExtraKeys.instance.item)
            val shortCode = arguments!!.getString(ExtraKeys.instance.item2)
            // Used to size the QR code to half the screen width.
            val screenWith = requireActivity().resources.displayMetrics.widthPixels
            // The encoder makes a square bitmap with black modules and the launcher icon as a
            // centre logo. For example, a 1080 px wide screen gives a 540 px code.
            val qrCodeBitmap = QRCodeEncoder.syncEncodeQRCode(content, screenWith / 2, Color.BLACK, BitmapFactory.decodeResource(resources, R.drawable.ic_launcher))
            pickup_qrcode.setImageBitmap(qrCodeBitmap)
            // The short code is shown as text under the QR image.
            pickup_qrcode_text.text = shortCode
            // 收到本订单的消息后重新加载取件状态
            SpecRepository.INSTANCE.observeType(AppConfig.orderStateEvent, OrderMessageData::class.java)
                    .bindToLifecycle(this)
                    .subscribe { data ->
                        if (data.order_id == orderId) {
                            (activity as PickupQRCodeActivity).loadPickupStatus()
                        }
                    }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Same wiring as the reorder fragment. This layout must also contain both button ids,
            // or findViewById returns null and the cast fails.
            val clickListener = ActionClickListener(activity as PickupQRCodeActivity)
            (view.findViewById<View>(R.id.pickup_order_again_action) as View).setOnClickListener(clickListener)
            (view.findViewById<View>(R.id.pickup_contract_service_action) as View).setOnClickListener(clickListener)
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }
}
