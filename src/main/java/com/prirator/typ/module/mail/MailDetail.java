/*
 * Full view of one mail, with sender and receiver names, company ids and company names flattened
 * into one object, plus the date and the body text in mailContent.
 */
package com.prirator.typ.module.mail;

public class MailDetail {
	public String mailId;
	public String subject;
	public String senderFullName;
	public String senderCompanyId;
	public String senderCompanyName;
	public String receiverFullName;
	public String receiverCompanyId;
	public String receiverCompanyName;
	public String date;
	public String mailContent;
}
