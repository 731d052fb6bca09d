/*
 * Drives a two-step password reset screen. The first page of a ViewFlipper takes a mobile number
 * and an SMS code. The second page takes the new password twice. Sending a code checks the number
 * and calls the repository under a loading dialog. On success it stores the returned unique id in
 * token and starts a 60-tick countdown that keeps the resend label disabled. Pressing next makes
 * no request: it saves the number and code into mobile and smsCode and flips the page. Pressing ok
 * sends mobile, smsCode, both passwords and token, and finishes the activity when the reset
 * succeeds.
 */
package cn.dratevan.main;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.dratevan.R;
import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model.result.SmsCodeResult;
import cn.dratevan.util.SimpleTextWatcher;
import cn.dratevan.util.Validator;

import com.calnolor.framework.core.ExtraKeys;
import com.calnolor.framework.core.activity.BaseActivity2;
import com.calnolor.framework.core.observer.Observers;
import com.calnolor.framework.core.observer.Result;
import com.calnolor.framework.core.view.DialogKt;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.calnolor.framework.core.view.ViewKt;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.jetbrains.anko.ToastsKt;

public final class ForgetPwdActivity extends BaseActivity2 {

    /**
     * Static entry point called by the resend label's click listener in onContentReady. Nothing is
     * sent if the number fails validation or a countdown is still running.
     */
    public static final void onSmsAgainClick(ForgetPwdActivity activity) {
        activity.checkAndSendSms();
    }

