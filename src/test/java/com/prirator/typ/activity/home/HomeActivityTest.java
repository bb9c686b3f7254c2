/*
 * Walks the app as a user would: from the launch and guide screens into the home screen, then
 * through its bookstore tabs, shelf, bookmarks and code scan, with ServerStandIn answering the
 * network calls. Every home screen built here first waits for the dialog its start-up check shows,
 * then clears Robolectric's dialog record so later dialog lookups find only the test's own.
 * Navigation goes through the left sliding menu, opened by real touch events, and the current
 * screen is read as the first child of home_layout. Activities the app starts are taken from their
 * recorded intents and built in Robolectric to go on.
 */
package com.prirator.typ.activity.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.common.widget.dialog.CommonDialog;
import com.prirator.common.widget.pulltorefresh.PullToRefreshGridView;
import com.prirator.magazine.downloader.Downloader;
import com.prirator.magazine.downloader.module.Book;
import com.prirator.magazine.resolver.views.MagazinePageConstructor;
import com.prirator.typ.R;
import com.prirator.typ.SampleBook;
import com.prirator.typ.ServerStandIn;
import com.prirator.typ.activity.GuideHelpActivity;
import com.prirator.typ.activity.LaunchActivity;
import com.prirator.typ.activity.magazine.MagazineActivity;
import com.prirator.typ.activity.preview.MagazineSummaryActivity;
import com.prirator.typ.activity.productdetail.ProductDetailActivity;
import com.prirator.typ.activity.showroom.ShowRoomActivity;
import com.prirator.typ.activity.zxing.CaptureActivity;
import com.prirator.typ.adapter.home.CommonFragmentAdapter;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.util.CRC16C;
import com.prirator.typ.common.util.ThreeDes;
import com.prirator.typ.db.DBDataHelper;
import com.prirator.typ.db.SharedPreferenceManager;
import com.prirator.typ.module.BookMark;
import com.prirator.typ.module.Category;
import com.prirator.typ.receiver.NetStatusReceiver;
import com.prirator.typ.views.home.bookmark.HomeBookmarkView;
import com.prirator.typ.views.home.bookshelf.HomeBookshelfView;
import com.prirator.typ.views.home.bookstore.HomeBookstoreView;
import com.prirator.typ.views.magazine.MagazineView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The start and the home screen with its books, bookmarks, scan and receivers, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void setUp() {
		// A no-op while the server is running, and a restart after a test that stopped it.
		ServerStandIn.start();
	}

	/** The home screen once its silent update check has offered the stand-in's 1.1 (left open). */
	static HomeActivity home() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// setup() runs the start-up check. offered() must come before any read of
		// ShadowDialog.getLatestDialog, or the check's dialog would be taken for one the test
		// opened.
		offered();
		return home;
	}

	static void offered() {
		// Polls until the latest dialog is a CommonDialog, then clears the record of shown
		// dialogs; the dialog itself is not dismissed.
		ServerStandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
		ShadowDialog.reset();
	}

	/** The screen in the home screen's centre. */
	static View screen(HomeActivity home) {
		// Only the first child is read, and tests compare it by identity or type to tell which
		// screen is showing.
		return ((ViewGroup) home.findViewById(R.id.home_layout)).getChildAt(0);
	}

	/** Opens the left menu, if it is closed, by a tap at the title bar's top-left corner and picks a row; the menu closes on it. */
	static View menu(HomeActivity home, int row) {
		// The tap is skipped when the menu is already open. The assertion after it catches a tap
		// that did not open the menu.
		if (!home.getSlidingMenu().isMenuShowing()) {
			View window = home.getWindow().getDecorView();
			int[] at = new int[2];
			home.findViewById(android.R.id.content).getLocationInWindow(at);
			// A down and an up 8 px inside the content's top-left corner, in window coordinates;
			// if the content starts at (0, 50), the tap lands at (8, 58).
			touch(window, MotionEvent.ACTION_DOWN, at[0] + 8, at[1] + 8);
			touch(window, MotionEvent.ACTION_UP, at[0] + 8, at[1] + 8);
			idle();
		}
		assertTrue(home.getSlidingMenu().isMenuShowing());
		home.findViewById(row).performClick();
		// A row click must close the menu immediately, and the idle after it lets the chosen
		// screen be attached before screen() reads it.
		assertFalse(home.getSlidingMenu().isMenuShowing());
		idle();
		return screen(home);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Activity follow(Activity activity) throws Exception {
		// Takes the next intent the activity started, requires the activity to have finished
		// itself, and builds the named class through its full lifecycle with that intent, so the
		// next screen sees the same extras.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertTrue(activity.isFinishing());
		// The class named in the intent is loaded through this test class's loader and narrowed to
		// Activity, so any screen the app starts can be followed.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName(), true, HomeActivityTest.class.getClassLoader()).asSubclass(Activity.class), next).setup().get();
	}

	@Test
	public void firstStartShowsTheGuideThenTheBookstoreAndTheNextStartTheBookstore() throws Exception {
		// The first launch must start the guide and finish itself.
		Activity guide = follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
		assertTrue(guide instanceof GuideHelpActivity);
		// a swipe left ends the guide on its last page only
		ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpage);
		assertEquals(3, pages.getAdapter().getCount());
		// A leftward swipe on the first of three pages must leave the guide open. After a jump to
		// the last page, index 2, the same swipe must finish it and start the home screen.
		swipe(pages);
		assertFalse(guide.isFinishing());
		pages.setCurrentItem(2, false);
		swipe(pages);
		HomeActivity home = (HomeActivity) follow(guide);
		offered();
		assertEquals("Bookstore", ((TextView) home.findViewById(R.id.title_name)).getText().toString());
		// The next launch must go straight to the home screen, without the guide.
		assertTrue(follow(Robolectric.buildActivity(LaunchActivity.class).setup().get()) instanceof HomeActivity);
		offered();
		// skip ends it on any page
		guide = Robolectric.buildActivity(GuideHelpActivity.class).setup().get();
		guide.findViewById(R.id.skip_btn).performClick();
		assertTrue(follow(guide) instanceof HomeActivity);
		offered();
	}

	private static void swipe(View view) {
		// A down at x 300 and an up at x 100 on the same row make a 200 px leftward swipe, with no
		// move events between them.
		touch(view, MotionEvent.ACTION_DOWN, 300, 100);
		touch(view, MotionEvent.ACTION_UP, 100, 100);
	}

	private static void touch(View view, int action, float x, float y) {
		// Each event uses down time 0 and the current uptime as its event time. It is sent through
		// the normal dispatch path so the view's own touch handling runs.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	private static int count(View adapterView) {
		// A null view or a view with no adapter counts as 0, so waits can start polling before the
		// grid or list is filled.
		return adapterView == null || ((android.widget.AdapterView<?>) adapterView).getAdapter() == null ? 0
				: ((android.widget.AdapterView<?>) adapterView).getAdapter().getCount();
	}

	/** The carousel of a bookstore tab. */
	private static ViewPager carousel(View store, int tab) {
		ViewPager pager = (ViewPager) store.findViewById(R.id.bookstore_viewpager);
		// Each bookstore tab is a fragment of the outer pager. The tab's carousel is found in the
		// view of the fragment that the adapter returns for that index.
		return (ViewPager) ((CommonFragmentAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.bookstore_child_viewpager);
	}

	private static List<String> books(View store, int tab) {
		ViewPager carousel = carousel(store, tab);
		List<String> ids = new ArrayList<String>();
		// The adapter is checked on every pass, so a carousel without one yet yields an empty list
		// and a size wait keeps polling.
		for (int i = 0; carousel.getAdapter() != null && i < carousel.getAdapter().getCount(); i++) {
			ids.add(((com.prirator.typ.adapter.home.ViewPagerAdapter) carousel.getAdapter()).getData().get(i).bookId);
		}
		return ids;
	}

	private static View tile(View store, int tab, String bookId) {
		ViewPager carousel = carousel(store, tab);
		for (int i = 0; i < carousel.getChildCount(); i++) {
			// Only attached children are searched, matched by the Book stored under the book tag,
			// so a tile that is not laid out yet fails with no tile.
			if (bookId.equals(((Book) carousel.getChildAt(i).getTag(R.id.book)).bookId)) {
				return carousel.getChildAt(i);
			}
		}
		throw new AssertionError("no tile " + bookId);
	}

	private static void pullUp(PullToRefreshGridView pull) {
		// A down at y 300, then moves to 280 and 150, make a 150 px upward drag before the up
		// event. The assertion requires that drag to have started a load.
		touch(pull, MotionEvent.ACTION_DOWN, 100, 300);
		touch(pull, MotionEvent.ACTION_MOVE, 100, 280);
		touch(pull, MotionEvent.ACTION_MOVE, 100, 150);
		touch(pull, MotionEvent.ACTION_UP, 100, 150);
		assertTrue(pull.isRefreshing());
	}

	@Test
	public void bookstoreTabsPagesRefineAndNewMarkers() {
		HomeActivity home = home();
		View store = screen(home);

		// Industry: the first 30 of 32, after the new books' counts; every tab has new books
		PullToRefreshGridView pull = (PullToRefreshGridView) store.findViewById(R.id.pull_refresh_grid);
		GridView grid = pull.getRefreshableView();
		// The wait ends only once 30 books are bound.
		ServerStandIn.waitFor(() -> count(grid) == 30);
		for (int tip : new int[] { R.id.new_tip_one, R.id.new_tip_two, R.id.new_tip_three, R.id.new_tip_four }) {
			assertEquals(View.VISIBLE, store.findViewById(tip).getVisibility());
		}

		// pulled up at its end, the grid adds the second page; a pull that fails asks it again
		grid.setSelection(29);
		idle();
		// With the server stopped, the pull must fail and stop refreshing. finally restarts the
		// server even if the wait times out, so the rest of the test still has it.
		ServerStandIn.stop();
		try {
			pullUp(pull);
			ServerStandIn.waitFor(() -> !pull.isRefreshing());
		} finally {
			ServerStandIn.start();
		}
		// The pull after the restart must add the remaining 2 books, 30 + 2 = 32, and end
		// refreshing.
		pullUp(pull);
		ServerStandIn.waitFor(() -> count(grid) == 32);
		assertFalse(pull.isRefreshing());

		// refine (the right menu): the tab's categories (and All); Done reloads Industry with the chosen ones
		store.findViewById(R.id.title_right_button3).performClick();
		assertTrue(home.getSlidingMenu().isMenuShowing());
		ListView categories = (ListView) home.findViewById(R.id.category_list_view);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < count(categories); i++) {
			names.add(((Category) categories.getAdapter().getItem(i)).categoryName);
		}
		assertEquals("[All, Chemicals, Electronics, Machinery, Textiles]", names.toString());
		// Positions 2 and 4 of the asserted list are Electronics and Textiles. After Done, the
		// grid must hold 15 books, each with categoryId 12 or 13.
		shadowOf(categories).performItemClick(2);
		shadowOf(categories).performItemClick(4);
		home.findViewById(R.id.btn_done).performClick();
		assertFalse(home.getSlidingMenu().isMenuShowing());
		ServerStandIn.waitFor(() -> count(grid) == 15);
		for (int i = 0; i < 15; i++) {
			assertTrue(((Book) grid.getAdapter().getItem(i)).categoryId.matches("12|13"));
		}

		// the carousels
		store.findViewById(R.id.themtic_layout).performClick();
		ServerStandIn.waitFor(() -> books(store, 1).size() == 3);
		// VIP opened offline has no categories yet: Done then filters it by none of Industry's
		ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo online = manager.getActiveNetworkInfo();
		// With no active network info the device counts as offline while VIP is opened and
		// refined. The saved info is put back before the next tab is opened.
		shadowOf(manager).setActiveNetworkInfo(null);
		store.findViewById(R.id.selected_layout).performClick();
		store.findViewById(R.id.title_right_button3).performClick();
		home.findViewById(R.id.btn_done).performClick();
		shadowOf(manager).setActiveNetworkInfo(online);
		// Back online, Regional must load its 2 books and VIP its 3, after whatever the offline
		// Done did.
		store.findViewById(R.id.regional_layout).performClick();
		ServerStandIn.waitFor(() -> books(store, 3).size() == 2);
		store.findViewById(R.id.selected_layout).performClick();
		ServerStandIn.waitFor(() -> books(store, 2).size() == 3);
		store.findViewById(R.id.regional_layout).performClick();
		// Going back to Regional must still show its loaded carousel, so its ids are checked
		// without another wait; 5001 comes first.
		assertEquals("[5001, 5002]", books(store, 3).toString());
		// Lets the carousel lay out its tiles, because tile() searches only attached children.
		idle();

		// opening Regional's new book (first in its carousel) counts it under Regional; back from
		// its summary (request 4) the bookstore shows the markers anew
		tile(store, 3, "5001").performClick();
		IntentForResult summary = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MagazineSummaryActivity.class.getName(), summary.intent.getComponent().getClassName());
		assertEquals(4, summary.requestCode);
		// Opening a new book is counted in preferences under the tab name Regional, and one open
		// makes the count 1.
		assertEquals(1, SharedPreferenceManager.getInstance().getInt("Regional", 0));
		// A cancelled result for request 4 must leave the same bookstore view showing, with
		// Regional's new marker hidden and the second tab's still visible.
		shadowOf(home).receiveResult(summary.intent, Activity.RESULT_CANCELED, null);
		assertSame(store, screen(home));
		assertEquals(View.GONE, store.findViewById(R.id.new_tip_four).getVisibility());
		assertEquals(View.VISIBLE, store.findViewById(R.id.new_tip_two).getVisibility());
	}

	@Test
	public void aStartedDownloadShowsTheShelfWhoseDeleteModeRemovesABookWithItsFilesAndBookmarks() throws Exception {
		// install copies the sample book and stores it as downloaded. The bookmark added next
		// points into its folder, so the delete must clear bookmarks as well.
		String folder = SampleBook.install();
		BookMark mark = new BookMark();
		mark.bookId = "1001";
		mark.cover = folder + "p1.png";
		DBDataHelper.getInstance().insert("bookmark", mark);
		// The controller is kept so that this same screen can later be recreated and then
		// destroyed.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		offered();
		HomeActivity home = controller.get();

		// the broadcast of a started download brings the shelf
		home.sendBroadcast(new Intent("com.prirator.typ.bookshelf"));
		idle();
		View shelf = screen(home);
		assertTrue(shelf instanceof HomeBookshelfView);
		assertEquals(1, FusionField.homeLeftSelectIndex);
		GridView grid = (GridView) shelf.findViewById(R.id.bookshelf_gridview);
		// Two cells: the installed book, and a trailing cell that leads to the bookstore.
		assertEquals(2, count(grid));
		assertEquals("Sample issue", ((TextView) grid.getChildAt(0).findViewById(R.id.book_name)).getText().toString());
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.downloaded_flag).getVisibility());

		// the last cell leads to the bookstore
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		assertTrue(screen(home) instanceof HomeBookstoreView);
		// Picking the shelf row again must bring back the same shelf view, not a new one.
		assertSame(shelf, menu(home, R.id.book_shelf_leftmenu));

		// in delete mode the last cell hides its name; a book row bound to that cell shows its own
		// (then it is bound back)
		shelf.findViewById(R.id.title_right_button1).performClick();
		idle();
		View last = grid.getChildAt(1);
		assertEquals(View.GONE, last.findViewById(R.id.book_name).getVisibility());
		// getView is called by hand with the last cell as the reused view, first for book 0 and
		// then for position 1 again. This checks that the name's visibility follows the position
		// on each rebind.
		grid.getAdapter().getView(0, last, grid);
		assertEquals(View.VISIBLE, last.findViewById(R.id.book_name).getVisibility());
		grid.getAdapter().getView(1, last, grid);
		// In delete mode the tap selects the book. The second press of the title button then asks
		// for confirmation with the message for a book that has bookmarks.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		shelf.findViewById(R.id.title_right_button1).performClick();
		assertEquals(home.getString(R.string.magazine_has_book_mark),
				((TextView) ShadowDialog.getLatestDialog().findViewById(com.prirator.common.R.id.common_dialog_content_msg)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(com.prirator.common.R.id.common_dialog_btn_confirm).performClick();
		// Confirming must remove the folder, the book's row and its bookmarks, leave delete mode,
		// and leave only the bookstore cell.
		assertFalse(new File(folder).exists());
		assertNull(DBDataHelper.getInstance().getBookById("1001"));
		assertFalse(DBDataHelper.getInstance().isHasBookMark("1001"));
		assertEquals(1, count(grid));
		assertFalse(FusionField.deleteMode);
		idle();
		// After idling, the remaining cell, now at index 0, shows an empty name.
		assertEquals("", ((TextView) grid.getChildAt(0).findViewById(R.id.book_name)).getText().toString());

		// turned, the home screen is made anew with its menus
		controller.recreate();
		offered();
		assertTrue(menu(controller.get(), R.id.book_shelf_leftmenu) instanceof HomeBookshelfView);

		// leaving the app from the shelf: the next home screen's menu opens the shelf again
		controller.pause().stop().destroy();
		assertTrue(menu(home(), R.id.book_shelf_leftmenu) instanceof HomeBookshelfView);
	}

	@Test
	public void theNetworkPausesAndResumesTheDownload() {
		HomeActivity home = home();
		GridView grid = ((PullToRefreshGridView) screen(home).findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		ServerStandIn.waitFor(() -> count(grid) == 30);
		// The first book of the first page is the one to download.
		Book book = (Book) grid.getAdapter().getItem(0);
		ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo online = manager.getActiveNetworkInfo();
		Downloader.getInstance().startDownload(book);
		shadowOf(manager).setActiveNetworkInfo(null);
		// delivered at once, before the looper can start the transfer: a pause after its last byte
		// would leave nothing to resume
		new NetStatusReceiver().onReceive(home, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		// The pause must stop the transfer and keep this same Book instance as
		// FusionField.downloadBook for the resume.
		assertFalse(Downloader.getInstance().isDownloading());
		assertSame(book, FusionField.downloadBook);
		shadowOf(manager).setActiveNetworkInfo(online);
		// This time the reconnect goes through a real broadcast, so the app's registered receiver
		// has to resume the download. The wait lasts until the database marks the book Downloaded.
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertTrue(Downloader.getInstance().isDownloading());
		// getBookById can return null until a row exists, so the status is read only after the
		// null check.
		ServerStandIn.waitFor(() -> DBDataHelper.getInstance().getBookById(book.bookId) != null
				&& DBDataHelper.getInstance().getBookById(book.bookId).status == Book.Status.Downloaded);
	}

	/**
	 * A long remark: the row must start at 2 max lines and become unlimited after the toggle.
	 */
	private static final String REMARK = "Compare the prices with last year's catalogue before ordering the new range";

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void bookmarksListNewestFirstOpenTheReaderAtTheirSubPageAndDeleteInDeleteMode() throws Exception {
		SampleBook.install();
		// A reader on book 1001 makes two bookmarks: the cover with a short remark, then page 1,
		// sub-page 2 with REMARK.
		MagazineActivity marking = Robolectric.buildActivity(MagazineActivity.class, new Intent().putExtra("bookId", "1001")).setup().get();
		ViewPager pages = MagazineView.getInstance(marking).getViewPager();
		SampleBook.idle(pages);
		SampleBook.bookmark(marking, "Cover note");
		// jumpToPage(1, 2) moves to page index 1, sub-page 2. The idle after it settles the pager
		// before the bookmark reads the current sub-page.
		MagazineView.getInstance(marking).jumpToPage(1, 2);
		SampleBook.idle(pages);
		SampleBook.bookmark(marking, REMARK);

		HomeActivity home = home();
		View view = menu(home, R.id.book_mark_leftmenu);
		ListView list = (ListView) view.findViewById(R.id.bookmark_listview);
		// Newest first: row 0 is the later bookmark and row 1 the cover one.
		assertEquals(2, list.getChildCount());
		assertNull(view.findViewById(116));
		View row = list.getChildAt(0);
		assertEquals("Products, more", text(row, 24));
		assertEquals("VOL.1", text(row, 25));
		// The time text must be a three-letter capitalised month, a two-digit day, a comma, a
		// four-digit year, then hours and minutes.
		assertTrue(text(row, 33).matches("[A-Z][a-z]{2} \\d{2}, \\d{4} \\d{2}:\\d{2}"));
		TextView remark = (TextView) row.findViewById(35);
		assertEquals(REMARK, remark.getText().toString());
		assertEquals(2, remark.getMaxLines());
		row.findViewById(36).performClick();
		assertEquals("Less", text(row, 36));
		assertEquals(Integer.MAX_VALUE, remark.getMaxLines());
		assertEquals("Cover", text(list.getChildAt(1), 24));

		// A normal click opens the reader for result with request 1 and the book id. Building it
		// from that intent, with window focus, checks that it lands on page 1, sub-page 2.
		list.performItemClick(row, 0, 0);
		IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(1, open.requestCode);
		assertEquals(MagazineActivity.class.getName(), open.intent.getComponent().getClassName());
		assertEquals("1001", open.intent.getStringExtra("bookId"));
		MagazineActivity reader = Robolectric.buildActivity(MagazineActivity.class, open.intent).setup().windowFocusChanged(true).get();
		ViewPager pager = MagazineView.getInstance(reader).getViewPager();
		SampleBook.idle(pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(2, ((MagazinePageConstructor) pager.findViewWithTag(1)).getCurrentItem());
		reader.findViewById(R.id.title_left_button).performClick();
		// Going back sets RESULT_OK. Handing that result to the home screen reloads the list,
		// which still has both rows.
		assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
		shadowOf(home).receiveResult(open.intent, Activity.RESULT_OK, null);
		idle();
		assertEquals(2, list.getChildCount());

		// delete mode: rows are ticked, not opened; both go
		View edit = view.findViewById(R.id.title_right_button2);
		edit.performClick();
		assertEquals(View.VISIBLE, view.findViewById(R.id.delete_tip).getVisibility());
		// In delete mode the clicks only tick rows, so no activity may start. The next press of
		// the edit button asks to confirm deleting several bookmarks.
		list.performItemClick(list.getChildAt(0), 0, 0);
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertNull(shadowOf(home).getNextStartedActivityForResult());
		edit.performClick();
		assertEquals(home.getString(R.string.delete_msg_more), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_content_msg)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_confirm).performClick();
		idle();
		// After confirming, the table and the list are empty, and both the edit button and the
		// delete tip are hidden.
		assertEquals(0, DBDataHelper.getInstance().selectBookmark().size());
		assertEquals(0, list.getChildCount());
		assertNotNull(view.findViewById(116));
		assertEquals(View.GONE, edit.getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.delete_tip).getVisibility());

		// reloaded after changes elsewhere: a list opened empty shows a new bookmark, then none once
		// its book is deleted
		menu(home, R.id.book_store_leftmenu);
		HomeBookmarkView empty = (HomeBookmarkView) menu(home, R.id.book_mark_leftmenu);
		SampleBook.bookmark(marking, "Again");
		empty.resetData();
		idle();
		list = (ListView) empty.findViewById(R.id.bookmark_listview);
		assertEquals(1, list.getChildCount());
		assertNull(empty.findViewById(116));
		assertEquals(View.VISIBLE, empty.findViewById(R.id.title_right_button2).getVisibility());
		// Removing the book's bookmarks straight from the database and reloading must empty the
		// list again and hide the edit button.
		DBDataHelper.getInstance().deleteBookMarkByBookId("1001");
		empty.resetData();
		idle();
		assertEquals(0, list.getChildCount());
		assertNotNull(empty.findViewById(116));
		assertEquals(View.GONE, empty.findViewById(R.id.title_right_button2).getVisibility());
	}

	/**
	 * The first line of every scanned text built here; the CRC covers it together with the signed
	 * data.
	 */
	private static final String LINE1 = "url:https://typ.example/p/88";

	/** A scanned text: line 1, CRLF, then data with the CRC16 of signedData, 3DES-encoded with the app's key. */
	private static String code(String data, String signedData) throws Exception {
		// The app's own DESede key is read by reflection, so the text this test encodes is what
		// the app's decoder expects.
		Field key = ThreeDes.class.getDeclaredField("KEY");
		key.setAccessible(true);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(((String) key.get(null)).getBytes("UTF-8"), "DESede"));
		byte[] line2 = cipher.doFinal((data + CRC16C.createCRC16(LINE1 + "\r\n" + signedData)).getBytes("UTF-8"));
		// NO_WRAP keeps the Base64 text on one line, so the result has exactly one CRLF, the one
		// between the two lines.
		return LINE1 + "\r\n" + Base64.encodeToString(line2, Base64.NO_WRAP);
	}

	/** Answers the scanner started for request 0 with the text; returns the result page's QrCodeLayout. */
	private static ViewGroup scanned(HomeActivity home, String result) {
		// The capture screen must have been started for result with request 0, and the text goes
		// back under SCAN_RESULT.
		IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals(0, scan.requestCode);
		shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", result));
		idle();
		// The result page is rebuilt inside qrcode_page_layout, and its first child holds the
		// header and the rows.
		return (ViewGroup) ((ViewGroup) screen(home).findViewById(R.id.qrcode_page_layout)).getChildAt(0);
	}

	private static String text(ViewGroup row) {
		return ((TextView) row.getChildAt(0)).getText().toString();
	}

	@Test
	public void aScannedSupplierCodeListsShowroomAndProductATamperedOneNothing() throws Exception {
		HomeActivity home = home();
		// a cancelled scan brings the bookstore back
		assertNull(menu(home, R.id.book_code_leftmenu));
		IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
		shadowOf(home).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
		assertTrue(screen(home) instanceof HomeBookstoreView);

		menu(home, R.id.book_code_leftmenu);
		ViewGroup page = scanned(home, code("CID:2001;PID:501;POS:13:", "CID:2001;PID:501;POS:13:"));
		ViewGroup header = (ViewGroup) page.findViewById(4);
		assertEquals("https://typ.example/p/88", text(header));
		header.performClick();
		Intent browse = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(Uri.parse("https://typ.example/p/88"), browse.getData());

		ListView rows = (ListView) page.findViewById(5).getParent();
		assertEquals(2, rows.getChildCount());
		assertEquals(home.getString(R.string.visit_showroom), text((ViewGroup) rows.getChildAt(0)));
		assertEquals(home.getString(R.string.view_product_details), text((ViewGroup) rows.getChildAt(1)));
		// The first row opens the showroom for company 2001, taken from CID. The second opens the
		// product details for 501, taken from PID.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent showroom = shadowOf(home).getNextStartedActivity();
		assertEquals(ShowRoomActivity.class.getName(), showroom.getComponent().getClassName());
		assertEquals("2001", showroom.getStringExtra("companyId"));
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Intent product = shadowOf(home).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("501", product.getStringExtra("productId"));

		// scan again: a code whose data does not match its CRC
		page.findViewById(114).performClick();
		// The data names company 2002 but the CRC was made over 2001. The page must show only the
		// unidentified message, without rows and without the view clicked above to scan again.
		page = scanned(home, code("CID:2002;PID:501;POS:13:", "CID:2001;PID:501;POS:13:"));
		assertEquals(home.getString(R.string.unidentified_qrcode), text((ViewGroup) page.findViewById(4)));
		assertNull(page.findViewById(5));
		assertNull(page.findViewById(114));
	}
}
