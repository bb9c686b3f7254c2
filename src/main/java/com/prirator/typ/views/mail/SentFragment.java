/*
 * Sent page: isSent answers true, so BaseMailFragment lists sent mail.
 */
package com.prirator.typ.views.mail;

/**
 * 发件箱
 */
public class SentFragment extends BaseMailFragment {

	@Override
	protected boolean isSent() {
		return true;
	}
}
