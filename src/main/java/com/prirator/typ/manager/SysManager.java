package com.prirator.typ.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.prirator.common.util.NetworkUtils;
import com.prirator.typ.activity.feedback.FeedbackActivity;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.fusion.TypApplication;
import com.prirator.typ.common.util.ImageUtil;
import com.prirator.typ.common.util.Util;

/**
 * App-wide actions: analytics events, login state, network, keyboard and leaving the app.
 */
public class SysManager {

	private static SysManager manager = new SysManager();

	private SysManager() {
	}

	public static SysManager getInstance() {
		return manager;
	}

	/** Sends an analytics event; both ids are string resources (category, action). */
	public static void trackUserEvent(Context context, int categoryId, int actionId) {
		EasyTracker.getInstance(context).sendEvent(context.getString(categoryId), context.getString(actionId));
	}

	public static boolean isLogin() {
		return TypApplication.getInstance().getLoginUser() != null;
	}

	public static boolean isConnect(Context context) {
		return NetworkUtils.isConnectInternet(context);
	}

	public static void loginOut() {
		TypApplication.getInstance().setUser(null);
	}

	public void dismissInputKey(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			Util.hideSoftInputMethod(activity, view);
		}
	}

	/** Opens the feedback chat. */
	public static void startFeedback(Activity activity) {
		activity.startActivity(new Intent(activity, FeedbackActivity.class));
	}

	public static void exitApp(Activity activity) {
		activity.finish();
	}

	/**
	 * Clean-up when the home screen goes: no screen is in front any more, and a new home screen
	 * starts on the bookstore, so the menu's selection starts there too.
	 */
	public static void exitMethod() {
		ImageUtil.getImageLoader().stop();
		FusionField.currentActivity = null;
		FusionField.homeLeftSelectIndex = 0;
	}
}
