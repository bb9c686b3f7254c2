/*
 * Event string fields plus an Active enum mapping ACTIVE codes to actions; MagazineBaseView
 * switches on the result to pick a handler.
 */
package com.prirator.magazine.resolver.module;

import android.text.TextUtils;

public class Event extends BaseModule {

	public String TARGETID;
	public String URL;
	public String CID;
	public String ACTIVE;
	public String MASK;
	public String TYPE;
	public String COMMLINE;
	public String EID;
	public String COMID;

	public static enum Active {
		EventActiveNone("0"), EventActiveJumpToPage("1"), EventActiveShowText("2"), EventActiveShowImage("3"), EventActiveLinkURL(
				"4"), EventActivePlayAudio("5"), EventActivePlayVideo("6"), EventActiveShowGroup("7"), EventActiveShowRoom("8"), EventActiveSendInquiry(
				"9"), EventActiveShowVerification("10"), EventActiveDisappear("11"), EventActiveOther("99");

		private String value;

		Active(String value) {
			this.value = value;
		}

		/**
		 * Linear scan of the constants by exact string match; null, empty or unmatched input such
		 * as "12" returns EventActiveNone, never null.
		 */
		public static Active getActiveByType(String type) {
			if (!TextUtils.isEmpty(type)) {
				Active[] values = Active.values();
				for (Active active : values) {
					if (active.value.equals(type)) {
						return active;
					}
				}
			}

			return Active.EventActiveNone;
		}
	}
}
