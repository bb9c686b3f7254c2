/*
 * Supplies screen-size, orientation, storage, file and resource-lookup helpers. The screen and
 * orientation helpers go through Constants.mActivity, so it must hold a live activity before they
 * are called. getWidthScale and getHeightScale divide a numeric string by the window's pixel size,
 * and getSDPath builds on isHaveSDcard.
 */
package com.prirator.magazine.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;

import com.prirator.magazine.common.Constants;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;

public class Util {

	/**
	 * Index 0 selects portrait and 1 landscape for setWindowOrientation.
	 */
	private static final int[] mOrientationValues = {
		ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
	    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE };

	/**
	 * 获取当前width的比例
	 * @param width
	 * @return
	 */
	public static float getWidthScale(String width) {
		int w = Integer.parseInt(width);

		// The float cast avoids integer division; e.g. "540" on a 1080-pixel-wide window gives 0.5
		// instead of 0.
		return (float) w / getWindowWidthPix();
	}

	/**
	 * 获取当前height的比例
	 * @param height
	 * @return
	 */
	public static float getHeightScale(String height) {
		int h = Integer.parseInt(height);
		return (float) h / getWindowHeightPix();
	}

	/**
	 * Get window width pix
	 * 
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static int getWindowWidthPix() {
		// Display.getSize exists from API 13 on, so older devices read the size from
		// DisplayMetrics instead.
		int ver = Build.VERSION.SDK_INT;
		Display display = Constants.mActivity.getWindowManager().getDefaultDisplay();
		int width;
		// API 13 及以上使用getSize()
		if (ver < 13) {

			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			width = dm.widthPixels;

		} else {

			Point widthPoint = new Point();
			display.getSize(widthPoint);
			width = widthPoint.x;
		}
		return width;
	}

	/**
	 * Get window height pix
	 * 
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static int getWindowHeightPix() {
		int ver = Build.VERSION.SDK_INT;
		Display display = Constants.mActivity.getWindowManager().getDefaultDisplay();
		int height;
		if (ver < 13) {

			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			height = dm.heightPixels;
		} else {
			Point heightPoint = new Point();
			display.getSize(heightPoint);
			height = heightPoint.y;
		}
		return height;
	}

	/**
	 * set window portrait or landscape
	 * 
	 */
	public static void setWindowOrientation(int index) {
		// Any index other than 0 or 1 throws ArrayIndexOutOfBoundsException.
		Constants.mActivity.setRequestedOrientation(mOrientationValues[index]);
	}

	public static boolean isHaveSDcard() {
		String status = Environment.getExternalStorageState();
		// Only read-write mounted storage counts; read-only media returns false.
		if (status.equals(Environment.MEDIA_MOUNTED)) {// 是否有sd卡
			return true;
		} else {
			return false;
		}

	}

	public static String getSDPath() {

		if (isHaveSDcard()) {

			File sdDir = null;

			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
			return sdDir.toString();

		} else {

			// An empty string rather than null signals that storage is unavailable.
			return "";
		}

	}

	/**
	 * 删除文件
	 * 
	 * @param filePath
	 */
	public static void deleteFile(String filePath) {
		// Null or empty paths are ignored, and a failed delete is not reported.
		if (filePath == null || "".equals(filePath)) {
			return;
		}
		File f = new File(filePath);
		if (f.exists()) {
			f.delete();
		}
	}
	
	
	/**
	 * 资源反射
	 * @param context
	 * @param subClassName
	 * @param paramName
	 * @return
	 */
	public static int getResId(Context context,String subClassName,String paramName){
		int rvalue = 0;
		try {
			// Nested R classes are named with "$"; e.g. package com.prirator.magazine,
			// subClassName "id" and paramName "image" load R$id and read image, 0x7f0b00be.
			Class<?> classr = Class.forName(context.getPackageName() + ".R" + "$" + subClassName);
			Field field = classr.getField(paramName);
			// The field is static, so the argument to get is ignored; the value goes through its
			// string form back to an int.
			rvalue = Integer.parseInt(field.get(field.getName()).toString());
			return rvalue;
		} catch (Exception e) {
			e.printStackTrace();
			// Zero is returned on any failure, including a missing class or field.
			return 0;
		}
	}
	
	/**
	 * 保留两位小数
	 * @param value
	 * @return
	 */
	public static String getTwoPointFloatStr(float value) {
		 // Always prints two decimals with the default HALF_EVEN rounding, e.g. 2f gives "2.00"
		 // and 3.14159f gives "3.14".
		 DecimalFormat fnum  = new DecimalFormat("0.00");
		 return fnum.format(value);
	}
	
}
