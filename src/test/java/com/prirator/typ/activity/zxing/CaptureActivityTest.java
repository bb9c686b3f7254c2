/*
 * Tests the QR scanner under Robolectric by writing a PNG into a temp folder and putting its path
 * in the system property CameraManager.IMAGE_PROPERTY, where the scanner's frames come from in
 * these tests. After the activity is built, the main looper is idled so frames get handled, and
 * then the activity's finishing state and result are checked. tearDown clears the property so no
 * image carries over into the next test.
 */
package com.prirator.typ.activity.zxing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prirator.typ.activity.zxing.camera.CameraManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The scanner decodes what the camera stand-in sees. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void tearDown() {
		System.clearProperty(CameraManager.IMAGE_PROPERTY);
	}

	/** Points the camera at a 200px image: the QR code of text, or white when text is null. */
	private void showCamera(String text) throws Exception {
		// new BitMatrix(200) is a 200 by 200 square with no bit set, so it draws all white; the
		// writer's matrix has the same size, so every get(x, y) below is in range.
		BitMatrix matrix = text == null ? new BitMatrix(200) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				// A set module becomes black (0) and any other pixel becomes white (0xffffff).
				image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
			}
		}
		File file = folder.newFile();
		ImageIO.write(image, "png", file);
		System.setProperty(CameraManager.IMAGE_PROPERTY, file.getPath());
	}

	private static void waitFrames() {
		// Moves the main looper's clock on by one second, running the frame work posted in that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void scanReturnsTheTextOfTheCode() throws Exception {
		// The text holds a CRLF line break, so the check shows the result comes back whole and is
		// not cut at the first line.
		showCamera("url:https://typ.example/p/88\r\nU3VwcGxpZXI=");
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		waitFrames();
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		assertEquals("url:https://typ.example/p/88\r\nU3VwcGxpZXI=", shadowOf(scanner).getResultIntent().getStringExtra("SCAN_RESULT"));
	}

	@Test
	public void noImageOrNoCodeKeepsScanningAndBackCancels() throws Exception {
		// No property is set yet, so there is no image and the scanner has to stay open.
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		waitFrames();
		assertFalse(scanner.isFinishing());
		showCamera(null);
		waitFrames();
		assertFalse(scanner.isFinishing());
		// Back finishes the activity with RESULT_CANCELED and no scan result.
		scanner.onBackPressed();
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
	}
}
