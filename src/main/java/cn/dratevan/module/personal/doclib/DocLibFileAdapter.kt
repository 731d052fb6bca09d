/*
 * Binds a File to a list row, showing its name, a file count that is hidden when zero, and an
 * entry arrow only for directories.
 */
package cn.dratevan.module.personal.doclib

import android.widget.ImageView
import android.widget.TextView
import cn.dratevan.R
import com.calnolor.framework.core.view.setVisibleIf
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.io.File

class DocLibFileAdapter(layoutResId: Int) : BaseQuickAdapter<File, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: File) {
        val view = helper.itemView
        view.findViewById<TextView>(R.id.doc_lib_title).text = item.name

        // 目录下各层级中的文件总数
        val childCount = if (item.isFile) 0 else item.walk().filter { it.isFile }.toList().size
        view.findViewById<TextView>(R.id.doc_lib_count).setVisibleIf(childCount > 0)
        view.findViewById<TextView>(R.id.doc_lib_count).text = "" + childCount
        view.findViewById<ImageView>(R.id.doc_lib_enter_arrow).setVisibleIf(item.isDirectory)
    }
}
