package com.prirator.typ.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.text.Selection;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.prirator.common.util.NetworkUtils;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.fusion.TypApplication;
import com.prirator.typ.db.SharedPreferenceManager;
import com.prirator.typ.module.Category;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Screen, network, storage and text helpers of the app.
 */
public class Util {

	public static int dip2px(float dpValue) {
		final float scale = TypApplication.getInstance().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getWindowWidthPix() {
		return TypApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowHeightPix() {
		return TypApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
	}

	public static int getWindowWidthPix(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isConnectInternet(context);
	}

	public static boolean isCanDownload() {
		return isCanDownload(TypApplication.getInstance());
	}

	/**
	 * False when downloads are allowed on Wi-Fi only and the connection is not Wi-Fi.
	 */
	public static boolean isCanDownload(Context context) {
		if (!SharedPreferenceManager.getInstance().getBoolean("isDownloadOnWifi", false)) {
			return true;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isHaveSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * True when the external storage has more free space than the book's size in MB.
	 */
	public static boolean checkDownloadSpace(String sizeMb) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		double freeMb = stat.getAvailableBytes() / 1024.0 / 1024.0;
		double size = 0;
		try {
			size = Double.parseDouble(sizeMb.trim());
		} catch (Exception e) {
		}
		return freeMb > size;
	}

	/** Deletes a file or a folder with all it holds; a null path is ignored. */
	public static void clearDirectory(String path) {
		if (path != null) {
			deleteAll(new File(path));
		}
	}

	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		file.delete();
	}

	/** Two decimals with a point, whatever the locale, so that it parses back as a float. */
	public static String getTwoPointFloatStr(float value) {
		return String.format(Locale.US, "%.2f", value);
	}

	/** A time in milliseconds, as text, shown as e.g. "Mar 05, 2013 14:20". */
	public static String formatDateEnglish(String millis) {
		try {
			return new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.ENGLISH).format(new Date(Long.parseLong(millis)));
		} catch (Exception e) {
			return millis;
		}
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			return "";
		}
	}

	public static void hideSoftInputMethod(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** Puts the cursor at the end of the text. */
	public static void setEditTextCursorPosition(EditText editText) {
		Selection.setSelection(editText.getText(), editText.getText().length());
	}

	public static boolean isChinese(String text) {
		return DataCheckUtil.isChinese(text);
	}

	public static boolean isHasEnglish(String text) {
		return text != null && text.matches(".*[a-zA-Z].*");
	}

	/** A drawable showing pressedRes while pressed and normalRes otherwise (drawables or colours). */
	public static Drawable setImageButtonState(int pressedRes, int normalRes, Context context) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(pressedRes));
		drawable.addState(new int[] {}, context.getResources().getDrawable(normalRes));
		return drawable;
	}

	/** A drawable showing checkedRes while checked and normalRes otherwise. */
	public static Drawable setCheckBoxState(int checkedRes, int normalRes, Context context) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_checked }, context.getResources().getDrawable(checkedRes));
		drawable.addState(new int[] {}, context.getResources().getDrawable(normalRes));
		return drawable;
	}

	/** Makes a list inside a scroll view as tall as all its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * The categories sorted by name, after one "All" row whose id is FusionField.SELECT_ALL. The
	 * given list is not changed.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<Category> sortCategoryList(ArrayList<Category> categories) {
		ArrayList<Category> list = new ArrayList<Category>(categories);
		Collections.sort(list);
		Category all = new Category();
		all.categoryId = FusionField.SELECT_ALL;
		all.categoryName = "All";
		list.add(0, all);
		return list;
	}
}
