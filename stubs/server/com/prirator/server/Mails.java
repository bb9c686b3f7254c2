/*
 * register() clears MAILS and reloads it, raising nextId to at least the highest loaded id (ids
 * must parse as integers) so new mails number on from there. Sending and replying start from
 * newMail (next id, current time, unread), take sender fields from the signed-in member
 * (logonStatus "7") or the guest form, and take receiver fields from the target company or, for a
 * reply, from the other side of an original mail whose mailSource side belongs to the member's
 * company. Listing, detail and delete all go through inBox, so a mail deleted by one side stays
 * visible to the other. The list sorts by date string, newest first, with ties going to the higher
 * id, then takes page pageIndex (at least 1) of pageSize (default 10): page 2 of size 10 is
 * indexes 10 to 19, clipped to the list.
 */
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
 * whose senderCompanyId is. Deleting takes a mail out of one box only (inboxDeleted / sentDeleted).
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
		route("/openapi_mic/getMailList", Mails::mailList);
		route("/openapi_mic/getInboxDetail", p -> detail(p, false));
		route("/openapi_mic/getSentDetail", p -> detail(p, true));
		route("/openapi_mic/deleteMail", Mails::deleteMail);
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

	/** Whether the mail is in this company's sent box (sent) or inbox, and not deleted from it. */
	private static boolean inBox(Map<String, Object> mail, Object companyId, boolean sent) {
		String side = sent ? "sender" : "receiver";
		return mail.get(side + "CompanyId").equals(companyId) && !"1".equals(mail.get(sent ? "sentDeleted" : "inboxDeleted"));
	}

	/** The member's box ("action" "1" sent, else inbox), with the keyword in subject or body, newest first, one page. */
	private static Object mailList(Map<String, String> p) {
		Map<String, Object> user = Accounts.session(p);
		if (user == null) {
			return fail("4", "Please sign in again.");
		}
		boolean sent = "1".equals(p.get("action"));
		Object companyId = Accounts.companyInfo(user).get("companyId");
		String keyword = blank(p.get("keyword")) ? "" : p.get("keyword").trim().toLowerCase();
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		synchronized (MAILS) {
			for (Map<String, Object> mail : MAILS) {
				if (inBox(mail, companyId, sent) && (mail.get("subject") + "\n" + mail.get("body")).toLowerCase().contains(keyword)) {
					found.add(mail);
				}
			}
		}
		found.sort((a, b) -> {
			int byDate = ((String) b.get("date")).compareTo((String) a.get("date"));
			return byDate != 0 ? byDate : Integer.parseInt((String) b.get("mailId")) - Integer.parseInt((String) a.get("mailId"));
		});
		int size = blank(p.get("pageSize")) ? 10 : Integer.parseInt(p.get("pageSize"));
		int from = (Math.max(1, blank(p.get("pageIndex")) ? 1 : Integer.parseInt(p.get("pageIndex"))) - 1) * size;
		List<Object> page = new ArrayList<Object>();
		for (Map<String, Object> mail : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
			String body = (String) mail.get("body");
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("mailId", mail.get("mailId"));
			item.put("date", mail.get("date"));
			item.put("subject", mail.get("subject"));
			item.put("summary", body.length() > 80 ? body.substring(0, 80) : body);
			item.put("isUnread", sent ? "0" : mail.get("isUnread"));
			item.put("sender", party(mail, "sender", "senderComName"));
			item.put("receiver", party(mail, "receiver", "receiverComName"));
			page.add(item);
		}
		return ok("content", page);
	}

	private static Map<String, Object> party(Map<String, Object> mail, String side, String companyNameKey) {
		Map<String, Object> party = new LinkedHashMap<String, Object>();
		party.put("comId", mail.get(side + "CompanyId"));
		party.put("fullName", mail.get(side + "FullName"));
		party.put("country", mail.get(side + "Country"));
		party.put("gender", mail.get(side + "Gender"));
		party.put(companyNameKey, mail.get(side + "CompanyName"));
		party.put("sendTime", mail.get("date"));
		return party;
	}

	/** One mail of the member's inbox (now read) or sent box. */
	private static Object detail(Map<String, String> p, boolean sent) {
		Map<String, Object> user = Accounts.session(p);
		if (user == null) {
			return fail("4", "Please sign in again.");
		}
		Map<String, Object> mail = mail(p.get("emailId"));
		if (mail == null || !inBox(mail, Accounts.companyInfo(user).get("companyId"), sent)) {
			return fail("6", "No such mail.");
		}
		if (!sent) {
			mail.put("isUnread", "0");
		}
		Map<String, Object> detail = new LinkedHashMap<String, Object>();
		for (String key : new String[] { "mailId", "subject", "senderFullName", "senderCompanyId", "senderCompanyName",
				"receiverFullName", "receiverCompanyId", "receiverCompanyName", "date" }) {
			detail.put(key, mail.get(key));
		}
		detail.put("mailContent", mail.get("body"));
		return ok("content", detail);
	}

	/** Takes a mail out of the member's inbox ("action" "0") or sent box ("1"). */
	private static Object deleteMail(Map<String, String> p) {
		Map<String, Object> user = Accounts.session(p);
		if (user == null) {
			return fail("4", "Please sign in again.");
		}
		boolean sent = "1".equals(p.get("action"));
		Map<String, Object> mail = mail(p.get("mailId"));
		if (mail == null || !inBox(mail, Accounts.companyInfo(user).get("companyId"), sent)) {
			return fail("6", "No such mail.");
		}
		mail.put(sent ? "sentDeleted" : "inboxDeleted", "1");
		return ok("mailId", mail.get("mailId"));
	}
}
