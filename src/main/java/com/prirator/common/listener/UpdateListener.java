package com.prirator.common.listener;

import com.prirator.common.module.response.Update;

/**
 * The answer of an update check: whether a newer version exists, whether it must be taken, and
 * the version; or the reason the check failed.
 */
public interface UpdateListener {

	public void onSuccess(boolean isHaveNewVersion, boolean isForceUpdate, Update update);

	public void onFailure(Object failReson);
}
