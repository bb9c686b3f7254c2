/*
 * Audit report payload with a copies value and two AuditSupplier records, one for the supplier
 * audit and one for the onsite check.
 */
package com.prirator.typ.module.company;

public class AuditReportContent {
		public String copies;
		public AuditSupplier auditSupplier;
		public AuditSupplier onsiteChecked;
}
