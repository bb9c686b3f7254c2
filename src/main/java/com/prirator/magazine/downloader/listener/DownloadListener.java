/*
 * Callbacks through which the downloader hands over Book records, content lengths, statuses with
 * progress, local paths and completed sizes. The same interface reads back Book records and the
 * DownloadSchedule lists kept per url.
 */
package com.prirator.magazine.downloader.listener;

import com.prirator.magazine.downloader.module.Book;
import com.prirator.magazine.downloader.module.DownloadSchedule;

import java.util.ArrayList;

/**
 * 
 * 说明：下载库监听器
 */
public interface DownloadListener {
    /**
     * 等待队列接口.
     */
    public void onSaveWaitBook(Book book);

    /**
     * 等待队列接口.
     */
    public void onCheckAvailable(String bookId);

    /**
     * 正在分析.
     * 
     */
    public void onAnalyzing(String url);

    /**
     * 保存ContentLength.
     */
    public void onSaveContentLength(long contentLength, String url);

    public void onSaveBookStatus(String bookId, Book.Status status, int progress);

    public void onSaveLocalFilePath(String localFilePath, String bookId);

    /**
     * 初始化文件下载.
     */
    public int onInitDownloadBook(Book book, String filePath);

    /**
     * 关闭数据库.
     */
    public void onCloseDatabase();

    /**
     * 进度变更.
     */
    public int onProgressChanged(int completeSize, String bookId, String url);

    /**
     * Returns the DownloadSchedule records stored for one url; each record carries its own
     * positions and completed size.
     */
    public ArrayList<DownloadSchedule> onGetDownloadMsg(String url);

    public Book onGetBookById(String bookId);
}
