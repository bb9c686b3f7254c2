package com.prirator.typ.activity.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.prirator.common.widget.slidingmenu.SlidingMenu;
import com.prirator.common.widget.slidingmenu.app.SlidingActivityBase;
import com.prirator.typ.common.fusion.FusionField;

/**
 * A support FragmentActivity whose window holds a SlidingMenu: the content view goes above, the
 * menus behind. The menus are in the window from the start, so findViewById finds the fragment
 * containers that live in them.
 */
public class HomeSlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu slidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		FusionField.currentActivity = this;
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FusionField.currentActivity = this;
	}

	@Override
	public void setContentView(int id) {
		setContentView(getLayoutInflater().inflate(id, slidingMenu, false));
	}

	@Override
	public void setContentView(View v) {
		slidingMenu.setContent(v);
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		v.setLayoutParams(params);
		slidingMenu.setContent(v);
	}

	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, slidingMenu, false));
	}

	public void setBehindContentView(View v) {
		slidingMenu.setMenu(v);
	}

	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		v.setLayoutParams(params);
		slidingMenu.setMenu(v);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public void showContent() {
		slidingMenu.showContent();
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	public void showSecondaryMenu() {
		slidingMenu.showSecondaryMenu();
	}

	/** The app has no action bar: nothing to slide with the content. */
	public void setSlidingActionBarEnabled(boolean b) {
	}
}
