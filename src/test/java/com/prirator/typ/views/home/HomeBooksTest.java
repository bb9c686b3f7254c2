package com.prirator.typ.views.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.common.widget.pulltorefresh.PullToRefreshGridView;
import com.prirator.common.widget.slidingmenu.SlidingMenu;
import com.prirator.magazine.downloader.module.Book;
import com.prirator.typ.R;
import com.prirator.typ.ServerStandIn;
import com.prirator.typ.activity.preview.MagazineSummaryActivity;
import com.prirator.typ.adapter.home.CommonFragmentAdapter;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.db.DBDataHelper;
import com.prirator.typ.db.SharedPreferenceManager;
import com.prirator.typ.module.BookMark;
import com.prirator.typ.module.Category;
import com.prirator.typ.views.home.bookshelf.HomeBookshelfView;
import com.prirator.typ.views.home.bookstore.HomeBookstoreView;
import com.prirator.typ.views.home.sliding.HomeRightFragment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The bookstore and the bookshelf, hosted as the home screen hosts them (content of a SlidingMenu
 * whose right-hand menu holds HomeRightFragment), in a plain FragmentActivity until HomeActivity
 * joins the build.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBooksTest {
	private FragmentActivity activity;
	private SlidingMenu menu;
	private int menuSelected = -1;

	@Before
	public void setUp() {
		ServerStandIn.start();
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FusionField.currentActivity = activity;
		menu = new SlidingMenu(activity);
		activity.setContentView(menu);
	}

	@After
	public void tearDown() {
		FusionField.currentActivity = null;
		FusionField.deleteMode = false;
		FusionField.deleteBookList.clear();
		for (ArrayList<String> selected : FusionField.selectedMap.values()) {
			selected.clear();
		}
	}

	private static void touch(View view, int action, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
	}

	private static int count(View adapterView) {
		return adapterView == null || ((android.widget.AdapterView<?>) adapterView).getAdapter() == null ? 0
				: ((android.widget.AdapterView<?>) adapterView).getAdapter().getCount();
	}

	/** The books a tab shows. */
	private static List<String> carousel(HomeBookstoreView store, int tab) {
		ViewPager pager = (ViewPager) store.findViewById(R.id.bookstore_viewpager);
		View page = ((CommonFragmentAdapter) pager.getAdapter()).getItem(tab).getView();
		ViewPager carousel = (ViewPager) page.findViewById(R.id.bookstore_child_viewpager);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; carousel.getAdapter() != null && i < carousel.getAdapter().getCount(); i++) {
			ids.add(((com.prirator.typ.adapter.home.ViewPagerAdapter) carousel.getAdapter()).getData().get(i).bookId);
		}
		return ids;
	}

	private static View tile(HomeBookstoreView store, int tab, String bookId) {
		ViewPager pager = (ViewPager) store.findViewById(R.id.bookstore_viewpager);
		ViewPager carousel = (ViewPager) ((CommonFragmentAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.bookstore_child_viewpager);
		for (int i = 0; i < carousel.getChildCount(); i++) {
			if (bookId.equals(((Book) carousel.getChildAt(i).getTag(R.id.book)).bookId)) {
				return carousel.getChildAt(i);
			}
		}
		throw new AssertionError("no tile " + bookId);
	}

	@Test
	public void bookstoreTabsPagesRefineAndNewMarkers() {
		FrameLayout right = new FrameLayout(activity);
		right.setId(View.generateViewId());
		menu.setSecondaryMenu(right);
		HomeRightFragment rightFragment = new HomeRightFragment();
		activity.getSupportFragmentManager().beginTransaction().add(right.getId(), rightFragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		HomeBookstoreView store = new HomeBookstoreView(activity, activity.getSupportFragmentManager(), rightFragment, menu);
		rightFragment.setSiftListener(store);
		menu.setContent(store);
		shadowOf(Looper.getMainLooper()).idle();

		// Industry: the first 30 of 32, after the new books' counts; every tab has new books
		PullToRefreshGridView pull = (PullToRefreshGridView) store.findViewById(R.id.pull_refresh_grid);
		GridView grid = pull.getRefreshableView();
		ServerStandIn.waitFor(() -> count(grid) == 30);
		for (int tip : new int[] { R.id.new_tip_one, R.id.new_tip_two, R.id.new_tip_three, R.id.new_tip_four }) {
			assertEquals(View.VISIBLE, store.findViewById(tip).getVisibility());
		}

		// pulled up at its end, the grid adds the second page
		grid.setSelection(29);
		shadowOf(Looper.getMainLooper()).idle();
		touch(pull, MotionEvent.ACTION_DOWN, 300);
		touch(pull, MotionEvent.ACTION_MOVE, 280);
		touch(pull, MotionEvent.ACTION_MOVE, 150);
		touch(pull, MotionEvent.ACTION_UP, 150);
		assertTrue(pull.isRefreshing());
		ServerStandIn.waitFor(() -> count(grid) == 32);
		assertFalse(pull.isRefreshing());

		// refine: the tab's categories (and All); Done reloads Industry with the chosen ones
		store.findViewById(R.id.title_right_button3).performClick();
		assertTrue(menu.isMenuShowing());
		ListView categories = (ListView) right.findViewById(R.id.category_list_view);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < count(categories); i++) {
			names.add(((Category) categories.getAdapter().getItem(i)).categoryName);
		}
		assertEquals("[All, Chemicals, Electronics, Machinery, Textiles]", names.toString());
		shadowOf(categories).performItemClick(2);
		shadowOf(categories).performItemClick(4);
		right.findViewById(R.id.btn_done).performClick();
		assertFalse(menu.isMenuShowing());
		ServerStandIn.waitFor(() -> count(grid) == 15);
		for (int i = 0; i < 15; i++) {
			assertTrue(((Book) grid.getAdapter().getItem(i)).categoryId.matches("12|13"));
		}

		// the carousels
		store.findViewById(R.id.themtic_layout).performClick();
		ServerStandIn.waitFor(() -> carousel(store, 1).size() == 3);
		store.findViewById(R.id.selected_layout).performClick();
		ServerStandIn.waitFor(() -> carousel(store, 2).size() == 3);
		store.findViewById(R.id.regional_layout).performClick();
		ServerStandIn.waitFor(() -> carousel(store, 3).size() == 2);
		assertEquals("[5001, 5002]", carousel(store, 3).toString());
		shadowOf(Looper.getMainLooper()).idle();

		// opening Regional's new book (first in its carousel) counts it under Regional
		tile(store, 3, "5001").performClick();
		Intent summary = shadowOf(activity).getNextStartedActivity();
		assertEquals(MagazineSummaryActivity.class.getName(), summary.getComponent().getClassName());
		assertEquals(1, SharedPreferenceManager.getInstance().getInt("Regional", 0));
		store.changeNewStyle();
		assertEquals(View.GONE, store.findViewById(R.id.new_tip_four).getVisibility());
		assertEquals(View.VISIBLE, store.findViewById(R.id.new_tip_two).getVisibility());
	}

	@Test
	public void deleteModeRemovesABookWithItsFilesAndBookmarks() throws Exception {
		Path from = new File("stubs/data/books/1001").toPath();
		File folder = new File(Environment.getExternalStorageDirectory(), "prirator/typ/.database/1001");
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.createDirectories(folder.toPath().resolve(from.relativize(file)).getParent());
				Files.copy(file, folder.toPath().resolve(from.relativize(file)));
			}
		}
		Book book = new Book();
		book.bookId = "1001";
		book.title = "Hand Tools Review";
		book.status = Book.Status.Downloaded;
		book.downloadFileLocalPatch = folder + "/";
		DBDataHelper.getInstance().saveBookMsg(book);
		BookMark mark = new BookMark();
		mark.bookId = "1001";
		mark.cover = folder + "/p1.png";
		DBDataHelper.getInstance().insert("bookmark", mark);

		HomeBookshelfView shelf = new HomeBookshelfView(activity, (index, toggle) -> menuSelected = index, menu);
		menu.setContent(shelf);
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) shelf.findViewById(R.id.bookshelf_gridview);
		assertEquals(2, count(grid));
		assertEquals("Hand Tools Review", ((TextView) grid.getChildAt(0).findViewById(R.id.book_name)).getText().toString());
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.downloaded_flag).getVisibility());

		// the last cell leads to the bookstore
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		assertEquals(0, menuSelected);

		shelf.findViewById(R.id.title_right_button1).performClick();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		shelf.findViewById(R.id.title_right_button1).performClick();
		assertEquals(activity.getString(R.string.magazine_has_book_mark),
				((TextView) ShadowDialog.getLatestDialog().findViewById(com.prirator.common.R.id.common_dialog_content_msg)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(com.prirator.common.R.id.common_dialog_btn_confirm).performClick();
		assertFalse(folder.exists());
		assertNull(DBDataHelper.getInstance().getBookById("1001"));
		assertFalse(DBDataHelper.getInstance().isHasBookMark("1001"));
		assertEquals(1, count(grid));
		assertFalse(FusionField.deleteMode);
	}
}
