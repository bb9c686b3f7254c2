/*
 * Shows the first item of a group as one image that flips with a 3D rotation when tapped and, if
 * AUTOPLAY is "true", on a repeating timer. The timer runs on its own thread, so it only sends
 * message 2 to mHandler, which calls applyRotation on the handler's thread. The Rotate3DAnimation
 * is given the image view and the whole item list. cancelTimer is public so the owner can stop the
 * timer; within this class only message 1 calls it.
 */
package com.prirator.magazine.resolver.views.group;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirator.magazine.resolver.ImageLoaderHelper;
import com.prirator.magazine.resolver.animation.Rotate3DAnimation;
import com.prirator.magazine.resolver.module.Group;
import com.prirator.magazine.resolver.module.Image;
import com.prirator.magazine.resolver.views.MagazineBaseView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 翻转图片组布局
 * 
 */
public class MagazineFlipGroupView extends MagazineBaseView {
	
	private Group mGroup;
	private Timer timer;
	private Rotate3DAnimation animation;
	
	public MagazineFlipGroupView(Activity activity, Group group) {
		super(activity);
		mGroup = group;
		createView(mGroup);
	}
	
	private void createView(Group group) {
		// Group coordinates pass through getCurrentViewSize and become size and margins within the
		// parent RelativeLayout.
		mParams = new RelativeLayout.LayoutParams(getCurrentViewSize(group.W), getCurrentViewSize(group.H));
		mParams.leftMargin = getCurrentViewSize(group.X);
		mParams.topMargin = getCurrentViewSize(group.Y);
		setLayoutParams(mParams);
		// The group's ID string becomes the view ID, so it must parse as an int or construction
		// throws NumberFormatException.
		setId(Integer.parseInt(mGroup.ID));
    	if (group.BGURL != null && !"".equals(group.BGURL)) {
    		ImageLoaderHelper.loadViewImage(group.BGURL, this, mActivity);
    	}
    	if (group.groupItemList.size() > 0) {
    		// Only the first item is used, and only if it is an Image; otherwise the view stays an
    		// empty sized layout with no animation and no timer.
    		if (group.groupItemList.get(0) instanceof Image) {
    			Image image = (Image) group.groupItemList.get(0);
    			ImageView iv = new ImageView(mActivity);
    			mParams = new RelativeLayout.LayoutParams(getCurrentViewSize(image.W), getCurrentViewSize(image.H));
    			mParams.leftMargin = getCurrentViewSize(image.X);
        		mParams.topMargin = getCurrentViewSize(image.Y);
    			iv.setLayoutParams(mParams);
        		ImageLoaderHelper.loadViewImage(image.URL, iv, mActivity);
    			// isHorizontalFlip always returns true, so the mode argument here is always 1.
    			animation = new Rotate3DAnimation(iv, isHorizontalFlip() ? 1 : 0, group.groupItemList);
    			iv.setAnimation(animation);
    			iv.setOnClickListener(click);
    			addView(iv);
    			if (isAutoPlay()) {
    				createTimer();
    			}
    		}
    	}
	}
	
	private boolean isHorizontalFlip() {
		return true;
	}
	
	/**
	 * 判断是否自动播放
	 * @return	是否
	 */
	private boolean isAutoPlay() {
		return "true".equals(mGroup.AUTOPLAY);
	}
	
	/**
	 * Runs the same rotation as the timer; animation is null until createView has built it, so a
	 * tap before then does nothing.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (animation != null) {
				animation.applyRotation();
			}
		}
	};
	
	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	private void createTimer() {
		// The null check stops a second timer starting while one is running.
		if (timer == null) {
			timer = new Timer();
			// The first run and each repeat are both INTERVAL seconds apart, e.g. INTERVAL "3"
			// flips at 3 s, 6 s, 9 s.
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					mHandler.sendEmptyMessage(2);
				}
			}, getAutoPlayTime(), getAutoPlayTime());
		}
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message is dropped unless AUTOPLAY is "true"; 0 starts the timer, 1 cancels it
			// and 2 flips the image.
			if (isAutoPlay()) {
				switch (msg.what) {
				case 0:
					createTimer();
					break;
				case 1:
					cancelTimer();
					break;
				case 2:
					if (animation != null) {
						animation.applyRotation();
					}
					break;
				default:
					break;
				}
			}
		}
	};
	
	/**
     * 获取自动播放时间
     * @return	播放时间
     */
    private int getAutoPlayTime() {
    	// INTERVAL is whole seconds as a string, so "5" gives 5000 ms; a non-numeric value throws
    	// NumberFormatException, and "0" gives a period Timer.schedule rejects with
    	// IllegalArgumentException.
    	return Integer.parseInt(mGroup.INTERVAL) * 1000;
    }
	
}
