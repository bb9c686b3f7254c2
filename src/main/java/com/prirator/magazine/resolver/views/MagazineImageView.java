/*
 * Shows one Image element on a page and handles the events that its taps start. The constructor
 * does nothing unless the image's HIDDEN is "false" or it is opened as an alert. createView then
 * does one of two things: it attaches a plain or scrollable image straight to the parent layout,
 * or it turns this object into a full-size overlay that holds the image. A tap on an image with an
 * EVENT stores the Image as the view tag and passes its EVENT to switchEventActive. The event
 * overrides below look up their target in the same page by TARGETID. They either toggle a view for
 * it in the parent layout or forward the event to the EventListener.
 */
package com.prirator.magazine.resolver.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirator.magazine.resolver.ImageLoaderHelper;
import com.prirator.magazine.resolver.listener.EventListener;
import com.prirator.magazine.resolver.module.Audio;
import com.prirator.magazine.resolver.module.BaseModule;
import com.prirator.magazine.resolver.module.Event;
import com.prirator.magazine.resolver.module.Group;
import com.prirator.magazine.resolver.module.Image;
import com.prirator.magazine.resolver.module.Page;
import com.prirator.magazine.resolver.module.Text;
import com.prirator.magazine.resolver.module.Video;
import com.prirator.magazine.resolver.views.group.MagazineBaseGroupView;
import com.prirator.magazine.resolver.widget.OmnipotenceScrollView;

public class MagazineImageView extends MagazineBaseView {

	/**
	 * Layout that every view built here is added to. It stays null, like the other fields, when
	 * the image is hidden and not an alert.
	 */
	private RelativeLayout parentLayout;
	private Image mImage;
	private Page mPage;
	/**
	 * Holds the ImageView from the latest createImageView call, so getImageView returns the most
	 * recent one.
	 */
	private ImageView imageView;
	private EventListener mListener;

	public MagazineImageView(Activity activity, RelativeLayout parentLayout,
			Page page, Image image, boolean isAlert, boolean isShowGray,
			EventListener listener) {
		super(activity);
		if ("false".equals(image.HIDDEN) || isAlert) {
			this.parentLayout = parentLayout;
			this.mPage = page;
			this.mImage = image;
			this.mListener = listener;
			createView(mImage, isAlert, isShowGray);
		}
	}

	/**
	 * 创建灰色抬头
	 */
	private ImageView createGrayImage() {
		ImageView imageView = new ImageView(mActivity);
		mParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		imageView.setLayoutParams(mParams);
		// Full-size translucent color layer, added before the content so the image sits on top of
		// it.
		imageView.setImageDrawable(new ColorDrawable(0x78000000));
		return imageView;
	}

	/**
	 * point单击的后显示的提示页面
	 */
	private void createView(Image image, boolean isAlert, boolean isShowGray) {
		if (isAlert) {// 点击之后显示
		// 显示灰色抬头
			this.removeAllViews();
			parentLayout.removeView(this);
			mParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			this.setLayoutParams(mParams);
			// 点击事件整个为一个灰色框
			if (isShowGray) {
				this.addView(createGrayImage());
			}
			this.addView(createContentView(image, isAlert));
			// A null or empty EVENT leaves the overlay without a listener. createImageView gives
			// alert images none of their own, so the event has a single entry point.
			if (!"".equals(image.EVENT) && null != image.EVENT) {
				this.setOnClickListener(click);
				this.setTag(image);
			}
			switchAnimation(this, image.ANIMATION, true);
			// Integer.parseInt throws NumberFormatException if image.ID is not numeric.
			this.setId(Integer.parseInt(image.ID));
			parentLayout.addView(this);
		} else {
			// In the non-alert case this object itself is never added to the layout, only its
			// content view. The content's click listener refers back to this object's page and
			// listener.
			View contentView = createContentView(image, isAlert);
			switchAnimation(contentView, image.ANIMATION, true);
			parentLayout.addView(contentView);
		}

	}

	/**
	 * 加载(如果是浮点,则创建的是一个ScrollView,否则就是一个ImageView)
	 */
	private View createContentView(Image image, boolean isAlert) {
		// 浮动图片(Imgaes Group)
		View imageViews = null;
		// In the floating case the scroll view takes the outer box (W/H at X/Y), while the
		// ImageView inside uses FW/FH at FX/FY. For example, W=300 with FW=600 gives a 300-wide
		// window over a 600-wide image.
		if (isFloat(image)) {
			OmnipotenceScrollView scrollView = new OmnipotenceScrollView(
					mActivity);
			imageViews = scrollView;
			mParams = new RelativeLayout.LayoutParams(
					getCurrentViewSize(image.W), getCurrentViewSize(image.H));
			mParams.leftMargin = getCurrentViewSize(image.X);
			mParams.topMargin = getCurrentViewSize(image.Y);
			scrollView.setLayoutParams(mParams);
			RelativeLayout relativeLayout = new RelativeLayout(mActivity);
			mParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			relativeLayout.setLayoutParams(mParams);
			relativeLayout.addView(createImageView(image, isAlert));
			scrollView.addView(relativeLayout);
			// The ID goes on the scroll view, and createImageView leaves the inner image without
			// one, so the ID is set once.
			scrollView.setId(Integer.parseInt(image.ID));
			// Taps on the scroll view or its inner layout call operateToolView(false).
			scrollView.setOnClickListener(scrollClick);
			relativeLayout.setOnClickListener(scrollClick);
		} else {
			// 非浮点图片
			imageViews = createImageView(image, isAlert);
		}

		return imageViews;
	}

