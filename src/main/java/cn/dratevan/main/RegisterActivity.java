/*
 * Drives a phone-number sign-up screen: the user asks for an SMS code, enters the code and a
 * password twice, then submits. Asking for a code checks the phone, calls the repository, keeps
 * the returned uniqueId and runs a 60-tick countdown on the send button. The smsTimer field is the
 * shared state that blocks a second request while that countdown runs. Submitting checks the form,
 * asks whether the phone is already registered, and only then calls registerWithInvite with the
 * stored uniqueId. Success saves the new token into the stored login user, opens home and closes
 * this screen, and every request is bound to the activity lifecycle.
 */
package cn.dratevan.main;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.model.result.Register;
import cn.dratevan.model.result.SmsCodeResult;
import cn.dratevan.app.ActivityNavigator;
import cn.dratevan.app.Prefs;
import cn.dratevan.entity.LoginUser;
import cn.dratevan.util.Validator;

import com.calnolor.framework.core.activity.BaseActivity2;
import com.calnolor.framework.core.observer.Observer;
import com.calnolor.framework.core.observer.Observers;
import com.calnolor.framework.core.observer.Result;
import com.calnolor.framework.core.observer.DefaultObserver;
import com.calnolor.framework.core.view.DialogKt;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.jetbrains.anko.ToastsKt;

public final class RegisterActivity extends BaseActivity2 implements View.OnClickListener {
    
    /**
     * Held in a static field, so every instance shares it; onClick reads it through Companion when
     * the agreement link is tapped.
     */
    private static String agreementUrl = "https://app.example/help/agreement.html";
    
    public static final Companion Companion = new Companion();
    
    public static final String getAgreementUrl() { return agreementUrl; }
    
    /**
     * The dialog observer is built on the first getLoading call, which only happens when a
     * registration request starts, and the same instance is reused for later attempts. Kotlin's
     * default lazy mode synchronizes that first build.
     */
    private final Lazy loadingLazy = LazyKt.lazy((kotlin.jvm.functions.Function0) new RegisterActivity.LoadingFactory());
    
    /**
     * Returns the lazily built loading observer. The KProperty lookup is the metadata slot for the
     * Kotlin `loading` delegate, and the value itself comes only from the Lazy.
     */
    private final DefaultObserver getLoading() {
        Lazy lazy = loadingLazy;
        KProperty p = delegatedProperties[0];
        return (DefaultObserver) lazy.getValue();
    }
    
    /**
     * Null until the first countdown starts. Afterwards it holds the countdown subscription, which
     * reports disposed once the countdown completes, fails or is cut off by the lifecycle.
     */
    private io.reactivex.disposables.Disposable smsTimer;
    /**
     * Set from a successful SMS-code response and sent with the registration. If no code was ever
     * requested, registration goes out with this empty value.
     */
    private String uniqueId = "";
    
