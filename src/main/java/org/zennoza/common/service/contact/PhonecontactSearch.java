package org.zennoza.common.service.contact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts: one entry per number in the contacts provider.
 */
public class PhonecontactSearch implements ContactSearch {

	@Override
	public List<Contact> getContacts(Context context) {
		return read(context, Phone.CONTENT_URI, Phone.DISPLAY_NAME, Phone.NUMBER);
	}

	/** Name and number columns of a contacts table; empty when it can't be read. */
	static List<Contact> read(Context context, Uri uri, String nameColumn, String numberColumn) {
		List<Contact> contacts = new ArrayList<Contact>();
		Cursor cursor = context.getContentResolver().query(uri, new String[] { nameColumn, numberColumn }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				contacts.add(new Contact(cursor.getString(0), cursor.getString(1)));
			}
			cursor.close();
		}
		return contacts;
	}
}
