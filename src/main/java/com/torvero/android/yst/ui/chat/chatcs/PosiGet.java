/*
 * Keeps the given context; getPos has an empty body and does nothing.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.content.Context;

public class PosiGet {

	Context context;

	public PosiGet(Context context) {
		super();
		this.context = context;
	}

	public void getPos() {
	}
}
