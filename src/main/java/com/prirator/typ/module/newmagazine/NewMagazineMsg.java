package com.prirator.typ.module.newmagazine;

/**
 * Response envelope for the new-magazine lists: status code, error text and a NewMagazineContent
 * payload.
 */
public class NewMagazineMsg{

	public String code;
	public NewMagazineContent content;
	public String err;
}
