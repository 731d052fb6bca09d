/*
 * Keeps the given context; showPos has an empty body and performs no action.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.content.Context;

public class PosiShow {

	Context context;

	public PosiShow(Context context) {
		super();
		this.context = context;
	}

	public void showPos() {
	}
}
