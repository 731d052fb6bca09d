/*
 * Shared base for the pending print list screens. Subclasses give the PrintType and the adapter,
 * handle row buttons in onItemChildClicked, and call onItemChanged, deleteItem and previewItem. An
 * edited item goes to the server, which returns paper count, price and the new total; the total
 * goes into printConfirmVModel.feeLiveData, and its observer redraws it. chargeResult pairs a fee
 * with a points and balance summary, from which payInfo is built. Printing opens the printer
 * chooser; its result starts a paper check that builds a PayOrder for PrintConfirmDialog.
 */
package cn.dratevan.module.home.common

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.common.MediaUtils
import cn.dratevan.entity.PayInfo
import cn.dratevan.model.PayOrder
import cn.dratevan.model2.PrintList
import cn.dratevan.model2.Printer
import cn.dratevan.module.home.docprint.PrintConfirmDialog
import cn.dratevan.photo.BbysRepository
import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.activity.BaseListActivity
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.view.withCallback
import com.calnolor.framework.core.vmodel.ListVModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import org.jetbrains.anko.toast

/** 选择打印机的请求码 */
private const val REQUEST_PRINTER = 0xf03

/**
 * 待打印列表(文档、发票、照片、证件照)的基类: 改份数/单双面/颜色/页码后更新打印参数, 删除, 预览,
 * 合计与支付信息; 选择打印机后查剩余纸张, 确认后下单并用积分(不足部分用余额)支付.
 */
abstract class BasePrintActivity : BaseListActivity<PrintList.CartItem>() {

    /** 待打印列表的类型 */
    abstract fun getType(): PrintType

    /**
     * The print type is copied into the view model when this lazy value is first read. Totals and
     * charges always use this model, even when a subclass overrides getListVModel to supply the
     * list.
     */
    val printConfirmVModel: PrintConfirmVModel by lazy {
        ViewModelProviders.of(this).get(PrintConfirmVModel::class.java).also { it.printType = getType() }
    }

    /** 最近一次合计对应的支付信息: 费用, 积分, 余额, 本次抵扣的积分(1积分抵1分钱) */
    private var payInfo: PayInfo? = null

    override val viewModel: ListVModel<PrintList.CartItem>
        get() = getListVModel()

    protected open fun getListVModel(): ListVModel<PrintList.CartItem> = printConfirmVModel

