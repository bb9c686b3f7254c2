/*
 * Downloads one file body in a background task, resuming at the byte offset already saved, and
 * writes it into the local file at the matching position. The owning handler creates it with a
 * schedule's start and completed offsets, submits it to a pool, and may later call pause() from
 * its own thread. The volatile flag carries that pause across threads, and the loop checks it once
 * per buffer. Progress comes from the listener after each write and goes out as a bare message
 * code. Ending or failing hands the request itself back, so the handler can tell which book it
 * belonged to.
 */
package com.prirator.magazine.downloader;

import android.os.Handler;
import android.util.Log;

import com.prirator.magazine.downloader.listener.DownloadListener;
import com.prirator.magazine.downloader.module.DownloadStatus;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

/**
 * Runs one ranged HTTP GET on a pool thread and writes the body into the local file. It reports
 * through the handler: progress goes out as the message code, 1001 on a normal end, and 1003 on
 * pause or on any failure, with the request as its obj.
 */
public class DownloadRequest implements Runnable {
    private static final String TAG = "===DownloadRequest===";
    private DownloadListener listener;
    private RandomAccessFile randomAccessFile;
    private InputStream inputStream;
    private int length;
    private int progress;
    private byte[] buffer;
    private String mDownloadUrl;
    private int mStartPos;
    private int mCompleteSize;
    private String localFilePath;
    /**
     * Starts true from the constructor and only pause() clears it, so a paused request never
     * resumes and a new one must be made.
     */
    private volatile boolean isDownloading;
    private Handler handler;
    private String bookId;

    public DownloadRequest(int startPos, int endPos, int completeSize, String urlstr, String localFilePath, String bookId, DownloadListener listener, Handler handler) {
        randomAccessFile = null;
        inputStream = null;
        length = -1;
        progress = 0;
        isDownloading = false;
        mStartPos = startPos;
        mCompleteSize = completeSize;
        mDownloadUrl = urlstr;
        this.bookId = bookId;
        this.localFilePath = localFilePath;
        this.listener = listener;
        this.handler = handler;
        // Each read moves at most 4 KB, which also sets how often the listener is asked for
        // progress.
        buffer = new byte[4096];
        isDownloading = true;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void pause() {
        isDownloading = false;
    }

    public String getBookId() {
        return bookId;
    }

    private void executeConnect() throws ClientProtocolException, IOException, InterruptedException {
        Log.e(TAG, "========executeConnect=======" + mDownloadUrl);
        URL url = null;
        url = new URL(mDownloadUrl);
        HttpURLConnection connection = null;
        connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(5000);
        connection.setRequestMethod("GET");
        // Resumes where the saved bytes end: startPos 0 with completeSize 8192 asks for
        // bytes=8192- and later seeks to 8192.
        connection.setRequestProperty("Range", "bytes=" + (mStartPos + mCompleteSize) + "-");
        connection.setRequestProperty("Connection", "Keep-Alive");
        // Mode "rwd" makes each write reach storage before it returns, so the bytes counted in
        // mCompleteSize are already on disk.
        randomAccessFile = new RandomAccessFile(localFilePath, "rwd");
        // A server that ignores the Range header answers 200 with the whole file, which is then
        // written again from the start.
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
            mCompleteSize = 0;
        randomAccessFile.seek(mStartPos + mCompleteSize);
        // For a 206 answer this is the remaining byte count of the range, not the whole file, and
        // it is -1 when the server sends no length.
        long contentLength = connection.getContentLength();
        listener.onSaveContentLength(contentLength, mDownloadUrl);
        inputStream = connection.getInputStream();
        if (inputStream != null) {
            int handlerCount = 0;
            progress = 0;
            while ((length = inputStream.read(buffer)) != -1) {
                // Checked after a read but before the write, so the buffer read at pause time is
                // dropped and mCompleteSize still matches the bytes on disk.
                if (!isDownloading) {
                    handler.sendMessage(handler.obtainMessage(DownloadStatus.PAUSE, this));
                    break;
                }
                randomAccessFile.write(buffer, 0, length);
                mCompleteSize += length;
                progress = listener.onProgressChanged(mCompleteSize, bookId, mDownloadUrl);
                // Throttles messages: chunks 0, 30, 60 and so on are reported, about every 120 KB
                // with this buffer, plus any chunk whose progress reaches 100.
                if (handlerCount % 30 == 0 || progress == 100) {
                    handler.sendEmptyMessage(progress);
                }
                handlerCount++;
            }
            // Only a loop that ended at end of stream reports the body as done; a paused loop has
            // already posted PAUSE.
            if (isDownloading)
                handler.sendEmptyMessage(DownloadStatus.ANALYZING);
        }
    }

    /**
     * Every exception, unchecked ones included, becomes a PAUSE message carrying this request; the
     * finally block closes the stream and the file on every path, and a failing close also posts
     * PAUSE.
     */
    public void run() {
        try {
            executeConnect();
        } catch (ClientProtocolException e) {
            handler.sendMessage(handler.obtainMessage(DownloadStatus.PAUSE, this));
            e.printStackTrace();
        } catch (IOException e) {
            handler.sendMessage(handler.obtainMessage(DownloadStatus.PAUSE, this));
            e.printStackTrace();
        } catch (InterruptedException e) {
            handler.sendMessage(handler.obtainMessage(DownloadStatus.PAUSE, this));
            e.printStackTrace();
        } catch (Exception e) {
            handler.sendMessage(handler.obtainMessage(DownloadStatus.PAUSE, this));
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (randomAccessFile != null)
                    randomAccessFile.close();
            } catch (IOException e) {
                handler.sendMessage(handler.obtainMessage(DownloadStatus.PAUSE, this));
                e.printStackTrace();
            }
        }
    }
}
