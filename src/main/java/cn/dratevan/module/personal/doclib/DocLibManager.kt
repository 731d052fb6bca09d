/*
 * Manages a per-user document library on device storage: it resolves the library root, creates
 * three preset subfolders, and offers dialogs to create, rename and delete folders, plus
 * background copy and move. Every path is recomputed from RootDirResolver on each access, so it
 * follows whichever user ID is currently stored. Each dialog method builds its view, then passes
 * the Anko builder to a small action class that wires the buttons and hands the resulting File to
 * the caller's callback. Copy and move do their file work inside an Rx map step and report the
 * outcome through a toast and a Boolean callback.
 */
package cn.dratevan.module.personal.doclib

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Environment
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import cn.dratevan.R
import cn.dratevan.app.AppContext
import cn.dratevan.app.Prefs
import cn.dratevan.entity.PrintFile
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.view.setTextAndSelectEnd
import com.calnolor.framework.core.view.withCallback
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.io.File
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.toast

object DocLibManager {

    /**
     * The getter resolves again on every read and caches nothing, so a change of user moves all
     * derived folders with it.
     */
    val rootDir: File get() = RootDirResolver()

    val favoritesDir get() = File(rootDir, "收藏夹")

    val invoiceDir get() = File(rootDir, "发票夹")   // 发票

    private val copyLibraryDir get() = File(rootDir, "复印文库")

    /**
     * The same list drives both folder creation in ensureDirs and the membership test in
     * isPresetDir.
     */
    private val presetDirs get() = listOf(favoritesDir, invoiceDir, copyLibraryDir)

    /**
     * 文库根目录：外部存储根目录（不可用时用内部存储的 files 目录代替）下，
     * 以包名末段命名的文件夹中当前用户的“我的文库”。
     */
    object RootDirResolver : () -> File {
        // For example, a package name ending in ".app" and user ID 42 give <storage>/app/42/我的文库.
        override fun invoke(): File {
            val externalStorageDirectory: File? = Environment.getExternalStorageDirectory()

            // Falls back to the app's files directory when external storage is null or does not
            // exist; only existence is checked here.
            val realFilesDir = if (
                        externalStorageDirectory != null
                        && externalStorageDirectory.exists()
                )
                externalStorageDirectory
            else
                AppContext.instance.filesDir   // 内部存储的 files 目录

            val projectName = AppContext.instance.packageName.substringAfterLast(".")

            val projectDir = File(realFilesDir, projectName)
            val currentUserID = Prefs.userInfo.userId

            // <根目录>/<包名末段>/<用户ID>/我的文库
            return File(File(projectDir, currentUserID), "我的文库")
        }
    }

    /**
     * mkdirs also creates the root and any missing parents, so this one loop builds the whole
     * tree.
     */
    private fun ensureDirs() {
        for (dir in presetDirs) {
            // 不存在就创建
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }
    }

    /**
     * Call this before browsing so the preset folders exist; it returns the root after creating
     * them.
     */
    fun prepareRootDir(): File {
        ensureDirs()
        return rootDir
    }

    fun isPresetDir(file: File): Boolean {
        // File equality compares path strings, so a File for the same folder written in a
        // different path form is not treated as preset.
        return presetDirs.contains(file)
    }

    fun showNewFolderDialog(
        act: Activity,
        parentDir: File,
        callback: (File) -> Unit
    ) {
        val view = act.layoutInflater.inflate(R.layout.dialog_input_text, null)
        // Each call creates a fresh action object holding the inflated view; the lambda configures
        // the builder before show runs.
        act.alert(Appcompat) { NewFolderDialogAction(view, act, parentDir, callback).showNewFolderDialogContent(this) }.show()
    }

    /**
     * 新建文件夹Dialog
     */
    class NewFolderDialogAction(
        private val view: View,
        private val activity: Activity,
        private val parentDir: File,
        private val callback: (File) -> Unit
    ) {
        fun showNewFolderDialogContent(builder: AlertBuilder<AlertDialog>) {
            builder.title = "新建文件夹"
            builder.customView = view
            builder.positiveButton(R.string.ok) {
                // The name is used exactly as typed; an empty one only shows a toast, and no
                // folder or callback follows.
                val folderName = (view.findViewById(R.id.dialog_input) as EditText).text.toString()
                if (folderName.isEmpty()) {
                    activity.toast("请输入文件夹名称")
                } else {
                    val newFolder = File(parentDir, folderName)
                    // The callback runs after createFolder whether it reported success, an
                    // existing folder or a failure.
                    createFolder(builder.ctx, newFolder)
                    callback.invoke(newFolder)
                }
            }
            builder.negativeButton(R.string.cancel) { NewFolderCancelAction.ignoreDialog(it) }
        }

        object NewFolderCancelAction {
            fun ignoreDialog(dialog: DialogInterface) {}
        }
    }

    fun showRenameDialog(
        act: Activity,
        target: File,
        callback: (File) -> Unit
    ) {
        val view = act.layoutInflater.inflate(R.layout.dialog_input_text, null)
        val editText = view.findViewById(R.id.dialog_input) as EditText
        // Prefills the current name with the cursor at the end, so the user edits it rather than
        // retyping it.
        editText.setTextAndSelectEnd(target.name)
        act.alert(Appcompat) { RenameDialogAction(view, editText, act, target, callback).showRenameDialogContent(this) }.show()
    }

