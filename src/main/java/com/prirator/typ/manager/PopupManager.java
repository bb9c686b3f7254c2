package com.prirator.typ.manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows one full-screen popup over an activity (the content draws its own dimmed background)
 * and closes it again.
 */
public class PopupManager {

	private static PopupManager instance;

	private PopupWindow popup;

	public static PopupManager getInstance() {
		if (instance == null) {
			instance = new PopupManager();
		}
		return instance;
	}

	public void showRFQPopup(View content, Activity activity) {
		dismissPopup();
		popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	public void dismissPopup() {
		if (popup != null) {
			popup.dismiss();
			popup = null;
		}
	}
}
