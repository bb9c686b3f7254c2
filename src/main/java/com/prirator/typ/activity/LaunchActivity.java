package com.prirator.typ.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.typ.activity.home.HomeActivity;
import com.prirator.typ.db.SharedPreferenceManager;

/**
 * The launcher: the first-run guide on the first start, the home screen after.
 */
public class LaunchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isFistStart = SharedPreferenceManager.getInstance().getBoolean("isFistStart", true);
		startActivity(new Intent(this, isFistStart ? GuideHelpActivity.class : HomeActivity.class));
		finish();
	}
}
