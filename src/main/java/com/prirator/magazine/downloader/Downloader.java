/*
 * Keeps one book downloading at a time and queues the rest, turning worker messages into stored
 * statuses and watcher callbacks. startDownload either runs prepare or queues, cancels or pauses,
 * depending on the current state. prepare builds the file paths and fetches the byte schedules
 * from the listener, then calls start at once or leaves that to the availability check. start
 * submits a DownloadRequest to the pool, and that request posts progress, pause and completion
 * back to this handler; a completed body is unzipped, and finished, failed and most paused endings
 * call executeWaitDownload to begin the oldest queued book. init must succeed before any download
 * call, and the fields book, isDownloading and downloadRequest are shared by all of these steps.
 */
package com.prirator.magazine.downloader;

import android.os.Handler;
import android.os.Message;

import com.prirator.magazine.R;
import com.prirator.magazine.downloader.analytical.CompressStatus;
import com.prirator.magazine.downloader.analytical.ZipUtil;
import com.prirator.magazine.downloader.listener.DownloadWatched;
import com.prirator.magazine.downloader.listener.DownloadWatcher;
import com.prirator.magazine.downloader.module.Book;
import com.prirator.magazine.downloader.module.DownloadSchedule;
import com.prirator.magazine.downloader.module.DownloadStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import net.lingala.zip4j.exception.ZipException;

/**
 * The no-argument Handler constructor binds to the Looper of the thread that first calls
 * getInstance, so that thread must have one; handleMessage, and with it every status change sent
 * by the worker, runs on that thread.
 */
public class Downloader extends Handler implements DownloadWatched {
    private static final String ERROR_NOT_INIT = "DownloadManager must be init with configuration before using";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile Downloader instance = null;
    private DownloaderConfiguration configuration;
    private DownloadRequest downloadRequest;
    /**
     * Byte schedules returned by the listener for the current book's url; start uses only the
     * first entry.
     */
    private ArrayList<DownloadSchedule> downloadMsgs;
    private ThreadPoolExecutor threadPool;
    private String filePath = "";
    private Book book = null;
    /**
     * True from prepare until pauseDownload; while it is set, startDownload queues other books
     * instead of starting them.
     */
    private boolean isDownloading;
    /**
     * Insertion order makes the queue first-in first-out, and keying by bookId keeps a book in it
     * at most once.
     */
    private LinkedHashMap<String, Book> waitDownloadMap;
    /**
     * Watchers grouped by type; each inner map uses the watcher as its own key, so adding one
     * watcher twice under a type keeps it once.
     */
    private HashMap<WatcherType, HashMap<Object, DownloadWatcher>> allWatchersMap;

    protected Downloader() {
        isDownloading = false;
        waitDownloadMap = new LinkedHashMap<String, Book>();
        allWatchersMap = new HashMap<WatcherType, HashMap<Object, DownloadWatcher>>();
        // Threads are created as needed; start submits a new request only when none exists or the
        // previous one has been paused.
        threadPool = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    }

    public static Downloader getInstance() {
        if (instance == null)
            synchronized (Downloader.class) {
                if (instance == null)
                    instance = new Downloader();
            }
        return instance;
    }

    /**
     * Only the first non-null configuration is kept; later calls are ignored and null throws.
     */
    public synchronized void init(DownloaderConfiguration configuration) {
        if (configuration == null)
            throw new IllegalArgumentException();
        if (this.configuration == null)
            this.configuration = configuration;
    }

    public boolean isInited() {
        return configuration != null;
    }

    private void checkConfiguration() {
        if (configuration == null)
            throw new IllegalStateException(ERROR_NOT_INIT);
    }

    /**
     * Drops a queued book silently; unlike cancelDownloadBook it posts no CANCEL, so watchers are
     * not told.
     */
    public void cancelWaitDownload(Book book) {
        if (book != null && waitDownloadMap.containsKey(book.bookId))
            waitDownloadMap.remove(book.bookId);
    }

