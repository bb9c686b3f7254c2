/*
 * Bookmark record extending the downloader Module, holding book identity, position indexes, a path
 * and display text.
 */
package com.prirator.typ.module;

import com.prirator.magazine.downloader.module.Module;

public class BookMark extends Module {
    public String cover;
    public String title;
    public String bookTitle;
    public String vol;
    public String bookId;
    public String remark;
    public String time;
    public String bookPath;
    public int childIndex;
    public int currentIndex;

    /**
     * The argument order differs from the field order: bookId comes first, and currentIndex comes
     * before childIndex, so swapped int arguments still compile.
     */
    public BookMark(String bookId, String cover, String title, String bookTitle, String vol,
                    String remark, String time,String bookPath,
                    int currentIndex, int childIndex) {
        this.bookId = bookId;
        this.cover = cover;
        this.title = title;
        this.bookTitle = bookTitle;
        this.vol = vol;
        this.remark = remark;
        this.time = time;
        this.bookPath = bookPath;
        this.currentIndex = currentIndex;
        this.childIndex = childIndex;
    }

    /**
     * Leaves every field null or zero, to be filled in afterwards.
     */
    public BookMark() {
    }
}
