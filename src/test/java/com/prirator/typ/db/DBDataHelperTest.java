/*
 * Runs DBDataHelper against a real SQLite database under Robolectric in three round trips: book
 * rows, the byte ranges kept for each download url, and bookmarks. Each test writes rows, updates
 * them, reads them back and deletes them, and every check goes through the helper's own calls.
 */
package com.prirator.typ.db;

import static org.junit.Assert.*;

import com.prirator.magazine.downloader.module.Book;
import com.prirator.magazine.downloader.module.Book.Status;
import com.prirator.magazine.downloader.module.DownloadSchedule;
import com.prirator.magazine.downloader.module.Module;
import com.prirator.typ.module.BookMark;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local store: downloaded books, download ranges and bookmarks, on DBHelper's schema. */
@RunWith(RobolectricTestRunner.class)
public class DBDataHelperTest {
	/**
	 * TestTypApplication clears the helper's singleton field before each test, so this instance
	 * starts with empty tables.
	 */
	private final DBDataHelper db = DBDataHelper.getInstance();

	private Book book(String bookId) {
		Book book = new Book();
		book.bookId = bookId;
		book.title = "Title " + bookId;
		book.cover = "http://h/c" + bookId + ".png";
		book.volume = "7";
		book.size = "1.5";
		book.url = "http://h/" + bookId + ".zip";
		book.previews.addAll(Arrays.asList("p1", "p2"));
		book.status = Status.Downloading;
		book.progress = 30;
		return book;
	}

	@Test
	public void booksRoundTrip() {
		db.saveBookMsg(book("1"));
		db.saveBookMsg(book("2"));

		ArrayList<Book> books = db.getBooks();
		assertEquals(2, books.size());
		// Books come back newest first, because "2" was saved after "1".
		assertEquals("2", books.get(0).bookId);
		Book read = db.getBookById("1");
		assertEquals("Title 1", read.title);
		assertEquals("7", read.volume);
		assertEquals("http://h/1.zip", read.url);
		assertEquals(Arrays.asList("p1", "p2"), read.previews);
		// A book saved as Downloading reads back as Pause, and its progress is kept.
		assertEquals(Status.Pause, read.status);
		assertEquals(30, read.progress);

		db.updateBookProgress(100, "1");
		db.updateBookStatus(Status.Downloaded, "1");
		db.updateBookMsg("downloadFileLocalPatch", "/books/1/", "1");
		db.closeDownloadDatabase();
		assertTrue(db.isBookDownloaded("1"));
		// Book "2" still has its saved Downloading status, so it does not count as downloaded.
		assertFalse(db.isBookDownloaded("2"));
		assertEquals("/books/1/", db.getBookById("1").downloadFileLocalPatch);
		assertEquals(100, db.getBookById("1").progress);

		db.deleteBookMsg("1");
		assertNull(db.getBookById("1"));
		assertEquals(1, db.getBooks().size());
	}

	@Test
	public void downloadScheduleRoundTrip() {
		String url = "http://h/1.zip";
		// true means no range is stored yet for the url: a first download
		assertTrue(db.isFirstDownload(url));
		DownloadSchedule second = new DownloadSchedule(100, 199, 0, url);
		second.threadId = 1;
		// Stores two ranges for one url, 0–99 and 100–199, with the second on thread 1.
		db.saveDownloadMsgs(Arrays.asList(new DownloadSchedule(0, 99, 0, url), second));
		assertFalse(db.isFirstDownload(url));
		assertEquals(2, db.getDownloadMsgs(url).size());

		db.updataDownloadMsgs(0, 40, url);
		db.closeDownloadDatabase();
		// After thread 0's completed size is set to 40, the list holds 40 and 200; the 200 is the
		// size of both ranges together (100 + 100).
		assertEquals(Arrays.asList(40, 200), db.getDownloadCompleteSize(url));

		db.deleteDownloadMsgs(url);
		assertTrue(db.isFirstDownload(url));
	}

	@Test
	public void bookmarksRoundTrip() {
		BookMark first = new BookMark("1", "/books/1/p1.png", "Cover", "Issue", "7", "note", "1000", "/books/1/magazine.xml", 0, 0);
		BookMark second = new BookMark("1", "/books/1/p2.png", "Products", "Issue", "7", "", "2000", "/books/1/magazine.xml", 1, 2);
		assertTrue(db.insert("bookmark", first) > 0);
		assertTrue(db.insert("bookmark", second) > 0);

		ArrayList<Module> marks = db.selectBookmark();
		assertEquals(2, marks.size());
		// The bookmark inserted last comes first, and its last two constructor values read back as
		// currentIndex 1 and childIndex 2.
		BookMark newest = (BookMark) marks.get(0);
		assertEquals("/books/1/p2.png", newest.cover);
		assertEquals(1, newest.currentIndex);
		assertEquals(2, newest.childIndex);
		assertTrue(db.isHasBookMark("1"));

		BookMark changed = new BookMark("1", first.cover, "Cover", "Issue", "7", "changed", "3000", first.bookPath, 0, 0);
		// The update is keyed by the cover path and changes one row; the count staying at 2 shows
		// that no row was added.
		assertEquals(1, db.updateBookMark("bookmark", first.cover, changed));
		assertEquals("changed", db.getBookMarkByCover(first.cover).remark);
		assertEquals(2, db.selectBookmark().size());

		assertEquals(1, db.delete("bookmark", newest));
		assertNull(db.getBookMarkByCover(second.cover));
		// A book row with only its id is enough for hasBookMark to match it with the bookmark
		// still stored for book "1".
		Book book = new Book();
		book.bookId = "1";
		db.saveBookMsg(book);
		assertTrue(db.hasBookMark(new ArrayList<Book>(Arrays.asList(book))));
		db.deleteBookMarkByBookId("1");
		assertFalse(db.isHasBookMark("1"));
	}
}
