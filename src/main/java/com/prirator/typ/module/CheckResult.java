/*
 * Holds a raw result string; isAvailable is true only for exactly "true", matched
 * case-sensitively.
 */
package com.prirator.typ.module;

public class CheckResult {
    public String result;

    public boolean isAvailable() {
        return "true".equals(result);
    }
}
