package com.prirator.common.module.response;

/**
 * A newer version offered by the update server.
 */
public class Update {
	/** the version name */
	public String versionInfo;
	/** what the version brings */
	public String remarksUpdate;
	/** where the APK is downloaded from */
	public String upgradeUrl;
	/** the APK's length in bytes, a decimal number */
	public String contentLength;
}