    /**
     * 重命名Dialog
     */
    class RenameDialogAction(
        private val view: View,
        private val editText: EditText,
        private val activity: Activity,
        private val oldFile: File,
        private val callback: (File) -> Unit
    ) {
        fun showRenameDialogContent(builder: AlertBuilder<AlertDialog>) {
            builder.title = "重命名"
            builder.customView = view
            builder.positiveButton(R.string.ok) {
                val newName = editText.text.toString()
                if (newName.isEmpty()) {
                    activity.toast("请输入新的文件夹名称")
                } else {
                    // Keeps the same parent so only the name changes; the callback receives the
                    // new path whatever renameTo returned.
                    val newFile = File(oldFile.parentFile, newName)
                    oldFile.renameTo(newFile)
                    callback.invoke(newFile)
                }
            }
            builder.negativeButton(R.string.cancel) { RenameCancelAction.ignoreDialog(it) }
        }

        object RenameCancelAction {
            fun ignoreDialog(dialog: DialogInterface) {}
        }
    }

    fun showDeleteDialog(
        act: Activity,
        target: File,
        callback: (File) -> Unit
    ) {
        act.alert(Appcompat) { DeleteDialogAction(target, act, callback).showDeleteDialogContent(this) }.show()
    }

    /**
     * 删除提示Dialog
     */
    class DeleteDialogAction(
        private val target: File,
        private val activity: Activity,
        private val callback: (File) -> Unit
    ) {
        fun showDeleteDialogContent(builder: AlertBuilder<AlertDialog>) {
            builder.titleResource = R.string.tip
            builder.message = "确定删除 ${target.name} 文件吗？"

            builder.positiveButton(R.string.ok) {
                // deleteRecursively returns false if any entry could not be removed, and the
                // callback fires only when every entry went.
                if (target.deleteRecursively()) {
                    activity.toast("成功删除 ${target.name}")
                    callback(target)
                } else {
                    activity.toast("删除 ${target.name} 失败！")
                }
            }

            builder.negativeButton(R.string.cancel) { DeleteCancelAction.ignoreDialog(it) }
        }

        object DeleteCancelAction {
            fun ignoreDialog(dialog: DialogInterface) {}
        }
    }

    class CopyFolderMapper(private val targetDir: File): Function<File, File> {
        override fun apply(source: File): File {
            // The copy lands inside targetDir under the source name; copyRecursively without
            // overwrite throws if that path already exists, which reaches CopyErrorConsumer.
            source.copyRecursively(File(targetDir, source.name))
            // Emits targetDir itself, so the exists check in CopySuccessConsumer tests the
            // destination folder, not the copy.
            return targetDir
        }
    }

    class CopySuccessConsumer(
        private val context: Context,
        private val targetDir: File,
        private val callback: (Boolean) -> Unit
    ): Consumer<File> {
        override fun accept(file: File) {
            context.toast(if (file.exists()) "成功复制到" + targetDir.name else "复制失败！")
            callback(file.exists())
        }
    }

    class CopyErrorConsumer(
        private val context: Context,
        private val callback: (Boolean) -> Unit
    ): Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            context.toast("复制失败！")
            callback(false)
        }
    }

    fun copyFileTo(ctx: Context, source: File, targetDir: File, callback: (Boolean) -> Unit) {
        // The source is emitted and copied in map; the success consumer receives the mapped File,
        // and any exception thrown in map goes to the error consumer.
        Observable.just(source)
            .map(CopyFolderMapper(targetDir))
            .withCallback(Observers.createDialogObserver(ctx))
            .subscribe(CopySuccessConsumer(ctx, targetDir, callback), CopyErrorConsumer(ctx, callback))
    }

    class MoveFileMapper(private val targetDir: File): Function<File, File> {
        override fun apply(source: File): File {
            val target = File(targetDir, source.name)
            // Copies first, then deletes; if copying throws, the delete is never reached and the
            // source stays intact.
            source.copyRecursively(target)
            source.deleteRecursively()
            // Returns the new path, so MoveSuccessConsumer checks that the moved item itself
            // exists.
            return target
        }
    }

    class MoveSuccessConsumer(
        private val context: Context,
        private val targetDir: File,
        private val callback: (Boolean) -> Unit
    ): Consumer<File> {
        override fun accept(file: File) {
            context.toast(if (file.exists()) "成功移动到" + targetDir.name else "移动失败！")
            callback(file.exists())
        }
    }

    class MoveErrorConsumer(
        private val context: Context,
        private val callback: (Boolean) -> Unit
    ): Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            context.toast("移动失败！")
            callback(false)
        }
    }

    fun moveFileTo(ctx: Context, source: File, targetDir: File, callback: (Boolean) -> Unit) {
        Observable.just(source)
            .map(MoveFileMapper(targetDir))
            .withCallback(Observers.createDialogObserver(ctx))
            .subscribe(MoveSuccessConsumer(ctx, targetDir, callback), MoveErrorConsumer(ctx, callback))
    }

    // 保存复印文件
    fun copyToCopyLibrary(vararg files: PrintFile) {
        files.map { File(it.path) }
            .forEach {
                // With overwrite set to true, a file of the same name is replaced; a missing
                // source throws out of the loop, and files copied before it stay copied.
                it.copyTo(File(copyLibraryDir, it.name), true)
            }
    }

    fun copyToFavorites(vararg files: PrintFile) {
        files.map { File(it.path) }
            .forEach {
                it.copyTo(File(favoritesDir, it.name), true)
            }
    }

    // 保存发票
    fun copyToInvoiceDir(vararg files: PrintFile) {
        files.map { File(it.path) }
            .forEach {
                it.copyTo(File(invoiceDir, it.name), true)
            }
    }


    /**
     * mkdir creates a single level only, so if the parent is missing it returns false and the
     * failure toast is shown.
     */
    fun createFolder(context: Context, directory: File) {
        val dirName = directory.name
        if (directory.exists()) {
            context.toast("$dirName 已存在")
        } else {
            if (directory.mkdir()) {
                context.toast("成功创建 $dirName 文件夹")
            } else {
                context.toast("创建${dirName}文件夹失败！")
            }
        }
    }
}
