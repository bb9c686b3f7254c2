/*
 * Pairs a contact's display name with one phone number; both values are set only in the
 * constructor.
 */
package org.zennoza.common.service.contact;

/**
 * A contact's name and phone number.
 */
public class Contact {
	private String name;
	private String number;

	public Contact(String name, String number) {
		this.name = name;
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}
}
