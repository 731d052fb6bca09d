/*
 * Lazily creates one shared instance on the application context and reports whether the XMPP
 * connection is up.
 */
package com.torvero.android.yst;

import android.content.Context;

import com.torvero.yst.api.BaseApi;
import com.torvero.yst.xmpp.XmppConnUtils;

/**
 * sdk入口
 */
public class YoukeApi extends BaseApi {
	private static YoukeApi mYoukeApi;

	private YoukeApi(Context context) {
		super(context);
	}

	/**
	 * synchronized keeps concurrent first calls from building two instances.
	 */
	public static synchronized YoukeApi getInstance(Context context) {
		if (mYoukeApi == null) {
			mYoukeApi = new YoukeApi(context.getApplicationContext());
		}
		return mYoukeApi;
	}

	public boolean isConnect() {
		return XmppConnUtils.getInstance(mContext).isConnect();
	}
}
