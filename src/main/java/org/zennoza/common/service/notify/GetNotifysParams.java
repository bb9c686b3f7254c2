/*
 * Extends the shared request parameters with pollTime and sendType. HttpNotify sends these along
 * with the inherited product and user fields when polling for notifications.
 */
package org.zennoza.common.service.notify;

import android.content.Context;

import java.io.Serializable;

import org.zennoza.common.service.register.BaseInfoParams;

/***
 * 获取通知的参数类
 */
public class GetNotifysParams extends BaseInfoParams implements Serializable {
	private static final long serialVersionUID = 1L;

	/*** 未读 ***/
	public static final String NOT_READ = "0";
	/*** 已读 ***/
	public static final String HAS_READED = "1";
	/*** 全部 ***/
	public static final String ALL = "2";

	/**
	 * devicePosition is passed straight to the parent. pllTime and sendType are stored as given,
	 * without any checks.
	 */
	public GetNotifysParams(Context context, String productName,
			String devicePosition, String productChannel,String pllTime, String sendType) {
		super(context, productName, devicePosition, productChannel);
		this.pollTime=pllTime;
		this.sendType=sendType;
	}

	

	// ---------------- 新增参数----GetNotifysParams--------------
	private String pollTime;

	private String sendType;

	public String getPollTime() {
		return pollTime;
	}

	public void setPollTime(String pollTime) {
		this.pollTime = pollTime;
	}

	public String getSendType() {
		return sendType;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

}
