/*
 * Serializable response envelope with a code, error text and a CompanyContent payload; the fixed
 * serialVersionUID keeps serialized instances readable while it stays unchanged.
 */
package com.prirator.typ.module.company;

import java.io.Serializable;

public class Company implements Serializable {

	private static final long serialVersionUID = -9101068572293611438L;
	public String code;
	public CompanyContent content;
	public String err;

}
