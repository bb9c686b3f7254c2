/*
 * Holds one supplier audit record as public string fields. Dates, capital, staff counts and
 * revenue are kept unparsed. AuditReportContent uses this same type for both its auditSupplier and
 * its onsiteChecked records.
 */
package com.prirator.typ.module.company;

public class AuditSupplier {
	public String arId;
	public String auditDate;
	public String companyName;
	public String sgsSerialNum;
	public String copies;
	public String reportType;
	public String reportContent;
	public String auditType;
	public String companyType;
	public String yearOfEstablished;
	public String registeredCapital;
	public String numberOfEmployees;
	public String annualRevenue;
	public String market;
	public String memberType;
	public String products;
	public String productsService;
}
