/*
 * Asks the server whether a newer version exists and turns its JSON reply into a CheckResult.
 * checkUpate sends a product/checkVersion request carrying the product name, version, channel and
 * platform from BaseInfoParams. It then passes the reply string to analysisResult, and any
 * exception while sending or parsing yields null.
 */
package org.zennoza.common.service.update;

import org.zennoza.common.net.HttpManager;
import org.zennoza.common.service.register.BaseInfoParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:检查更新
 */
public class CheckUpdate {


	/**
	 * Description:检查更新接口
	 * 
	 * @param baseInfoParams
	 * @return 检查结果，失败时为null
	 */
	public CheckResult checkUpate(BaseInfoParams baseInfoParams) {
		HttpManager pkgManager = new HttpManager();
		pkgManager.init("product", "checkVersion", true, false);
		pkgManager.addParamers("productName", baseInfoParams.getProductName());
		pkgManager.addParamers("version", baseInfoParams.getProductVersion());
		pkgManager.addParamers("channelName", baseInfoParams.getProductChannel());
		pkgManager.addParamers("platName", baseInfoParams.getPlatformName());
		CheckResult rst = null;
		try {
			rst = analysisResult(pkgManager.send());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rst;
	}
	
	/**
	 * 解析请求返回的json结果
	 * 
	 * @param jsonString
	 */
	private CheckResult analysisResult(final String jsonString) {
		CheckResult result = null;
		try {
			// The reply must be a JSON array, and only its first object is read.
			JSONArray array = new JSONArray(jsonString);
			JSONObject jsonObject = array.getJSONObject(0);
			result = new CheckResult();
			if (jsonObject.has("updateOrNot")) {
				// Only the string "true" counts; a JSON boolean true does not equal the string, so
				// it gives false.
				result.setUpdateOrNot("true".equals(jsonObject.get("updateOrNot")));
				if (result.isUpdateOrNot()) {
					// When an update exists, all five fields are required; a missing field or a
					// non-numeric contentLength throws, and the method returns null.
					result.setMaxType(jsonObject.getString("maxType"));
					result.setRemarksUpdata(jsonObject.getString("remarksUpdate"));
					result.setUpgradeUrl(jsonObject.getString("upgradeUrl"));
					result.setMaxInforId(jsonObject.getString("maxInforId"));
					result.setApkSize(Integer.parseInt(jsonObject.getString("contentLength")));
				}
			} else {
				result.setUpdateOrNot(false);
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
}
