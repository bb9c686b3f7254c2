package com.prirator.typ.common.fusion;

import java.lang.reflect.Field;

/**
 * Robolectric starts this in place of TypApplication (a fresh one for every test). It drops the
 * singletons that hold the previous test's Context or database, so each test starts clean.
 */
public class TestTypApplication extends TypApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		reset("com.prirator.typ.db.DBHelper", "helper");
		reset("com.prirator.typ.db.DBDataHelper", "dataHelper");
		reset("org.zennoza.common.service.notify.SysNotificationManager", "instances");
		reset("com.prirator.typ.manager.PopupManager", "instance");
		reset("com.prirator.magazine.resolver.views.MagazineAudio", "audio");
		reset("com.prirator.typ.views.magazine.MagazineView", "mView");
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
