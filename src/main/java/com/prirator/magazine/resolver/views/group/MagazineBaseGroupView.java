/*
 * Builds the on-page view for a group module and adds it to the given parent layout, picking one
 * of four group view classes by the group's type. The constructor checks visibility first: a group
 * is built only when its HIDDEN field is the string "false" or the caller passes isAlert. The
 * constructor does not add this base view to the parent; only the chosen group view is added.
 */
package com.prirator.magazine.resolver.views.group;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.prirator.magazine.resolver.listener.EventListener;
import com.prirator.magazine.resolver.module.Group;
import com.prirator.magazine.resolver.module.Page;
import com.prirator.magazine.resolver.views.MagazineBaseView;

/**
 * Group布局父布局
 *
 */
public class MagazineBaseGroupView extends MagazineBaseView {
	
	public MagazineBaseGroupView(Activity activity, RelativeLayout parentLayout, Page page, Group group, boolean isAlert, EventListener listener) {
		super(activity);
		// HIDDEN is compared as the string "false", so null or any other value counts as hidden
		// unless isAlert is true.
		if ("false".equals(group.HIDDEN) || isAlert) {
			switchGroupType(parentLayout, page, group, listener);
		}
	}

	private void switchGroupType(RelativeLayout parentLayout, Page page, Group group, EventListener listener) {
		// Types other than these four reach the default case and add no view.
		switch (Group.GroupType.getGroupType(group.GROUPTYPE)) {
		case GroupTypeSingleSelected:
			createSingleSelectedGroup(parentLayout, page, group);
			break;
		case GroupTypeSingleImage:
			createSingleImageGroup(parentLayout, page, group, listener);
			break;
		case GroupTypeFlip:
			createFlipGroup(parentLayout, group);
			break;
		case GroupTypeSlide:
			createSlideGroup(parentLayout, group, listener);
			break;
		default:
			break;
		}
	}

	private void createSingleSelectedGroup(RelativeLayout parentLayout, Page page, Group group) {
		// Only this type is given the parent layout, which the select group keeps so its showGroup
		// can find sibling group views by ID.
		parentLayout.addView(new MagazineSingleSelectGroupView(mActivity, parentLayout, page, group));
	}
	
	private void createSingleImageGroup(RelativeLayout parentLayout, Page page, Group group, EventListener listener) {
		parentLayout.addView(new MagazineSingleImageGroupView(mActivity, page, group, listener));
	}
	
	private void createFlipGroup(RelativeLayout parentLayout, Group group) {
		parentLayout.addView(new MagazineFlipGroupView(mActivity, group));
	}
	
	private void createSlideGroup(RelativeLayout parentLayout, Group group, EventListener listener) {
		parentLayout.addView(new MagazineSlideGroupView(mActivity, group, listener));
	}
	
}
