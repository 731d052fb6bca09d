package com.torvero.yst.xmpp;

import android.content.Context;
import android.util.Log;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.XmlUtils;

import org.b.a.c.e;
import org.b.a.c_2;
import org.b.a.d_2;
import org.b.a.e_2;
import org.b.a.j;
import org.b.a.y;

public class XmppChatListener implements e_2 {
	IChatIntf callback;
	Context context;
	private d_2  chatmanager;
	private y mConnection;
	private ChatMsgListener msgListener = new ChatMsgListener();
	
	c_2 newChat;

	public XmppChatListener(Context context,String addresser, IChatIntf callback) {
		this.context = context;
		this.callback = callback;
		try {
			mConnection = XmppConnUtils.getInstance(context).getConnectObj();
			chatmanager = mConnection.k();

			String userJID = addresser;
			if (userJID.indexOf("@")==-1){
				userJID =  userJID + "@" + mConnection.b();
				debug(userJID);
			}
			newChat = chatmanager.a(userJID,null);
		} catch (Exception ex) {
			error(ex);
		}
	}
	private String getFromUID(String jj){
		if (jj.indexOf("_")>0){
			return jj.substring(0,jj.indexOf("_"));
		}
		return "";
	}
	private String getToUID(String jj){
		if (jj.indexOf("_")>0){
			return jj.substring(jj.indexOf("_")+1);
		}
		return "";
	}

	public void RegListener() {
		if (chatmanager!=null){
			chatmanager.a(this);
			debug("__is listener chat........");
		}else {
			error("chatmanager is null!");
		}
	}

	public void UnRegListener() {
		if (newChat!=null){
			chatmanager.b(this);
			newChat.b(msgListener);
		}else {
			error("newChat is null!");
		}
	}

	@Override
	public void chatCreated(c_2 chat, boolean locally) {

		chat.a(msgListener);
	}


	protected void debug(String s) {
		if (Const.getDebugXmpp())
			Lg.debug(this.getClass().getSimpleName() + ">>    "
					+ s);
	}

	protected void error(Exception ex) {
		if (Const.getDebugXmpp())
			Lg.error(ex);
	}

	protected void error(String s) {
		if (Const.getDebugXmpp())
			Lg.error(this.getClass().getSimpleName() + ">>    "
					+ s);
	}

	@SuppressWarnings("unused")
	protected void info(String s) {
		if (Const.getDebugXmpp())
			Lg.info(this.getClass().getSimpleName() + ">>    "
					+ s);
	}
	public void sendCallbackMsg(String msg,String from,String sessionId) {
		if (newChat!=null){
			e message = new e();
			message.a(e.c_2.headline);
			message.i(from);
			message.j("server@xmpp-host.example");
			message.a("callbackmsg",(Object) "send_by_web_onlyapp");
			message.a("userName",(Object) "userName" );
			message.e(msg);
			newChat.a(message);
			Log.e("callback",message.f().toString());
		}else {
			error("newChat is null!");
		}
	}
	public void sendMsg(String msg) {
		if (newChat!=null){
			newChat.a(msg);
			debug("  say:" + msg);
		}else {
			error("newChat is null!");
		}
	}

	public void sendMsg(String msg,String from,String uname,String sessionId) {
		if (newChat!=null){
			e message = new e();
			message.i(from);
			message.a(e.c_2.chat);
			if (uname!=null&&uname.length()>0){
				message.b(uname);
				debug("  subject:" + uname);
			}
			message.a("callbackmsg",(Object) "callbackmsg");
			message.a("sessionId",(Object) sessionId);
			String userName = XmlUtils.getFromXml(context,"userName","");
			message.a("userName",(Object) userName);
			message.e(msg.replaceAll("&quot;","\"").replaceAll(":&nbsp;",":").replaceAll(": ",":"));
			newChat.a(message);
			Log.e("temp","temp:"+message.f().replaceAll("&quot;","\"").replaceAll(":&nbsp;",":").replaceAll(": ",":"));
		}else {
			error("newChat is null!");
		}
	}


	private class ChatMsgListener implements j {

		@Override
		public void a(c_2 chat, e message) {
			String thisMsg = message.k()+":"+message.c();
			debug("  rec data:" + thisMsg);
			if (callback!=null){
				callback.exec(message.k(), message.c());
			}else {
				error("forget set callback");
			}
		}
	}
	public interface IChatIntf {
		void exec(String from,String msg);
	}
}
