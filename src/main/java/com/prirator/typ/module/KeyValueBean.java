package com.prirator.typ.module;

/**
 * A label and its value, one row of a product's information lists.
 */
public class KeyValueBean {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
