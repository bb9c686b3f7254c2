/*
 * Email check response holding a raw result string beside the code and error text.
 */
package com.prirator.typ.module;

public class CheckEmail {
    public String code;
    public String result;
    public String err;
}
