package com.prirator.server;

import static com.prirator.server.TypServer.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Mail between companies (inquiries and replies), kept in memory from stubs/data/mails.json on.
 * Each mail holds mailId, date, subject, body, isUnread ("1"/"0"), its sender and receiver
 * (company id, company name, full name, e-mail, country; company id "0" is a guest) and where it
 * came from; a company's inbox is the mails whose receiverCompanyId is its id, its sent box those
 * whose senderCompanyId is.
 */
public class Mails {
	/** Every mail, oldest first. */
	public static final List<Map<String, Object>> MAILS = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

	private static int nextId;

	static void register() throws java.io.IOException {
		MAILS.clear();
		for (Object o : list(load("mails.json"))) {
			MAILS.add(map(o));
			nextId = Math.max(nextId, Integer.parseInt((String) map(o).get("mailId")));
		}
		route("/openapi_mic/sendMail", Mails::sendMail);
		route("/openapi_mic/replyMail", Mails::replyMail);
	}

	/** The mail with this id, or null. */
	static Map<String, Object> mail(String mailId) {
		synchronized (MAILS) {
			for (Map<String, Object> mail : MAILS) {
				if (mail.get("mailId").equals(mailId)) {
					return mail;
				}
			}
		}
		return null;
	}

	private static Map<String, Object> newMail(Map<String, String> p) {
		Map<String, Object> mail = new LinkedHashMap<String, Object>();
		mail.put("mailId", String.valueOf(++nextId));
		mail.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		mail.put("subject", p.get("subject"));
		mail.put("body", p.get("body"));
		mail.put("isUnread", "1");
		return mail;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** Sender fields from a signed-in member. */
	private static void sender(Map<String, Object> mail, Map<String, Object> user) {
		Map<String, Object> company = Accounts.companyInfo(user);
		Map<String, Object> info = Accounts.userInfo(user);
		mail.put("senderCompanyId", company.get("companyId"));
		mail.put("senderCompanyName", company.get("companyName"));
		mail.put("senderFullName", info.get("fullName"));
		mail.put("senderEmail", info.get("email"));
		mail.put("senderGender", info.get("gender"));
		mail.put("senderCountry", company.get("country"));
	}

	private static Object sendMail(Map<String, String> p) {
		if (blank(p.get("subject")) || blank(p.get("body"))) {
			return fail("1", "Subject and content are required.");
		}
		Map<String, Object> receiver = Companies.company(p.get("receiverId"));
		if (receiver == null) {
			return fail("10002", "This company is unavailable.");
		}
		Map<String, Object> mail = newMail(p);
		if ("7".equals(p.get("logonStatus"))) {
			Map<String, Object> user = Accounts.session(p);
			if (user == null) {
				return fail("4", "Please sign in again.");
			}
			sender(mail, user);
		} else {
			// A guest: the sender is what the form gave.
			if (blank(p.get("currentEmail")) || !p.get("currentEmail").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return fail("2", "A valid e-mail is required.");
			}
			mail.put("senderCompanyId", "0");
			mail.put("senderCompanyName", p.get("companyName"));
			mail.put("senderFullName", p.get("fullName"));
			mail.put("senderEmail", p.get("currentEmail"));
			mail.put("senderGender", p.get("gender"));
			mail.put("senderCountry", "");
			mail.put("senderTelephone", p.get("comTelphone1") + "-" + p.get("comTelphone2") + "-" + p.get("comTelphone3"));
			mail.put("wantAS", p.get("wantAS"));
			mail.put("wantMICInfo", p.get("wantMICInfo"));
		}
		mail.put("receiverCompanyId", receiver.get("companyId"));
		mail.put("receiverCompanyName", receiver.get("companyName"));
		mail.put("receiverFullName", receiver.get("contactPerson"));
		mail.put("receiverCountry", receiver.get("country"));
		mail.put("sourceType", p.get("sourceType"));
		mail.put("sourceId", p.get("sourceId"));
		mail.put("catCode", p.get("catCode"));
		MAILS.add(mail);
		return ok("mailId", mail.get("mailId"));
	}

	/** A reply goes back to the other side of a mail in the member's inbox ("1") or sent box ("2"). */
	private static Object replyMail(Map<String, String> p) {
		Map<String, Object> user = Accounts.session(p);
		if (user == null) {
			return fail("4", "Please sign in again.");
		}
		if (blank(p.get("subject")) || blank(p.get("body"))) {
			return fail("1", "Subject and content are required.");
		}
		Map<String, Object> original = mail(p.get("mailId"));
		boolean inbox = "1".equals(p.get("mailSource"));
		String side = inbox ? "receiver" : "sender";
		String other = inbox ? "sender" : "receiver";
		if (original == null || !original.get(side + "CompanyId").equals(Accounts.companyInfo(user).get("companyId"))) {
			return fail("6", "No such mail.");
		}
		Map<String, Object> mail = newMail(p);
		sender(mail, user);
		for (String field : new String[] { "CompanyId", "CompanyName", "FullName", "Email", "Country" }) {
			mail.put("receiver" + field, original.get(other + field));
		}
		mail.put("replyTo", original.get("mailId"));
		MAILS.add(mail);
		return ok("mailId", mail.get("mailId"));
	}
}
