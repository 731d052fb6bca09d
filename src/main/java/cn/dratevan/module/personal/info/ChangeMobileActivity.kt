/*
 * Lets the user replace the account's mobile number in two pages of one view switcher: page 0
 * takes and validates the new number, page 1 takes the SMS code and login password. Sending a code
 * stores the number it went to and the returned token, then starts a 60-second resend countdown.
 * Submitting sends the number, code, password and that token; on success it saves the updated user
 * info to prefs and closes. Back on page 1 returns to page 0 instead of leaving.
 */
package cn.dratevan.module.personal.info

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import cn.dratevan.R
import cn.dratevan.app.Prefs
import cn.dratevan.photo.BbysRepository
import cn.dratevan.model2.UserInfo
import cn.dratevan.util.SimpleTextWatcher
import cn.dratevan.util.Validator
import com.calnolor.framework.core.ExtraKeys
import com.calnolor.framework.core.activity.BaseActivity2
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.view.withCallback
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_change_mobile.*
import org.jetbrains.anko.toast
import java.util.concurrent.TimeUnit

class ChangeMobileActivity : BaseActivity2() {
    /**
     * Read lazily from the launching intent; the cast throws if that extra is absent or not a
     * UserInfo.
     */
    private val userInfo: UserInfo by lazy { intent.getSerializableExtra(ExtraKeys.instance.item) as UserInfo }
    private var mobile = ""
    /**
     * Set from the uniqueId of a successful code request and sent back with the change request.
     */
    private var token = ""
    /**
     * Number the last successful code request went to, so returning to page 1 with the same number
     * skips a new request.
     */
    private var smsMobile = ""
    override fun getLayoutId(): Int = R.layout.activity_change_mobile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onContentReady(contentView: View, savedInstanceState: Intent?) {
        super.onContentReady(contentView, savedInstanceState)
        change_mobile_num.addTextChangedListener(textWatcher)
        // Clearing the text after attaching the watcher runs it once, so the next button starts
        // disabled.
        change_mobile_num.setText("")
        change_mobile_next_action.setOnClickListener { checkMobileAndSendSms() }
        change_mobile_sms_again_action.setOnClickListener { resendSms() }
        change_mobile_submit_action.setOnClickListener { submitChange() }
    }

    private fun checkMobileAndSendSms() {
        mobile = change_mobile_num.text.toString()
        if (!Validator.INSTANCE.isValidMobile(this, mobile)) return
        sendSmsCode()
    }

    private fun sendSmsCode() {
        // While the resend countdown for this number is running, only switch to the code input page
        if (this.isCountingDown() && mobile == smsMobile) {
            change_mobile_sms_mobile.text = userInfo.maskMobile(mobile)
            change_mobile_control.displayedChild = 1
            return
        }
        // On success the code page is shown, any running countdown is disposed and a fresh
        // 60-second one starts; a failed response leaves the page and stored token unchanged.
        BbysRepository.INSTANCE.getLoginResult(mobile, "7")
                .bindToLifecycle(this)
                .withCallback(Observers.createDialogObserver(this))
                .subscribe {
                    if (it.isSuccess()) {
                        change_mobile_sms_mobile.text = userInfo.maskMobile(mobile)
                        change_mobile_control.displayedChild = 1
                        token = it.uniqueId
                        smsMobile = mobile
                        toast(it.msg)
                        countdownDisposable?.dispose()
                        startCountdown()
                    }
                }
    }

    private fun resendSms() {
        // Reuses the number stored when next was pressed, not the current input text; while the
        // countdown runs the button is disabled, so this normally sends a new request.
        sendSmsCode()
    }

    private var countdownDisposable: Disposable? = null
    private fun startCountdown() {
        // Prevents two interval subscriptions from fighting over the button label.
        if (isCountingDown()) return
        // Emits 0 to 59, so the label counts 60 down to 1 before completion re-enables the button.
        val countdownObservable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        countdownDisposable = countdownObservable.bindToLifecycle(this)
                .subscribe({
                    change_mobile_sms_again_action.isEnabled = false
                    change_mobile_sms_again_action.text = "${60 - it}秒后重发"
                }, {
                    change_mobile_sms_again_action.isEnabled = true
                    change_mobile_sms_again_action.text = "重新发送"
                }, {
                    change_mobile_sms_again_action.isEnabled = true
                    change_mobile_sms_again_action.text = "重新发送"
                })
    }

    private fun isCountingDown() = countdownDisposable != null && !countdownDisposable!!.isDisposed()

    override fun onBackPressed() {
        if (change_mobile_control.displayedChild == 1) {
            change_mobile_control.displayedChild = 0
            return
        }
        super.onBackPressed()
    }

    private fun submitChange() {
        val pwd = change_mobile_pwd.text.toString()
        val smsCode = change_mobile_sms_code.text.toString()
        if (pwd.isBlank()) {
            toast("请输入登陆密码")
            return
        }
        if (smsCode.isBlank()) {
            toast("请输入验证码")
            return
        }
        // Uses the stored mobile and token rather than re-reading the number field.
        BbysRepository.INSTANCE.registerUser(mobile, smsCode, pwd, token)
                .bindToLifecycle(this)
                .withCallback(Observers.createDialogObserver(this))
                .subscribe {
                    if (it.isSuccess()) {
                        userInfo.mobile = mobile
                        // Persists the same UserInfo object with the new number before the
                        // activity finishes.
                        Prefs.userInfo = userInfo
                        toast(it.msg)
                        finish()
                    }
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        change_mobile_num.removeTextChangedListener(textWatcher)
    }

    /**
     * Initialized during construction, before onContentReady attaches it.
     */
    private val textWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            super.afterTextChanged(s)
            change_mobile_next_action.isEnabled = s.isNotEmpty()
        }

    }
}
