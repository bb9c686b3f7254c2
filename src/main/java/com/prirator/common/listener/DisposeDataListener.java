package com.prirator.common.listener;

/**
 * The answer of a server call: the mapped response on success, the reason on failure.
 */
public interface DisposeDataListener {

	public void onSuccess(Object responseObj);

	public void onFailure(Object reasonObj);
}
