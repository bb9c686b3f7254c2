/*
 * Posts and updates the app's single download notification. getInstance creates one shared object
 * that registers a low-importance channel on API 26 and up. notifySchedule builds a notification,
 * stores it in mNotification and posts it; the notification uses the downloader_notification
 * layout when progress is needed, or a plain title and text otherwise. notifyProgress changes the
 * progress bar in that stored layout and posts again, so it needs a notifySchedule call with
 * isNeedProgress true before it. Every post uses the same notification id, so each new post
 * replaces the previous one.
 */
package com.prirator.magazine.downloader;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.prirator.magazine.R;

public class DownloaderNotify {
    private static final String CHANNEL_ID = "download";
    /**
     * The context passed on the first getInstance call is kept for good; context arguments on
     * later calls are ignored.
     */
    private static DownloaderNotify notify;

    private Context context;
    private NotificationManager notificationManager;

    /**
     * Last notification built by notifySchedule. It is null until that first call; notifyProgress
     * reuses its content view and getCurrentNotification returns it.
     */
    private Notification mNotification;

    private DownloaderNotify(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API level 26 a notification shows only in a channel.
        if(Build.VERSION.SDK_INT >= 26) {
            this.notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.download_issue_notify), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static DownloaderNotify getInstance(Context context) {
        if(DownloaderNotify.notify == null) {
            notify = new DownloaderNotify(context);
        }

        return DownloaderNotify.notify;
    }

    /**
     * Uses Notification.Builder on API 11 and up and fills Notification fields directly below
     * that. Both paths store the result and post it at once, and tapping it opens activityCls.
     */
    public void notifySchedule(int icon, String contentTitle, String tickerMsg, String message, boolean isNeedProgress, Class<?> activityCls) {
        if(Build.VERSION.SDK_INT >= 11) {
            this.notifyThatExceedLv11(icon, contentTitle, tickerMsg, message, isNeedProgress, activityCls);
        } else {
            this.notifyThatUnderLv11(icon, contentTitle, tickerMsg, message, isNeedProgress, activityCls);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void notifyThatExceedLv11(int icon, String contentTitle, String tickerMsg, String message, boolean isNeedProgress, Class<?> activityCls) {
        Notification.Builder notification = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this.context, CHANNEL_ID) : new Notification.Builder(this.context);
        notification.setSmallIcon(icon);

        if(isNeedProgress) {
            // The custom layout gets only the icon and title, so message is unused in this branch;
            // the progress bar is set later by notifyProgress.
            RemoteViews contentView = new RemoteViews(this.context.getPackageName(), R.layout.downloader_notification);
            contentView.setImageViewResource(R.id.image, icon);
            contentView.setTextViewText(R.id.name, contentTitle);
            notification.setContent(contentView);
        } else {
            notification.setContentTitle(contentTitle);
            notification.setContentText(message);
        }

        notification.setAutoCancel(true);
        notification.setWhen(System.currentTimeMillis());
        notification.setTicker(tickerMsg);
        notification.setContentIntent(this.getContentIntent(activityCls));

        // getNotification is the older name of build. The result is kept so that progress updates
        // can change and repost it.
        this.mNotification = notification.getNotification();
        this.sentNotify(this.mNotification);
    }

    @SuppressWarnings("deprecation")
    private void notifyThatUnderLv11(int icon, String contentTitle, String tickerMsg, String message, boolean isNeedProgress, Class<?> activityCls) {
        this.mNotification = new Notification();
        this.mNotification.icon = icon;
        this.mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        this.mNotification.when = System.currentTimeMillis();
        this.mNotification.tickerText = tickerMsg;

        if(isNeedProgress) {
            RemoteViews contentView = new RemoteViews(this.context.getPackageName(), R.layout.downloader_notification);
            contentView.setImageViewResource(R.id.image, icon);
            contentView.setTextViewText(R.id.name, contentTitle);

            this.mNotification.contentView = contentView;
            // setLatestEventInfo isn't called for a custom view, so the tap intent has to be set
            // here by hand.
            this.mNotification.contentIntent = this.getContentIntent(activityCls);
        } else {
            // Fills the platform's standard layout with the title, the message and the tap intent.
            this.mNotification.setLatestEventInfo(this.context, contentTitle, message, this.getContentIntent(activityCls));
        }

        this.sentNotify(this.mNotification);
    }

    private PendingIntent getContentIntent(Class<?> activityCls) {
        Intent intent = new Intent(this.context, activityCls);
        // Request code 0 with FLAG_UPDATE_CURRENT gives one shared PendingIntent per activity
        // class across calls. From API level 31 it must also say whether it is mutable.
        PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0));

        return contentIntent;
    }

    /**
     * The bar's maximum is 100, so progress is a percentage: 45 fills 45% of it. The same
     * RemoteViews object is changed and posted again under id 1, which updates the shown
     * notification in place.
     */
    public void notifyProgress(int progress) {
        RemoteViews contentview = this.mNotification.contentView;
        contentview.setProgressBar(R.id.progressbar, 100, progress, false);

        this.sentNotify(this.mNotification);
    }

    public Notification getCurrentNotification() {
        return this.mNotification;
    }

    public void sentNotify(Notification notification) {
        // Fixed id 1, so each post replaces the one already shown instead of adding another.
        this.notificationManager.notify(1, notification);
    }

}
