package com.prirator.typ.module;

import java.io.Serializable;

/**
 * One row of a product's price table: the minimum order and its unit price.
 */
public class OrderPrice implements Serializable {
	private String order;
	private String price;

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
