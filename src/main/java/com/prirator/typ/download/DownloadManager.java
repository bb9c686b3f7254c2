/*
 * Implements the downloader's DownloadListener callbacks by saving books, per-url download
 * schedules and progress through the DBDataHelper singleton, and by asking the server whether a
 * book may still be downloaded. Progress is stored twice: per url as schedule rows holding
 * completed and total sizes, and per book as a percentage. onProgressChanged is what turns the
 * first into the second. One shared instance is used, and its fields downloadMsgs, data, progress
 * and dialog are overwritten on each call, so they only hold the latest call's values.
 */
package com.prirator.typ.download;

import com.prirator.common.listener.DisposeDataListener;
import com.prirator.common.widget.dialog.CommonDialog;
import com.prirator.magazine.downloader.Downloader;
import com.prirator.magazine.downloader.listener.DownloadListener;
import com.prirator.magazine.downloader.module.Book;
import com.prirator.magazine.downloader.module.DownloadSchedule;
import com.prirator.typ.R;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.db.DBDataHelper;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.module.CheckAvailable;

import java.util.ArrayList;

public class DownloadManager implements DownloadListener {
	private DBDataHelper dataHelper;
	private ArrayList<Integer> data=null;
	private int progress=0;
	private CommonDialog dialog;
	/**
	 * Volatile, so the double-checked locking in getInstance never hands another thread a
	 * reference to a half-built object.
	 */
	private static volatile DownloadManager instance = null;
	
