/*
 * Reads the SIM's ADN contacts through the phone reader's shared query; an unreadable provider
 * gives an empty list.
 */
package org.zennoza.common.service.contact;

import android.content.Context;
import android.net.Uri;

import java.util.List;

/**
 * The SIM card's contacts (its ADN list).
 */
public class SimcontactSearch implements ContactSearch {

	@Override
	public List<Contact> getContacts(Context context) {
		return PhonecontactSearch.read(context, Uri.parse("content://icc/adn"), "name", "number");
	}
}
