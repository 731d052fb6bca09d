package cn.dratevan.util;

import a.e.b.j;
import a.g_2;
import a.i_2;
import a.m;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

import java.util.ArrayList;
import java.util.List;

import org.a.a.k;

/**
 * 读取系统联系人数据.
 */
public final class ContactReader {

    public static final ContactReader INSTANCE  = new ContactReader();

    private ContactReader() {
    }

    public final g_2<String,List<g_2<String,String>>> readContact(Context context, Uri contactUri) {

        List phones = a.a.i.a();
        Cursor contactCursor = context.getContentResolver().query(
                contactUri,
                new String[]{PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.HAS_PHONE_NUMBER},
                null,null,null);

        String name = "";
        if(contactCursor.moveToFirst()) {
            String id = contactCursor.getString(contactCursor.getColumnIndex(PhoneLookup._ID));
            name = contactCursor.getString(contactCursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
            if (j.a((Object) contactCursor.getString(contactCursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER)), (Object) "1")) {

                Cursor phoneCursor = context.getContentResolver().query(
                        Phone.CONTENT_URI,
                        (String[]) null,
                        "contact_id = ?",new String[]{String.valueOf(id)},null);

                List numbers = (List)(new ArrayList<g_2<String,String>>());
                while(phoneCursor.moveToNext()) {
                    String dis = Phone.getTypeLabel(context.getResources(),phoneCursor.getInt(phoneCursor.getColumnIndex(Phone.TYPE)),"").toString();
                    String number = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
                    numbers.add(i_2.a(dis,a.j.g.a(a.j.g.a(number," ", "",false,4,(Object)null),
                        "-","",false,4,(Object)null)));
                }
                phoneCursor.close();
                phones = numbers;
            }
        }

        contactCursor.close();
        return i_2.a(name, phones);
    }

    public final void pickPhone(Context context, Uri data, final a.e.a.c_2<? super String, ? super String, m> callback) {
        j.b(context, "context");
        j.b(data, "data");
        j.b(callback, "callback");
        g_2 contact = INSTANCE.readContact(context, data);
        final String name = (String)contact.a();
        if(((List)contact.b()).size() == 1) {
            ((a.e.a.c_2) callback).a(name, ((g_2)a.a.i.c( (List)contact.b())).b());
        } else {
            k.a((Context)context, org.a.a.a.a.b_2.a(), new ContactPhoneDialog(contact, callback,name)).c();
        }
    }
}
