package com.prirator.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.prirator.common.R;

/**
 * The app's confirm dialog: a message above either two buttons (cancel and confirm) or, in one
 * button mode, a single button that acts as confirm. It is set up through the chained setters and
 * shown by buildSimpleDialog. Every button calls its listener, if one is set, and then closes the
 * dialog.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

	/**
	 * Called when a button of the dialog is clicked.
	 */
	public interface DialogClickListener {
		void onDialogClick();
	}

	private String cancelBtnText;
	private String confirmBtnText;
	/** Width of the dialog in dp; 0 leaves the width to the dialog theme. */
	private int dialogWidth;
	/** true shows only the single "sure" button. */
	private boolean isOneBtnMode;
	private DialogClickListener confirmListener;
	private DialogClickListener cancelListener;

	public CommonDialog(Context context) {
		super(context, R.style.customDialog);
	}

	public CommonDialog setCancelBtnText(String text) {
		cancelBtnText = text;
		return this;
	}

	public CommonDialog setConfirmBtnText(String text) {
		confirmBtnText = text;
		return this;
	}

	/**
	 * @param width the dialog's width in dp, for example 285
	 */
	public CommonDialog setDialogWidth(int width) {
		dialogWidth = width;
		return this;
	}

	/**
	 * @param isOneBtn true shows a single button, which has the confirm text and calls the confirm
	 *            listener; false shows the cancel and confirm buttons
	 */
	public CommonDialog setDialogMode(boolean isOneBtn) {
		isOneBtnMode = isOneBtn;
		return this;
	}

	public CommonDialog setConfirmDialogListener(DialogClickListener listener) {
		confirmListener = listener;
		return this;
	}

	public CommonDialog setCancelDialogListener(DialogClickListener listener) {
		cancelListener = listener;
		return this;
	}

	/**
	 * Builds the dialog with the given message and shows it.
	 */
	public CommonDialog buildSimpleDialog(String msg) {
		View root = LayoutInflater.from(getContext()).inflate(R.layout.common_dialog, null);
		ViewGroup contentLayout = (ViewGroup) root.findViewById(R.id.common_dialog_content_layout);
		View content = LayoutInflater.from(getContext()).inflate(R.layout.common_dialog_simple_content,
				contentLayout, false);
		((TextView) content.findViewById(R.id.common_dialog_content_msg)).setText(msg);
		contentLayout.addView(content);

		View twoBtnLayout = root.findViewById(R.id.common_dialog_two_btn_layout);
		View oneBtnLayout = root.findViewById(R.id.common_dialog_one_btn_layout);
		if (isOneBtnMode) {
			twoBtnLayout.setVisibility(View.GONE);
			oneBtnLayout.setVisibility(View.VISIBLE);
			Button sureBtn = (Button) root.findViewById(R.id.common_dialog_btn_sure);
			sureBtn.setText(confirmBtnText != null ? confirmBtnText : getContext().getString(android.R.string.ok));
			sureBtn.setOnClickListener(this);
		} else {
			twoBtnLayout.setVisibility(View.VISIBLE);
			oneBtnLayout.setVisibility(View.GONE);
			Button cancelBtn = (Button) root.findViewById(R.id.common_dialog_btn_cancel);
			Button confirmBtn = (Button) root.findViewById(R.id.common_dialog_btn_confirm);
			cancelBtn.setText(cancelBtnText != null ? cancelBtnText : getContext().getString(android.R.string.cancel));
			confirmBtn.setText(confirmBtnText != null ? confirmBtnText : getContext().getString(android.R.string.ok));
			cancelBtn.setOnClickListener(this);
			confirmBtn.setOnClickListener(this);
		}

		setContentView(root);
		if (dialogWidth > 0) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.width = (int) (dialogWidth * getContext().getResources().getDisplayMetrics().density + 0.5f);
			getWindow().setAttributes(params);
		}
		show();
		return this;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		DialogClickListener listener = null;
		if (id == R.id.common_dialog_btn_cancel) {
			listener = cancelListener;
		} else if (id == R.id.common_dialog_btn_confirm || id == R.id.common_dialog_btn_sure) {
			listener = confirmListener;
		}
		if (listener != null) {
			listener.onDialogClick();
		}
		dismiss();
	}
}
