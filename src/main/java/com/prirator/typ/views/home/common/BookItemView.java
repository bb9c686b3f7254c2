/*
 * Shows one book's cover and reflects its download state through a progress bar, status text,
 * shade, pause panel, downloaded flag and new-book marker. initViewData binds a Book and draws its
 * current state. As a DownloadWatcher, onStatusChanged maps downloader events for the same book id
 * onto Book.Status, stores status and progress on the bound Book, and redraws through
 * setItemTextStatus. initViewData must run before any status callback, because the callback reads
 * book.
 */
package com.prirator.typ.views.home.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.magazine.downloader.Downloader;
import com.prirator.magazine.downloader.listener.DownloadWatcher;
import com.prirator.magazine.downloader.module.Book;
import com.prirator.typ.R;
import com.prirator.typ.common.util.ImageUtil;
import com.prirator.typ.db.SharedPreferenceManager;

public class BookItemView extends RelativeLayout implements DownloadWatcher {

    private Book book;
    private ImageView bookCover;
    /**
     * 进度条
     */
    private ProgressBar progressBar;
    /**
     * 书的各种状态
     */
    private TextView bookStatus;
    /**
     * 是否大的Item布局，默认为否
     */
    private boolean isLarge = false;
    /**
     * Shown for the Downloaded and Error states and hidden for all others.
     */
    private ImageView downloadFlag;

    /*
     * 阴影层
     */
    private View downloadShadow;

    private RelativeLayout pauseLayout;
    private TextView pauseText;
    private ImageView isNewImageView;

    /**
     * Uses the small layout, since isLarge stays false when no attributes are given.
     */
    public BookItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * Reads isLarge from the BookItem styleable before initView, because that flag picks which
     * layout is inflated. The TypedArray is recycled right after.
     */
    public BookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BookItem);
        isLarge = a.getBoolean(R.styleable.BookItem_isLarge, false);
        a.recycle();
        initView();
    }

    public BookItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BookItem);
        isLarge = a.getBoolean(R.styleable.BookItem_isLarge, false);
        a.recycle();
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Inflates into this view. Any view missing from the chosen layout comes back null from
        // findViewById, and pauseLayoutVisible guards against that.
        LayoutInflater.from(getContext()).inflate(isLarge ? R.layout.book_item_big : R.layout.book_item, this);
        bookCover = (ImageView) findViewById(R.id.book_cover);
        progressBar = (ProgressBar) findViewById(R.id.download_progress);
        bookStatus = (TextView) findViewById(R.id.book_status);
        downloadFlag = (ImageView) findViewById(R.id.downloaded_flag);
        downloadShadow = findViewById(R.id.download_shadow);
        pauseLayout = (RelativeLayout) findViewById(R.id.pause_layout);
        pauseText = (TextView) findViewById(R.id.pause_status_text);
        isNewImageView = (ImageView) findViewById(R.id.new_book_flag);
    }

    /**
     * 初始化显示数据
     */
    public void initViewData(Book vo, boolean isNeedNew) {
        book = vo;
        ImageUtil.getImageLoader().displayImage(book.cover, bookCover, ImageUtil.getSimpleImageOptions());

        // 是否需要添加New标志
        if (isNeedNew) {
            // The marker is hidden when the book is not flagged new or its id is already a
            // preferences key. Otherwise it is shown only for an undownloaded book; in other
            // states its visibility is left as it was.
            if ("0".equals(book.isNewOne) || book.isNewOne == null
                    || SharedPreferenceManager.getInstance().isKeyExist(book.bookId)) {
                isNewImageView.setVisibility(View.INVISIBLE);
            } else {
                if (book.status == Book.Status.Undownload) {
                    isNewImageView.setVisibility(View.VISIBLE);
                }
            }
        }

        setItemTextStatus(book.status, book.progress);
    }

    /**
     * Each state sets the pause panel, progress bar, shade, flag and status text, overwriting
     * whatever an earlier state left. Text is rewritten only when it differs from the status name.
     */
    protected void setItemTextStatus(Book.Status status, int progress) {
        switch (status) {
        case Undownload: {
            pauseLayoutVisible(false);
            progressBar.setVisibility(View.INVISIBLE);
            downloadShadow.setVisibility(View.INVISIBLE);
            downloadFlag.setVisibility(View.GONE);
            bookStatus.setVisibility(View.GONE);
            break;
        }
        case Loading: {
            pauseLayoutVisible(false);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
            downloadShadow.setVisibility(View.VISIBLE);
            downloadFlag.setVisibility(View.GONE);
            bookStatus.setVisibility(View.VISIBLE);
            if (!status.toString().equals(bookStatus.getText().toString())) {
                // Loading always shows the literal "Loading" rather than the status name.
                bookStatus.setText("Loading");
            }
            break;
        }
        case Waiting: {
            pauseLayoutVisible(false);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
            downloadShadow.setVisibility(View.VISIBLE);
            downloadFlag.setVisibility(View.GONE);
            bookStatus.setVisibility(View.VISIBLE);
            if (!status.toString().equals(bookStatus.getText().toString())) {
                bookStatus.setText(status.toString());
            }
            break;
        }
        case Downloading: {
            pauseLayoutVisible(false);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
            downloadShadow.setVisibility(View.VISIBLE);
            downloadFlag.setVisibility(View.GONE);
            bookStatus.setVisibility(View.VISIBLE);
            // Progress appears as a percentage only up to 100: progress 42 shows "42%", and a
            // value over 100 keeps the previous text.
            if (!status.toString().equals(bookStatus.getText().toString()) && progress<=100) {
                bookStatus.setText(progress + "%");
            }
            break;
        }
        case Pause: {
            pauseLayoutVisible(true);
            progressBar.setVisibility(View.INVISIBLE);
            downloadShadow.setVisibility(View.VISIBLE);
            downloadFlag.setVisibility(View.GONE);
            bookStatus.setVisibility(View.INVISIBLE);
            if (!status.toString().equals(bookStatus.getText().toString())) {
                pauseText.setText(status.toString());
            }
            break;
        }
        // Error is drawn exactly like Downloaded: the flag is shown, and the progress and shade
        // are hidden.
        case Error:
        case Downloaded: {
            pauseLayoutVisible(false);
            progressBar.setVisibility(View.INVISIBLE);
            downloadShadow.setVisibility(View.INVISIBLE);
            downloadFlag.setVisibility(View.VISIBLE);
            bookStatus.setVisibility(View.GONE);
            progressBar.setVisibility(View.INVISIBLE);
            break;
        }
        }
    }

    /**
     * 暂停布局是否显示
     */
    private void pauseLayoutVisible(boolean visible) {
        if (pauseLayout != null) {
            if (visible) {
                pauseLayout.setVisibility(View.VISIBLE);
            } else {
                pauseLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onStatusChanged(String bookId, Downloader.Status status, int progress) {
        if (bookId.equals(book.bookId)) {
            switch (status) {
            case Analyzing: {
                book.status = Book.Status.Loading;
                break;
            }
            case Downloading: {
                book.status = Book.Status.Downloading;
                break;
            }
            case Wait: {
                book.status = Book.Status.Waiting;
                break;
            }
            case Finished: {
                book.status = Book.Status.Downloaded;
                break;
            }
            case Error: {
                book.status = Book.Status.Error;
                break;
            }
            case Pause: {
                book.status = Book.Status.Pause;
                break;
            }
            default: {
                book.status = Book.Status.Undownload;
                break;
            }
            }
            book.progress = progress;
            setItemTextStatus(book.status, progress);
        }
    }

}
