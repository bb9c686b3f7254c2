package com.prirator.typ.common.fusion;

import android.app.Activity;

import com.prirator.magazine.downloader.module.Book;
import com.prirator.typ.listener.HomeMenuListener;
import com.prirator.typ.module.BookMark;
import com.prirator.typ.module.newmagazine.NewMagazineMsg;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * State shared by the screens.
 */
public class FusionField {

	/** The activity in front; every activity sets it when it is created and resumed. */
	public static Activity currentActivity = null;

	public static HomeMenuListener homeMenuListener = null;

	/** Selected category ids of each bookstore tab (keyed by HomeBookstoreView.BookstoreType). */
	public static HashMap<Enum<?>, ArrayList<String>> selectedMap = new HashMap<Enum<?>, ArrayList<String>>();

	/** The category id of the "All" row of the refine list; no server id equals it. */
	public static final String SELECT_ALL = "-1";

	/** Bookmarks ticked for deletion. */
	public static ArrayList<BookMark> planDeleteList = new ArrayList<BookMark>();

	/** Bookshelf books ticked for deletion. */
	public static ArrayList<Book> deleteBookList = new ArrayList<Book>();

	public static boolean deleteMode = false;

	public static boolean bookmarkDeleteMode = false;

	public static boolean isRealDelete = false;

	/** The new books of each bookstore tab, from the server. */
	public static NewMagazineMsg newMagazine = null;

	/** The row of the left menu that is selected; the bookstore shows first. */
	public static int homeLeftSelectIndex = 0;

	public static Activity searchResultActivity = null;

	public static String magazineTitle = null;

	/** The book whose download was paused when the network went away. */
	public static Book downloadBook = null;

	/** The bookstore tab shown. */
	public static int bookstoreItem = 0;

	/** The test book list replaces the industry list. */
	public static boolean isTestMode = false;

	/** Movement in px under which a touch counts as a tap. */
	public static int doubleClickArea = 60;

	/** Title bar height, dp. */
	public static float TITLE_HEIGHT = 48;

	/** Title bar button height, dp. */
	public static float TITLE_BUTTON_HEIGHT = 48;

	/** Title text size, sp. */
	public static float TITLE_TEXTSIZE = 20;

	public static final String TERMS_LOCAL_URL = "file:///android_asset/terms.html";

	/** The index of the last guide page. */
	public static final int PAGE_COUNT = 2;
}
