/*
 * Availability check response with a status code, error text and a CheckResult payload.
 */
package com.prirator.typ.module;

public class CheckAvailable {
    public String code;
    public String err;
    public CheckResult content;
}
