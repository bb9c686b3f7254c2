package com.prirator.magazine.resolver.listener;

import android.view.View;

/**
 * 动画接口
 * 
 */
public interface AnimationListener {
	/**
	 * 出动——左滑
	 * @param animationView 
	 */
	public void animationMoveOutFromLeft(final View animationView);
	
	/**
	 * 出动——右滑
	 * @param animationView 
	 */
	public void animationMoveOutFromRight(final View animationView);
	
	/**
	 * 出动——上滑
	 * @param animationView 
	 */
	public void animationMoveOutFromTop(final View animationView);
	
	/**
	 * 出动——下滑
	 * @param animationView 
	 */
	public void animationMoveOutFromBottom(final View animationView);
	
	/**
	 * 出动——渐渐消失
	 * @param animationView 
	 */
	public void animationFadeOut(final View animationView);
	
	/**
	 * 进动——左滑
	 * @param animationView 
	 */
	public void animationMoveInFromLeft(final View animationView);
	
	/**
	 * 进动——右滑
	 * @param animationView 
	 */
	public void animationMoveInFromRight(final View animationView);
	
	/**
	 * 进动——上滑
	 * @param animationView 
	 */
	public void animationMoveInFromTop(final View animationView);
	
	/**
	 * 进动——下滑
	 * @param animationView 
	 */
	public void animationMoveInFromBottom(final View animationView);
	
	/**
	 * 进动——渐渐显示
	 * @param animationView 
	 */
	public void animationFadeIn(final View animationView);
}
