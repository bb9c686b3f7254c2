/*
 * Book listing response with a status code, count, categories and downloader Book entries.
 */
package com.prirator.typ.module;

import com.prirator.magazine.downloader.module.Book;

import java.util.ArrayList;

public class BaseBook{
    public int code;
    public int count;
    public ArrayList<Category> category;
    public ArrayList<Book> content;
}
