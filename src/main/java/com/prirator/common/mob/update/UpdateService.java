/*
 * Runs one APK download per start command. The intent's extras give the URL, the target path and
 * the expected length, and APKDownloader reports through its listener. Each callback posts under
 * the same notification id. beginDownload builds the RemoteViews and the builder that downloading
 * reuses, so progress updates depend on that call coming first. When the download ends, the file
 * is moved to the requested path and the installer is started; the service stops itself on success
 * and on failure alike.
 */
package com.prirator.common.mob.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.prirator.common.R;

import org.zennoza.common.service.update.APKDownloader;

import java.io.File;

/**
 * Downloads the new APK (extras downloadUrl, filePath, contentLength) with APKDownloader, shows
 * the progress in a notification, then offers to install it.
 */
public class UpdateService extends Service {

	/**
	 * Every notification of the download uses this id, so each notify replaces the previous one,
	 * including the final success or failure notice.
	 */
	private static final int NOTIFY_ID = 2;

	private NotificationManager notificationManager;
	private Notification.Builder builder;
	private RemoteViews contentView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The download goes to the parent directory of filePath, and the downloader picks its own
		// file name there.
		final File file = new File(intent.getStringExtra("filePath"));
		final APKDownloader downloader = new APKDownloader();
		// The long extra is narrowed to int, and it is 0 when no long extra is present.
		downloader.setDownloadLenght((int) intent.getLongExtra("contentLength", 0));
		downloader.downloadAPK(intent.getStringExtra("downloadUrl"), file.getParent() + "/",
				new APKDownloader.DownloadAPKListener() {
					public void beginDownload(int maxProgress) {
						contentView = new RemoteViews(getPackageName(), R.layout.update_notification);
						contentView.setImageViewResource(R.id.image, android.R.drawable.stat_sys_download);
						contentView.setTextViewText(R.id.name, getString(R.string.download_start));
						builder = newBuilder().setSmallIcon(android.R.drawable.stat_sys_download)
								.setTicker(getString(R.string.download_start)).setContent(contentView).setOngoing(true);
						notificationManager.notify(NOTIFY_ID, builder.getNotification());
					}

					public void downloading(int currentProgress) {
						// Progress is on a 0 to 100 scale, and the RemoteViews change only shows
						// once the builder's notification is posted again.
						contentView.setProgressBar(R.id.progressbar, 100, currentProgress, false);
						notificationManager.notify(NOTIFY_ID, builder.getNotification());
					}

					public void finishDownload(String apkFile) {
						if (apkFile == null) {
							notificationManager.notify(NOTIFY_ID, newBuilder().setSmallIcon(android.R.drawable.stat_sys_warning)
									.setContentTitle(getString(R.string.download_failed))
									.setContentText(getString(R.string.download_failed_msg)).setAutoCancel(true).getNotification());
						} else {
							// the downloader names the file by time; it goes to the path asked for
							file.delete();
							new File(apkFile).renameTo(file);
							notificationManager.notify(NOTIFY_ID, newBuilder().setSmallIcon(android.R.drawable.stat_sys_download_done)
									.setContentTitle(getString(R.string.download_complete)).setAutoCancel(true).getNotification());
							downloader.startInstallAPKActivity(UpdateService.this, file.getAbsolutePath());
						}
						// This runs after both outcomes, so the service ends once the download
						// finishes or fails.
						stopSelf();
					}
				});
		// The system does not recreate the service with a null intent after killing it, so the
		// extras read above are always present on a start.
		return START_NOT_STICKY;
	}

	@SuppressWarnings("deprecation")
	private Notification.Builder newBuilder() {
		// Creating the channel on every call is harmless, because the platform keeps an existing
		// channel with the same id.
		if (Build.VERSION.SDK_INT >= 26) {
			// from SDK 26 a notification shows only on a channel
			notificationManager.createNotificationChannel(new NotificationChannel("update", "Update", NotificationManager.IMPORTANCE_LOW));
			return new Notification.Builder(this, "update");
		}
		return new Notification.Builder(this);
	}
}
