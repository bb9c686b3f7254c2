package com.prirator.typ.common.util;

public class DataCheckUtil {

	/** True when the text holds a Chinese character. */
	public static boolean isChinese(String text) {
		return text != null && text.matches(".*[\\u4e00-\\u9fa5].*");
	}
}
