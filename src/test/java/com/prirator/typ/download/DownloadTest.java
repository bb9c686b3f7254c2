/*
 * Drives the app's Downloader singleton against ServerStandIn, which serves book packages and logs
 * each package request, with its byte range, in Books.REQUESTS. setUp registers a watcher that
 * keeps the last status for each book id in last; download() clears the book's entry, starts the
 * book and blocks until the wanted status arrives. Books come from the catalog calls, and
 * assertStored checks the database row, the folder path and the unzipped magazine.xml. The tests
 * cover a plain download, a refused book followed by a queued one, cut and resumed transfers,
 * cancelling a queue, a late pause and the progress notification.
 */
package com.prirator.typ.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import com.prirator.magazine.downloader.Downloader;
import com.prirator.magazine.downloader.DownloaderConfiguration;
import com.prirator.magazine.downloader.DownloaderNotify;
import com.prirator.magazine.downloader.module.Book;
import com.prirator.server.Books;
import com.prirator.typ.R;
import com.prirator.typ.ServerStandIn;
import com.prirator.typ.ServerStandIn.Answer;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.fusion.TypApplication;
import com.prirator.typ.db.DBDataHelper;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.module.BaseBook;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Books downloaded by the real Downloader and DownloadManager from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/** The last status the downloader told of, by book id. */
	private final Map<String, Downloader.Status> last = new HashMap<String, Downloader.Status>();

	@Before
	public void setUp() {
		ServerStandIn.start();
		// REQUESTS is static and shared, so it is cleared before each test to allow the exact list
		// comparisons below.
		Books.REQUESTS.clear();
		Downloader.getInstance().addWatcher(Downloader.WatcherType.Other, (bookId, status, value) -> {
			// The watcher also fails the test if any Downloading update reports progress above
			// 100.
			assertFalse("progress " + value, status == Downloader.Status.Downloading && value > 100);
			last.put(bookId, status);
		});
	}

	@After
	public void tearDown() {
		// currentActivity is static; clearing it stops one test's activity from being used by the
		// next test.
		FusionField.currentActivity = null;
	}

	/**
	 * Fetches page "1" of the industry or thematic list and picks the book with the given id,
	 * failing if that page does not have it.
	 */
	private static Book book(boolean industry, String bookId) {
		Answer answer = new Answer();
		if (industry) {
			RequestCenter.getIndustryList(answer, "1");
		} else {
			RequestCenter.getThematicList(answer, "1");
		}
		for (Book book : ((BaseBook) answer.await().success).content) {
			if (book.bookId.equals(bookId)) {
				return book;
			}
		}
		throw new AssertionError("no book " + bookId);
	}

	private void download(Book book, Downloader.Status until) {
		// Without this, a status left from an earlier run of the same book, such as Pause before a
		// resume, could end the wait at once.
		last.remove(book.bookId);
		Downloader.getInstance().startDownload(book);
		ServerStandIn.waitFor(() -> last.get(book.bookId) == until);
	}

	/** The folder stored for the book holds the package as the server has it. */
	private static void assertStored(String bookId) throws Exception {
		Book stored = DBDataHelper.getInstance().getBookById(bookId);
		assertEquals(Book.Status.Downloaded, stored.status);
		assertEquals(Environment.getExternalStorageDirectory() + "/prirator/typ/.database/" + bookId + "/", stored.downloadFileLocalPatch);
		// Every book is compared with the magazine.xml of package 1001, so these tests rely on the
		// served packages sharing that file.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/books/1001/magazine.xml").toPath()),
				Files.readAllBytes(new File(stored.downloadFileLocalPatch, "magazine.xml").toPath()));
	}

	@Test
	public void downloadsAndUnzipsABook() throws Exception {
		download(book(true, "1001"), Downloader.Status.Finished);
		// One request, starting at byte 0.
		assertEquals(Arrays.asList("1001.zip bytes=0-"), Books.REQUESTS);
		assertStored("1001");
	}

	@Test
	public void withdrawnBookIsRefusedAndTheNextStillDownloads() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The downloader needs a current activity to show its dialog on.
		FusionField.currentActivity = activity;
		Downloader.getInstance().startDownload(book(false, "3003"));
		// 3003 is started first, so 3001 waits behind it in the queue.
		download(book(false, "3001"), Downloader.Status.Wait);
		ServerStandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.magazine_remove),
				((TextView) dialog.findViewById(com.prirator.common.R.id.common_dialog_content_msg)).getText().toString());
		dialog.findViewById(com.prirator.common.R.id.common_dialog_btn_sure).performClick();
		ServerStandIn.waitFor(() -> last.get("3001") == Downloader.Status.Finished);
		assertEquals(Downloader.Status.Pause, last.get("3003"));
		// Only 3001's package was requested: 3003 was refused before any transfer and ended as
		// Pause.
		assertEquals(Arrays.asList("3001.zip bytes=0-"), Books.REQUESTS);
		assertStored("3001");
	}

	@Test
	public void cutDownloadResumesWhereItStopped() throws Exception {
		Book book = book(true, "2005");
		// The next transfer stops after 600 bytes, so the book pauses with 600 bytes stored, and
		// the resume asks for bytes=600-.
		Books.cutNextTransfer(600);
		download(book, Downloader.Status.Pause);
		assertEquals(600, DBDataHelper.getInstance().getDownloadMsgs(book.url).get(0).completeSize);
		download(book, Downloader.Status.Finished);
		assertEquals(Arrays.asList("2005.zip bytes=0-", "2005.zip bytes=600-"), Books.REQUESTS);
		assertStored("2005");
	}

	@Test
	public void resumeAnsweredWithTheWholeFileWritesItFromTheStart() throws Exception {
		Book book = book(true, "2006");
		Books.cutNextTransfer(600);
		download(book, Downloader.Status.Pause);
		// The server answers the resume with the whole file, not the asked range; the stored copy
		// must still match.
		Books.ignoreNextRange();
		download(book, Downloader.Status.Finished);
		assertStored("2006");
	}

	@Test
	public void cancelledWaitingBooksAreNotDownloaded() {
		Book first = book(true, "2007"), waiting = book(true, "2008");
		Downloader.getInstance().startDownload(first);
		download(waiting, Downloader.Status.Wait);
		Downloader.getInstance().cancelAllDownloadBook();
		// The book already downloading still finishes; only the waiting one is dropped, and it
		// ends as Pause.
		ServerStandIn.waitFor(() -> last.get("2007") == Downloader.Status.Finished);
		assertEquals(Downloader.Status.Pause, last.get("2008"));
		assertFalse(Downloader.getInstance().isDownloading());
	}

	@Test
	public void latePauseOfABookIsNotTakenForTheNextOne() throws Exception {
		Book paused = book(true, "2009"), next = book(true, "2010");
		Books.cutNextTransfer(600);
		Downloader.getInstance().startDownload(paused);
		// Waits until the first transfer has begun, then starts the same book again while it runs;
		// the assertions show that it ends in Pause.
		ServerStandIn.waitFor(() -> Books.REQUESTS.size() == 1);
		Downloader.getInstance().startDownload(paused);
		download(next, Downloader.Status.Finished);
		// That pause stays with 2009 and does not stop 2010.
		assertEquals(Downloader.Status.Pause, last.get("2009"));
		assertStored("2010");
	}

	@Test
	public void cancelBeforeAnyDownloadIsTold() {
		// A separate downloader set up like the app's own, with nothing started, so the cancel
		// comes before any download.
		Downloader downloader = new Downloader() {};
		downloader.init(new DownloaderConfiguration.Builder(TypApplication.getInstance()).setProductName("typ")
				.setDownloadListener(DownloadManager.getInstance()).setDownloaderNotify(true)
				.setDownloaderNotifyParams(android.R.drawable.stat_sys_download, R.string.app_name, Activity.class).build());
		downloader.addWatcher(Downloader.WatcherType.Other, (bookId, status, value) -> last.put(bookId, status));
		downloader.cancelDownloadBook("1001");
		ServerStandIn.waitFor(() -> last.containsKey("1001"));
		// Cancelling a book that never started is still reported, as Pause.
		assertEquals(Downloader.Status.Pause, last.get("1001"));
	}

	@Test
	public void progressNotificationShowsInItsChannel() {
		Context context = TypApplication.getInstance();
		DownloaderNotify notify = DownloaderNotify.getInstance(context);
		notify.notifySchedule(android.R.drawable.stat_sys_download, "Downloading Green Building", "Download started", "", true, Activity.class);
		notify.notifyProgress(40);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The progress notification is posted in the "download" channel, and that channel is
		// registered with the manager.
		assertEquals("download", shadowOf(manager).getAllNotifications().get(0).getChannelId());
		assertNotNull(manager.getNotificationChannel("download"));
	}
}
