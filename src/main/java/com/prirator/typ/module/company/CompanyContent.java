package com.prirator.typ.module.company;

import java.io.Serializable;

/**
 * The company of a showroom, as getCompanyDetail answers it. All values are strings.
 */
public class CompanyContent implements Serializable {

	private static final long serialVersionUID = 1L;
	public String companyId;
	public String companyName;
	public String description;
	/** Picture of the premises (an image address). */
	public String sence;
	public String memberType;
	/** "true" for VIP members. */
	public String isVIP;
	/** "0" none, "1" to "3" the kinds of audit. */
	public String auditType;
	public String memberSince;
	public String lastLoginDate;
	public String businessType;
	public String businessScope;
	public String trademark;
	public String employeeNumber;
	public String annualTurnover;
	public String contactPerson;
	public String department;
	public String position;
	public String telephone;
	public String mobile;
	public String fax;
	public String homepage;
	public String companyAddress;
	public String zipCode;
	public String city;
	public String province;
	public String country;
}
