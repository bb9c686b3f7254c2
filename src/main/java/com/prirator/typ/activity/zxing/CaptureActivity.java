package com.prirator.typ.activity.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prirator.typ.R;
import com.prirator.typ.activity.BaseActivity;
import com.prirator.typ.activity.zxing.camera.CameraManager;

/**
 * QR scanner: shows the camera's view with a view-finder and decodes the preview frames until one
 * holds a code. Its text goes back as RESULT_OK with extra "SCAN_RESULT"; back leaves with the
 * default RESULT_CANCELED.
 */
public class CaptureActivity extends BaseActivity {

	/** Time between two frames taken from the camera. */
	private static final long FRAME_INTERVAL = 200;

	private Handler handler = new Handler(Looper.getMainLooper());
	private QRCodeReader reader = new QRCodeReader();

	private Runnable decodeFrame = new Runnable() {
		public void run() {
			String text = decode(CameraManager.takeFrame());
			if (text != null) {
				Intent intent = new Intent();
				intent.putExtra("SCAN_RESULT", text);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				handler.postDelayed(this, FRAME_INTERVAL);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.postDelayed(decodeFrame, FRAME_INTERVAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Frames are only taken while the scanner is in front.
		handler.removeCallbacks(decodeFrame);
	}

	/** The text of the QR code in a frame, or null when there is no frame or no code in it. */
	private String decode(CameraManager.Frame frame) {
		if (frame == null) {
			return null;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame.data, frame.width, frame.height,
				0, 0, frame.width, frame.height, false);
		try {
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}
}