	private View.OnClickListener scrollClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mListener.operateToolView(false);
		}
	};

	/**
	 * 判断加载的布局是否是浮动加载所使用的Scroll布局
	 */
	private boolean isFloat(Image image) {
		// Only the exact string "true" counts as floating; null or any other value means a plain
		// image.
		return "true".equals(image.FLOAT) ? true : false;
	}

	private View.OnClickListener click = new View.OnClickListener() {

		// 整体
		@Override
		public void onClick(View v) {
			// Calls operateToolView(true) before running the event. The instanceof check skips
			// views whose tag is not an Image.
			mListener.operateToolView(true);
			if (null != v.getTag() && v.getTag() instanceof Image) {
				Image image = (Image) v.getTag();
				switchEventActive(v, mPage, image.EVENT);
			}
		}
	};

	public ImageView getImageView() {
		return imageView;
	}

	/**
	 * 创建一个ImageView
	 */
	private ImageView createImageView(Image image, boolean isAlert) {
		imageView = new ImageView(mActivity);
		mParams = new RelativeLayout.LayoutParams(
				getCurrentViewSize(isFloat(image) ? image.FW : image.W),
				getCurrentViewSize(isFloat(image) ? image.FH : image.H));
		mParams.leftMargin = getCurrentViewSize(isFloat(image) ? image.FX
				: image.X);
		mParams.topMargin = getCurrentViewSize(isFloat(image) ? image.FY
				: image.Y);
		imageView.setLayoutParams(mParams);
		ImageLoaderHelper.loadViewImage(image.URL, imageView, mActivity);
		if (!isFloat(image)) {
			imageView.setId(Integer.parseInt(image.ID));
		}

		// Alert images get no listener here, because the overlay already owns the click.
		if (!isAlert) {
			if (!"".equals(image.EVENT) && null != image.EVENT) {
				imageView.setOnClickListener(click);
				imageView.setTag(image);
			}
		}
		return imageView;
	}

	/**
	 * 点击事件
	 */

	// 显示图片
	@Override
	public void showImage(Event event) {
		// A missing or non-Image target is ignored. Otherwise this object is rebuilt as an alert
		// overlay, and isShowImageGray decides the gray layer.
		BaseModule baseModule = getElementByEvent(mPage, event.TARGETID);
		if (null != baseModule && baseModule instanceof Image) {
			Image image = (Image) baseModule;
			createView(image, true, isShowImageGray(event));
		}
	}

	// 显示Group
	@Override
	public void showGroup(Event event) {
		BaseModule baseModule = getElementByEvent(mPage, event.TARGETID);
		if (null != baseModule && baseModule instanceof Group) {
			Group group = (Group) baseModule;
			// 是否显示当前view
			if (parentLayout.findViewById(Integer.parseInt(group.ID)) == null) {
				new MagazineBaseGroupView(
						mActivity, parentLayout, mPage, group, true, mListener);
			} else {
				parentLayout.removeView(parentLayout.findViewById(Integer
						.parseInt(group.ID)));
			}
		}
	}

	// 显示文本
	@Override
	public void showText(Event event) {
		BaseModule baseModule = getElementByEvent(mPage, event.TARGETID);
		if (null != baseModule && baseModule instanceof Text) {
			Text text = (Text) baseModule;
			// 是否显示当前view
			if (parentLayout.findViewById(Integer.parseInt(text.ID)) == null) {
				new MagazineTextView(mActivity,
						parentLayout, text, true);
			} else {
				parentLayout.removeView(parentLayout.findViewById(Integer
						.parseInt(text.ID)));
			}
		}
	}

	// 播放音频
	@Override
	public void playAudio(Event event) {
		BaseModule baseModule = getElementByEvent(mPage, event.TARGETID);
		// Audio has no toggle, so each tap calls playAudio again.
		if (null != baseModule && baseModule instanceof Audio) {
			// 这里表示此音频为点击后播放的效果
			MagazineAudio.getInstance().playAudio((Audio) baseModule);
		}
	}

	// 播放视频
	@Override
	public void playVideo(Event event) {
		BaseModule baseModule = getElementByEvent(mPage, event.TARGETID);
		if (null != baseModule && baseModule instanceof Video) {
			// 是否显示当前view
			if (parentLayout.findViewById(Integer.parseInt(baseModule.ID)) == null) {
				new MagazineVideoView(mActivity,
						parentLayout, (Video) baseModule, true);
			} else {
				parentLayout.removeView(parentLayout.findViewById(Integer
						.parseInt(baseModule.ID)));
			}
		}
	}

	// 跳转至某页
	@Override
	public void jumpToPage(Event event) {
		// The EventListener handles page jumps, rooms, inquiries, verification and browser jumps.
		mListener.jumpToPage(event);
	}

	// 显示某个房间
	@Override
	public void showRoom(Event event) {
		mListener.showRoom(event);
	}

	@Override
	public void sendInquiry(Event event) {
		mListener.sendInquiry(event);
	}

	// 显示真伪专区
	@Override
	public void showVerification(Event event) {
		mListener.showVerification(event);
	}

	// 跳转至浏览器
	@Override
	public void jumpToBrowser(Event event) {
		mListener.jumpToBrowser(event);
	}

	@Override
	public void disappear(View disappearView) {
		// Runs the exit animation only for views tagged with an Image, then detaches the view
		// whatever its tag.
		if (null != disappearView.getTag()
				&& disappearView.getTag() instanceof Image) {
			Image image = (Image) disappearView.getTag();
			switchAnimation(disappearView, image.ANIMATION, false);
		}
		parentLayout.removeView(disappearView);
	}
}
