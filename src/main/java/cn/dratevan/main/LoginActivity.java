package cn.dratevan.main;

import a.e.b.j;
import a.j.g;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.dratevan.R;
import cn.dratevan.api.NetworkApi;
import cn.dratevan.model2.CheckVersion;
import cn.dratevan.model.result.LoginResult;
import cn.dratevan.model.result.SmsCodeResult;
import cn.dratevan.app.ActivityNavigator;
import cn.dratevan.app.Prefs;
import cn.dratevan.entity.LoginUser;
import cn.dratevan.util.Validator;

import com.calnolor.framework.core.activity.BaseActivity2;
import com.calnolor.framework.core.observer.Observer;
import com.calnolor.framework.core.observer.Observers;
import com.calnolor.framework.core.observer.Result;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.calnolor.framework.core.view.StatusBarKt;

import io.reactivex.d.e;
import io.reactivex.d.f;
import io.reactivex.k_2;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.a.a.o;

public final class LoginActivity extends BaseActivity2 implements View.OnClickListener,
  UpdateDialogFragment.UpdateListener {

  private static String agreementUrl = "https://service.example/help/agreement.html";

  public static final Companion companion = new Companion(null);

  private String token = "";

  private io.reactivex.a.b_2 countdownDisposable;

  private HashMap viewCache3;

  private final void requestSmsCode(final String str) {
    if (isCountdownRunning()) {
      return;
    }
    RxExtensionsKt.withCallback(com.trello.rxlifecycle2.android.lifecycle.a.a_2.a(
        NetworkApi.INSTANCE.getSmsCode(str, "9"), (android.arch.lifecycle.h) this),
      (Observer) Observers.Factory.createDialogObserver(Observers.instance, (Context) this, null,
        false, null, 14, null)).d((e) new e<SmsCodeResult>() {
      @Override
      public final void a(SmsCodeResult it) {
        if (it.isSuccess()) {
          o.a(LoginActivity.this, (CharSequence) it.getMessage());
          LoginActivity.this.token = it.getUniqueId();
          LoginActivity.this.startCountdown();
        }
      }
    });
  }

  
  private final void onLoginSuccess(String str, LoginResult loginResult) {
    Prefs.INSTANCE.setLoginUser(new LoginUser(str, loginResult.getToken(),
      loginResult.getLoginSecret()));
    Prefs.INSTANCE.setGuideUrl(loginResult.getGuideUrl());
    ActivityNavigator.openHome$default(ActivityNavigator.INSTANCE, (Context) this, null,
      loginResult.getNotifyUser(), 2, null);
    finish();
  }
  
  private final void onSendSmsClick() {
    EditText mobileInput = (EditText) findCachedViewById(R.id.login_mobile);
    j.a(mobileInput, "login_mobile");
    String str = mobileInput.getText().toString();
    if (!Validator.INSTANCE.isValidMobile((Context) this, str)) {
      return;
    }
    requestSmsCode(str);
  }
  
  private final void startCountdown() {
    if (isCountdownRunning()) {
      return;
    }
    k_2<Long> ticks = k_2.a(0L, 1L, TimeUnit.SECONDS)
      .d(60L)
      .b(io.reactivex.i.a_2.b())
      .a(io.reactivex.android.b.a_2.a());
    j.a(ticks, "Observable.interval(0, 1…dSchedulers.mainThread())");
    this.countdownDisposable = com.trello.rxlifecycle2.android.lifecycle.a.a_2.a(ticks,
      (android.arch.lifecycle.h) this, android.arch.lifecycle.e.a_2.ON_DESTROY).a((e) new e<Long>() {
      @Override
      public final void a(Long it) {
        TextView textView = (TextView) LoginActivity.this.findCachedViewById(R.id.login_sms_code_send);
        j.a(textView, "login_sms_code_send");
        textView.setEnabled(false);
        TextView textView2 = (TextView) LoginActivity.this.findCachedViewById(R.id.login_sms_code_send);
        j.a(textView2, "login_sms_code_send");
        j.a(it, "it");
        textView2.setText((CharSequence) (60 - it.longValue() + "秒后重发"));
      }
    }, (e) new e<Throwable>() {
      @Override
      public final void a(Throwable th) {
        TextView textView = (TextView) LoginActivity.this.findCachedViewById(R.id.login_sms_code_send);
        j.a(textView, "login_sms_code_send");
        textView.setEnabled(true);
        TextView textView2 = (TextView) LoginActivity.this.findCachedViewById(R.id.login_sms_code_send);
        j.a(textView2, "login_sms_code_send");
        textView2.setText((CharSequence) "重新发送");
      }
    }, (io.reactivex.d.a_2) new io.reactivex.d.a_2() {
      @Override
      public final void a() {
        TextView textView = (TextView) LoginActivity.this.findCachedViewById(R.id.login_sms_code_send);
        j.a(textView, "login_sms_code_send");
        textView.setEnabled(true);
        TextView textView2 = (TextView) LoginActivity.this.findCachedViewById(R.id.login_sms_code_send);
        j.a(textView2, "login_sms_code_send");
        textView2.setText((CharSequence) "重新发送");
      }
    });
  }
  
  private final boolean isCountdownRunning() {
    return countdownDisposable != null && !countdownDisposable.k_();
  }
  
  private final void submitLogin() {
    EditText mobileInput = (EditText) findCachedViewById(R.id.login_mobile);
    j.a(mobileInput, "login_mobile");
    String mobile = mobileInput.getText().toString();
    EditText codeInput = (EditText) findCachedViewById(R.id.login_sms_code);
    j.a(codeInput, "login_sms_code");
    String smsCode = codeInput.getText().toString();
    if (mobile.length() == 0) {
      o.a(this, R.string.input_mobile);
      return;
    }
    if (smsCode.length() == 0) {
      o.a(this, R.string.input_sms_code);
      return;
    }
    // A pending update opens the update dialog and yields an unsuccessful result instead of logging in
    k_2<LoginResult> flatMap = NetworkApi.INSTANCE.checkVersion()
      .c(new f<Result<CheckVersion>, k_2<LoginResult>>() {
        @Override
        public final k_2<LoginResult> a(Result<CheckVersion> it) throws PackageManager.NameNotFoundException {
          j.b(it, "it");
          if (!it.isSuccess() || !it.getData().isNewerThanInstalled((Context) LoginActivity.this)
            || it.getData().isIgnorable()) {
            return NetworkApi.INSTANCE.loginByCode(mobile, smsCode, LoginActivity.this.token);
          }
          UpdateDialogFragment.Companion.newInstance$default(UpdateDialogFragment.Companion,
            it.getData(), false, false, 6, null).show(
            LoginActivity.this.getSupportFragmentManager(), "update_version_dialog");
          LoginResult loginResult = new LoginResult(null, null, null, null, 0, null, null, null, 255, null);
          loginResult.setCode(0);
          return k_2.a(loginResult);
        }
      });
    j.a(flatMap, "NetworkApi.check_version…      }\n                }");
    RxExtensionsKt.withCallback(com.trello.rxlifecycle2.android.lifecycle.a.a_2.a(flatMap,
        (android.arch.lifecycle.h) this),
        (Observer) Observers.Factory.createDialogObserver(Observers.instance, (Context) this, null,
            false, null, 14, null))
        .d((e) new e<LoginResult>() {
          @Override
          public final void a(LoginResult it) {
            if (it.isSuccess()) {
              LoginActivity loginActivity = LoginActivity.this;
              String str = mobile;
              j.a(it, "it");
              loginActivity.onLoginSuccess(str, it);
            }
          }
        });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_login;
  }

  @Override
  public View findCachedViewById(int i) {
    if (viewCache3 == null) {
      this.viewCache3 = new HashMap();
    }
    View view = (View) viewCache3.get(Integer.valueOf(i));
    if (view == null) {
      view = findViewById(i);
      viewCache3.put(Integer.valueOf(i), view);
    }
    return view;
  }

  @Override
  protected void onContentReady(View view, Intent intent) {
    j.b(view, "contentView");
    super.onContentReady(view, intent);

    TextView textView = (TextView) findCachedViewById(R.id.login_sms_code_send);
    LoginActivity loginActivity = this;
    textView.setOnClickListener((View.OnClickListener) loginActivity);
    ((Button) findCachedViewById(R.id.login_action)).setOnClickListener((View.OnClickListener) loginActivity);
    ((TextView) findCachedViewById(R.id.login_forget_pwd_action)).setOnClickListener((View.OnClickListener) loginActivity);
    ((TextView) findCachedViewById(R.id.login_register_action)).setOnClickListener((View.OnClickListener) loginActivity);

    String phone = Prefs.INSTANCE.getLoginUser().getUsername();
    if (phone.length() > 0) {
      ((EditText) findCachedViewById(R.id.login_mobile)).setText((CharSequence) phone);
      ((EditText) findCachedViewById(R.id.login_sms_code)).requestFocus();
    }

    String agreementText = getString(R.string.register_agreement);
    TextView agreementView = (TextView) findCachedViewById(R.id.login_agreement);
    j.a(agreementView, "login_agreement");
    agreementView.setMovementMethod(LinkMovementMethod.getInstance());
    agreementView = (TextView) findCachedViewById(R.id.login_agreement);
    j.a(agreementView, "login_agreement");
    CharSequence agreement = agreementView.getText();
    int index = g.a(agreement, agreementText, 0, false, 6, null);
    SpannableStringBuilder builder = new SpannableStringBuilder(agreement);
    ClickableSpan span = new ClickableSpan() {
      @Override
      public void onClick(View view) {
        j.b(view, "widget");
        ActivityNavigator instance = ActivityNavigator.INSTANCE;
        LoginActivity loginActivity = LoginActivity.this;
        String url = LoginActivity.companion.getAgreementUrl();
        String title = agreementText;
        j.a(title, "title");
        instance.openWebView(loginActivity, url, title);
      }

      @Override
      public void updateDrawState(TextPaint textPaint) {
        j.b(textPaint, "ds");
        textPaint.setColor(Color.parseColor("#049ae6"));
      }
    };
    builder.setSpan(span, index, agreement.length(), 17);

    agreementView = (TextView) findCachedViewById(R.id.login_agreement);
    j.a(agreementView, "login_agreement");
    agreementView.setText((CharSequence) builder);
  }

  @Override
  public void onUpdateConfirmed(CheckVersion version) {
    j.b(version, "version");

    EditText mobileView = (EditText) findCachedViewById(R.id.login_mobile);
    j.a(mobileView, "login_mobile");
    String mobile = mobileView.getText().toString();
    EditText codeView = (EditText) findCachedViewById(R.id.login_sms_code);
    j.a(codeView, "login_sms_code");
    String code = codeView.getText().toString();
    if (mobile.length() == 0) {
      o.a(this, R.string.input_mobile);
      return;
    }
    if (code.length() == 0) {
      o.a(this, R.string.input_sms_code);
      return;
    }
    k_2<LoginResult> loginObservable = NetworkApi.INSTANCE.loginByCode(mobile, code, this.token);
    RxExtensionsKt.withCallback(com.trello.rxlifecycle2.android.lifecycle.a.a_2.a(loginObservable,
        (android.arch.lifecycle.h) this),
        (Observer) Observers.Factory.createDialogObserver(Observers.instance, (Context) this, null,
            false, null, 14, null))
        .d((e) new e<LoginResult>() {
          @Override
          public final void a(LoginResult it) {
            if (it.isSuccess()) {
              LoginActivity loginActivity = LoginActivity.this;
              String str = mobile;
              j.a(it, "it");
              loginActivity.onLoginSuccess(str, it);
            }
          }
        });
  }

  @Override
  public void onClick(View view) {
    j.b(view, "v");
    switch (view.getId()) {
      case R.id.login_action:
        submitLogin();
        return;

      case R.id.login_forget_pwd_action:
        ActivityNavigator instance = ActivityNavigator.INSTANCE;
        LoginActivity loginActivity = this;
        EditText mobileView = (EditText) findCachedViewById(R.id.login_mobile);
        j.a(mobileView, "login_mobile");
        instance.openForgetPwd(loginActivity, mobileView.getText().toString());
        return;

      case R.id.login_register_action:
        ActivityNavigator.INSTANCE.openRegister(this);
        return;

      case R.id.login_sms_code_send:
        onSendSmsClick();
        return;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarKt.setStatusBarColor(this, R.color.blue_grey);
    setHideKeyboardOnTouch(false);
  }

  public static final class Companion {

    private Companion() {
    }

    public Companion(a.e.b.g marker) {
      this();
    }

    private final String getAgreementUrl() {
      return LoginActivity.agreementUrl;
    }
  }
}
