/*
 * Supplies doHttpRequest by handing the request straight to executeHttpRequest, so callers get the
 * parent's status checks and JSON parsing unchanged.
 */
package com.android.bayinghui.net;

import com.android.bayinghui.bean.BaYingHeBean;
import com.android.bayinghui.error.BaYingHeCredentialsException;
import com.android.bayinghui.error.BaYingHeException;
import com.android.bayinghui.error.BaYingHeParseException;
import com.android.bayinghui.parser.Parser;

import java.io.IOException;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The HttpApi of BaYingHeHttpApi: the credentials set on the client go out as basic auth.
 */
public class HttpApiWithBasicAuth extends AbstractHttpApi {

	/**
	 * Uses the client passed in, so its timeouts and settings apply to every request.
	 */
	public HttpApiWithBasicAuth(DefaultHttpClient httpClient, String clientVersion) {
		super(httpClient, clientVersion);
	}

	public BaYingHeBean doHttpRequest(HttpRequestBase httpRequest,
			Parser<? extends BaYingHeBean> parser)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException {
		// Adds no headers of its own; the parent's exceptions pass through as declared.
		return executeHttpRequest(httpRequest, parser);
	}
}
