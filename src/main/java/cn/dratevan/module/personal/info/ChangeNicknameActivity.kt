/*
 * Lets the user edit the nickname of a UserInfo passed in on the launching Intent, then sends the
 * whole object through BbysRepository.submitUserInfo. The object is filled into the text field
 * once content is ready and is changed in place before the request. On success the same object is
 * saved to Prefs and the screen closes.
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
import com.calnolor.framework.core.view.setTextAndSelectEnd
import com.calnolor.framework.core.view.withCallback
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import kotlinx.android.synthetic.main.activity_change_nickname.*
import org.jetbrains.anko.toast

class ChangeNicknameActivity : BaseActivity2() {
    /**
     * Read lazily on first use, so the Intent must carry a UserInfo under this key before
     * onContentReady runs, or the cast throws.
     */
    private val userInfo: UserInfo by lazy { intent.getSerializableExtra(ExtraKeys.instance.item) as UserInfo }
    override fun getLayoutId(): Int = R.layout.activity_change_nickname

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onContentReady(contentView: View, savedInstanceState: Intent?) {
        super.onContentReady(contentView, savedInstanceState)
        change_nickname_name.setTextAndSelectEnd(userInfo.nickname)
        change_nickname_submit_action.setOnClickListener { submitNickname() }
    }

    private fun submitNickname() {
        val nickname = change_nickname_name.text.toString()
        // Blank covers both empty and whitespace-only input; the field's hint is reused as the
        // toast text and no request is sent.
        if (nickname.isBlank()) {
            toast(change_nickname_name.hint)
            return
        }
        userInfo.nickname = nickname
        BbysRepository.INSTANCE.submitUserInfo(userInfo)
                .bindToLifecycle(this)
                .withCallback(Observers.createDialogObserver(this))
                .subscribe {
                    // On failure nothing is saved to Prefs and the screen stays open.
                    if (it.isSuccess()) {
                        Prefs.userInfo = userInfo
                        toast(it.msg)
                        finish()
                    }
                }
    }
}
