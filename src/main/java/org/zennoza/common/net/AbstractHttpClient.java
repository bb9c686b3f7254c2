/*
 * Fixes the order of one HTTP exchange while subclasses supply each step: build the client, build
 * the GET or POST request from httpBean, execute it and turn the response into a string. The
 * request fields are state that initParams fills and sendRequest reads.
 */
package org.zennoza.common.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.zennoza.common.net.bean.HttpBean;

public abstract class AbstractHttpClient {
    protected DefaultHttpClient httpClient;
    protected HttpPost postRequest;
    protected HttpGet getRequest;
    protected HttpBean httpBean;

    /**
     * httpBean must be set before this call. initClient runs before initParams because building
     * the request may already use the client, and only the request matching isGet is executed.
     */
    protected String sendRequest() throws Exception {
        HttpResponse httpResponse = null;
        initClient();
        initParams();
        if(httpBean.isGet()) {
            httpResponse = httpClient.execute(getRequest);
        } else {
            httpResponse = httpClient.execute(postRequest);
        }
        String result = handleResult(httpResponse);
        return result;
    }
    
    protected abstract void initClient() throws Exception;
    
    protected abstract String handleResult(HttpResponse response) throws Exception;
    
    protected abstract void initParams() throws Exception;
    
}