    /**
     * Order matters: the flag is set only after the file exists, so an IOException from
     * checkLocalFilePath leaves nothing marked running and startDownload posts CANCEL. The value
     * returned by onInitDownloadBook is posted as a bare message code, so handleMessage treats it
     * like any other code, a progress number for instance being shown as Downloading.
     */
    private void prepare() throws ParamsErrorException, IOException {
        if (book == null)
            throw new ParamsErrorException();
        checkConfiguration();
        // For bookId b1 this is {root}b1.fstyp, the file the transfer writes; the path built
        // below, {root}b1/b1.fstyp, is only handed to the listener.
        filePath = configuration.localFilePath + book.bookId + configuration.fileType;
        downloadMsgs = configuration.listener.onGetDownloadMsg(book.url);
        checkLocalFilePath();
        isDownloading = true;
        String localFilePath = configuration.localFilePath + book.bookId + "/" + book.bookId + configuration.fileType;
        sendEmptyMessage(configuration.listener.onInitDownloadBook(book, localFilePath));
        if (configuration.isOpenDownloaderNotify)
            DownloaderNotify.getInstance(configuration.context).notifySchedule(
                                configuration.notifyIconResId,
                                configuration.context.getString(R.string.download_issue_notify) + book.title,
                                configuration.context.getString(R.string.download_start_notify) + book.title,
                                configuration.context.getString(R.string.download_start_notify) + book.title, true, configuration.notifyTargetCls);
        // Only start submits the transfer, so outside test mode it has to be called later for any
        // bytes to move.
        if (configuration.isTestMode)
            start();
        else
            configuration.listener.onCheckAvailable(book.bookId);
    }

    private boolean isCurrentBook(String bookId) {
        return book != null && book.bookId.equals(bookId);
    }

    /**
     * Pulls the oldest queued book and starts it; when nothing is queued or a book is already
     * running it closes the listener's database instead. With b2 then b3 queued, b2 is taken and
     * b3 waits for the next ending.
     */
    public void executeWaitDownload() {
        if (waitDownloadMap.isEmpty() || isDownloading) {
            configuration.listener.onCloseDatabase();
            return;
        }
        Set set = waitDownloadMap.entrySet();
        java.util.Map.Entry entry = (java.util.Map.Entry) set.iterator().next();
        Book book = (Book) entry.getValue();
        waitDownloadMap.remove(entry.getKey());
        startDownload(book);
    }

    /**
     * Acts as a toggle: the running book is paused, another book is queued on the first call and
     * removed with CANCEL on the second, and with nothing running the book becomes current and
     * prepare runs.
     */
    public void startDownload(Book book) {
        checkConfiguration();
        if (isDownloading) {
            // this.book is non-null here because prepare sets the flag only after checking that
            // the book exists.
            if (this.book.bookId.equals(book.bookId)) {
                pauseDownload();
            } else if (!waitDownloadMap.containsKey(book.bookId)) {
                waitDownloadMap.put(book.bookId, book);
                configuration.listener.onSaveWaitBook(book);
                sendMessage(obtainMessage(DownloadStatus.WAIT, book.bookId));
            } else {
                waitDownloadMap.remove(book.bookId);
                sendMessage(obtainMessage(DownloadStatus.CANCEL, book.bookId));
            }
        } else {
            try {
                // Assigned before prepare so prepare can read it; a failing prepare leaves it as
                // the current book with the flag off.
                this.book = book;
                prepare();
            } catch (ParamsErrorException e) {
                sendMessage(obtainMessage(DownloadStatus.CANCEL, book.bookId));
                e.printStackTrace();
            } catch (IOException e) {
                sendMessage(obtainMessage(DownloadStatus.CANCEL, book.bookId));
                e.printStackTrace();
            }
        }
    }

    public void start() {
        // && binds tighter than ||, so a request is submitted only when none exists yet or the
        // previous one has been paused.
        if (downloadMsgs != null && isDownloading && (downloadRequest != null && !downloadRequest.isDownloading() || downloadRequest == null)) {
            DownloadSchedule info = downloadMsgs.get(0);
            // filePath must already have been set by prepare; the transfer covers the first
            // schedule only.
            downloadRequest = new DownloadRequest(info.startPos, info.endPos, info.completeSize, info.url, filePath, book.bookId, configuration.listener,
                    this);
            threadPool.submit(downloadRequest);
        }
    }

    /**
     * Creates the storage root and an empty target file before any transfer opens it.
     */
    private void checkLocalFilePath() throws IOException {
        File path = new File(configuration.localFilePath);
        File file = new File(filePath);
        if (!path.exists())
            path.mkdirs();
        if (!file.exists())
            file.createNewFile();
    }

