/*
 * Drives the feedback chat screen against the desk served through ServerStandIn. Each test reaches
 * the screen through SysManager.startFeedback, then types a message, picks an image or waits for a
 * reply. It polls the main looper until a row's send state or the desk's received list shows the
 * outcome. Before each test the secure Android id is set, and the desk reports that id back as the
 * device field. Rows are read by their position in the llTalk layout, so the assertions depend on
 * the order of its children.
 */
package com.prirator.typ.activity.feedback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.server.Desk;
import com.prirator.typ.R;
import com.prirator.typ.Rows;
import com.prirator.typ.ServerStandIn;
import com.prirator.typ.manager.SysManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The feedback chat against the desk of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Before
	public void setUp() {
		// start returns at once while the server is marked started, so calling it before every
		// test only brings the server up again after a test that stopped it.
		ServerStandIn.start();
		device("desk-device-0");
	}

	private static void device(String id) {
		// The desk receives this value as the device field, as the first test checks.
		// deskReplyIsShownOnce overwrites it with another id before it opens the screen.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
	}

	private static FeedbackActivity open() {
		// A plain activity is enough to call startFeedback. The intent it records is then used to
		// build the real screen, so the screen gets whatever extras the app put on that intent.
		Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
		SysManager.startFeedback(settings);
		Intent started = shadowOf(settings).getNextStartedActivity();
		return Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
	}

	private static LinearLayout rows(Activity activity) {
		return (LinearLayout) activity.findViewById(R.id.llTalk);
	}

	private static String text(LinearLayout rows, int i, int id) {
		// getChildAt returns null past the last row, so reading a row that does not exist yet
		// fails with a NullPointerException rather than an assertion; callers wait for rows that
		// arrive later.
		return ((TextView) rows.getChildAt(i).findViewById(id)).getText().toString();
	}

	/** Sends a text and waits until its row shows the outcome. */
	private static FeedbackActivity send(String message) {
		FeedbackActivity activity = open();
		((TextView) activity.findViewById(R.id.etInputmsg)).setText(message);
		activity.findViewById(R.id.btSend).performClick();
		LinearLayout rows = rows(activity);
		// The row with the pending state must exist right after the click. The wait then idles the
		// looper until the server's answer replaces that text, whatever the new text is.
		assertEquals("Sending…", text(rows, 0, R.id.sendState));
		ServerStandIn.waitFor(() -> !text(rows, 0, R.id.sendState).equals("Sending…"));
		return activity;
	}

	@Test
	public void textReachesTheDeskAndShowsAsSent() {
		FeedbackActivity activity = send("Where is the May issue?");
		assertEquals("Sent", text(rows(activity), 0, R.id.sendState));
		assertEquals("Where is the May issue?", text(rows(activity), 0, R.id.tvSendMsg));
		// Only the last entry of Desk.RECEIVED is read, as the one this send added.
		Map<String, String> got = Desk.RECEIVED.get(Desk.RECEIVED.size() - 1);
		assertEquals("desk-device-0", got.get("device"));
		assertEquals("Where is the May issue?", got.get("content"));
	}

	@Test
	public void deskReplyIsShownOnce() {
		device("desk-device-1");
		LinearLayout rows = rows(open());
		// The reply comes from the server after the screen opens, so the test polls until exactly
		// one row exists.
		ServerStandIn.waitFor(() -> rows.getChildCount() == 1);
		assertEquals("Thanks for writing. Downloads resume where they stopped.", text(rows, 0, R.id.tvSendMsg));
		LinearLayout again = rows(open());
		// waitFor is used here as a one-second idle. This gives a second screen for the same
		// device time to add the reply again, and the count after it must still be 1.
		long end = System.currentTimeMillis() + 1000;
		ServerStandIn.waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(1, again.getChildCount());
	}

	@Test
	public void messageDeletedRightAfterSendingStaysDeleted() {
		FeedbackActivity activity = send("Please ignore");
		// A long click on the row opens a confirm dialog, and confirming must remove the row at
		// once. Opening a new screen afterwards checks that the deletion outlives the view it was
		// made in.
		rows(activity).getChildAt(0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_confirm).performClick();
		assertEquals(0, rows(activity).getChildCount());
		assertEquals(0, rows(open()).getChildCount());
	}

	/** Picks the image at that address in the gallery and checks that the desk got these bytes. */
	private static void pickAndExpect(Uri picked, byte[] bytes) throws Exception {
		FeedbackActivity activity = open();
		activity.findViewById(R.id.btImage).performClick();
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// The image button must start a pick for result with this request code and the pick
		// action. receiveResult then hands the chosen URI back to the screen.
		assertEquals(3021, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// The upload finishes asynchronously, so the test waits until the first row reads Sent
		// before it looks at what the desk stored.
		ServerStandIn.waitFor(() -> "Sent".equals(text(rows(activity), 0, R.id.sendState)));
		Map<String, String> got = Desk.RECEIVED.get(Desk.RECEIVED.size() - 1);
		assertEquals("image", got.get("msgType"));
		// The desk's entry names a local file, and that file's bytes must equal the picked image
		// exactly.
		assertArrayEquals(bytes, Files.readAllBytes(new File(got.get("file")).toPath()));
	}

	@Test
	public void pickedImageIsUploadedAsAFile() throws Exception {
		File image = File.createTempFile("pick", ".png");
		Files.copy(new File("src/main/res/drawable/feedback_image.png").toPath(), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The media query is made to answer with a DATA column that holds the temp copy's path, so
		// the app can find the picked image as a file.
		Rows.serve("media", new String[] { MediaStore.Images.Media.DATA }, new Object[] { image.getPath() });
		pickAndExpect(Uri.parse("content://media/external/images/media/7"), Files.readAllBytes(image.toPath()));
	}

	@Test
	public void pickedImageWithoutAFilePathIsUploadedFromItsStream() throws Exception {
		byte[] png = Files.readAllBytes(new File("src/main/res/drawable/feedback_image.png").toPath());
		Uri picked = Uri.parse("content://media/external/images/media/8");
		// The DATA column is null here, so no file path is available. The content resolver instead
		// gets a stream for this URI, and the desk must still receive the same PNG bytes.
		Rows.serve("media", new String[] { MediaStore.Images.Media.DATA }, new Object[] { null });
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
		pickAndExpect(picked, png);
	}
}
