/*
 * Collects invoice details in a form and validates them, then passes an InvoiceSubmit to
 * InvoiceConfirmDialog for final confirmation, which does the actual submission. The form can be
 * prefilled from a saved InvoiceConfig: the choose action opens the config list with requestCode,
 * and the reply is handled in onActivityResult. Every click goes through onClick, and the expanded
 * or collapsed state of the more-info section is kept in that view's tag. On submit, the required
 * fields are checked first, then the optional phone and email formats, and only after that is the
 * InvoiceSubmit built from the trimmed-free raw text.
 */
package cn.dratevan.module.personal.wallet

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.model2.InvoiceConfig
import cn.dratevan.model2.InvoiceSubmit
import cn.dratevan.util.Validator

import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.activity.BaseActivity2
import com.calnolor.framework.core.view.setGoneIf
import com.calnolor.framework.core.view.setTextAndSelectEnd

import org.jetbrains.anko.toast

/**
 * 发票申请
 */
class InvoiceSubmitActivity : BaseActivity2(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.activity_invoice_submit

    /**
     * Defaults to 0.0 when the launching intent carries no amount.
     */
    private val invoiceAmount by lazy { intent.getFloatExtra(ExtraKeys.instance.item, 0.0f) }

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)
        // Seeds the expand flag; onClick casts this tag to Boolean, so it must be set before any
        // click can arrive.
        findViewById<LinearLayout>(R.id.invoice_submit_more_info_action).tag = false
        findViewById<TextView>(R.id.invoice_submit_choose_action).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.invoice_submit_more_info_action).setOnClickListener(this)
        findViewById<Button>(R.id.invoice_submit_action).setOnClickListener(this)
        // For example, an amount of 88.0 is passed as the string "88.0" into the tax_amount
        // format.
        findViewById<TextView>(R.id.invoice_submit_tax_amount)
                .text = getString(R.string.tax_amount, invoiceAmount.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or data-less replies leave the form unchanged.
        if (requestCode == InvoiceSubmitActivity.requestCode
                && resultCode == Activity.RESULT_OK
                && data != null) {
            // Every field from the chosen config overwrites the form, including the fields inside
            // the collapsed more-info section.
            val storeConfig = data.getSerializableExtra(ExtraKeys.instance.item) as InvoiceConfig
            findViewById<EditText>(R.id.invoice_submit_title).setTextAndSelectEnd(storeConfig.title)
            findViewById<EditText>(R.id.invoice_submit_tax_number).setTextAndSelectEnd(storeConfig.taxNumber)

            findViewById<EditText>(R.id.invoice_submit_reg_address)
                    .setTextAndSelectEnd(storeConfig.regAddress)
            findViewById<EditText>(R.id.invoice_submit_reg_tel).setTextAndSelectEnd(storeConfig.regTel)
            findViewById<EditText>(R.id.invoice_submit_bank_name).setTextAndSelectEnd(storeConfig.bankName)
            findViewById<EditText>(R.id.invoice_submit_bank_account).setTextAndSelectEnd(storeConfig.bankAccount)
            findViewById<EditText>(R.id.invoice_submit_email).setTextAndSelectEnd(storeConfig.email)
            findViewById<EditText>(R.id.invoice_submit_remark).setTextAndSelectEnd(storeConfig.remark)
        }
    }

    /**
     * Each field's label is taken to be the first child of its parent, when that child is a
     * TextView. A field whose parent does not start with a labelled TextView is skipped and never
     * checked. The method stops at the first blank field, toasts "请输入" followed by the label,
     * moves focus there and returns false. With no blank field, or no arguments, it returns true.
     */
    private fun checkRequiredFields(vararg editText: EditText): Boolean {
        for (et in editText) {
            val hint = (et.parent as ViewGroup).getChildAt(0).let { if (it is TextView) it.text else null }
            if (hint.isNullOrEmpty())
                continue
            // Whitespace-only input counts as missing, so a label "Title" over a field holding
            // only spaces gives the toast "请输入Title".
            if (et.text.isNullOrBlank()) {
                toast("请输入$hint")
                et.requestFocus()
                return false
            }
        }
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.invoice_submit_action -> submitInvoice()
            R.id.invoice_submit_choose_action -> ActivityNavigator.openInvoiceConfigList(this, true, requestCode)
            R.id.invoice_submit_more_info_action -> {
                // Flips the stored flag. From false, one click shows the extra layout, focuses the
                // tax number field and rotates the arrow to 90 degrees. The next click hides the
                // layout, refocuses the title and sets the arrow back to 0.
                val expand = !(v.tag as Boolean)
                findViewById<LinearLayout>(R.id.invoice_submit_more_info_layout).setGoneIf(!expand)
                v.tag = expand
                findViewById<EditText>(if (expand) R.id.invoice_submit_tax_number else R.id.invoice_submit_title)
                        .requestFocus()
                findViewById<ImageView>(R.id.invoice_submit_expand).rotation = if (expand) 90F else 0F
            }
        }
    }

    private fun submitInvoice() {
        // Only the title, content and email fields are required, and their order decides which
        // missing field is reported first.
        val arrayFields = arrayOf<EditText>(
                findViewById(R.id.invoice_submit_title),
                findViewById(R.id.invoice_submit_content),
                findViewById(R.id.invoice_submit_email))
        if (!checkRequiredFields(*arrayFields)) {
            return
        }

        val title = findViewById<EditText>(R.id.invoice_submit_title).text.toString()
        val content = findViewById<EditText>(R.id.invoice_submit_content).text.toString()
        val taxNumber = findViewById<EditText>(R.id.invoice_submit_tax_number).text.toString()
        val regAddress = findViewById<EditText>(R.id.invoice_submit_reg_address).text.toString()
        val regTel = findViewById<EditText>(R.id.invoice_submit_reg_tel).text.toString()
        val bankName = findViewById<EditText>(R.id.invoice_submit_bank_name).text.toString()
        val bankAccount = findViewById<EditText>(R.id.invoice_submit_bank_account).text.toString()
        val email = findViewById<EditText>(R.id.invoice_submit_email).text.toString()
        val remark = findViewById<EditText>(R.id.invoice_submit_remark).text.toString()
        // Phone and email are optional: each is format-checked only when not blank. If a check
        // fails, focus moves to that field and submission stops before the dialog opens.
        if (regTel.isNotBlank() && !Validator.INSTANCE.isValidPhone(this, regTel)) {
            findViewById<EditText>(R.id.invoice_submit_reg_tel).requestFocus()
            return
        }
        if (email.isNotBlank() && !Validator.INSTANCE.isValidEmail(this, email)) {
            findViewById<EditText>(R.id.invoice_submit_email).requestFocus()
            return
        }

        // The arguments are positional, so their order must match the InvoiceSubmit constructor.
        // Values are passed as typed, without trimming.
        val invoiceSubmit = InvoiceSubmit(title, content, invoiceAmount, taxNumber,
                regAddress, regTel, bankName, bankAccount, email, remark)

        // This tag identifies the dialog in supportFragmentManager.
        InvoiceConfirmDialog.newInstance(invoiceSubmit).show(supportFragmentManager, "invoice_submit_confirm_dialog")
    }

    companion object InvoiceSubmitCompanion {
        /**
         * 0x64 is 100. The same value is used to launch the config list in onClick and to match
         * the reply in onActivityResult.
         */
        private var requestCode: Int = 0x64
    }
}
