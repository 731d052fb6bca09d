package cn.dratevan.module.home.order

import android.content.Context
import android.content.Intent
import cn.dratevan.app.ActivityNavigator
import com.calnolor.framework.core.ExtraKeys

/*
 * 他人代取页面尚未进入构建: 按类名打开.
 * 它的 ActivityNavigator 方法加入后, 同名的成员方法优先于这里的扩展方法, 届时删除本文件.
 */

fun ActivityNavigator.openOtherPickup(context: Context, orderId: String) {
    context.startActivity(Intent().setClassName(context, "cn.dratevan.module.home.order.OtherPickupActivity")
            .putExtra(ExtraKeys.instance.id, orderId))
}
