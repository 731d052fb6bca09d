package cn.dratevan.module.home.order;

import a.d_2;
import a.e.b.j;
import a.e.b.k;
import a.e.b.q;
import a.e.b.s;
import a.e_2;
import a.h.g;
import a.m;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.c_2;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.dratevan.data.ApiRepository;
import cn.dratevan.module.personal.ShareDialog;
import cn.dratevan.util.ContactPicker;
import cn.dratevan.util.Validator;

import com.calnolor.framework.core.ExtraKeys;
import com.calnolor.framework.core.activity.BaseActivity2;
import com.calnolor.framework.core.observer.Observer;
import com.calnolor.framework.core.observer.Observers;
import com.calnolor.framework.core.observer.Result;
import com.calnolor.framework.core.view.RxExtensionsKt;
import com.calnolor.framework.core.view.ViewKt;

import io.reactivex.d.e;

import java.util.HashMap;

import org.a.a.o;

public final class OtherPickupActivity extends BaseActivity2 {
    static final g[] propertyDelegates = new g[]{(g) s.a(new q(s.a(OtherPickupActivity.class), "orderId", "getOrderId()Ljava/lang/String;"))};
    private HashMap viewCache;
    private final d_2 orderId = e_2.a((a.e.a.a_2) new OrderIdReader());

    final class InviteOkClick extends k implements a.e.a.b_2 {

        InviteOkClick() {
            super(1);
        }

        @Override
        public Object a(Object o1) {
            handleClick((DialogInterface) o1);
            return m.a;
        }

        public final void handleClick(DialogInterface it) {
            j.b(it, "it");
            ShareDialog.Companion.newInstance().a(OtherPickupActivity.this.getSupportFragmentManager(), "share_dialog");
        }
    }

    final class InviteDialogConfig extends k implements a.e.a.b_2 {
        InviteDialogConfig() {
            super(1);
        }

        @Override
        public Object a(Object o1) {
            configure((org.a.a.a_2) o1);
            return m.a;
        }

        public final void configure(org.a.a.a_2<? extends c_2> alert) {
            j.b(alert, "$receiver");
            alert.a(cn.dratevan.R.string.tip);
            alert.b(cn.dratevan.R.string.invite_join);
            alert.a(cn.dratevan.R.string.ok, (a.e.a.b_2) new InviteOkClick());
            alert.b(cn.dratevan.R.string.cancel, (a.e.a.b_2) OtherPickupCancelClick.INSTANCE);
        }
    }

    final class ContactPickCallback extends k implements a.e.a.c_2 {
        ContactPickCallback() {
            super(2);
        }

        @Override
        public Object a(Object o1, Object o2) {
            onContactPicked((String) o1, (String) o2);
            return m.a;
        }

        public final void onContactPicked(String username, String mobile) {
            j.b(username, "username");
            j.b(mobile, "mobile");
            OtherPickupActivity.this.fillContact(username, mobile);
        }
    }

    final class OrderIdReader extends k implements a.e.a.a_2 {
        OrderIdReader() {
            super(0);
        }

        @Override
        public Object a() {
            return readOrderId();
        }

        public final String readOrderId() {
            return OtherPickupActivity.this.getIntent().getStringExtra(ExtraKeys.instance.getId());
        }
    }

    private final void fillContact(String name, String mobile) {
        EditText nameText = (EditText) getView(cn.dratevan.R.id.other_pickup_name);
        ViewKt.setText(nameText, name);
        EditText mobileText = (EditText) getView(cn.dratevan.R.id.other_pickup_mobile);
        ViewKt.setText(mobileText, mobile);
        ((EditText) getView(cn.dratevan.R.id.other_pickup_mobile)).requestFocus();
    }

    private final String getOrderId() {
        return (String) this.orderId.a();
    }

    private final void pickContact() {
        new com.tbruyelle.a.b_2((Activity) this).b(new String[]{"android.permission.READ_CONTACTS"})
                .b((e) ContactsPermissionCheck.instance).a((e) new e<Boolean>() {
            @Override
            public final void a(Boolean granted) {
                Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
                OtherPickupActivity.this.startActivityForResult(intent, 1);
            }
        }, (e) new e<Throwable>() {
            @Override
            public final void a(Throwable error) {
                o.a(OtherPickupActivity.this, (CharSequence) ("" + error.getMessage()));
            }
        });
    }

    private final void submit() {
        EditText nameText = (EditText) getView(cn.dratevan.R.id.other_pickup_name);
        String name = nameText.getText().toString();
        EditText mobileText = (EditText) getView(cn.dratevan.R.id.other_pickup_mobile);
        String mobile = mobileText.getText().toString();
        if (name.length() == 0) {
            StringBuilder builder = new StringBuilder().append("请输入");
            EditText hintText = (EditText) getView(cn.dratevan.R.id.other_pickup_name);
            o.a(this, (CharSequence) builder.append(hintText.getHint()).toString());
            ((EditText) getView(cn.dratevan.R.id.other_pickup_name)).requestFocus();
            return;
        }
        // only an 11-digit mobile number is submitted
        if (mobile.length() != 0 && mobile.length() == 11) {
            Context context = this;
            if (!Validator.INSTANCE.checkMobile(context, mobile)) {
                ((EditText) getView(cn.dratevan.R.id.other_pickup_mobile)).requestFocus();
                return;
            }
            ApiRepository repository = ApiRepository.INSTANCE;
            String orderId = getOrderId();
            RxExtensionsKt.bindDialog(com.trello.rxlifecycle2.android.lifecycle.a.a_2.a(repository.submitOtherPickup(orderId, mobile, name),
                    (LifecycleOwner) this),
                    (Observer) Observers.Companion.createDialogObserver(Observers.Companion,
                    context, null, false, null, 10, null)).d((e) new e<Result<Object>>() {
                @Override
                public final void a(Result<Object> result) {
                    if (result.isSuccess()) {
                        o.a(OtherPickupActivity.this, (CharSequence) result.getMessage());
                        OtherPickupActivity.this.setResult(-1);
                        OtherPickupActivity.this.finish();
                    }
                    if (result.getCode() == 1003) {
                        org.a.a.k.a(OtherPickupActivity.this, org.a.a.a.a.b_2.a(), (a.e.a.b_2) new InviteDialogConfig()).c();
                    }
                }
            });
            return;
        }
        StringBuilder builder = new StringBuilder().append("请输入");
        EditText hintText = (EditText) getView(cn.dratevan.R.id.other_pickup_mobile);
        o.a(this, (CharSequence) builder.append(hintText.getHint()).toString());
        ((EditText) getView(cn.dratevan.R.id.other_pickup_mobile)).requestFocus();
    }

    @Override
    protected int getLayoutId() {
        return cn.dratevan.R.layout.activity_other_pickup;
    }

    @Override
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
    protected void initView(View contentView, Intent intent) {
        super.initView(contentView, intent);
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
        if (resultCode == -1 && requestCode == 1 && data != null) {
            ContactPicker picker = ContactPicker.INSTANCE;
            Context context = this;
            Uri uri = data.getData();
            picker.readContact(context, uri, (a.e.a.c_2) new ContactPickCallback());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
