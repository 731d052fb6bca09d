/*
 * Logs a user in by phone number and SMS code: a send-code tap validates the number, requests a
 * code, stores the returned id in token and starts a 60-second resend countdown. A login tap
 * checks for an app update first; if one is pending and not ignored, the update dialog opens, and
 * the login runs only when onUpdateConfirmed is called back. A successful login saves the user in
 * Prefs, opens the home screen and finishes this activity. A map caches looked-up views, and the
 * countdown disposable is the shared state that blocks a second request or countdown while one is
 * running.
 */
package cn.dratevan.main;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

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
import cn.dratevan.photo.BbysRepository;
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

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.jetbrains.anko.ToastsKt;

/**
 * Acts as the click listener for all four buttons and as the listener the update dialog calls
 * back, so every action routes through the methods below.
 */
public final class LoginActivity extends BaseActivity2 implements View.OnClickListener,
  UpdateDialogFragment.UpdateListener {

  /**
   * Page opened when the clickable agreement text is tapped; read only through
   * Companion.getAgreementUrl.
   */
  private static String agreementUrl = "https://service.example/help/agreement.html";

  public static final Companion companion = new Companion(null);

  /**
   * Id returned with the SMS code and sent back with the login; it stays empty if login is tried
   * before any code was sent.
   */
  private String token = "";

  /**
   * Null until the first countdown starts; isCountdownRunning reads it to block repeat code
   * requests.
   */
  private io.reactivex.disposables.Disposable countdownDisposable;

  /**
   * Created lazily on the first findCachedViewById call.
   */
  private HashMap viewCache3;

  /**
   * Checks the countdown again here because the tap handler only validates the number; repeated
   * taps during a countdown send no new request.
   */
  private final void requestSmsCode(final String str) {
    if (isCountdownRunning()) {
      return;
    }
    // The request is bound to the activity lifecycle and reported through a dialog observer, so
    // the subscriber below only sees results that arrived.
    RxExtensionsKt.withCallback(com.trello.rxlifecycle2.android.lifecycle.kotlin.RxlifecycleKt.bindToLifecycle(
        BbysRepository.INSTANCE.getLoginResult(str, "9"), (android.arch.lifecycle.LifecycleOwner) this),
      (Observer) Observers.Factory.createDialogObserver$default(Observers.instance, (Context) this, null,
        false, null, 14, null)).subscribe((Consumer) new Consumer<SmsCodeResult>() {
      @Override
      public final void accept(SmsCodeResult it) {
        if (it.isSuccess()) {
          ToastsKt.toast(LoginActivity.this, (CharSequence) it.getMsg());
          // Stored before the countdown starts so that a login right after the toast already sends
          // the matching id.
          LoginActivity.this.token = it.getUniqueId();
          LoginActivity.this.startCountdown();
        }
      }
    });
  }

  
  /**
   * Used by both login paths, with the number typed in and the server's result.
   */
  private final void onLoginSuccess(String str, LoginResult loginResult) {
    Prefs.INSTANCE.setLoginUser(new LoginUser(str, loginResult.getToken(),
      loginResult.getLoginSecret()));
    Prefs.INSTANCE.setGuideUrl(loginResult.getGuideUrl());
    ActivityNavigator.INSTANCE.openHome((Context) this, null,
      loginResult.getNotifyUser());
    // Finishing removes the login screen so back from home does not return to it.
    finish();
  }
  
  private final void onSendSmsClick() {
    EditText mobileInput = (EditText) findCachedViewById(R.id.login_mobile);
    Intrinsics.checkExpressionValueIsNotNull(mobileInput, "login_mobile");
    String str = mobileInput.getText().toString();
    // The validator takes the Context, which lets it report an invalid number to the user itself;
    // this method just stops.
    if (!Validator.INSTANCE.isValidMobile((Context) this, str)) {
      return;
    }
    requestSmsCode(str);
  }
  
  /**
   * Guarded so a second call during a run does not start a parallel timer that would overwrite the
   * label.
   */
  private final void startCountdown() {
    if (isCountdownRunning()) {
      return;
    }
    // The first tick comes at once and take(60) stops after values 0 to 59, so the run lasts about
    // 59 seconds.
    Observable<Long> ticks = Observable.interval(0L, 1L, TimeUnit.SECONDS)
      .take(60L)
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    Intrinsics.checkExpressionValueIsNotNull(ticks, "Observable.interval(0, 1…dSchedulers.mainThread())");
    // Ending at ON_DESTROY stops label updates on a destroyed screen; the result is kept so
    // isCountdownRunning can tell when the run is over.
    this.countdownDisposable = com.trello.rxlifecycle2.android.lifecycle.kotlin.RxlifecycleKt.bindUntilEvent(ticks,
      (android.arch.lifecycle.LifecycleOwner) this, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY).subscribe((Consumer) new Consumer<Long>() {
      @Override
      public final void accept(Long it) {
        TextView textView = (TextView) LoginActivity.this.findCachedViewById(R.id.login_sms_code_send);
        Intrinsics.checkExpressionValueIsNotNull(textView, "login_sms_code_send");
        textView.setEnabled(false);
        TextView textView2 = (TextView) LoginActivity.this.findCachedViewById(R.id.login_sms_code_send);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "login_sms_code_send");
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        // Shows 60 minus the tick: tick 0 gives 60, tick 59 gives 1, then completion resets the
        // button.
        textView2.setText((CharSequence) (60 - it.longValue() + "秒后重发"));
      }
    }, (Consumer) new Consumer<Throwable>() {
      // On error the button is re-enabled and relabelled the same way as on completion, so a
      // failed timer never leaves sending disabled.
      @Override
      public final void accept(Throwable th) {
        TextView textView = (TextView) LoginActivity.this.findCachedViewById(R.id.login_sms_code_send);
        Intrinsics.checkExpressionValueIsNotNull(textView, "login_sms_code_send");
        textView.setEnabled(true);
        TextView textView2 = (TextView) LoginActivity.this.findCachedViewById(R.id.login_sms_code_send);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "login_sms_code_send");
        textView2.setText((CharSequence) "重新发送");
      }
    }, (io.reactivex.functions.Action) new io.reactivex.functions.Action() {
      @Override
      public final void run() {
        TextView textView = (TextView) LoginActivity.this.findCachedViewById(R.id.login_sms_code_send);
        Intrinsics.checkExpressionValueIsNotNull(textView, "login_sms_code_send");
        textView.setEnabled(true);
        TextView textView2 = (TextView) LoginActivity.this.findCachedViewById(R.id.login_sms_code_send);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "login_sms_code_send");
        textView2.setText((CharSequence) "重新发送");
      }
    });
  }
  
  /**
   * True only while a countdown is subscribed and not yet ended or disposed.
   */
  private final boolean isCountdownRunning() {
    return countdownDisposable != null && !countdownDisposable.isDisposed();
  }
  
  /**
   * Empty fields are rejected with a toast before any network call; the version check always runs
   * before the login request.
   */
  private final void submitLogin() {
    EditText mobileInput = (EditText) findCachedViewById(R.id.login_mobile);
    Intrinsics.checkExpressionValueIsNotNull(mobileInput, "login_mobile");
    String mobile = mobileInput.getText().toString();
    EditText codeInput = (EditText) findCachedViewById(R.id.login_sms_code);
    Intrinsics.checkExpressionValueIsNotNull(codeInput, "login_sms_code");
    String smsCode = codeInput.getText().toString();
    if (mobile.length() == 0) {
      ToastsKt.toast(this, R.string.input_mobile);
      return;
    }
    if (smsCode.length() == 0) {
      ToastsKt.toast(this, R.string.input_sms_code);
      return;
    }
    // A pending update opens the update dialog and yields an unsuccessful result instead of logging in
    Observable<LoginResult> flatMap = BbysRepository.INSTANCE.checkVersion()
      .flatMap(new Function<Result<CheckVersion>, Observable<LoginResult>>() {
        @Override
        public final Observable<LoginResult> apply(Result<CheckVersion> it) throws PackageManager.NameNotFoundException {
          Intrinsics.checkParameterIsNotNull(it, "it");
          // Any failed check, no newer version, or a version the user ignored goes straight to the
          // code login with the stored token.
          if (!it.isSuccess() || !it.getResult().isUpdateAvailable((Context) LoginActivity.this)
            || it.getResult().isIgnoredVersion()) {
            return BbysRepository.INSTANCE.loginByCode(mobile, smsCode, LoginActivity.this.token);
          }
          UpdateDialogFragment.Companion.newInstance(
            it.getResult(), true, false).show(
            LoginActivity.this.getSupportFragmentManager(), "update_version_dialog");
          LoginResult loginResult = new LoginResult();
          loginResult.setStatus(0);
          return Observable.just(loginResult);
        }
      });
    Intrinsics.checkExpressionValueIsNotNull(flatMap, "NetworkApi.check_version…      }\n                }");
    RxExtensionsKt.withCallback(com.trello.rxlifecycle2.android.lifecycle.kotlin.RxlifecycleKt.bindToLifecycle(flatMap,
        (android.arch.lifecycle.LifecycleOwner) this),
        (Observer) Observers.Factory.createDialogObserver$default(Observers.instance, (Context) this, null,
            false, null, 14, null))
        .subscribe((Consumer) new Consumer<LoginResult>() {
          @Override
          public final void accept(LoginResult it) {
            if (it.isSuccess()) {
              LoginActivity loginActivity = LoginActivity.this;
              String str = mobile;
              Intrinsics.checkExpressionValueIsNotNull(it, "it");
              loginActivity.onLoginSuccess(str, it);
            }
          }
        });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_login;
  }

  /**
   * A view that is not found is stored as null, which reads as absent, so it is looked up again on
   * the next call.
   */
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
    Intrinsics.checkParameterIsNotNull(view, "contentView");
    super.onContentReady(view, intent);

    // The activity itself handles all four clicks; onClick tells them apart by view id.
    TextView textView = (TextView) findCachedViewById(R.id.login_sms_code_send);
    LoginActivity loginActivity = this;
    textView.setOnClickListener((View.OnClickListener) loginActivity);
    ((Button) findCachedViewById(R.id.login_action)).setOnClickListener((View.OnClickListener) loginActivity);
    ((TextView) findCachedViewById(R.id.login_forget_pwd_action)).setOnClickListener((View.OnClickListener) loginActivity);
    ((TextView) findCachedViewById(R.id.login_register_action)).setOnClickListener((View.OnClickListener) loginActivity);

    // Pre-fills the last saved number and moves focus to the code field so a returning user only
    // types the code.
    String phone = Prefs.INSTANCE.getLoginUser().getUsername();
    if (phone.length() > 0) {
      ((EditText) findCachedViewById(R.id.login_mobile)).setText((CharSequence) phone);
      ((EditText) findCachedViewById(R.id.login_sms_code)).requestFocus();
    }

    String agreementText = getString(R.string.register_agreement);
    TextView agreementView = (TextView) findCachedViewById(R.id.login_agreement);
    Intrinsics.checkExpressionValueIsNotNull(agreementView, "login_agreement");
    // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan set below.
    agreementView.setMovementMethod(LinkMovementMethod.getInstance());
    agreementView = (TextView) findCachedViewById(R.id.login_agreement);
    Intrinsics.checkExpressionValueIsNotNull(agreementView, "login_agreement");
    CharSequence agreement = agreementView.getText();
    // Finds the agreement title inside the full sentence; the span runs from that point to the end
    // of the text.
    int index = StringsKt.indexOf(agreement, agreementText, 0, false);
    SpannableStringBuilder builder = new SpannableStringBuilder(agreement);
    ClickableSpan span = new ClickableSpan() {
      @Override
      public void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "widget");
        ActivityNavigator instance = ActivityNavigator.INSTANCE;
        LoginActivity loginActivity = LoginActivity.this;
        String url = LoginActivity.companion.getAgreementUrl();
        String title = agreementText;
        Intrinsics.checkExpressionValueIsNotNull(title, "title");
        instance.openWebView(loginActivity, url, title);
      }

      @Override
      public void updateDrawState(TextPaint textPaint) {
        Intrinsics.checkParameterIsNotNull(textPaint, "ds");
        textPaint.setColor(Color.parseColor("#049ae6"));
      }
    };
    builder.setSpan(span, index, agreement.length(), 17);

    agreementView = (TextView) findCachedViewById(R.id.login_agreement);
    Intrinsics.checkExpressionValueIsNotNull(agreementView, "login_agreement");
    agreementView.setText((CharSequence) builder);
  }

  /**
   * Repeats the field checks of submitLogin but skips the version check, since the update dialog
   * has already been shown; the version argument is unused.
   */
  @Override
  public void onUpdateConfirmed(CheckVersion version) {
    Intrinsics.checkParameterIsNotNull(version, "version");

    EditText mobileView = (EditText) findCachedViewById(R.id.login_mobile);
    Intrinsics.checkExpressionValueIsNotNull(mobileView, "login_mobile");
    String mobile = mobileView.getText().toString();
    EditText codeView = (EditText) findCachedViewById(R.id.login_sms_code);
    Intrinsics.checkExpressionValueIsNotNull(codeView, "login_sms_code");
    String code = codeView.getText().toString();
    if (mobile.length() == 0) {
      ToastsKt.toast(this, R.string.input_mobile);
      return;
    }
    if (code.length() == 0) {
      ToastsKt.toast(this, R.string.input_sms_code);
      return;
    }
    Observable<LoginResult> loginObservable = BbysRepository.INSTANCE.loginByCode(mobile, code, this.token);
    RxExtensionsKt.withCallback(com.trello.rxlifecycle2.android.lifecycle.kotlin.RxlifecycleKt.bindToLifecycle(loginObservable,
        (android.arch.lifecycle.LifecycleOwner) this),
        (Observer) Observers.Factory.createDialogObserver$default(Observers.instance, (Context) this, null,
            false, null, 14, null))
        .subscribe((Consumer) new Consumer<LoginResult>() {
          @Override
          public final void accept(LoginResult it) {
            if (it.isSuccess()) {
              LoginActivity loginActivity = LoginActivity.this;
              String str = mobile;
              Intrinsics.checkExpressionValueIsNotNull(it, "it");
              loginActivity.onLoginSuccess(str, it);
            }
          }
        });
  }

  /**
   * Ids with no case, if any, are ignored.
   */
  @Override
  public void onClick(View view) {
    Intrinsics.checkParameterIsNotNull(view, "v");
    switch (view.getId()) {
      case R.id.login_action:
        submitLogin();
        return;

      // Passes the number typed so far so the next screen can start with it.
      case R.id.login_forget_pwd_action:
        ActivityNavigator instance = ActivityNavigator.INSTANCE;
        LoginActivity loginActivity = this;
        EditText mobileView = (EditText) findCachedViewById(R.id.login_mobile);
        Intrinsics.checkExpressionValueIsNotNull(mobileView, "login_mobile");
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
    // Passes false to the base activity's keyboard option.
    setHideKeyboardOnTouch(false);
  }

  /**
   * Static holder created once with a null marker; it only exposes the agreement address to the
   * span handler.
   */
  public static final class Companion {

    private Companion() {
    }

    public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
    }

    private final String getAgreementUrl() {
      return LoginActivity.agreementUrl;
    }
  }
}
