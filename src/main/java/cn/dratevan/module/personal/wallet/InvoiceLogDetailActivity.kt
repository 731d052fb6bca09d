/*
 * Loads one invoice record by the integer id extra and writes its fields into fixed text views
 * once the request succeeds. A failed result leaves the views untouched.
 */
package cn.dratevan.module.personal.wallet

import android.content.Intent
import android.view.View
import android.widget.TextView

import cn.dratevan.R
import cn.dratevan.model2.InvoiceLog
import cn.dratevan.photo.BbysRepository

import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.activity.BaseActivity2
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.view.withCallback
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

/**
 * 开票记录详情
 */
class InvoiceLogDetailActivity : BaseActivity2() {

    override fun getLayoutId() = R.layout.activity_invoice_log_detail

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)
        // The id defaults to 0 when the extra is missing. The request is bound to this activity's
        // lifecycle and wrapped with a dialog observer, and a successful result is required to
        // carry the record.
        BbysRepository.INSTANCE.getInvoiceLog(intent!!.getIntExtra(ExtraKeys.instance.id, 0))
                .bindToLifecycle(this)
                .withCallback(Observers.createDialogObserver(this))
                .subscribe { result -> if (result.isSuccess) show(result.result!!) }
    }

    private fun show(log: InvoiceLog) {
        findViewById<TextView>(R.id.invoice_log_detail_title).text = log.title
        findViewById<TextView>(R.id.invoice_log_detail_tax_number).text = log.taxNumber
        findViewById<TextView>(R.id.invoice_log_detail_content).text = log.content
        // The amount gets a 元 suffix, e.g. 30 becomes "30元".
        findViewById<TextView>(R.id.invoice_log_detail_amount).text = "${log.invoiceAmount}元"
        findViewById<TextView>(R.id.invoice_log_detail_email).text = log.email
        findViewById<TextView>(R.id.invoice_log_detail_time).text = log.createTime
        // Only status 1 reads as invoiced; every other value, 0 included, shows as pending.
        findViewById<TextView>(R.id.invoice_log_detail_status).text = if (log.status == 1) "已开票" else "待开票"
    }
}
