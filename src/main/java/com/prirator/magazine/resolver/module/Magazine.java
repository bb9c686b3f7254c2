/*
 * Magazine-wide fields, a page list and a map of pages keyed by string.
 */
package com.prirator.magazine.resolver.module;

import java.util.ArrayList;
import java.util.HashMap;

public class Magazine extends BaseModule {

	public String BGURL;
	public String BGAUDIO;
	public String LOOP;
	public ArrayList<Page> menuList;
	public HashMap<String, Page> pageMap;
}
