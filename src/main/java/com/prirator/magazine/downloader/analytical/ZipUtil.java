/*
 * Extracts zip archives into a directory with zip4j, reading entry names as GBK. Both entry points
 * first check that the archive is valid and create the destination. They set the class's fixed
 * password when the archive is encrypted and reject any entry whose path would land outside the
 * destination. The Handler variant then runs the extraction in zip4j's own thread, while a polling
 * thread reports progress, the result and an optional delayed delete request as CompressStatus
 * messages.
 */
package com.prirator.magazine.downloader.analytical;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.progress.ProgressMonitor;

public class ZipUtil {
    /**
     * Applied only to archives that report themselves as encrypted.
     */
    private static final String password = "d2x1z0s6";

    /**
     * Extracts with no polling thread and sends no Handler messages.
     */
    public static void upZipFile(File zipFile, String filePath) throws ZipException {
        ZipFile zFile = new ZipFile(zipFile);
        zFile.setFileNameCharset("GBK");

        if (!zFile.isValidZipFile()) {
            throw new ZipException("压缩文件不合法,可能被损坏.");
        }
        File destDir = new File(filePath);
        if (!destDir.exists()) {
            // mkdir creates only the last directory, so the parent of filePath must already exist.
            destDir.mkdir();
        }
        if (zFile.isEncrypted()) {
            zFile.setPassword(password);
        }
        checkEntryPaths(zFile, filePath);
        zFile.extractAll(filePath);
    }

    /**
     * Resolves each entry name against the canonical destination; a result equal to it or beneath
     * it passes, anything else throws. For a destination of /tmp/out, entry "../x" resolves to
     * /tmp/x, which lacks the prefix /tmp/out/, so nothing is extracted. The trailing separator
     * also keeps a sibling such as /tmp/outside from matching.
     */
    private static void checkEntryPaths(ZipFile zFile, String filePath) throws ZipException {
        String base;
        String basePrefix;
        List<?> headers = zFile.getFileHeaders();
        if (headers == null) {
            return;
        }
        for (Object header : headers) {
            String name = ((FileHeader) header).getFileName();
            String target;
            try {
                base = new File(filePath).getCanonicalPath();
                basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
                target = new File(base, name).getCanonicalPath();
            } catch (IOException e) {
                throw new ZipException(e.getMessage());
            }
            if (!target.equals(base) && !target.startsWith(basePrefix)) {
                throw new ZipException("压缩文件中的条目路径不合法: " + name);
            }
        }
    }

    /**
     * Returns once zip4j has taken over the extraction, and results reach the caller only through
     * handler. With a null handler the poller exits at once, so no progress, result or delete
     * message is ever sent.
     */
    public static void upZipFile(final File zipFile, final String filePath
                                          , final Handler handler, final boolean isDeleteZipFile) throws ZipException {
        ZipFile zFile = new ZipFile(zipFile);
        zFile.setFileNameCharset("GBK");

        if (!zFile.isValidZipFile()) {
            throw new ZipException("压缩文件不合法,可能被损坏.");
        }
        File destDir = new File(filePath);
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        if (zFile.isEncrypted()) {
            zFile.setPassword(password);
        }
        checkEntryPaths(zFile, filePath);

        final ProgressMonitor progressMonitor = zFile.getProgressMonitor();
        // Sends START once. Then, each second, it sends HANDLING with PERCENT, and when the monitor
        // is ready again (zip4j resets the percent to 0 at the end) it sends COMPLETED with
        // filePath as obj, or ERROR if the extraction failed.
        Thread progressThread = new Thread(new Runnable(){

            @Override
            public void run() {
                try {

                    if(handler != null) {
                        handler.sendEmptyMessage(CompressStatus.START);
                    } else {
                        return;
                    }

                    while(true){
                        Thread.sleep(1000); // 每秒去请求进度数据
                        int percent = progressMonitor.getPercentDone();
                        Bundle bundle = new Bundle();
                        bundle.putInt(CompressKeys.PERCENT, percent);

                        Message msg = new Message();
                        msg.what = CompressStatus.HANDLING;
                        msg.setData(bundle);
                        handler.sendMessage(msg);

                        if(progressMonitor.getState() == ProgressMonitor.STATE_READY) {

                            // obj is filePath for both outcomes, so a receiver tells success from
                            // failure by what alone.
                            handler.sendMessage(handler.obtainMessage(progressMonitor.getResult() == ProgressMonitor.RESULT_SUCCESS ? CompressStatus.COMPLETED : CompressStatus.ERROR, filePath));
                            return;
                        }
                    }
                } catch (InterruptedException e) {
                    // handler can't be null here, since a null handler returns before the first
                    // sleep.
                    Bundle bundle = new Bundle();
                    bundle.putString(CompressKeys.ERROR, e.getMessage());

                    Message msg = new Message();
                    msg.what = CompressStatus.ERROR;
                    msg.setData(bundle);
                    handler.sendMessage(msg);

                    e.printStackTrace();
                } finally {
                    if(isDeleteZipFile && handler != null) {
                        // Runs after every exit of the loop, interrupts included. It asks the
                        // receiver to delete the archive 1500 ms later and passes the archive's
                        // path as obj; nothing here deletes the file.
                        handler.sendMessageDelayed(handler.obtainMessage(CompressStatus.START_DELETE_ZIP, zipFile.getPath()), 1500);
                    }
                }
            }

        });

        progressThread.start(); // 开启获取进度线程
        // Set before extractAll, so extraction runs in zip4j's worker while the poller reads the
        // monitor's changing percent and state.
        zFile.setRunInThread(true);

        zFile.extractAll(filePath);
    }
}
