/*
 * Holds the settings of one HTTP request: cookie fields, headers, a URL, the method, routing flags
 * and three parameter maps for strings, string arrays and files. Both constructors call init, so
 * the maps exist before any addParams or setHeaderValue call. getUrl and getStringParams both read
 * isMob, isProtocol, productName and productMethod, so set those before calling either. With the
 * default flags, getUrl builds a protocol URL from mobileBaseUrl.
 */
package org.zennoza.common.net.bean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description http请求bean
 */

public class HttpBean {

	/***********http请求头需要传递的参数**************/
	
	private String cookieDomain;

	private String cookiePath;

	private String cookieName;

	private String cookieValue;
	
	/**
	 * Filled one entry at a time by setHeaderValue; setHeaderValues swaps in a whole new map, so
	 * entries added before that are lost.
	 */
	private Map<String,String> headerValues;

	/*******************http请求*************************/
	
	/**
	 * Http请求地址
	 */
	private String url = "";

	/**
	 * http请求方式
	 */
	private String httpMethod = "get";

	/**
	 * 是否是get、post请求方式
	 */
	private boolean isHttp = true;

	/**
	 * 产品名称
	 */
	private String productName = "";

	/**
	 * 是否是get，post，这种类型的请求（mob/*）
	 */
	private boolean isGet = true;

	/**
	 * 是否走protocol接口
	 */
	private boolean isProtocol = true;

	/**
	 * 产品方法
	 */
	private String productMethod = "";

	
	/**
	 * 请求
	 */
	private boolean isMob = true;

	/**
	 * mob请求基础头
	 */
	private String mobileBaseUrl = System.getProperty("typ.host", "http://s.sample.example") + "/base";

	/**
	 * Stored as a charset name and handed back unchanged by getEncode.
	 */
	private String encode = "utf-8";

	private HashMap<String, String> stringParams;

	private HashMap<String, String[]> stringArrays;

	private HashMap<String, File> fileParams;

	public HttpBean() {
		init();
	}

	public HttpBean(String httpMethod, boolean isHttp) {
		this.httpMethod = httpMethod;
		this.isHttp = isHttp;
		init();
	}

	/**
	 * Creates the header map and the three parameter maps empty.
	 */
	private void init() {
		this.stringParams = new HashMap<String, String>();
		this.fileParams = new HashMap<String, File>();
		this.stringArrays = new HashMap<String, String[]>();
		this.headerValues = new HashMap<String,String>();
	}

	public String getCookieValue() {
		return cookieValue;
	}

	public void setCookieValue(String cookieValue) {
		this.cookieValue = cookieValue;
	}
	
	public void setHeaderValue(String name, String value) {
		this.headerValues.put(name, value);
	}

	/**
	 * Strings and string arrays go into separate maps, so one key can sit in both; repeating a key
	 * in the same map replaces its earlier value.
	 */
	public void addParams(String key, String string) {
		stringParams.put(key, string);
	}

	public void addParams(String key, String[] strings) {
		stringArrays.put(key, strings);
	}

	public void addParams(String key, File file) {
		fileParams.put(key, file);
	}

	/**
	 * putAll overwrites any file already stored under the same key.
	 */
	public void addParams(Map<String, File> files) {
		this.fileParams.putAll(files);
	}

	public void addParams(HashMap<String, String> strings) {
		this.stringParams.putAll(strings);
	}

	public String getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(String httpMethod) {
		this.httpMethod = httpMethod;
	}

	public boolean isHttp() {
		return isHttp;
	}

	public void setHttp(boolean isHttp) {
		this.isHttp = isHttp;
	}

	public HashMap<String, String> getStringParams() {
		// Writes into the stored map on every call, replacing any caller value for these two keys;
		// productName "user" and productMethod "login" give protocolName=user and
		// methodName=login.
		if (isMob && isProtocol) {// 如果是mob的isProtocol协议，从新赋值
			stringParams.put("protocolName", productName);
			stringParams.put("methodName", productMethod);
		}
		return stringParams;
	}

	public HashMap<String, File> getFileParams() {
		return fileParams;
	}

	/**
	 * 获取全路径url
	 * 
	 * @throws Exception productName或productMethod为空时
	 */
	public String getUrl() throws Exception {
		String finalUrl;
		// When isMob is false the plain url is returned as set, and it defaults to "".
		if (!isMob) {
			finalUrl = this.url;
		} else if (productName == null || "".equals(productName)
				|| productMethod == null || "".equals(productMethod)) {
			// Thrown whenever isMob is true and either name is null or empty, even in protocol
			// mode where the URL does not use them.
			throw new Exception("productName or productMethod can not be null");
		} else {
			if (!isProtocol) {
				// With productName "user" and productMethod "login" this gives mobileBaseUrl +
				// "/user/login".
				finalUrl = mobileBaseUrl + "/" + productName + "/"
						+ productMethod;
			} else {
				finalUrl = mobileBaseUrl + "/" + "protocol.do";
			}
		}
		return finalUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public boolean isGet() {
		return isGet;
	}

	public void setGet(boolean isGet) {
		this.isGet = isGet;
	}

	public boolean isProtocol() {
		return isProtocol;
	}

	public void setProtocol(boolean isProtocol) {
		this.isProtocol = isProtocol;
	}

	public String getProductMethod() {
		return productMethod;
	}

	public void setProductMethod(String productMethod) {
		this.productMethod = productMethod;
	}

	public boolean isMob() {
		return isMob;
	}

	public void setMob(boolean isMob) {
		this.isMob = isMob;
	}

	/**
	 * Replaces the base that the field initializer read from the typ.host system property when the
	 * bean was created.
	 */
	public void setMobileBaseUrl(String mobilebBaseUrl) {
		this.mobileBaseUrl = mobilebBaseUrl;
	}

	public String getCookieName() {
		return cookieName;
	}

	public void setCookieName(String cookieName) {
		this.cookieName = cookieName;
	}

	public String getCookiePath() {
		return cookiePath;
	}

	public void setCookiePath(String cookiePath) {
		this.cookiePath = cookiePath;
	}

	public String getCookieDomain() {
		return cookieDomain;
	}

	public void setCookieDomain(String cookieDomain) {
		this.cookieDomain = cookieDomain;
	}

	public HashMap<String, String[]> getStringArrays() {
		return stringArrays;
	}

	/**
	 * addParams(String, String[]) writes into whatever map is set here afterwards.
	 */
	public void setStringArrays(HashMap<String, String[]> stringArrays) {
		this.stringArrays = stringArrays;
	}

	public Map<String, String> getHeaderValues() {
		return headerValues;
	}

	public void setHeaderValues(Map<String, String> headerValues) {
		this.headerValues = headerValues;
	}

	public String getEncode() {
		return encode;
	}

	public void setEncode(String encode) {
		this.encode = encode;
	}

}
