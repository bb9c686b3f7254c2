/*
 * Shows one image from a group at the group's position and lets other code change which image is
 * shown by item ID. Construction builds a MagazineImageView for the group's first item, when it is
 * an Image, passing this layout as its container. setSelectImageByID later looks the ID up in the
 * same item list and reloads the inner ImageView of child 0 with that item's URL, so the shown
 * view is reused rather than rebuilt.
 */
package com.prirator.magazine.resolver.views.group;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirator.magazine.resolver.ImageLoaderHelper;
import com.prirator.magazine.resolver.listener.EventListener;
import com.prirator.magazine.resolver.module.Group;
import com.prirator.magazine.resolver.module.Image;
import com.prirator.magazine.resolver.module.Page;
import com.prirator.magazine.resolver.views.MagazineBaseView;
import com.prirator.magazine.resolver.views.MagazineImageView;

/**
 * 单张图片Group布局
 *
 */
public class MagazineSingleImageGroupView extends MagazineBaseView {
	
	private Group mGroup;
	private EventListener mListener;
	
	public MagazineSingleImageGroupView(Activity activity, Page page, Group group, EventListener listener) {
		super(activity);
		mGroup = group;
		mListener = listener;
		createView(mGroup, page);
	}
	
	private void createView(Group group, Page page) {
		mParams = new RelativeLayout.LayoutParams(getCurrentViewSize(group.W), getCurrentViewSize(group.H));
		mParams.leftMargin = getCurrentViewSize(group.X);
		mParams.topMargin = getCurrentViewSize(group.Y);
		setLayoutParams(mParams);
		// The group ID must parse as an int; it is also how other views find this one with
		// findViewById.
		setId(Integer.parseInt(group.ID));
    	if (group.BGURL != null && !"".equals(group.BGURL)) {
    		ImageLoaderHelper.loadViewImage(group.BGURL, this, mActivity);
    	}
    	if (group.groupItemList.size() > 0) {
    		if (group.groupItemList.get(0) instanceof Image) {
    			Image image = (Image) group.groupItemList.get(0);
    			// The new view is not stored or added here; setSelectImageByID reaches it later
    			// through getChildAt(0).
    			new MagazineImageView(mActivity, this, page, image, true, false, mListener);
    		}
    	}
	}
	
	public void setSelectImageByID(String moduleId) {
		// Null or empty IDs are ignored.
		if (moduleId == null || "".equals(moduleId)) {
			return;
		}
		// With no child there is no image view to reload, so nothing happens.
		if (getChildCount() > 0) {
			Image image = null;
			for (int i = 0; i < mGroup.groupItemList.size(); i++) {
				// The first item whose ID matches and that is an Image wins; a matching item that
				// is not an Image is passed over and the search goes on.
				if (moduleId.equals(mGroup.groupItemList.get(i).ID) && mGroup.groupItemList.get(i) instanceof Image) {
					image = (Image) mGroup.groupItemList.get(i);
					break;
				}
			}
			if (image != null) {
				// Child 0 is taken to be the MagazineImageView built in createView.
				ImageView imageView = ((MagazineImageView)getChildAt(0)).getImageView();
				if (imageView != null) {
					ImageLoaderHelper.loadViewImage(image.URL, imageView, mActivity);
				}
			}
		}
	}
	
}
