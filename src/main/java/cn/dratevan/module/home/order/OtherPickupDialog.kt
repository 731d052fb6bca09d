/*
 * Shows an order's entrusted pickup in a bottom sheet: when it was delegated, who collects it with
 * which mobile number, and its status. The factory packs a flag, the order id and the PickupInfo
 * into the arguments, and lazy properties read them back once the view is built. The flag decides
 * whether the reject or the cancel button is shown. Each button sends its request through
 * BbysRepository with a dialog observer. On success it refreshes the host if that host is an
 * OrderListActivity, toasts the server message and closes the sheet.
 */
package cn.dratevan.module.home.order

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import cn.dratevan.R
import cn.dratevan.photo.BbysRepository
import cn.dratevan.model2.PickupInfo
import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.view.setGoneIf
import com.calnolor.framework.core.view.withCallback
import com.tbruyelle.rxpermissions2.RxPermissions
import org.jetbrains.anko.support.v4.makeCall
import org.jetbrains.anko.support.v4.toast

class OtherPickupDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * Create the dialog through this factory, because the lazy properties below read their
         * values only from the arguments set here. isOther goes in with putSerializable and comes
         * back through getBoolean, which works because the Bundle holds a boxed Boolean under that
         * key.
         */
        fun newInstance(isOther: Boolean, orderId: String, pickupInfo: PickupInfo): OtherPickupDialog {
            val dialog = OtherPickupDialog()
            dialog.arguments = android.os.Bundle().apply {
                putSerializable("isOther", isOther)
                putString(ExtraKeys.instance.id, orderId)
                putSerializable(ExtraKeys.instance.item, pickupInfo)
            }
            return dialog
        }
    }

    /**
     * Because these are lazy, the arguments are first read inside onViewCreated, after the
     * fragment has them. A missing key gives false here.
     */
    private val isOther by lazy { arguments!!.getBoolean("isOther", false) }
    private val orderId by lazy { arguments!!.getString(ExtraKeys.instance.id) }
    private val pickupInfo by lazy { arguments!!.getSerializable(ExtraKeys.instance.item) as PickupInfo }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_other_pickup_info, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val otherPickupTime: TextView = view.findViewById(R.id.other_pickup_time)
        otherPickupTime.text = "于 ${pickupInfo.createTime} 委托"

        val otherPickupWho: TextView = view.findViewById(R.id.other_pickup_who)
        otherPickupWho.text = "${pickupInfo.nickname} ${pickupInfo.mobile} 取件"

        val otherPickupStatus: TextView = view.findViewById(R.id.other_pickup_status)
        otherPickupStatus.text = pickupInfo.pickupStatus

        val otherPickupRejectAction: Button = view.findViewById(R.id.other_pickup_reject_action)
        // Reject and cancel take opposite conditions on isOther, so the flag alone decides which
        // of the two is hidden.
        otherPickupRejectAction.setGoneIf(!isOther)

        val otherPickupCancelAction: Button = view.findViewById(R.id.other_pickup_cancel_action)
        otherPickupCancelAction.setGoneIf(isOther)

        // Tapping the pickup person's line offers to phone the mobile number shown in it.
        view.findViewById<TextView>(R.id.other_pickup_who).setOnClickListener {
            // The request emits one boolean for the single CALL_PHONE permission. The call is
            // placed only when it is granted, and otherwise a toast is shown.
            RxPermissions(requireActivity())
                    .request(android.Manifest.permission.CALL_PHONE)
                    .subscribe {
                        if (it) {
                            makeCall(pickupInfo.mobile)
                        } else {
                            toast("请授予拨打电话权限")
                        }
                    }
        }

        view.findViewById<Button>(R.id.other_pickup_ok_action).setOnClickListener {
            dismiss()
        }

        view.findViewById<Button>(R.id.other_pickup_reject_action).setOnClickListener {
            // If the result is not a success, this block does nothing, so the sheet stays open and
            // no toast comes from here.
            BbysRepository.INSTANCE.rejectEntrustPickup(orderId)
                    .withCallback(Observers.createDialogObserver(requireActivity()))
                    .subscribe {
                        if (it.isSuccess()) {
                            (activity as? OrderListActivity)?.refresh()
                            toast(it.msg)
                            dismiss()
                        }
                    }
        }

        view.findViewById<Button>(R.id.other_pickup_cancel_action).setOnClickListener {
            // Follows the same flow as reject, but asks the repository to cancel the entrusted
            // pickup for this order.
            BbysRepository.INSTANCE.cancelEntrustPickup(orderId)
                    .withCallback(Observers.createDialogObserver(requireActivity()))
                    .subscribe {
                        if (it.isSuccess()) {
                            (activity as? OrderListActivity)?.refresh()
                            toast(it.msg)
                            dismiss()
                        }
                    }
        }
    }
}
