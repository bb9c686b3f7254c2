/*
 * Holds an address, a subject and a body text for a mail, each set once in the constructor and
 * only read after that.
 */
package org.zennoza.common.service.contact;

/**
 * A mail to hand to the mail app.
 */
public class Email {
	private String emailAddress;
	private String emailSubject;
	private String emailText;

	/**
	 * Stores the values as given, with no null or format check.
	 */
	public Email(String emailAddress, String emailSubject, String emailText) {
		this.emailAddress = emailAddress;
		this.emailSubject = emailSubject;
		this.emailText = emailText;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public String getEmailSubject() {
		return emailSubject;
	}

	public String getEmailText() {
		return emailText;
	}
}
