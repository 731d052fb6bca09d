/*
 * Shows one print cart item in a list row and writes the user's edits straight back into that
 * item. `bind` stores the item and fills the views, and every later edit changes the same object.
 * Edits come from the copy buttons, the duplex and colour radio groups and the page range dialog.
 * After each edit, `changeListener` gets the row's adapter position and the item. Preview and
 * delete clicks go to the adapter's child-click handling instead.
 */
package cn.dratevan.module.home.docprint.vholder

import android.annotation.SuppressLint
import android.support.v4.app.FragmentActivity
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.RadioGroup
import cn.dratevan.R
import cn.dratevan.model2.PrintList
import cn.dratevan.module.home.docprint.PrintRangeDialog
import com.calnolor.framework.core.view.parentView
import com.calnolor.framework.core.view.setGoneIf
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.item_print_confirm_doc.view.*

open class DocPrintVHolder(view: View) : BaseViewHolder(view) {

    // Assigned only in bind, and every listener reads or mutates it, so a listener firing before
    // bind would throw on this lateinit.
    lateinit var mItem: PrintList.CartItem

    // Invoked after the item has already been modified in place, so receivers see the new values
    // on the passed item.
    var changeListener: ((position: Int, item: PrintList.CartItem) -> Unit)? = null

    private val countClickListener = View.OnClickListener { v ->
        when (v.id) {
            // Copies never drop below 1: at 1 the click returns without notifying, while at 3 the
            // count becomes 2 and the change is reported.
            R.id.doc_print_count_decrease_action -> if (mItem.printCopies > 1) mItem.printCopies -= 1 else return@OnClickListener
            R.id.doc_print_count_increase_action -> mItem.printCopies += 1
            else -> return@OnClickListener
        }
        notifyChange()
    }

    private val optionChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        when (group.id) {
            // Only the double button yields 1; any other checked id yields 0, and the colour group
            // below follows the same rule with its second button.
            R.id.doc_print_page_select -> mItem.isDouble = if (checkedId == R.id.doc_print_page_double) 1 else 0
            R.id.doc_print_color_select -> mItem.isColour = if (checkedId == R.id.doc_print_color_1) 1 else 0
            else -> {
            }
        }
        notifyChange()
    }

    init {
        // These ids are handled by the adapter's child-click listener, not inside this holder.
        addOnClickListener(R.id.doc_print_preview_action)
        addOnClickListener(R.id.doc_print_delete_action)

        // Opens the dialog only when the context is a FragmentActivity, passing the full range and
        // the current one; a 10-page item with 3-5 selected passes (1, 10) and (3, 5).
        itemView.doc_print_range.setOnClickListener {

            (itemView.context as? FragmentActivity)?.let { context ->
                PrintRangeDialog.newInstance(1 to mItem.pages, mItem.pageFrom to mItem.pageTo).also {
                    // The chosen pair replaces both ends of the range before the change is
                    // reported.
                    it.setOnRangeSelectedListener {
                        mItem.pageFrom = it.first
                        mItem.pageTo = it.second
                        notifyChange()
                    }
                }.show(context.supportFragmentManager, "print_range_dialog")
            }
        }
        itemView.doc_print_count_decrease_action.setOnClickListener(countClickListener)
        itemView.doc_print_count_increase_action.setOnClickListener(countClickListener)
    }

    private fun notifyChange() {
        changeListener?.invoke(adapterPosition, mItem)
    }

    @SuppressLint("")
    open fun bind(item: PrintList.CartItem) {
        this.mItem = item
        itemView.run {
            doc_print_title.text = item.goodsName
            doc_print_doc_page_count.text = "${item.pages}"
            doc_print_range.text = "${item.pageFrom}-${item.pageTo}"
            doc_print_copy_count.text = "${item.printCopies}"
            doc_print_page_price.text = "${item.price}"

            // The listener is detached while check() restores the item's state, so rebinding a
            // recycled row does not report a change the user never made.
            doc_print_page_select.setOnCheckedChangeListener(null)
            doc_print_page_select.check(if (item.isDouble == 0) R.id.doc_print_page_single else R.id.doc_print_page_double)
            doc_print_page_select.setOnCheckedChangeListener(optionChangeListener)
            doc_print_color_select.setOnCheckedChangeListener(null)
            doc_print_color_select.check(if (item.isColour == 0) R.id.doc_print_color_0 else R.id.doc_print_color_1)
            doc_print_color_select.setOnCheckedChangeListener(optionChangeListener)

            with(MimeTypeMap.getSingleton()) {
                // The extension is the text after the last dot, lowercased: "Scan.JPG" gives
                // "jpg", which maps to an image type.
                val type = this.getMimeTypeFromExtension(item.goodsName.substringAfterLast(".").toLowerCase())
                if (type != null) {
                    // Image types hide the range and duplex rows; when the type is unknown, their
                    // visibility is left as the previous bind set it.
                    doc_print_range.parentView.setGoneIf(type.contains("image"))
                    doc_print_page_select.parentView.setGoneIf(type.contains("image"))
                }
            }
        }
    }
}
