/*
 * Posts one batch of events to the user-action collect endpoint and turns the reply into success
 * or failure.
 */
package org.zennoza.common.service.analysis;

import org.zennoza.common.net.HttpManager;

public class HttpEvent {
    private HttpManager httpManager;

    public boolean send(SendEventParams sendEventParams){
        boolean flag = true;
        
        try {
        	
        	// A fresh HttpManager is built for every send, so no parameters carry over between
        	// batches.
        	httpManager = new HttpManager();
        	
            httpManager.init("userActInfo", "collect.do",true,false,false);
            
            httpManager.addParamers("userInfoData", sendEventParams.getEventJson());
            httpManager.addParamers("userPkId", sendEventParams.getUserPkId());
            httpManager.addParamers("productName", sendEventParams.getProductName());
            httpManager.addParamers("platformName", sendEventParams.getPlatformName());
            httpManager.addParamers("productChannel", sendEventParams.getProductChannel());
            httpManager.addParamers("productVersion", sendEventParams.getProductVersion());
            
            String result = httpManager.send();
            
            flag = anaJson(result);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is reported as failure, so EventManager keeps the rows for retry.
            flag = false;
        }
        return flag;
        
    }
    
    /**
     * Only a reply that is exactly "true" counts as success. For example, "True", " true" or a
     * JSON object containing true all return false.
     */
    private boolean anaJson(String jsonStr){
        boolean falg = false;
        
        if (jsonStr == null || jsonStr.length() == 0 || "error".equals(jsonStr)) return falg;
        
        try {
            if("true".equals(jsonStr)){
                falg =  true;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return falg;
    }

    
}
