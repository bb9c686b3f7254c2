/*
 * Abstract RelativeLayout that implements EventListener with empty handlers, so subclasses
 * override only the actions they support. switchEventActive finds an event by id in the page's
 * events map, turns its ACTIVE code into an Event.Active and calls the matching handler;
 * switchAnimation maps an Image.Animation code to an entry or exit effect run by
 * AnimationActualize. Small helpers wrap RecycleManager, MagazineUtil sizing, integer parsing and
 * alpha setting by API level.
 */
package com.prirator.magazine.resolver.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirator.magazine.common.util.MagazineUtil;
import com.prirator.magazine.resolver.listener.AnimationActualize;
import com.prirator.magazine.resolver.listener.EventListener;
import com.prirator.magazine.resolver.manager.RecycleManager;
import com.prirator.magazine.resolver.module.BaseModule;
import com.prirator.magazine.resolver.module.Event;
import com.prirator.magazine.resolver.module.Image;
import com.prirator.magazine.resolver.module.Page;

public abstract class MagazineBaseView extends RelativeLayout implements EventListener {

	/**
	 * Set only by the Activity constructor; the Context constructor leaves it null, and that value
	 * is what RecycleManager then receives.
	 */
	protected Activity mActivity;

	protected RelativeLayout.LayoutParams mParams;

	public MagazineBaseView(Context context) {
		super(context);
	}

	public MagazineBaseView(Activity activity) {
		super(activity);
		mActivity = activity;
	}

	/**
	 * 回收imageView，释放内存，防止oom
	 * 
	 * @param iv
	 */
	protected void destroyImageView(ImageView iv) {
		// Both recycling helpers pass mActivity, so views built with the Context constructor pass
		// null.
		RecycleManager.destroyImageView(mActivity, iv);
	}

	/**
	 * 回收viewgroup，释放内存，防止oom
	 * 
	 * @param viewGroup
	 */
	protected void recycleView(ViewGroup viewGroup) {
		// 负责释放内存
		RecycleManager.recycleView(mActivity, viewGroup, true);
	}

	/**
	 * Delegates to MagazineUtil.getCurrentViewSize, which MagazineFocusView uses for its width,
	 * height and margins.
	 */
	protected int getCurrentViewSize(String size) {
		return MagazineUtil.getCurrentViewSize(size);
	}

	/**
	 * No fallback: null or non-numeric text throws NumberFormatException.
	 */
	protected int parseStringToInt(String str) {
		return Integer.parseInt(str);
	}

	/**
	 * A missing id returns null, which switchEventActive treats as nothing to do; page.events
	 * itself must be non-null.
	 */
	protected Event getEventByElement(Page page, String eventID) {
		return page.events.get(eventID);
	}

	protected BaseModule getElementByEvent(Page page, String targetID) {
		return page.elements.get(targetID);
	}

