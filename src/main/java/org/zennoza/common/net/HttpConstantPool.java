/*
 * Holds state shared by network calls in one lazily created instance: the last cookie stored by
 * BaseHttpHandle.handlerResultCookie and a general key-to-object map.
 */
package org.zennoza.common.net;

import java.util.HashMap;

/**
 * class desc：存放网络交互中共用的信息
 */
public class HttpConstantPool {
    private static HttpConstantPool httpConstantPool;
    /**
     * The getter returns this map itself, so changes made through it are seen by every user;
     * setDataCache replaces it outright.
     */
    private HashMap<String, Object> dataCache = new HashMap<String, Object>();
    
    private HttpConstantPool() {
    }
    
    /**
     * Created on the first call and returned unchanged after that.
     */
    public static HttpConstantPool getInstance() {
        if(httpConstantPool == null) {
            httpConstantPool = new HttpConstantPool();
        }
        return httpConstantPool;
    }

    private String cookie;
    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public HashMap<String, Object> getDataCache() {
        return dataCache;
    }

    public void setDataCache(HashMap<String, Object> dataCache) {
        this.dataCache = dataCache;
    }
}
