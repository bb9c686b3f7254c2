/*
 * Provides common behaviour for bookstore page fragments: a progress bar hidden when loading
 * fails, an empty image that retries loading when tapped, and background refreshing of book
 * download state. startAsyncBookStatus runs initData on a cached thread pool, then a Handler
 * message on the fragment's own thread calls the subclass's notifyDataSetChanged so the list
 * redraws.
 */
package com.prirator.typ.views.home.bookstore;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirator.common.listener.DisposeDataListener;
import com.prirator.magazine.downloader.module.Book;
import com.prirator.typ.R;
import com.prirator.typ.db.DBDataHelper;
import com.prirator.typ.views.util.LoadingProgressBar;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class BaseFragment extends Fragment implements DisposeDataListener, View.OnClickListener {
	protected ImageView emptyImage;
	protected LoadingProgressBar progressBar;
	protected Dialog networkNotAvailable;
	
	protected ThreadPoolExecutor threadPool;
	protected AsyncBookStatus asyncBookThread;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The pool is created here, so startAsyncBookStatus must not be called before onCreate.
		threadPool = (ThreadPoolExecutor)Executors.newCachedThreadPool();
	}

	@Override
	public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


	public abstract void onLoadData();

	@Override
	public void onFailure(Object failedReason) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}
	
	public abstract void notifyDataSetChanged();

	public void onLoadCategory() {
		
	}
	
	public void onSiftData(String categoryIds) {
		
	}

	/**
	 * 初始化下载状态等信息
	 * @param dataList
	 */
	protected void initData(ArrayList<Book> dataList) {
		// Each book takes its progress, local path and status from the database record with the
		// same id, or is reset to not downloaded when no record exists.
		for (int i = 0; i < dataList.size(); i++) {
			Book book = dataList.get(i);
			
			if(DBDataHelper.getInstance().getBookById(book.bookId) != null){
				Book tbook = DBDataHelper.getInstance().getBookById(book.bookId);
				book.progress = tbook.progress;
				book.downloadFileLocalPatch = tbook.downloadFileLocalPatch;
				book.status = tbook.status;
				
			}else{
				book.progress = 0;
				book.downloadFileLocalPatch = null;
				book.status = Book.Status.Undownload;
			}
			
			dataList.set(i, book);
		}
	}
	
	/**
	 * 启动监测书本是否下载的线程
	 * @param dataList
	 */
	protected void startAsyncBookStatus(ArrayList<Book> dataList) {
		asyncBookThread = new AsyncBookStatus(dataList);
		threadPool.submit(asyncBookThread);
	}
	
	/**
	 * 监测书本是否已经下载、下载中、暂停
	 *
	 */
	public class AsyncBookStatus implements Runnable {
		private ArrayList<Book> dataList;
		
		public AsyncBookStatus(ArrayList<Book> dataList) {
			this.dataList = dataList;
		}
		
		@Override
		public void run() {
			initData(dataList);
			// The list is updated off the UI thread; this message hands the redraw back to the
			// handler's thread.
			handler.sendEmptyMessage(0);
		}
		
	}
	
	/**
	 * Built with the default constructor, so it runs on the looper of the thread that creates the
	 * fragment; any message triggers notifyDataSetChanged.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			notifyDataSetChanged();
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bookstore_empty:
			onLoadData();
			break;

		default:
			break;
		}
	}
	
	public abstract HomeBookstoreView.BookstoreType getType();
}
