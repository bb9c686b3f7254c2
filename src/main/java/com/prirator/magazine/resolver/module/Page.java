/*
 * Page fields, its elements and events keyed by id, and its sub-pages, with pages ordered by
 * INDEX.
 */
package com.prirator.magazine.resolver.module;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Page extends BaseModule implements Comparable<Page> {
	public String TYPE;
	public String BGURL;
	public String BGAUDIO;
	public String LOOP;
	public String COMID;
	public String PURL;
	public String NAME;
	public String PARENTPAGE;
	public String INDEX;
	public String SUBPAGES;
	public int pageIndex;
	// 下一子页的索引指针
	public int childPageIndex;

	public LinkedHashMap<String, BaseModule> elements;
	public HashMap<String, Event> events;
	public ArrayList<Page> subPageList;

	/**
	 * Compares INDEX numerically, so "10" sorts after "9"; a null or non-numeric INDEX on either
	 * page throws NumberFormatException.
	 */
	@Override
	public int compareTo(Page another) {
		int self = Integer.parseInt(INDEX);
		int other = Integer.parseInt(another.INDEX);
		if (self < other) {
			return -1;
		} else if (self > other) {
			return 1;
		} else {
			return 0;
		}
	}
}
