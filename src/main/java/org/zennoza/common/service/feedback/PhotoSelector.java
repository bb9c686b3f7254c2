package org.zennoza.common.service.feedback;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Opens the gallery to pick an image; the result comes back to the activity with request 3021.
 */
public class PhotoSelector {
	public static final int REQUEST_PICK = 3021;

	public void selectFromSD(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, REQUEST_PICK);
	}
}
