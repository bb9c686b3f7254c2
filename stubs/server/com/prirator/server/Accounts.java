package com.prirator.server;

import static com.prirator.server.TypServer.*;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Members: login, registration, e-mail check and staff profiles, on the users of
 * stubs/data/users.json (registrations are kept in memory while the server runs).
 */
class Accounts {
	private static List<Object> users;

	/** Session id to the user it was issued to. */
	static final Map<String, Map<String, Object>> SESSIONS = new HashMap<String, Map<String, Object>>();

	static void register() throws java.io.IOException {
		users = list(load("users.json"));
		route("/openapi_mic/login", Accounts::login);
		route("/openapi_mic/register", Accounts::registerUser);
		route("/openapi_mic/checkEmail", p -> ok("result", String.valueOf(byEmail(p.get("email")) != null)));
		route("/openapi_mic/profile", Accounts::profile);
	}

	static Map<String, Object> userInfo(Map<String, Object> user) {
		return map(map(user.get("content")).get("userInfo"));
	}

	static Map<String, Object> companyInfo(Map<String, Object> user) {
		return map(map(user.get("content")).get("companyInfo"));
	}

	private static Map<String, Object> byEmail(String email) {
		for (Object o : users) {
			if (String.valueOf(userInfo(map(o)).get("email")).equalsIgnoreCase(email)) {
				return map(o);
			}
		}
		return null;
	}

	/** The user of a session whose operator id matches, or null. */
	static Map<String, Object> session(Map<String, String> p) {
		Map<String, Object> user = SESSIONS.get(p.get("sessionid") != null ? p.get("sessionid") : p.get("sessionId"));
		return user != null && userInfo(user).get("operatorId").equals(p.get("operatorId")) ? user : null;
	}

	private static Object loggedIn(Map<String, Object> user) {
		String sessionId = UUID.randomUUID().toString();
		SESSIONS.put(sessionId, user);
		return ok("sessionid", sessionId, "content", user.get("content"));
	}

	private static Object login(Map<String, String> p) {
		String loginId = p.get("loginId");
		for (Object o : users) {
			Map<String, Object> user = map(o);
			if (user.get("loginId").equals(loginId) || String.valueOf(userInfo(user).get("email")).equalsIgnoreCase(loginId)) {
				return user.get("password").equals(p.get("password")) ? loggedIn(user) : fail("2", "Wrong password.");
			}
		}
		return fail("1", "No member with this ID or e-mail.");
	}

	private static Object registerUser(Map<String, String> p) {
		String email = p.get("email");
		if (email == null || email.isEmpty() || p.get("password") == null || p.get("password").isEmpty()) {
			return fail("1", "E-mail and password are required.");
		}
		if (byEmail(email) != null) {
			return fail("3", "This e-mail is already registered.");
		}
		int n = users.size() + 1;
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("operatorId", "op" + n);
		info.put("fullName", p.get("fullName"));
		info.put("gender", p.get("gender"));
		info.put("email", email);
		Map<String, Object> company = new LinkedHashMap<String, Object>();
		company.put("companyId", "c" + n);
		company.put("companyName", p.get("companyName"));
		company.put("country", p.get("countryName"));
		company.put("telephone", p.get("telephoneCountryCode") + "-" + p.get("telephoneAreaCode") + "-" + p.get("telephoneNumber"));
		company.put("fax", "");
		Map<String, Object> content = new LinkedHashMap<String, Object>();
		content.put("userInfo", info);
		content.put("companyInfo", company);
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("loginId", email);
		user.put("password", p.get("password"));
		user.put("content", content);
		users.add(user);
		return loggedIn(user);
	}

	private static Object profile(Map<String, String> p) {
		if (session(p) == null) {
			return fail("4", "Please sign in again.");
		}
		for (Object o : users) {
			if (companyInfo(map(o)).get("companyId").equals(p.get("companyId"))) {
				return ok("content", map(o).get("content"));
			}
		}
		return fail("5", "No such company.");
	}
}
