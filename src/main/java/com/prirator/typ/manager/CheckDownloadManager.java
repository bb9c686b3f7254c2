/*
 * Decides what opening a magazine from the bookstore does, based on the book's download state as
 * stored in the database. startDownload first copies progress, local path and status from the
 * database row onto the passed book, or resets them when no row exists. It can also record that a
 * new book has been seen, then branches on status: an undownloaded book opens a summary screen, a
 * downloading or waiting one goes to the Downloader, a downloaded one opens the reader, a paused
 * one goes through downloadMagazine's checks, and an errored one asks to wipe and restart. The
 * single instance keeps the latest book and dialog in fields, so the error dialog's callback acts
 * on whichever book was most recently passed in.
 */
package com.prirator.typ.manager;

import android.app.Activity;
import android.content.Intent;

import com.prirator.common.util.ToastUtil;
import com.prirator.common.widget.dialog.CommonDialog;
import com.prirator.magazine.downloader.Downloader;
import com.prirator.magazine.downloader.module.Book;
import com.prirator.typ.R;
import com.prirator.typ.activity.magazine.MagazineActivity;
import com.prirator.typ.activity.preview.MagazineSummaryActivity;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.db.DBDataHelper;
import com.prirator.typ.db.SharedPreferenceManager;
import com.prirator.typ.views.home.bookstore.HomeBookstoreView;

public class CheckDownloadManager {

    /**
     * Created eagerly in the static block below, so getInstance returns the same object on every
     * call without a null check.
     */
    private static CheckDownloadManager manager = null;

    /**
     * Holds the most recently built dialog; each new dialog replaces the reference.
     */
    private CommonDialog dialog = null;

    /**
     * Set by every startDownload call that passes the null checks; the error dialog's callback
     * reads it when clicked, not when built, so a later call in between changes which book gets
     * deleted and restarted.
     */
    private Book currentBook = null;

    static {
        manager = new CheckDownloadManager();
    }

    private CheckDownloadManager() {

    }

    /**
     * 【获取类实例】
     * 
     * @return
     */
    public static CheckDownloadManager getInstance() {
        return manager;
    }

    /**
     * 【开始下载】
     * 
     * @param book
     * @param bookType
     */
    public void startDownload(Book book, HomeBookstoreView.BookstoreType bookType) {
        // Both the book and the foreground activity are needed to launch screens, so the call does
        // nothing if either is missing.
        if (book == null || FusionField.currentActivity == null) {
            return;
        }

        currentBook = book;

        // Status is refreshed from the database before the switch, so the branch taken follows the
        // stored state rather than the status the passed object held.
        syncBookStatus(currentBook);

        // A null type skips the new-book bookkeeping, because the counter key is built from the
        // type.
        if (bookType != null) {
            changeIsNewState(currentBook, bookType);
        }

        switch (currentBook.status) {
            case Undownload:
                // Undownloaded: opens the summary screen with the book as the summaryBook extra;
                // request code 4 lets the current activity tell this result apart in
                // onActivityResult.
                Intent intent = new Intent(FusionField.currentActivity, MagazineSummaryActivity.class);
                intent.putExtra("summaryBook", currentBook);
                FusionField.currentActivity.startActivityForResult(intent, 4);
                SysManager.trackUserEvent(FusionField.currentActivity, R.string.ga_action_bookstore, R.string.ga027);
                break;
            case Downloading:
            case Waiting:
                // Downloading or waiting books are handed straight back to the Downloader, without
                // the SD card, network or space checks that downloadMagazine runs.
                Downloader.getInstance().startDownload(currentBook);
                break;
            case Downloaded: {
                Intent it = new Intent(FusionField.currentActivity, MagazineActivity.class);
                // The reader gets a bookId extra only when the database row exists; otherwise it
                // is started with no id.
                Book dbBook = DBDataHelper.getInstance().getBookById(currentBook.bookId);
                if (dbBook != null) {
                    it.putExtra("bookId", dbBook.bookId);
                }
                FusionField.currentActivity.startActivity(it);
                SysManager.trackUserEvent(FusionField.currentActivity, R.string.ga_action_bookstore, R.string.ga027);
                break;
            }
            case Pause:
                // Paused downloads resume through downloadMagazine's checks; false keeps the
                // current screen open afterwards.
                downloadMagazine(FusionField.currentActivity, currentBook, false);
                break;
            case Error:
                // Error: asks the user to confirm, then discards the damaged copy and downloads
                // again.
                dialog = new CommonDialog(FusionField.currentActivity);
                dialog.setCancelBtnText(FusionField.currentActivity.getString(R.string.cancel))
                        .setConfirmBtnText(FusionField.currentActivity.getString(R.string.button_download_text))
                        .setDialogWidth(285).setConfirmDialogListener(new CommonDialog.DialogClickListener() {
                            @Override
                            public void onDialogClick() {
                                // On confirm, deletes the local files, the download records keyed
                                // by URL and the book row, so the following syncBookStatus resets
                                // the book to Undownload with progress 0 before the restart.
                                Book dbBook = DBDataHelper.getInstance().getBookById(currentBook.bookId);
                                if (dbBook != null) {
                                    Util.clearDirectory(dbBook.downloadFileLocalPatch);
                                }
                                DBDataHelper.getInstance().deleteDownloadMsgs(currentBook.url);
                                DBDataHelper.getInstance().deleteBookMsg(currentBook.bookId);
                                syncBookStatus(currentBook);
                                Downloader.getInstance().startDownload(currentBook);
                            }
                        }).buildSimpleDialog(FusionField.currentActivity.getString(R.string.magazine_damage));
                break;
            default:
                break;
        }
    }

