/*
 * Maps XMPP login and network state onto an overlay with three modes: hidden, a waiting panel, and
 * an error panel. init derives the first mode from NetUtils and XmppLogin. regListener keeps it
 * current from YoukeApi status callbacks, and setNetStatus applies each mode on the UI thread.
 * Unlike NetCheck, no timestamps are stored and no throttled toast is shown. Connect failures are
 * checked again after a delay instead.
 */
package com.torvero.android.yst.ui.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torvero.android.yst.YoukeApi;
import com.torvero.android.yst.ui.chat.chatcs.MsgSend;
import com.torvero.yst.api.BaseApi;
import com.torvero.yst.listener.ListenerManager;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.NetUtils;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.ToastUtils;
import com.torvero.yst.xmpp.XmppLogin;

public class NetCheckIM {

	Activity context;

	MsgSend msgSend;

	private ListenerManager.ListenerNetworkStatus mListenerNetworkStatus;

	INetCallback callback;

	private View findViewById(int id) {
		return this.context.findViewById(id);
	}

	public NetCheckIM(Activity ac, INetCallback callback) {
		this.context = ac;
		this.callback = callback;
		this.msgSend = new MsgSend(ac);
	}

	public void connectAgain() {
		YoukeApi.getInstance(context).login(new BaseApi.LoginListener() {

			@Override
			public void onSucess() {
				setNetStatus(0, "");
			}

			@Override
			public void onFailed(int code, String msg) {
				setNetStatus(1, "连接失败!");
			}
		});
	}

	protected void debug(String msg) {
		Lg.debug(msg);
	}

	protected void error(Exception e) {
		Lg.error(e);
	}

	protected void error(String msg) {
		Lg.error(msg);
	}

	public int getId(String name) {
		return ResUtils.getId(context, name);
	}

	/**
	 * The checks run in order, so a missing network wins over a login in progress, and a login in
	 * progress wins over an existing login. Only the case of no login and none in progress falls
	 * through to the error panel.
	 */
	public void init() {
		setNetStatus(0, "");
		if (!NetUtils.getInstance(context).isNetworkConnected()) {
			setNetStatus(1, "本地网络没有打开.");
		} else if (XmppLogin.getInstance(context).isLogining()) {
			setNetStatus(2, "连接中...");
		} else if (XmppLogin.getInstance(context).hasLogin()) {
			// already logged in, nothing to show
		} else {
			setNetStatus(1, "连接异常");
		}
	}

	/**
	 * Must be balanced by unRegListener. A second call replaces the stored listener while the
	 * first one stays registered.
	 */
	public void regListener() {
		YoukeApi.getInstance(context).addListenerNetworkStatus(
				mListenerNetworkStatus = new ListenerManager.ListenerNetworkStatus() {
					@Override
					public void onLoginSucess() {
						debug("LoginSucess");
						setNetStatus(0, "连接成功");
						if (callback != null)
							callback.onLoginSucess();
					}

					@Override
					public void onLoginFailed() {
						debug("LoginFailed");
						setNetStatus(1, "无法连接到服务器!");
					}

					@Override
					public void onNetworkOpen() {
						debug("yst: open network");
					}

					@Override
					public void onNetworkClose() {
						debug("yst: close network");
						setNetStatus(1, "本地网络没有打开.");
						if (callback != null)
							callback.onNetError();
					}

					@Override
					public void onConnectSucess() {
						debug("ConnectSucess");
					}

					@Override
					public void onConnectFailed() {
						debug("ConnectFailed");
						// Waits 3 seconds on a new thread so an automatic reconnect can start or
						// finish. The error panel appears only if XmppLogin then reports neither
						// logged in nor logging in, which avoids flashing an error during a quick
						// retry.
						new Thread() {
							public void run() {
								try {
									Thread.sleep(3000);
								} catch (Exception e) {
								}
								if (!XmppLogin.getInstance(context).hasLogin()
										&& !XmppLogin.getInstance(context).isLogining())
									setNetStatus(1, "网络异常!");
							};
						}.start();
					}

					@Override
					public void onLogining() {
						debug("Logining");
					}

					@Override
					public void onConnecting() {
						debug("Connecting");
						// Mode 2 switches the overlay to the waiting panel until a later login
						// success or failure replaces it.
						setNetStatus(2, "正在连接...");
					}
				});
	}

	/**
	 * idTxt 0 hides the overlay. 2 shows the wait panel with its text in yst_txt_wait, and any
	 * other value shows the error panel with yst_txt_error. In both visible modes an empty msg
	 * keeps the previous text.
	 */
	protected void setNetStatus(final int idTxt, final String msg) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (idTxt == 0) {
					findViewById(getId("yst_page_error")).setVisibility(View.GONE);
				} else {
					findViewById(getId("yst_page_error")).setVisibility(View.VISIBLE);
					if (idTxt == 2) {
						findViewById(getId("layout_page_error")).setVisibility(View.GONE);
						findViewById(getId("layout_page_wait")).setVisibility(View.VISIBLE);
						if (msg != null && msg.length() > 0) {
							((TextView) findViewById(getId("yst_txt_wait"))).setText(msg);
						}
					} else {
						findViewById(getId("layout_page_error")).setVisibility(View.VISIBLE);
						findViewById(getId("layout_page_wait")).setVisibility(View.GONE);
						if (msg != null && msg.length() > 0) {
							((TextView) findViewById(getId("yst_txt_error"))).setText(msg);
						}
					}
				}
			}
		});
	}

	protected void showMsg(String msg) {
		ToastUtils.show(context, msg);
	}

	/**
	 * Removes the listener registered by the most recent regListener call. It passes null if
	 * regListener was never called.
	 */
	public void unRegListener() {
		YoukeApi.getInstance(context).removeListenerNetworkStatus(
				mListenerNetworkStatus);
	}

	public interface INetCallback {
		void onNetError();

		void onLoginSucess();
	}
}
