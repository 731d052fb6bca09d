package com.torvero.yst.xmpp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.XmlUtils;

import org.b.a.d.d_2;
import org.b.a.g_2;
import org.b.a.x;
import org.b.a.y;
import org.b.a.z;
import org.b.b.a.a.b.a_2;
import org.b.b.c.b_2;
import org.b.b.c.r;
import org.b.b.d.c_2;
import org.b.b.d.e;
import org.b.b.d.f;
import org.b.b.d.g;
import org.b.b.d.h;
import org.b.b.d.i;
import org.b.b.d.j;
import org.b.b.d.l;
import org.b.b.d.m;
import org.b.b.d.n;
import org.b.b.d.o;
import org.b.b.e_2;

public class XmppConnUtils {

	private static final String XMPP_SERVER_IP = "xmpp_serverIp";
	private static final String XMPP_PORT = "xmpp_port";
	private static XmppConnUtils instance;
	Context context;
	private y con;
	public static int STATUS = -1;	//连接状态
	public static final int STATUS_CONNECT_CLOSED = 0;
	public static final int STATUS_ISCONNECTING = 1;
	public static final int STATUS_HAS_CONNECTED = 1;
	private static final int CON_SECOND = 30;
	
	private String serverIp = "chat.server.example";
	private int port = 5222;
	private XmppConnUtils(Context context){
		this.context = context;
	}
	
	public static interface XmppConnCallback{
		void onSucess();
		void onFailed(String Msg);
	}

	private void configure(d_2 pm) {

		// Private Data Storage
		pm.a("query", "jabber:iq:private",
				new e_2.a_2());

		// Time
		try {
			pm.a("query", "jabber:iq:time", Class
					.forName("org.b.b.c.t"));
		} catch (ClassNotFoundException e) {
			Log.w("TestClient",
					"Can't load class for org.jivesoftware.smackx.packet.Time");
		}

		// Roster Exchange
		pm.b("x", "jabber:x:roster",
				new l());

		// Message Events
		pm.b("x", "jabber:x:event",
				new i());

		// Chat State
		pm.b("active",
				"http://jabber.org/protocol/chatstates",
				new b_2.a_2());
		pm.b("composing",
				"http://jabber.org/protocol/chatstates",
				new b_2.a_2());
		pm.b("paused",
				"http://jabber.org/protocol/chatstates",
				new b_2.a_2());
		pm.b("inactive",
				"http://jabber.org/protocol/chatstates",
				new b_2.a_2());
		pm.b("gone",
				"http://jabber.org/protocol/chatstates",
				new b_2.a_2());

		// XHTML
		pm.b("html", "http://jabber.org/protocol/xhtml-im",
				new o());

		// Group Chat Invitations
		pm.b("x", "jabber:x:conference",
				new org.b.b.d_2.a_2());

		// Service Discovery # Items
		pm
				.a("query", "http://jabber.org/protocol/disco#items",
						new e());

		// Service Discovery # Info
		pm.a("query", "http://jabber.org/protocol/disco#info",
				new org.b.b.d.d_2());

		// Data Forms
		pm.b("x", "jabber:x:data",
				new org.b.b.d.b_2());

		// MUC User
		pm.b("x", "http://jabber.org/protocol/muc#user",
				new h());

		// MUC Admin
		pm
				.a("query", "http://jabber.org/protocol/muc#admin",
						new f());

		// MUC Owner
		pm.a("query", "http://jabber.org/protocol/muc#owner",
				new g());

		// Delayed Delivery
		pm.b("x", "jabber:x:delay",
				new c_2());

		// Version
		try {
			pm.a("query", "jabber:iq:version", Class
					.forName("org.b.b.c.v"));
		} catch (ClassNotFoundException e) {
		}

		// VCard
		pm.a("vCard", "vcard-temp",
				new n());

		// Offline Message Requests
		pm.a("offline",
				"http://jabber.org/protocol/offline",
				new org.b.b.c.o.b_2());

		// Offline Message Indicator
		pm.b("offline",
				"http://jabber.org/protocol/offline",
				new org.b.b.c.n.a_2());

		// Last Activity
		pm.a("query", "jabber:iq:last",
				new org.b.b.c.h.a_2());

		// User Search
		pm.a("query", "jabber:iq:search",
				new org.b.b.e.b_2.a_2());

		// SharedGroupsInfo
		pm.a("sharedgroup",
				"http://www.jivesoftware.org/protocol/sharedgroup",
				new r.a_2());

		// JEP-33: Extended Stanza Addressing
		pm.b("addresses",
				"http://jabber.org/protocol/address",
				new j());

		// FileTransfer
		pm.a("si", "http://jabber.org/protocol/si",
				new m());

		pm.a("query", "http://jabber.org/protocol/bytestreams",
				new a_2());

		pm.a("query", "jabber:iq:privacy",
				new org.b.a.d.c_2());

		// Ad-Hoc Command
		pm.a("command",
				"http://jabber.org/protocol/commands",
				new org.b.b.d.a_2());
		pm.b("malformed-action",
				"http://jabber.org/protocol/commands",
				new org.b.b.d.a_2.d_2());
		pm.b("bad-locale",
				"http://jabber.org/protocol/commands",
				new org.b.b.d.a_2.a_3());
		pm.b("bad-payload",
				"http://jabber.org/protocol/commands",
				new org.b.b.d.a_2.b_2());
		pm.b("bad-sessionid",
				"http://jabber.org/protocol/commands",
				new org.b.b.d.a_2.c_2());
		pm.b("session-expired",
				"http://jabber.org/protocol/commands",
				new org.b.b.d.a_2.e());

	}

