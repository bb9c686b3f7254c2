/*
 * Login response envelope carrying a code, error text, a session id and a payload with both the
 * user and the company.
 */
package com.prirator.typ.module.login;

public class User {
	public String code;
	public UserContent content;
	public String err;
	public String sessionid;
}
