/*
 * Supplies one shared AnimationListener whose ten methods each attach one of the AnimationHelper
 * presets (five exit and five entry variants) to the given view. Callers reach it only through
 * getInstance, and it holds no state besides that instance.
 */
package com.prirator.magazine.resolver.listener;

import android.view.View;

import com.prirator.magazine.resolver.animation.AnimationHelper;

/**
 * 动画事件的具体实现类
 * 
 */
public class AnimationActualize implements AnimationListener{	
	private static AnimationActualize actualize = null;
	
	private AnimationActualize(){}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AnimationActualize getInstance(){
		if(actualize == null){
			actualize = new AnimationActualize();
		}
		
		return actualize;
	}

	/**
	 * 出动——左滑
	 */
	@Override
	public void animationMoveOutFromLeft(View animationView) {
		// setAnimation only attaches the animation to the view and does not start it the way
		// startAnimation would. The nine other methods follow the same pattern, each with its own
		// preset.
		animationView.setAnimation(AnimationHelper.outLeftAnimation());
	}

	/**
	 * 出动——右滑
	 */
	@Override
	public void animationMoveOutFromRight(View animationView) {
		animationView.setAnimation(AnimationHelper.outRightAnimation());
	}

	/**
	 * 出动——上滑
	 */
	@Override
	public void animationMoveOutFromTop(View animationView) {
		animationView.setAnimation(AnimationHelper.outTopAnimation());
	}

	/**
	 * 出动——下滑
	 */
	@Override
	public void animationMoveOutFromBottom(View animationView) {
		animationView.setAnimation(AnimationHelper.outBottomAnimation());
	}

	/**
	 * 出动——渐渐消失
	 */
	@Override
	public void animationFadeOut(View animationView) {
		animationView.setAnimation(AnimationHelper.outFadeAnimation());
	}
	
	/**
	 * 进动——左滑
	 */
	@Override
	public void animationMoveInFromLeft(View animationView) {
		animationView.setAnimation(AnimationHelper.inLeftAnimation());
	}

	/**
	 * 进动——右滑
	 */
	@Override
	public void animationMoveInFromRight(View animationView) {
		animationView.setAnimation(AnimationHelper.inRightAnimation());
	}

	/**
	 * 进动——上滑
	 */
	@Override
	public void animationMoveInFromTop(View animationView) {
		animationView.setAnimation(AnimationHelper.inTopAnimation());
	}

	/**
	 * 进动——下滑
	 */
	@Override
	public void animationMoveInFromBottom(View animationView) {
		animationView.setAnimation(AnimationHelper.inBottomAnimation());
	}

	/**
	 * 进动——渐渐显示
	 */
	@Override
	public void animationFadeIn(View animationView) {
		animationView.setAnimation(AnimationHelper.inFadeAnimation());
	}
}
