package com.prirator.magazine.resolver.listener;

import android.view.View;

import com.prirator.magazine.resolver.module.Event;

/**
 * 事件监听
 * 
 */
public interface EventListener {
	
	/**
	 * 展现文档
	 * @param targetEvent 目标事件
	 */
	public void showText(final Event targetEvent);
	
	/**
	 * 展现图片
	 * @param targetEvent 目标事件
	 */
	public void showImage(final Event targetEvent);
	
	/**
	 * 展现分组
	 * @param targetEvent 目标事件
	 */
	public void showGroup(final Event targetEvent);
	
	/**
	 * 打开浏览器
	 * @param targetEvent 目标事件
	 */
	public void jumpToBrowser(final Event targetEvent);
	
	/**
	 * 消失
	 * @param disappearView
	 */
	public void disappear(final View disappearView);
	
	/**
	 * 跳转页面
	 * @param targetEvent 目标事件
	 */
	public void jumpToPage(final Event targetEvent);
	
	/**
	 * 播放视频
	 * @param targetEvent 目标事件
	 */
	public void playVideo(final Event targetEvent);
	
	/**
	 * 播放音频
	 * @param targetEvent 目标事件
	 */
	public void playAudio(final Event targetEvent);
	
	/**
	 * 资料验证
	 * @param targetEvent
	 */
	public void showVerification(final Event targetEvent);
	
	/**
	 * 看房
	 * @param targetEvent
	 */
	public void showRoom(final Event targetEvent);
	
	/**
	 * 发送询盘
	 * @param targetEvent
	 */
	public void sendInquiry(final Event targetEvent);
	
	/**
	 * 一般随机事件
	 * @param targetEvent
	 */
	public void other(final Event targetEvent);
	
	/**
	 * 操作提示工具View
	 * @param isForceHide 是否强制隐藏
	 */
	public void operateToolView(final boolean isForceHide);
	
	/**
	 * 设置ViewPager是否可以滑动
	 * @param isIntercept true:不可以滑动  false:可以
	 */
	public void setBaseViewPagerStatus(boolean isIntercept);
}
