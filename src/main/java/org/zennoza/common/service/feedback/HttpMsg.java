package org.zennoza.common.service.feedback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.zennoza.common.net.HttpManager;
import org.zennoza.common.service.UrlModel;
import org.zennoza.common.service.register.BaseInfoParams;

/**
 * Feedback with the support desk: sends a message, fetches the desk's new replies.
 */
public class HttpMsg {

	/** Text as a query (method "get"), voice and image as a file part; true when the desk took it. */
	public boolean sendMsg(Msg msg, BaseInfoParams params) {
		HttpManager hm = new HttpManager();
		// the params carry the reply address; the send address sits beside it
		hm.init(params.getUrl().replace(UrlModel.FEEDBACK_SEARCH_URL, UrlModel.FEEDBACK_SEND_URL),
				"get".equals(params.getMethod()));
		addInfo(hm, params);
		hm.addParamers("msgType", msg.getMsgType());
		hm.addParamers("sendTime", msg.getTime());
		if (Msg.TYPE_TEXT.equals(msg.getMsgType())) {
			hm.addParamers("content", msg.getMsgContent());
		} else {
			hm.addParamers("file", new File(msg.getMsgContent()));
		}
		try {
			return "0".equals(new JSONObject(hm.send()).optString("code"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The replies not fetched before, as incoming messages; null when the request fails. */
	public List<Msg> getMsgFromServer(String state, BaseInfoParams params) {
		HttpManager hm = new HttpManager();
		hm.init(params.getUrl(), true);
		addInfo(hm, params);
		hm.addParamers("state", state);
		try {
			JSONArray array = new JSONArray(hm.send());
			List<Msg> msgs = new ArrayList<Msg>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Msg msg = new Msg(o.getString("msgType"), o.getString("content"));
				msg.setOut_or_in(Msg.IN);
				msg.setTime(o.getString("time"));
				msgs.add(msg);
			}
			return msgs;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void addInfo(HttpManager hm, BaseInfoParams params) {
		hm.addParamers("devicePosition", params.getDevicePosition());
		hm.addParamers("userPkId", params.getUserPkId());
		hm.addParamers("productName", params.getProductName());
		hm.addParamers("platformName", params.getPlatformName());
		hm.addParamers("productVersion", params.getProductVersion());
		hm.addParamers("productChannel", params.getProductChannel());
	}
}
