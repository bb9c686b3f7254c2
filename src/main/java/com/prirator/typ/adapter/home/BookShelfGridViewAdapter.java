/*
 * Builds bookshelf grid cells, showing every list entry but the last as a book cell and turning
 * the final position into an empty slot. getView takes a recycled cell's ViewHolder from its tag
 * or inflates a new cell, then sets each view's visibility on both branches so nothing from the
 * cell's earlier use survives. The global FusionField.deleteMode and deleteBookList decide whether
 * the empty slot hides and which books get the selection shadow, so a change to them shows only
 * after the grid redraws.
 */
package com.prirator.typ.adapter.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.magazine.downloader.Downloader;
import com.prirator.magazine.downloader.module.Book;
import com.prirator.typ.R;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.views.home.common.BookItemView;

import java.util.ArrayList;

/**
 * 说明: BookShelf GridView Adapter
 */
public class BookShelfGridViewAdapter extends BaseGridViewAdapter {
    public BookShelfGridViewAdapter(Activity activity, ArrayList<Book> dataList) {
        super(activity, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.bookshelf_item, parent, false);

            holder = new ViewHolder();
            holder.bookItemView = (BookItemView) convertView.findViewById(R.id.book_layout);
            holder.chooseShadow = convertView.findViewById(R.id.choose_shadow);

            holder.bookEmptyLayout = (RelativeLayout) convertView.findViewById(R.id.book_empty_layout);

            holder.bookName = (TextView) convertView.findViewById(R.id.book_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The last position never shows a book. With five entries, positions 0 to 3 show books and
        // position 4 shows the empty slot, which is hidden along with its name while delete mode
        // is on.
        if (getCount() - 1 == position) {
            holder.bookEmptyLayout.setVisibility(FusionField.deleteMode ? View.GONE : View.VISIBLE);
            holder.bookItemView.setVisibility(View.GONE);
            holder.bookName.setVisibility(FusionField.deleteMode ? View.GONE : View.VISIBLE);
            holder.chooseShadow.setVisibility(View.GONE);
            holder.bookName.setText("");
        } else {
            holder.bookEmptyLayout.setVisibility(View.GONE);
            holder.bookItemView.setVisibility(View.VISIBLE);
            holder.bookName.setVisibility(View.VISIBLE);

            book = dataList.get(position);

            if (holder != null) {
                holder.bookItemView.initViewData(book, false);
                // Registered on every bind, including when a recycled cell is rebound to another
                // book.
                Downloader.getInstance().addWatcher(Downloader.WatcherType.BookShelf, holder.bookItemView);

                // contains compares with equals, so the shadow marks a book only while delete mode
                // is on and an equal book is in the chosen list.
                if (FusionField.deleteMode && FusionField.deleteBookList.contains(book)) {
                    holder.chooseShadow.setVisibility(View.VISIBLE);
                } else {
                    holder.chooseShadow.setVisibility(View.INVISIBLE);
                }

                // A null title shows no name, not the one the recycled view last showed.
                holder.bookName.setText(null != book.title ? book.title : "");
            }
        }

        return convertView;
    }

    @Override
    public void setData(ArrayList<Book> dataList) {
        // Same as the base setData: the new list replaces the reference and is not copied.
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }
}
