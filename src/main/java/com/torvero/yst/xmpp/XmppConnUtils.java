/*
 * Manages one shared XMPP connection for the app through Smack. Host and port are read from stored
 * XML settings, and one XMPPConnection is built with TLS and SASL enabled, after parsers for many
 * protocol extensions are registered. Callers get the shared instance, then open the connection
 * either directly with a Handler or on a background thread with a callback. Results travel as
 * Handler messages: what 0 means success and what 1 means failure. A static STATUS field tracks
 * the connection phase. Changing the host or port saves the new value and drops the cached
 * connection, so the next getConnectObj call builds a fresh one.
 */
package com.torvero.yst.xmpp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.XmlUtils;

import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.bytestreams.socks5.provider.BytestreamsProvider;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.jivesoftware.smackx.packet.SharedGroupsInfo;
import org.jivesoftware.smackx.provider.DelayInformationProvider;
import org.jivesoftware.smackx.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.provider.MUCAdminProvider;
import org.jivesoftware.smackx.provider.MUCOwnerProvider;
import org.jivesoftware.smackx.provider.MUCUserProvider;
import org.jivesoftware.smackx.provider.MessageEventProvider;
import org.jivesoftware.smackx.provider.MultipleAddressesProvider;
import org.jivesoftware.smackx.provider.RosterExchangeProvider;
import org.jivesoftware.smackx.provider.StreamInitiationProvider;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.jivesoftware.smackx.provider.XHTMLExtensionProvider;
import org.jivesoftware.smackx.PrivateDataManager;

public class XmppConnUtils {

	/**
	 * Setting keys passed to XmlUtils to load and save the server host and port.
	 */
	private static final String XMPP_SERVER_IP = "xmpp_serverIp";
	private static final String XMPP_PORT = "xmpp_port";
	/**
	 * Lazily created by getInstance; only the context from the first call is kept.
	 */
	private static XmppConnUtils instance;
	Context context;
	private XMPPConnection con;
	/**
	 * Set to 1 when a connect starts or succeeds, 0 after a failure or close, and -1 while
	 * closeConnect is disconnecting.
	 */
	public static int STATUS = -1;	//连接状态
	public static final int STATUS_CONNECT_CLOSED = 0;
	public static final int STATUS_ISCONNECTING = 1;
	public static final int STATUS_HAS_CONNECTED = 1;
	/**
	 * Reply timeout in seconds; getConnectObj turns it into 30 * 1000 = 30000 ms.
	 */
	private static final int CON_SECOND = 30;
	
	private String serverIp = null;
	/**
	 * Default port, used until getServerIp loads the stored value, and used again when the stored
	 * value cannot be parsed.
	 */
	private int port = 5222;
	private XmppConnUtils(Context context){
		this.context = context;
	}
	
	/**
	 * Receives the result of the background connect, called from the Handler made in
	 * openConnect(XmppConnCallback).
	 */
	public static interface XmppConnCallback{
		void onSucess();
		void onFailed(String Msg);
	}

