/*
 * Stores one download segment: start and end positions, the completed size and the url, with
 * threadId defaulting to 0.
 */
package com.prirator.magazine.downloader.module;

public class DownloadSchedule extends Module {
    public int threadId = 0;
    public int startPos;
    public int endPos;
    public int completeSize;
    public String url;

    public DownloadSchedule(int startPos, int endPos, int completeSize, String url) {
        this.startPos = startPos;
        this.endPos = endPos;
        this.completeSize = completeSize;
        this.url = url;
    }

}
