/*
 * Shows the books from the database as a three-column grid, with one blank Book always appended as
 * a final tile. A tap on a real book passes it to CheckDownloadManager.startDownload. A tap on the
 * final tile selects menu entry 0 through the listener. In delete mode, held in the shared static
 * FusionField.deleteMode, taps add or remove books in FusionField.deleteBookList. A long press or
 * the first right title button toggles that mode, and a confirmed dialog runs deleteBook to clear
 * each selected book's downloads, files, database rows and preferences before reloading the grid.
 */
package com.prirator.typ.views.home.bookshelf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.common.widget.dialog.CommonDialog;
import com.prirator.common.widget.slidingmenu.SlidingMenu;
import com.prirator.magazine.downloader.Downloader;
import com.prirator.magazine.downloader.module.Book;
import com.prirator.magazine.resolver.animation.AnimationHelper;
import com.prirator.typ.R;
import com.prirator.typ.adapter.home.BookShelfGridViewAdapter;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.db.DBDataHelper;
import com.prirator.typ.db.SharedPreferenceManager;
import com.prirator.typ.listener.HomeMenuListener;
import com.prirator.typ.manager.CheckDownloadManager;
import com.prirator.typ.manager.SysManager;
import com.prirator.typ.views.home.common.HomeBaseView;

import java.util.ArrayList;

