package com.prirator.typ.common.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES (DESede/ECB/PKCS5Padding) on the supplier line of a QR code: Base64 text in, UTF-8 text
 * out.
 */
public class ThreeDes {

	/** 24-byte key shared with the codes' maker. */
	static final String KEY = "THREEDES_KEY_PLACEHOLDER";

	public static String decode(String src) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "DESede"));
		return new String(cipher.doFinal(Base64.decode(src, Base64.DEFAULT)), "UTF-8");
	}
}
