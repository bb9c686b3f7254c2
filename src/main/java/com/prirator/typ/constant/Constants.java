package com.prirator.typ.constant;

/**
 * App-wide constants.
 */
public class Constants {

	/** The app's key at the update server (the product name it knows the app by; a placeholder). */
	public static final String APP_KEY = "typ";
}
