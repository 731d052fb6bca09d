package cn.dratevan.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.dratevan.entity.LoginUser
import cn.dratevan.main.LoginActivity
import cn.dratevan.module.home.docprint.DocPrintActivity
import cn.dratevan.module.home.docprint.DocPrintConfirmActivity
import cn.dratevan.module.home.order.PickupQRCodeActivity
import com.calnolor.framework.core.ExtraKeys

/**
 * 页面跳转.
 * 尚未进入构建的页面按类名打开(Home, 注册, 找回密码, 网页), 各自的 issue 带入页面时改为类引用.
 */
object ActivityNavigator {

    fun openLogin(context: Context) {
        context.startActivity(Intent(context, LoginActivity::class.java))
    }

    /**
     * @param tab 打开的标签页
     * @param notify 1: 显示奖励对话框
     */
    fun openHome(context: Context, tab: String? = null, notify: Int = 0) {
        context.startActivity(screen(context, "cn.dratevan.module.home.HomeActivity")
                .putExtra(ExtraKeys.instance.tabType, tab)
                .putExtra(ExtraKeys.instance.id, notify))
    }

    fun openRegister(context: Context) {
        context.startActivity(screen(context, "cn.dratevan.main.RegisterActivity"))
    }

    fun openForgetPwd(context: Context, mobile: String) {
        context.startActivity(screen(context, "cn.dratevan.main.ForgetPwdActivity")
                .putExtra(ExtraKeys.instance.item, mobile))
    }

    fun openWebView(context: Context, url: String, title: String? = null) {
        context.startActivity(screen(context, "cn.dratevan.module.web.WebViewActivity")
                .putExtra(ExtraKeys.instance.url, url)
                .putExtra(ExtraKeys.instance.title, title))
    }

    /** 退出登录: 清除 token, 关闭所有页面并打开登录页 */
    fun logout(context: Context) {
        Prefs.loginUser = LoginUser(Prefs.loginUser.username, "", "")
        AppContext.instance.finishActivities()
        context.startActivity(Intent(context, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    // 文档打印: 选文档, 待打印列表, 选打印机, 取件码
    fun openDocPrint(context: Context) {
        context.startActivity(Intent(context, DocPrintActivity::class.java))
    }

    /** 待打印列表的"添加": 上传后回到列表 */
    fun openDocPrintForResult(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, DocPrintActivity::class.java).putExtra("extra_from_add", true), requestCode)
    }

    fun openDocPrintConfirm(context: Context) {
        context.startActivity(Intent(context, DocPrintConfirmActivity::class.java))
    }

    /** 选择打印机, 结果的 ExtraKeys.item 为所选 Printer */
    fun openChoosePrinterForResult(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(screen(activity, "cn.dratevan.module.home.common.ChoosePrinterActivity"), requestCode)
    }

    fun openPickupQrCode(activity: Activity, requestCode: Int, orderId: String, orderType: Int) {
        activity.startActivityForResult(Intent(activity, PickupQRCodeActivity::class.java)
                .putExtra(ExtraKeys.instance.id, orderId)
                .putExtra(ExtraKeys.instance.type, orderType), requestCode)
    }

    /** 联系客服: 客服会话由客服 issue 接入 */
    fun openContactService(context: Context) {
    }

    fun openReOrderDocPrintConfirm(activity: Activity, requestCode: Int, orderId: String) {
        activity.startActivityForResult(screen(activity, "cn.dratevan.module.home.order.reorder.ReOrderDocPrintConfirmActivity")
                .putExtra(ExtraKeys.instance.id, orderId), requestCode)
    }

    fun openReOrderPhotoPrintConfirm(activity: Activity, requestCode: Int, orderId: String) {
        activity.startActivityForResult(screen(activity, "cn.dratevan.module.home.order.reorder.ReOrderPhotoPrintConfirmActivity")
                .putExtra(ExtraKeys.instance.id, orderId), requestCode)
    }

    fun openReOrderIdPhotoPrintConfirm(activity: Activity, requestCode: Int, orderId: String) {
        activity.startActivityForResult(screen(activity, "cn.dratevan.module.home.order.reorder.ReOrderIdPhotoPrintConfirmActivity")
                .putExtra(ExtraKeys.instance.id, orderId), requestCode)
    }

    fun openReOrderInvoicePrintConfirm(activity: Activity, requestCode: Int, orderId: String) {
        activity.startActivityForResult(screen(activity, "cn.dratevan.module.home.order.reorder.ReOrderInvoicePrintConfirmActivity")
                .putExtra(ExtraKeys.instance.id, orderId), requestCode)
    }

    private fun screen(context: Context, className: String) = Intent().setClassName(context, className)
}
