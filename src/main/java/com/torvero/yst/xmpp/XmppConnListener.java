/*
 * Keeps one Smack ConnectionListener registered on the XMPP connection obtained from
 * XmppConnUtils. addConnListener fetches the connection on first use, unregisters any listener set
 * earlier, and registers a new one whose callbacks only write log lines. removeConnListener
 * unregisters it and clears the reference. The listener reference is static and shared by all
 * instances, while each instance keeps its own connection. The log helpers are gated by
 * Const.getDebugXmpp, and the parameter helpers pass through to Yst_SysParamDao.
 */
package com.torvero.yst.xmpp;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.dao.sys.Yst_SysParamDao;
import com.torvero.yst.utils.Lg;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

public class XmppConnListener{
	IConnIntf callback;
	Context context;
	/**
	 * Static, so a listener added through one instance is the one the next addConnListener or
	 * removeConnListener call acts on.
	 */
	private static ConnectionListener mConnListener = null;
	private XMPPConnection mConnection;

	public XmppConnListener(Context context, IConnIntf callback) {
		this.context = context;
		this.callback = callback;
	}
	
	public void addConnListener(){
		
		if (mConnection==null){
			mConnection = XmppConnUtils.getInstance(context).getConnectObj();
		}
		// Removing first stops repeated calls from stacking listeners on the connection.
		removeConnListener();
		mConnListener = new ConnectionListener() {
			@Override
			public void connectionClosed() {
				error(" >>>>>>XmppConnListener/connectionClosed ");
			}

			@Override
			public void connectionClosedOnError(Exception arg0) {
				error("--===========================");
				error(" connectionClosedOnError ");
				error("--===========================");
			}

			@Override
			public void reconnectionSuccessful() {

			}

			@Override
			public void reconnectingIn(int seconds) {
			}

			@Override
			public void reconnectionFailed(Exception arg0) {
			}
		};
		mConnection.addConnectionListener(mConnListener);

	}
	protected void debug(String s) {
		if (Const.getDebugXmpp())
			Lg.debug(this.getClass().getSimpleName() + ">>    "
					+ s);
	}

	protected void error(Exception e) {
		if (Const.getDebugXmpp())
			Lg.error(e);
	}

	protected void error(String s) {
		if (Const.getDebugXmpp())
			Lg.error(this.getClass().getSimpleName() + ">>    "
					+ s);
	}

	protected String getParamFromDB(String key, String defaultVal) {
		return Yst_SysParamDao.getInstance(context).getParamFromDB(key, defaultVal);
	}

	protected void info(String s) {
		if (Const.getDebugXmpp())
			Lg.info(this.getClass().getSimpleName() + ">>    "
					+ s);
	}
	
	public boolean isConnected(){
		return XmppConnUtils.getInstance(context).isConnect();
	}

	/**
	 * Does nothing when no listener is held; clearing the field makes a second call a no-op.
	 */
	public void removeConnListener(){
		if (mConnListener!=null){
			mConnection.removeConnectionListener(mConnListener);
			mConnListener = null ;
		}
	}

	protected void saveParamToDB(String key, String value) {
		Yst_SysParamDao.getInstance(context).saveParamToDB(key, value);
	}
	public interface IConnIntf {
		void exec(Exception e);
	}
}
