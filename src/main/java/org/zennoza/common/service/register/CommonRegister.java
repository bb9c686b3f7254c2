package org.zennoza.common.service.register;

import android.content.Context;
import android.provider.Settings;

/**
 * Device registration data for the zennoza server.
 */
public class CommonRegister {

	/** The device's id (ANDROID_ID), which names this device to the server. */
	public static String getDevicePosition(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
