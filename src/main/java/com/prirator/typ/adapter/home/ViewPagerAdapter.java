/*
 * Feeds book pages to a ViewPager, inflating a fresh page for each instantiateItem call and
 * storing the book and the bookstore tab in the page's tags. A tap reads those tags back and asks
 * CheckDownloadManager to start the download for that book in that tab. The BookItemView of each
 * page is registered with Downloader as a watcher of type Other. Because getItemPosition always
 * answers POSITION_NONE, setData followed by notifyDataSetChanged makes the pager drop every page
 * and rebuild it from the new list.
 */
package com.prirator.typ.adapter.home;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.magazine.downloader.Downloader;
import com.prirator.magazine.downloader.module.Book;
import com.prirator.typ.R;
import com.prirator.typ.manager.CheckDownloadManager;
import com.prirator.typ.views.home.bookstore.HomeBookstoreView;
import com.prirator.typ.views.home.common.BookItemView;

import java.util.ArrayList;

/**
 * 说明: 书城viewPager adapter
 */
public class ViewPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private ArrayList<Book> data;
    private Activity mActivity;
    /** The tab of the fragment that shows this carousel. */
    private HomeBookstoreView.BookstoreType type;

    /**
     * These fields hold only the page most recently built by instantiateItem. onClick reads the
     * tapped page's tags instead, because these fields change with each new page.
     */
    private View itemView = null;
    private Book book = null;

    private BookItemView bookItemView;
    private TextView bookName;

    public ViewPagerAdapter(Activity activity, ArrayList<Book> data, HomeBookstoreView.BookstoreType type) {
        this.data = data;
        this.mActivity = activity;
        this.type = type;
    }

    public void setData(ArrayList<Book> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    public ArrayList<Book> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the page view itself, so identity decides
        // the match.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object passed back is the same view instantiateItem added, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
        // ignore
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // ignore
    }

    @Override
    public Parcelable saveState() {
        // No state is kept, so restoreState has nothing to read back.
        return null;
    }

    @Override
    public void startUpdate(View container) {
        // ignore
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        book = data.get(position);

        itemView = LayoutInflater.from(mActivity).inflate(R.layout.bookstore_thematic_item, container, false);
        itemView.setOnClickListener(this);
        itemView.setTag(R.id.book, book);
        itemView.setTag(R.id.book_type, type);

        // 初始化View
        bookItemView = (BookItemView)itemView.findViewById(R.id.book_layout);
        bookName = (TextView) itemView.findViewById(R.id.book_name);

        bookItemView.initViewData(book, true);
        // A null title leaves whatever text the freshly inflated layout holds, so no stale name
        // can show.
        if (null != book.title) {
            bookName.setText(book.title);
        }

        Downloader.getInstance().addWatcher(Downloader.WatcherType.Other, bookItemView);

        container.addView(itemView, 0);

        return itemView;
    }

    @Override
    public void onClick(View v) {
        Book book = (Book) v.getTag(R.id.book);

        CheckDownloadManager.getInstance().startDownload(book,
                (HomeBookstoreView.BookstoreType) v.getTag(R.id.book_type));
    }
}
