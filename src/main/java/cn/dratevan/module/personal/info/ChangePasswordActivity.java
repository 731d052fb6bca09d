/*
 * Lets the user change the account password and logs out once the change succeeds. Tapping submit
 * runs validateInputs, which reads the three fields and toasts the first problem it finds. Only
 * when every check passes does submit read the fields again and send them to
 * BbysRepository.changePassword. The request is bound to the activity lifecycle and observed
 * through a dialog observer. A successful result toasts the returned message, logs out through
 * ActivityNavigator and closes the screen.
 */
package cn.dratevan.module.personal.info;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.dratevan.app.ActivityNavigator;
import cn.dratevan.photo.BbysRepository;

import com.calnolor.framework.core.activity.BaseActivity2;
import com.calnolor.framework.core.observer.Result;
import com.calnolor.framework.core.observer.Observer;
import com.calnolor.framework.core.observer.Observers;
import com.calnolor.framework.core.view.RxExtensionsKt;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.anko.ToastsKt;

/**
 * 修改密码页面
 */
public final class ChangePasswordActivity extends BaseActivity2 {
    /**
     * Views looked up by id. A missing id is stored as null, so that id is searched for again on
     * each lookup.
     */
    private HashMap viewCache40;

    /**
     * Static entry point that the click listener calls to reach the private submit.
     */
    public static final void onSubmitClick(ChangePasswordActivity activity) {
        activity.submit();
    }

    private final void submit() {
        if (this.validateInputs()) {
            EditText input = (EditText)this.findCachedViewById(cn.dratevan.R.id.change_password_current);
            Intrinsics.checkExpressionValueIsNotNull(input, "change_password_current");
            // Text is read exactly as typed, with no trimming.
            String currentPassword = input.getText().toString();
            input = (EditText)this.findCachedViewById(cn.dratevan.R.id.change_password_new);
            Intrinsics.checkExpressionValueIsNotNull(input, "change_password_new");
            String passwordNew = input.getText().toString();
            input = (EditText)this.findCachedViewById(cn.dratevan.R.id.change_password_new_again);
            Intrinsics.checkExpressionValueIsNotNull(input, "change_password_new_again");
            String passwordAgain = input.getText().toString();
            // Sends all three fields, including the repeated one, which validateInputs has already
            // matched against the new password.
            Observable request = BbysRepository.INSTANCE.changePassword(currentPassword, passwordNew, passwordAgain);
            LifecycleOwner owner = (LifecycleOwner)this;
            Observable source = request;
            // Binding to the lifecycle disposes the request at the matching lifecycle end event.
            // The dialog observer is attached before subscribe, so it sees the whole request.
            request = RxExtensionsKt.withCallback(com.trello.rxlifecycle2.android.lifecycle.kotlin.RxlifecycleKt.bindToLifecycle(source, owner), (Observer)Observers.Factory.createDialogObserver$default(Observers.instance, (Context)this, null, false, null, 14, null));
            Consumer<Result<Object>> onResult = (Consumer<Result<Object>>)(new Consumer<Result<Object>>() {
                @Override
                public final void accept(Result<Object> res) {
                    // A result that is not a success does nothing in this consumer.
                    if (res.isSuccess()) {
                        ToastsKt.toast((Context)ChangePasswordActivity.this, (CharSequence)res.getMsg());
                        ActivityNavigator.INSTANCE.logout((Context)ChangePasswordActivity.this);
                        ChangePasswordActivity.this.finish();
                    }

                }
            });
            request.subscribe(onResult);
        }
    }

    /**
     * Checks run in order: current, new, repeated, then equality. Only the first failure is
     * toasted, and the method returns true only when all of them pass.
     */
    private final boolean validateInputs() {
        // Starts empty, so a blank-field toast shows just that field's hint text.
        String message = "";
        EditText input = (EditText)this.findCachedViewById(cn.dratevan.R.id.change_password_current);
        Intrinsics.checkExpressionValueIsNotNull(input, "change_password_current");
        String currentPassword = input.getText().toString();
        input = (EditText)this.findCachedViewById(cn.dratevan.R.id.change_password_new);
        Intrinsics.checkExpressionValueIsNotNull(input, "change_password_new");
        String passwordNew = input.getText().toString();
        input = (EditText)this.findCachedViewById(cn.dratevan.R.id.change_password_new_again);
        Intrinsics.checkExpressionValueIsNotNull(input, "change_password_new_again");
        String passwordAgain = input.getText().toString();
        // isBlank treats empty and whitespace-only input as missing, so three spaces fail here.
        if (StringsKt.isBlank((CharSequence)currentPassword)) {
            StringBuilder builder = (new StringBuilder()).append(message);
            input = (EditText)this.findCachedViewById(cn.dratevan.R.id.change_password_current);
            Intrinsics.checkExpressionValueIsNotNull(input, "change_password_current");
            message = builder.append(input.getHint()).toString();
            ToastsKt.toast((Context)this, (CharSequence)message);
            return false;
        } else if (StringsKt.isBlank((CharSequence)passwordNew)) {
            StringBuilder builder = (new StringBuilder()).append(message);
            input = (EditText)this.findCachedViewById(cn.dratevan.R.id.change_password_new);
            Intrinsics.checkExpressionValueIsNotNull(input, "change_password_new");
            message = builder.append(input.getHint()).toString();
            ToastsKt.toast((Context)this, (CharSequence)message);
            return false;
        } else if (StringsKt.isBlank((CharSequence)passwordAgain)) {
            StringBuilder builder = (new StringBuilder()).append(message);
            input = (EditText)this.findCachedViewById(cn.dratevan.R.id.change_password_new_again);
            Intrinsics.checkExpressionValueIsNotNull(input, "change_password_new_again");
            message = builder.append(input.getHint()).toString();
            ToastsKt.toast((Context)this, (CharSequence)message);
            return false;
        } else if (!Intrinsics.areEqual((Object)passwordNew, (Object)passwordAgain)) {
            message = "两次密码不一致";
            ToastsKt.toast((Context)this, (CharSequence)message);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout that supplies the three password fields and the submit button looked up in this
        // class.
        return cn.dratevan.R.layout.activity_change_password;
    }

    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache40 == null) {
            this.viewCache40 = new HashMap();
        }

        View view = (View)this.viewCache40.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache40.put(id, view);
        }

        return view;
    }

    @Override
    protected void onContentReady(View contentView, Intent intent) {
        Intrinsics.checkParameterIsNotNull(contentView, "contentView");
        super.onContentReady(contentView, intent);
        ((Button)this.findCachedViewById(cn.dratevan.R.id.change_password_submit_action)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {

                    ChangePasswordActivity.onSubmitClick(ChangePasswordActivity.this);
            }
        }));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
