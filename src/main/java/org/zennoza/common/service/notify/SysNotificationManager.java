/*
 * Posts a NotificationInfo as an Android notification that opens the activity named by
 * mainClassName when tapped. One lazily created instance caches the NotificationManager from the
 * first context it sees and reuses it for later calls.
 */
package org.zennoza.common.service.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/***
 * 系统通知
 */
public class SysNotificationManager {
	private static SysNotificationManager instances;
	
	private NotificationManager notificationManager;
	
	private boolean hasSound = false;				// 设置是否需要手机的声音提示
	private boolean hasVibration =false;			// 设置是否需要手机的震动提示
	
	private SysNotificationManager(){
		
	}


	/**
	 * Created on the first call and returned unchanged afterwards.
	 */
	public static SysNotificationManager getInstances() {
		if(instances==null){
			instances=new SysNotificationManager();
		}
		return instances;
	}

	/*** 显示系统通知
	 * @param context 上下文
	 * @param notificationInfo 系统通知实体
	 */
	public void showNotification(Context context,NotificationInfo notificationInfo)
	{
		if(notificationManager==null){
			notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Notification notification = new Notification(notificationInfo.getIconId(), notificationInfo.getTickerText(), System.currentTimeMillis()); 
		
		if(hasSound){
			notification.defaults=Notification.DEFAULT_SOUND;
		}
		if(hasVibration){
			notification.defaults=Notification.DEFAULT_VIBRATE;
		}
		
		// Auto-cancel removes the notification once the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent();
		// 判断结果未被使用
		NotificationInfo.TYPE_FILE.equals(notificationInfo.getMsgMultiType());
		
		try {
			// A missing or unknown class name stops here, before anything is posted. The exception
			// is only printed.
			intent.setClass(context, Class.forName(notificationInfo.getMainClassName()));
		} catch (Exception e) {
			e.printStackTrace();
			return ;
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Every notification uses request code 0 with equal intents, so they share one
		// PendingIntent. From SDK 31 it must say whether it is mutable.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0);
		notification.setLatestEventInfo(context, notificationInfo.getMsgName(),notificationInfo.getMsgInfo(), pIntent); 
		if (Build.VERSION.SDK_INT >= 26) {
			// from SDK 26 a notification shows only on a channel
			notificationManager.createNotificationChannel(new NotificationChannel("notify", "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
			// Rebuilding through a Builder attaches the channel id to the notification built
			// above. Creating the same channel again on later calls is allowed.
			notification = Notification.Builder.recoverBuilder(context, notification).setChannelId("notify").build();
		}
		// The id comes from msgPkId, so a later notification with the same msgPkId replaces the
		// earlier one. A non-numeric value throws NumberFormatException here.
		notificationManager.notify(Integer.parseInt(notificationInfo.getMsgPkId()), notification);
	}
}
