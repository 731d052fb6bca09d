package cn.dratevan.util;

import a.e.b.j;
import a.e.b.k;
import a.g_2;
import a.m;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class ContactPhoneDialog extends k implements a.e.a.b_2 {
    final g_2 contact;
    final a.e.a.c_2 callback;
    final String name;

    ContactPhoneDialog(g_2 contact, a.e.a.c_2 callback, String name) {
        super(1);
        this.contact = contact;
        this.callback = callback;
        this.name = name;
    }

    @Override
    public Object a(Object receiver) {
        buildDialog((org.a.a.a_2) receiver);
        return m.a;
    }

    public final void buildDialog(org.a.a.a_2<? extends android.support.v7.app.c_2> receiver) {
        j.b(receiver, "$receiver");
        receiver.a((CharSequence)"请选择一个手机号码");
        Iterable phones = (Iterable)this.contact.b();
        Collection labels = (Collection)(new ArrayList(a.a.i.a(phones, 10)));
        Iterator iterator = phones.iterator();

        while(iterator.hasNext()) {
            g_2 phone = (g_2)iterator.next();
            labels.add((String)phone.a() + " " + (String)phone.b());
        }

        final class PhoneSelectListener extends k implements a.e.a.c_2 {
            PhoneSelectListener() {
                super(2);
            }

            @Override
            public Object a(Object dialog, Object which) {
                onPhoneSelected((DialogInterface) dialog, ((Number) which).intValue());
                return m.a;
            }

            public final void onPhoneSelected(DialogInterface dialog, int which) {
                j.b(dialog, "<anonymous parameter 0>");
                String num = (String)((g_2)((List) contact.b()).get(which)).b();
                callback.a(name, num);
            }
        }

        receiver.a((List) labels, (a.e.a.c_2) (new PhoneSelectListener()));
    }
}
