/*
 * Response envelope for an audit report, holding a status code, error text and a content payload.
 */
package com.prirator.typ.module.company;

public class AuditReport {
	public String code;
	public AuditReportContent content;
	public String err;
}
