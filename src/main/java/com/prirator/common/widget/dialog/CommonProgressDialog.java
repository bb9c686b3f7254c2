package com.prirator.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirator.common.R;

/**
 * The app's single waiting dialog: a spinner and a message. Showing a new one closes the one
 * already showing, and dismissProgressDialog can be called at any time, also when nothing shows
 * or when the activity that showed it is already gone.
 */
public class CommonProgressDialog {

	private static final CommonProgressDialog INSTANCE = new CommonProgressDialog();

	private Dialog progressDialog;

	private CommonProgressDialog() {
	}

	public static CommonProgressDialog getInstance() {
		return INSTANCE;
	}

	/**
	 * Shows a progress dialog that the back key does not close.
	 */
	public void showProgressDialog(Context context, String msg) {
		show(context, msg, false);
	}

	/**
	 * Shows a progress dialog that the back key closes.
	 */
	public void showCancelableProgressDialog(Context context, String msg) {
		show(context, msg, true);
	}

	public void dismissProgressDialog() {
		Dialog dialog = progressDialog;
		progressDialog = null;
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// The activity's window is already gone, and the dialog with it.
			}
		}
	}

	private void show(Context context, String msg, boolean cancelable) {
		dismissProgressDialog();
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		Dialog dialog = new Dialog(context, R.style.customDialog);
		// The views take the dialog's themed context, so the spinner has the dialog theme's style.
		Context themed = dialog.getContext();
		float density = themed.getResources().getDisplayMetrics().density;
		int padding = (int) (20 * density + 0.5f);

		LinearLayout layout = new LinearLayout(themed);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundResource(R.drawable.bg_common_dialog);
		layout.setPadding(padding, padding, padding, padding);

		ProgressBar progressBar = new ProgressBar(themed);
		progressBar.setIndeterminate(true);
		layout.addView(progressBar);

		TextView msgView = new TextView(themed);
		msgView.setText(msg);
		msgView.setTextSize(16);
		msgView.setTextColor(themed.getResources().getColor(R.color.common_dialog_text));
		msgView.setPadding(padding, 0, 0, 0);
		layout.addView(msgView);

		dialog.setContentView(layout);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		progressDialog = dialog;
		dialog.show();
	}
}
