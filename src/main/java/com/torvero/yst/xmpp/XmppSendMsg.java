/*
 * Sends a chat message through one shared instance that is built on first use. The optional
 * listener hears onBeforeSend first. It then hears onFailed when XmppLogin reports no login or
 * when XmppChatListener.sendMsg throws, and onSucess otherwise.
 */
package com.torvero.yst.xmpp;

import android.content.Context;

import com.torvero.yst.api.BaseApi.SendMessageListener;
import com.torvero.yst.utils.Lg;

/**
 * 发送聊天消息（消息id作为packetId，对方回执"[已收到]"时带回）
 */
public class XmppSendMsg {
	private static XmppSendMsg instance;
	private Context context;

	private XmppSendMsg(Context context) {
		// Keeps the application context, so the static instance does not hold on to the caller's
		// Activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized XmppSendMsg getInstance(Context context) {
		if (instance == null) {
			instance = new XmppSendMsg(context);
		}
		return instance;
	}

	public void sendMsg(String msgId, String toUser, String body, String subject, SendMessageListener listener, String sessionId) {
		if (listener != null) {
			listener.onBeforeSend(msgId, toUser, body);
		}
		if (!XmppLogin.getInstance(context).hasLogin()) {
			if (listener != null) {
				listener.onFailed(msgId, toUser, body, "没有登入");
			}
			return;
		}
		try {
			new XmppChatListener(context, toUser, null).sendMsg(body, msgId, subject, sessionId);
		} catch (Exception e) {
			Lg.error(e);
			if (listener != null) {
				listener.onFailed(msgId, toUser, body, "" + e);
			}
			return;
		}
		// Success here only means the send call returned without throwing.
		if (listener != null) {
			listener.onSucess(msgId, toUser, body);
		}
	}
}
