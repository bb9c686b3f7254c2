/*
 * Bundle keys ZipUtil uses for the percent done and the error text.
 */
package com.prirator.magazine.downloader.analytical;

public class CompressKeys {
    public static final String PERCENT = "PERCENT";
    public static final String ERROR   = "ERROR";
}
