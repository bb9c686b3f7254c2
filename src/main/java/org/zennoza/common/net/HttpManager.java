package org.zennoza.common.net;

import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.zennoza.common.net.bean.HttpBean;

/**
 * 
 * <p>
 * class desc：网络访问接口
 * 使用方法：
 *          1、指定url或者商品名和api名
 *          2、添加参数，可以添加string和数组的参数
 *          3、send()发出请求，返回结果，出错则抛出异常
 * 限制：
 *          1、不支持多线程，多方法的调用共用同一个对象时，将引发线程安全问题
 * </p>
 */
public class HttpManager extends BaseHttpHandle {
    public HttpManager() {
        httpBean = new HttpBean();
    }
    
    public HttpManager(HttpBean httpBean) {
        this.httpBean = httpBean;
    }

    /**
     * method desc：指定商品名和api名
     * 
     * @param productName
     * @param productMethod
     * @param isMob
     * @param isGet
     * @param isProtocol 是否加密传输
     */
    public void init(String productName, String productMethod, boolean isMob, boolean isGet, boolean isProtocol) {
        httpBean.setProductName(productName);
        httpBean.setMob(isMob);
        httpBean.setProtocol(isProtocol);
        httpBean.setGet(isGet);
        httpBean.setProductMethod(productMethod);
    }
    
    /**
     * method desc：指定商品名和api名
     * 
     * @param productName
     * @param productMethod
     * @param isGet
     * @param isProtocol 是否加密传输
     */
    public void init(String productName, String productMethod, boolean isGet, boolean isProtocol) {
        init(productName, productMethod, true, isGet, isProtocol);
    }
    
    /**
     * method desc：指定商品名和api名
     * 
     * @param productName
     * @param productMethod
     * @param isGet
     */
    public void init(String productName, String productMethod, boolean isGet) {
        init(productName, productMethod, isGet, true);
    }
    
    /**
     * method desc：指定api的url
     * 
     * @param url
     * @param isGet
     */
    public void init(String url, boolean isGet) {
        init("", "", false, isGet, false);
        httpBean.setUrl(url);
    }
    
    /**
     * method desc：设置url
     * 
     * @param url
     */
    public void setUrl(String url) {
        httpBean.setUrl(url);
    }
    
    /**
     * method desc：设置参数，可以传多个参数值
     * 
     * @param params
     */
    public void addParamers(HashMap<String, String> params) {
        httpBean.addParams(params);
    }
    
    public void addParamers(Map<String, File> params) {
        httpBean.addParams(params);
    }
    
    /**
     * method desc：设置数组
     * 
     * @param name
     * @param value
     */
    public void addParams(String name, String[] value) {
        httpBean.addParams(name, value);
    }
    
    /**
     * method desc：设置参数
     * 
     * @param name
     * @param value
     */
    public void addParamers(String name, String value) {
        httpBean.addParams(name, value);
    }
    
    public void initCookie(String value) {
        httpBean.setCookieValue(value);
    }
    
    /**
     * method desc：设置文件参数
     * 
     * @param name
     * @param file
     */
    public void addParamers(String name, File file) {
        httpBean.addParams(name, file);
    }
    
    public void setMobileBaseUrl(String url) {
        httpBean.setMobileBaseUrl(url);
    }
    
    public HttpBean getHttpBean() {
        return httpBean;
    }
    
    /**
     * method desc：发出请求，返回结果串
     * 
     * @return
     * @throws Exception 交互出现异常
     */
    public String send() throws Exception {   
        String res = super.sendRequest();
        Log.i("tag", "httpResult: " + res);
        return res;
    }
}
