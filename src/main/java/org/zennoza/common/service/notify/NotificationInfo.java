/*
 * Carries one notification: the fields filled from the poll reply and stored by MsgDBHelper, plus
 * mainClassName, iconId and tickerText, which SysNotificationManager reads to build the system
 * notification. It is Serializable, and the TYPE_ constants are string codes kept as text like
 * every field here.
 */
package org.zennoza.common.service.notify;

import java.io.Serializable;

public class NotificationInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/*** 文件 ***/
	public static final String TYPE_FILE = "1";
	/*** 图片 ***/
	public static final String TYPE_IMAGE = "2";
	/*** 声音 ***/
	public static final String TYPE_VOICE = "3";
	/*** 视频 ***/
	public static final String TYPE_VIDEO = "4";
	/*** 网页 ***/
	public static final String TYPE_WEB = "5";
	/*** 是否是反馈的消息通知 ***/
	public static final String TYPE_FEEDBACK_NOTIFY="6";
	/**
	 * Ids and logTime are kept as strings even when the server sends numbers, which matches the
	 * text columns of msg_tb.
	 */
	private String appPkId;
	private String logPkId;
	private String logTime;
	/**
	 * Must parse as an int, because SysNotificationManager uses it as the notification id.
	 */
	private String msgPkId;
	private String userPkId;
	private String msgName;
	private String msgInfo;
	private String msgMultiInfo;
	private String msgMultiType;
	private String msgAdditional;
	private String msgState;
	/**
	 * sendState is not in the poll reply. Only MsgDBHelper stores and reads it.
	 */
	private String sendState;
	
	/**
	 * Must be a fully qualified class name that Class.forName can load, or SysNotificationManager
	 * shows nothing.
	 */
	private String mainClassName;
	/**
	 * Passed as the notification's icon resource id. It is zero when never set.
	 */
	private int iconId;					//icon图标
	private String tickerText;
	
	
	public String getLogPkId() {
		return logPkId;
	}




	public void setLogPkId(String logPkId) {
		this.logPkId = logPkId;
	}




	public String getUserPkId() {
		return userPkId;
	}




	public void setUserPkId(String userPkId) {
		this.userPkId = userPkId;
	}




	

	public String getMsgName() {
		return msgName;
	}




	public void setMsgName(String msgName) {
		this.msgName = msgName;
	}




	public String getMsgInfo() {
		return msgInfo;
	}




	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}




	public String getMsgMultiInfo() {
		return msgMultiInfo;
	}




	public void setMsgMultiInfo(String msgMultiInfo) {
		this.msgMultiInfo = msgMultiInfo;
	}




	public String getMsgMultiType() {
		return msgMultiType;
	}




	public void setMsgMultiType(String msgMultiType) {
		this.msgMultiType = msgMultiType;
	}




	public String getMsgAdditional() {
		return msgAdditional;
	}




	public void setMsgAdditional(String msgAdditional) {
		this.msgAdditional = msgAdditional;
	}




	public String getMsgState() {
		return msgState;
	}




	public void setMsgState(String msgState) {
		this.msgState = msgState;
	}




	public String getAppPkId() {
		return appPkId;
	}




	public void setAppPkId(String appPkId) {
		this.appPkId = appPkId;
	}




	public String getLogTime() {
		return logTime;
	}




	public void setLogTime(String logTime) {
		this.logTime = logTime;
	}




	public String getMsgPkId() {
		return msgPkId;
	}




	public void setMsgPkId(String msgPkId) {
		this.msgPkId = msgPkId;
	}



	public String getSendState() {
		return sendState;
	}




	public void setSendState(String sendState) {
		this.sendState = sendState;
	}




	public String getWebContentUrl()
	{
		// Builds a short-link address from the typ.host system property, or a built-in host when
		// that is unset, with msgMultiInfo as the s query value. A null msgMultiInfo yields the
		// text null.
		return System.getProperty("typ.host", "http://short.example") + "/base/short.do?s="+msgMultiInfo;
	}




	public String getMainClassName() {
		return mainClassName;
	}




	public void setMainClassName(String mainClassName) {
		this.mainClassName = mainClassName;
	}




	public int getIconId() {
		return iconId;
	}




	public void setIconId(int iconId) {
		this.iconId = iconId;
	}




	public String getTickerText() {
		return tickerText;
	}




	public void setTickerText(String tickerText) {
		this.tickerText = tickerText;
	}

}
