/*
 * Lets the user name another person to collect an order, by typing or picking a contact, and then
 * sends that name and mobile to the repository with the order id from the launching intent. The
 * contacts button asks for the contacts permission and starts the system picker with request code
 * 1. onActivityResult passes the returned URI to ContactReader, whose callback fills both fields.
 * Submit checks the name, then the mobile. On success the screen finishes with RESULT_OK; a status
 * of 1003 instead opens an invite dialog whose OK button shows a share dialog. Views are looked up
 * through a per-activity cache.
 */
package cn.dratevan.module.home.order;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.Unit;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.dratevan.photo.BbysRepository;
import cn.dratevan.module.personal.ShareDialog;
import cn.dratevan.util.ContactReader;
import cn.dratevan.util.Validator;

import com.calnolor.framework.core.ExtraKeys;
import com.calnolor.framework.core.activity.BaseActivity2;
import com.calnolor.framework.core.observer.Observer;
import com.calnolor.framework.core.observer.Observers;
import com.calnolor.framework.core.observer.Result;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.calnolor.framework.core.view.ViewKt;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import org.jetbrains.anko.ToastsKt;

public final class OtherPickupActivity extends BaseActivity2 {
    /**
     * Kotlin property metadata for the lazily delegated orderId property, recording its name and
     * getter signature.
     */
    static final KProperty[] propertyDelegates = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(OtherPickupActivity.class), "orderId", "getOrderId()Ljava/lang/String;"))};
    /**
     * Maps view ids to the views found by findViewById; getView creates it on first use.
     */
    private HashMap viewCache;
    /**
     * Computed once by OrderIdReader on the first getOrderId call and reused after that, so a
     * later change to the intent does not affect it.
     */
    private final Lazy orderId = LazyKt.lazy((kotlin.jvm.functions.Function0) new OrderIdReader());

    /**
     * Positive-button action of the invite dialog. It opens a new ShareDialog tagged share_dialog
     * through this activity's support fragment manager.
     */
    final class InviteOkClick extends Lambda implements kotlin.jvm.functions.Function1 {

        InviteOkClick() {
            super(1);
        }

        @Override
        public Object invoke(Object o1) {
            handleClick((DialogInterface) o1);
            return Unit.INSTANCE;
        }

        public final void handleClick(DialogInterface it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            ShareDialog.Companion.newInstance().show(OtherPickupActivity.this.getSupportFragmentManager(), "share_dialog");
        }
    }

    /**
     * Builds the invite dialog shown when submission returns status 1003. Title and message come
     * from resources, OK runs InviteOkClick, and cancel uses the shared OtherPickupCancelClick.
     */
    final class InviteDialogConfig extends Lambda implements kotlin.jvm.functions.Function1 {
        InviteDialogConfig() {
            super(1);
        }

        @Override
        public Object invoke(Object o1) {
            configure((org.jetbrains.anko.AlertBuilder) o1);
            return Unit.INSTANCE;
        }

        public final void configure(org.jetbrains.anko.AlertBuilder<? extends AlertDialog> alert) {
            Intrinsics.checkParameterIsNotNull(alert, "alert");
            alert.setTitleResource(cn.dratevan.R.string.tip);
            alert.setMessageResource(cn.dratevan.R.string.invite_join);
            alert.positiveButton(cn.dratevan.R.string.ok, (kotlin.jvm.functions.Function1) new InviteOkClick());
            alert.negativeButton(cn.dratevan.R.string.cancel, (kotlin.jvm.functions.Function1) OtherPickupCancelClick.INSTANCE);
        }
    }

    /**
     * Receives the name and number that ContactReader takes from the picked contact and passes
     * them to fillContact; both must be non-null or the check throws.
     */
    final class ContactPickCallback extends Lambda implements kotlin.jvm.functions.Function2 {
        ContactPickCallback() {
            super(2);
        }

        @Override
        public Object invoke(Object o1, Object o2) {
            onContactPicked((String) o1, (String) o2);
            return Unit.INSTANCE;
        }

        public final void onContactPicked(String username, String mobile) {
            Intrinsics.checkParameterIsNotNull(username, "username");
            Intrinsics.checkParameterIsNotNull(mobile, "mobile");
            OtherPickupActivity.this.fillContact(username, mobile);
        }
    }

    /**
     * Lazy initializer for orderId. It returns the intent's string extra stored under the
     * framework id key, or null when that extra is absent.
     */
    final class OrderIdReader extends Lambda implements kotlin.jvm.functions.Function0 {
        OrderIdReader() {
            super(0);
        }

        @Override
        public Object invoke() {
            return readOrderId();
        }

        public final String readOrderId() {
            return OtherPickupActivity.this.getIntent().getStringExtra(ExtraKeys.instance.getId());
        }
    }

    /**
     * Called from ContactPickCallback. It writes both fields, then moves focus to the mobile field
     * so the number can be checked or edited before submitting.
     */
    private final void fillContact(String name, String mobile) {
        EditText nameText = (EditText) getView(cn.dratevan.R.id.other_pickup_name);
        ViewKt.setTextAndSelectEnd(nameText, name);
        EditText mobileText = (EditText) getView(cn.dratevan.R.id.other_pickup_mobile);
        ViewKt.setTextAndSelectEnd(mobileText, mobile);
        ((EditText) getView(cn.dratevan.R.id.other_pickup_mobile)).requestFocus();
    }

    private final String getOrderId() {
        return (String) this.orderId.getValue();
    }

    /**
     * The picker is started from the onNext consumer with request code 1, which must match the
     * check in onActivityResult; an error in the stream is shown as a toast instead.
     */
    private final void pickContact() {
        new com.tbruyelle.rxpermissions2.RxPermissions((Activity) this).request(new String[]{"android.permission.READ_CONTACTS"})
                .doOnNext((Consumer) ContactsPermissionCheck.instance).subscribe((Consumer) new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean granted) {
                // ACTION_PICK on the contacts URI lets the user choose one contact, and that
                // contact's URI comes back as the result Intent's data.
                Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
                OtherPickupActivity.this.startActivityForResult(intent, 1);
            }
        }, (Consumer) new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                // Concatenating with an empty string turns a null message into the text null
                // instead of throwing.
                ToastsKt.toast(OtherPickupActivity.this, (CharSequence) ("" + error.getMessage()));
            }
        });
    }

    /**
     * Validates in a fixed order: empty name first, then the mobile, stopping at the first problem
     * and focusing that field. Example: a filled name with a 10-digit mobile skips the request and
     * toasts the prompt built from the mobile hint.
     */
    private final void submit() {
        EditText nameText = (EditText) getView(cn.dratevan.R.id.other_pickup_name);
        String name = nameText.getText().toString();
        EditText mobileText = (EditText) getView(cn.dratevan.R.id.other_pickup_mobile);
        String mobile = mobileText.getText().toString();
        if (name.length() == 0) {
            // The toast is a fixed prefix followed by the field's hint, so changing the hint in
            // the layout also changes this message.
            StringBuilder builder = new StringBuilder().append("请输入");
            EditText hintText = (EditText) getView(cn.dratevan.R.id.other_pickup_name);
            ToastsKt.toast(this, (CharSequence) builder.append(hintText.getHint()).toString());
            ((EditText) getView(cn.dratevan.R.id.other_pickup_name)).requestFocus();
            return;
        }
        // only an 11-digit mobile number is submitted
        if (mobile.length() != 0 && mobile.length() == 11) {
            Context context = this;
            // A format check beyond length. On failure this method only moves focus and shows no
            // message of its own.
            if (!Validator.INSTANCE.isValidMobile(context, mobile)) {
                ((EditText) getView(cn.dratevan.R.id.other_pickup_mobile)).requestFocus();
                return;
            }
            BbysRepository repository = BbysRepository.INSTANCE;
            String orderId = getOrderId();
            // The request is bound to this activity's lifecycle so it is disposed when the
            // activity goes away. It is also wrapped with the observer that createDialogObserver
            // builds for this context.
            RxExtensionsKt.withCallback(com.trello.rxlifecycle2.android.lifecycle.kotlin.RxlifecycleKt.bindToLifecycle(repository.entrustPickup(orderId, mobile, name),
                    (LifecycleOwner) this),
                    (Observer) Observers.Factory.createDialogObserver$default(Observers.Companion,
                    context, null, false, null, 10, null)).subscribe((Consumer) new Consumer<Result<Object>>() {
                @Override
                public final void accept(Result<Object> result) {
                    // The two checks are independent. Success toasts the server message, reports
                    // RESULT_OK to the caller and finishes; status 1003 separately shows the
                    // invite dialog.
                    if (result.isSuccess()) {
                        ToastsKt.toast(OtherPickupActivity.this, (CharSequence) result.getMsg());
                        OtherPickupActivity.this.setResult(RESULT_OK);
                        OtherPickupActivity.this.finish();
                    }
                    if (result.getStatus() == 1003) {
                        org.jetbrains.anko.DialogsKt.alert(OtherPickupActivity.this, org.jetbrains.anko.appcompat.v7.SupportAlertBuilderKt.getAppcompat(), (kotlin.jvm.functions.Function1) new InviteDialogConfig()).show();
                    }
                }
            });
            // Returning here leaves the prompt below for a mobile that is empty or not 11
            // characters long, for example one with 12 digits.
            return;
        }
        StringBuilder builder = new StringBuilder().append("请输入");
        EditText hintText = (EditText) getView(cn.dratevan.R.id.other_pickup_mobile);
        ToastsKt.toast(this, (CharSequence) builder.append(hintText.getHint()).toString());
        ((EditText) getView(cn.dratevan.R.id.other_pickup_mobile)).requestFocus();
    }

    @Override
    protected int getLayoutId() {
        return cn.dratevan.R.layout.activity_other_pickup;
    }

    /**
     * Returns the cached view for the id, calling findViewById on a miss. A null result is stored,
     * but because get then returns null it is looked up again on the next call.
     */
    public View getView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onContentReady(View contentView, Intent intent) {
        super.onContentReady(contentView, intent);
        ((TextView) getView(cn.dratevan.R.id.other_pickup_contacts_action))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                pickContact();
            }
        });
        ((Button) getView(cn.dratevan.R.id.other_pickup_submit_action))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                submit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the contact pick started with request code 1; a cancelled pick or a result
        // without data is ignored.
        if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            ContactReader picker = ContactReader.INSTANCE;
            Context context = this;
            Uri uri = data.getData();
            picker.pickPhone(context, uri, (kotlin.jvm.functions.Function2) new ContactPickCallback());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