	private ArrayList<DownloadSchedule> downloadMsgs;
	private DownloadManager(){
		dataHelper=DBDataHelper.getInstance();
	}
	/**
	 * The first check skips the lock once the instance exists. The second check, inside the lock
	 * on the Downloader class object, stops two racing threads from each creating an instance.
	 */
	public static DownloadManager getInstance(){
		if (instance == null) {
			synchronized (Downloader.class) {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Returns whatever dataHelper.isFirstDownload reports for the url. A true result makes
	 * onGetDownloadMsg create and store a fresh zeroed schedule.
	 */
	private boolean isFirstDownload(String url){
		return dataHelper.isFirstDownload(url);
	}

	@Override
	public void onSaveWaitBook(Book book) {
		// 查看是否有资料下载内容、如果没有那存储。同时不做初始化进度处理
		Book books = DBDataHelper.getInstance().getBookById(book.bookId);
		// A book is saved only when no row exists for its id, so the progress and status already
		// stored for a known book are not overwritten.
		if (books == null) {
			DBDataHelper.getInstance().saveBookMsg(book);
		}
	}

	@Override
	public ArrayList<DownloadSchedule> onGetDownloadMsg(String url) {
		// On a first download, one schedule with all numeric fields set to zero is saved and
		// returned as a one-element list. Otherwise the stored schedules for the url are returned.
		// Either way the list is also kept in downloadMsgs.
		if (isFirstDownload(url)){
			downloadMsgs = new ArrayList<DownloadSchedule>();
			DownloadSchedule downloadModule = new DownloadSchedule(0,0,0, url);
			dataHelper.saveDownloadMsg(downloadModule);
			downloadMsgs.add(downloadModule);
		}else {
			downloadMsgs = dataHelper.getDownloadMsgs(url);
		}
		return downloadMsgs;
	}

	@Override
	public int onInitDownloadBook(Book book, String localFilePath) {
		// 在用户选择下载后、查看是否有资料下载内容、如果没有那存储、同时初始化进度处理
		int bookProgress = 0;
		Book books = DBDataHelper.getInstance().getBookById(book.bookId);
		if (books == null) {
			DBDataHelper.getInstance().saveBookMsg(book);
		}
		// The local path is written on every call, even for a book that already existed, so
		// starting again with a new path replaces the old one.
		dataHelper.updateBookMsg("downloadFileLocalPatch", localFilePath, book.bookId);
		// The book is read before the save above, so a newly stored book returns 0 and a known one
		// returns its saved percentage.
		if (books != null)
			bookProgress = books.progress;
		return bookProgress;
	}
    /**
     * 检查某一本书是否可用
     * @param bookId
     */
	@Override
	public void onCheckAvailable(final String bookId) {
		RequestCenter.checkBookAvailable(new DisposeDataListener() {
			@Override
			public void onSuccess(Object responseObj) {
				CheckAvailable checkAvailable = (CheckAvailable) responseObj;
				// If the book is available, the downloader starts. If not, a confirm dialog is
				// shown only while an activity is current, and confirming cancels this book. With
				// no current activity, nothing happens.
				if (checkAvailable.content.isAvailable()) {
					Downloader.getInstance().start();
				} else if (FusionField.currentActivity != null) {
					dialog = new CommonDialog(FusionField.currentActivity);
					dialog.setConfirmBtnText(FusionField.currentActivity.getString(R.string.confirm)).setDialogMode(true)
							.setConfirmDialogListener(new CommonDialog.DialogClickListener() {
								
								@Override
								public void onDialogClick() {
									Downloader.getInstance().cancelDownloadBook(bookId);
								}
							}).buildSimpleDialog(FusionField.currentActivity.getString(R.string.magazine_remove));
				}
			}

			@Override
			public void onFailure(Object reasonObj) {
				// If the availability request fails, the download is paused rather than cancelled.
				Downloader.getInstance().pauseDownload();
			}
		}, bookId);
	}
    /**
     * 存储当前下载内容的总长度
     * @param fileSize
     * @param url
     */
	@Override
	public void onSaveContentLength(long fileSize, String url) {
		// Only the first reported length is stored. For example, schedules whose endPos values are
		// 0 and 0 sum to 0, so the size is saved; once a length such as 5000 is stored, the sum is
		// at least 1 and later calls skip the update.
		if (isCanSaveEndPos(url)){
			dataHelper.updataDownloadMsgs(fileSize, url);
		}
	}

	private boolean isCanSaveEndPos(String url){
		boolean isCan=true;
		int totalEndpos=0;
		ArrayList<DownloadSchedule> schedules = dataHelper.getDownloadMsgs(url);
		if(schedules!=null){
			for(DownloadSchedule info : schedules){
				totalEndpos+=info.endPos;
			}
		}
		if(totalEndpos<1){
			isCan= true;
		}else{
			isCan=false;
		}
		return isCan;
	}
    /**
     * 对下载进度变更进行处理
     * @param completeSize
     * @param bookId
     * @param url
     */
	@Override
	public int onProgressChanged(int completeSize, String bookId, String url) {
		// The completed size is written before the pair is read back, so the percentage includes
		// this update. The first element is divided by the second, e.g. 512 / 2048 = 0.25. That
		// value passes through Util.getTwoPointFloatStr and parseFloat, is multiplied by 100 and
		// truncated to 25.
		dataHelper.updataDownloadMsgs(0, completeSize,url);// 更新记录
		data=dataHelper.getDownloadCompleteSize(url);
		progress=(int) (Float.parseFloat(Util.getTwoPointFloatStr((float)data.get(0)/data.get(1)))*100);//格式化float
		// The percentage is saved on the book row, kept in the progress field and returned to the
		// caller.
		dataHelper.updateBookProgress(progress, bookId);
		return progress;
	}
    /**
     * 当下载文件创建完成后 删除记录
     * @param url
     */
	@Override
	public void onAnalyzing(String url) {
		//当下载文件创建完成后 应该删除下载记录
		DBDataHelper.getInstance().deleteDownloadMsgs(url);
	}

	@Override
	public Book onGetBookById(String bookId) {
        return DBDataHelper.getInstance().getBookById(bookId);
	}
    /**
     * 把文件路径更新到数据库保存
     * @param localFilePath
     * @param bookId
     */
	@Override
	public void onSaveLocalFilePath(String localFilePath,String bookId) {
		DBDataHelper.getInstance().updateBookMsg("downloadFileLocalPatch", localFilePath,bookId);
	}
    /**
     * 关闭数据库
     */
	@Override
	public void onCloseDatabase() {
		DBDataHelper.getInstance().closeDownloadDatabase();		
	}
    /**
     * 取消所有下载
     */
	public void cancleAllDownloadBook(){
		// Not part of the listener; it forwards to the Downloader singleton, which does the
		// cancelling.
		Downloader.getInstance().cancelAllDownloadBook();
	}
	/**
	 * 状态转变更新到数据库
	 * @param bookId
	 * @param bookStatus
	 * @param progress
	 */
	@Override
	public void onSaveBookStatus(String bookId, Book.Status bookStatus,int progress) {
		// Status and progress are written as two separate updates, status first.
		DBDataHelper.getInstance().updateBookStatus(bookStatus, bookId);
		DBDataHelper.getInstance().updateBookProgress(progress, bookId);
	}
}
