/*
 * Implements those steps with Apache HttpClient. initClient picks a plain DefaultHttpClient or one
 * from MySSLSocketFactory according to httpBean.isHttp and sets the timeouts. initParams builds a
 * GET with a query string or a multipart POST, then adds headers and a cookie, and handleResult
 * reads the body of a 200 reply. When httpBean.isProtocol is true, outgoing values go through
 * GostDesBase64Encrypter.encode and the reply through decode, both with protocolKey. The first
 * Set-Cookie header of a successful reply is stored in the shared HttpConstantPool.
 */
package org.zennoza.common.net;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.impl.cookie.CookieSpecBase;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.apache.james.mime4j.util.CharsetUtil;
import org.zennoza.common.net.bean.HttpBean;
import org.zennoza.common.net.protocol.GostDesBase64Encrypter;

public class BaseHttpHandle extends AbstractHttpClient {
    /**
     * Used as both the read and the connect timeout, in milliseconds; being static and not final,
     * a change applies to every client set up afterwards.
     */
    public static int TIME_OUT_DELAY = 10000;
    
    /**
     * Used for encoding and decoding values; setProtocolKey can replace it before a request is
     * sent.
     */
    protected String protocolKey = "PROTOCOL_KEY_PLACEHOLDER";

    @Override
    protected String handleResult(HttpResponse response) throws Exception {
        // Any status other than 200, including other 2xx codes and redirects, ends in the
        // exception below.
        if (response != null
                && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            // The cookie is stored before the body is read, so it is kept even if decoding then
            // throws.
            handlerResultCookie(response);
            HttpEntity entity = response.getEntity();
            String str = EntityUtils.toString(entity, httpBean.getEncode());
            if(httpBean.isProtocol()) {
                // 解码
                str = GostDesBase64Encrypter.decode(str, protocolKey);
            }
            return str;
        } else {
            throw new Exception("server exception: "
                    + response.getStatusLine().getStatusCode());
        }
    }

    protected void handlerResultCookie(HttpResponse response) {
        // Only the first header's whole value is kept, and it overwrites any earlier cookie in the
        // pool; a reply without the header leaves the pool unchanged.
        Header[] headers = response.getHeaders("Set-Cookie");
        if (headers != null && headers.length > 0) {
            HttpConstantPool.getInstance().setCookie(headers[0].getValue());
        }
    }

    @Override
    protected void initClient() throws Exception {
        // Any bean not marked isHttp goes through MySSLSocketFactory, and the cast requires that
        // it return a DefaultHttpClient.
        if(httpBean.isHttp()) {
            httpClient = new DefaultHttpClient();
        } else {
            httpClient = (DefaultHttpClient) MySSLSocketFactory.getNewHttpClient();
        }
        setClientParams(httpClient);
    }