    /**
     * Flow: 1001 (body done) starts unzipping; 10000 and 10001 (unzip started, going) show it as
     * Analyzing; 10002 (unzip done) saves the path and posts 1002 (Finished); 10003 (unzip failed)
     * posts 1006 (Error). Any code not listed is taken as a download progress value, so progress
     * must never equal one of these codes.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // The body is complete, so unpacking starts from the handler thread.
        case DownloadStatus.ANALYZING:
            startAnalyzing();
            break;

        case DownloadStatus.DOWNLOADED:
            // Clears the flag so that executeWaitDownload below may start the next queued book.
            pauseDownload();
            notifyWatchers(book.bookId, Status.Finished, 100);
            executeWaitDownload();
            break;

        case DownloadStatus.PAUSE:
            // obj is the request that posted the message, which may belong to an earlier book than
            // the current one.
            DownloadRequest request = (DownloadRequest) msg.obj;
            // The late word of a paused request whose book has been started again is not news.
            if (!request.isDownloading() && isDownloading && isCurrentBook(request.getBookId()))
                break;
            // A failed transfer ends the download as a pause does; a paused request has already
            // stopped.
            if (request.isDownloading())
                pauseDownload();
            // Progress is read back from the stored book because a pause message carries none.
            Book pauseBook = configuration.listener.onGetBookById(request.getBookId());
            notifyWatchers(request.getBookId(), Status.Pause, pauseBook != null ? pauseBook.progress : 0);
            // Another book started since this one's pause keeps the queue and the database.
            if (!isDownloading)
                executeWaitDownload();
            break;

        case DownloadStatus.ERROR:
            // Reached after a failed unzip; ends the current book as Error with progress 0 and
            // moves on to the queue.
            pauseDownload();
            notifyWatchers(book.bookId, Status.Error, 0);
            executeWaitDownload();
            break;

        case DownloadStatus.WAIT:
            // obj is the bookId posted by startDownload.
            Book waitBook = configuration.listener.onGetBookById(msg.obj.toString());
            notifyWatchers(msg.obj.toString(), Status.Wait, waitBook != null ? waitBook.progress : 0);
            break;
        case DownloadStatus.CANCEL:
            Book cancelBook = configuration.listener.onGetBookById(msg.obj.toString());
            notifyWatchers(msg.obj.toString(), Status.Pause, cancelBook != null ? cancelBook.progress : 0);
            // Cancelling the current book (withdrawn on the server) ends its download.
            if (isDownloading && isCurrentBook(msg.obj.toString())) {
                pauseDownload();
                executeWaitDownload();
            }
            break;
        case CompressStatus.START:
        case CompressStatus.HANDLING:
            // The percent travels in the message bundle under PERCENT, not in what.
            int percent = msg.getData().getInt("PERCENT");
            notifyWatchers(book.bookId, Status.Analyzing, percent);
            break;

        case CompressStatus.ERROR:
            sendEmptyMessage(DownloadStatus.ERROR);
            break;

        case CompressStatus.COMPLETED:
            // obj is the folder the archive was unpacked into.
            configuration.listener.onSaveLocalFilePath(String.valueOf(msg.obj), book.bookId);
            sendEmptyMessage(DownloadStatus.DOWNLOADED);
            break;

        case CompressStatus.START_DELETE_ZIP:
            // obj is a file path; the file is removed if present.
            File file = new File(String.valueOf(msg.obj));
            if (file.exists())
                file.delete();
            break;

        default:
            // Here what is the progress number itself.
            notifyWatchers(book.bookId, Status.Downloading, msg.what);
            break;
        }
    }

    /**
     * Maps a downloader status to the stored Book.Status, where Init falls to Undownload and
     * Analyzing is stored as Loading, and saves it through the listener; the system notification
     * changes only for the current book.
     */
    private void saveBookStatus(String bookId, Status downloaderStatus, int progress) {
        Book.Status status;
        switch (downloaderStatus) {
        case Downloading:
            status = Book.Status.Downloading;
            if (configuration.isOpenDownloaderNotify && isCurrentBook(bookId))
                DownloaderNotify.getInstance(configuration.context).notifyProgress(progress);
            break;
        case Pause:
            status = Book.Status.Pause;
            if (configuration.isOpenDownloaderNotify && isCurrentBook(bookId))
                DownloaderNotify.getInstance(configuration.context).notifySchedule(
                                    configuration.notifyIconResId,
                                    configuration.context.getString(R.string.download_issue_notify) + book.title,
                                    configuration.context.getString(R.string.download_pause_notify),
                                    configuration.context.getString(R.string.download_pause_notify), false, configuration.notifyTargetCls);
            break;
        case Finished:
            status = Book.Status.Downloaded;
            if (configuration.isOpenDownloaderNotify && isCurrentBook(bookId))
                DownloaderNotify.getInstance(configuration.context).notifySchedule(
                                    configuration.notifyIconResId,
                                    configuration.context.getString(R.string.download_issue_notify) + book.title,
                                    configuration.context.getString(R.string.download_complete_notify),
                                    configuration.context.getString(R.string.download_complete_notify), false, configuration.notifyTargetCls);
            break;
        case Wait:
            status = Book.Status.Waiting;
            break;
        case Error:
            status = Book.Status.Error;
            break;
        case Analyzing:
            status = Book.Status.Loading;
            break;
        default:
            status = Book.Status.Undownload;
            break;
        }
        configuration.listener.onSaveBookStatus(bookId, status, progress);
    }

