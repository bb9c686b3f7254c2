/*
 * Smallest response shape, carrying only a status code and error text.
 */
package com.prirator.typ.module;

public class BaseResponse {
    public String code;
    public String err;
}
