/*
 * Holds mutable static settings shared app-wide; Util reads mActivity, so it must be assigned
 * first.
 */
package com.prirator.magazine.common;

import android.app.Activity;

public class Constants {

	public static Activity mActivity = null;

	public static int doubleClickTime = 400;
	public static int doubleClickArea = 60;

	public static int ID_DEVIATION_VALUE = 1000;
	
	/**
	 * 数据加密密钥
	 */
	public static String DB_PASSWORD="DB_PASSWORD_PLACEHOLDER";

}