    /**读取新书标志，并记录到本地，同时修改新书角标计数
     * @param currentBook
     * @param type
     */
    private void changeIsNewState(Book currentBook, HomeBookstoreView.BookstoreType type) {

        // Returns early when isNewOne is "0" or a preference keyed by the bookId already exists;
        // writing that key below means a book already recorded is not counted again.
        if ("0".equals(currentBook.isNewOne) || SharedPreferenceManager.getInstance().isKeyExist(currentBook.bookId)) {
           return;
        }
        SharedPreferenceManager.getInstance().putString(currentBook.bookId, "0");
        // Increments the per-type counter stored under the type's toString name; e.g. a stored 2
        // becomes 3, and a missing key starts from 0 and becomes 1.
        int count = SharedPreferenceManager.getInstance().getInt(type.toString(), 0);
        SharedPreferenceManager.getInstance().putInt(type.toString(), ++count);
    }

    /**
     * 【同步书籍状态】从数据库中获取书籍状态
     * 
     * @param book
     */
    private void syncBookStatus(Book book) {
        // Copies progress, local path and status from the stored row; with no row the book is
        // reset to Undownload with progress 0 and a null path.
        if (DBDataHelper.getInstance().getBookById(book.bookId) != null) {
            Book dbBook = DBDataHelper.getInstance().getBookById(book.bookId);
            book.progress = dbBook.progress;
            book.downloadFileLocalPatch = dbBook.downloadFileLocalPatch;
            book.status = dbBook.status;
        } else {
            book.progress = 0;
            book.downloadFileLocalPatch = null;
            book.status = Book.Status.Undownload;
        }
    }

    /**
     * 【检查书籍的下载状态】
     * 
     * @param activity
     * @param mBook 书籍
     * @param isNeedFinish 开始下载后是否关闭当前页面
     */
    public void downloadMagazine(final Activity activity, final Book mBook, final boolean isNeedFinish) {
        // Checks run in order: SD card, network, then Util.isCanDownload; only the first failing
        // check is reported, and a false isCanDownload leads to the confirmation dialog in the
        // last branch.
        if (!Util.isHaveSDcard()) {
            ToastUtil.toast(activity, R.string.insert_sdcard);
        } else if (!Util.isNetworkAvailable(activity)) {
            ToastUtil.toast(activity, R.string.network_not_available);
        } else if (Util.isCanDownload(activity)) {
            // With too little free space for mBook.size, shows a single-button notice whose click
            // does nothing, and returns without downloading.
            if (!Util.checkDownloadSpace(mBook.size)) {
                dialog = new CommonDialog(activity);

                dialog.setConfirmBtnText(FusionField.currentActivity.getString(R.string.cancel)).setDialogMode(true)
                        .setConfirmDialogListener(new CommonDialog.DialogClickListener() {
                            @Override
                            public void onDialogClick() {
                            }
                        }).buildSimpleDialog(activity.getString(R.string.phone_low_space));
                return;
            }

            // When isNeedFinish is true, the calling screen is finished after the download starts
            // and the com.prirator.typ.bookshelf broadcast is sent.
            Downloader.getInstance().startDownload(mBook);
            if (isNeedFinish) {
                activity.finish();
                activity.sendBroadcast(new Intent("com.prirator.typ.bookshelf"));
            }
        } else {
            // The same start-and-finish steps run here, but only after the user confirms the
            // download_on_wifi_msg dialog.
            dialog = new CommonDialog(activity);
            dialog.setCancelBtnText(activity.getString(R.string.cancel))
                    .setConfirmBtnText(activity.getString(R.string.button_download_text)).setDialogWidth(285)
                    .setConfirmDialogListener(new CommonDialog.DialogClickListener() {
                        @Override
                        public void onDialogClick() {
                            Downloader.getInstance().startDownload(mBook);

                            if (isNeedFinish) {
                                activity.finish();
                                activity.sendBroadcast(new Intent("com.prirator.typ.bookshelf"));
                            }
                        }
                    }).buildSimpleDialog(activity.getString(R.string.download_on_wifi_msg));

        }
    }

}
