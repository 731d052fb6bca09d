/*
 * Posts and cancels status-bar notifications through the system NotificationManager. getInstance
 * lazily creates one shared instance that keeps the context from its first call;
 * postPushNotification builds a notification that opens the given intent when tapped.
 */
package com.torvero.android.yst.ui.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torvero.yst.utils.ResUtils;

public class NotificationManagerUtil{
	private NotificationManager mNotificationManager;
	private Context mContext;
	/**
	 * Fallback id for callers passing zero or less, so such notifications replace one another.
	 */
	public static int notiId = 1101;

	private static NotificationManagerUtil mInstance;

	public NotificationManagerUtil(Context context){
		mContext = context;
		mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static NotificationManagerUtil getInstance(Context context){
		if(mInstance==null){
			mInstance = new NotificationManagerUtil(context);
		}
		return mInstance;
	}

	public void cancel(int notificationId){
		mNotificationManager.cancel(notificationId);
	}

	public void cancelAll(){
		mNotificationManager.cancelAll();
	}

	public void postPushNotification(Intent intent, String tickerText, String contentTitle,
			boolean isPlaySound, boolean isVibrate, int notificationId){
		long when = System.currentTimeMillis();
		int icon = ResUtils.getDrawableId(mContext, "yst_app_noti_icon");
		Notification notification = new Notification(icon, tickerText, when);
		if(isPlaySound){
			notification.defaults |= Notification.DEFAULT_SOUND;
		}

		if(isVibrate){
			long[] pattern = { 0, 100, 200, 300 };			
			notification.vibrate = pattern;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		
		// Plain assignment makes auto-cancel the only flag, so tapping removes the notification.
		notification.flags = Notification.FLAG_AUTO_CANCEL;	
		// A positive id also serves as the PendingIntent request code, keeping separate intents
		// per id: id 7 posts under 7 with code 7, while id 0 posts under notiId with code 0.
		if(notificationId>0){
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, notificationId, intent,PendingIntent.FLAG_UPDATE_CURRENT);	
			notification.setLatestEventInfo(mContext, contentTitle, tickerText, contentIntent);
			mNotificationManager.notify(notificationId, notification);
		}else{
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);	
			notification.setLatestEventInfo(mContext, contentTitle, tickerText, contentIntent);
			mNotificationManager.notify(notiId, notification);
		}
		
	}
}