	/**
	 * Registers parsers in the process-wide Smack ProviderManager, each keyed by element name and
	 * namespace. Smack needs them to turn incoming IQ and extension XML into typed packets. It
	 * runs each time getConnectObj builds a new connection.
	 */
	private void configure(ProviderManager pm) {

		// Private Data Storage
		pm.addIQProvider("query", "jabber:iq:private",
				new PrivateDataManager.PrivateDataIQProvider());

		// Time
		try {
			// Registers the packet class itself, found by reflection; if it is missing, time
			// queries are only logged and left unparsed.
			pm.addIQProvider("query", "jabber:iq:time", Class
					.forName("org.jivesoftware.smackx.packet.Time"));
		} catch (ClassNotFoundException e) {
			Log.w("TestClient",
					"Can't load class for org.jivesoftware.smackx.packet.Time");
		}

		// Roster Exchange
		pm.addExtensionProvider("x", "jabber:x:roster",
				new RosterExchangeProvider());

		// Message Events
		pm.addExtensionProvider("x", "jabber:x:event",
				new MessageEventProvider());

		// Chat State
		pm.addExtensionProvider("active",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());
		pm.addExtensionProvider("composing",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());
		pm.addExtensionProvider("paused",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());
		pm.addExtensionProvider("inactive",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());
		pm.addExtensionProvider("gone",
				"http://jabber.org/protocol/chatstates",
				new ChatStateExtension.Provider());

		// XHTML
		pm.addExtensionProvider("html", "http://jabber.org/protocol/xhtml-im",
				new XHTMLExtensionProvider());

		// Group Chat Invitations
		pm.addExtensionProvider("x", "jabber:x:conference",
				new org.jivesoftware.smackx.GroupChatInvitation.Provider());

		// Service Discovery # Items
		pm
				.addIQProvider("query", "http://jabber.org/protocol/disco#items",
						new DiscoverItemsProvider());

		// Service Discovery # Info
		pm.addIQProvider("query", "http://jabber.org/protocol/disco#info",
				new org.jivesoftware.smackx.provider.DiscoverInfoProvider());

		// Data Forms
		pm.addExtensionProvider("x", "jabber:x:data",
				new org.jivesoftware.smackx.provider.DataFormProvider());

		// MUC User
		pm.addExtensionProvider("x", "http://jabber.org/protocol/muc#user",
				new MUCUserProvider());

		// MUC Admin
		pm
				.addIQProvider("query", "http://jabber.org/protocol/muc#admin",
						new MUCAdminProvider());

		// MUC Owner
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#owner",
				new MUCOwnerProvider());

		// Delayed Delivery
		pm.addExtensionProvider("x", "jabber:x:delay",
				new DelayInformationProvider());

		// Version
		try {
			// Same reflective registration as for Time, but a missing class is ignored without a
			// log line.
			pm.addIQProvider("query", "jabber:iq:version", Class
					.forName("org.jivesoftware.smackx.packet.Version"));
		} catch (ClassNotFoundException e) {
		}

		// VCard
		pm.addIQProvider("vCard", "vcard-temp",
				new VCardProvider());

		// Offline Message Requests
		pm.addIQProvider("offline",
				"http://jabber.org/protocol/offline",
				new org.jivesoftware.smackx.packet.OfflineMessageRequest.Provider());

		// Offline Message Indicator
		pm.addExtensionProvider("offline",
				"http://jabber.org/protocol/offline",
				new org.jivesoftware.smackx.packet.OfflineMessageInfo.Provider());

		// Last Activity
		pm.addIQProvider("query", "jabber:iq:last",
				new org.jivesoftware.smackx.packet.LastActivity.Provider());

		// User Search
		pm.addIQProvider("query", "jabber:iq:search",
				new org.jivesoftware.smackx.search.UserSearch.Provider());

		// SharedGroupsInfo
		pm.addIQProvider("sharedgroup",
				"http://www.jivesoftware.org/protocol/sharedgroup",
				new SharedGroupsInfo.Provider());

		// JEP-33: Extended Stanza Addressing
		pm.addExtensionProvider("addresses",
				"http://jabber.org/protocol/address",
				new MultipleAddressesProvider());

		// FileTransfer
		pm.addIQProvider("si", "http://jabber.org/protocol/si",
				new StreamInitiationProvider());

		pm.addIQProvider("query", "http://jabber.org/protocol/bytestreams",
				new BytestreamsProvider());

		pm.addIQProvider("query", "jabber:iq:privacy",
				new org.jivesoftware.smack.provider.PrivacyProvider());

