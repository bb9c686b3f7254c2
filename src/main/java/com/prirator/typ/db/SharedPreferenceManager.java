/*
 * Wraps the app's private preferences file named "typ" in one eagerly created instance. Every call
 * looks the file up again through TypApplication, and every write is committed at once.
 */
package com.prirator.typ.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirator.typ.common.fusion.TypApplication;

/**
 * The app's settings file.
 */
public class SharedPreferenceManager {

	private static SharedPreferenceManager manager = new SharedPreferenceManager();

	private SharedPreferenceManager() {
	}

	public static SharedPreferenceManager getInstance() {
		return manager;
	}

	/**
	 * Needs TypApplication's instance to exist before any method here runs.
	 */
	private SharedPreferences preferences() {
		return TypApplication.getInstance().getSharedPreferences("typ", Context.MODE_PRIVATE);
	}

	public boolean isKeyExist(String key) {
		return preferences().contains(key);
	}

	/**
	 * A key stored with another type makes the getter throw ClassCastException rather than return
	 * defValue.
	 */
	public boolean getBoolean(String key, boolean defValue) {
		return preferences().getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		// commit writes to disk on the calling thread, and its success flag is dropped.
		preferences().edit().putBoolean(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return preferences().getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		preferences().edit().putInt(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return preferences().getString(key, defValue);
	}

	public void putString(String key, String value) {
		preferences().edit().putString(key, value).commit();
	}

	public void remove(String key) {
		preferences().edit().remove(key).commit();
	}
}
