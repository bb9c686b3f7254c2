package com.prirator.common.widget.associatemail;

import android.widget.MultiAutoCompleteTextView;

/**
 * The token of an e-mail address is its domain: it starts after the last "@" before the cursor
 * and runs to the end, so a chosen suggestion replaces only the domain.
 */
public class MailBoxAssociateTokenizer implements MultiAutoCompleteTextView.Tokenizer {

	@Override
	public int findTokenStart(CharSequence text, int cursor) {
		int i = cursor;
		while (i > 0 && text.charAt(i - 1) != '@') {
			i--;
		}
		// Without "@" there is no domain to complete.
		return i == 0 ? cursor : i;
	}

	@Override
	public int findTokenEnd(CharSequence text, int cursor) {
		return text.length();
	}

	@Override
	public CharSequence terminateToken(CharSequence text) {
		return text;
	}
}