	/**
	 * 处理点击事件
	 * 
	 * @param clickView
	 * @param page
	 * @param eventId
	 */
	protected void switchEventActive(View clickView, Page page, String eventId) {
		Event event = getEventByElement(page, eventId);
		if (event != null) {
			String activeId = event.ACTIVE;
			// Empty or unknown ACTIVE codes become EventActiveNone, which reaches the default
			// branch and does nothing.
			Event.Active active = Event.Active.getActiveByType(activeId);

			switch (active) {
			case EventActiveJumpToPage:
				// 跳转到指定的ID页
				jumpToPage(event);
				break;
			case EventActiveShowText:
				// 显示或隐藏指定的文字对象
				showText(event);
				break;
			case EventActiveShowImage:
				// 显示或隐藏指定的图片
				showImage(event);
				break;
			case EventActiveLinkURL:
				// 链接到指定的web页面
				jumpToBrowser(event);
				break;
			case EventActivePlayAudio:
				// 播放指定的音频
				playAudio(event);
				break;
			case EventActivePlayVideo:
				// 播放指定的视频
				playVideo(event);
				break;
			case EventActiveShowGroup:
				// 显示或隐藏指定的组
				showGroup(event);
				break;
			case EventActiveShowRoom:
				// 打开展厅模式
				showRoom(event);
				break;
			case EventActiveSendInquiry:
				// 发送询盘信息
				sendInquiry(event);
				break;
			case EventActiveShowVerification:
				showVerification(event);
				break;
			// Unlike the other cases this passes the tapped view rather than the event, so the
			// handler acts on that view.
			case EventActiveDisappear:
				// 响应事件后，该按钮自动消失
				disappear(clickView);
				break;
			case EventActiveOther:
				other(event);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 处理动画出和进
	 * 
	 * @param animationId
	 */
	protected void switchAnimation(View animationView, String animationId, boolean isEnter) {
		if (isEnter) {
			displayAnimation(animationView, animationId);
		} else {
			disappearAnimation(animationView, animationId);
		}
	}

	/**
	 * AnimationNone has no case, and unknown codes map to it, so such views enter with no effect.
	 */
	private void displayAnimation(View animationView, String animationId) {
		Image.Animation animation = Image.Animation.getAnimationByType(animationId);
		switch (animation) {
		case AnimationMoveInFromLeft:
			// 从左侧移入
			AnimationActualize.getInstance().animationMoveInFromLeft(animationView);
			break;
		case AnimationMoveInFromRight:
			// 从右侧移入
			AnimationActualize.getInstance().animationMoveInFromRight(animationView);
			break;
		case AnimationMoveInFromTop:
			// 从上方移入
			AnimationActualize.getInstance().animationMoveInFromTop(animationView);
			break;
		case AnimationMoveInFromBottom:
			// 从下方移入
			AnimationActualize.getInstance().animationMoveInFromBottom(animationView);
			break;
		case AnimationFadeIn:
			// 淡入
			AnimationActualize.getInstance().animationFadeIn(animationView);
			break;
		default:
			break;
		}
	}

	/**
	 * Every mapped value has a case, so each exit animates: None and FadeIn fade out and each
	 * move-in code uses its matching move-out.
	 */
	private void disappearAnimation(View animationView, String animationId) {
		Image.Animation animation = Image.Animation.getAnimationByType(animationId);
		switch (animation) {
		case AnimationNone:
			// 消失
			AnimationActualize.getInstance().animationFadeOut(animationView);
			break;
		case AnimationMoveInFromLeft:
			// 从左侧移出
			AnimationActualize.getInstance().animationMoveOutFromLeft(animationView);
			break;
		case AnimationMoveInFromRight:
			// 从右侧移出
			AnimationActualize.getInstance().animationMoveOutFromRight(animationView);
			break;
		case AnimationMoveInFromTop:
			// 从上方移出
			AnimationActualize.getInstance().animationMoveOutFromTop(animationView);
			break;
		case AnimationMoveInFromBottom:
			// 从下方移出
			AnimationActualize.getInstance().animationMoveOutFromBottom(animationView);
			break;
		case AnimationFadeIn:
			// 淡出
			AnimationActualize.getInstance().animationFadeOut(animationView);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示的图片是否是灰阶的
	 * 
	 * @param event
	 * @return
	 */
	protected boolean isShowImageGray(Event event) {
		// True only for a non-null event whose MASK is exactly "true"; "TRUE", null or any other
		// text gives false.
		return (event != null && "true".equals(event.MASK)) ? true : false;
	}

	@TargetApi(11)
	protected void setImageAlpha(ImageView imageView, int intAlpha, float floatAlpha) {
		// API 11 and later use View.setAlpha with a 0 to 1 range, older versions
		// ImageView.setAlpha with 0 to 255, so callers pass both forms, e.g. 0.5f with 128.
		if (Build.VERSION.SDK_INT > 10) {
			imageView.setAlpha(floatAlpha);
		} else {
			imageView.setAlpha(intAlpha);
		}
	}

	/**
	 * Empty defaults for the EventListener methods; a subclass overrides only what it supports and
	 * the rest do nothing.
	 */
	@Override
	public void jumpToPage(Event event) {

	}

	@Override
	public void showText(Event event) {

	}

	@Override
	public void showImage(Event event) {

	}

	@Override
	public void jumpToBrowser(Event event) {

	}

	@Override
	public void playAudio(Event event) {

	}

	@Override
	public void playVideo(Event event) {

	}

	@Override
	public void showGroup(Event event) {

	}

	@Override
	public void operateToolView(boolean isHide) {

	}

	@Override
	public void showRoom(Event event) {

	}

	@Override
	public void sendInquiry(Event event) {

	}

	@Override
	public void showVerification(Event event) {

	}

	@Override
	public void disappear(View disappearView) {

	}

	@Override
	public void other(Event event) {

	}

	@Override
	public void setBaseViewPagerStatus(boolean isIntercept) {

	}
}
