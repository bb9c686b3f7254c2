/*
 * Downloads an APK on a background thread into a file named by the current time, and reports
 * progress to a DownloadAPKListener through a Handler. The caller must set the expected byte
 * length with setDownloadLenght before calling downloadAPK. The worker posts the running byte
 * count as the message code. The Handler turns that count into a percentage and calls
 * finishDownload with the file path on success, or with null on failure or cancellation.
 * createDownloadDialog gives a progress bar, and startInstallAPKActivity opens the system
 * installer for the saved file.
 */
package org.zennoza.common.service.update;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Description:APK下载器
 */
@SuppressWarnings("deprecation")
public class APKDownloader {

	/**
	 * Called on the caller thread for beginDownload and from the Handler afterwards; downloadAPK
	 * replaces it only when it is given a non-null listener.
	 */
	private DownloadAPKListener downloadAPKListener;
	/**
	 * Expected APK size in bytes; both the progress percentage and the success check are measured
	 * against it.
	 */
	private int downloadLenght;
	private boolean cancelDownload = false;
	/**
	 * Set by the worker thread when the output file is created; cancelDownload deletes this file,
	 * and the Handler reports apkFileName on success.
	 */
	private File file;
	private String apkFileName;

	public void setDownloadAPKListener(DownloadAPKListener downloadAPKListener) {
		this.downloadAPKListener = downloadAPKListener;
	}

	/**
	 * Description:下载APK
	 * 
	 * @param downloadUrlPath
	 * @param saveDirPath
	 * @param downloadAPKListener
	 */
	public void downloadAPK(final String downloadUrlPath, final String saveDirPath,
			DownloadAPKListener downloadAPKListener) {
		if (null != downloadAPKListener) {
			this.downloadAPKListener = downloadAPKListener;
		}
		// The maximum is 100 because progress is reported as a percentage, not in bytes.
		this.downloadAPKListener.beginDownload(100);
		new Thread() {
			public void run() {
				File saveDirFile = new File(saveDirPath);
				if (!saveDirFile.exists()) {
					saveDirFile.mkdirs();
				}
				InputStream is = null;
				OutputStream os = null;
				try {
					// Without a positive expected length no request is made, and failure is posted
					// at once.
					if (downloadLenght > 0) {
						if (cancelDownload) {
							cancelDownload();
						}
						URL url = new URL(downloadUrlPath);
						URLConnection conn = url.openConnection();
						// Asks the server for uncompressed bytes, so the counted bytes can match
						// the expected length.
						conn.setRequestProperty("Accept-Encoding", "identity");
						conn.setReadTimeout(8000);// 8s
						is = conn.getInputStream();
						if (cancelDownload) {
							cancelDownload();
						}
						int readLenght = 0, readed = 0;
						// saveDirPath is joined without a separator, so it needs a trailing one
						// for the file to land inside the directory created above.
						file = new File(saveDirPath + System.currentTimeMillis() + ".apk");
						apkFileName = file.getAbsolutePath();
						os = new FileOutputStream(file);
						byte[] buff = new byte[1024];
						while ((readed = is.read(buff)) > 0) {
							if (cancelDownload) {
								cancelDownload();
								break;
							}
							os.write(buff, 0, readed);
							readLenght += readed;
							// The cumulative byte count travels as msg.what; receiving more bytes
							// than expected counts as a failure.
							if (readLenght <= downloadLenght) {
								handler.sendEmptyMessage(readLenght);
							} else {
								handler.sendEmptyMessage(-1);
								throw new RuntimeException();
							}
						}
					} else {
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-1);
				} finally {
					try {
						if (os != null)
							os.close();
						if (is != null)
							is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * Removes the partial file and posts -1, so the listener gets finishDownload(null).
	 */
	private void cancelDownload() {
		if (file != null && file.exists()) {
			file.delete();
		}
		handler.sendEmptyMessage(-1);
	}

	/**
	 * Built without a Looper argument, so it binds to the thread that constructs APKDownloader,
	 * which must have a Looper; all listener callbacks after beginDownload run on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int num = msg.what;
			if (num > 0) {
				// Long arithmetic keeps num*100 from overflowing int above about 21 MB; for
				// example, 512000 of 1024000 bytes gives 50. Success is reported only when the
				// count equals the expected length exactly.
				downloadAPKListener.downloading((int) (num * 100L / downloadLenght));
				if (num == downloadLenght) {
					downloadAPKListener.finishDownload(apkFileName);
				}
			} else {
				downloadAPKListener.finishDownload(null);
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Description: APK下载器监听接口
	 */
	public interface DownloadAPKListener {
		void downloading(int currentProgress);

		void beginDownload(int maxProgress);

		void finishDownload(String apkFile);
	}

	/**
	 * Description:创建下载进度条
	 * 
	 * @param context
	 * @param progressDialogMessage
	 */
	public ProgressDialog createDownloadDialog(Context context, String progressDialogMessage) {
		ProgressDialog pd = new ProgressDialog(context);
		pd.setTitle(progressDialogMessage);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		return pd;
	}

	/**
	 * Description:开启系统应用安装Activity
	 * 
	 * @param context
	 * @param apkFileName
	 */
	public void startInstallAPKActivity(Context context, String apkFileName) {
		Intent installapk = new Intent();
		// NEW_TASK lets the installer start from a Context that is not an Activity.
		installapk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installapk.setAction("android.intent.action.VIEW");
		installapk.setDataAndType(Uri.fromFile(new File(apkFileName)), "application/vnd.android.package-archive");
		context.startActivity(installapk);
	}

	/**
	 * 得到下载长度
	 * 
	 * @return the downloadLenght
	 */
	public int getDownloadLenght() {
		return downloadLenght;
	}

	/**
	 * 设置下载长度
	 * 
	 * @param downloadLenght
	 *            the downloadLenght to set
	 */
	public void setDownloadLenght(int downloadLenght) {
		// Call this before downloadAPK; a value of 0 or less makes the download fail at once.
		this.downloadLenght = downloadLenght;
	}

	/**
	 * 是否取消下载
	 * 
	 * @return the cancelDownload
	 */
	public boolean isCancelDownload() {
		return cancelDownload;
	}

	/**
	 * 设置是否取消下载
	 * 
	 * @param cancelDownload
	 *            the cancelDownload to set
	 */
	public void setCancelDownload(boolean cancelDownload) {
		// The worker checks this flag before connecting, after opening the stream, and before each
		// 1024-byte chunk is written.
		this.cancelDownload = cancelDownload;
	}
}
