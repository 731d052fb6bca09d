/*
 * Edits device contacts through the ContentResolver. delete removes every raw contact whose
 * display name matches; add inserts one raw contact with a name row and a work phone row in a
 * single batch. Both methods catch and log any failure, such as a missing contacts permission, so
 * callers receive no error.
 */
package com.torvero.yst.utils.contacts;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;

import com.torvero.yst.utils.Lg;

import java.util.ArrayList;

/**
 * 通讯录：按姓名删除，添加姓名+电话
 */
public class ContactUtils {
	private Context context;

	public ContactUtils(Context context) {
		this.context = context;
	}

	public void delete(String name) {
		try {
			context.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI,
					ContactsContract.Contacts.DISPLAY_NAME + "=?", new String[] { name });
		} catch (Exception e) {
			Lg.error(e);
		}
	}

	public void add(ContactItem item) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// The raw contact has no account type or name, so it is stored as a local device contact.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		// Back reference 0 fills RAW_CONTACT_ID with the id produced by the first operation,
		// linking this data row to the new raw contact.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, item.name).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, item.tel)
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK).build());
		try {
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			Lg.error(e);
		}
	}
}
