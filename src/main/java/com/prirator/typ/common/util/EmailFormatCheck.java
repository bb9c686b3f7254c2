/*
 * Tells whether text looks like an email address; null gives false.
 */
package com.prirator.typ.common.util;

public class EmailFormatCheck {

	public static boolean emailFormat(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
