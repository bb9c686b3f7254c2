/*
 * Serializable product group record that ties a group id, number and name to a category code, a
 * category name and its parent category code.
 */
package com.prirator.typ.module.company;

import java.io.Serializable;

public class CompanyProductGroup implements Serializable{

	private static final long serialVersionUID = 6491224640476075684L;
	public String id;
	public String num;
	public String name;
	public String catCode;
	public String catName;
	public String parentCatCode;
}
