/*
 * Supplies a gallery with product images downloaded from a list of URLs. getView returns a cached
 * bitmap at once, or shows a loading image and starts a thread that downloads the image, stores it
 * in imagesCache and posts the view and bitmap to handler. The handler sets the image on the
 * thread that built the adapter, so the adapter must be created on a thread with a looper,
 * normally the main thread.
 */
package com.prirator.typ.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.prirator.typ.R;
import com.prirator.typ.activity.productdetail.ProductDetailFragment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailGalleryAdapter extends BaseAdapter {
	// 声明相关参数
	private ProductDetailFragment fragment;
	private int width;
	private int height;
	private List<String> imageUrlList;
	// Synchronized: the download threads put into it while the main thread reads it.
	public Map<String, Bitmap> imagesCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	// 在主线程中显示后台线程加载好的图片
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// msg.obj is the two-element list built in getView: the target ImageView first, then
			// the bitmap, which is null when the download failed.
			List<Object> imageAndBitmap = (List<Object>) msg.obj;
			ImageView imageView = (ImageView) imageAndBitmap.get(0);
			Bitmap bitmap = (Bitmap) imageAndBitmap.get(1);
			imageView.setImageBitmap(bitmap);
		}
	};

	public ProductDetailGalleryAdapter(ProductDetailFragment fragment,
			int width, int height, List<String> imageUrlList) {
		this.fragment = fragment;
		this.width = width;
		this.height = height;
		this.imageUrlList = imageUrlList;
	}

	// 获得所要进行展示的数量
	public int getCount() {
		return imageUrlList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(fragment.getActivity()); // 得到该组件引用
		// A new view is made on every call, sized to half the given width and a quarter of the
		// height; for 720 by 1280 that is 360 by 320.
		imageView.setLayoutParams(new Gallery.LayoutParams(width / 2,
				height / 4));
		// 缓存获取bitmap
		Bitmap bit = imagesCache.get(imageUrlList.get(position
				% imageUrlList.size()));
		if (bit == null) {
			imageView.setImageResource(R.drawable.img_loading);
			new Thread() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 0;
					Bitmap bitmaps = returnAllBitMap(imageUrlList.get(position % imageUrlList.size()));
					// A failed download stores null, so the next lookup misses again and the image
					// is requested anew.
					imagesCache.put(imageUrlList.get(position
							% imageUrlList.size()), bitmaps);
					List<Object> imageAndBitmap = new ArrayList<Object>();
					imageAndBitmap.add(imageView);
					imageAndBitmap.add(bitmaps);
					msg.obj = imageAndBitmap;
					handler.sendMessage(msg);
				}
			}.start();
		} else
			imageView.setImageBitmap(bit);
		return imageView;
	}

	/**
	 * Opens an HTTP connection and decodes the response stream; malformed URLs and I/O errors are
	 * printed and yield null.
	 */
	private Bitmap returnAllBitMap(String imageUrl) {
		Bitmap bitmap = null;
		try {
			URL myFileUrl = new URL(imageUrl);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
