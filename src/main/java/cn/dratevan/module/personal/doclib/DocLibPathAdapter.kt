/*
 * Binds each File in the list to a row that shows its name as a path segment.
 */
package cn.dratevan.module.personal.doclib

import android.annotation.SuppressLint
import android.widget.TextView
import cn.dratevan.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.io.File

class DocLibPathAdapter(layoutResId: Int) : BaseQuickAdapter<File, BaseViewHolder>(layoutResId) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: File) {
        val view = helper.itemView
        // Only the last name is shown, so a File at a/docs renders as /docs.
        view.findViewById<TextView>(R.id.doc_lib_path).text = "/" + item.name
    }
}
