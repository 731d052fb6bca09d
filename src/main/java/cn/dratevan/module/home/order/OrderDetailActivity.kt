/*
 * Shows one order, identified by the id extra of the launching intent. Its file lines fill the
 * list, while the printer name and amount go into fixed views whenever the view model's detail
 * value changes. The four action buttons reuse OrderListActivity's companion helpers. Reorder and
 * pickup read the order type from the loaded detail and do nothing until it has arrived. Deleting
 * sets RESULT_OK before finishing, which both order list pages check to decide on a reload.
 */
package cn.dratevan.module.home.order

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.model2.OrderDetail
import cn.dratevan.module.home.order.vmodel.OrderDetailVModel
import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.activity.BaseListActivity
import com.calnolor.framework.core.vmodel.ListVModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 订单详情: 打印网点, 金额, 文件列表; 删除, 再次打印, 取件码, 他人代取.
 */
class OrderDetailActivity : BaseListActivity<OrderDetail.Detail>() {

    /**
     * Scoped to this activity by ViewModelProviders; both the list adapter, via the viewModel
     * override, and the header observer read from this one instance.
     */
    private val detailVModel by lazy { ViewModelProviders.of(this).get(OrderDetailVModel::class.java) }

    /**
     * Read once, on first use, from the launching intent, and reused by every action and reload.
     */
    private val orderId by lazy { intent.getStringExtra(ExtraKeys.instance.id) }

    override val viewModel: ListVModel<OrderDetail.Detail> get() = detailVModel

    override fun getLayoutId() = R.layout.activity_order_detail

    override fun createAdapter(): BaseQuickAdapter<OrderDetail.Detail, out BaseViewHolder> {
        return object : BaseQuickAdapter<OrderDetail.Detail, BaseViewHolder>(R.layout.item_order_detail_file) {
            override fun convert(helper: BaseViewHolder, item: OrderDetail.Detail) {
                helper.setText(R.id.order_detail_file_name, item.goodsName)
                // Copies are shown with a 份 suffix, e.g. a count of 2 becomes "2份".
                helper.setText(R.id.order_detail_file_copies, "${item.printCopies}份")
            }
        }
    }

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)
        findViewById<View>(R.id.order_detail_delete_action).setOnClickListener {
            // The result is set before finish, so the caller's onActivityResult sees RESULT_OK and
            // reloads; a cancelled or failed delete leaves the page open.
            OrderListActivity.confirmDelete(this, orderId) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        findViewById<View>(R.id.order_detail_reorder_action).setOnClickListener {
            // Ignored until the detail has loaded, because the order type chooses which reorder
            // page opens.
            val order = detailVModel.detail.value?.order ?: return@setOnClickListener
            OrderListActivity.reOrder(this, orderId, order.orderType)
        }
        findViewById<View>(R.id.order_detail_pickup_action).setOnClickListener {
            // Same guard as reorder: the order type decides the pickup page, so nothing happens
            // before the detail arrives.
            val order = detailVModel.detail.value?.order ?: return@setOnClickListener
            OrderListActivity.pickup(this, orderId, order.orderType)
        }
        findViewById<View>(R.id.order_detail_other_pickup_action).setOnClickListener {
            ActivityNavigator.openOtherPickup(this, orderId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLoadMoreEnabled(false)
        // Bound to this activity's lifecycle; a null detail, or one without an order, leaves the
        // printer and amount views unchanged.
        detailVModel.detail.observe(this, Observer { detail ->
            val order = detail?.order ?: return@Observer
            findViewById<TextView>(R.id.order_detail_printer).text = order.printerName
            // The amount gets a 元 suffix, e.g. 3.5 becomes "3.5元".
            findViewById<TextView>(R.id.order_detail_amount).text = "${order.orderAmount}元"
        })
        onStateRetry()
    }

    override fun onStateRetry() {
        super.onStateRetry()
        // Each retry reloads the same order by the id from the intent.
        detailVModel.loadOrder(orderId)
    }
}
