/*
 * Edits invoice header and mailing details and saves them through BbysRepository. An InvoiceConfig
 * passed as an intent extra pre-fills the fields and turns saving into an update; without it the
 * form starts empty and saving creates a new config. The more-info button toggles an extra section
 * and keeps its expanded state as a Boolean in the view's tag. Saving checks the title, then
 * checks phone and email fields only when they are filled, builds a new InvoiceConfig, and on
 * success returns RESULT_OK and closes.
 */
package cn.dratevan.module.personal.wallet

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import cn.dratevan.R
import cn.dratevan.util.Validator
import cn.dratevan.photo.BbysRepository
import cn.dratevan.model2.InvoiceConfig

import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.activity.BaseActivity2
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.view.setGoneIf
import com.calnolor.framework.core.view.setTextAndSelectEnd
import com.calnolor.framework.core.view.withCallback
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import kotlinx.android.synthetic.main.activity_invoice_config.*

import org.jetbrains.anko.toast

class InvoiceConfigActivity : BaseActivity2(), View.OnClickListener {

    /**
     * Lazy, so the intent is read on first use. A missing extra, or one of another type, yields
     * null, which marks create mode.
     */
    private val invoiceConfig by lazy { intent.getSerializableExtra(ExtraKeys.instance.item) as? InvoiceConfig }

    override fun getLayoutId() = R.layout.activity_invoice_config

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)

        invoiceConfig?.run {
            invoice_config_title setTextAndSelectEnd title
            invoice_config_tax_number setTextAndSelectEnd taxNumber
            invoice_config_reg_address setTextAndSelectEnd regAddress
            invoice_config_reg_tel setTextAndSelectEnd regTel
            invoice_config_bank_name setTextAndSelectEnd bankName
            invoice_config_bank_account setTextAndSelectEnd bankAccount
            invoice_config_contact setTextAndSelectEnd contact
            invoice_config_contact_number setTextAndSelectEnd contactNumber
            invoice_config_region_name setTextAndSelectEnd regionName
            invoice_config_detail_address setTextAndSelectEnd detailAddress
            invoice_config_email setTextAndSelectEnd email
            invoice_config_remark setTextAndSelectEnd remark
            // Puts the cursor after the title and focuses it, so editing an existing config starts
            // at the title.
            invoice_config_title.setSelection(title.length)
            invoice_config_title.requestFocus()
        }

        // The tag must hold false before any click, because onClick casts it to Boolean; false
        // means the section starts collapsed.
        invoice_config_more_info_action.tag = false
        invoice_config_more_info_action.setOnClickListener(this)
        invoice_config_save_action.setOnClickListener(this)

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.invoice_config_more_info_action -> {
                // Example: tag false gives willExpand true, so the layout is shown, focus moves to
                // the tax number and the arrow turns 90 degrees. The next click reverses all
                // three.
                val willExpand = !(v.tag as Boolean)
                invoice_config_more_info_layout setGoneIf !willExpand
                v.tag = willExpand
                (if(willExpand) invoice_config_tax_number else invoice_config_contact).requestFocus()
                invoice_config_expand.rotation = if (willExpand) 90f else 0f
            }
            R.id.invoice_config_save_action -> submit()
        }
    }

    private fun validateRequired(vararg texts: EditText): Boolean {
        for (text in texts) {
            // the label of a field is the first child of its parent; a labelled field must not be blank
            val label = ((text.parent as ViewGroup).getChildAt(0) as? TextView)?.text
            if (!label.isNullOrEmpty()) {
                if (text.text.isNullOrBlank()) {
                    // Stops at the first blank labelled field, naming it in the toast and focusing
                    // it.
                    toast("请输入$label")
                    text.requestFocus()
                    return false
                }
            }
        }
        return true
    }

    private fun submit() {
        // Only the title goes through the required check; every other field may be left empty.
        if (!validateRequired(invoice_config_title)) {
            return
        }
        val mTitle = invoice_config_title.text.toString()
        val mTaxNumber = invoice_config_tax_number.text.toString()
        val mRegAddress = invoice_config_reg_address.text.toString()
        val mRegTel = invoice_config_reg_tel.text.toString()
        val mBankName = invoice_config_bank_name.text.toString()
        val mBankAccount = invoice_config_bank_account.text.toString()
        val mContact = invoice_config_contact.text.toString()
        val mContactNumber = invoice_config_contact_number.text.toString()
        val mRegionName = invoice_config_region_name.text.toString()
        val mDetailAddress = invoice_config_detail_address.text.toString()
        val mEmail = invoice_config_email.text.toString()
        val mRemark = invoice_config_remark.text.toString()
        // Blank phone and email fields are allowed, but a filled one must pass Validator. On
        // failure, this method only moves focus and returns.
        if (mRegTel.isNotBlank() && !Validator.INSTANCE.isValidPhone(this, mRegTel)) {
            invoice_config_reg_tel.requestFocus()
            return
        }
        if (mContactNumber.isNotBlank() && !Validator.INSTANCE.isValidPhone(this, mContactNumber)) {
            invoice_config_contact_number.requestFocus()
            return
        }
        if (mEmail.isNotBlank() && !Validator.INSTANCE.isValidEmail(this, mEmail)) {
            invoice_config_email.requestFocus()
            return
        }
        // An empty id is sent when no config was passed in; an existing config keeps its id.
        val newConfig = InvoiceConfig(
                invoiceConfig?.id ?: "",
                mTitle,
                mTaxNumber,
                mRegAddress,
                mRegTel,
                mBankName,
                mBankAccount,
                mContact,
                mContactNumber,
                1,
                1,
                2,
                mRegionName,
                mDetailAddress,
                mEmail,
                mRemark
        )
        // The lazily read extra decides the call: null submits a new config, otherwise the same
        // newConfig goes to updateInvoiceConfig.
        val observable = if (invoiceConfig == null) {
            BbysRepository.INSTANCE.submitConfig(newConfig)
        } else {
            BbysRepository.INSTANCE.updateInvoiceConfig(newConfig)
        }
        observable
                .bindToLifecycle(this)
                .withCallback(Observers.createDialogObserver(this))
                .subscribe { result ->
                    if (result.isSuccess) {
                        // Nothing happens here on failure, so the screen stays open with its
                        // input. Only success shows the server message, sets RESULT_OK and
                        // finishes.
                        this@InvoiceConfigActivity.toast(result.msg)
                        setResult(RESULT_OK)
                        finish()
                    }
                }
    }
}
