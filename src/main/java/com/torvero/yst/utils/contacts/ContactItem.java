/*
 * Holds the name and phone number that ContactUtils.add writes to the contacts provider.
 */
package com.torvero.yst.utils.contacts;

import android.content.Context;

/**
 * 要存入通讯录的联系人
 */
public class ContactItem {
	public String name;
	public String tel;

	public ContactItem(Context context, String name, String tel) {
		this.name = name;
		this.tel = tel;
	}
}
