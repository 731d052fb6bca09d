/*
 * Decides whether an incoming chat message becomes a status-bar notification, and hands it to one
 * externally set INotiCallback. showNotification drops the message when no callback is set, when
 * ChatProtocol marks it hidden, or when mChatNotiID equals the sender id. It continues only when
 * mChatNotiID is exactly "isNeedNotify" and the last message that got through was at least 2
 * seconds earlier. The sender name comes from a lazily created ServiceUsersDao.
 */
package com.torvero.yst.listener;

import android.content.Context;

import com.torvero.yst.dao.ServiceUsersDao;
import com.torvero.yst.dao.beans.ServiceUserBean;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.xmpp.ChatProtocol;

/**
 * 状态栏通知
 */

public class NotiListener {

	private static long lastClickTime;

	public static enum Noti_type{CHAT_SERVER,CHAT_DOT2DOT,CHAT_GROUP}

	static INotiCallback mNotiCallback ;
	
	/**
	 * Acts as a gate: a sender id suppresses that sender, "isNeedNotify" enables notices, and null
	 * or any other value shows nothing.
	 */
	public static String mChatNotiID = null;
	
	private static ServiceUsersDao dao_servers = null;

	/**
	 * @功能描述 通知处理
	 */
	public  interface INotiCallback{
		public void noti(String text,String keyID, String userName,String type,Noti_type notiType);
		public void clear();
	}
	
	/**
	 * @功能描述 外部挂着监听器
	 */
	public static void setNotiListener(INotiCallback notiCallback ){
		mNotiCallback = notiCallback;
	}
	
	
	/**
	 * @功能描述 清空通知
	 */
	public static void clearNotification(Context context) {
		if (mNotiCallback != null) {
			mNotiCallback.clear();
		}
	}

	/**
	 * @功能描述 显示通知
	 */
	public static void showNotification(Context con, String textID, String textTime, String textDesc,boolean isChatMsg,final Noti_type noti_type) {
		if (mNotiCallback == null)return;
		
		if (ChatProtocol.isHideProtocol(textDesc)) {// 各种交互性消息，不提示
			return;
		}
		
		if(mChatNotiID != null && mChatNotiID.equals(textID)){
			
			System.out.println("当前在聊天界面，不做任何事情");
			return ;
		}
		if("isNeedNotify".equals(mChatNotiID)){
			if(isFastDoubleClick())
				return ;
			
			String userName = getSendUserName(con,textID,textTime);
			
			// The callback receives textTime in its keyID slot and the formatted message in its
			// type slot.
			mNotiCallback.noti(textID,textTime,userName,getFormatMsg(con, userName, textDesc),noti_type);
		}
		
	}

	private static String getFormatMsg(Context con, String userName,
			String textDesc) {
		
		String msg = "";
		if (ChatProtocol.isImgFile(textDesc)) {
			msg = userName+" 发来图片";
		}else if (ChatProtocol.isAudioFile(textDesc)) {
			msg = userName+" 发来语音";
		}else if (ChatProtocol.isVideoFile(textDesc)) {
			msg = userName+" 发来视频";
		}else if (ChatProtocol.isMapPos(textDesc)) {
			msg =userName+" 发来位置";
		}else if (textDesc != null && textDesc.indexOf("[")!=-1 && textDesc.indexOf("]")!=-1) {
			msg =userName+" 发来表情";
		}else if(ChatProtocol.isChatPro(textDesc)){
			return "";
		}else{
			msg = userName+" 发来消息:"+textDesc;
		}
		
		return msg;
	}

	/**
	 * @功能描述 获取发送者姓名
	 */
	private static String getSendUserName(Context con, String textID, String textTime) {
		if(dao_servers  == null){
			dao_servers = new ServiceUsersDao(con);
		}
		ServiceUserBean bean = dao_servers.getUserBean(textID);
		String userName = "客服" ;
		if(bean == null){
			return userName;
		}
		
		userName = bean.name;
		Lg.debug(textID+"的通知栏姓名:"+userName);
		if(userName ==null || userName.length()==0){
			userName = "客服";
		}
		return userName;
		
	}

	/**
	 * 防止多次点击
	 * 
	 * @return
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// lastClickTime moves only when a call passes, so calls at 0, 1500 and 2500 ms return
		// false, true, false; a zero or negative gap also passes.
		if (0 < timeD && timeD < 2000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	

}
