/*
 * Shows short toasts from a string resource, a string or any object; objects go through
 * String.valueOf, so null shows as "null".
 */
package com.prirator.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void toast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** Shows the object's text, e.g. a ConnectFailtureCode. */
	public static void toast(Context context, Object msg) {
		toast(context, String.valueOf(msg));
	}
}
