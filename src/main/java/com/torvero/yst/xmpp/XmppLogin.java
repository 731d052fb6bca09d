/*
 * Owns the XMPP login for the SDK as a singleton on the application context. Credentials come from
 * sysParam, and login connects and authenticates on a new thread. Every status change and listener
 * callback is posted to the main thread through mHandler. After authentication mReceiver is
 * attached to the connection, and onMessage sorts each incoming message into errors, control
 * messages and stored chat text. mLogining stops a second login from starting while one is
 * running.
 */
package com.torvero.yst.xmpp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torvero.yst.api.BaseApi.LoginListener;
import com.torvero.yst.api.Const;
import com.torvero.yst.dao.ChatMsgListDao;
import com.torvero.yst.dao.RegisterDeviceToServerDao;
import com.torvero.yst.dao.sys.Yst_SysParamDao;
import com.torvero.yst.listener.ListenerManager;
import com.torvero.yst.listener.NotiListener;
import com.torvero.yst.utils.DateUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.StringUtils;

import java.util.Date;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 用注册得到的openfire账号登入，断线后重新登入；登入后接收消息，分发给ListenerManager和NotiListener
 */
public class XmppLogin {
	private static XmppLogin instance;
	private Context context;
	/**
	 * Set on the caller's thread and cleared on the worker thread. A login call made during a
	 * running attempt therefore returns without any callback.
	 */
	private boolean mLogining = false;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * A single listener instance, so the remove-then-add done on each login keeps at most one
	 * registration on the connection.
	 */
	private PacketListener mReceiver = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			onMessage((Message) packet);
		}
	};

	private XmppLogin(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized XmppLogin getInstance(Context context) {
		if (instance == null) {
			instance = new XmppLogin(context);
		}
		return instance;
	}

	public String getLoginId() {
		return Yst_SysParamDao.getInstance(context).getParamFromDB(RegisterDeviceToServerDao.CONST_USERNAME, "");
	}

	public String getLoginPwd() {
		return Yst_SysParamDao.getInstance(context).getParamFromDB(RegisterDeviceToServerDao.CONST_PASSWORD, "");
	}

	/** 本地已保存账号和密码 */
	public boolean hasReg() {
		return !StringUtils.isEmpty(getLoginId()) && !StringUtils.isEmpty(getLoginPwd());
	}

	public boolean isLogining() {
		return mLogining;
	}

	public boolean hasLogin() {
		XMPPConnection con = XmppConnUtils.getInstance(context).getConnectObj();
		return con.isConnected() && con.isAuthenticated();
	}

	/** 用本地保存的账号重新登入 */
	public void autoLoginServer(LoginListener listener) {
		if (!hasReg()) {
			// Code 0 means no saved credentials; login uses 1 for connection failures and 2 for
			// authentication failures.
			onLoginFailed(listener, 0, "没注册成功!");
			return;
		}
		login(getLoginId(), getLoginPwd(), listener);
	}

	public void login(final String user, final String pwd, final LoginListener listener) {
		if (mLogining) {
			return;
		}
		mLogining = true;
		post(new Runnable() {
			public void run() {
				ListenerManager.getInstance().notiConnecting();
			}
		});
		new Thread() {
			public void run() {
				XmppConnUtils conn = XmppConnUtils.getInstance(context);
				try {
					// An existing connection is reused, and only a closed one is opened again.
					if (!conn.isConnect()) {
						conn.openConnect((Handler) null);
					}
				} catch (Exception e) {
					Lg.error(e);
					mLogining = false;
					post(new Runnable() {
						public void run() {
							ListenerManager.getInstance().notiConnectFailed();
						}
					});
					// A connection failure sends notiConnectFailed before the notiLoginFailed
					// posted by onLoginFailed.
					onLoginFailed(listener, 1, "" + e);
					return;
				}
				post(new Runnable() {
					public void run() {
						ListenerManager.getInstance().notiConnectSucess();
						ListenerManager.getInstance().notiLogining();
					}
				});
				try {
					XMPPConnection con = conn.getConnectObj();
					// An already authenticated connection skips login but still re-attaches the
					// receiver.
					if (!con.isAuthenticated()) {
						// 登入方式随TLS之后的stream features到达，到达前login会改用服务器不支持的旧式认证
						for (int i = 0; i < SmackConfiguration.getPacketReplyTimeout() / 100
								&& !con.getSASLAuthentication().hasNonAnonymousAuthentication(); i++) {
							// Waits in 100 ms steps up to the packet reply timeout: a 5000 ms
							// timeout allows 50 checks, after which login runs regardless.
							Thread.sleep(100);
						}
						con.login(user, pwd);
					}
					con.removePacketListener(mReceiver);
					con.addPacketListener(mReceiver, new PacketTypeFilter(Message.class));
					Const.sta_userNo = user;
					// Cleared before the success callbacks are posted, so a listener can start
					// another login right away.
					mLogining = false;
					post(new Runnable() {
						public void run() {
							ListenerManager.getInstance().notiLoginSucess();
							if (listener != null) {
								listener.onSucess();
							}
						}
					});
				} catch (Exception e) {
					Lg.error(e);
					mLogining = false;
					onLoginFailed(listener, 2, "" + e);
				}
			}
		}.start();
	}

	private void onLoginFailed(final LoginListener listener, final int code, final String msg) {
		post(new Runnable() {
			public void run() {
				ListenerManager.getInstance().notiLoginFailed();
				if (listener != null) {
					listener.onFailed(code, msg);
				}
			}
		});
	}

	public void disconnect() {
		XmppConnUtils.getInstance(context).closeConnect();
	}

	public void loginOut() {
		disconnect();
	}

	private void post(Runnable r) {
		mHandler.post(r);
	}

	/**
	 * 收到消息：回执、在线/离线、转接、邀请、结束会话交onOtherMsg；聊天内容存入ChatMsgList后交onSingleChatMsg并通知；出错交onFailed
	 */
	private void onMessage(final Message message) {
		final String body = message.getBody();
		if (body == null) {
			return;
		}
		// parseName keeps only the user part of the sender's JID, the part before the @.
		final String from = org.jivesoftware.smack.util.StringUtils.parseName(message.getFrom());
		final String msgId = message.getPacketID();
		final String subject = message.getSubject() == null ? "" : message.getSubject();
		final String date = DateUtils.formatDateTime(new Date());
		// The subject splits at its first underscore: ab_cd gives ab and cd. No underscore, or one
		// at the very start, leaves both values empty.
		final String fromMd5 = subject.indexOf("_") > 0 ? subject.substring(0, subject.indexOf("_")) : "";
		final String toMd5 = subject.indexOf("_") > 0 ? subject.substring(subject.indexOf("_") + 1) : "";
		// Error packets go only to onFailed; they are neither stored nor shown as a notification.
		if (message.getType() == Message.Type.error) {
			post(new Runnable() {
				public void run() {
					ListenerManager.getInstance().onFailed(msgId, from);
				}
			});
			return;
		}
		if (ChatProtocol.CHAT_PRO_ONLINE.equals(body) || ChatProtocol.CHAT_PRO_OFFLINE.equals(body)
				|| "[已收到]".equals(body) || ChatProtocol.isTransfer(body) || ChatProtocol.isInvite(body)
				|| ChatProtocol.isEndSession(body)) {
			post(new Runnable() {
				public void run() {
					ListenerManager.getInstance().onOtherMsg("" + message.getType(), from, msgId, body, date, subject);
				}
			});
			return;
		}
		// Stored on the receiving thread before the post, so listeners that reload the chat list
		// already see the new row.
		new ChatMsgListDao(context).insertRecMsg(from, getLoginId(), body, msgId, fromMd5, toMd5);
		post(new Runnable() {
			public void run() {
				ListenerManager.getInstance().onSingleChatMsg(from, fromMd5, msgId, body, date, subject);
				NotiListener.showNotification(context, from, date, body, true, NotiListener.Noti_type.CHAT_SERVER);
			}
		});
	}
}