    /**
     * Shared by the mobile and SMS-code fields. Every edit re-reads both fields, so the next
     * button is enabled only when neither is blank. Example: a mobile is entered but the code
     * holds only spaces; isBlank is true for the code, so the button is disabled.
     */
    private final SimpleTextWatcher mobileWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            Intrinsics.checkParameterIsNotNull(s, "s");
            super.afterTextChanged(s);
            final Button button = (Button) findCachedViewById(R.id.forget_pwd_next_action);
            Intrinsics.checkExpressionValueIsNotNull(button, "forget_pwd_next_action");
            EditText editText = (EditText) findCachedViewById(R.id.forget_pwd_mobile);
            Intrinsics.checkExpressionValueIsNotNull(editText, "forget_pwd_mobile");
                // isEmpty is reused as the enable flag. It ends up true only when both fields hold
                // non-whitespace text, and that value goes straight to setEnabled.
                boolean isEmpty = StringsKt.isBlank(editText.getText());
            if (!isEmpty) {
                editText = (EditText) findCachedViewById(R.id.forget_pwd_sms_code);
                Intrinsics.checkExpressionValueIsNotNull(editText, "forget_pwd_sms_code");
                    isEmpty = StringsKt.isBlank(editText.getText());
                if (!isEmpty) {
                    isEmpty = true;
                } else {
                    isEmpty = false;
                }
            } else {
                isEmpty = false;
            }
            button.setEnabled(isEmpty);
        }
    };

    /**
     * Attached to both new-password fields. The ok button is enabled only when both are non-blank
     * and exactly equal: "abc1"/"abc1" enables it, "abc1"/"abc2" does not. The strings are not
     * trimmed before comparing, so "abc " and "abc" count as different.
     */
    private final SimpleTextWatcher passwordWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            Intrinsics.checkParameterIsNotNull(s, "s");
            super.afterTextChanged(s);
            EditText editText = (EditText) findCachedViewById(R.id.forget_pwd_new_1);
            Intrinsics.checkExpressionValueIsNotNull(editText, "forget_pwd_new_1");
            boolean isEmpty;
            final String str1 = editText.getText().toString();
            editText = (EditText) findCachedViewById(R.id.forget_pwd_new_2);
            Intrinsics.checkExpressionValueIsNotNull(editText, "forget_pwd_new_2");
            final String str2 = editText.getText().toString();
            final Button button = (Button) findCachedViewById(R.id.forget_pwd_ok_action);
            Intrinsics.checkExpressionValueIsNotNull(button, "forget_pwd_ok_action");
            if (StringsKt.isBlank(str1)) {
                isEmpty = true;
            } else {
                isEmpty = StringsKt.isBlank(str2);
            }
            button.setEnabled(!isEmpty && Intrinsics.areEqual((Object) str1, (Object) str2));
        }
    };
    /**
     * Prefilled from the launching intent in onContentReady and overwritten by verifySmsCode.
     * submitNewPassword sends this stored value, not whatever the field holds at that moment.
     */
    private String mobile = "";
    /**
     * Captured by verifySmsCode when the user moves to the password page, and sent with the reset
     * request.
     */
    private String smsCode = "";

    /**
     * Called with the unique id from a successful SMS response. That id is later passed to
     * resetPassword.
     */
    public static final void setToken(ForgetPwdActivity activity, String token) {
        activity.token = token;
    }

    /**
     * Returns without sending while a countdown is active, so no new code request can start until
     * the current timer ends. The request is bound to the activity lifecycle and wrapped in the
     * dialog observer. Only a successful result updates token, shows the server message and starts
     * the countdown.
     */
    private void sendSmsCode(String mobile) {
        if (isCountingDown()) {
            return;
        }
        Observable<SmsCodeResult> request;
        /**
         * 添加生命周期回调
         */
        request = com.trello.rxlifecycle2.android.lifecycle.kotlin.RxlifecycleKt.bindToLifecycle(BbysRepository.INSTANCE.getLoginResult(mobile, "2"), this);
        /**
         * 包装加载框
         */
        RxExtensionsKt.withCallback(request, Observers.Companion.createDialogObserver$default(Observers.Companion,
                this, null, false, null, 14, null
        )).subscribe(new Consumer<SmsCodeResult>() {
            @Override
            public final void accept(SmsCodeResult result) {
                if (result.isSuccess()) {
                    setToken(ForgetPwdActivity.this, result.getUniqueId());
                    ToastsKt.toast(ForgetPwdActivity.this, result.getMsg());
                    onSmsSent(ForgetPwdActivity.this);
                }
            }
        });
    }

    /**
     * Reads the number straight from the input field rather than from the mobile field. An invalid
     * number stops here before any request is made.
     */
    private void checkAndSendSms() {
        EditText editText = (EditText) findCachedViewById(R.id.forget_pwd_mobile);
        Intrinsics.checkExpressionValueIsNotNull(editText, "forget_pwd_mobile");
        String mobile = editText.getText().toString();
        if (!Validator.INSTANCE.isValidMobile(this, mobile)) {
            return;
        }
        // 发送验证码
        sendSmsCode(mobile);
    }

    public static final void onNextClick(ForgetPwdActivity activity) {
        activity.verifySmsCode();
    }

    /**
     * Guarded by isCountingDown, so repeated successful sends never stack a second timer on the
     * running one.
     */
    private void startCountdown() {
        if (isCountingDown()) {
            return;
        }
        // interval(0, 1s) emits 0 at once, then 1, 2 and so on every second. take(60) completes
        // right after value 59, about 59 seconds in. Emissions are delivered on the main thread,
        // which is where the label is updated.
        Observable<Long> timer = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(60L).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(timer, "Observable.interval(0, 1…dSchedulers.mainThread())");

        /**
         * 添加生命周期回调
         */
        countdownDisposable = com.trello.rxlifecycle2.android.lifecycle.kotlin.RxlifecycleKt.bindToLifecycle(timer, this)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public final void accept(Long it) {
                        TextView again = (TextView) findCachedViewById(R.id.forget_pwd_sms_again_action);
                        Intrinsics.checkExpressionValueIsNotNull(again, "forget_pwd_sms_again_action");
                        // Disabled on every tick, so the label cannot start another send during
                        // the countdown.
                        again.setEnabled(false);

                        again = (TextView) findCachedViewById(R.id.forget_pwd_sms_again_action);
                        Intrinsics.checkExpressionValueIsNotNull(again, "forget_pwd_sms_again_action");
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        // it counts up from 0, so 60 - it gives the seconds left: tick 0 shows 60
                        // and tick 59 shows 1.
                        again.setText(((60 - it) + "秒后重发"));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {
                        TextView again = (TextView) findCachedViewById(R.id.forget_pwd_sms_again_action);
                        Intrinsics.checkExpressionValueIsNotNull(again, "forget_pwd_sms_again_action");
                        again.setEnabled(true);
                        again = (TextView) findCachedViewById(R.id.forget_pwd_sms_again_action);
                        Intrinsics.checkExpressionValueIsNotNull(again, "forget_pwd_sms_again_action");
                        again.setText("重新发送");
                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public final void run() {
                        TextView again = (TextView) findCachedViewById(R.id.forget_pwd_sms_again_action);
                        Intrinsics.checkExpressionValueIsNotNull(again, "forget_pwd_sms_again_action");
                        again.setEnabled(true);
                        again = (TextView) findCachedViewById(R.id.forget_pwd_sms_again_action);
                        Intrinsics.checkExpressionValueIsNotNull(again, "forget_pwd_sms_again_action");
                        again.setText("重新发送");
                    }
                });
    }

    public static final void onOkClick(ForgetPwdActivity activity) {
        activity.submitNewPassword();
    }

    public static final void onSmsSent(ForgetPwdActivity activity) {
        activity.startCountdown();
    }

    /**
     * False before the first countdown, when the field is null, and false again once the
     * subscription reports disposed. Once the timer stops, sendSmsCode and startCountdown can run
     * again.
     */
    private boolean isCountingDown() {
        if (countdownDisposable == null || countdownDisposable.isDisposed()) {
            return false;
        }
        return true;
    }

    /**
     * Checks only locally: the mobile must pass Validator and the code must be non-blank. The code
     * is never checked with the server here. The accepted values are kept for submitNewPassword.
     */
    private void verifySmsCode() {
        boolean isEmpty;
        EditText editText = (EditText) findCachedViewById(R.id.forget_pwd_mobile);
        Intrinsics.checkExpressionValueIsNotNull(editText, "forget_pwd_mobile");
        mobile = editText.getText().toString();
        if (!Validator.INSTANCE.isValidMobile(this, mobile)) {
            return;
        }
        editText = (EditText) findCachedViewById(R.id.forget_pwd_sms_code);
        Intrinsics.checkExpressionValueIsNotNull(editText, "forget_pwd_sms_code");
        smsCode = editText.getText().toString();
        isEmpty = StringsKt.isBlank(smsCode);
        if (isEmpty) {
            // Reuses the code field's hint in the prompt, so the message follows the layout's hint
            // text.
            CharSequence hint = ((EditText) findCachedViewById(R.id.forget_pwd_sms_code)).getHint();
            /**
             * 封装toast
             */
            ToastsKt.toast(this, "请输入" + hint);
        } else {
            ViewFlipper forget_pwd_control = (ViewFlipper) findCachedViewById(R.id.forget_pwd_control);
            Intrinsics.checkExpressionValueIsNotNull(forget_pwd_control, "forget_pwd_control");
            // Switches to the flipper's child at index 1. Nothing in this class switches back, so
            // the mobile and code captured above are the ones the reset will send.
            forget_pwd_control.setDisplayedChild(1);
        }
    }

    /**
     * Repeats the password watcher's checks in order: first field blank, second field blank, then
     * a mismatch. Each failure shows its own toast and returns early, so the request goes out only
     * with two equal non-blank passwords.
     */
    private void submitNewPassword() {
        EditText editText = (EditText) findCachedViewById(R.id.forget_pwd_new_1);
        Intrinsics.checkExpressionValueIsNotNull(editText, "forget_pwd_new_1");
        final String str1 = editText.getText().toString();
        editText = (EditText) findCachedViewById(R.id.forget_pwd_new_2);
        Intrinsics.checkExpressionValueIsNotNull(editText, "forget_pwd_new_2");
        final String str2 = editText.getText().toString();
        CharSequence hint;
        if (StringsKt.isBlank(str1)) {
            hint = ((EditText) findCachedViewById(R.id.forget_pwd_new_1)).getHint();
            /**
             * 封装toast
             */
            ToastsKt.toast(this, "请输入" + hint);
            return;
        } else if (StringsKt.isBlank(str2)) {
            hint = ((EditText) findCachedViewById(R.id.forget_pwd_new_2)).getHint();
            /**
             * 封装toast
             */
            ToastsKt.toast(this, "请输入" + hint);
            return;
        } else if (!Intrinsics.areEqual((Object) str1, (Object) str2)) {
            /**
             * 封装toast
             */
            ToastsKt.toast(this, "两次密码不一致");
            return;
        }

        Observable<Result<Object>> request;
        /**
         * 添加生命周期回调
         */
        request = com.trello.rxlifecycle2.android.lifecycle.kotlin.RxlifecycleKt.bindToLifecycle(BbysRepository.INSTANCE.resetPassword(mobile, smsCode, str1, str2, token), this);
        /**
         * 包装加载框
         */
        RxExtensionsKt.withCallback(request, Observers.Companion.createDialogObserver$default(Observers.Companion,
                this, null, false, null, 14, null
        )).subscribe(new Consumer<Result<Object>>() {
            @Override
            public final void accept(Result<Object> it) {
                if (it.isSuccess()) {
                    /**
                     * 封装toast
                     */
                    ToastsKt.toast(ForgetPwdActivity.this, it.getMsg());
                    // The activity finishes only on success. A failed result leaves the user on
                    // the password page to try again.
                    finish();
                }
            }
        });
    }

    private String token = "";
    private io.reactivex.disposables.Disposable countdownDisposable;
    /**
     * Map from view id to view, created lazily and filled by findCachedViewById.
     */
    private HashMap _$_findViewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    /**
     * 带缓存的 findViewById
     */
    @Override
    public View findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(i);
        // A null result is stored too, but a stored null reads back as a miss. An id that is
        // absent from the layout is therefore looked up again on every call.
        if (view == null) {
            // 通过findViewById来查找View
            view = (View) this.findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }

    @Override
    protected void onContentReady(View view, Intent bundle) {
        Intrinsics.checkParameterIsNotNull(view, "contentView");
        super.onContentReady(view, bundle);
        // The launching intent must carry the item extra; if it is missing, the null check here
        // throws before the screen is set up.
        String stringExtra = getIntent().getStringExtra(ExtraKeys.getItem());
        Intrinsics.checkExpressionValueIsNotNull(stringExtra, "intent.getStringExtra(Extra.ITEM)");
        mobile = stringExtra;

        /**
         * 封装文本编辑栏
         */
        EditText editText = (EditText) findCachedViewById(R.id.forget_pwd_mobile);
        Intrinsics.checkExpressionValueIsNotNull(editText, "forget_pwd_mobile");
        // The text is set before the watchers are attached, so this prefill does not trigger
        // mobileWatcher. The next button keeps its layout state until the first edit.
        ViewKt.setTextAndSelectEnd(editText, mobile);

        ((EditText) findCachedViewById(R.id.forget_pwd_mobile)).addTextChangedListener(mobileWatcher);
        ((EditText) findCachedViewById(R.id.forget_pwd_sms_code)).addTextChangedListener(mobileWatcher);
        ((EditText) findCachedViewById(R.id.forget_pwd_new_1)).addTextChangedListener(passwordWatcher);
        ((EditText) findCachedViewById(R.id.forget_pwd_new_2)).addTextChangedListener(passwordWatcher);

        ((TextView) findCachedViewById(R.id.forget_pwd_sms_again_action)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onSmsAgainClick(ForgetPwdActivity.this);
            }
        });
        ((Button) findCachedViewById(R.id.forget_pwd_next_action)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onNextClick(ForgetPwdActivity.this);
            }
        });
        ((Button) findCachedViewById(R.id.forget_pwd_ok_action)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onOkClick(ForgetPwdActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DialogKt.setStatusBarColor(this, R.color.blue_grey);
    }

    @Override
    protected void onDestroy() {
        // Detaches the same watcher instances from the cached views they were added to in
        // onContentReady.
        super.onDestroy();
        ((EditText) findCachedViewById(R.id.forget_pwd_mobile)).removeTextChangedListener(mobileWatcher);
        ((EditText) findCachedViewById(R.id.forget_pwd_sms_code)).removeTextChangedListener(mobileWatcher);
        ((EditText) findCachedViewById(R.id.forget_pwd_new_1)).removeTextChangedListener(passwordWatcher);
        ((EditText) findCachedViewById(R.id.forget_pwd_new_2)).removeTextChangedListener(passwordWatcher);
    }
}
