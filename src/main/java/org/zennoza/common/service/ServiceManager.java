/*
 * Offers one entry point, startCommonService, for starting shared services; calling it performs no
 * work.
 */
package org.zennoza.common.service;

public class ServiceManager {
	
	public void startCommonService(){
	}
}
