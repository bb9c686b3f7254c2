package org.apache.commons.codec.binary;

import android.util.Base64;

/**
 * The two Base64 calls of the protocol encrypter. Named apart from commons-codec's Base64, which
 * the Android runtime ships in an old release in this same package.
 */
public class MyBase64 {

	/** URL-safe alphabet, no padding, no line breaks. */
	public static byte[] encodeBase64URLSafe(byte[] data) {
		return Base64.encode(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
	}

	/** Takes either alphabet, with or without padding. */
	public static byte[] decodeBase64(String data) {
		return Base64.decode(data.replace('+', '-').replace('/', '_'), Base64.URL_SAFE);
	}
}
