package org.zennoza.common.service.register;

import android.content.Context;

import java.io.Serializable;

/**
 * Who asks the zennoza server: product, platform, version, channel and device, plus the address
 * and method of a feedback request.
 */
public class BaseInfoParams implements Serializable {
	private static final long serialVersionUID = 1L;

	private String productName;
	private String platformName = "android";
	private String productVersion;
	private String productChannel;
	private String devicePosition;
	// given by the server's user registration, which nothing here makes yet
	private String userPkId = "";
	private String url;
	private String method;

	public BaseInfoParams(Context context, String productName, String devicePosition, String productChannel) {
		this.productName = productName;
		this.devicePosition = devicePosition;
		this.productChannel = productChannel;
		try {
			productVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getProductName() {
		return productName;
	}

	public String getPlatformName() {
		return platformName;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public String getProductChannel() {
		return productChannel;
	}

	public String getDevicePosition() {
		return devicePosition;
	}

	public String getUserPkId() {
		return userPkId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}
}
