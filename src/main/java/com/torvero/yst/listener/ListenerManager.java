/*
 * Central dispatcher that fans out chat and connection events to registered listeners. A lazily
 * created singleton owns four lists, one per listener kind. Add and remove calls change a list,
 * and each noti or on method walks its list in registration order and calls the matching callback
 * with the same arguments. The lists are plain ArrayLists with no locking, so registration must
 * not change while a dispatch loop runs, or the for-each iteration throws
 * ConcurrentModificationException.
 */
package com.torvero.yst.listener;

import com.torvero.yst.api.BaseApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ListenerManager {
	
	private static ListenerManager instance;
	
	private ListenerManager() {
	}
	
	/**
	 * The null check outside the lock skips synchronization once the instance exists; the second
	 * check inside the lock stops two threads that both saw null from creating two managers.
	 */
	public static ListenerManager getInstance(){
		if(instance == null){
			synchronized (ListenerManager.class) {
				if(instance == null){
					instance = new ListenerManager();
				}
			}
		}
		return instance;
	}
	
	
	/**
	 * Package-private lists, one per listener kind. add does not check for duplicates, so a
	 * listener added twice is called twice per event, and remove takes out only one occurrence.
	 */
	List<ListenerMsgUpdate> mList_MsgUpdate = new ArrayList<ListenerMsgUpdate>();
	List<ListenerNetworkStatus> mListenerNetworkStatus = new ArrayList<ListenerNetworkStatus>();
	List<IListener_Noti> mListenerMsgChg = new ArrayList<IListener_Noti>();
	List<BaseApi.MessageListener> msgListener = new ArrayList<BaseApi.MessageListener>();
	
	
	/* 更新会话，请求列表重新加载数据 */
	public void addListenerMsgUpdate(ListenerMsgUpdate reLoadDataListener) {
		mList_MsgUpdate.add(reLoadDataListener);
	}
	public void removeListenerMsgUpdate(ListenerMsgUpdate reLoadDataListener) {
		mList_MsgUpdate.remove(reLoadDataListener);
	}
	/**
	 * The no-argument remove methods clear the whole list, dropping every registered listener of
	 * that kind, not just the caller's.
	 */
	public void removeListenerMsgUpdate() {
		mList_MsgUpdate.clear();
	}
	/**
	 * Turns both arguments into strings by concatenation before calling notiChg, so a null obj
	 * arrives as "null" and an unreadCount of 3 arrives as "3". Listeners get infos[0] as the JSON
	 * text and infos[1] as the count.
	 */
	public void notiChg_MsgUpdate(JSONObject obj ,int unreadCount) {
    	for (ListenerMsgUpdate listenerMsg : mList_MsgUpdate) {
    		listenerMsg.notiChg(obj+"",unreadCount+"");
		}
	}
	
    /* 网络状态，连接状态监听 */
	public void addListenerNetworkStatus(ListenerNetworkStatus reLoadDataListener) {
		mListenerNetworkStatus.add(reLoadDataListener);
	}
	public void removeListenerNetworkStatus(ListenerNetworkStatus reLoadDataListener) {
		mListenerNetworkStatus.remove(reLoadDataListener);
	}
	public void removeListenerNetworkStatus() {
		mListenerNetworkStatus.clear();
	}
	/**
	 * Each network notifier below calls one ListenerNetworkStatus method on every registered
	 * listener; with no listeners registered it does nothing.
	 */
	public void notiLoginFailed() {
    	for (ListenerNetworkStatus listenerNetworkStatus : mListenerNetworkStatus) {
    		listenerNetworkStatus.onLoginFailed();
		}
	}
	public void notiLoginSucess() {
    	for (ListenerNetworkStatus listenerNetworkStatus : mListenerNetworkStatus) {
    		listenerNetworkStatus.onLoginSucess();
		}
	}
	public void notiLogining() {
    	for (ListenerNetworkStatus listenerNetworkStatus : mListenerNetworkStatus) {
    		listenerNetworkStatus.onLogining();
		}
	}
	public void notiConnectFailed() {
    	for (ListenerNetworkStatus listenerNetworkStatus : mListenerNetworkStatus) {
    		listenerNetworkStatus.onConnectFailed();
		}
	}
	public void notiConnectSucess() {
    	for (ListenerNetworkStatus listenerNetworkStatus : mListenerNetworkStatus) {
    		listenerNetworkStatus.onConnectSucess();
		}
	}
	public void notiConnecting() {
    	for (ListenerNetworkStatus listenerNetworkStatus : mListenerNetworkStatus) {
    		listenerNetworkStatus.onConnecting();
		}
	}
	public void notiNetworkOpen() {
    	for (ListenerNetworkStatus listenerNetworkStatus : mListenerNetworkStatus) {
    		listenerNetworkStatus.onNetworkOpen();
		}
	}
	public void notiNetworkClose() {
    	for (ListenerNetworkStatus listenerNetworkStatus : mListenerNetworkStatus) {
    		listenerNetworkStatus.onNetworkClose();
		}
	}
/* 聊天监听 */
	public void addListenerMsgChg(IListener_Noti reLoadDataListener) {
		mListenerMsgChg.add(reLoadDataListener);
	}
	public void removeListenerMsgChg(IListener_Noti reLoadDataListener) {
		mListenerMsgChg.remove(reLoadDataListener);
	}
	public void removeListenerMsgChg() {
		mListenerMsgChg.clear();
	}
	/**
	 * The varargs array is passed through unchanged, so every listener receives the same array
	 * object.
	 */
	public void notiChg_MsgChg(String...infos) {
    	for (IListener_Noti listenerIListener_Noti : mListenerMsgChg) {
    		listenerIListener_Noti.notiChg(infos);
		}
	}
	
	
	/* 消息处理监听 */
	public void addMessageListener(BaseApi.MessageListener reLoadDataListener) {
		msgListener.add(reLoadDataListener);
	}
	public void removeMessageListener(BaseApi.MessageListener reLoadDataListener) {
		msgListener.remove(reLoadDataListener);
	}
	public void removeMessageListener() {
		msgListener.clear();
	}
	
	/**
	 * These message dispatchers forward their arguments unchanged to every BaseApi.MessageListener
	 * in msgListener.
	 */
	public void onSingleChatMsg(String content, String msgType,
			String sendUser, String recUser, String msgKey, String time) {
    	for (BaseApi.MessageListener listenerNetworkStatus : msgListener) {
    		listenerNetworkStatus.onSingleChatMsg(content, msgType,
			sendUser, recUser, msgKey, time);
		}
		
	}
	
	public void onGroupChatMsg(String content, String msgType,
		String sendUser, String recUser, String msgKey, String time) {
    	for (BaseApi.MessageListener listenerNetworkStatus : msgListener) {
    		listenerNetworkStatus.onGroupChatMsg(content, msgType,
			sendUser, recUser, msgKey, time);
		}
		
	}
	public void onOtherMsg(String content, String msgType,
			String sendUser, String recUser, String msgKey, String time) {
    	for (BaseApi.MessageListener listenerNetworkStatus : msgListener) {
    		listenerNetworkStatus.onOtherMsg(content, msgType,
			sendUser, recUser, msgKey, time);
		}
		
	}
	
	public void onFailed(String content, String errorInfo) {
    	for (BaseApi.MessageListener listenerNetworkStatus : msgListener) {
    		listenerNetworkStatus.onFailed(content, errorInfo);
		}
		
	}
	
	
	/**
	 * Because it extends IListener_Noti, one object can be registered both here and with
	 * addListenerMsgChg, and it then receives notiChg from both dispatchers.
	 */
	public interface ListenerMsgUpdate extends IListener_Noti{
	}
	
	/**
	 * 网络连接监听器
	 */
	public interface ListenerNetworkStatus {
		/**
		 * @功能描述 登录失败
		 */
		public void onLoginFailed();

		/**
		 * @功能描述 登录成功
		 */
		public void onLoginSucess();

		/**
		 * @功能描述 登录中
		 */
		public void onLogining();

		/**
		 * @功能描述 连接失败
		 */
		public void onConnectFailed();

		/**
		 * @功能描述 连接成功
		 */
		public void onConnectSucess();

		/**
		 * @功能描述 连接中
		 */
		public void onConnecting();

		/**
		 * @功能描述 网络 -打开.
		 */
		public void onNetworkOpen();

		/**
		 * @功能描述 网络 -关闭.
		 */
		public void onNetworkClose();
	}
	
	public interface IListener_Noti {
		/**
		 * @功能描述 消息状态改变. 如：读取状态、已阅状态.....
		 */
		public void notiChg(String...infos);

	}

}
