/*
 * Opens the sample book 1001 in MagazineActivity and checks reading: the first page and the view
 * covering it, horizontal and vertical swipes between pages and sub-pages, a jump event, catalogue
 * thumbnails, bookmarks and the showroom button. Before each test, openBook installs the book with
 * SampleBook, builds the reader with the book id in its intent, takes the ViewPager from
 * MagazineView and lets it settle. idle must follow each step that changes pages so that page and
 * content find the built views by tag and id.
 */
package com.prirator.typ.activity.magazine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.magazine.MagazinePagesTest;
import com.prirator.magazine.downloader.module.Module;
import com.prirator.magazine.resolver.module.Page;
import com.prirator.magazine.resolver.views.MagazinePageConstructor;
import com.prirator.magazine.resolver.views.MagazinePageView;
import com.prirator.typ.R;
import com.prirator.typ.SampleBook;
import com.prirator.typ.activity.showroom.ShowRoomActivity;
import com.prirator.typ.db.DBDataHelper;
import com.prirator.typ.module.BookMark;
import com.prirator.typ.views.magazine.MagazineView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The reader opening the sample book 1001 as a finished download leaves it. */
@RunWith(RobolectricTestRunner.class)
public class MagazineActivityTest {
	/**
	 * The folder SampleBook.install put the book in. The bookmark's cover path is checked against
	 * it.
	 */
	private String folder;
	private MagazineActivity reader;
	private ViewPager pager;

	@Before
	public void openBook() throws Exception {
		folder = SampleBook.install();
		// The book id goes in as the string extra "bookId".
		reader = Robolectric.buildActivity(MagazineActivity.class, new Intent().putExtra("bookId", "1001")).setup().get();
		pager = MagazineView.getInstance(reader).getViewPager();
		idle();
	}

	private void idle() {
		SampleBook.idle(pager);
	}

	private MagazinePageConstructor page(int index) {
		// Pager pages are tagged with their index. A page the pager has not built comes back null.
		return (MagazinePageConstructor) pager.findViewWithTag(index);
	}

	/** The built content of the current sub-page of the page at index. */
	private ViewGroup content(int index) {
		MagazinePageConstructor page = page(index);
		// Sub-pages carry id 1000 plus their position, so sub-page 1 has id 1001, as read in the
		// swipe test. The built content sits two first-child levels below it.
		View item = page.findViewById(1000 + page.getCurrentItem());
		return (ViewGroup) ((ViewGroup) ((ViewGroup) item).getChildAt(0)).getChildAt(0);
	}

	@Test
	public void opensAtPageOneWithItsContentUnderTheGuide() {
		assertEquals(0, pager.getCurrentItem());
		assertTrue(content(0) instanceof MagazinePageView);
		// The text is the first child of the first child of the view with id 2 inside the page
		// content.
		TextView text = (TextView) ((ViewGroup) ((ViewGroup) content(0).findViewById(2)).getChildAt(0)).getChildAt(0);
		assertEquals("Sample issue: a plain package for the reader.", text.getText().toString());
		assertEquals("Sample issue", ((TextView) reader.findViewById(R.id.title_name)).getText().toString());
		// Tapping the view with id 118 removes it from the hierarchy.
		reader.findViewById(118).performClick();
		assertNull(reader.findViewById(118));
	}

	@Test
	public void swipesToPageTwoAndDownToItsSubPage() {
		// Removes the view with id 118 first, as in the test above, before dragging.
		reader.findViewById(118).performClick();
		MagazineView screen = MagazineView.getInstance(reader);
		// A drag of -250 along x turns to the next page. Later a drag of -250 along y moves down
		// to the next sub-page.
		MagazinePagesTest.drag(screen, pager, -250, 0);
		idle();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(content(1) instanceof MagazinePageView);
		ViewGroup vertical = (ViewGroup) page(1).getChildAt(0);
		MagazinePagesTest.drag(screen, vertical, 0, -250);
		idle();
		assertEquals(1, page(1).getCurrentItem());
		// Sub-page 1 of page 1 carries a Page tag whose ID is "21".
		assertEquals("21", ((Page) page(1).findViewById(1001).getTag()).ID);
		assertTrue(content(1) instanceof MagazinePageView);
	}

	@Test
	public void jumpEventTurnsToItsPage() {
		// The third child of page 0's content carries a jump event that turns to page 1.
		content(0).getChildAt(2).performClick();
		idle();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(content(1) instanceof MagazinePageView);
	}

	@Test
	public void catalogueThumbnailJumpsToItsSubPage() {
		View catalogue = reader.findViewById(R.id.catalog_layout);
		reader.findViewById(R.id.btn_magazine_catalog).performClick();
		idle();
		assertEquals(View.VISIBLE, catalogue.getVisibility());
		assertEquals("Cover", ((TextView) reader.findViewById(R.id.catalog_title)).getText().toString());
		ViewPager thumbnails = (ViewPager) reader.findViewById(R.id.catalog_viewpager);
		// The thumbnail tagged 2 lands on page 1, sub-page 1, and closes the catalogue.
		thumbnails.findViewWithTag(2).findViewById(R.id.magazine_catalogue_logo).performClick();
		idle();
		assertEquals(View.GONE, catalogue.getVisibility());
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1, page(1).getCurrentItem());
	}

	@Test
	public void bookmarkKeepsPageSubPageAndRemark() {
		// Page 1, sub-page 2 are stored as the bookmark's currentIndex and childIndex, next to its
		// title, remark, and the p3.png cover under the book's folder.
		MagazineView.getInstance(reader).jumpToPage(1, 2);
		idle();
		SampleBook.bookmark(reader, "Compare prices");
		List<Module> marks = DBDataHelper.getInstance().selectBookmark();
		assertEquals(1, marks.size());
		BookMark mark = (BookMark) marks.get(0);
		assertEquals("Products, more", mark.title);
		assertEquals(1, mark.currentIndex);
		assertEquals(2, mark.childIndex);
		assertEquals("Compare prices", mark.remark);
		assertEquals(folder + "images/p3.png", mark.cover);
	}

	@Test
	public void showroomButtonLightsOnACompanyPageAndOpensItsShowroom() {
		View showroom = reader.findViewById(R.id.btn_magazine_showroom);
		// Page 0 leaves the button unclickable. Page 1 enables it, and it opens ShowRoomActivity
		// with companyId "2001".
		assertFalse(showroom.isClickable());
		pager.setCurrentItem(1);
		idle();
		assertTrue(showroom.isClickable());
		showroom.performClick();
		Intent intent = shadowOf(reader).getNextStartedActivity();
		assertEquals(ShowRoomActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2001", intent.getStringExtra("companyId"));
	}
}
