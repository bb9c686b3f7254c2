/*
 * Builds the content of one magazine page: a layout sized to the scaled magazine width and height,
 * centered in its parent, with one child view per page element. Each element type has its own view
 * class that adds itself or its content to this layout, while audio is played directly. After the
 * elements, the page's background audio is started. If the page has none and started no media of
 * its own, the manager's setPageBackGroundAudio is called instead. A tap on the bare page toggles
 * the tool view through the EventListener.
 */
package com.prirator.magazine.resolver.views;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.prirator.magazine.resolver.listener.EventListener;
import com.prirator.magazine.resolver.manager.MagazineManager;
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

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public class MagazinePageView extends MagazineBaseView implements
		View.OnClickListener {

	private EventListener mEventListener;

	public MagazinePageView(Activity activity, Page page,
			EventListener eventListener) {
		super(activity);
		this.mEventListener = eventListener;
		createContentView(page);
	}

	private void createContentView(Page page) {
		// 每一页的显示的内容是一个RelativeLayout,高宽设置为杂志的高宽,居中显示
		mParams = new RelativeLayout.LayoutParams(
				getCurrentViewSize(MagazineManager.getInstance()
						.getMagazineWidth()),
				getCurrentViewSize(MagazineManager.getInstance()
						.getMagazineHeight()));
		mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.setLayoutParams(mParams);
		this.setOnClickListener(this);
		// 加载页面上的元素(即Image对象和text对象等)
		boolean isHaveMedia = false;
		try {
			// With no elements the method returns here, before any background audio is handled.
			if(null == page.elements){
				return;
			}
			Collection<BaseModule> col = page.elements.values();
			Iterator<BaseModule> it = col.iterator();
			// Elements are built in the order page.elements.values() yields them. Later views are
			// added later, so they draw over earlier ones.
			while (it.hasNext()) {
				BaseModule baseModule = it.next();
				if (baseModule instanceof Image) {// 图片
					new MagazineImageView(
							mActivity, this, page, (Image) baseModule, false,
							false, mEventListener);
				} else if (baseModule instanceof Text) {// 文本
					new MagazineTextView(mActivity,
							this, (Text) baseModule, false);
				} else if (baseModule instanceof Group) {// 复合类型
					new MagazineBaseGroupView(
							mActivity, this, page, (Group) baseModule, false,
							mEventListener);
				} else if (baseModule instanceof Audio) {// 音频
					Audio audio = (Audio) baseModule;
					// Visible audio autoplays only when no page event targets it. Audio named by
					// an event waits for that event's playAudio.
					if (null != audio.HIDDEN && "false".equals(audio.HIDDEN)) {
						// 如果此音频没有事件进行响应,则直接播放
						if (!isClickToPlayAudio(page, audio)) {
							isHaveMedia = true;
							MagazineAudio.getInstance().playAudio(audio);
						}
					}
				} else if (baseModule instanceof Video) {// 视频
					// Every Video element sets the flag, whatever its HIDDEN value.
					isHaveMedia = true;
					new MagazineVideoView(
							mActivity, this, (Video) baseModule, false);
				} else if (baseModule instanceof Focus) {
					new MagazineFocusView(
							mActivity, this, page, (Focus) baseModule,
							mEventListener);
				}
			}

			// 如果此页面有背景音乐
			if (null != page.BGAUDIO && !"".equals(page.BGAUDIO)) {
				Audio audio = new Audio();
				audio.URL = page.BGAUDIO;
				audio.LOOP = page.LOOP;
				MagazineAudio.getInstance().playAudio(audio);
			}else{
				if(!isHaveMedia){
					MagazineManager.getInstance().setPageBackGroundAudio();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断某音频是否有事件
	 */
	private boolean isClickToPlayAudio(Page page, Audio audio) {
		boolean isEventToAudio = false;
		if (null != page.events) {
			Set<String> sett = page.events.keySet();
			Iterator<String> iter = sett.iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				Event event = page.events.get(key);
				// Returns true at the first event whose TARGETID equals this audio's ID. With no
				// events map the result is false.
				if (audio.ID.equals(event.TARGETID)) {
					isEventToAudio = true;
					break;
				}
			}
		}
		return isEventToAudio;
	}

	@Override
	public void onClick(View v) {
		// 点击当前页面显示/隐藏所有本地工具
		mEventListener.operateToolView(false);
	}

}
