package cn.dratevan.module.home

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import cn.dratevan.app.ActivityNavigator

/*
 * 首页快捷入口和待支付/待打印行所打开的页面尚未进入构建: 它们的 ActivityNavigator 方法随各自页面加入,
 * 同名的成员方法优先于这里的扩展方法, 届时删除本文件.
 * 页面类已在源码中的按类名打开, 源码中还没有的页面(文档选择, 图片选择)暂不打开.
 */

fun ActivityNavigator.openChooseImageBridgeForResult(fragment: Fragment, requestCode: Int) {
}

fun ActivityNavigator.openPhotoPrintConfirm(context: Context) {
    context.startActivity(Intent().setClassName(context, "cn.dratevan.module.home.photoprint.PhotoPrintConfirmActivity"))
}

fun ActivityNavigator.openPhotoPrintConfirm(context: Context, paths: List<String>) {
}

fun ActivityNavigator.openInvoicePrintPage(context: Context) {
    context.startActivity(Intent().setClassName(context, "cn.dratevan.module.home.invoice.InvoicePrintActivity"))
}

fun ActivityNavigator.openInvoicePrintConfirm(context: Context) {
    context.startActivity(Intent().setClassName(context, "cn.dratevan.module.home.invoice.InvoicePrintConfirmActivity"))
}
