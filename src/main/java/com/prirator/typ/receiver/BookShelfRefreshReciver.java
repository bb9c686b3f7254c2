package com.prirator.typ.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirator.typ.activity.home.HomeActivity;
import com.prirator.typ.common.fusion.FusionField;

/**
 * A download has started (action com.prirator.typ.bookshelf): the home screen shows the bookshelf,
 * where the book's progress is.
 */
public class BookShelfRefreshReciver extends BroadcastReceiver {

	private HomeActivity activity;

	public BookShelfRefreshReciver(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		FusionField.homeLeftSelectIndex = 1;
		activity.onMenuSelected(1, false);
	}
}
