package com.prirator.typ.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prirator.magazine.downloader.Downloader;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.util.Util;

/**
 * Reacts to connectivity broadcasts by resuming or pausing the magazine download. When the network
 * is available, the book held in FusionField.downloadBook is restarted, but only if
 * Util.isCanDownload allows it. When the network drops during a download, pauseDownload's result
 * is stored in that same field, so the next available broadcast can resume it.
 */
public class NetStatusReceiver extends BroadcastReceiver{
	private static final String TAG = "NetStatusReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Util.isNetworkAvailable(context)) {
			Log.e(TAG, "===============Network available================");
			// 网络有效，启动完成对应的耗资源操作 
			if (Util.isCanDownload()&& FusionField.downloadBook!=null) {
				Downloader.getInstance().startDownload(FusionField.downloadBook);
			}
		} else {
			Log.e(TAG, "=====================NetWork unAvailable=======");
			// 网络无效，此时手动暂停下载
			if (Downloader.getInstance().isDownloading()) {
				FusionField.downloadBook = Downloader.getInstance().pauseDownload();
			}
		}
	}

}
