/*
 * Declares the update flow a UI layer implements: showing and dismissing a progress dialog during
 * the check, running the version check with its CheckResult delivered through a Callback, and
 * showing update details with a caller-supplied AlertDialog.Builder.
 */
package org.zennoza.common.service.update;

import android.app.AlertDialog;
import android.content.Context;

import org.zennoza.common.net.Callback;
import org.zennoza.common.service.register.BaseInfoParams;

public interface UpdateInterface {
	/**
	 * Description:显示检查更新对话框
	 */
	void showCheckProgress(Context context, String title, String message);

	/**
	 * Description:关闭检查更新对话框
	 */
	void dismissCheckProgress();

	/**
	 * Description:检查软件更新
	 * 
	 * @param baseInfoParams
	 * @param callback
	 */
	void checkUpdate(BaseInfoParams baseInfoParams, Callback<CheckResult> callback);

	/**
	 * Description:显示版本更新对话框提示信息
	 * 
	 * @param checkResult
	 */
	void showUpdateInfoDialog(CheckResult checkResult, AlertDialog.Builder builder);
}
