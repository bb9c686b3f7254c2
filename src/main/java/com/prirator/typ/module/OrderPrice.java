package com.prirator.typ.module;

/**
 * One row of a product's price table: the minimum order and its unit price.
 */
public class OrderPrice {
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
