/*
 * Shows every order, of all print types and statuses, as a sectioned list: header rows carry a
 * text label and order rows reuse the order-list row holders and row actions. The adapter tells
 * headers from orders by each MultiSection's isHeader flag. Row actions, row creation and deletion
 * are handed to OrderListActivity's companion functions. Each reload goes through onStateRetry,
 * which sends the all-type, all-status filter to the view model again.
 */
package cn.dratevan.module.home.order

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.dratevan.R
import cn.dratevan.entity.MultiSection
import cn.dratevan.module.home.common.OrderStatus
import cn.dratevan.module.home.common.PrintType
import cn.dratevan.module.home.order.vmodel.HistoryOrderVModel
import com.calnolor.framework.core.activity.BaseListActivity
import com.calnolor.framework.core.vmodel.ListVModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import cn.dratevan.module.home.order.vholder.OrderVHolder

/**
 * 历史订单: 全部订单按月份分组, 订单行的操作同订单列表.
 */
class HistoryOrderActivity : BaseListActivity<MultiSection>() {

    /**
     * Created lazily by ViewModelProviders and scoped to this activity, so the same instance comes
     * back on each access and across configuration changes; the viewModel override below gives the
     * base list this same instance.
     */
    private val historyVModel by lazy { ViewModelProviders.of(this).get(HistoryOrderVModel::class.java) }

    override val viewModel: ListVModel<MultiSection> get() = historyVModel

    override fun createAdapter(): BaseQuickAdapter<MultiSection, out BaseViewHolder> {
        return object : BaseSectionQuickAdapter<MultiSection, BaseViewHolder>(R.layout.item_order, R.layout.layout_list_section, emptyList()) {
            /**
             * Header rows get the library's section-header view type; order rows use their own
             * itemType, which createOrderVHolder reads as a print type code.
             */
            override fun getDefItemViewType(position: Int) =
                    if (data[position].isHeader) SECTION_HEADER_VIEW else data[position].itemType

            override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                // Only headers use the library's default section holder; every other view type
                // gets an OrderVHolder subclass, which convert below relies on when it casts.
                return if (viewType == SECTION_HEADER_VIEW) super.onCreateDefViewHolder(parent, viewType)
                else OrderListActivity.createOrderVHolder(parent, viewType)
            }

            /**
             * item.t is the order wrapped by a non-header section entry.
             */
            override fun convert(helper: BaseViewHolder, item: MultiSection) {
                (helper as OrderVHolder).bindOrder(item.t)
            }

            override fun convertHead(helper: BaseViewHolder, item: MultiSection) {
                helper.setText(R.id.list_section, item.header)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLoadMoreEnabled(false)
        onStateRetry()
    }

    override fun onStateRetry() {
        super.onStateRetry()
        historyVModel.updateFilter(PrintType.ALL, OrderStatus.ALL)
    }

    override fun onItemChildClick2(adapter: BaseQuickAdapter<MultiSection, in BaseViewHolder>, view: View, position: Int) {
        super.onItemChildClick2(adapter, view, position)
        val item = adapter.getItem(position)?.t ?: return
        // The refresh callback passed here reloads the whole history after a successful delete.
        OrderListActivity.onOrderAction(this, view.id, item) { onStateRetry() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_DETAIL is the code onOrderAction uses to open the detail page;
        // OrderDetailActivity returns RESULT_OK after deleting, so the history is reloaded to drop
        // that order.
        if (requestCode == OrderListActivity.REQUEST_DETAIL && resultCode == RESULT_OK) onStateRetry()
    }
}
