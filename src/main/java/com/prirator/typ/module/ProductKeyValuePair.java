/*
 * Pairs a string key with an untyped value; the no-argument constructor leaves both null.
 */
package com.prirator.typ.module;

public class ProductKeyValuePair {
    public String key;
    public Object value;

    public ProductKeyValuePair() {

    }

    public ProductKeyValuePair(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
