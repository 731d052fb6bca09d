/*
 * Lets the user choose an amount to invoice out of an available total, then opens the invoice
 * submission screen with it. Each onResume fetches the total from BbysRepository.getPrinterToken,
 * shows it, and appends input filters that limit the amount field to two decimals and to that
 * total. A text watcher, registered in onCreate and removed in onDestroy, enables the next button
 * only while the typed amount is non-zero and within the displayed total. The click handler
 * rejects non-positive input again before navigating.
 */
package cn.dratevan.module.personal.wallet

import android.content.Intent
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.support.v7.app.ActionBar
import android.text.Editable
import android.view.View

import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.util.DecimalDigitsInputFilter
import cn.dratevan.util.InputRangeFilter
import cn.dratevan.util.SimpleTextWatcher
import cn.dratevan.photo.BbysRepository

import com.calnolor.framework.core.activity.BaseActivity2
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.view.setStatusBarColor
import com.calnolor.framework.core.view.withCallback
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import kotlinx.android.synthetic.main.activity_invoice_by_money.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.toast

class InvoiceByMoneyActivity : BaseActivity2() {

    override fun getLayoutId() = R.layout.activity_invoice_by_money

    override fun configureActionBar(supportActionBar: ActionBar) {
        super.configureActionBar(supportActionBar)

        // Elevation is applied only from Lollipop on, and a value of zero removes the action bar
        // shadow.
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supportActionBar.elevation = dip(0).toFloat()
        }
    }

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)

        invoice_by_money_next_action.setOnClickListener {
            // Empty or non-numeric text parses to null and falls back to 0, so it lands in the
            // toast branch instead of navigating.
            val mAmont = invoice_by_money_amount.text.toString().toFloatOrNull() ?: 0f
            if (mAmont <= 0) {
                this@InvoiceByMoneyActivity.toast("请输入开票面额")
            } else {
                ActivityNavigator.openInvoiceSubmit(this@InvoiceByMoneyActivity, mAmont)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStatusBarColor(R.color.orange)
        setSupportActionBar(toobar)
        invoice_by_money_amount.addTextChangedListener(amountWatcher)
    }

    override fun onDestroy() {
        super.onDestroy()
        invoice_by_money_amount.removeTextChangedListener(amountWatcher)
    }

    override fun onResume() {
        super.onResume()

        // The total is fetched again each time the screen comes back to the foreground, not just
        // once at creation.
        loadAllAmount()
    }

    private fun loadAllAmount() {
        BbysRepository.INSTANCE.getPrinterToken()
                .bindToLifecycle(this)
                .withCallback(Observers.createDialogObserver(this))
                .subscribe { result ->
                    if (result.isSuccess) {
                        // The result is force-unwrapped and converted only on success. The text
                        // written here is what amountWatcher later parses back as the total.
                        val amount = result.result!!.toFloat()
                        invoice_by_money_all_amount.text = "$amount"
                        // limit the input to two decimals and to the available amount
                        val inputFilters = invoice_by_money_amount.filters.toMutableList()
                        inputFilters.add(DecimalDigitsInputFilter(2))
                        inputFilters.add(InputRangeFilter(this@InvoiceByMoneyActivity, 0f, amount))
                        invoice_by_money_amount.filters = inputFilters.toTypedArray()
                    }
                }
    }

    private val amountWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            val mAllAmount = invoice_by_money_all_amount.text.toString().toFloatOrNull() ?: 0f
            val mInvoiceAmount = invoice_by_money_amount.text.toString().toFloatOrNull() ?: 0f
            // Example: a total of 100 and an input of 30 leaves 70 ≥ 0, so the button is enabled.
            // An input of 120, or a total still unloaded at 0, disables it.
            invoice_by_money_next_action.isEnabled = mAllAmount != 0f && mInvoiceAmount != 0f && mAllAmount - mInvoiceAmount >= 0
        }

    }

}
