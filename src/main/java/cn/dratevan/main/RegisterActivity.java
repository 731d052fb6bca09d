package cn.dratevan.main;

import a.Lazy;
import a.LazyKt;
import a.e.b.j;
import a.e.b.k;
import a.e.b.q;
import a.e.b.s;
import a.h.g;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.dratevan.api.Repository;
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
import com.calnolor.framework.core.loading.SimpleLoading;
import com.calnolor.framework.core.view.DialogKt;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.a.a.o;

public final class RegisterActivity extends BaseActivity2 implements View.OnClickListener {
    
    private static String agreementUrl = "https://app.example/help/agreement.html";
    
    public static final Companion Companion = new Companion();
    
    public static final String getAgreementUrl() { return agreementUrl; }
    
    private final Lazy loading$delegate = LazyKt.a((a.e.a.a_2) new RegisterActivity.LoadingFactory());
    
    private final SimpleLoading getLoading() {
        Lazy lazy = loading$delegate;
        g p = delegatedProperties[0];
        return (SimpleLoading) lazy.a();
    }
    
    private io.reactivex.a.b_2 smsTimer;
    private String uniqueId = "";
    
    private final boolean validateForm() {
        EditText editText = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_phone);
        j.a(editText, "register_phone");
        String phone = editText.getText().toString();
        EditText editText2 = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_sms_code);
        j.a(editText2, "register_sms_code");
        String code = editText2.getText().toString();
        EditText editText3 = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_password_1);
        j.a(editText3, "register_password_1");
        String pwd = editText3.getText().toString();
        EditText editText4 = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_password_2);
        j.a(editText4, "register_password_2");
        String pwd2 = editText4.getText().toString();
        int viewId;
        Object hint;
        if (a.j.g.a((CharSequence) phone)) {
            EditText editText5 = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_phone);
            j.a(editText5, "register_phone");
            hint = editText5.getHint();
            j.a(hint, "register_phone.hint");
            o.a((Context) this, (CharSequence) hint);
            viewId = cn.dratevan.R.id.register_phone;
        } else if (a.j.g.a((CharSequence) code)) {
            EditText editText5 = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_sms_code);
            j.a(editText5, "register_sms_code");
            hint = editText5.getHint();
            j.a(hint, "register_sms_code.hint");
            o.a((Context) this, (CharSequence) hint);
            viewId = cn.dratevan.R.id.register_sms_code;
        } else if (a.j.g.a((CharSequence) pwd)) {
            EditText editText5 = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_password_1);
            j.a(editText5, "register_password_1");
            hint = editText5.getHint();
            j.a(hint, "register_password_1.hint");
            o.a((Context) this, (CharSequence) hint);
            viewId = cn.dratevan.R.id.register_password_1;
        } else if (a.j.g.a((CharSequence) pwd2)) {
            EditText editText5 = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_password_2);
            j.a(editText5, "register_password_2");
            hint = editText5.getHint();
            j.a(hint, "register_password_2.hint");
            o.a((Context) this, (CharSequence) hint);
            viewId = cn.dratevan.R.id.register_password_2;
        } else if (!j.a((Object) pwd, (Object) pwd2)) {
            Object string = "两次密码不一致！";
            o.a((Context) this, (CharSequence) string);
            viewId = cn.dratevan.R.id.register_password_2;
        } else {
            return true;
        }
        EditText editText6 = (EditText) this.findCachedViewById(viewId);
        editText6.requestFocus();
        return false;
    }
    
    private final void onSendSmsClicked() {
        EditText editText = (EditText) findCachedViewById(cn.dratevan.R.id.register_phone);
        j.a(editText, "register_phone");
        String phone = editText.getText().toString();
        if (!Validator.INSTANCE.isValidPhone((Context) this, phone)) {
            return;
        }
        
        sendSmsCode(phone);
    }
    
    private final void sendSmsCode(final String phone) {
        if (isCountingDown()) return;
        
        RxExtensionsKt.withCallback(com.trello.rxlifecycle2.android.lifecycle.a.a_2.a(Repository.INSTANCE.getSmsCode(phone, "1"),
                        (android.arch.lifecycle.h) this),
                        (Observer) Observers.Factory.createDialogObserver$default(Observers.instance,
                        (Context) this, null, false, null, 14, null))
        .d((io.reactivex.d.e) new io.reactivex.d.e<SmsCodeResult>() {
            @Override
            public final void a(SmsCodeResult it) {
                if (it.isSuccess()) {
                    uniqueId = it.getUniqueId();
                    o.a(RegisterActivity.this, (CharSequence) it.getMsg());
                    startCountdown();
                }
            }
        });
    }
    
    private final boolean isCountingDown() {
        return smsTimer != null && !smsTimer.k_();
    }
    
    // Ticks once a second for 60 seconds; the send button stays disabled meanwhile
    private final void startCountdown() {
        if (isCountingDown()) return;
        Observable<Long> timer = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .d(60L)
                .b(io.reactivex.i.a_2.b())
                .a(AndroidSchedulers.mainThread());
        j.a(timer, "Observable.interval(0, 1\u2026dSchedulers.mainThread())");
        smsTimer = com.trello.rxlifecycle2.android.lifecycle.a.a_2.a(timer, (android.arch.lifecycle.h) this)
                .a((io.reactivex.d.e)(new io.reactivex.d.e<Long>() {
            @Override
            public final void a(Long it) {
                TextView textView = (TextView) findCachedViewById(cn.dratevan.R.id.register_sms_code_send);
                j.a(textView, "register_sms_code_send");
                textView.setEnabled(false);
                TextView textView2 = (TextView) findCachedViewById(cn.dratevan.R.id.register_sms_code_send);
                j.a(textView2, "register_sms_code_send");
                j.a(it, "it");
                textView2.setText("" + (60 - it.longValue()) + "秒后重发");
            }
        }), (io.reactivex.d.e)(new io.reactivex.d.e<Throwable>() {
            @Override
            public final void a(Throwable it) {
                TextView textView = (TextView) findCachedViewById(cn.dratevan.R.id.register_sms_code_send);
                j.a(textView, "register_sms_code_send");
                textView.setEnabled(true);
                TextView textView2 = (TextView) findCachedViewById(cn.dratevan.R.id.register_sms_code_send);
                j.a(textView2, "register_sms_code_send");
                textView2.setText("重新发送");
            }
        }), (io.reactivex.d.a_2)(new io.reactivex.d.a_2() {
            @Override
            public final void a() {
                TextView textView = (TextView) findCachedViewById(cn.dratevan.R.id.register_sms_code_send);
                j.a(textView, "register_sms_code_send");
                textView.setEnabled(true);
                TextView textView2 = (TextView) findCachedViewById(cn.dratevan.R.id.register_sms_code_send);
                j.a(textView2, "register_sms_code_send");
                textView2.setText("重新发送");
            }
        }));
    }
    
    private final void submitRegister() {
        if (!validateForm()) {
            return;
        }
        
        EditText editText = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_phone);
        j.a(editText, "register_phone");
        final String phone = editText.getText().toString();
        EditText editText2 = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_sms_code);
        j.a(editText2, "register_sms_code");
        final String code = editText2.getText().toString();
        EditText editText3 = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_password_1);
        j.a(editText3, "register_password_1");
        final String password = editText3.getText().toString();
        EditText editText4 = (EditText) this.findCachedViewById(cn.dratevan.R.id.register_password_2);
        j.a(editText4, "register_password_2");
        final String repeat_password = editText4.getText().toString();
        
        RxExtensionsKt.withCallback(
                com.trello.rxlifecycle2.android.lifecycle.a.a_2.a(Repository.INSTANCE.checkPhoneRegistered(phone),
                        (android.arch.lifecycle.h) this),
                        (Observer) Observers.Factory.createDialogObserver$default(Observers.instance,
                        (Context) this, null, false, null, 10, null))
                        .d((io.reactivex.d.e) new io.reactivex.d.e<Result<Integer>>() {
            @Override
            public final void a(Result<Integer> it) {
                if (it.isSuccess()) {
                    Integer isRegistered = it.getResult();
                    // Registration only goes on when the check returns 0
                    if (isRegistered != null && isRegistered.intValue() == 0) {
                        RxExtensionsKt.withCallback(
                                com.trello.rxlifecycle2.android.lifecycle.a.a_2.a(Repository.INSTANCE.registerWithInvite(phone, password, repeat_password, code, uniqueId),
                                        (android.arch.lifecycle.h) RegisterActivity.this),
                                        (Observer) getLoading()).
                                d((io.reactivex.d.e) new io.reactivex.d.e<Result<Register>>() {
                            @Override
                            public final void a(Result<Register> it) {
                                if (it.isSuccess()) {
                                    Prefs prefs = Prefs.INSTANCE;
                                    Prefs prefs2 = Prefs.INSTANCE;
                                    LoginUser loginUser = prefs2.getLoginUser();
                                    Register register = (Register)it.getResult();
                                    if (register == null) {
                                        j.a();
                                    }
                                    LoginUser loginUser2 = LoginUser.copy$default(loginUser, null, register.getToken(), null, 5, null);
                                    prefs.setLoginUser(loginUser2);
                                    ActivityNavigator.openHome$default(ActivityNavigator.INSTANCE,
                                            (Context) RegisterActivity.this, null, 0, 6, (Object)null);
                                    RegisterActivity.this.finish();
                                }
                            }
                        });
                    } else {
                        o.a((Context) RegisterActivity.this, (CharSequence) it.getMsg());
                    }
                }
            }
        });
    }
    
    @Override
    protected int getLayoutId() {
        return cn.dratevan.R.layout.activity_register;
    }
    
    private HashMap viewCache;
    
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
    
    @Override
    protected void onContentReady(View contentView, Intent intent) {
        j.b(contentView, "contentView");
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
        j.b(v, "v");
        int id = v.getId();
        switch (id) {
            case cn.dratevan.R.id.register_action:
                submitRegister();
                break;
            case cn.dratevan.R.id.register_agreement_action:
                ActivityNavigator navigator = ActivityNavigator.INSTANCE;
                Context context = (Context) this;
                String url = Companion.getAgreementUrl();
                String title = getString(cn.dratevan.R.string.register_agreement);
                j.a(title, "getString(R.string.register_agreement)");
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
        DialogKt.setStatusBarColor(this, cn.dratevan.R.color.blue_grey);
    }
    
    static final g[] delegatedProperties;
    
    static {
        delegatedProperties = new g[]{(g) s.a(new q(s.a(RegisterActivity.class), "loading", "getLoading()Lcom/calnolor/framework/core/loading/SimpleLoading;"))};
    }
    
    public static final class Companion {
        private final String getAgreementUrl() { return RegisterActivity.getAgreementUrl(); }
        
        private Companion() {}
    }
    
    final class LoadingFactory extends k
     implements a.e.a.a_2 {
        @Override
        public Object a() {
            return createLoading();
        }
        
        public final SimpleLoading createLoading() {
            return Observers.Factory.createDialogObserver$default(Observers.instance, (Context) RegisterActivity.this, null, false, null, 14, null);
        }
        
        LoadingFactory() { super(0); }
    }
}
