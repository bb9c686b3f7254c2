package org.zennoza.common.service.feedback;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One feedback message: text, or the path/address of a voice or image file; sent (OUT) or the
 * desk's reply (IN).
 */
public class Msg {
	public static final String TYPE_TEXT = "text";
	public static final String TYPE_AUDIO = "audio";
	public static final String TYPE_IMAGE = "image";

	/** Send states; "2" is sending. */
	public static final String STATE_SENDFAIL = "0";
	public static final String STATE_SENT = "1";

	public static final int OUT = 0;
	public static final int IN = 1;

	private int id;
	private String msgType;
	private String msgContent;
	private String time;
	private String msgState;
	private int out_or_in;

	public Msg() {
	}

	public Msg(String type, String content) {
		this.msgType = type;
		this.msgContent = content;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	/** Milliseconds as text for sent messages. */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSendTimeFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time)));
	}

	public String getMsgState() {
		return msgState;
	}

	public void setMsgState(String msgState) {
		this.msgState = msgState;
	}

	/** The outcome of a send. */
	public void setMsgState(boolean sent) {
		this.msgState = sent ? STATE_SENT : STATE_SENDFAIL;
	}

	public int getOut_or_in() {
		return out_or_in;
	}

	public void setOut_or_in(int out_or_in) {
		this.out_or_in = out_or_in;
	}
}
