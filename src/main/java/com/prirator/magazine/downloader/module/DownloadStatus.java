/*
 * Integer status codes 1001 to 1006, which don't overlap the CompressStatus codes.
 */
package com.prirator.magazine.downloader.module;

public class DownloadStatus { 
    public static final int ANALYZING = 1001;
    public static final int DOWNLOADED = 1002;
    public static final int PAUSE = 1003;
    public static final int WAIT = 1004;
    public static final int CANCEL = 1005;
    public static final int ERROR = 1006;
}
