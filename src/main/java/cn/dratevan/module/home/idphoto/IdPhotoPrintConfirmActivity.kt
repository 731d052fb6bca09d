/*
 * Pending list for ID photos built on BasePrintActivity. Each row shows thumbnail, name, copies
 * and price, with buttons for fewer or more copies, preview and delete. Copy changes go through
 * onItemChanged, so the server reprices the item. The Add menu opens the ID photo spec page.
 */
package cn.dratevan.module.home.idphoto

import android.view.View
import android.widget.ImageView
import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.model2.PrintList
import cn.dratevan.module.home.common.BasePrintActivity
import cn.dratevan.module.home.common.PrintType
import com.calnolor.framework.core.view.loadImageFromPath
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 待打印的证件照: 份数, 预览, 删除; 选打印机后确认并支付. "添加"打开证件照规格列表.
 */
open class IdPhotoPrintConfirmActivity : BasePrintActivity() {

    /**
     * Selects photo paper in the base class's remaining-paper check.
     */
    override fun getType(): PrintType = PrintType.ID_PHOTO

    override fun createAdapter(): BaseQuickAdapter<PrintList.CartItem, out BaseViewHolder> {
        return object : BaseQuickAdapter<PrintList.CartItem, BaseViewHolder>(R.layout.item_print_confirm_idphoto) {
            override fun convert(helper: BaseViewHolder, item: PrintList.CartItem) {
                helper.getView<ImageView>(R.id.idphoto_print_image).loadImageFromPath(item.thumbnailUrl)
                helper.setText(R.id.idphoto_print_title, item.goodsName)
                helper.setText(R.id.idphoto_print_copy_count, item.printCopies.toString())
                helper.setText(R.id.idphoto_print_price, getString(R.string.idphoto_print_price, item.price))
                // The listed child views route their clicks to onItemChildClicked.
                helper.addOnClickListener(R.id.idphoto_print_count_decrease_action)
                helper.addOnClickListener(R.id.idphoto_print_count_increase_action)
                helper.addOnClickListener(R.id.idphoto_print_preview_action)
                helper.addOnClickListener(R.id.idphoto_print_delete_action)
            }
        }
    }

    override fun onItemChildClicked(adapter: BaseQuickAdapter<PrintList.CartItem, in BaseViewHolder>, view: View, position: Int) {
        val item = adapter.getItem(position) ?: return
        when (view.id) {
            // Copies never drop below 1: with 1 copy the tap is ignored and nothing is sent.
            R.id.idphoto_print_count_decrease_action -> if (item.printCopies > 1) {
                item.printCopies = item.printCopies - 1
                onItemChanged(position, item)
            }
            // Each tap sends the new count at once, so two quick taps send two requests.
            R.id.idphoto_print_count_increase_action -> {
                item.printCopies = item.printCopies + 1
                onItemChanged(position, item)
            }
            R.id.idphoto_print_preview_action -> previewItem(item)
            R.id.idphoto_print_delete_action -> deleteItem(item)
        }
    }

    /**
     * Opens the ID photo spec page when the Add menu item is chosen.
     */
    override fun onStartPrint() {
        ActivityNavigator.openIdPhotoPrint(this)
    }
}
