/*
 * Builds the list of printable documents by combining a MediaStore query with files found by
 * walking two folders under external storage. Setting a value in `refreshTrigger` through
 * `updateRange` drives the loading. The combined list is sorted newest first, and files whose
 * names already exist in the favorites directory are marked. Duplicates are then dropped, and the
 * result reaches observers as a `Resource` LiveData. Subclasses can swap the file types, the query
 * filter, the favorites directory or either source.
 */
package cn.dratevan.module.home.docprint.vmodel

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import cn.dratevan.app.AppContext
import cn.dratevan.common.FileUtils
import cn.dratevan.module.personal.doclib.DocLibManager
import cn.dratevan.entity.PrintFile
import com.calnolor.framework.core.resource.Resource
import com.calnolor.framework.core.view.switchMap
import com.calnolor.framework.core.view.toResourceLiveData
import com.calnolor.framework.core.vmodel.ListVModel
import io.reactivex.Observable
import java.io.File

open class DocFileVModel(application: Application) : ListVModel<PrintFile>(application) {

    /**
     * Each assignment re-runs the switchMap below with the new value.
     */
    private val refreshTrigger = MutableLiveData<Int>()
    private val results: LiveData<Resource<List<PrintFile>>> = refreshTrigger.switchMap { triggerCount ->
        when (triggerCount) {
            // Only the value 1 loads anything, so updateRange(1, …) builds the full list and
            // updateRange(2, …) emits an empty result.
            1 -> {
                // Read once per refresh; a missing or unreadable directory makes list() return
                // null, which is treated as no favorites.
                val favorites = downloadDir.list() ?: arrayOf()
                // Sorting happens before flattening, and distinct keeps the first occurrence of
                // each name, MIME type and size key. A file found by both sources therefore
                // appears once, at its newest-first position.
                Observable.just("")
                    .map { (queryFiles(selectionClause, selectionArgValues) + listFiles(filterTypes)).sortedByDescending { it.dateModified } }
                    .flatMap { Observable.fromIterable(it) }
                    .map {
                        // files already in the doc library are marked as favorites
                        if (favorites.contains(it.name)) it.apply {
                            isFavorite = true
                        } else it
                    }
                    .distinct { it.name + "_" + it.mimeType + "_" + it.size }
                    .toList().toObservable()
            }
            else -> Observable.empty<List<PrintFile>>()
        }.toResourceLiveData()
    }

    /**
     * Only the index matters here; count and item are ignored.
     */
    override fun updateRange(index: Int, count: Int, item: PrintFile?) {
        refreshTrigger.value = index
    }

    override fun getListData() = results

    protected open val filterTypes: List<String>
        get() = defaultFilterTypes()

    protected open val selectionClause: String
        get() = selection

    protected open val selectionArgValues: Array<String>
        get() = selectionArgs

    protected open val downloadDir: File
        get() = DocLibManager.favoritesDir

    protected open fun queryFiles(selection: String, selectionArgs: Array<String>): List<PrintFile> {
        val application = getApplication<AppContext>()
        // Filters by size above zero and the listed MIME types, newest first, using the companion
        // values unless a subclass overrides them.
        val cursor = application.contentResolver.query(contentUri, projection, selection, selectionArgs, sortOrder)
        val files = ArrayList<PrintFile>();
        while (cursor.moveToNext()) {
            val filepath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))
            // The display name is the part of the stored path after its last slash.
            val name = filepath.substringAfterLast("/")
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
            val size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
            val dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));
            val mimetype = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
            files.add(PrintFile(id, name, filepath, size, dateModified, mimetype, false, false))
        }
        cursor.close()
        return files
    }

    protected open fun listFiles(filterFileType: List<String>): List<PrintFile> {
        return listOf(
            "tencent/MicroMsg/Download",
            "tencent/QQfile_recv"
        ).map {
            // These folder paths are resolved against the external storage root.
            File(Environment.getExternalStorageDirectory(), it)
        }.flatMap {
            // walk() descends into every nested folder and returns directories as well as files,
            // and the extension filter then narrows the list.
            it.walk().toList()
        }.filter {
            // The comparison is case-sensitive, so "Report.PDF" has extension "PDF" and does not
            // match "pdf".
            it.extension in filterFileType
        }.map {
            // Walked files get id -1, and milliseconds are divided by 1000 to match the seconds
            // MediaStore uses, so 1500000000123 ms becomes 1500000000 and both sources sort
            // together.
            PrintFile(-1, it.name, it.absolutePath, it.length(), it.lastModified() / 1000, FileUtils.getMimeType(it), false, false)
        }
    }

    companion object {

        private fun defaultFilterTypes() = listOf("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf")

        /**
         * Resolved once, when the companion object is first used, one entry per extension in the
         * same order.
         */
        private val mimeTypes = defaultFilterTypes().map { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }

        private val contentUri: Uri = MediaStore.Files.getContentUri("external")

        private val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.MIME_TYPE
        );

        // one "?" placeholder per mime type
        private val selection = "${MediaStore.Files.FileColumns.SIZE} > 0" +
                " AND " +
                "${MediaStore.Files.FileColumns.MIME_TYPE}" +
                " IN ${"( " + mimeTypes.joinToString(",") { "?" } + " )"}"

        /**
         * The arguments line up one-to-one with the placeholders, since both come from mimeTypes:
         * seven extensions give seven "?" and seven values.
         */
        private val selectionArgs = mimeTypes.toTypedArray()

        /**
         * Passed as the query's sort order, newest modification first.
         */
        private var sortOrder: String? = "${MediaStore.Files.FileColumns.DATE_MODIFIED} desc"
    }
}
