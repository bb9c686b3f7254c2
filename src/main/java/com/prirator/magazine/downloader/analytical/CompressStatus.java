/*
 * Integer Message.what codes ZipUtil sends to report extraction start, progress, result and
 * archive cleanup.
 */
package com.prirator.magazine.downloader.analytical;

public class CompressStatus {
    public static final int START = 10000;
    public static final int HANDLING = 10001;
    public static final int COMPLETED = 10002;
    public static final int ERROR = 10003;
    public static final int START_DELETE_ZIP = 10004;
}
