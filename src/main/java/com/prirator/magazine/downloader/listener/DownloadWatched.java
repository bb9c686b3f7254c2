/*
 * Observer registry in which watchers are added and removed by a WatcherType key rather than by
 * instance.
 */
package com.prirator.magazine.downloader.listener;

import com.prirator.magazine.downloader.Downloader;

/**
 * 下载库观察接口
 */
public interface DownloadWatched {
    public void removeWatcher(Downloader.WatcherType type);

    public void addWatcher(Downloader.WatcherType type, DownloadWatcher watcher);

    public void notifyWatchers(String bookId, Downloader.Status status, int value);
}
