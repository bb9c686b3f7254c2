/*
 * Serves a list of Book objects to a grid through the BaseAdapter contract and leaves building
 * each cell to subclasses through the abstract getView. Subclasses point the shared holder field
 * at the cell being bound. setItemTextStatus then writes that holder's download flag and status
 * text, so it must run after holder points at the current cell. The list passed in is the one the
 * adapter reads and appends to, and getData hands that same list back.
 */
package com.prirator.typ.adapter.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.magazine.downloader.module.Book;
import com.prirator.typ.views.CircleProgress;
import com.prirator.typ.views.home.common.BookItemView;

import java.util.ArrayList;

/**
 * 说明: GridViewAdapter公共类
 */
public abstract class BaseGridViewAdapter extends BaseAdapter {
    /**
     * Kept by reference: addData grows this list in place, while setData swaps in a different
     * list.
     */
    protected ArrayList<Book> dataList;
    protected ViewHolder holder;
    protected Activity activity;
    protected Book book = null;
    protected Book.Status status = null;

    public BaseGridViewAdapter(Activity activity, ArrayList<Book> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id follows the slot, not the book, when entries
        // shift.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * 根据不同的状态，显示文字提示
     */
    protected void setItemTextStatus(Book.Status status) {
        // A null status throws NullPointerException here, since switching on an enum dereferences
        // it. Every case sets both the flag and the text, so a reused cell keeps nothing from its
        // earlier book.
        switch (status) {
            case Undownload:
                holder.downloadFlag.setVisibility(View.GONE);
                holder.bookStatus.setText("");
                break;
            case Downloading:
            case Waiting:
            case Pause:
                holder.downloadFlag.setVisibility(View.GONE);
                holder.bookStatus.setText(status.toString());
                break;
            case Downloaded:
            case Error:
                holder.downloadFlag.setVisibility(View.VISIBLE);
                holder.bookStatus.setText("");
                break;
            case Loading:
                holder.downloadFlag.setVisibility(View.GONE);
                holder.bookStatus.setText(Book.Status.Loading.toString());
                break;
        }
    }

    public void addData(ArrayList<Book> data) {
        // Appends to the current list, so a list handed to the constructor or to setData is
        // changed as well, then asks the grid to redraw.
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<Book> data) {
        dataList = data;
        notifyDataSetChanged();
    }

    public ArrayList<Book> getData() {
        return dataList;
    }

    /**
     * 说明: GridView视图缓存
     */
    protected static class ViewHolder {
        // Bookstore相关
        protected ImageView bookCover;

        // BookShelf相关
        protected ImageView downloadFlag;
        protected TextView bookStatus;
        protected CircleProgress progress;
        protected View downloadShadow;

        // 共用布局
        protected TextView bookName;
        /**
         * Filled by the bookshelf adapter, which binds a book to it and registers it with
         * Downloader.
         */
        protected BookItemView bookItemView;

        // 书架删除模式
        protected View chooseShadow;

        /**
         * Shown by the bookshelf adapter in the last grid slot in place of a book.
         */
        protected RelativeLayout bookEmptyLayout;
    }
}
