/*
 * Polls the server for notifications and turns the JSON array reply into NotificationInfo objects.
 * getNotifycations builds the request from GetNotifysParams, waits for the reply text and passes
 * it to the parser. If either step fails, the result is null rather than an exception.
 */
package org.zennoza.common.service.notify;

import java.util.ArrayList;
import java.util.List;

import org.zennoza.common.net.HttpManager;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpNotify {
	/***
	 * 获取
	 * 
	 * @param params
	 * @return
	 */
	protected List<NotificationInfo> getNotifycations(GetNotifysParams params) {
		List<NotificationInfo> list = null;
		HttpManager hm = new HttpManager();
		hm.init("broadcast", "pollSendMsg", true, false);

		hm.addParamers("userPkId", params.getUserPkId());
		hm.addParamers("sendType", params.getSendType());
		hm.addParamers("pollTime", params.getPollTime());
		hm.addParamers("productName", params.getProductName());
		hm.addParamers("platformName", params.getPlatformName());
		hm.addParamers("productVersion", params.getProductVersion());
		hm.addParamers("productChannel", params.getProductChannel());
		try {
			String res = hm.send();
			list = analysisGetNotifications(res);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null means the request or the parse failed. An empty JSON array gives an empty list.
		return list;
	}

	private List<NotificationInfo> analysisGetNotifications(String json) {
		List<NotificationInfo> notfys=null;
		try {
			JSONArray jsonArray = new JSONArray(json);
			notfys = new ArrayList<NotificationInfo>();
			// A missing or mistyped key in any element throws, and the catch discards the whole
			// list, not just that element.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				NotificationInfo notifycation = new NotificationInfo();
				// Numeric ids and logTime are read as numbers and stored as strings, for example
				// appPkId 12 becomes "12".
				notifycation.setAppPkId(jsonObject.getInt("appPkId") + "");
				notifycation.setLogPkId(jsonObject.getInt("logPkId") + "");
				notifycation.setLogTime(jsonObject.getLong("logTime") + "");
				notifycation.setMsgPkId(jsonObject.getInt("msgPkId") + "");
				notifycation.setMsgAdditional(jsonObject
						.getString("msgAdditional"));
				notifycation.setMsgInfo(jsonObject.getString("msgInfo"));
				notifycation.setMsgMultiInfo(jsonObject
						.getString("msgMultiInfo"));
				notifycation
						.setMsgMultiType(jsonObject.getString("msgMultiType"));
				notifycation.setMsgName(jsonObject.getString("msgName"));
				notifycation.setMsgState(jsonObject.getString("msgState"));
				notifycation.setUserPkId(jsonObject.getString("userPkId"));
				notfys.add(notifycation);
			}
		} catch (Exception e) {
			e.printStackTrace();
			notfys = null;
		}
		return notfys;
	}
}
