/*
 * Receives a book id, its Downloader.Status and an int value at once.
 */
package com.prirator.magazine.downloader.listener;

import com.prirator.magazine.downloader.Downloader;

/**
 * 下载库观察者
 */
public interface DownloadWatcher {
    public void onStatusChanged(String bookId, Downloader.Status status, int progress);
}
