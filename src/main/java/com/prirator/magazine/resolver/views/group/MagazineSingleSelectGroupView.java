/*
 * Lays out each item of a group as a selectable image with a black overlay, keeping one item
 * selected: its overlay is clear and the others are dimmed. Each item is a small RelativeLayout
 * holding the image and an overlay with ID GRAY_IMAGE_ID, and lastClickView records the selected
 * one, starting with the first item. Tapping an unselected item that has an EVENT swaps the
 * overlays and runs its event through switchEventActive. showGroup handles an event aimed at a
 * group by finding that group's view in the shared parent layout and, for a single-image group,
 * showing the image named by the event's CID.
 */
package com.prirator.magazine.resolver.views.group;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirator.magazine.resolver.ImageLoaderHelper;
import com.prirator.magazine.resolver.module.BaseModule;
import com.prirator.magazine.resolver.module.Event;
import com.prirator.magazine.resolver.module.Group;
import com.prirator.magazine.resolver.module.Image;
import com.prirator.magazine.resolver.module.Page;
import com.prirator.magazine.resolver.views.MagazineBaseView;

/**
 * 多图选择单张显示Group布局
 * 
 */
public class MagazineSingleSelectGroupView extends MagazineBaseView {

	private Group mGroup;
	private Page mPage;
	private RelativeLayout parentLayout;
	private View lastClickView;
	/**
	 * Every item's overlay shares this ID; findViewById on one item layout finds that item's own
	 * overlay, since each item holds only one.
	 */
	private final int GRAY_IMAGE_ID = 1;

	public MagazineSingleSelectGroupView(Activity activity, RelativeLayout parentLayout, Page page, Group group) {
		super(activity);
		this.parentLayout = parentLayout;
		mGroup = group;
		mPage = page;
		createView(mGroup);
	}

	private void createView(Group group) {
		mParams = new RelativeLayout.LayoutParams(getCurrentViewSize(group.W), getCurrentViewSize(group.H));
		mParams.leftMargin = getCurrentViewSize(group.X);
		mParams.topMargin = getCurrentViewSize(group.Y);
		setLayoutParams(mParams);
		setId(Integer.parseInt(mGroup.ID));
		if (group.BGURL != null && !"".equals(group.BGURL)) {
			ImageLoaderHelper.loadViewImage(group.BGURL, this, mActivity);
		}
		// The group is treated as an image list when its first item is an Image; each item is then
		// read as an Image.
		if (group.groupItemList.size() > 0 && group.groupItemList.get(0) instanceof Image) {
			for (int i = 0; i < group.groupItemList.size(); i++) {
				Image image = (Image) group.groupItemList.get(i);
				RelativeLayout imageLayout = new RelativeLayout(mActivity);
				mParams = new RelativeLayout.LayoutParams(getCurrentViewSize(image.W), getCurrentViewSize(image.H));
				mParams.leftMargin = getCurrentViewSize(image.X);
				mParams.topMargin = getCurrentViewSize(image.Y);
				imageLayout.setLayoutParams(mParams);
				ImageView iv = new ImageView(mActivity);
				// The image fills its item layout at the same scaled size, with no margins of its
				// own.
				mParams = new RelativeLayout.LayoutParams(getCurrentViewSize(image.W), getCurrentViewSize(image.H));
				iv.setLayoutParams(mParams);
				ImageLoaderHelper.loadViewImage(image.URL, iv, mActivity);
				imageLayout.addView(iv);
				ImageView grayImage = new ImageView(mActivity);
				grayImage.setId(GRAY_IMAGE_ID);
				// The overlay fills the item and sits above the image because it is added after
				// it.
				mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				grayImage.setLayoutParams(mParams);
				grayImage.setImageDrawable(new ColorDrawable(Color.BLACK));
				// The first item starts selected with overlay alpha 0; the others get 153, which
				// is 153/255 = 0.6 of full black, matching the float.
				if (i == 0) {
					lastClickView = imageLayout;
					setImageAlpha(grayImage, 0, 0.0f);
				} else {
					setImageAlpha(grayImage, 153, 0.6f);
				}
				imageLayout.addView(grayImage);
				// Only items with a non-empty EVENT get the click handler and Image tag, so items
				// without one can never become selected.
				if (!"".equals(image.EVENT) && image.EVENT != null) {
					imageLayout.setOnClickListener(click);
					imageLayout.setTag(image);
				}
				addView(imageLayout);
			}
		}
	}

	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getTag() != null && v.getTag() instanceof Image) {
				// Tapping the item already selected does nothing, so its event is not run again.
				if (lastClickView != v) {
					// E.g. tapping item 2 while item 0 is selected clears item 2's overlay and
					// dims item 0's to 153.
					setImageAlpha((ImageView) v.findViewById(GRAY_IMAGE_ID), 0, 0.0f);
					setImageAlpha((ImageView) lastClickView.findViewById(GRAY_IMAGE_ID), 153, 0.6f);
					Image image = (Image) v.getTag();
					switchEventActive(v, mPage, image.EVENT);
					lastClickView = v;
				}
			}
		}
	};

	@Override
	public void showGroup(Event event) {
		// getElementByEvent resolves TARGETID within this page; only Group targets go on.
		BaseModule module = getElementByEvent(mPage, event.TARGETID);
		if (module != null && module instanceof Group) {
			// The target view is found by numeric ID in the parent layout, which works because
			// each group view sets its ID from its group ID.
			View view = parentLayout.findViewById(Integer.parseInt(event.TARGETID));
			if (view != null && view instanceof MagazineSingleImageGroupView) {
				// 设置单张图片组件的图片显示
				((MagazineSingleImageGroupView)view).setSelectImageByID(event.CID);
			}
		}
	}

}
