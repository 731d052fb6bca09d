package cn.dratevan.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.dratevan.entity.LoginUser
import cn.dratevan.main.ForgetPwdActivity
import cn.dratevan.main.LoginActivity
import cn.dratevan.main.RegisterActivity
import cn.dratevan.module.personal.doclib.DocLibActivity
import cn.dratevan.module.personal.doclib.DocLibChooseDirActivity
import cn.dratevan.module.web.WebViewActivity
import com.calnolor.framework.core.ExtraKeys

/**
 * 页面跳转.
 * 尚未进入构建的页面按类名打开(Home), 各自的 issue 带入页面时改为类引用.
 */
object ActivityNavigator {

    fun openLogin(context: Context) {
        context.startActivity(Intent(context, LoginActivity::class.java))
    }

    /**
     * @param tab 打开的标签页
     * @param notify 1: 显示奖励对话框
     * 从页面以外(推送通知的点击)打开时在新任务中打开
     */
    fun openHome(context: Context, tab: String? = null, notify: Int = 0) {
        context.startActivity(screen(context, "cn.dratevan.module.home.HomeActivity")
                .putExtra(ExtraKeys.instance.tabType, tab)
                .putExtra(ExtraKeys.instance.id, notify)
                .addFlags(if (context is Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun openRegister(context: Context) {
        context.startActivity(Intent(context, RegisterActivity::class.java))
    }

    fun openForgetPwd(context: Context, mobile: String) {
        context.startActivity(Intent(context, ForgetPwdActivity::class.java)
                .putExtra(ExtraKeys.instance.item, mobile))
    }

    fun openWebView(context: Context, url: String, title: String? = null) {
        context.startActivity(Intent(context, WebViewActivity::class.java)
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

    // 我的文库: 浏览文库; 选择复制或移动到的文件夹
    fun openDocLib(context: Context) {
        context.startActivity(Intent(context, DocLibActivity::class.java))
    }

    fun openDocLibChooseDir(activity: Activity, title: String, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, DocLibChooseDirActivity::class.java)
                .putExtra(ExtraKeys.instance.title, title), requestCode)
    }

    private fun screen(context: Context, className: String) = Intent().setClassName(context, className)
}