public class HomeBookshelfView extends HomeBaseView implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private GridView gridView;
    /**
     * Its last element is always the blank Book added by initBookShelfData or refreshBookShelf;
     * every count-minus-one index check in this class relies on it.
     */
    public ArrayList<Book> data_bookShelf;
    private BookShelfGridViewAdapter adapter;

    private HomeMenuListener listener;
    private TextView tipDeleteTextView;
    private CommonDialog deleteDialog;

    public HomeBookshelfView(Activity activity, HomeMenuListener listener,
            SlidingMenu slidingMenu) {
        super(activity, slidingMenu);
        this.listener = listener;
        // Data is loaded before initView because the adapter is built from data_bookShelf there.
        initBookShelfData();
        initView();
    }

    private void initView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        LayoutInflater.from(getContext()).inflate(R.layout.home_bookshelf, this);

        initNewCommonTitle();
        titleLeftButton.setImageResource(R.drawable.btn_title_bookstore);
        titleRightButton1.setImageResource(R.drawable.bookshelf_edit);
        titleRightButton2.setVisibility(View.GONE);
        titleRightButton3.setVisibility(View.GONE);
        titleText.setText("Bookshelf");
        tipDeleteTextView = (TextView) findViewById(R.id.delete_tip);
        adapter = new BookShelfGridViewAdapter(activity, data_bookShelf);
        gridView = (GridView) findViewById(R.id.bookshelf_gridview);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(3);
        // Negative spacing pulls neighbouring columns 30 pixels together; the vertical spacing and
        // top padding are converted from dp.
        gridView.setHorizontalSpacing(-30);
        gridView.setVerticalSpacing(Util.dip2px(15));
        gridView.setPadding(0, Util.dip2px(25), 0, 0);
        gridView.setGravity(Gravity.CENTER_HORIZONTAL);
        // A transparent selector hides the default pressed highlight on tiles.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        gridView.setOnKeyListener(key);
    }

    /**
     * 初始化数据
     */
    private void initBookShelfData() {
        data_bookShelf = DBDataHelper.getInstance().getBooks();
        // For example, 4 stored books give 5 items, and index 4 is the blank final tile.
        data_bookShelf.add(new Book());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.title_left_button:
            // Always calls quitDelete, even outside delete mode, which just clears an already
            // empty selection.
            quitDelete();
            break;
        case R.id.title_right_button1:
            // With a selection the confirm dialog opens, with none delete mode ends; outside
            // delete mode the button enters it.
            if (FusionField.deleteMode) {
                if (FusionField.deleteBookList != null
                        && FusionField.deleteBookList.size() > 0) {
                    deleteBookDialog();
                } else {
                    quitDelete();
                }
            } else {
                enterDelete();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (FusionField.deleteMode) {
            // The final tile cannot be selected for deletion.
            if (adapter.getCount() - 1 == arg2) {
                return;
            }
            SysManager.trackUserEvent(activity, R.string.ga_action_bookshelf, R.string.ga009);
            Book book = (Book) arg0.getAdapter().getItem(arg2);
            if (!FusionField.deleteBookList.contains(book)) {
                FusionField.deleteBookList.add(book);
            } else {
                FusionField.deleteBookList.remove(book);
                // Removing the last selected book leaves delete mode here directly; the list is
                // already empty, so nothing else needs clearing.
                if (FusionField.deleteBookList.size() == 0) {
                    FusionField.deleteMode = false;
                    removeDeleteImageView();
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            // Indexes below the last are real books; the last index is the blank tile, which
            // records index 0 in FusionField.homeLeftSelectIndex before notifying the listener.
            if (arg2 < arg0.getAdapter().getCount() - 1) {
                Book book = (Book) arg0.getAdapter().getItem(arg2);
                CheckDownloadManager.getInstance().startDownload(book, null);
            } else if (arg2 == arg0.getAdapter().getCount() - 1) {
                SysManager.trackUserEvent(activity,
                        R.string.ga_action_bookshelf, R.string.ga010);
                FusionField.homeLeftSelectIndex = 0;
                listener.onMenuSelected(0, false);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
            long arg3) {
        // A long press on the final tile is consumed but leaves the mode unchanged.
        if (adapter.getCount() - 1 == arg2) {
            return true;
        }
        // Entering selects the pressed book at once; leaving clears every selection and restores
        // the edit icon.
        FusionField.deleteMode = !FusionField.deleteMode;
        if (FusionField.deleteMode) {
            addDeleteImageView();
            Book book = (Book) arg0.getAdapter().getItem(arg2);
            if (!FusionField.deleteBookList.contains(book)) {
                FusionField.deleteBookList.add(book);
            } else {
                FusionField.deleteBookList.remove(book);
            }
        } else {
            FusionField.deleteBookList.clear();
            removeDeleteImageView();
        }
        adapter.notifyDataSetChanged();

        return true;
    }

    /**
     * Builds a new list with the blank tile appended and hands it to the adapter; data_bookShelf
     * then refers to the new list.
     */
    public void refreshBookShelf() {
        data_bookShelf = DBDataHelper.getInstance().getBooks();
        data_bookShelf.add(new Book());
        adapter.setData(data_bookShelf);
    }

    private void addDeleteImageView() {
        tipDeleteTextView.setVisibility(View.VISIBLE);
        tipDeleteTextView.setAnimation(AnimationHelper.inFadeAnimation());
        titleRightButton1.setImageResource(R.drawable.delete);
    }

    private void removeDeleteImageView() {
        tipDeleteTextView.setVisibility(View.GONE);
        titleRightButton1.setImageResource(R.drawable.bookshelf_edit);
    }

    /**
     * 退出删除模式
     */
    public void quitDelete() {
        FusionField.deleteMode = false;
        FusionField.deleteBookList.clear();
        removeDeleteImageView();
        adapter.notifyDataSetChanged();
    }

    /**
     * 进入删除模式
     */
    private void enterDelete() {
        // More than one item is needed because the blank tile is always present; a grid with only
        // the tile has no book to delete.
        if (adapter != null && adapter.getCount() > 1) {
            FusionField.deleteMode = true;
            addDeleteImageView();
            adapter.notifyDataSetChanged();
        }
    }

    private View.OnKeyListener key = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean isConsume = false;
            if (keyCode == KeyEvent.KEYCODE_BACK && FusionField.deleteMode) {
                quitDelete();
                isConsume = true;
            }
            return isConsume;
        }
    };

    /**
     * 删除书籍提示框
     */
    private void deleteBookDialog() {
        // If any selected book has bookmarks, that warning replaces the one-or-many delete
        // message.
        boolean isBookMark = DBDataHelper.getInstance().hasBookMark(FusionField.deleteBookList);

        deleteDialog = new CommonDialog(activity);
        deleteDialog.setCancelBtnText(activity.getString(R.string.cancel))
                .setConfirmBtnText(activity.getString(R.string.confirm))
                .setDialogWidth(285)
                .setConfirmDialogListener(confirmClick)
                .setCancelDialogListener(cancleListener)
                .buildSimpleDialog(isBookMark ? activity.getString(R.string.magazine_has_book_mark)
                        : FusionField.deleteBookList.size() > 1 ? activity.getString(R.string.delete_msg_more)
                                : activity.getString(R.string.delete_msg_one));

    }

    private CommonDialog.DialogClickListener confirmClick = new CommonDialog.DialogClickListener() {

        @Override
        public void onDialogClick() {
            deleteBook();
        }
    };

    private CommonDialog.DialogClickListener cancleListener = new CommonDialog.DialogClickListener() {

        @Override
        public void onDialogClick() {
            quitDelete();
        }
    };

    /**
     * 删除
     */
    private void deleteBook() {
        // Order per book: cancel a queued download, pause a running one, delete files at the
        // stored path, then remove download, book and bookmark rows and the preference entries.
        int size = FusionField.deleteBookList.size();
        for (int i = 0; i < size; i++) {
            Book book = FusionField.deleteBookList.get(i);

            //cancel downloading
            Downloader.getInstance().cancelWaitDownload(book);
            Downloader.getInstance().pauseDownloadByBookId(book.bookId);

            Book dbBook = DBDataHelper.getInstance().getBookById(book.bookId);

            if (dbBook != null) {
                Util.clearDirectory(dbBook.downloadFileLocalPatch);
            }

            FusionField.isRealDelete = true;
            // clear DB
            DBDataHelper.getInstance().deleteDownloadMsgs(book.url);
            DBDataHelper.getInstance().deleteBookMsg(book.bookId);
            DBDataHelper.getInstance().deleteBookMarkByBookId(book.bookId);
            // The int stored under the download path key names a second key, path plus that
            // number; for example a stored 3 removes key path+"3", then the path key itself.
            int currentItem = SharedPreferenceManager.getInstance().getInt(book.downloadFileLocalPatch, 0);
            SharedPreferenceManager.getInstance().remove(book.downloadFileLocalPatch + currentItem);
            SharedPreferenceManager.getInstance().remove(book.downloadFileLocalPatch);
            // Reloads the grid after each book; deleteBookList is not touched here, so the loop
            // bound read before the loop stays valid.
            refreshBookShelf();
        }
        // Clears the selection and restores the edit icon once every selected book is gone.
        quitDelete();
    }
}
