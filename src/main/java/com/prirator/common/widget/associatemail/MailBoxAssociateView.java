package com.prirator.common.widget.associatemail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

/**
 * An e-mail field that suggests mailbox domains: with MailBoxAssociateTokenizer the part after
 * "@" is matched against the adapter, and the list opens as soon as "@" is typed.
 */
public class MailBoxAssociateView extends MultiAutoCompleteTextView {

	public MailBoxAssociateView(Context context) {
		super(context);
	}

	public MailBoxAssociateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MailBoxAssociateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean enoughToFilter() {
		// The domain part may still be empty: "name@" already lists every mailbox.
		return getText().toString().indexOf('@') >= 0;
	}
}
