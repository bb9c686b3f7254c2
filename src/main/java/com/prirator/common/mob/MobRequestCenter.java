package com.prirator.common.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prirator.common.listener.UpdateListener;
import com.prirator.common.module.response.Update;
import com.prirator.typ.module.toast.ConnectFailtureCode;

import org.zennoza.common.service.register.BaseInfoParams;
import org.zennoza.common.service.register.CommonRegister;
import org.zennoza.common.service.update.CheckResult;
import org.zennoza.common.service.update.CheckUpdate;

/**
 * Calls to the org.zennoza service server made for the app.
 */
public class MobRequestCenter {

	/**
	 * Asks the server (CheckUpdate, off the main thread) whether a newer version of the product
	 * appKey exists on the channel; the listener hears on the main thread.
	 */
	public static void checkUpdate(final Context context, final String appKey, final String channel,
			final UpdateListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final CheckResult result = new CheckUpdate().checkUpate(new BaseInfoParams(context, appKey,
						CommonRegister.getDevicePosition(context), channel));
				handler.post(new Runnable() {
					public void run() {
						if (result == null) {
							listener.onFailure(ConnectFailtureCode.Error);
							return;
						}
						Update update = null;
						if (result.isUpdateOrNot()) {
							update = new Update();
							update.versionInfo = result.getMaxInforId();
							update.remarksUpdate = result.getRemarksUpdata();
							update.upgradeUrl = result.getUpgradeUrl();
							update.contentLength = String.valueOf(result.getApkSize());
						}
						listener.onSuccess(result.isUpdateOrNot(), CheckResult.UPDATE_COERCE.equals(result.getMaxType()),
								update);
					}
				});
			}
		}.start();
	}
}
