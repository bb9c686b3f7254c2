/*
 * Loads local image files for magazine pages and converts stored sizes to screen sizes.
 * getImageDrawable decodes through getImageBitmap and wraps the bitmap with the context's
 * resources. getImageBitmap returns null when the file can't be decoded or memory runs out.
 * getImageDrawable returns null only if memory runs out while building the drawable.
 * getCurrentViewSize depends on MagazineManager.scale.
 */
package com.prirator.magazine.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.prirator.magazine.resolver.manager.MagazineManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 
 * 图书杂志阅读工具类
 *
 */
public class MagazineUtil {

	/**
	 * 加载图片为Drawable
	 * @param ctx
	 * @param localPath
	 * @return
	 */
	public static Drawable getImageDrawable(Context ctx,String localPath){
		Drawable dw = null;
		Bitmap bitmap=null;
		FileInputStream fis = null;
		try {
			// 解码图片
			bitmap = getImageBitmap(localPath);
			// 获取Drawable
			dw = new BitmapDrawable(ctx.getResources(), bitmap);

		} catch (OutOfMemoryError on) {
			// On out-of-memory the partly built result is dropped and null is returned, so callers
			// must check for null.
			dw = null;
			if (bitmap != null) {
				bitmap.recycle();
			}
			System.gc();
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally {
			if(fis!=null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// get() returns the same drawable dw holds, or null, since dw still references it here.
		return new WeakReference<Drawable>(dw).get();
	}
	

	/**
	 * 以RGB_565解码图片以节省内存，当 Bitmap 变量不再使用时，要用 recycle() 方法完全释放它所占用的内存
	 * @param sFileName
	 * @return
	 */
	public static Bitmap getImageBitmap(String sFileName) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false; // 表示要把图片解析到内存中
			// RGB_565 takes 2 bytes per pixel instead of ARGB_8888's 4, so a 1000x1000 page needs
			// about 2 MB rather than 4 MB, at the cost of alpha.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			// decodeFile returns null for a missing or undecodable file rather than throwing.
			bitmap = BitmapFactory.decodeFile(sFileName, options);
		} catch (OutOfMemoryError e) {
			bitmap = null;
			System.gc();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return new WeakReference<Bitmap>(bitmap).get();
	}

	/**
	 * 文件是否存在
	 * 
	 * @param path
	 * @return
	 */
	public static boolean isFileExists(String path) {
		File file = new File(path);
		// getTotalSpace reports the size of the partition holding the path, not the file's length.
		if (file.exists() && file.getTotalSpace() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取当前View的宽高
	 * 
	 * @param originalViewSize
	 * @return
	 */
	public static int getCurrentViewSize(String originalViewSize) {	
		// The string must parse as an int or NumberFormatException escapes; e.g. "800" with a
		// scale of 2 gives 400, any fraction truncated toward zero.
		int offset=(int) (Integer.parseInt(originalViewSize)/MagazineManager.scale);
		return offset;
	}

}
