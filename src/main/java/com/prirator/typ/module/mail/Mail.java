/*
 * One entry in a mail list: id, date, subject, summary, unread flag, receiver and sender.
 */
package com.prirator.typ.module.mail;

public class Mail {
	public String mailId;
	public String date;
	public String subject;
	public String summary;
	public String isUnread;
	public MailReceiver receiver;
	public MailSender sender;
}
