/*
 * Reorders the files of an existing order through the confirmation flow inherited from
 * PrintConfirmDialog. The factory stores the order id, the pay order and the cart items in the
 * arguments. When the base calls submitOrder, each item becomes a reorder file and the batch is
 * submitted. A successful submission is chained into payment for the new order number. If payment
 * succeeds, a refresh event is sent, a toast shown, the pickup QR code screen opened and the host
 * activity finished.
 */
package cn.dratevan.module.home.order.reorder

import android.os.Bundle
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.app.AppConfig
import cn.dratevan.module.home.docprint.PrintConfirmDialog
import cn.dratevan.photo.BbysRepository
import cn.dratevan.model.PayOrder
import cn.dratevan.model.PayReOrder
import cn.dratevan.model2.PrintList
import cn.dratevan.model.result.PayOrderResult
import cn.dratevan.util.SpecRepository
import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.view.withCallback
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Observable
import java.io.Serializable
import org.jetbrains.anko.toast

class ReorderPrintFragment : PrintConfirmDialog() {

    companion object {

        /**
         * Both the factory and printParams use this key, so the cart items are stored and read
         * back under one name.
         */
        private var printParamKey: String = "print_param"

        fun newInstance(showDialog: Boolean,
                        orderId: String,
                        payOrder: PayOrder,
                        data: MutableList<PrintList.CartItem>): ReorderPrintFragment {
            val reorderPrintFragment = ReorderPrintFragment()
            reorderPrintFragment.arguments = android.os.Bundle().apply {
                putBoolean("show_dialog", showDialog)
                putSerializable("pay_order", payOrder)
                putString(ExtraKeys.instance.id, orderId)
                // The cast throws at runtime unless the list passed in is itself Serializable, as
                // an ArrayList is.
                putSerializable(printParamKey, data as Serializable)
            }
            return reorderPrintFragment
        }
    }

    private val orderId by lazy { arguments!!.getString(ExtraKeys.instance.id) }

    @Suppress("UNCHECKED_CAST")
    private val printParams by lazy { arguments!!.getSerializable(printParamKey) as List<PrintList.CartItem> }

    override fun submitOrder(payOrder: PayOrder) {
        // Each cart item becomes one OrderFile carrying its goods id, duplex and colour flags,
        // page range and copies. The last two arguments are always 0 and 0f.
        val params = printParams.map {
            PayReOrder.OrderFile(it.goodsId, it.isDouble, it.isColour, it.pageFrom, it.pageTo, it.printCopies, 0, 0f)
        }
        BbysRepository.INSTANCE.submitPayReOrder(PayReOrder(orderId, payOrder.printerId, params, payOrder.reservePaper))
                .flatMap {
                    if (it.isSuccess()) {
                        BbysRepository.INSTANCE.payOrder(it.result!!.orderSn, payOrder.usePoint)
                    } else {
                        // A failed submit is wrapped in a PayOrderResult with an empty order id
                        // and the submit message. This lets the subscriber below receive one
                        // result type either way.
                        Observable.just(PayOrderResult("").apply { msg = it.msg })
                    }
                }
                .bindToLifecycle(this)
                .withCallback(Observers.createDialogObserver(requireActivity()))
                .subscribe {
                    if (it.isSuccess()) {
                        SpecRepository.INSTANCE.sendCode(AppConfig.refreshEvent)
                        requireActivity().toast(it.msg)
                        ActivityNavigator.openPickupQrCode(requireActivity(), -1, it.orderId, payOrder.orderType)
                        // Finishing the host activity ends the reorder screen once the QR code
                        // screen has been opened.
                        requireActivity().finish()
                    }
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
