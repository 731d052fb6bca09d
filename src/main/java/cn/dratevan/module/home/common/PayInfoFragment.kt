/*
 * Shows a payment breakdown in a bottom sheet from a PayInfo passed as a fragment argument.
 * newInstance stores it in the argument bundle, and payInfo reads it back lazily.
 * onActivityCreated fills the free, point, balance and use-point fields, hiding the point and
 * balance rows when they don't apply. Its charging-standard link opens another dialog and
 * dismisses this one.
 */
package cn.dratevan.module.home.common

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.dratevan.R
import cn.dratevan.entity.PayInfo
import com.calnolor.framework.core.view.parentView
import com.calnolor.framework.core.view.setGoneIf

class PayInfoFragment : BottomSheetDialogFragment() {
    companion object {
        private const val PAY_INFO_KEY = "pay_info"

        fun newInstance(payInfo: PayInfo): PayInfoFragment {
            val fragment = PayInfoFragment()
            val args = Bundle()
            args.putSerializable(PAY_INFO_KEY, payInfo)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Needs arguments set the way newInstance sets them; if arguments is null, the !! throws on
     * first access.
     */
    private val payInfo by lazy { arguments!!.getSerializable(PAY_INFO_KEY) as PayInfo }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_print_confirm_pay_info, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view!!.findViewById<TextView>(R.id.print_confirm_charging_standard_action)
            .setOnClickListener {
                // Shown on the activity's fragment manager so it stays up after this sheet is
                // dismissed.
                ChargingStandardDialog.Companion.newInstance().show(requireActivity().supportFragmentManager, "charging_standard_dialog")
                dismiss()
            }

        // A negative point hides the whole parent row, so for example -1 shows no point row at
        // all.
        if (payInfo.point < 0) {
            view!!.findViewById<TextView>(R.id.print_confirm_point).parentView.setGoneIf(true)
        }
        // An empty balance string hides its row the same way.
        if (payInfo.balance.isEmpty()) {
            view!!.findViewById<TextView>(R.id.print_confirm_balance).parentView.setGoneIf(true)
        }

        // Text is set even on hidden rows, with a unit appended; a point of 30, for example, shows
        // "30分".
        view!!.findViewById<TextView>(R.id.print_confirm_free).text = "${payInfo.free}元"
        view!!.findViewById<TextView>(R.id.print_confirm_point).text = "${payInfo.point}分"
        view!!.findViewById<TextView>(R.id.print_confirm_balance).text = "${payInfo.balance}元"
        view!!.findViewById<TextView>(R.id.print_confirm_use_point).text = "${payInfo.usePoint}分"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
