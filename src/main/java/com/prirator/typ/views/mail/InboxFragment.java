/*
 * Inbox page: isSent answers false, so BaseMailFragment lists received mail.
 */
package com.prirator.typ.views.mail;

/**
 * 收件箱
 */
public class InboxFragment extends BaseMailFragment {

	@Override
	protected boolean isSent() {
		return false;
	}
}
