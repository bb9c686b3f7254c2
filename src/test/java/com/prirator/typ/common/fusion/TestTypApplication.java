package com.prirator.typ.common.fusion;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;

/**
 * Robolectric starts this in place of TypApplication (a fresh one for every test). It drops the
 * singletons that hold the previous test's Context, database or downloads, so each test starts
 * clean, and mounts the external storage (a temp folder) where the books go.
 */
public class TestTypApplication extends TypApplication {

	@Override
	public void onCreate() {
		reset("com.prirator.typ.db.DBHelper", "helper");
		reset("com.prirator.typ.db.DBDataHelper", "dataHelper");
		reset("org.zennoza.common.service.notify.SysNotificationManager", "instances");
		reset("com.prirator.typ.manager.PopupManager", "instance");
		reset("com.prirator.magazine.resolver.views.MagazineAudio", "audio");
		reset("com.prirator.typ.views.magazine.MagazineView", "mView");
		reset("com.prirator.magazine.downloader.Downloader", "instance");
		reset("com.prirator.typ.download.DownloadManager", "instance");
		reset("com.prirator.magazine.downloader.DownloaderNotify", "notify");
		// the home screen's state of the previous test
		FusionField.homeLeftSelectIndex = 0;
		FusionField.downloadBook = null;
		for (java.util.ArrayList<String> selected : FusionField.selectedMap.values()) {
			selected.clear();
		}
		// the phone's card: a temp folder of Robolectric's, mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		super.onCreate();
	}

	private static void reset(String className, String fieldName) {
		try {
			Field field = Class.forName(className).getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
