/*
 * Declares what an activity hosting a SlidingMenu must offer: setting the behind view from a
 * layout id or a view, reaching the menu, and showing or toggling content and menus.
 */
package com.prirator.common.widget.slidingmenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.prirator.common.widget.slidingmenu.SlidingMenu;

public interface SlidingActivityBase {

	public void setBehindContentView(int id);

	public void setBehindContentView(View v);

	public void setBehindContentView(View v, ViewGroup.LayoutParams param);

	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void setSlidingActionBarEnabled(boolean b);

}
