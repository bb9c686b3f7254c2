package org.zennoza.common.service.update;

import java.io.Serializable;

/**
 * Description:检查更新结果
 */
public class CheckResult implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 是否有版本更新
	 */
	private boolean updateOrNot = false;
	/**
	 * 版本更新类型
	 */
	private String maxType; 
	/**
	 * 版本更新类型：强制
	 */
	public static final String UPDATE_COERCE = "1";
	/**
	 * 版本更新类型：提醒
	 */
	public static final String UPDATE_ASK = "2";
	/**
     * 版本更新说明
     */
	private String remarksUpdata;
	/**
	 * APK下载地址
	 */
	private String upgradeUrl;
	/**
	 * 新版本信息ID
	 */
	private String maxInforId;
	/**
	 * APK文件长度
	 */
	private int apkSize;

	/**
	 * @return the updateOrNot
	 */
	public boolean isUpdateOrNot() {
		return updateOrNot;
	}

	/**
	 * @param updateOrNot
	 *            the updateOrNot to set
	 */
	public void setUpdateOrNot(boolean updateOrNot) {
		this.updateOrNot = updateOrNot;
	}

	/**
	 * @return the remarksUpdata
	 */
	public String getRemarksUpdata() {
		return remarksUpdata;
	}

	/**
	 * @param remarksUpdata
	 *            the remarksUpdata to set
	 */
	public void setRemarksUpdata(String remarksUpdata) {
		this.remarksUpdata = remarksUpdata;
	}

	/**
	 * @return the upgradeUrl
	 */
	public String getUpgradeUrl() {
		return upgradeUrl;
	}

	/**
	 * @param upgradeUrl
	 *            the upgradeUrl to set
	 */
	public void setUpgradeUrl(String upgradeUrl) {
		this.upgradeUrl = upgradeUrl;
	}

	/**
	 * @return the maxInforId
	 */
	public String getMaxInforId() {
		return maxInforId;
	}

	/**
	 * @param maxInforId
	 *            the maxInforId to set
	 */
	public void setMaxInforId(String maxInforId) {
		this.maxInforId = maxInforId;
	}
	
	/**
	 * @return the maxType
	 */
	public String getMaxType() {
		return maxType;
	}

	/**
	 * @param maxType
	 *            the maxType to set
	 */
	public void setMaxType(String maxType) {
		this.maxType = maxType;
	}

	/**
	 * @return the apkSize
	 */
	public int getApkSize() {
		return apkSize;
	}
	
	/**
	 * @param apkSize the apkSize to set
	 */
	public void setApkSize(int apkSize) {
		this.apkSize = apkSize;
	}
}
