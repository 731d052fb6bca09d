package cn.dratevan.module.personal.doclib

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.common.MediaUtils
import cn.dratevan.module.personal.doclib.vmodel.DocLibVModel
import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.activity.BaseListActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.SimpleClickListener
import com.tbruyelle.rxpermissions2.RxPermissions
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.toast
import java.io.File

/**
 * 我的文库: 浏览文库中的文件夹和文件, 新建文件夹, 重命名, 删除, 复制或移动到文件夹.
 * 点击文件夹进入, 点击文件打开, 长按条目操作; 顶部是从文库根目录到当前目录的路径, 点击回到该层.
 * 选择文件夹(DocLibChooseDirActivity)和选择文件(DocLibChooseFilesActivity)的界面在此基础上改写.
 */
open class DocLibActivity : BaseListActivity<File>() {

    /**
     * Lazy, so the ViewModel is looked up on first use, after the activity is attached, and not
     * while the object is being built.
     */
    override val viewModel: DocLibVModel by lazy {
        ViewModelProviders.of(this).get(DocLibVModel::class.java)
    }

    private val pathAdapter = DocLibPathAdapter(R.layout.item_doc_lib_path)

    /** 当前所在的目录, 取得存储权限前为 null */
    var currentDir: File? = null
        private set

    /** 复制或移动中的文件 */
    private var pendingFile: File? = null

    /** 只列出文件夹 */
    protected open fun isDirOnly(): Boolean = false

    /** 在文库根目录时不能确定选择 */
    protected fun isOkMenuHidden(): Boolean = currentDir == null || currentDir == DocLibManager.rootDir

    override fun getLayoutId(): Int = R.layout.activity_doc_lib

    override fun createAdapter(): BaseQuickAdapter<File, out BaseViewHolder> =
            DocLibFileAdapter(R.layout.item_doc_lib)

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)
        // The list is one directory's full contents, so pull-to-refresh and paging are turned off.
        // Changes reload through refresh().
        setRefreshEnabled(false)
        setLoadMoreEnabled(false)
        val pathView = contentView.findViewById<RecyclerView>(R.id.doc_lib_paths)
        pathView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        pathView.adapter = pathAdapter
        pathView.addOnItemTouchListener(object : SimpleClickListener() {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Path entries come from a non-null list built in onDirChanged, so getItem here is
                // not expected to be null.
                changeDir(pathAdapter.getItem(position)!!)
            }

            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}

            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any error in this chain, including one thrown inside doOnNext, reaches the error branch.
        // That branch shows the message and closes the page, and currentDir stays null.
        RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .doOnNext(StoragePermissionCheck)
                .subscribe({ changeDir(DocLibManager.prepareRootDir()) }, {
                    toast(it.message ?: "")
                    finish()
                })
    }

    private fun changeDir(dir: File) {
        currentDir = dir
        viewModel.setDir(dir, isDirOnly())
        onDirChanged(dir)
    }

    /** 进入了目录 dir: 路径栏显示从根目录到 dir 的各层 */
    protected open fun onDirChanged(dir: File) {
        // Walks up from dir and stops at the root, then reverses the list so the root comes first.
        // Example: root/a/b gives [root, root/a, root/a/b]. If dir is not under the root, the walk
        // only ends when parentFile becomes null.
        pathAdapter.setNewData(generateSequence(dir) { if (it == DocLibManager.rootDir) null else it.parentFile }
                .toList().reversed())
    }

    /** 点击了文件夹 */
    protected open fun onDirSelected(dirTo: File) {
        changeDir(dirTo)
    }

    /** 点击了文件 */
    protected open fun onFileSelected(file: File) {
        MediaUtils.openFile(this, file.absolutePath)
    }

    private fun refresh() {
        currentDir?.let { viewModel.setDir(it, isDirOnly()) }
    }

    override fun onItemClick2(adapter: BaseQuickAdapter<File, in BaseViewHolder>, view: View, position: Int) {
        val file = adapter.getItem(position) ?: return
        if (file.isDirectory) onDirSelected(file) else onFileSelected(file)
    }

    override fun onItemLongClick2(adapter: BaseQuickAdapter<File, in BaseViewHolder>, view: View, position: Int) {
        // A long press calls the open onItemClick below, which shows the action menu. A short
        // press is handled by onItemClick2.
        onItemClick(adapter, view, position)
    }

    /** 条目的操作: 重命名, 删除, 复制到, 移动到; 预置的文件夹不能改动 */
    open fun onItemClick(adapter: BaseQuickAdapter<File, in BaseViewHolder>, view: View, position: Int) {
        val file = adapter.getItem(position) ?: return
        // Preset folders get no menu at all.
        if (DocLibManager.isPresetDir(file)) return
        val actions = listOf<CharSequence>(getString(R.string.doc_lib_rename), getString(R.string.doc_lib_delete),
                getString(R.string.doc_lib_copy_to), getString(R.string.doc_lib_move_to))
        alert(Appcompat) {
            title = file.name
            items(actions) { _, index ->
                when (index) {
                    0 -> DocLibManager.showRenameDialog(this@DocLibActivity, file) { refresh() }
                    1 -> DocLibManager.showDeleteDialog(this@DocLibActivity, file) { refresh() }
                    else -> {
                        pendingFile = file
                        val copy = index == 2
                        // The chosen action's label becomes the chooser's title. Index 2 copies
                        // and index 3 moves.
                        ActivityNavigator.openDocLibChooseDir(this@DocLibActivity, actions[index].toString(),
                                if (copy) REQUEST_COPY else REQUEST_MOVE)
                    }
                }
            }
        }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val source = pendingFile
        // Cancelled choices, or results arriving with no file pending, change nothing.
        if (resultCode != Activity.RESULT_OK || data == null || source == null) return
        // The folder chooser returns the target directory as a File under the item key.
        val targetDir = data.getSerializableExtra(ExtraKeys.instance.item) as File
        when (requestCode) {
            REQUEST_COPY -> DocLibManager.copyFileTo(this, source, targetDir) { refresh() }
            REQUEST_MOVE -> DocLibManager.moveFileTo(this, source, targetDir) { refresh() }
        }
        pendingFile = null
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_doc_lib, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val dir = currentDir
        // The new-folder menu does nothing until the storage permission has set a current
        // directory.
        if (item.itemId == R.id.doc_lib_new_folder && dir != null) {
            DocLibManager.showNewFolderDialog(this, dir) { refresh() }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** 返回上一层目录, 在根目录时关闭 */
    override fun onBackPressed() {
        val dir = currentDir
        // Back moves up one level at a time and only closes the page at the root, or before any
        // directory is set.
        if (dir != null && dir != DocLibManager.rootDir) changeDir(dir.parentFile)
        else super.onBackPressed()
    }

    companion object {
        private const val REQUEST_COPY = 1
        private const val REQUEST_MOVE = 2
    }
}
