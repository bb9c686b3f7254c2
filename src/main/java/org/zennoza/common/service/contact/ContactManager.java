/*
 * Gives callers one entry point for contact tasks. getContacts picks a ContactSearch strategy by
 * source name and runs it. sendEmail and sendMessage hand a prepared intent to the system, so
 * another app composes the email or SMS.
 */
package org.zennoza.common.service.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

public class ContactManager {
	public static final String CONTACT_PHONE = "phone";
	public static final String CONTACT_SIM = "sim";

	/***
	 * where 为sim，是获取sim卡的信息，where为phone，是获取设备的联系电话
	 * 
	 * @param context
	 * @param where
	 * @return
	 */
	public List<Contact> getContacts(Context context, String where) {
		ContactSearch contactSearch = getSearch(where);
		return contactSearch.getContacts(context);
	}

	public void sendEmail(Context context, Email email) {
		// The address is appended to the mailto scheme, and the subject and body ride along as
		// standard extras.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"
				.concat(email.getEmailAddress())));
		intent.putExtra(Intent.EXTRA_SUBJECT, email.getEmailSubject());
		intent.putExtra(Intent.EXTRA_TEXT, email.getEmailText());
		context.startActivity(intent);
	}

	public void sendMessage(Context context, String phoneNum,
			String defaultMsg) {
		Uri smsToUri = Uri.parse("smsto:".concat(phoneNum));
		Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
				smsToUri);
		// The prefilled message text travels in the sms_body extra.
		mIntent.putExtra("sms_body", defaultMsg);
		context.startActivity(mIntent);
	}

	/**
	 * Matching is exact and case-sensitive. Any value other than the two constants returns null,
	 * and a null where throws on equals.
	 */
	private ContactSearch getSearch(String where) {
		ContactSearch contactSearch = null;
		if (where.equals(CONTACT_SIM))
			contactSearch = new SimcontactSearch();
		else if (where.equals(CONTACT_PHONE))
			contactSearch = new PhonecontactSearch();
		return contactSearch;
	}
}
