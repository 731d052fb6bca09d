/*
 * Screen listing local documents from DocFileVModel, where the user ticks files and uploads them.
 * The list loads only after read-storage permission is granted; a denial closes the screen. A
 * successful upload opens the document print confirm page unless the screen was opened from that
 * page's Add action. In both cases it returns RESULT_OK.
 */
package cn.dratevan.module.home.docprint

import android.Manifest
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.entity.PrintFile
import cn.dratevan.module.home.docprint.vmodel.DocFileVModel
import cn.dratevan.photo.BbysRepository
import com.calnolor.framework.core.activity.BaseListActivity
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.view.withCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import org.jetbrains.anko.toast

/**
 * 文档打印: 列出本机的文档(媒体库与微信/QQ下载目录), 勾选后上传到待打印列表.
 */
class DocPrintActivity : BaseListActivity<PrintFile>() {

    /**
     * Also serves as the list model through the viewModel override.
     */
    private val docFileVModel by lazy { ViewModelProviders.of(this).get(DocFileVModel::class.java) }

    /** 从待打印列表的"添加"打开: 上传后回到列表 */
    private val isFromAdd by lazy { intent.getBooleanExtra("extra_from_add", false) }

    override val viewModel: DocFileVModel
        get() = docFileVModel

    override fun getLayoutId() = R.layout.activity_doc_print

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)
        setLoadMoreEnabled(false)
        findViewById<View>(R.id.doc_upload_action).setOnClickListener {
            // Only items whose checked flag is set are uploaded; a null adapter uploads nothing.
            upload(getAdapter()?.data?.filter { it.checked } ?: emptyList())
        }
    }

    override fun createAdapter() = object : BaseQuickAdapter<PrintFile, BaseViewHolder>(R.layout.item_doc_file) {
        override fun convert(helper: BaseViewHolder, item: PrintFile) {
            helper.itemView.findViewById<TextView>(R.id.doc_file_title).text = item.name
            helper.itemView.findViewById<TextView>(R.id.doc_file_size).text = Formatter.formatShortFileSize(this@DocPrintActivity, item.size)
            val checkBox = helper.itemView.findViewById<CheckBox>(R.id.doc_file_checkbox)
            // The old listener is cleared before setting isChecked, so binding a recycled row does
            // not write into the item it showed before.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = item.checked
            // Ticking writes straight into the item, which is what the upload filter reads.
            checkBox.setOnCheckedChangeListener { _, isChecked -> item.checked = isChecked }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Granting starts the first load; refusing shows a toast and closes the screen.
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

    private fun upload(files: List<PrintFile>) {
        // An empty selection stops here with a toast, before any request.
        if (files.isEmpty()) {
            toast("请选择需要打印的文档！")
            return
        }
        // Sends the selected files, with an uploading dialog shown while the request runs.
        BbysRepository.INSTANCE.wrapPrintFiles(files)
                .bindToLifecycle(this)
                .withCallback(Observers.createDialogObserver(this, getString(R.string.uploading)))
                .subscribe({
                    toast("上传成功！")
                    // When opened from Add, the caller's list is already open, so it only gets
                    // RESULT_OK.
                    if (!isFromAdd) {
                        ActivityNavigator.openDocPrintConfirm(this)
                    }
                    setResult(RESULT_OK)
                    finish()
                }, {
                    // On failure the rows are redrawn and the ticks are kept for a retry.
                    getAdapter()?.notifyDataSetChanged()
                })
    }
}
