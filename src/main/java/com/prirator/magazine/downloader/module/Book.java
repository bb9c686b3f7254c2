/*
 * Serializable record of one book that keeps its metadata as public strings, a list of preview
 * strings and download state. A new Book starts as Undownload with progress 0 and an empty preview
 * list.
 */
package com.prirator.magazine.downloader.module;

import java.io.Serializable;
import java.util.ArrayList;

public class Book extends Module implements Serializable {
    private static final long serialVersionUID = 1L;
    public String title;
    public String bookId;
    public String cover;
    public String downloads;
    public String size;
    public String date;
    public String url;
    public String volume;
    public String summary;
    public String categoryId;
    public String isNewOne;
    public String categoryName;
    public ArrayList<String> previews;

    /** 默认没有下载  */
    public Status status = Status.Undownload;

    public String downloadFileLocalPatch;
    public int progress = 0;

    public Book() {
        this.previews = new ArrayList<String>();
    }

    /**
     * Joins the previews with "||" between entries and none at the end: [a, b, c] gives "a||b||c",
     * and an empty list gives "".
     */
    public String getPreviewsForSave() {
        String value = "";

        for (int i = 0; i < this.previews.size(); i++) {
            value += this.previews.get(i) + (i == this.previews.size() - 1 ? "" : "||");
        }

        return value;
    }

    public enum Status {
        Undownload, Downloading, Waiting, Downloaded, Pause, Loading, Error
    }

}
