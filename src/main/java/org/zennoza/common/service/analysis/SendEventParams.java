/*
 * Adds to the BaseInfoParams identity fields one extra value: the upload's events as a JSON
 * string, in the form EventChangeUtil.changeToJson produces.
 */
package org.zennoza.common.service.analysis;

import android.content.Context;

import org.zennoza.common.service.register.BaseInfoParams;

/**
 * The identity fields and the events (as JSON) of one upload.
 */
public class SendEventParams extends BaseInfoParams {
	private static final long serialVersionUID = 1L;

	/**
	 * Null until setEventJson is called, because the constructor fills only the inherited identity
	 * fields.
	 */
	private String eventJson;

	public SendEventParams(Context context, String productName, String devicePosition, String productChannel) {
		super(context, productName, devicePosition, productChannel);
	}

	public String getEventJson() {
		return eventJson;
	}

	public void setEventJson(String eventJson) {
		this.eventJson = eventJson;
	}
}
