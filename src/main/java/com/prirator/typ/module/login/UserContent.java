/*
 * Pairs a user's profile with that user's company profile in one payload.
 */
package com.prirator.typ.module.login;

public class UserContent {
	public UserInfo userInfo;
	public CompanyInfo companyInfo;
}
