/*
 * Holds the downloader's fixed settings, filled in by the Builder and read directly by Downloader
 * through package-private fields. The constructor copies the builder's values and derives the
 * storage root and file suffix. Since all fields are final, none of them can change after build().
 */
package com.prirator.magazine.downloader;

import android.content.Context;

import com.prirator.magazine.common.util.Util;
import com.prirator.magazine.downloader.listener.DownloadListener;

public final class DownloaderConfiguration {
	/** 每个产品使用一个唯一的工程名组成唯一的本地存储路径 */
	final String productName;
    /**
     * Application context taken in the Builder, so the long-lived downloader keeps no Activity.
     */
    final Context context;
    /** true 时直接开始下载，false 时先通过 listener 检查是否可下载 <br/> 默认为false */
    final boolean isTestMode;
    final int notifyIconResId;
    final int notifyNameResId;
    /**
     * Must be set before build(): Downloader calls it without a null check.
     */
    final DownloadListener listener;

    /**
     * Target for the download notification; read only when isOpenDownloaderNotify is true.
     */
    final Class<?> notifyTargetCls;
    /**
     * False by default; while false, Downloader shows no download notification.
     */
    final boolean isOpenDownloaderNotify;

    final String localFilePath;
    final String fileType;

    private DownloaderConfiguration(Builder builder) {
        context = builder.context;
        productName = builder.productName;
        isTestMode = builder.isTestMode;
        listener = builder.listener;
        notifyIconResId = builder.notifyIconResId;
        notifyNameResId = builder.notifyNameResId;
        notifyTargetCls = builder.notifyTargetCls;
        isOpenDownloaderNotify = builder.isOpenDownloaderNotify;
        // Storage root is {SD path}/prirator/{productName}/.database/. For example, productName
        // "mag" gives ".../prirator/mag/.database/". An unset productName is appended as the text
        // "null".
        localFilePath = Util.getSDPath() + "/prirator/" + productName + "/.database/";
        // Suffix of the downloaded file; Downloader cuts the name at its last dot to name the
        // unzip folder, so b1.fstyp unpacks into b1/.
        fileType = ".fstyp";
    }

    public static class Builder {


        private Context context;
        private boolean isTestMode = false;
        private boolean isOpenDownloaderNotify = false;

        private DownloadListener listener;

        private int notifyIconResId;
        private int notifyNameResId;
        private Class<?> notifyTargetCls;

        private String productName;



        public Builder (Context context) {
            // Keeps only the application context; a null context throws NullPointerException here.
            this.context = context.getApplicationContext();
        }

        /**
         * /prirator/{ProductName}/.database/{BookId}/...
         */
        public Builder setProductName(String productName) {
			this.productName = productName;
			return this;
		}

        public Builder setTestMode(boolean isTestMode) {
            this.isTestMode = isTestMode;
            return this;
        }

        public Builder setDownloadListener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }
        /**
         * 设置是否开通notify提醒功能
         *
         * @param isOpenDownloaderNotify
         *            true：打开，false：关闭
         * @return Builder
         */
        public Builder setDownloaderNotify(boolean isOpenDownloaderNotify) {
            this.isOpenDownloaderNotify = isOpenDownloaderNotify;
            return this;
        }
        /**
         * 设置notify通知所需要的参数
         *
         * @param notifyIconResId
         *            icon的资源Id
         * @param notifyNameResId
         *            标题name的资源Id
         * @param notifyTargetCls
         *            通知使用的目标类
         * @return Builder
         */
        public Builder setDownloaderNotifyParams(int notifyIconResId, int notifyNameResId, Class<?> notifyTargetCls) {
            this.notifyIconResId = notifyIconResId;
            this.notifyNameResId = notifyNameResId;
            this.notifyTargetCls = notifyTargetCls;
            return this;
        }


        /**
         * No field is checked here; each call builds a new object, and Downloader.init keeps only
         * the first one it receives.
         */
        public DownloaderConfiguration build() {
            return new DownloaderConfiguration(this);
        }

    }
}
