/*
 * Frees the bitmap memory held by views that are being discarded. recycleView walks a view tree:
 * galleries get an empty adapter, image views go to destroyImageView when the flag is set, and
 * nested groups are recursed into. A group with no children has its bitmap background recycled.
 */
package com.prirator.magazine.resolver.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * 资源回收管理
 * 
 */
public class RecycleManager {
	
	public static void destroyImageView(Context context, ImageView iv) {
		if(iv != null) {
			Bitmap bitmap = null;
			// Each recycled bitmap is replaced by an empty BitmapDrawable so the view stops
			// drawing the recycled bitmap. Drawables that are not BitmapDrawable are left as they
			// are.
			if(iv.getBackground() != null) {
				if(iv.getBackground() instanceof BitmapDrawable) {
					bitmap = ((BitmapDrawable)iv.getBackground()).getBitmap();
					if(bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						bitmap = null;
					}
					
					iv.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
				}
			}
			
			if(iv.getDrawable() != null) {
				if(iv.getDrawable() instanceof BitmapDrawable) {
					bitmap = ((BitmapDrawable)iv.getDrawable()).getBitmap();
					if(bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						bitmap = null;
					}
					
					iv.setImageDrawable(new BitmapDrawable(context.getResources()));
				}
			}
		}
	}
	
	/**
	 * 回收View上的图片资源
	 * @param view 需要被回收的View
	 */
	public static void recycleView(Context context, ViewGroup view, boolean isRecycleImageView) {
		if(view != null && view.getChildCount() > 0) {
			for(int i = 0; i < view.getChildCount(); i++) {
				// Gallery is tested before ViewGroup because it is itself a ViewGroup; in the
				// other order it would be recursed into instead of losing its adapter.
				if(view.getChildAt(i) instanceof Gallery) {
					((Gallery)view.getChildAt(i)).setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1));
				} else if(view.getChildAt(i) instanceof ImageView) {
					if(isRecycleImageView) {
						destroyImageView(context, (ImageView)view.getChildAt(i));
					}
				} else if(view.getChildAt(i) instanceof ViewGroup) {
					recycleView(context, (ViewGroup)view.getChildAt(i), isRecycleImageView);
				}
			}
		} else if(view != null) {
			Bitmap bitmap = null;
			if(view.getBackground() != null) {
				if(view.getBackground() instanceof BitmapDrawable) {
					bitmap = ((BitmapDrawable)view.getBackground()).getBitmap();
					if(bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						bitmap = null;
					}
					
					view.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
				}
			}
			
			// AdapterView throws UnsupportedOperationException from removeAllViews, so it is
			// skipped here.
			if(!(view instanceof AdapterView)) {
				view.removeAllViews();
			}
		}
	}
}