    protected void setClientParams(DefaultHttpClient httpClient) {
        // SO_TIMEOUT bounds the wait for data on an open socket; CONNECTION_TIMEOUT bounds setting
        // up the connection.
        httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT,
                TIME_OUT_DELAY);
        httpClient.getParams().setIntParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, TIME_OUT_DELAY);
    }

    @Override
    protected void initParams() throws Exception {
        if(httpBean.isGet()) {
            initGetParams();
        } else {
            initPostParams();
        }
        // Runs after the request is built because initHeader writes into whichever of getRequest
        // or postRequest was just created.
        initHeader();
    }

    protected void initPostParams() throws Exception {
        postRequest = new HttpPost(httpBean.getUrl());
        
        HashMap<String, String> stringParams = httpBean.getStringParams();
        HashMap<String, File> fileParams = httpBean.getFileParams();
        HashMap<String, String[]> arrayParams = httpBean.getStringArrays();
        // Every POST is sent as multipart, even when it has only string parts.
        MultipartEntity mpEntity = new MultipartEntity();
        if (stringParams != null) {
            for (Map.Entry<String, String> entry : stringParams.entrySet()) {
                // Entries whose value is null are left out of the body.
                if (entry.getValue() != null) {
                    StringBody sBody = new StringBody(
                            httpBean.isProtocol() ? GostDesBase64Encrypter.encode(entry.getValue(), protocolKey) : entry.getValue(), 
                            CharsetUtil.getCharset(httpBean.getEncode()));
                    mpEntity.addPart(entry.getKey(), sBody);
                }
            }
        }
        if (fileParams != null) {
            for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                FileBody fileBody = new FileBody(entry.getValue());
                mpEntity.addPart(entry.getKey(), fileBody);
            }
        }
        if(arrayParams != null) {
            for(Map.Entry<String, String[]> entry : arrayParams.entrySet()) {
                String key = entry.getKey();
                String[] vs = entry.getValue();
                // Each array element becomes its own part under the same key, so "ids" with
                // {"1","2"} gives two parts both named ids.
                for(int i=0;i<vs.length;i++) {
                    StringBody sBody = new StringBody(
                            httpBean.isProtocol() ? GostDesBase64Encrypter.encode(vs[i], protocolKey) : vs[i],
                                    CharsetUtil.getCharset(httpBean.getEncode()));
                    mpEntity.addPart(key, sBody);
                }
            }
        }
        postRequest.setEntity(mpEntity);
    }

    protected void initGetParams() throws Exception {
        // Only the string parameters reach a GET; file and array parameters are used only for
        // POST.
        getRequest = new HttpGet(httpBean.getUrl() + handleGetParams(httpBean.getStringParams()));
    }

    /**
     * With protocol off and UTF-8, {a=1, b="x y"} gives "?a=1&b=x+y"; pairs follow HashMap
     * iteration order, keys are appended as given, and a null or empty map returns "", leaving the
     * URL unchanged.
     */
    protected String handleGetParams(HashMap<String, String> params) throws Exception {
        if (params != null && params.size() != 0) {
            StringBuffer sBuffer = new StringBuffer();
            sBuffer.append("?");
            int i = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The counter only serves to put "&" before every pair except the first.
                if(i != 0) {
                    sBuffer.append("&");
                }
                sBuffer.append(entry.getKey());
                sBuffer.append("=");
                sBuffer.append(URLEncoder.encode(httpBean.isProtocol() ? GostDesBase64Encrypter.encode(entry.getValue(), protocolKey) : entry.getValue(), httpBean.getEncode()));
                i++;
            }
            return sBuffer.toString();
        }
        return "";
    }

    /**
     * method desc：初始化请求头，主要是设置cookie的值和名字
     */
    protected void initHeader() {
        // Values are added as given, and addHeader keeps several headers with the same name.
        Map<String, String> headerCookies = httpBean.getHeaderValues();
        if(headerCookies != null) {
            for(Map.Entry<String, String> entry : headerCookies.entrySet()) {
                if(httpBean.isGet()) {
                    getRequest.addHeader(entry.getKey(), entry.getValue());
                } else {
                    postRequest.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        // Runs after the custom headers, so its setHeader replaces the first Cookie header that
        // getHeaderValues may have added.
        handleCookie(httpBean);
    }

    /**
     * method desc：设置cookie部分
     * 
     * @param httpBean
     */
    protected void handleCookie(HttpBean httpBean) {
        String cookieValue = httpBean.getCookieValue();
        // Skipped for a null or empty value, so no cookie header is set and the client keeps its
        // default policy.
        if (cookieValue != null && !"".equals(cookieValue)) {
            httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY,
                    CookiePolicy.RFC_2109);
            BasicClientCookie cookie = new BasicClientCookie(
                    httpBean.getCookieName(), cookieValue);
            cookie.setDomain(httpBean.getCookieDomain());
            cookie.setPath(httpBean.getCookiePath());
            CookieSpecBase addCookie = new BrowserCompatSpec();
            List<Cookie> cookies = new ArrayList<Cookie>();
            cookies.add(cookie);
            // The list holds one cookie, so formatCookies yields one header, taken with get(0).
            Header cHead = addCookie.formatCookies(cookies).get(0);
            if(httpBean.isGet()) {
                getRequest.setHeader(cHead);
            } else {
                postRequest.setHeader(cHead);
            }
        }
    }

    public String getProtocolKey() {
        return protocolKey;
    }

    public void setProtocolKey(String protocolKey) {
        this.protocolKey = protocolKey;
    }
    
}
