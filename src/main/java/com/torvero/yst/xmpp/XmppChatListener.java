/*
 * Opens a Smack chat with one addressee over the shared XMPP connection, sends plain,
 * property-tagged and headline messages, and passes the sender and body of each message its
 * listener receives to an IChatIntf callback. The constructor gets the connection and creates the
 * chat bound to the inner listener. RegListener then adds this object to the ChatManager so chats
 * created afterwards also get that listener, and UnRegListener detaches it. The send methods only
 * log an error when the chat was never created.
 */
package com.torvero.yst.xmpp;

import android.content.Context;
import android.util.Log;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.XmlUtils;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class XmppChatListener implements ChatManagerListener {
	IChatIntf callback;
	Context context;
	private ChatManager  chatmanager;
	private XMPPConnection mConnection;
	/**
	 * One instance is attached both to the chat made in the constructor and to each chat passed to
	 * chatCreated.
	 */
	private ChatMsgListener msgListener = new ChatMsgListener();
	
	Chat newChat;

	public XmppChatListener(Context context,String addresser, IChatIntf callback) {
		this.context = context;
		this.callback = callback;
		try {
			mConnection = XmppConnUtils.getInstance(context).getConnectObj();
			chatmanager = mConnection.getChatManager();

			String userJID = addresser;
			// A bare name gets the connection's service name appended, so "alice" on service "svc"
			// becomes "alice@svc"; an id already holding '@' is used unchanged.
			if (userJID.indexOf("@")==-1){
				userJID =  userJID + "@" + mConnection.getServiceName();
				debug(userJID);
			}
			newChat = chatmanager.createChat(userJID,msgListener);
		} catch (Exception ex) {
			error(ex);
		}
	}
	/**
	 * Text before the first underscore: "12_34" gives "12"; no underscore, or one at index 0,
	 * gives "".
	 */
	private String getFromUID(String jj){
		if (jj.indexOf("_")>0){
			return jj.substring(0,jj.indexOf("_"));
		}
		return "";
	}
	/**
	 * Text after the first underscore: "12_34" gives "34", with the same "" cases as getFromUID.
	 */
	private String getToUID(String jj){
		if (jj.indexOf("_")>0){
			return jj.substring(jj.indexOf("_")+1);
		}
		return "";
	}

	public void RegListener() {
		if (chatmanager!=null){
			chatmanager.addChatListener(this);
			debug("__is listener chat........");
		}else {
			error("chatmanager is null!");
		}
	}

	public void UnRegListener() {
		if (newChat!=null){
			// chatmanager is non-null here because newChat can only have been created through it.
			chatmanager.removeChatListener(this);
			newChat.removeMessageListener(msgListener);
		}else {
			error("newChat is null!");
		}
	}

	@Override
	public void chatCreated(Chat chat, boolean locally) {

		chat.addMessageListener(msgListener);
	}


	/**
	 * Logging happens only while Const.getDebugXmpp() is true, and messages are prefixed with the
	 * class's simple name.
	 */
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
			Message message = new Message();
			message.setType(Message.Type.headline);
			message.setPacketID(from);
			// This headline goes to the "server" user on the service, sent straight on the
			// connection rather than through newChat.
			message.setTo("server@" + mConnection.getServiceName());
			message.setProperty("callbackmsg",(Object) "send_by_web_onlyapp");
			message.setProperty("userName",(Object) "userName" );
			message.setBody(msg);
			mConnection.sendPacket(message);
			Log.e("callback",message.toXML().toString());
		}else {
			error("newChat is null!");
		}
	}
	public void sendMsg(String msg) {
		if (newChat!=null){
			try { newChat.sendMessage(msg); } catch (XMPPException e) { error(e); }
			debug("  say:" + msg);
		}else {
			error("newChat is null!");
		}
	}

	public void sendMsg(String msg,String from,String uname,String sessionId) {
		if (newChat!=null){
			Message message = new Message();
			message.setPacketID(from);
			message.setType(Message.Type.chat);
			if (uname!=null&&uname.length()>0){
				message.setSubject(uname);
				debug("  subject:" + uname);
			}
			message.setProperty("callbackmsg",(Object) "callbackmsg");
			message.setProperty("sessionId",(Object) sessionId);
			// The stored user name is read with an empty-string default.
			String userName = XmlUtils.getFromXml(context,"userName","");
			message.setProperty("userName",(Object) userName);
			// Unescapes &quot; to a quote and folds ":&nbsp;" and ": " into ":", so "a:&nbsp;b" is
			// sent as "a:b".
			message.setBody(msg.replaceAll("&quot;","\"").replaceAll(":&nbsp;",":").replaceAll(": ",":"));
			try { newChat.sendMessage(message); } catch (XMPPException e) { error(e); }
			Log.e("temp","temp:"+message.toXML().replaceAll("&quot;","\"").replaceAll(":&nbsp;",":").replaceAll(": ",":"));
		}else {
			error("newChat is null!");
		}
	}


	private class ChatMsgListener implements MessageListener {

		@Override
		public void processMessage(Chat chat, Message message) {
			String thisMsg = message.getFrom()+":"+message.getBody();
			debug("  rec data:" + thisMsg);
			if (callback!=null){
				callback.exec(message.getFrom(), message.getBody());
			}else {
				error("forget set callback");
			}
		}
	}
	public interface IChatIntf {
		void exec(String from,String msg);
	}
}
