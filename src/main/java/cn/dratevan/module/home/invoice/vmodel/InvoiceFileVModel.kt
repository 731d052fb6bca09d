/*
 * Narrows the inherited document listing to PDF files in a size window and sends downloads to
 * DocLibManager.invoiceDir. The window is applied twice: first in the media-store selection clause
 * with MIME-type arguments, then again on the returned list. The companion values are computed
 * once and shared by every instance.
 */
package cn.dratevan.module.home.invoice.vmodel

import android.app.Application
import android.webkit.MimeTypeMap
import cn.dratevan.entity.PrintFile
import cn.dratevan.module.home.docprint.vmodel.DocFileVModel
import cn.dratevan.module.personal.doclib.DocLibManager
import java.io.File

class InvoiceFileVModel(application: Application) : DocFileVModel(application) {

    companion object {

        /**
         * 30 * 1024 = 30720 bytes; the query excludes this exact size because it uses a strict
         * comparison.
         */
        private var minFileSize = 30 * 1024

        /**
         * 400 * 1024 = 409600 bytes, also excluded in the query by the strict comparison.
         */
        private var maxFileSize = 400 * 1024

        private fun getDefaultExtensions(): List<String> {
            return listOf("pdf")
        }

        /**
         * Maps each extension to its MIME type, so "pdf" becomes "application/pdf".
         */
        private val mimeTypes2: List<String> =
            getDefaultExtensions().map { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }

        // one "?" placeholder per MIME type, bound through getSelectionArgValues()
        private val sqlFilter = "_size > $minFileSize AND _size < $maxFileSize AND mime_type IN ( " +
                mimeTypes2.joinToString(",") { "?" } + " )"

        private val mimeTypeArray = mimeTypes2.toTypedArray()

    }

    override fun listFiles(filterFileType: List<String>): List<PrintFile> {
        // This check keeps sizes equal to either bound, unlike the strict SQL comparison. For
        // example, a file of exactly 30720 bytes passes here but is already excluded by the query.
        return super.listFiles(filterFileType).filter {
            // keep only files whose size lies within [minFileSize, maxFileSize]
            !(minFileSize > it.size || maxFileSize < it.size)
        }
    }

    override val filterTypes: List<String> get() = getDefaultExtensions()

    override val downloadDir: File get() {
        return DocLibManager.invoiceDir
    }

    override val selectionClause: String get() {
        return sqlFilter
    }

    /**
     * The array is in the same order as the placeholders, so each "?" is bound to one MIME type.
     */
    override val selectionArgValues: Array<String> get() = mimeTypeArray
}
