/*
 * Holds app-wide in-memory caches as static maps, all created in the static initializer so callers
 * can read and fill them without a null check: categories and network books grouped by bookstore
 * type, and base books keyed by string.
 */
package com.prirator.typ.db;

import com.prirator.magazine.downloader.module.Book;
import com.prirator.typ.module.BaseBook;
import com.prirator.typ.module.Category;
import com.prirator.typ.views.home.bookstore.HomeBookstoreView;

import java.util.ArrayList;
import java.util.HashMap;

public class CacheHelper {
	public static HashMap<HomeBookstoreView.BookstoreType, ArrayList<Category>> categoryMap;
	public static HashMap<String, BaseBook> bookMap;
	public static HashMap<HomeBookstoreView.BookstoreType, ArrayList<Book>> allNetworkBooks;

	/**
	 * String key constants; nothing in this class reads them.
	 */
	public static final String REGIONAL_KEY = "regional";
	public static final String VIP_KEY = "vip";
	public static final String INDUSTRY_KEY = "industry";
	public static final String THEMATIC_KEY = "thematic";

	static {
		categoryMap = new HashMap<HomeBookstoreView.BookstoreType, ArrayList<Category>>();
		bookMap = new HashMap<String, BaseBook>();
		allNetworkBooks = new HashMap<HomeBookstoreView.BookstoreType, ArrayList<Book>>();
	}
}
