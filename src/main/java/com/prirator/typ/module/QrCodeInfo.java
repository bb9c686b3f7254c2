package com.prirator.typ.module;

/**
 * One row of the scan result list: key (the action), name (its label) and value (CID or PID).
 */
public class QrCodeInfo {
	private int key;
	private String name;
	private String value;

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
