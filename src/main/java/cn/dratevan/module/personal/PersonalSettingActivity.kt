/*
 * Settings page whose one wired action opens the printer list. The button is reached through
 * Kotlin synthetic view access on the page's layout.
 */
package cn.dratevan.module.personal

import android.content.Intent
import android.view.View
import cn.dratevan.R
import cn.dratevan.app.ActivityNavigator
import com.calnolor.framework.core.activity.BaseActivity2
import kotlinx.android.synthetic.main.activity_personal_setting.*

/**
 * 设置: 进入我的打印机
 */
class PersonalSettingActivity : BaseActivity2() {
    override fun getLayoutId(): Int = R.layout.activity_personal_setting

    override fun onContentReady(contentView: View, intent: Intent?) {
        super.onContentReady(contentView, intent)
        // Listeners are set in onContentReady, after the layout has been inflated.
        personal_setting_printers.setOnClickListener { ActivityNavigator.openPrinterList(this) }
    }
}
