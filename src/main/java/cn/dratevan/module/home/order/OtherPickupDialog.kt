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
import cn.dratevan.network.NetworkApi
import cn.dratevan.network.resp.PickupInfo
import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.view.setGoneIf
import com.calnolor.framework.core.view.withCallback
import com.tbruyelle.rxpermissions2.RxPermissions
import org.jetbrains.anko.support.v4.makeCall
import org.jetbrains.anko.support.v4.toast

class OtherPickupDialog : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(isOther: Boolean, orderId: String, pickupInfo: PickupInfo): OtherPickupDialog {
            val dialog = OtherPickupDialog()
            dialog.arguments = android.os.Bundle().apply {
                putSerializable("isOther", isOther)
                putString(ExtraKeys.ID, orderId)
                putSerializable(ExtraKeys.ITEM, pickupInfo)
            }
            return dialog
        }
    }

    private val isOther by lazy { arguments!!.getBoolean("isOther", false) }
    private val orderId by lazy { arguments!!.getString(ExtraKeys.ID) }
    private val pickupInfo by lazy { arguments!!.getSerializable(ExtraKeys.ITEM) as PickupInfo }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_other_pickup_info, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val otherPickupTime: TextView = requireView().findViewById(R.id.other_pickup_time)
        otherPickupTime.text = "于 ${pickupInfo.createTime} 委托"

        val otherPickupWho: TextView = requireView().findViewById(R.id.other_pickup_who)
        otherPickupWho.text = "${pickupInfo.nickname} ${pickupInfo.mobile} 取件"

        val otherPickupStatus: TextView = requireView().findViewById(R.id.other_pickup_status)
        otherPickupStatus.text = pickupInfo.pickupStatus

        val otherPickupRejectAction: Button = requireView().findViewById(R.id.other_pickup_reject_action)
        setGoneIf(otherPickupRejectAction, !isOther)

        val otherPickupCancelAction: Button = requireView().findViewById(R.id.other_pickup_cancel_action)
        setGoneIf(otherPickupCancelAction, isOther)

        requireView().findViewById<TextView>(R.id.other_pickup_who).setOnClickListener {
            RxPermissions(requireActivity())
                    .b(android.Manifest.permission.CALL_PHONE)
                    .d {
                        if (it) {
                            makeCall(pickupInfo.mobile)
                        } else {
                            toast("请授予拨打电话权限")
                        }
                    }
        }

        requireView().findViewById<Button>(R.id.other_pickup_ok_action).setOnClickListener {
            b()
        }

        requireView().findViewById<Button>(R.id.other_pickup_reject_action).setOnClickListener {
            NetworkApi.refuseEntrust(orderId)
                    .withCallback(Observers.createDialogObserver(requireActivity()))
                    .d {
                        if (it.isSuccess()) {
                            (activity as? OrderListActivity)?.refresh()
                            toast(it.msg)
                            b()
                        }
                    }
        }

        requireView().findViewById<Button>(R.id.other_pickup_cancel_action).setOnClickListener {
            NetworkApi.cancelEntrust(orderId)
                    .withCallback(Observers.createDialogObserver(requireActivity()))
                    .d {
                        if (it.isSuccess()) {
                            (activity as? OrderListActivity)?.refresh()
                            toast(it.msg)
                            b()
                        }
                    }
        }
    }
}
