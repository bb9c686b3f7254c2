package org.zennoza.common.service.feedback;

import android.content.Context;

import java.util.List;

import org.zennoza.common.net.BaseNet;
import org.zennoza.common.net.Callback;
import org.zennoza.common.service.register.BaseInfoParams;
import org.zennoza.common.service.register.CommonRegister;

public class FeedbackManager {
	// 发送消息参数
	private BaseInfoParams baseInfoParams;
	// 发送Http
	private HttpMsg httpMsg;
	// 数据Sqlite操作
	private MsgSqliteOperate msgSqliteOperate;

	/**
	 * 反馈管理者
	 * 
	 * @param context
	 * @param productName
	 *            产品名称
	 * @param productChannel
	 *            产品渠道
	 */
	public FeedbackManager(Context context, String productName,
			String productChannel) {
		baseInfoParams = new BaseInfoParams(context, productName,
				CommonRegister.getDevicePosition(context), productChannel);
		httpMsg = new HttpMsg();
		msgSqliteOperate=new MsgSqliteOperate(context);
	}

	/***
	 * 发送消息
	 * @param msg 消息
	 * @param callback 回调
	 */
	public void sendMsg(final Msg msg, Callback<Boolean> callback) {
		// Text messages are sent with method "get" and have line breaks flattened to spaces. The
		// caller's Msg object is changed in place. All other types use "post".
		if (msg.getMsgType().equals(Msg.TYPE_TEXT)) {
			String str = msg.getMsgContent().replaceAll("\n", " ");
			msg.setMsgContent(str);
			// The method is stored on the shared baseInfoParams, not per call. It stays set for
			// every later request made with it, including getCallbackMsgFromServer.
			baseInfoParams.setMethod("get");
		} else {
			baseInfoParams.setMethod("post");
		}
		final String method = baseInfoParams.getMethod();
		BaseNet<String, Boolean> operate = new BaseNet<String, Boolean>(
				callback) {
			@Override
			public Boolean operate(String t) {
				// Reads baseInfoParams when operate runs (sends run one at a time), so this send's
				// method is put back first in case a later sendMsg changed it meanwhile.
				baseInfoParams.setMethod(method);
				return httpMsg.sendMsg(msg, baseInfoParams);
			}

		};
		// The execute argument is ignored by operate above.
		operate.execute("");
	}

	/**
	 * 通联服务端，拉取新增加的反馈 回调
	 * 
	 * @param state
	 * @param callback
	 */
	public void getCallbackMsgFromServer(String state, Callback<List<Msg>> callback) {
		BaseNet<String, List<Msg>> operate = new BaseNet<String, List<Msg>>(
				callback) {

			@Override
			public List<Msg> operate(String t) {
				return httpMsg.getMsgFromServer(t, baseInfoParams);
			}

		};
		// state reaches operate as t and is handed to getMsgFromServer unchanged.
		operate.execute(state);
	}
	
	/***
	 * 保存消息
	 * @param msg
	 */
	public void saveMsg(Msg msg){
		msgSqliteOperate.saveMsg(msg);
	}

	/***
	 * 获取所有信息
	 * 
	 * @return
	 */
	public List<Msg> getAllMsgs() {
		return msgSqliteOperate.searchMsgs();
	}
	/***
	 * 获取基本参数
	 * @return
	 */
	public BaseInfoParams getBaseInfoParams(){
		return baseInfoParams;
	}

}
