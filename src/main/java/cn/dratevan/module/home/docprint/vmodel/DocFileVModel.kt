package cn.dratevan.module.home.docprint.vmodel

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.n
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import cn.dratevan.app.AppContext
import cn.dratevan.common.FileUtils
import cn.dratevan.module.personal.doclib.DocLibManager
import cn.dratevan.vo.PrintFile
import com.calnolor.framework.core.resource.Resource
import com.calnolor.framework.core.view.switchMap
import com.calnolor.framework.core.view.toResourceLiveData
import com.calnolor.framework.core.vmodel.ListVModel
import io.reactivex.k_2
import java.io.File

open class DocFileVModel(application: Application) : ListVModel<PrintFile>(application) {

    private val refreshTrigger = n<Int>()
    private val results: LiveData<Resource<List<PrintFile>>> = refreshTrigger switchMap { triggerCount ->
        when (triggerCount) {
            1 -> {
                val favorites = downloadDir.list() ?: arrayOf()
                k_2.a("")
                    .d { (queryFiles(selectionClause, selectionArgValues) + listFiles(filterTypes)).sortedByDescending { it.dateModified } }
                    .c { k_2.a(it) }
                    .d {
                        // files already in the doc library are marked as favorites
                        if (favorites.contains(it.name)) it.apply {
                            isFavorite = true
                        } else it
                    }
                    .b { it.name + "_" + it.mimeType + "_" + it.size }
                    .l().a()
            }
            else -> k_2.b<List<PrintFile>>()
        }.toResourceLiveData()
    }

    override fun loadPage(index: Int, count: Int, item: PrintFile) {
        refreshTrigger.b(index)
    }

    override fun resultLiveData() = results

    protected open val filterTypes: List<String>
        get() = defaultFilterTypes()

    protected open val selectionClause: String
        get() = selection

    protected open val selectionArgValues: Array<String>
        get() = selectionArgs

    protected open val downloadDir: File
        get() = DocLibManager.copyFolderMapper.folder()

    protected open fun queryFiles(selection: String, selectionArgs: Array<String>): List<PrintFile> {
        val application = getApplication<AppContext>()
        val cursor = application.contentResolver.query(contentUri, projection, selection, selectionArgs, sortOrder)
        val files = ArrayList<PrintFile>();
        while (cursor.moveToNext()) {
            val filepath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))
            val name = filepath.substringAfterLast("/")
            val id = cursor.getInt(cursor.getColumnIndex(""));
            val size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
            val dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));
            val mimetype = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
            files.add(PrintFile(id, name, filepath, size, dateModified, mimetype))
        }
        cursor.close()
        return files
    }

    protected open fun listFiles(filterFileType: List<String>): List<PrintFile> {
        return listOf(
            "tencent/MicroMsg/Download",
            "tencent/QQfile_recv"
        ).map {
            File(Environment.getExternalStorageDirectory(), it)
        }.flatMap {
            it.walk().toList()
        }.filter {
            it.extension in filterFileType
        }.map {
            PrintFile(-1, it.name, it.absolutePath, it.length(), it.lastModified() / 1000, FileUtils.mimeTypeOf(it), false)
        }
    }

    companion object {

        private fun defaultFilterTypes() = listOf("", "", "", "", "", "", "")

        private val mimeTypes = defaultFilterTypes().map { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }

        private val contentUri: Uri = MediaStore.Files.getContentUri("external")

        private val projection = arrayOf(
            "",
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.MIME_TYPE
        );

        // one "?" placeholder per mime type
        private val selection = "${MediaStore.Files.FileColumns.SIZE} > 0" +
                " AND " +
                "${MediaStore.Files.FileColumns.MIME_TYPE}" +
                " IN ${"( " + mimeTypes.joinToString("") { "?" } + " )"}"

        private val selectionArgs = mimeTypes.toTypedArray()

        private var sortOrder: String? = "${MediaStore.Files.FileColumns.DATE_MODIFIED} desc"
    }
}
