/*
 * Reads a contact's display name and phone numbers from the Android contacts provider and lets the
 * user pick one number. pickPhone calls readContact, then either hands the only number straight to
 * the callback or, for any other count, shows a ContactPhoneDialog built from the contact,
 * callback and name.
 */
package cn.dratevan.util;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.anko.DialogsKt;

/**
 * 读取系统联系人数据.
 */
public final class ContactReader {

    public static final ContactReader INSTANCE  = new ContactReader();

    private ContactReader() {
    }

    /**
     * Returns (name, list of (type label, number)); the name and list stay empty when the URI
     * matches no row, and the list stays empty when the contact has no phone number.
     */
    public final Pair<String,List<Pair<String,String>>> readContact(Context context, Uri contactUri) {

        List phones = kotlin.collections.CollectionsKt.emptyList();
        Cursor contactCursor = context.getContentResolver().query(
                contactUri,
                new String[]{PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.HAS_PHONE_NUMBER},
                null,null,null);

        String name = "";
        // Only the first contact row is read; both cursors are closed before returning.
        if(contactCursor.moveToFirst()) {
            String id = contactCursor.getString(contactCursor.getColumnIndex(PhoneLookup._ID));
            name = contactCursor.getString(contactCursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
            if (Intrinsics.areEqual((Object) contactCursor.getString(contactCursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER)), (Object) "1")) {

                // Phone rows are fetched by contact_id, using the _ID read from the contact row.
                Cursor phoneCursor = context.getContentResolver().query(
                        Phone.CONTENT_URI,
                        (String[]) null,
                        "contact_id = ?",new String[]{String.valueOf(id)},null);

                List numbers = (List)(new ArrayList<Pair<String,String>>());
                while(phoneCursor.moveToNext()) {
                    // Localized label for the phone type; the empty string is passed as the label
                    // to use for custom types.
                    String dis = Phone.getTypeLabel(context.getResources(),phoneCursor.getInt(phoneCursor.getColumnIndex(Phone.TYPE)),"").toString();
                    String number = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
                    // Spaces and hyphens are removed, so "138 0000-0000" becomes "13800000000".
                    numbers.add(TuplesKt.to(dis,kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(number," ", "",false),
                        "-","",false)));
                }
                phoneCursor.close();
                phones = numbers;
            }
        }

        contactCursor.close();
        return TuplesKt.to(name, phones);
    }

    public final void pickPhone(Context context, Uri data, final kotlin.jvm.functions.Function2<? super String, ? super String, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        Pair contact = INSTANCE.readContact(context, data);
        final String name = (String)contact.getFirst();
        // A single number skips the dialog; zero or several numbers go to the dialog.
        if(((List)contact.getSecond()).size() == 1) {
            ((kotlin.jvm.functions.Function2) callback).invoke(name, ((Pair)kotlin.collections.CollectionsKt.first( (List)contact.getSecond())).getSecond());
        } else {
            DialogsKt.alert((Context)context, org.jetbrains.anko.appcompat.v7.SupportAlertBuilderKt.getAppcompat(), new ContactPhoneDialog(contact, callback,name)).show();
        }
    }
}
