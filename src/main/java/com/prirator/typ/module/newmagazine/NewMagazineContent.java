package com.prirator.typ.module.newmagazine;

import java.util.ArrayList;

/**
 * Four string lists of magazine entries, grouped as industry, regional, thematic and VIP. Each
 * list starts empty, so it is non-null unless it is reassigned.
 */
public class NewMagazineContent {

	public ArrayList<String> industrys = new ArrayList<String>();
	public ArrayList<String> regionals = new ArrayList<String>();
	public ArrayList<String> thematics = new ArrayList<String>();
	public ArrayList<String> vips = new ArrayList<String>();
}
