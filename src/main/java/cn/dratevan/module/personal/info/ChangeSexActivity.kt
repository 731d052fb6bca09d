/*
 * Lets the user pick a sex with a radio group, starting from a UserInfo passed in on the launching
 * Intent, and sends the updated object through BbysRepository.submitUserInfo. The stored code maps
 * both ways: 1 to the man button and 2 to the woman button. On success the object is saved to
 * Prefs, the server message is shown and the screen closes.
 */
package cn.dratevan.module.personal.info

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.dratevan.R
import cn.dratevan.app.Prefs
import cn.dratevan.photo.BbysRepository
import cn.dratevan.model2.UserInfo
import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.activity.BaseActivity2
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.view.withCallback
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import kotlinx.android.synthetic.main.activity_change_sex.*
import org.jetbrains.anko.toast

class ChangeSexActivity : BaseActivity2() {
    private val userInfo: UserInfo by lazy { intent.getSerializableExtra(ExtraKeys.instance.item) as UserInfo }
    override fun getLayoutId(): Int = R.layout.activity_change_sex

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onContentReady(contentView: View, savedInstanceState: Intent?) {
        super.onContentReady(contentView, savedInstanceState)
        // Any other value leaves the group unselected; for example, sex 0 shows both buttons
        // unchecked.
        when (userInfo.sex) {
            1 -> change_sex_control.check(R.id.change_sex_man)
            2 -> change_sex_control.check(R.id.change_sex_woman)
        }
        change_sex_submit_action.setOnClickListener { submitSex() }
    }

    private fun submitSex() {
        // 1 = man, 2 = woman
        val sex = when (change_sex_control.checkedRadioButtonId) {
            R.id.change_sex_man -> 1
            R.id.change_sex_woman -> 2
            else -> {
                toast("请设置性别")
                return
            }
        }
        userInfo.sex = sex
        BbysRepository.INSTANCE.submitUserInfo(userInfo)
                .bindToLifecycle(this)
                .withCallback(Observers.createDialogObserver(this))
                .subscribe {
                    // On failure Prefs keeps its old value and the screen stays open.
                    if (it.isSuccess()) {
                        Prefs.userInfo = userInfo
                        toast(it.msg)
                        finish()
                    }
                }
    }
}
