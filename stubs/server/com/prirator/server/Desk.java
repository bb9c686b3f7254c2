/*
 * Messages and events pile up in shared lists under synchronized blocks, while the data files are
 * reread each time a request uses them. Each reply is handed out once per device and index via
 * GIVEN; polling keeps notifications with logTime above pollTime (0 when absent); the version
 * check compares dotted parts numerically, padding the shorter with 0, so 1.2 against 1.2.0 is not
 * older.
 */
package com.prirator.server;

import static com.prirator.server.TypServer.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The org.zennoza service server's /base paths: the feedback desk (messages in; the desk's replies
 * to a device from stubs/data/desk.json, each given once), notifications newer than the poll time
 * (notifications.json), the version check and the APK download (latest-version.json), usage events.
 */
public class Desk {
	/** Messages sent to the desk: device, msgType, sendTime, and content (text) or file (the upload). */
	public static final List<Map<String, String>> RECEIVED = new ArrayList<Map<String, String>>();

	/** Usage events received, as parsed from userInfoData. */
	public static final List<Object> EVENTS = new ArrayList<Object>();

	/** Replies already given, as device#index. */
	private static final Set<String> GIVEN = new HashSet<String>();

	static void register() {
		route("/base/fbInterface/submitInfo.do", Desk::submit);
		route("/base/fbInterface/respInfo.do", Desk::replies);
		route("/base/broadcast/pollSendMsg", Desk::poll);
		route("/base/product/checkVersion", Desk::checkVersion);
		route("/base/download/typ.apk", p -> apk());
		route("/base/userActInfo/collect.do", Desk::collect);
	}

	private static Object submit(Map<String, String> p) {
		String type = p.get("msgType");
		String key = "text".equals(type) ? "content" : "file";
		if (p.get("devicePosition") == null || !Arrays.asList("text", "audio", "image").contains(type)
				|| p.get(key) == null || p.get(key).isEmpty()) {
			return fail("1", "No message.");
		}
		Map<String, String> msg = new LinkedHashMap<String, String>();
		msg.put("device", p.get("devicePosition"));
		msg.put("msgType", type);
		msg.put("sendTime", p.get("sendTime"));
		msg.put(key, p.get(key));
		synchronized (RECEIVED) {
			RECEIVED.add(msg);
		}
		return ok();
	}

	private static synchronized Object replies(Map<String, String> p) throws Exception {
		String device = p.get("devicePosition");
		List<Object> all = list(map(load("desk.json")).get(device));
		List<Object> fresh = new ArrayList<Object>();
		for (int i = 0; i < all.size(); i++) {
			if (GIVEN.add(device + "#" + i)) {
				fresh.add(all.get(i));
			}
		}
		return fresh;
	}

	private static Object poll(Map<String, String> p) throws Exception {
		String pollTime = p.get("pollTime");
		long since = pollTime == null || pollTime.isEmpty() ? 0 : Long.parseLong(pollTime);
		List<Object> newer = new ArrayList<Object>();
		for (Object n : list(load("notifications.json"))) {
			if ((Long) map(n).get("logTime") > since) {
				newer.add(n);
			}
		}
		return newer;
	}

	private static Object checkVersion(Map<String, String> p) throws Exception {
		Map<String, Object> latest = map(load("latest-version.json"));
		boolean newer = latest.get("productName").equals(p.get("productName"))
				&& older(p.get("version"), (String) latest.get("version"));
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("updateOrNot", String.valueOf(newer));
		if (newer) {
			answer.put("maxType", latest.get("maxType"));
			answer.put("maxInforId", latest.get("version"));
			answer.put("remarksUpdate", latest.get("remarksUpdate"));
			answer.put("upgradeUrl", "http://127.0.0.1:" + port + "/base/download/typ.apk");
			answer.put("contentLength", String.valueOf(apk().length()));
		}
		return Arrays.asList(answer);
	}

	/** Whether dotted version a comes before b. */
	private static boolean older(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
			if (d != 0) {
				return d < 0;
			}
		}
		return false;
	}

	private static File apk() throws Exception {
		return new File(DATA, (String) map(load("latest-version.json")).get("apk"));
	}

	private static Object collect(Map<String, String> p) {
		List<Object> events = list(Json.parse(p.get("userInfoData")));
		synchronized (EVENTS) {
			EVENTS.addAll(events);
		}
		return Boolean.TRUE;
	}
}
