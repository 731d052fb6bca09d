package cn.dratevan.app

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.dratevan.entity.LoginUser
import cn.dratevan.main.ForgetPwdActivity
import cn.dratevan.main.LoginActivity
import cn.dratevan.main.RegisterActivity
import cn.dratevan.module.home.HomeActivity
import com.calnolor.framework.core.ExtraKeys
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.toast

/**
 * 页面跳转.
 * 尚未进入构建的页面按类名打开(网页), 各自的 issue 带入页面时改为类引用.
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
        context.startActivity(Intent(context, HomeActivity::class.java)
                .putExtra(ExtraKeys.instance.tabType, tab)
                .putExtra(ExtraKeys.instance.id, notify))
    }

    fun openRegister(context: Context) {
        context.startActivity(Intent(context, RegisterActivity::class.java))
    }

    fun openForgetPwd(context: Context, mobile: String) {
        context.startActivity(Intent(context, ForgetPwdActivity::class.java)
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

    // 首页
    /** 申请相机权限, 未授予时提示 */
    fun requestCameraPermission(activity: Activity) {
        RxPermissions(activity).request(Manifest.permission.CAMERA)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { granted -> if (!granted) activity.toast("请授予打开相机权限") }
    }

    private fun screen(context: Context, className: String) = Intent().setClassName(context, className)
}