		// Ad-Hoc Command
		pm.addIQProvider("command",
				"http://jabber.org/protocol/commands",
				new org.jivesoftware.smackx.provider.AdHocCommandDataProvider());
		pm.addExtensionProvider("malformed-action",
				"http://jabber.org/protocol/commands",
				new org.jivesoftware.smackx.provider.AdHocCommandDataProvider.MalformedActionError());
		pm.addExtensionProvider("bad-locale",
				"http://jabber.org/protocol/commands",
				new org.jivesoftware.smackx.provider.AdHocCommandDataProvider.BadLocaleError());
		pm.addExtensionProvider("bad-payload",
				"http://jabber.org/protocol/commands",
				new org.jivesoftware.smackx.provider.AdHocCommandDataProvider.BadPayloadError());
		pm.addExtensionProvider("bad-sessionid",
				"http://jabber.org/protocol/commands",
				new org.jivesoftware.smackx.provider.AdHocCommandDataProvider.BadSessionIDError());
		pm.addExtensionProvider("session-expired",
				"http://jabber.org/protocol/commands",
				new org.jivesoftware.smackx.provider.AdHocCommandDataProvider.SessionExpiredError());

	}

	/**
	 * 获取操作xmpp连接的实例
	 */
	public static XmppConnUtils getInstance(Context context) {
		// Double-checked locking: the outer test skips the lock once the instance exists, and the
		// inner test stops two threads that both saw null from each making an instance.
		if (instance == null) {
			synchronized (XmppConnUtils.class) {
				if (instance == null) {
					instance = new XmppConnUtils(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns 0 on success, 1 when the server rejects the change, 2 on IllegalStateException, and
	 * 3 on any other exception; callers branch on these codes.
	 */
	public int changePass(String newpass){
		debug("--begin changePass--");		
		try {
			// getConnectObj builds a connection if none is cached, so this call does not connect
			// or log in on its own.
			this.getConnectObj().getAccountManager().changePassword(newpass);
			debug("--changePass ok--");
			return 0;
		} catch (XMPPException e) {
			error(">>>>1. [changePass] Exception" + e.toString());
			e.printStackTrace();
			return 1;
		} catch (IllegalStateException e) {
			error(">>>>2. [changePass] Exception" + e.toString());
			e.printStackTrace();
			return 2;
		} catch (Exception e) {
			error(">>>>3. [changePass] Exception" + e.toString());
			e.printStackTrace();
			return 3;
		}
	}

	/**
	 * 断开连接
	 */
	public void closeConnect() {
		try {
			// STATUS reads -1 during the disconnect and always ends at 0, even when disconnect
			// throws, since the exception is swallowed.
			STATUS = -1;
			// If no connection object exists yet, getConnectObj creates one here only to
			// disconnect it.
			getConnectObj().disconnect();
		} catch (Exception ee) {

		}
		STATUS = STATUS_CONNECT_CLOSED;
	}


	/**
	 * debug, info and error log only when Const.getDebugXmpp() is true, each prefixed with the
	 * runtime class name.
	 */
	protected void debug(String string) {
		if(Const.getDebugXmpp()){
			Lg.debug(this.getClass().getSimpleName() + ">>    " + string);
		}
	}

	protected void error(Exception e) {
		if(Const.getDebugXmpp()){
			Lg.error(e);
		}
	}

	protected void error(String string) {
		if(Const.getDebugXmpp()){
			Lg.error(this.getClass().getSimpleName() + ">>    " + string);
		}
	}

	/**
	 * 获取连接，此连接是与服务器相关的一个连接对象
	 */
	public XMPPConnection getConnectObj() {
		// The cached connection is returned as it is, connected or not; setServerIp and
		// setServerPort clear it to force a rebuild.
		if (con != null)
			return con;

		// A static Smack setting, so the 30000 ms reply timeout applies to every connection in the
		// process.
		SmackConfiguration.setPacketReplyTimeout(CON_SECOND * 1000);

		// getServerIp runs first and may load the port as a side effect, so port is read only
		// after it.
		ConnectionConfiguration connConfig = new ConnectionConfiguration(
				getServerIp(), port);
		connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		connConfig.setTruststorePath("/system/etc/security/cacerts.bks");
		connConfig.setTruststorePassword("changeit");
		connConfig.setTruststoreType("bks");
		connConfig.setSASLAuthenticationEnabled(true);

		// Parsers must be registered before the connection starts reading packets.
		configure(ProviderManager.getInstance());
		con = new XMPPConnection(connConfig);
		info("建立连接对象.");
		return con;
	}
	
	/**
	 * 获取当前连接的IP
	 */
	public String getServerIp() {

		//从配置文件获取
		if(serverIp==null || serverIp.length()==0){
			// Host and port load together, and only while serverIp is null or empty; once
			// setServerIp has set a host, the stored port is no longer read here.
			serverIp = XmlUtils.getFromXml(context, XMPP_SERVER_IP, Const.xmppHost);
			String sport = XmlUtils.getFromXml(context, XMPP_PORT, Const.xmppPort);
			try{
				// A stored value such as "abc" makes valueOf throw, so the catch falls back to
				// 5222.
				port = Integer.valueOf(sport);
			}catch(Exception e){
				port = 5222;
			}
		}
		return serverIp;
	}

	protected void info(String string) {
		if(Const.getDebugXmpp()){
			Lg.info(this.getClass().getSimpleName() + ">>    " + string);
		}
	}

	/**
	 * 是否已与服务器建立连接
	 */
	public boolean isConnect() {
		// Also creates the connection object if none exists, without opening it.
		return getConnectObj().isConnected();
	}

	public synchronized void openConnect(Handler mHandler) throws XMPPException {
		try {
			debug("--Connecting...--" + serverIp + "," + port);

			// Runs on the calling thread and blocks inside connect(); the synchronized keyword
			// stops two connects from overlapping on this instance.
			STATUS = STATUS_ISCONNECTING;

			getConnectObj().connect();

			STATUS = STATUS_HAS_CONNECTED;
			debug("--Connect ok--");
			if (mHandler != null) {
				// what 0 with no payload means success; the callback Handler treats any what other
				// than 1 as success.
				Message msg = mHandler.obtainMessage(0, null);
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			STATUS = STATUS_CONNECT_CLOSED;
			info("连接错误：" + e);
			error(e);
			// With no Handler the exception goes to the caller; with one, the failure is sent as
			// what 1 with the exception text.
			if (mHandler == null) {
				throw e;
			} else {
				Message msg = mHandler.obtainMessage(1, "" + e);
				mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 打开与openfire服务器的连接
	 */
	public synchronized void openConnect(final XmppConnCallback callback) {
		debug("--Begin Connect[openConnect]--" + serverIp);
		// new Handler() binds to the calling thread's Looper, so this overload must be called from
		// a thread that has one, and the callbacks run there.
		final Handler mHandler = new Handler() {
			@Override
            public void handleMessage(Message msg){
				if(msg.what==1){
					error("_____________连接失败[failed]：" + msg.obj);
					if(callback!=null){
						callback.onFailed(""+msg.obj);
					}
				} else {
					info("______________连接成功[sucess]______________");
					if(callback!=null){
						callback.onSucess();
					}
				}
			}
		};
		
		// Moves the blocking connect off the calling thread; the outer synchronized lock is
		// released as soon as the thread is started.
		new Thread() {
			public void run() {
				try {
					openConnect(mHandler);
				} catch (Exception e) {
					// Covers exceptions that escape openConnect(Handler); since a Handler is
					// always passed, these are reported as a failure message as well.
					if(mHandler!=null){
						Message msg = mHandler.obtainMessage(1, "" + e);
						mHandler.sendMessage(msg);
					}
				}
			}
		}.start();
	}

	/**
	 * 修改host
	 */
	public void setServerIp(String serverIp) {
		// A null or unchanged host is ignored; a new one is saved so getServerIp returns it after
		// a restart.
		if (serverIp != null && !serverIp.equals(this.serverIp)) {
			this.serverIp = serverIp;
			XmlUtils.saveToXml(context, XMPP_SERVER_IP, serverIp);
			// A live connection is closed before it is dropped, so the old socket does not stay
			// open after the reference is cleared.
			if (con != null) {
				if (con.isConnected()) {
					closeConnect();
				}
				con = null;
			}
		}
	}
	
	/**
	 * 修改port
	 */
	public void setServerPort(int new_port) {
		// Compared with the in-memory port, which may still be the default if getServerIp has not
		// run; an equal value is not saved.
		if (new_port!=port) {
			this.port = new_port;
			XmlUtils.saveToXml(context, XMPP_PORT, ""+new_port);
			if (con != null) {
				if (con.isConnected()) {
					closeConnect();
				}
				con = null;
			}
		}
	}
}
