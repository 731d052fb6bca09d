/*
 * Shows the invoice details the user entered as a bottom sheet, together with the contact name and
 * mobile from the stored user profile, and lets them go back or confirm. The dialog must be
 * created through newInstance, because invoiceSubmit is read lazily from the fragment arguments
 * with a non-null assertion and a cast. When the dialog is shown, BottomSheetExpander opens the
 * sheet fully. Confirming calls BbysRepository.submitInvoice and binds the result to the host
 * activity's lifecycle. On success it shows the server message, sets RESULT_OK and finishes the
 * host activity, not just the dialog.
 */
package cn.dratevan.module.personal.wallet

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import cn.dratevan.R
import cn.dratevan.app.Prefs
import cn.dratevan.photo.BbysRepository
import cn.dratevan.model2.InvoiceSubmit

import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.activity.BaseActivity2
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.view.withCallback

import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import org.jetbrains.anko.support.v4.toast

/**
 * 确认提交发票信息
 */
class InvoiceConfirmDialog : BottomSheetDialogFragment() {

    companion object Factory {
        fun newInstance(invoiceSubmit: InvoiceSubmit) = InvoiceConfirmDialog().also {
            // The submit is stored as Serializable under ExtraKeys.instance.item, so it comes back
            // when the fragment is recreated through its no-argument constructor.
            it.arguments = Bundle().also { b ->  b.putSerializable(ExtraKeys.instance.item, invoiceSubmit)}
        }
    }

    /**
     * Read only on first use, in onViewCreated or a click; this throws if the arguments were not
     * set by newInstance.
     */
    private val invoiceSubmit by lazy { arguments!!.getSerializable(ExtraKeys.instance.item) as InvoiceSubmit }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet container can only be found once the dialog is showing, so expansion is done
        // in a show listener rather than here.
        dialog.setOnShowListener(BottomSheetExpander)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_invoice_submit_confirm, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val userInfo = Prefs.userInfo
        view.findViewById<TextView>(R.id.invoice_confirm_title).text = invoiceSubmit.title
        view.findViewById<TextView>(R.id.invoice_confirm_content).text = invoiceSubmit.content
        // The amount is a Float, so 100 is shown as "100.0元" and 100.5 as "100.5元".
        view.findViewById<TextView>(R.id.invoice_confirm_invoice_amount).text = invoiceSubmit.invoiceAmount.toString() + "元"
        // Contact and mobile come from Prefs.userInfo, not from the submitted form.
        view.findViewById<TextView>(R.id.invoice_confirm_contact).text = userInfo.userName
        view.findViewById<TextView>(R.id.invoice_confirm_mobile).text = userInfo.mobile
        view.findViewById<TextView>(R.id.invoice_confirm_address).text = invoiceSubmit.regAddress
        view.findViewById<TextView>(R.id.invoice_confirm_tax_number).text = invoiceSubmit.taxNumber

        view.findViewById<Button>(R.id.invoice_confirm_back_action).setOnClickListener {
            dismissAllowingStateLoss()
        }
        view.findViewById<Button>(R.id.invoice_confirm_ok_action).setOnClickListener {
            val result = BbysRepository.INSTANCE.submitInvoice(invoiceSubmit)
            // The host activity must be a BaseActivity2 for this cast to succeed.
            result.bindToLifecycle(activity as BaseActivity2)
                    .withCallback(Observers.createDialogObserver(requireActivity()))
                    .subscribe { r ->
                        if (r.isSuccess) {
                            // A non-success result runs none of these steps, so the dialog stays
                            // open.
                            toast(r.msg)
                            requireActivity().setResult(Activity.RESULT_OK)
                            requireActivity().finish()
                        }
                    }
        }
    }

    // Opens the bottom sheet fully expanded as soon as the dialog is shown
    private object BottomSheetExpander : DialogInterface.OnShowListener {
        override fun onShow(dialog: DialogInterface?) {
            // design_bottom_sheet is the id BottomSheetDialog gives its sheet container, and the
            // assertion on the next line fails if that view is absent.
            val bottomSheet = (dialog as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
            BottomSheetBehavior.from(bottomSheet!!).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
