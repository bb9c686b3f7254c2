package com.prirator.magazine.resolver.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具类
 * 
 * Every call returns a new, unstarted animation, so callers can attach it with setAnimation or
 * startAnimation. "in" animations end where the view is laid out; "out" animations keep their end
 * state (fillAfter) until the view is hidden, removed or the animation is cleared.
 */
public class AnimationHelper {
	/** 默认动画时长(毫秒) **/
	public static final long DEFAULT_DURATION = 300;

	private AnimationHelper() {
	}

	/**
	 * 进动——从左侧移入
	 */
	public static Animation inLeftAnimation() {
		return translate(Animation.RELATIVE_TO_PARENT, -1f, 0f, 0f, 0f, false, DEFAULT_DURATION);
	}

	/**
	 * 进动——从右侧移入
	 */
	public static Animation inRightAnimation() {
		return translate(Animation.RELATIVE_TO_PARENT, 1f, 0f, 0f, 0f, false, DEFAULT_DURATION);
	}

	/**
	 * 进动——从上方移入
	 */
	public static Animation inTopAnimation() {
		return translate(Animation.RELATIVE_TO_PARENT, 0f, 0f, -1f, 0f, false, DEFAULT_DURATION);
	}

	/**
	 * 进动——从下方移入
	 */
	public static Animation inBottomAnimation() {
		return inBottomAnimation(DEFAULT_DURATION);
	}

	public static Animation inBottomAnimation(long duration) {
		return translate(Animation.RELATIVE_TO_PARENT, 0f, 0f, 1f, 0f, false, duration);
	}

	/**
	 * 进动——渐渐显示
	 */
	public static Animation inFadeAnimation() {
		Animation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(DEFAULT_DURATION);
		return animation;
	}

	/**
	 * 出动——向左移出
	 */
	public static Animation outLeftAnimation() {
		return translate(Animation.RELATIVE_TO_PARENT, 0f, -1f, 0f, 0f, true, DEFAULT_DURATION);
	}

	/**
	 * 出动——向右移出
	 */
	public static Animation outRightAnimation() {
		return translate(Animation.RELATIVE_TO_PARENT, 0f, 1f, 0f, 0f, true, DEFAULT_DURATION);
	}

	/**
	 * 出动——向上移出
	 */
	public static Animation outTopAnimation() {
		return translate(Animation.RELATIVE_TO_PARENT, 0f, 0f, 0f, -1f, true, DEFAULT_DURATION);
	}

	/**
	 * 出动——向下移出
	 */
	public static Animation outBottomAnimation() {
		return outBottomAnimation(DEFAULT_DURATION);
	}

	public static Animation outBottomAnimation(long duration) {
		// fillAfter keeps the view out of sight until the caller hides it in onAnimationEnd.
		return translate(Animation.RELATIVE_TO_PARENT, 0f, 0f, 0f, 1f, true, duration);
	}

	/**
	 * 出动——渐渐消失
	 */
	public static Animation outFadeAnimation() {
		Animation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(DEFAULT_DURATION);
		animation.setFillAfter(true);
		return animation;
	}

	/**
	 * 向左移动自身宽度(标题下划线左移一格)
	 */
	public static Animation outLeftSelfAnimation() {
		return translate(Animation.RELATIVE_TO_SELF, 0f, -1f, 0f, 0f, true, DEFAULT_DURATION);
	}

	/**
	 * 向右移动自身宽度(标题下划线右移一格)
	 */
	public static Animation outRightSelfAnimation() {
		// fillAfter keeps the underline at its new slot until the listener clears the animation
		// and lays the view out there, so it does not flash back for a frame.
		return translate(Animation.RELATIVE_TO_SELF, 0f, 1f, 0f, 0f, true, DEFAULT_DURATION);
	}

	private static Animation translate(int type, float fromX, float toX, float fromY, float toY,
			boolean fillAfter, long duration) {
		Animation animation = new TranslateAnimation(type, fromX, type, toX, type, fromY, type, toY);
		animation.setDuration(duration);
		animation.setFillAfter(fillAfter);
		return animation;
	}
}
