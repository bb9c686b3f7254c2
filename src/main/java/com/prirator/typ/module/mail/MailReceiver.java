package com.prirator.typ.module.mail;

/**
 * Receiver side of a Mail entry: company id, name, country, gender, company name and send time.
 */
public class MailReceiver {
	public String comId;
	public String fullName;
	public String country;
	public String gender;
	public String receiverComName;
	public String sendTime;
}
