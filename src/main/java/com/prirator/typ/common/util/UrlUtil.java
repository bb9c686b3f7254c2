package com.prirator.typ.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the web address in a scanned text.
 */
public class UrlUtil {

	/** What follows "url:", else an address starting with http://, https:// or www. */
	private static final Pattern URL_PATTERN = Pattern.compile("url:\\s*(\\S+)|((https?://|www\\.)\\S+)", Pattern.CASE_INSENSITIVE);

	/**
	 * The first address in the text, or null when there is none. One without a scheme gets
	 * "http://" so that a browser can open it.
	 */
	public static String getUrl(String text) {
		Matcher m = URL_PATTERN.matcher(text);
		if (!m.find()) {
			return null;
		}
		String url = m.group(1) != null ? m.group(1) : m.group(2);
		return url.contains("://") ? url : "http://" + url;
	}
}
