/*
 * Lists PDF invoice files loaded through InvoiceFileVModel, each with a checkbox, and uploads the
 * checked ones. On API 16 and above, onCreate requests storage read permission and triggers the
 * load through onStateRetry once it is granted. Each PrintFile carries its own checked flag. The
 * row checkbox writes that flag, and both the upload action and the upload button's visibility
 * read it. The button's visibility is recomputed only when data finishes loading. Tapping it
 * collects the checked items and hands them to handleData, which uploads them through
 * BbysRepository and closes the screen on success.
 */
package cn.dratevan.module.home.invoice

import android.Manifest
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.common.MediaUtils
import cn.dratevan.entity.PrintFile
import cn.dratevan.module.home.invoice.vmodel.InvoiceFileVModel
import cn.dratevan.module.personal.doclib.DocLibManager
import cn.dratevan.photo.BbysRepository
import com.calnolor.framework.core.activity.BaseListActivity
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.view.setGoneIf
import com.calnolor.framework.core.view.setVisibleIf
import com.calnolor.framework.core.view.withCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import kotlinx.android.synthetic.main.activity_invoice_print.*
import kotlinx.android.synthetic.main.item_invoice_file.view.*
import org.jetbrains.anko.toast

class InvoicePrintActivity : BaseListActivity<PrintFile>() {

    private val printFileVModel by lazy { ViewModelProviders.of(this).get(InvoiceFileVModel::class.java) }

    /**
     * Read once from the launching intent and false when absent; on upload success it decides
     * whether the confirm screen is opened.
     */
    private val isFromAdd by lazy {
        intent.getBooleanExtra("extra_from_add", false)
    }

    /**
     * The base list activity loads its rows through this property, so it must return the
     * activity-scoped instance.
     */
    override val viewModel: InvoiceFileVModel get() = printFileVModel

    override fun getLayoutId() = R.layout.activity_invoice_print

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)
        // The whole file list arrives in one load, so paging is turned off.
        setLoadMoreEnabled(false)

        invoice_upload_action.setOnClickListener {
            // A missing adapter yields null here, which handleData treats the same as an empty
            // selection.
            val waitUploadFiles = getAdapter()?.data?.filter { it.checked }?.toList()
            handleData(waitUploadFiles)
        }
    }

    override fun onItemChildClick2(adapter: BaseQuickAdapter<PrintFile, in BaseViewHolder>, view: View, position: Int) {
        super.onItemClick2(adapter, view, position)
        // The non-null assertion throws if the position no longer maps to an item.
        val printFile = adapter.getItem(position)!! as PrintFile

        when (view.id) {
            R.id.print_file_preview -> {
                MediaUtils.openFile(this, printFile.path)
            }
            R.id.print_file_fav -> {
                DocLibManager.copyToInvoiceDir(printFile)
                toast("成功收藏到 我的文库->发票夹")
                // Reloads the list so rows are rebound from freshly listed files after the copy.
                onStateRetry()
            }
        }
    }

    override fun onDataLoaded(list: List<PrintFile>?) {
        super.onDataLoaded(list)
        updateUploadButton()
    }

    override fun createAdapter() = object : BaseQuickAdapter<PrintFile, BaseViewHolder>(R.layout.item_invoice_file) {

        // One listener is shared by every row; it finds its item through the button tag set in
        // bindItem, stores the new state on it, and rebinds that row.
        private val checkedListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
            val printFile = button.tag as PrintFile
            printFile.checked = isChecked
            notifyItemChanged(data.indexOf(printFile))
        }

        override fun convert(holder: BaseViewHolder, item: PrintFile) {
            bindItem(holder, item)
        }

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val baseViewHolder = super.onCreateDefViewHolder(parent, viewType)
            baseViewHolder.addOnClickListener(R.id.print_file_preview)
            baseViewHolder.addOnClickListener(R.id.print_file_fav)
            return baseViewHolder
        }

        private fun bindItem(helper: BaseViewHolder, item: PrintFile) {
            with(helper.itemView) {
                val fileName = item.path.substringAfterLast("/")
                print_file_title.text = fileName
                print_file_size.text = Formatter.formatShortFileSize(this@InvoicePrintActivity, item.size)

                // The listener is detached first because the tag still points at the previously
                // bound item when the view is recycled. Setting isChecked with the listener
                // attached would write this row's state into that old item.
                print_file_checkbox.setOnCheckedChangeListener(null)
                print_file_checkbox.isChecked = item.checked
                print_file_checkbox.setOnCheckedChangeListener(checkedListener)
                print_file_checkbox.tag = item

                // Favorited rows hide the favorite action and show the already-favorited marker
                // instead.
                print_file_fav.setGoneIf(item.isFavorite)
                print_file_had_fav.setVisibleIf(item.isFavorite)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Below API 16 no permission request is made here.
        if (Build.VERSION.SDK_INT >= 16) {
            RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe {
                    if (it) onStateRetry()
                    else {
                        toast("请授予读取存储设备权限！")
                        finish()
                    }
                }
        }
    }

    private fun handleData(list: List<PrintFile>?) {

        // A null or empty selection only shows a prompt and starts no upload.
        if (list.isNullOrEmpty()) toast("请选择需要打印的电子发票！")
        else {
            BbysRepository.INSTANCE.uploadPrintFiles(list)
                .bindToLifecycle(this)
                .withCallback(Observers.createDialogObserver(this, getString(R.string.uploading)))
                .subscribe({
                    toast("上传成功！")
                    // Only when the screen was not opened from the add flow does success navigate
                    // to the confirm screen; in every success case the result is RESULT_OK and the
                    // activity finishes.
                    if (!isFromAdd) {
                        ActivityNavigator.openInvoicePrintConfirm(this)
                    }
                    setResult(RESULT_OK)
                    finish()
                }, {
                    // On failure the activity stays open and all rows are rebound.
                    getAdapter()?.notifyDataSetChanged()
                })
        }
    }

    private fun updateUploadButton() {
        // Treated as false when there is no adapter, which hides the button.
        val isChecked = getAdapter()?.data?.any { it.checked } ?: false
        invoice_upload_action.setGoneIf(!isChecked)
    }
}
