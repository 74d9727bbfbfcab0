/*
 * Sends one request with the Apache HTTP client and hands back the reply body for the caller to
 * read.
 */
package com.android.bayinghui.chat.microring.utils;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtils {

	public static final int METHOD_GET = 1;
	public static final int METHOD_POST = 2;

	/**
	 * The reply body of a GET (method 1) or of a POST of the form params (method 2).
	 */
	public static HttpEntity getEntity(String uri, List<NameValuePair> params, int method)
			throws IOException {
		HttpUriRequest request;
		// Any method other than 2 becomes a GET, and params are then ignored.
		if (method == METHOD_POST) {
			HttpPost post = new HttpPost(uri);
			if (params != null) {
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
			request = post;
		} else {
			request = new HttpGet(uri);
		}
		// A new client for every call. The status code is not checked, so an error reply's body is
		// returned too; only transport failures throw.
		return new DefaultHttpClient().execute(request).getEntity();
	}
}
