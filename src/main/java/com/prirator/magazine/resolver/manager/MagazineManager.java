/*
 * Keeps the parsed magazine and the screen values derived from it in one shared instance.
 * initMagazineData parses magazine.xml under the given folder and stores the model and the folder.
 * It then calls setWindowParams, which derives the scales, the static scale and differenceSize,
 * and the window orientation. The other methods read the stored Magazine, so they need a
 * successful init first; only setPageBackGroundAudio checks for null.
 */
package com.prirator.magazine.resolver.manager;

import android.app.Activity;

import com.prirator.magazine.common.Constants;
import com.prirator.magazine.common.util.Util;
import com.prirator.magazine.resolver.module.Audio;
import com.prirator.magazine.resolver.module.Magazine;
import com.prirator.magazine.resolver.module.Page;
import com.prirator.magazine.resolver.views.MagazineAudio;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 
 * 此类用于管理杂志的全局数据
 * 
 */
public class MagazineManager {

	private static MagazineManager manager = null;

	private Magazine magazine = null;

	/**
	 * Holds the larger of the width and height scales. It is shared statically and used as the
	 * divisor in getCurrentViewSize.
	 */
	public static float scale = 0;

	public static int differenceSize = 0;

	private float widthScale = 0;

	private float heightScale = 0;
	
	private String magazineWidth;
	
	private String magazineHeight;
	
	private String filePath = null;

	private int windowOrientation = 0;

	private MagazineManager() {
	}

	static {
		manager = new MagazineManager();
	}

	public static MagazineManager getInstance() {
		return manager;
	}

	/**
	 * A null parse result leaves every field unchanged and still returns true. False comes only
	 * from an exception here, such as a non-numeric W or H reaching parseInt.
	 */
	public boolean initMagazineData(final Activity activity ,String pstPath) {
		boolean isSuccess = true;
		try {
			// 配置文件名，写死
			String xmlName = "/magazine.xml";
			Magazine magazine = XmlAnalyzeManager.getInstance()
					.analyzeXmlByDom4j(pstPath + xmlName);
			if (magazine != null) {
				this.filePath = pstPath;
				this.magazine = magazine;
				Constants.mActivity = activity;
				setWindowParams();
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}

	public String getFilePath() {
		return filePath;
	}

	public float getWidthScale() {
		return widthScale;
	}

	public float getHeightScale() {
		return heightScale;
	}

	public String getMagazineWidth() {
		return magazineWidth;
	}
	
	public String getMagazineHeight() {
		return magazineHeight;
	}

	public void setWindowParams() {
		magazineWidth = magazine.W;
		magazineHeight = magazine.H;
		this.widthScale = Util.getWidthScale(magazineWidth);
		this.heightScale = Util.getHeightScale(magazineHeight);
		MagazineManager.scale = widthScale > heightScale ? widthScale
				: heightScale;
		// countDifferenceSize divides by the static scale, so it must run after the line above.
		MagazineManager.differenceSize = countDifferenceSize();
		// 宽小于高为竖屏(0)，否则为横屏(1)
		windowOrientation = Integer.parseInt(magazine.W) < Integer
				.parseInt(magazine.H) ? 0
				: 1;
		// A square magazine, with W equal to H, counts as landscape (1).
		Util.setWindowOrientation(windowOrientation);
	}

	private int countDifferenceSize() {
		// If the scaled width exactly fills the window but the scaled height does not, the
		// vertical gap is used; otherwise the horizontal gap is. Example: with scale 2, W 1024 and
		// H 1536 scale to 512 and 768, so a 512x800 window gives (800 - 768) / 2 = 16.
		return getCurrentViewSize(magazine.W) == Util.getWindowWidthPix()
				&& getCurrentViewSize(magazine.H) != Util.getWindowHeightPix() ? (Util
				.getWindowHeightPix() - getCurrentViewSize(magazine.H)) / 2
				: (Util.getWindowWidthPix() - getCurrentViewSize(magazine.W)) / 2;
	}

	protected int getCurrentViewSize(String size) {
		int currentSize = 0;
		currentSize = Integer.parseInt(size);
		// int /= float divides in float and truncates back to int, so "1000" with scale 1.5 yields
		// 666.
		currentSize /= MagazineManager.scale;
		return currentSize;
	}

	/**
	 * 获取目录页，全部数据
	 */
	public ArrayList<Page> getCatalogueData() {
		// Needs a MENU element in the XML; without one, menuList is null.
		ArrayList<Page> menuPageList = magazine.menuList;
		// Sorts the magazine's own list in place. Sub-pages take childPageIndex from their INDEX
		// order, starting at 1; top-level pages get 0.
		Collections.sort(menuPageList);
		for (int i = 0; i < menuPageList.size(); i++) {
			Page page = menuPageList.get(i);
			// Example: the third top-level page gets pageIndex 2, and its second sub-page gets
			// pageIndex 2 with childPageIndex 2.
			page.pageIndex = i;
			page.childPageIndex = 0;
			menuPageList.set(i, page);
			if (page.subPageList != null && page.subPageList.size() != 0) {
				Collections.sort(page.subPageList);
				for (int k = 0; k < page.subPageList.size(); k++) {
					Page subPage = page.subPageList.get(k);
					subPage.pageIndex = i;
					subPage.childPageIndex = k + 1;
					page.subPageList.set(k, subPage);
				}
			}
		}
		return menuPageList;
	}

	/**
	 * 根据pageID找到指定代号的页面
	 * 
	 * @param param
	 * @return
	 */
	public Page getSpecifyPageByID(String param) {
		Page page = null;
		for (int i = 0; i < magazine.menuList.size(); i++) {
			// Checks only the top-level menu pages and returns the first ID match, or null; param
			// must be non-null.
			if (param.equals(magazine.menuList.get(i).ID)) {
				page = magazine.menuList.get(i);
				break;
			}
		}
		return page;
	}

	/**
	 * 获取当前需要显示的所有页面，如果有暗页，则返回额外多个数据
	 * 
	 * @param page
	 *            当前需要显示的页面
	 * @return 当前需要显示的所有页面
	 */
	public ArrayList<Page> getCurrentPage(Page page) {
		ArrayList<Page> dataList = new ArrayList<Page>();
		// Entries come from pageMap, the root-level page definitions, so an ID missing there adds
		// null. Sub-page order follows subPageList, which getCatalogueData sorts in place.
		dataList.add(magazine.pageMap.get(page.ID));
		if (page.subPageList != null && page.subPageList.size() != 0) {
			for (int i = 0; i < page.subPageList.size(); i++) {
				dataList.add(magazine.pageMap.get(page.subPageList.get(i).ID));
			}
		}

		return dataList;
	}

	/**
	 * 获取背景图片
	 * 
	 * @return 背景图片路径
	 */
	public String getBackGroundImageUrl() {
		return magazine.BGURL;
	}
	
	/**
	 * 设置背景音乐
	 */
	public void setPageBackGroundAudio() {
		if(magazine != null) {
			if(magazine.BGAUDIO != null && !"".equals(magazine.BGAUDIO)) {
				Audio bgAudio = new Audio();
				bgAudio.URL = magazine.BGAUDIO;
				bgAudio.LOOP = magazine.LOOP;
				MagazineAudio.getInstance().playAudio(bgAudio);
			}
		}
	}
}