	/**
	 * 获取操作xmpp连接的实例
	 */
	public static XmppConnUtils getInstance(Context context) {
		if (instance == null) {
			synchronized (XmppConnUtils.class) {
				if (instance == null) {
					instance = new XmppConnUtils(context);
				}
			}
		}
		return instance;
	}
	
	public int changePass(String newpass){
		debug("--begin changePass--");		
		try {
			this.getConnectObj().j().a(newpass);
			debug("--changePass ok--");
			return 0;
		} catch (z e) {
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
			STATUS = -1;
			getConnectObj().m();
		} catch (Exception ee) {

		}
		STATUS = STATUS_CONNECT_CLOSED;
	}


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
	public y getConnectObj() {
		if (con != null)
			return con;

		x.a(CON_SECOND * 1000);

		org.b.a.g_2 connConfig = new g_2(
				getServerIp(), port);
		connConfig.a(org.b.a.g_2.a_2.enabled);
		connConfig.b("/system/etc/security/cacerts.bks");
		connConfig.d("changeit");
		connConfig.c("bks");
		connConfig.b(true);

		configure(d_2.a());
		con = new y(connConfig);
		info("建立连接对象.");
		return con;
	}
	
	/**
	 * 获取当前连接的IP
	 */
	public String getServerIp() {

		//从配置文件获取
		if(serverIp==null || serverIp.length()==0){
			serverIp = XmlUtils.getFromXml(context, XMPP_SERVER_IP, "127.0.0.1");
			String sport = XmlUtils.getFromXml(context, XMPP_PORT, "5222");
			try{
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
		return getConnectObj().g();
	}

	public synchronized void openConnect(Handler mHandler) throws z {
		try {
			debug("--Connecting...--" + serverIp + "," + port);

			STATUS = STATUS_ISCONNECTING;

			getConnectObj().y();

			STATUS = STATUS_HAS_CONNECTED;
			debug("--Connect ok--");
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage(0, null);
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			STATUS = STATUS_CONNECT_CLOSED;
			info("连接错误：" + e);
			error(e);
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
		
		new Thread() {
			public void run() {
				try {
					openConnect(mHandler);
				} catch (Exception e) {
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
		if (serverIp != null && !serverIp.equals(this.serverIp)) {
			this.serverIp = serverIp;
			XmlUtils.saveToXml(context, XMPP_SERVER_IP, serverIp);
			if (con != null) {
				if (con.g()) {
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
		if (new_port!=port) {
			this.port = new_port;
			XmlUtils.saveToXml(context, XMPP_PORT, ""+new_port);
			if (con != null) {
				if (con.g()) {
					closeConnect();
				}
				con = null;
			}
		}
	}
}
