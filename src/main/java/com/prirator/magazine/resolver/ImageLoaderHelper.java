package com.prirator.magazine.resolver;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.prirator.magazine.common.util.MagazineUtil;
import com.prirator.magazine.resolver.manager.MagazineManager;

/**
 * Loads a picture of the open magazine: url is relative to the magazine's folder. An ImageView
 * gets it as its image, any other view as its background. Each call decodes a bitmap of its own,
 * which RecycleManager may recycle with the view.
 */
public class ImageLoaderHelper {

	public static void loadViewImage(String url, View view, Context context) {
		Drawable drawable = MagazineUtil.getImageDrawable(context,
				MagazineManager.getInstance().getFilePath() + url);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}
}
