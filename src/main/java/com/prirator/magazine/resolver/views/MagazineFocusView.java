/*
 * Clickable hotspot placed for a Focus module. The constructor sizes and positions the view from
 * the Focus, tags it with that Focus and adds it to parentLayout. A tap hides the tool view
 * through the listener, then runs the Focus EVENT through switchEventActive; jump, room, inquiry,
 * verification and browser actions go on to the listener, show and video actions toggle a view for
 * the target element on parentLayout, and audio goes to MagazineAudio.
 */
package com.prirator.magazine.resolver.views;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.prirator.magazine.resolver.listener.EventListener;
import com.prirator.magazine.resolver.module.Audio;
import com.prirator.magazine.resolver.module.BaseModule;
import com.prirator.magazine.resolver.module.Event;
import com.prirator.magazine.resolver.module.Focus;
import com.prirator.magazine.resolver.module.Group;
import com.prirator.magazine.resolver.module.Image;
import com.prirator.magazine.resolver.module.Page;
import com.prirator.magazine.resolver.module.Text;
import com.prirator.magazine.resolver.module.Video;
import com.prirator.magazine.resolver.views.group.MagazineBaseGroupView;

public class MagazineFocusView extends MagazineBaseView {

	// 父layout布局
	private RelativeLayout parentLayout;
	// 当前父页
	private Page page;
	private EventListener mListener;

	public MagazineFocusView(Activity activity, RelativeLayout parentLayout, Page page, Focus focus, EventListener listener) {
		super(activity);

		this.parentLayout = parentLayout;
		this.page = page;
		// createView adds this view to parentLayout, so constructing it is enough to place the
		// hotspot.
		this.mListener = listener;

		createView(focus);
	}

	private void createView(Focus focus) {

		// Width and height come from W and H, margins from X and Y, each converted by
		// getCurrentViewSize.
		mParams = new RelativeLayout.LayoutParams(getCurrentViewSize(focus.W), getCurrentViewSize(focus.H));

		mParams.leftMargin = getCurrentViewSize(focus.X);
		mParams.topMargin = getCurrentViewSize(focus.Y);

		setLayoutParams(mParams);
		// 添加热点监听
		setOnClickListener(click);

		// The tag carries the Focus to the click listener, which reads EVENT from it.
		setTag(focus);
		parentLayout.addView(this);
	}

	/**
	 * 点击事件监听
	 */
	private OnClickListener click = new OnClickListener() {

		// The tool view is hidden on every tap, even when the tag holds no Focus or the event id
		// is unknown.
		@Override
		public void onClick(View v) {
			// 隐藏工具条
			mListener.operateToolView(true);
			if (v.getTag() != null && v.getTag() instanceof Focus) {
				Focus focus = (Focus) v.getTag();
				switchEventActive(v, page, focus.EVENT);
			}
		}
	};

	@Override
	public void jumpToPage(Event event) {
		
		// Navigation-style actions are forwarded unchanged to the listener given at construction.
		mListener.jumpToPage(event);
	}

	@Override
	public void showRoom(Event event) {
		
		mListener.showRoom(event);
	}

	@Override
	public void sendInquiry(Event event) {
		
		mListener.sendInquiry(event);
	}
	
	@Override
	public void showVerification(Event event) {
		
		mListener.showVerification(event);
	}
	
	@Override
	public void jumpToBrowser(Event event) {
		
		mListener.jumpToBrowser(event);
	}

	@Override
	public void showImage(Event event) {
		BaseModule module = getElementByEvent(page, event.TARGETID);
		// Toggles by view id: ID parsed as an int is looked up in parentLayout; if no view is
		// found a MagazineImageView is built, otherwise that view is removed. A non-numeric ID
		// throws NumberFormatException, and a target of another type is ignored.
		if (module != null && module instanceof Image) {
			// 显示或隐藏指定图片元素
			if (parentLayout.findViewById(Integer.parseInt(module.ID)) == null) {
				// 显示指定图片元素
				new MagazineImageView(mActivity, parentLayout, page, (Image) module, true, isShowImageGray(event), mListener);
				
			} else {
				// 隐藏指定图片元素
				parentLayout.removeView(parentLayout.findViewById(Integer.parseInt(module.ID)));
			}
		}
	}

	@Override
	public void showText(Event event) {
		BaseModule module = getElementByEvent(page, event.TARGETID);
		// Same find-or-remove toggle as showImage, building a MagazineTextView without page or
		// listener.
		if (module != null && module instanceof Text) {
			// 显示或隐藏指定文字元素
			if (parentLayout.findViewById(Integer.parseInt(module.ID)) == null) {
				// 显示指定文字元素
				new MagazineTextView(mActivity, parentLayout, (Text) module, true);

			} else {
				// 隐藏指定文字元素
				parentLayout.removeView(parentLayout.findViewById(Integer.parseInt(module.ID)));
			}
		}
	}

	@Override
	public void showGroup(Event event) {
		BaseModule module = getElementByEvent(page, event.TARGETID);
		// Same toggle, building a MagazineBaseGroupView that does receive the page and listener.
		if (module != null && module instanceof Group) {
			// 显示或隐藏指定组
			if (parentLayout.findViewById(Integer.parseInt(module.ID)) == null) {
				// 显示指定组
				new MagazineBaseGroupView(mActivity, parentLayout, page, (Group) module, true, mListener);

			} else {
				// 隐藏指定组
				parentLayout.removeView(parentLayout.findViewById(Integer.parseInt(module.ID)));
			}
		}
	}

	@Override
	public void playAudio(Event event) {
		BaseModule module = getElementByEvent(page, event.TARGETID);
		// No toggle here: the shared MagazineAudio plays the target and ignores a repeat of the
		// URL it last started.
		if (module != null && module instanceof Audio) {
			MagazineAudio.getInstance().playAudio((Audio) module);
		}
	}

	@Override
	public void playVideo(Event event) {
		BaseModule module = getElementByEvent(page, event.TARGETID);
		// Same toggle as showImage, building a MagazineVideoView.
		if (module != null && module instanceof Video) {
			// 显示或隐藏指定视频元素
			if (parentLayout.findViewById(Integer.parseInt(module.ID)) == null) {
				// 显示指定视频元素
				new MagazineVideoView(mActivity, parentLayout, (Video) module, true);
				
			} else {
				// 隐藏指定视频元素
				parentLayout.removeView(parentLayout.findViewById(Integer.parseInt(module.ID)));
			}
		}
	}
}
