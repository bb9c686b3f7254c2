/*
 * Follows a thematic book from its summary screen through its preview to the reader. The book
 * comes from RequestCenter.getThematicList answered by ServerStandIn, and each next screen is
 * built by hand from the intent the previous one started. setUp starts ServerStandIn and registers
 * free space for external storage. tearDown clears FusionField.currentActivity, which the test
 * sets so CheckDownloadManager can start the reader from the summary.
 */
package com.prirator.typ.activity.preview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.magazine.downloader.module.Book;
import com.prirator.typ.R;
import com.prirator.typ.ServerStandIn;
import com.prirator.typ.activity.magazine.MagazineActivity;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.db.DBDataHelper;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.manager.CheckDownloadManager;
import com.prirator.typ.module.BaseBook;
import com.prirator.typ.views.home.bookstore.HomeBookstoreView.BookstoreType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** A book's summary, its preview offering the download after the last page, and the book in the reader. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

	@Before
	public void setUp() {
		ServerStandIn.start();
		// the card has 100 MB free
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 25600, 25600, 25600);
	}

	@After
	public void tearDown() {
		// The field is static, so it is cleared to keep the summary activity from leaking into
		// later tests.
		FusionField.currentActivity = null;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void touch(View view, int action, float x) {
		// Down time 0, the current time, a fixed y of 300 and meta state 0, so only x varies and
		// the gesture is horizontal.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 300, 0));
	}

	@Test
	public void previewsLastPageOffersTheDownloadAndTheBookThenOpensInTheReader() {
		// Answer receives the request's callback. await returns the reply, whose success holds a
		// BaseBook, and the first book is used.
		ServerStandIn.Answer answer = new ServerStandIn.Answer();
		RequestCenter.getThematicList(answer, "1");
		Book book = ((BaseBook) answer.await().success).content.get(0);
		MagazineSummaryActivity summary = Robolectric.buildActivity(MagazineSummaryActivity.class,
				new Intent().putExtra("summaryBook", book)).setup().get();
		assertEquals("VOL.3", text(summary, R.id.book_vol));
		assertEquals("Green Building", text(summary, R.id.book_title));
		// The size is shown with " Mb" appended.
		assertEquals(book.size + " Mb", text(summary, R.id.down_load_size));

		summary.findViewById(R.id.preview_btn).performClick();
		Intent intent = shadowOf(summary).getNextStartedActivity();
		assertEquals(MagazinePreviewActivity.class.getName(), intent.getComponent().getClassName());
		MagazinePreviewActivity preview = Robolectric.buildActivity(MagazinePreviewActivity.class, intent).setup().get();
		// The pager is the first child of the content view's first child.
		ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals(3, pager.getAdapter().getCount());
		// On the last of the 3 pages, a drag from x 400 to 250 tries to go past the end and brings
		// up the download offer.
		pager.setCurrentItem(2);
		touch(pager, MotionEvent.ACTION_DOWN, 400);
		touch(pager, MotionEvent.ACTION_UP, 250);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Sorry, only 3 preview pages. Download the magazine to read it all?",
				((TextView) dialog.findViewById(com.prirator.common.R.id.common_dialog_content_msg)).getText().toString());
		dialog.findViewById(com.prirator.common.R.id.common_dialog_btn_confirm).performClick();
		// Confirming finishes the preview with RESULT_OK.
		assertTrue(preview.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());

		// The download runs in the background. The wait ends once book 3001 is stored with status
		// Downloaded.
		ServerStandIn.waitFor(() -> DBDataHelper.getInstance().getBookById("3001") != null
				&& DBDataHelper.getInstance().getBookById("3001").status == Book.Status.Downloaded);
		FusionField.currentActivity = summary;
		// The book is now downloaded, so startDownload opens the reader from currentActivity
		// instead.
		CheckDownloadManager.getInstance().startDownload(book, BookstoreType.Thematic);
		intent = shadowOf(summary).getNextStartedActivity();
		assertEquals(MagazineActivity.class.getName(), intent.getComponent().getClassName());
		MagazineActivity reader = Robolectric.buildActivity(MagazineActivity.class, intent).setup().get();
		assertEquals("Green Building", text(reader, R.id.title_name));
	}
}
