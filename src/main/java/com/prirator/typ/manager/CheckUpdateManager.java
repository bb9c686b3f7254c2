/*
 * Asks the update service whether a newer app version exists and, if so, records it in preferences
 * and offers to download it through UpdateService. The sign flag makes the check visible to the
 * user: it shows a cancelable progress dialog before the request and a toast when already up to
 * date. Without sign, only a found update or a failure produces any UI.
 */
package com.prirator.typ.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.prirator.common.listener.UpdateListener;
import com.prirator.common.mob.MobRequestCenter;
import com.prirator.common.mob.update.UpdateService;
import com.prirator.common.module.response.Update;
import com.prirator.common.util.ToastUtil;
import com.prirator.common.widget.dialog.CommonDialog;
import com.prirator.common.widget.dialog.CommonProgressDialog;
import com.prirator.typ.R;
import com.prirator.typ.constant.Constants;
import com.prirator.typ.db.SharedPreferenceManager;

public class CheckUpdateManager {

    /***
     * 检查程序更新信息
     * @param context
     * @param sign 是否显示最新版本等字样
     */
    public static void checkUpdate(final Context context, final boolean sign) {
        if (sign) {
            CommonProgressDialog.getInstance().showCancelableProgressDialog(context,
                    context.getString(R.string.loading));
        }
        MobRequestCenter.checkUpdate(context, Constants.APP_KEY, "self", new UpdateListener() {
            @Override
            public void onSuccess(boolean isHaveNewVersion, boolean isForceUpdate, final Update update) {
                // The progress dialog is dismissed on both success and failure, even when sign was
                // false and none was shown.
                CommonProgressDialog.getInstance().dismissProgressDialog();

                if (isHaveNewVersion) {
                    // Stores the version and a true isHaveNewVersion flag; this method does not
                    // write false, so the flag stays set after a later check that finds no update.
                    SharedPreferenceManager.getInstance().putString("latestVersion", update.versionInfo);
                    SharedPreferenceManager.getInstance().putBoolean("isHaveNewVersion", true);
                    String msg = update.remarksUpdate;
                    // A null or empty remark falls back to a default update message.
                    if (msg == null || "".equals(msg)) {
                        msg = context.getString(R.string.update_not_have_msg);
                    }
                    CommonDialog dialog = new CommonDialog(context);

                    dialog.setCancelBtnText(context.getString(R.string.cancel))
                            .setConfirmBtnText(context.getString(R.string.update)).setDialogWidth(285)
                            .setDialogMode(isForceUpdate)
                            .setConfirmDialogListener(new CommonDialog.DialogClickListener() {
                                @Override
                                public void onDialogClick() {
                                    // Saves to a versioned APK under the external storage update
                                    // folder; e.g. versionInfo 2.1 gives
                                    // .../update/MIC_for_TYP_V2.1.apk.
                                    String path = Environment.getExternalStorageDirectory()
                                            + "/prirator/typ/update/MIC_for_TYP_V" + update.versionInfo + ".apk";
                                    Intent intent = new Intent(context, UpdateService.class);
                                    intent.putExtra("downloadUrl", update.upgradeUrl);
                                    intent.putExtra("filePath", path);
                                    // contentLength arrives as a string and is parsed to long
                                    // here; a non-numeric value throws NumberFormatException
                                    // inside the click handler, before the service is started.
                                    intent.putExtra("contentLength", Long.parseLong(update.contentLength));

                                    context.startService(intent);
                                }
                            }).buildSimpleDialog(msg);
                } else {
                   if (sign) {
                       ToastUtil.toast(context, R.string.latest_version);
                   }
                }
            }

            @Override
            public void onFailure(Object failReson) {
                CommonProgressDialog.getInstance().dismissProgressDialog();
                // The failure reason's toString is shown directly as the toast text.
                ToastUtil.toast(context, failReson.toString());
            }
        });
    }

}
