/*
 * Holds a company's identity, membership, business, location and contact details as plain public
 * strings, and sits beside UserInfo inside UserContent. No field is parsed or checked here, so
 * numeric-looking values such as annualTurnover, employeeNumber and zipCode stay as text.
 */
package com.prirator.typ.module.login;

public class CompanyInfo {
	public String companyId;
	public String companyName;
	public String companyIdentity;
	public String memberType;
	public String systemCertification;
	public String trademark;
	public String businessType;
	public String businessRange;
	public String annualTurnover;
	public String employeeNumber;
	public String logo;
	public String description;
	public String isBeforePremium;
	public String productKeyword;
	public String country;
	public String province;
	public String city;
	public String memberLevel;
	public String timeZone;
	public String homepage;
	public String fax;
	public String telephone;
	public String companyAddress;
	public String zipCode;
	public String ipAddress;
	public String companyStat;
}
