package com.prirator.typ.common.fusion;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prirator.magazine.downloader.Downloader;
import com.prirator.typ.R;
import com.prirator.typ.activity.home.HomeActivity;
import com.prirator.magazine.downloader.DownloaderConfiguration;
import com.prirator.typ.download.DownloadManager;
import com.prirator.typ.module.login.User;

/**
 * The application: gives the no-argument singletons their Context and holds the logged-in user.
 */
public class TypApplication extends Application {

	private static TypApplication instance = null;

	/** The logged-in user; null when logged out. */
	private User user = null;

	public static TypApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		// Books go to {SD}/prirator/typ/.database/; DownloadManager keeps their state. Downloader is a
		// Handler, so this runs on the main thread.
		Downloader.getInstance().init(new DownloaderConfiguration.Builder(this).setProductName("typ")
				.setDownloadListener(DownloadManager.getInstance()).setDownloaderNotify(true)
				.setDownloaderNotifyParams(R.drawable.ic_launcher, R.string.app_name, HomeActivity.class).build());
	}

	public User getLoginUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
