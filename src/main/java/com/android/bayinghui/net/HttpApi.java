/*
 * Declares the HTTP building blocks for the network layer. Its methods build GET and POST requests
 * from a path or group id plus name-value pairs or a raw string body, run a request through a
 * parser to get a bean, and open HttpURLConnection objects, one variant of which takes a file
 * path.
 */
package com.android.bayinghui.net;

import com.android.bayinghui.bean.BaYingHeBean;
import com.android.bayinghui.error.BaYingHeCredentialsException;
import com.android.bayinghui.error.BaYingHeException;
import com.android.bayinghui.error.BaYingHeParseException;
import com.android.bayinghui.parser.Parser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

public interface HttpApi {
	
    /**
     * This returns the response as a String rather than a parsed bean.
     */
    public String doHttpPost(String groupId, NameValuePair... params) throws BaYingHeCredentialsException, BaYingHeParseException, BaYingHeException, IOException;
	
    /**
     * The parser type is bounded by BaYingHeBean, so callers cast the result to the concrete type
     * that parser yields.
     */
    public BaYingHeBean doHttpRequest(HttpRequestBase request,Parser<? extends BaYingHeBean> parser)
		throws BaYingHeCredentialsException, BaYingHeParseException, BaYingHeException, IOException;

    public HttpGet createHttpGet(String relativeURI, NameValuePair... params);
    
    public HttpPost createHttpPost(String groupId, NameValuePair... params);

    public HttpPost createHttpPost(String relativeURI, String data);
    
    public HttpURLConnection createHttpURLConnection(URL url) throws IOException;

    public HttpURLConnection createHttpURLConnectionPost(URL url, String filePath) throws IOException;
        
}
