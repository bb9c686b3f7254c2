package com.prirator.typ.module.mail;

/**
 * Sender side of a Mail entry: company id, name, country, gender, send time and company name.
 */
public class MailSender {
	public String comId;
	public String fullName;
	public String country;
	public String gender;
	public String sendTime;
	public String senderComName;
}
