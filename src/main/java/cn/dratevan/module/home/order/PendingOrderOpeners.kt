package cn.dratevan.module.home.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.dratevan.app.ActivityNavigator
import com.calnolor.framework.core.ExtraKeys

/*
 * 订单的取件码(文档打印), 再次打印和他人代取页面尚未进入构建: 按类名打开.
 * 这些页面的 ActivityNavigator 方法加入后, 同名的成员方法优先于这里的扩展方法, 届时删除本文件.
 */

fun ActivityNavigator.openPickupQrCode(activity: Activity, requestCode: Int, orderId: String, orderType: Int) {
    activity.startActivityForResult(screen(activity, "cn.dratevan.module.home.order.PickupQRCodeActivity")
            .putExtra(ExtraKeys.instance.id, orderId)
            .putExtra(ExtraKeys.instance.type, orderType), requestCode)
}

fun ActivityNavigator.openReOrderDocPrintConfirm(activity: Activity, requestCode: Int, orderId: String) {
    activity.startActivityForResult(screen(activity, "cn.dratevan.module.home.order.reorder.ReOrderDocPrintConfirmActivity")
            .putExtra(ExtraKeys.instance.id, orderId), requestCode)
}

fun ActivityNavigator.openReOrderPhotoPrintConfirm(activity: Activity, requestCode: Int, orderId: String) {
    activity.startActivityForResult(screen(activity, "cn.dratevan.module.home.order.reorder.ReOrderPhotoPrintConfirmActivity")
            .putExtra(ExtraKeys.instance.id, orderId), requestCode)
}

fun ActivityNavigator.openReOrderIdPhotoPrintConfirm(activity: Activity, requestCode: Int, orderId: String) {
    activity.startActivityForResult(screen(activity, "cn.dratevan.module.home.order.reorder.ReOrderIdPhotoPrintConfirmActivity")
            .putExtra(ExtraKeys.instance.id, orderId), requestCode)
}

fun ActivityNavigator.openReOrderInvoicePrintConfirm(activity: Activity, requestCode: Int, orderId: String) {
    activity.startActivityForResult(screen(activity, "cn.dratevan.module.home.order.reorder.ReOrderInvoicePrintConfirmActivity")
            .putExtra(ExtraKeys.instance.id, orderId), requestCode)
}

fun ActivityNavigator.openOtherPickup(context: Context, orderId: String) {
    context.startActivity(screen(context, "cn.dratevan.module.home.order.OtherPickupActivity")
            .putExtra(ExtraKeys.instance.id, orderId))
}

private fun screen(context: Context, className: String) = Intent().setClassName(context, className)