    /**
     * Checks the fields in a fixed order (phone, code, password, repeat) and stops at the first
     * problem, so only one toast shows. Example: a filled phone and a blank code toast the code
     * field's own hint, focus that field and return false. isBlank treats whitespace-only text as
     * empty, but the text is not trimmed.
     */
    private final boolean validateForm() {
        EditText editText = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_phone);
        Intrinsics.checkExpressionValueIsNotNull(editText, "register_phone");
        String phone = editText.getText().toString();
        EditText editText2 = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_sms_code);
        Intrinsics.checkExpressionValueIsNotNull(editText2, "register_sms_code");
        String code = editText2.getText().toString();
        EditText editText3 = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_password_1);
        Intrinsics.checkExpressionValueIsNotNull(editText3, "register_password_1");
        String pwd = editText3.getText().toString();
        EditText editText4 = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_password_2);
        Intrinsics.checkExpressionValueIsNotNull(editText4, "register_password_2");
        String pwd2 = editText4.getText().toString();
        int viewId;
        Object hint;
        // Each blank-field branch reuses the field's hint as the error message, so changing a hint
        // in the layout changes the message.
        if (kotlin.text.StringsKt.isBlank((CharSequence) phone)) {
            EditText editText5 = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_phone);
            Intrinsics.checkExpressionValueIsNotNull(editText5, "register_phone");
            hint = editText5.getHint();
            Intrinsics.checkExpressionValueIsNotNull(hint, "register_phone.hint");
            ToastsKt.toast((Context) this, (CharSequence) hint);
            viewId = cn.dratevan.R.id.register_phone;
        } else if (kotlin.text.StringsKt.isBlank((CharSequence) code)) {
            EditText editText5 = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_sms_code);
            Intrinsics.checkExpressionValueIsNotNull(editText5, "register_sms_code");
            hint = editText5.getHint();
            Intrinsics.checkExpressionValueIsNotNull(hint, "register_sms_code.hint");
            ToastsKt.toast((Context) this, (CharSequence) hint);
            viewId = cn.dratevan.R.id.register_sms_code;
        } else if (kotlin.text.StringsKt.isBlank((CharSequence) pwd)) {
            EditText editText5 = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_password_1);
            Intrinsics.checkExpressionValueIsNotNull(editText5, "register_password_1");
            hint = editText5.getHint();
            Intrinsics.checkExpressionValueIsNotNull(hint, "register_password_1.hint");
            ToastsKt.toast((Context) this, (CharSequence) hint);
            viewId = cn.dratevan.R.id.register_password_1;
        } else if (kotlin.text.StringsKt.isBlank((CharSequence) pwd2)) {
            EditText editText5 = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_password_2);
            Intrinsics.checkExpressionValueIsNotNull(editText5, "register_password_2");
            hint = editText5.getHint();
            Intrinsics.checkExpressionValueIsNotNull(hint, "register_password_2.hint");
            ToastsKt.toast((Context) this, (CharSequence) hint);
            viewId = cn.dratevan.R.id.register_password_2;
        } else if (!Intrinsics.areEqual((Object) pwd, (Object) pwd2)) {
            Object string = "两次密码不一致！";
            ToastsKt.toast((Context) this, (CharSequence) string);
            viewId = cn.dratevan.R.id.register_password_2;
        } else {
            return true;
        }
        // Every failing branch sets viewId before reaching here, so the lookup always targets one
        // of the four form fields.
        EditText editText6 = (EditText) this.findCachedViewById(viewId);
        editText6.requestFocus();
        return false;
    }
    
    /**
     * Validator shows its own feedback for a bad number, so this method only returns quietly when
     * the phone is rejected.
     */
    private final void onSendSmsClicked() {
        EditText editText = (EditText) findCachedViewById(cn.dratevan.R.id.register_phone);
        Intrinsics.checkExpressionValueIsNotNull(editText, "register_phone");
        String phone = editText.getText().toString();
        if (!Validator.INSTANCE.isValidPhone((Context) this, phone)) {
            return;
        }
        
        sendSmsCode(phone);
    }
    
    private final void sendSmsCode(final String phone) {
        // A request is ignored while a countdown is still running, so repeated taps cannot send a
        // second code before the timer ends.
        if (isCountingDown()) return;
        
        // The request is cut off when the activity's lifecycle ends, and a dialog observer is
        // attached through withCallback for the duration of the call.
        RxExtensionsKt.withCallback(com.trello.rxlifecycle2.android.lifecycle.kotlin.RxlifecycleKt.bindToLifecycle(BbysRepository.INSTANCE.getLoginResult(phone, "1"),
                        (android.arch.lifecycle.LifecycleOwner) this),
                        (Observer) Observers.Factory.createDialogObserver$default(Observers.instance,
                        (Context) this, null, false, null, 14, null))
        .subscribe((io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer<SmsCodeResult>() {
            @Override
            public final void accept(SmsCodeResult it) {
                // Only a successful response stores uniqueId and starts the countdown. Any other
                // outcome leaves the button enabled and uniqueId unchanged.
                if (it.isSuccess()) {
                    uniqueId = it.getUniqueId();
                    ToastsKt.toast(RegisterActivity.this, (CharSequence) it.getMsg());
                    startCountdown();
                }
            }
        });
    }
    
    /**
     * True only while a subscription exists and has not been disposed. Before the first countdown,
     * smsTimer is null, so this returns false.
     */
    private final boolean isCountingDown() {
        return smsTimer != null && !smsTimer.isDisposed();
    }
    
    // Ticks once a second for 60 seconds; the send button stays disabled meanwhile
    private final void startCountdown() {
        // Guards against a second timer if this is somehow reached while one is running, which
        // would otherwise make two tickers fight over the label.
        if (isCountingDown()) return;
        // The first tick fires at once with 0, and take(60) stops after the value 59. The label
        // therefore reads 60 down to 1, and the countdown completes about 59 seconds after it
        // starts.
        Observable<Long> timer = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(60L)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(timer, "Observable.interval(0, 1\u2026dSchedulers.mainThread())");
        // Binding to the lifecycle ends the ticker with the activity, and the returned Disposable
        // is what isCountingDown checks.
        smsTimer = com.trello.rxlifecycle2.android.lifecycle.kotlin.RxlifecycleKt.bindToLifecycle(timer, (android.arch.lifecycle.LifecycleOwner) this)
                .subscribe((io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Long>() {
            @Override
            public final void accept(Long it) {
                TextView textView = (TextView) findCachedViewById(cn.dratevan.R.id.register_sms_code_send);
                Intrinsics.checkExpressionValueIsNotNull(textView, "register_sms_code_send");
                textView.setEnabled(false);
                TextView textView2 = (TextView) findCachedViewById(cn.dratevan.R.id.register_sms_code_send);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "register_sms_code_send");
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                // Worked example: tick 0 shows "60" and tick 59 shows "1" before the fixed suffix.
                textView2.setText("" + (60 - it.longValue()) + "秒后重发");
            }
        }), (io.reactivex.functions.Consumer)(new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                // On error the button is restored the same way as on completion, so the user is
                // never left with a dead button.
                TextView textView = (TextView) findCachedViewById(cn.dratevan.R.id.register_sms_code_send);
                Intrinsics.checkExpressionValueIsNotNull(textView, "register_sms_code_send");
                textView.setEnabled(true);
                TextView textView2 = (TextView) findCachedViewById(cn.dratevan.R.id.register_sms_code_send);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "register_sms_code_send");
                textView2.setText("重新发送");
            }
        }), (io.reactivex.functions.Action)(new io.reactivex.functions.Action() {
            @Override
            public final void run() {
                // Runs once after the 60th tick, re-enabling the button and replacing the
                // countdown with the resend label.
                TextView textView = (TextView) findCachedViewById(cn.dratevan.R.id.register_sms_code_send);
                Intrinsics.checkExpressionValueIsNotNull(textView, "register_sms_code_send");
                textView.setEnabled(true);
                TextView textView2 = (TextView) findCachedViewById(cn.dratevan.R.id.register_sms_code_send);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "register_sms_code_send");
                textView2.setText("重新发送");
            }
        }));
    }
    
    /**
     * Runs three steps in order: local validation, a server check that the phone is free, then the
     * actual registration. Each later step only starts from inside the previous step's success
     * callback.
     */
    private final void submitRegister() {
        if (!validateForm()) {
            return;
        }
        
        // The fields are read again after validation. They are final so the nested callbacks can
        // capture them.
        EditText editText = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_phone);
        Intrinsics.checkExpressionValueIsNotNull(editText, "register_phone");
        final String phone = editText.getText().toString();
        EditText editText2 = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_sms_code);
        Intrinsics.checkExpressionValueIsNotNull(editText2, "register_sms_code");
        final String code = editText2.getText().toString();
        EditText editText3 = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_password_1);
        Intrinsics.checkExpressionValueIsNotNull(editText3, "register_password_1");
        final String password = editText3.getText().toString();
        EditText editText4 = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_password_2);
        Intrinsics.checkExpressionValueIsNotNull(editText4, "register_password_2");
        final String repeat_password = editText4.getText().toString();
        
        RxExtensionsKt.withCallback(
                com.trello.rxlifecycle2.android.lifecycle.kotlin.RxlifecycleKt.bindToLifecycle(BbysRepository.INSTANCE.isMobileRegistered(phone),
                        (android.arch.lifecycle.LifecycleOwner) this),
                        (Observer) Observers.Factory.createDialogObserver$default(Observers.instance,
                        (Context) this, null, false, null, 10, null))
                        .subscribe((io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer<Result<Integer>>() {
            @Override
            public final void accept(Result<Integer> it) {
                // A failed check does nothing here, and any feedback for it is left to the
                // attached dialog observer.
                if (it.isSuccess()) {
                    Integer isRegistered = it.getResult();
                    // Registration only goes on when the check returns 0
                    if (isRegistered != null && isRegistered.intValue() == 0) {
                        // This call uses the shared lazy loading observer rather than a fresh
                        // dialog observer, and it passes the uniqueId saved when the SMS code was
                        // sent.
                        RxExtensionsKt.withCallback(
                                com.trello.rxlifecycle2.android.lifecycle.kotlin.RxlifecycleKt.bindToLifecycle(BbysRepository.INSTANCE.registerWithInvite(phone, password, repeat_password, code, uniqueId),
                                        (android.arch.lifecycle.LifecycleOwner) RegisterActivity.this),
                                        (Observer) getLoading()).
                                subscribe((io.reactivex.functions.Consumer) new io.reactivex.functions.Consumer<Result<Register>>() {
                            @Override
                            public final void accept(Result<Register> it) {
                                if (it.isSuccess()) {
                                    Prefs prefs = Prefs.INSTANCE;
                                    Prefs prefs2 = Prefs.INSTANCE;
                                    LoginUser loginUser = prefs2.getLoginUser();
                                    Register register = (Register)it.getResult();
                                    // A successful result with no body throws a Kotlin
                                    // NullPointerException instead of saving a token.
                                    if (register == null) {
                                        Intrinsics.throwNpe();
                                    }
                                    // Builds a copy of the stored login user that carries the new
                                    // token from the response. Only the token is supplied, and the
                                    // remaining fields are left to the copy defaults.
                                    LoginUser loginUser2 = LoginUser.copy$default(loginUser, null, register.getToken(), null, 5, null);
                                    prefs.setLoginUser(loginUser2);
                                    ActivityNavigator.INSTANCE.openHome(
                                            (Context) RegisterActivity.this, null, 0);
                                    // Finishing after opening home drops this screen from the back
                                    // stack, so Back does not return to registration.
                                    RegisterActivity.this.finish();
                                }
                            }
                        });
                    } else {
                        // Reached when the check succeeds but the phone is not free, or its result
                        // is null. The server's message is shown instead.
                        ToastsKt.toast((Context) RegisterActivity.this, (CharSequence) it.getMsg());
                    }
                }
            }
        });
    }
    
    @Override
    protected int getLayoutId() {
        return cn.dratevan.R.layout.activity_register;
    }
    
    /**
     * Created on first use and keyed by view id. It lives as long as the activity.
     */
    private HashMap viewCache;
    
    /**
     * Looks each id up once and returns the cached view afterwards. A null result is stored too,
     * but a stored null fails the null check on the next call, so that id is looked up again.
     */
    @Override
    public View findCachedViewById(int id) {
        if (viewCache == null) viewCache = new HashMap<>();
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
    
    /**
     * Runs after the base class has set the content view. That is why the three clickable views
     * can be found here and routed to onClick.
     */
    @Override
    protected void onContentReady(View contentView, Intent intent) {
        Intrinsics.checkParameterIsNotNull(contentView, "contentView");
        super.onContentReady(contentView, intent);
        TextView registerSmsCodeSend = (TextView) findCachedViewById(cn.dratevan.R.id.register_sms_code_send);
        registerSmsCodeSend.setOnClickListener((View.OnClickListener)this);
        TextView registerAgreement = (TextView) findCachedViewById(cn.dratevan.R.id.register_agreement_action);
        registerAgreement.setOnClickListener((View.OnClickListener)this);
        Button button = (Button) findCachedViewById(cn.dratevan.R.id.register_action);
        button.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        int id = v.getId();
        switch (id) {
            case cn.dratevan.R.id.register_action:
                submitRegister();
                break;
            case cn.dratevan.R.id.register_agreement_action:
                ActivityNavigator navigator = ActivityNavigator.INSTANCE;
                Context context = (Context) this;
                String url = Companion.getAgreementUrl();
                // The page title comes from a string resource, and the URL comes from the shared
                // static field.
                String title = getString(cn.dratevan.R.string.register_agreement);
                Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.register_agreement)");
                navigator.openWebView(context, url, title);
                break;
            case cn.dratevan.R.id.register_sms_code_send:
                onSendSmsClicked();
                break;
        }
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the base activity's own setup comes first.
        DialogKt.setStatusBarColor(this, cn.dratevan.R.color.blue_grey);
    }
    
    /**
     * Kotlin property metadata for the `loading` delegate. Index 0 is the only entry, and
     * getLoading reads it.
     */
    static final KProperty[] delegatedProperties;
    
    static {
        delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RegisterActivity.class), "loading", "getLoading()Lcom/calnolor/framework/core/observer/DefaultObserver;"))};
    }
    
    /**
     * Static holder that exposes the agreement URL. Its constructor is private, so the single
     * instance is the Companion field.
     */
    public static final class Companion {
        private final String getAgreementUrl() { return RegisterActivity.getAgreementUrl(); }
        
        private Companion() {}
    }
    
    /**
     * Function0 passed to LazyKt.lazy. As an inner class it captures this activity, so the dialog
     * it builds is tied to this screen's Context.
     */
    final class LoadingFactory extends Lambda
     implements kotlin.jvm.functions.Function0 {
        @Override
        public Object invoke() {
            return createLoading();
        }
        
        public final DefaultObserver createLoading() {
            return Observers.Factory.createDialogObserver$default(Observers.instance, (Context) RegisterActivity.this, null, false, null, 14, null);
        }
        
        /**
         * The 0 passed to Lambda is the function's parameter count, which matches Function0.
         */
        LoadingFactory() { super(0); }
    }
}
