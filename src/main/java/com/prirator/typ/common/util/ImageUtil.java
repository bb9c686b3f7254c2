package com.prirator.typ.common.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * The image loader (set up once by TypApplication) and the display options of the screens.
 */
public class ImageUtil {

	/** Covers: kept in memory and on disc. */
	private static DisplayImageOptions simpleOptions = new DisplayImageOptions.Builder().cacheInMemory()
			.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

	/** Large images (previews, company pictures): on disc only, scaled to the view. */
	private static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheOnDisc()
			.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	public static DisplayImageOptions getSimpleImageOptions() {
		return simpleOptions;
	}

	public static DisplayImageOptions getImageOptions() {
		return imageOptions;
	}

	public static DisplayImageOptions getCompanyInfoImageOptions() {
		return imageOptions;
	}
}
