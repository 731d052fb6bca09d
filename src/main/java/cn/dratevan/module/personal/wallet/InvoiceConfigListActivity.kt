/*
 * Lists saved invoice titles with their tax numbers and works in one of two modes, set by the
 * boolean type extra. In choose mode a tapped entry goes back to the caller under RESULT_OK in the
 * item extra, and the page closes. Otherwise a tap opens the editor for that entry, and the menu
 * item opens it for a new one. When the editor returns RESULT_OK under REQUEST_EDIT, the list is
 * reloaded.
 */
package cn.dratevan.module.personal.wallet

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.model2.InvoiceConfig
import cn.dratevan.module.personal.vmodel.InvoiceConfigVModel

import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.activity.BaseListActivity
import com.calnolor.framework.core.vmodel.ListVModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 发票抬头: 列表, 新增, 修改; 开票时从中选择一个
 */
class InvoiceConfigListActivity : BaseListActivity<InvoiceConfig>() {

    override val viewModel: ListVModel<InvoiceConfig> by lazy { ViewModelProviders.of(this).get(InvoiceConfigVModel::class.java) }

    /**
     * Defaults to false, the manage mode, when the extra is absent.
     */
    private val choose by lazy { intent.getBooleanExtra(ExtraKeys.instance.type, false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLoadMoreEnabled(false)
        onStateRetry()
    }

    override fun createAdapter(): BaseQuickAdapter<InvoiceConfig, out BaseViewHolder> =
            object : BaseQuickAdapter<InvoiceConfig, BaseViewHolder>(R.layout.item_invoice_config) {
                override fun convert(helper: BaseViewHolder, item: InvoiceConfig) {
                    helper.setText(R.id.invoice_config_item_title, item.title)
                    helper.setText(R.id.invoice_config_item_tax_number, item.taxNumber)
                }
            }

    override fun onItemClick2(adapter: BaseQuickAdapter<InvoiceConfig, in BaseViewHolder>, view: View, position: Int) {
        // The item at the tapped position is required to exist.
        val config = adapter.getItem(position)!!
        if (choose) {
            // The chosen entry goes back in the item extra, and the page finishes right away.
            setResult(Activity.RESULT_OK, Intent().putExtra(ExtraKeys.instance.item, config))
            finish()
        } else {
            ActivityNavigator.openInvoiceConfig(this, config, REQUEST_EDIT)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, R.id.invoice_config_add_action, Menu.NONE, R.string.invoice_config_add)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.invoice_config_add_action) {
            // Adding uses the same request code as editing, so both reload the list when the
            // editor returns RESULT_OK.
            ActivityNavigator.openInvoiceConfig(this, null, REQUEST_EDIT)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled editor returns no RESULT_OK, so the list stays as it is.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK) {
            onStateRetry()
        }
    }

    companion object {
        private const val REQUEST_EDIT = 1
    }
}
