package com.prirator.typ.common.fusion;

/**
 * Fixed lists of the screens.
 */
public class Constant {

	/** The share popup of a product; the order is the one its click handler expects. */
	public static final String[] POPUPWINDOW_SHARE = { "Facebook", "Twitter", "LinkedIn" };
}
