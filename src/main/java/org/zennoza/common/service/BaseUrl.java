/*
 * Holds the base service addresses; the live address reads the typ.host system property, falls
 * back to a default host, and then appends /base.
 */
package org.zennoza.common.service;

public class BaseUrl {
    public static final String BASE_URL_R = System.getProperty("typ.host", "http://service.example") + "/base";                //公网-正式
    
    public static final String BASE_URL_TEST = "http://192.168.16.254:7001/base";                //内网-测试
    
    public static final String BASE_URL_P = "http://mobile.example/base";
}
