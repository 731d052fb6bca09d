/*
 * Fills an Anko alert builder with a list of a contact's phone numbers and reports the chosen one.
 * The contact pair's second element holds label and number pairs. buildDialog shows each pair as
 * its label and number. The nested listener maps the tapped index back to the same list and passes
 * the contact name and that number to the callback.
 */
package cn.dratevan.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.Unit;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class ContactPhoneDialog extends Lambda implements kotlin.jvm.functions.Function1 {
    final Pair contact;
    final kotlin.jvm.functions.Function2 callback;
    final String name;

    ContactPhoneDialog(Pair contact, kotlin.jvm.functions.Function2 callback, String name) {
        super(1);
        this.contact = contact;
        this.callback = callback;
        this.name = name;
    }

    @Override
    public Object invoke(Object alert) {
        buildDialog((org.jetbrains.anko.AlertBuilder) alert);
        return Unit.INSTANCE;
    }

    public final void buildDialog(org.jetbrains.anko.AlertBuilder<? extends android.support.v7.app.AlertDialog> alert) {
        Intrinsics.checkParameterIsNotNull(alert, "alert");
        alert.setTitle((CharSequence)"请选择一个手机号码");
        Iterable phones = (Iterable)this.contact.getSecond();
        // Sized to the phone count, or to 10 when the source is not a Collection.
        Collection labels = (Collection)(new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(phones, 10)));
        Iterator iterator = phones.iterator();

        // Labels are added in iteration order, so item index i matches element i of the list that
        // is read back on selection.
        while(iterator.hasNext()) {
            Pair phone = (Pair)iterator.next();
            labels.add((String)phone.getFirst() + " " + (String)phone.getSecond());
        }

        final class PhoneSelectListener extends Lambda implements kotlin.jvm.functions.Function2 {
            PhoneSelectListener() {
                super(2);
            }

            @Override
            public Object invoke(Object dialog, Object which) {
                onPhoneSelected((DialogInterface) dialog, ((Number) which).intValue());
                return Unit.INSTANCE;
            }

            public final void onPhoneSelected(DialogInterface dialog, int which) {
                Intrinsics.checkParameterIsNotNull(dialog, "<anonymous parameter 0>");
                // The contact's second element must be a List; the cast and get(which) rely on it
                // keeping the same order that was used to build the labels.
                String num = (String)((Pair)((List) contact.getSecond()).get(which)).getSecond();
                callback.invoke(name, num);
            }
        }

        alert.items((List) labels, (kotlin.jvm.functions.Function2) (new PhoneSelectListener()));
    }
}
