/*
 * Shows a bottom sheet with the remaining and printed page counts of the PayOrder in its
 * arguments, and submits and pays that order. Pressing OK records the paper choice on the order
 * and schedules submission 200 ms later; cancel drops any pending timer and dismisses. Submission
 * creates the order, then PayOrderMapper pays it with points or turns a failed create into a
 * result carrying its message. On success the pickup QR code screen opens and the host activity
 * finishes. Arguments must be set, as newInstance does, because both lazy properties read them
 * with !!.
 */
package cn.dratevan.module.home.docprint

import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.LifecycleRegistryOwner
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.photo.BbysRepository
import cn.dratevan.model.PayOrder
import cn.dratevan.model2.OrderSubmit
import cn.dratevan.model.result.PayOrderResult
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.observer.Result
import com.calnolor.framework.core.view.withCallback
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.toast

open class PrintConfirmDialog : BottomSheetDialogFragment(), LifecycleRegistryOwner, View.OnClickListener {

    /**
     * Defaults to true when the key is absent; onCreate copies it into showsDialog.
     */
    protected val showDialog: Boolean by lazy { arguments!!.getBoolean("show_dialog", true) }

    protected val payOrder: PayOrder by lazy { arguments!!.getSerializable("pay_order") as PayOrder }


    private var submitDisposable: Disposable? = null

    fun submitAfterDelay() {
        // Disposing the earlier timer means repeated OK taps within 200 ms restart the delay, so
        // one timer at most is pending at a time.
        submitDisposable?.dispose()
        submitDisposable = Observable.timer(200, TimeUnit.MILLISECONDS)
                .filter { activity != null }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { submitOrder(payOrder) }
    }

    protected open fun submitOrder(payOrder: PayOrder) {
        // The chain is bound to the lifecycle this fragment returns from getLifecycle.
        BbysRepository.INSTANCE.submitPayOrder(payOrder)
                .flatMap(PayOrderMapper(payOrder))
                .bindToLifecycle(this)
                .withCallback(Observers.createDialogObserver(requireActivity()))
                .subscribe {
                    // A failed result does nothing in this block; only success navigates and
                    // finishes the activity.
                    if (it.isSuccess) {
                        requireActivity().toast(it.msg)
                        ActivityNavigator.openPickupQrCode(requireActivity(), -1, it.orderId, payOrder.orderType)
                        requireActivity().finish()
                    }
                }

    }

    private val lifecycleRegistry = LifecycleRegistry(this)

    // Pays the created order with points, or passes the failure message on as the result.
    private class PayOrderMapper(private val payOrder: PayOrder) : Function<Result<OrderSubmit>, ObservableSource<PayOrderResult>> {

        override fun apply(it: Result<OrderSubmit>): ObservableSource<PayOrderResult> {
            return if (it.isSuccess) {
                // Assumes a successful Result always carries an OrderSubmit; a null result would
                // throw here.
                val submit = it.result!!
                BbysRepository.INSTANCE.payOrder(submit.orderSn, payOrder.usePoint)
            } else {
                // A failed create becomes a PayOrderResult with an empty orderId and the create's
                // message.
                Observable.just(PayOrderResult("").apply { msg = it.msg })
            }
        }
    }

    override fun getLifecycle(): LifecycleRegistry {
        return lifecycleRegistry
    }

    companion object PrintConfirmDialogFactory {
        fun newInstance(showDialog: Boolean, payOrder: PayOrder) = PrintConfirmDialog().apply {
            arguments = Bundle().apply {
                putBoolean("show_dialog", showDialog)
                putSerializable("pay_order", payOrder)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated runs after onCreateView, so the view exists when it is read here.
        view!!.findViewById<TextView>(R.id.print_confirm_remain_pager_num).text = "${payOrder.remainNum}页"
        view!!.findViewById<TextView>(R.id.print_confirm_print_pager_num).text = "${payOrder.printNum}页"

    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.print_confirm_cancel_action -> {
                submitDisposable?.dispose()
                dismiss()
            }

            R.id.print_confirm_ok_action -> {

                val printPagerRadio = view!!.findViewById<RadioGroup>(R.id.print_confirm_pager_select)

                // The remain button sets reservePaper to 1; any other button, or none checked
                // (checkedRadioButtonId is -1), sets 0.
                payOrder.reservePaper = if (printPagerRadio.checkedRadioButtonId == R.id.print_confirm_pager_remain) 1 else 0
                submitAfterDelay()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With showDialog false the fragment is not shown as a dialog and acts as a plain embedded
        // fragment.
        showsDialog = showDialog
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_doc_print_confirm, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both buttons route to onClick, which dispatches on the view id.
        view!!.findViewById<Button>(R.id.print_confirm_cancel_action).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.print_confirm_ok_action).setOnClickListener(this)
    }


}
