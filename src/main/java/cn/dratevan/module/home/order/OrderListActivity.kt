package cn.dratevan.module.home.order

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import cn.dratevan.model2.OrderItem
import cn.dratevan.module.home.common.OrderStatus
import cn.dratevan.module.home.common.PrintType
import cn.dratevan.module.home.order.vholder.DocOrderVHolder
import cn.dratevan.module.home.order.vholder.IdPhotoOrderVHolder
import cn.dratevan.module.home.order.vholder.InvoiceOrderVHolder
import cn.dratevan.module.home.order.vholder.OrderVHolder
import cn.dratevan.module.home.order.vholder.PhotoOrderVHolder
import cn.dratevan.module.home.order.vmodel.OrderVModel
import cn.dratevan.photo.BbysRepository
import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.activity.BaseListActivity
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.view.withCallback
import com.calnolor.framework.core.vmodel.ListVModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.toast

/**
 * 订单列表: 按标题、订单类型和订单状态(intent 的 title/type/status)显示订单.
 */
class OrderListActivity : BaseListActivity<OrderItem>() {

    companion object {
        const val REQUEST_DETAIL = 0xf21

        /** 按订单类型创建订单行: 外层为 item_order, 内容由各类型的 holder 填充 */
        fun createOrderVHolder(parent: ViewGroup, type: Int): OrderVHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_order, parent, false)
            return when (type) {
                PrintType.PHOTO.code -> PhotoOrderVHolder(view)
                PrintType.ID_PHOTO.code -> IdPhotoOrderVHolder(view)
                PrintType.INVOICE.code -> InvoiceOrderVHolder(view)
                else -> DocOrderVHolder(view)
            }.apply {
                addOnClickListener(R.id.order_other_pickup_action)
                addOnClickListener(R.id.order_check_pickup_action)
                addOnClickListener(R.id.order_reject_pickup_action)
            }
        }

        /** 订单行的操作 */
        fun onOrderAction(activity: BaseListActivity<*>, viewId: Int, item: OrderItem, refresh: () -> Unit) {
            when (viewId) {
                R.id.order_detail_action -> ActivityNavigator.openOrderDetail(activity, REQUEST_DETAIL, item.orderId)
                R.id.order_delete_action -> confirmDelete(activity, item.orderId, refresh)
                R.id.order_reorder_action -> reOrder(activity, item.orderId, item.orderType)
                R.id.order_pickup_action -> pickup(activity, item.orderId, item.orderType)
                R.id.order_other_pickup_action -> ActivityNavigator.openOtherPickup(activity, item.orderId)
                R.id.order_check_pickup_action -> showPickupInfo(activity, item.orderId, false)
                R.id.order_reject_pickup_action -> showPickupInfo(activity, item.orderId, true)
            }
        }

        /** 代取信息: 委托人可取消代取, 被委托人(isOther)可拒绝代取 */
        fun showPickupInfo(activity: BaseListActivity<*>, orderId: String, isOther: Boolean) {
            BbysRepository.INSTANCE.getEntrustedInfo(orderId).bindToLifecycle(activity)
                    .withCallback(Observers.createDialogObserver(activity))
                    .subscribe({ result ->
                        if (result.isSuccess) {
                            OtherPickupDialog.newInstance(isOther, orderId, result.result!!).show(activity.supportFragmentManager, "other_pickup_dialog")
                        }
                    }, {})
        }

        /** 订单行与订单详情共用: 取件码, 再次打印, 删除(确认后删除, 成功后 onDeleted) */
        fun pickup(activity: Activity, orderId: String, type: Int) {
            ActivityNavigator.openPickupQrCode(activity, -1, orderId, type)
        }

        fun reOrder(activity: Activity, orderId: String, type: Int) {
            when (type) {
                PrintType.PHOTO.code -> ActivityNavigator.openReOrderPhotoPrintConfirm(activity, 241, orderId)
                PrintType.ID_PHOTO.code -> ActivityNavigator.openReOrderIdPhotoPrintConfirm(activity, 241, orderId)
                PrintType.INVOICE.code -> ActivityNavigator.openReOrderInvoicePrintConfirm(activity, 241, orderId)
                else -> ActivityNavigator.openReOrderDocPrintConfirm(activity, 241, orderId)
            }
        }

        fun confirmDelete(activity: BaseListActivity<*>, orderId: String, onDeleted: () -> Unit) {
            activity.alert(Appcompat) {
                title = "提示"
                message = "是否删除该订单?"
                positiveButton("确定") {
                    BbysRepository.INSTANCE.deleteOrder(orderId).bindToLifecycle(activity)
                            .withCallback(Observers.createDialogObserver(activity))
                            .subscribe({ result ->
                                if (result.isSuccess) {
                                    activity.toast(result.msg)
                                    onDeleted()
                                }
                            }, {})
                }
                negativeButton("取消", OrderDetailNoOpDialogClickF.INSTANCE)
            }.show()
        }
    }

    private val orderVModel by lazy { ViewModelProviders.of(this).get(OrderVModel::class.java) }

    override val viewModel: ListVModel<OrderItem> get() = orderVModel

    override fun createAdapter(): BaseQuickAdapter<OrderItem, out BaseViewHolder> {
        return object : BaseQuickAdapter<OrderItem, OrderVHolder>(R.layout.item_order) {
            override fun getDefItemViewType(position: Int) = data[position].itemType

            override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): OrderVHolder {
                return createOrderVHolder(parent, viewType)
            }

            override fun convert(helper: OrderVHolder, item: OrderItem) {
                helper.bindOrder(item)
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
        orderVModel.updateFilter(intent.getSerializableExtra(ExtraKeys.instance.type) as? PrintType ?: PrintType.ALL,
                intent.getSerializableExtra(ExtraKeys.instance.status) as? OrderStatus ?: OrderStatus.FINISH_PAY)
    }

    /** 重新加载(代取状态改变, 订单删除后) */
    fun refresh() {
        onStateRetry()
    }

    override fun onItemChildClick2(adapter: BaseQuickAdapter<OrderItem, in BaseViewHolder>, view: View, position: Int) {
        super.onItemChildClick2(adapter, view, position)
        val item = adapter.getItem(position) ?: return
        onOrderAction(this, view.id, item) { refresh() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_DETAIL && resultCode == Activity.RESULT_OK) refresh()
    }
}