    override fun getLayoutId() = R.layout.activity_print_confirm

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)
        // The whole pending list arrives in one load, so paging is off.
        setLoadMoreEnabled(false)
        // Does nothing until chargeResult has produced a payInfo.
        findViewById<View>(R.id.print_confirm_total).setOnClickListener { payInfo?.let { showPayInfo(it) } }
        findViewById<View>(R.id.print_confirm_print_action).setOnClickListener { onPrintClick() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every new fee value redraws the total through updateTotal.
        printConfirmVModel.feeLiveData.observe(this, Observer { it?.let { fee -> updateTotal(fee) } })
        printConfirmVModel.chargeResult.observe(this, Observer { result ->
            result?.let { (fee, summary) ->
                val cents = Math.round(fee * 100)
                // Points cover at most the fee in cents. With a fee of 3.456, cents is 346 and the
                // fee text is "3.46". With 500 points, usePoint is 346; with 100 points, usePoint
                // is 100.
                payInfo = PayInfo(String.format("%.2f", fee), summary.points, Math.min(summary.points, cents), summary.userMoney)
            }
        })
        // Loads the list once the observers are attached.
        onRefresh()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_print_confirm, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.print_confirm_add_action) {
            onStartPrint()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** "添加": 子类打开各自的选文件页面 */
    protected open fun onStartPrint() {
    }

    /**
     * Keeps the base handling, then hands the click to the subclass hook.
     */
    override fun onItemChildClick2(adapter: BaseQuickAdapter<PrintList.CartItem, in BaseViewHolder>, view: View, position: Int) {
        super.onItemChildClick2(adapter, view, position)
        onItemChildClicked(adapter, view, position)
    }

    open fun onItemChildClicked(adapter: BaseQuickAdapter<PrintList.CartItem, in BaseViewHolder>, view: View, position: Int) {
    }

    override fun onDataLoaded(list: List<PrintList.CartItem>?) {
        super.onDataLoaded(list)
        // A null load result is passed on as an empty list.
        onListLoaded(list ?: emptyList())
    }

    protected open fun onListLoaded(items: List<PrintList.CartItem>) {
    }

    /** 列表项的打印参数改了: 提交后用服务器算出的纸张数和价格更新该项与合计, 被拒时重新加载 */
    protected open fun onItemChanged(position: Int, item: PrintList.CartItem) {
        // Sends the item's changed print parameters. The dialog observer shows progress while the
        // request runs.
        BbysRepository.INSTANCE.getPrintParam(item)
                .bindToLifecycle(this)
                .withCallback(Observers.createDialogObserver(this))
                .subscribe({ result ->
                    val data = result.result?.firstOrNull()
                    // Only the first entry of the result is used for this item.
                    if (result.isSuccess && data != null) {
                        item.setPaperQty(data.paperQty)
                        item.price = data.price
                        getAdapter()?.notifyItemChanged(position)
                        // Setting this value fires the feeLiveData observer, which calls
                        // updateTotal with the server's amount.
                        printConfirmVModel.feeLiveData.value = result.amount
                    } else {
                        // A rejected change or a failed request reloads the list, dropping the
                        // local edit.
                        onStateRetry()
                    }
                }, { onStateRetry() })
    }

    protected fun deleteItem(item: PrintList.CartItem) {
        removeItem(item)
    }

    /** 从待打印列表移除, 然后重新加载 */
    protected open fun removeItem(item: PrintList.CartItem) {
        // Reloads the list when the server reports success; a failed request is ignored.
        BbysRepository.INSTANCE.getCodeByCount(item.id)
                .bindToLifecycle(this)
                .withCallback(Observers.createDialogObserver(this))
                .subscribe({ if (it.isSuccess) onStateRetry() }, {})
    }

    /** 下载后用对应的页面打开: 图片用 PreviewImageActivity, PDF 用 PreviewPDFActivity */
    protected fun previewItem(item: PrintList.CartItem) {
        MediaUtils.downloadFile(this, item.fileUrl, item.goodsName)
    }

    /** 列表各项价格之和 */
    protected fun calculateTotal(): Float = getAdapter()?.data?.sumOf { it.price.toDouble() }?.toFloat() ?: 0f

    /**
     * Writes the total into the view, then stores it in feeLiveData only if it differs. Because
     * the observer calls back into this method, the equality check stops the second call from
     * setting the value again.
     */
    protected fun updateTotal(total: Float) {
        findViewById<TextView>(R.id.print_confirm_total).text = getString(R.string.print_confirm_total, total)
        // 支付按显示的合计: 重新打印的页面改份数后自己算合计
        if (printConfirmVModel.feeLiveData.value != total) printConfirmVModel.feeLiveData.value = total
    }

    protected open fun showPayInfo(payInfo: PayInfo) {
        PayInfoFragment.newInstance(payInfo).show(supportFragmentManager, "pay_info_dialog")
    }

    private fun onPrintClick() {
        // A null adapter or an empty list stops here with a toast.
        if (getAdapter()?.data.isNullOrEmpty()) {
            toast("请添加需要打印的文件！")
            return
        }
        ActivityNavigator.openChoosePrinter(this, REQUEST_PRINTER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results from the chooser are ignored.
        if (requestCode == REQUEST_PRINTER && resultCode == Activity.RESULT_OK && data != null) {
            // The extra must be a Printer; any other type throws ClassCastException.
            onPrinterChosen(data.getSerializableExtra(ExtraKeys.instance.item) as Printer)
        }
    }

    /** 查打印机剩余纸张: 够打印时确认(可预留纸张)后下单, 不够时直接下单, 由服务器答复 */
    private fun onPrinterChosen(printer: Printer) {
        // A failed request does nothing further.
        BbysRepository.INSTANCE.getPaperQuantity(printer.deviceId)
                .bindToLifecycle(this)
                .withCallback(Observers.createDialogObserver(this))
                .subscribe({ result ->
                    val remain = result.result
                    if (result.isSuccess && remain != null) {
                        val items = getAdapter()?.data ?: emptyList<PrintList.CartItem>()
                        // Photo and ID photo types use the photo paper count; every other type
                        // uses the A4 count.
                        val remainNum = if (getType() == PrintType.PHOTO || getType() == PrintType.ID_PHOTO) remain.phoQty else remain.a4Qty
                        // Total sheets needed, e.g. items with 3 and 4 sheets give 7. With 5
                        // sheets left, 5 >= 7 is false and the order is submitted without a
                        // prompt.
                        val printNum = items.sumOf { it.paperQty }
                        // Each item becomes a map of its print settings keyed by the names the
                        // order expects.
                        val files = items.map {
                            mapOf("id" to it.id, "is_double" to it.isDouble, "is_colour" to it.isColour, "page_from" to it.pageFrom,
                                    "page_to" to it.pageTo, "print_copies" to it.printCopies, "paper_qty" to it.paperQty)
                        }
                        // usePoint falls back to 0 when no charge summary has arrived yet.
                        showConfirmDialog(remainNum >= printNum,
                                PayOrder(remainNum, printNum, payInfo?.usePoint ?: 0, getType().code, printer.deviceId, files, 0))
                    }
                }, {})
    }

    protected open fun showConfirmDialog(showDialog: Boolean, payOrder: PayOrder) {
        val dialog = PrintConfirmDialog.newInstance(showDialog, payOrder)
        dialog.show(supportFragmentManager, "confirm_dialog")
        // When paper is short, the dialog is still shown, and submitAfterDelay is called on it.
        if (!showDialog) {
            dialog.submitAfterDelay()
        }
    }
}