    /**
     * Unpacks the downloaded file into a folder named after it: {root}b1.fstyp goes to {root}b1/,
     * the same folder as the path given to onInitDownloadBook. A ZipException posts the
     * unzip-error code, which ends the book as Error.
     */
    public void startAnalyzing() {
        configuration.listener.onAnalyzing(book.url);
        try {
            File file = new File(filePath);
            String fileName = file.getName().substring(0, file.getName().lastIndexOf("."));
            ZipUtil.upZipFile(file, configuration.localFilePath + fileName + "/", this,
                    true);
        } catch (ZipException e) {
            sendEmptyMessage(CompressStatus.ERROR);
            e.printStackTrace();
        }
    }

    /**
     * Creates the group for a type on first use.
     */
    public void addWatcher(WatcherType type, DownloadWatcher watcher) {
        if (!allWatchersMap.containsKey(type)) {
            HashMap<Object, DownloadWatcher> watchersMap = new HashMap<Object, DownloadWatcher>();
            allWatchersMap.put(type, watchersMap);
        }
        (allWatchersMap.get(type)).put(watcher, watcher);
    }

    /**
     * Drops every watcher registered under that type at once.
     */
    public void removeWatcher(WatcherType type) {
        allWatchersMap.remove(type);
    }

    /**
     * Saves the status first, then calls every watcher of every type; the order across types and
     * watchers follows HashMap iteration and is not fixed.
     */
    public void notifyWatchers(String bookId, Status downloadStatus, int progress) {
        saveBookStatus(bookId, downloadStatus, progress);
        Set set = allWatchersMap.keySet();
        WatcherType type;
        for (Iterator<WatcherType> iterator = set.iterator(); iterator.hasNext();) {
            type = iterator.next();
            HashMap<Object, DownloadWatcher> watchersMap = allWatchersMap.get(type);
            Set child = watchersMap.keySet();
            Iterator<Object> childIt = child.iterator();
            while (childIt.hasNext()) {
                DownloadWatcher watcher = watchersMap.get(childIt.next());
                watcher.onStatusChanged(bookId, downloadStatus, progress);
            }
        }
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Does nothing unless bookId is the current book.
     */
    public void pauseDownloadByBookId(String bookId) {
        if (book != null && book.bookId.equals(bookId))
            pauseDownload();
    }

    /**
     * Takes each queued book out of waitDownloadMap and posts 1005 for it.
     */
    public void cancelAllDownloadBook() {
        Set<Map.Entry<String, Book>> set = waitDownloadMap.entrySet();
        Iterator<Map.Entry<String, Book>> iterator = set.iterator();
        java.util.Map.Entry<String, Book> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            Book book = entry.getValue();
            // Removing through the iterator keeps the loop valid; the remove inside
            // cancelDownloadBook then finds nothing.
            iterator.remove();
            cancelDownloadBook(book.bookId);
        }
    }

    /**
     * The CANCEL message is handled later on the handler thread, where it reports Pause and, for
     * the current book, stops the download.
     */
    public void cancelDownloadBook(String bookId) {
        waitDownloadMap.remove(bookId);
        sendMessage(obtainMessage(DownloadStatus.CANCEL, bookId));
    }

    /**
     * Clears the flag at once; the request stops at its next read and posts PAUSE afterwards. The
     * current book is returned and not cleared.
     */
    public Book pauseDownload() {
        isDownloading = false;
        if (downloadRequest != null)
            downloadRequest.pause();
        return book;
    }


    /**
     * Groups under which watchers are registered and removed together.
     */
    public enum WatcherType {
        Industry,
        BookShelf,
        Other;
    }

    /**
     * Statuses passed to watchers; saveBookStatus stores Init as Undownload.
     */
    public enum Status {
        Init,
        Downloading,
        Pause,
        Finished,
        Wait,
        Error,
        Analyzing;
    }

}
