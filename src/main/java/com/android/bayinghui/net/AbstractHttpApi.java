/*
 * Builds GET and POST requests that carry the client version as User-Agent, runs them on the given
 * DefaultHttpClient and checks the status. executeHttpRequest then reads the body as JSON and
 * passes an array or an object to the matching Parser overload, while doHttpPost hands back the
 * raw body. Any status other than 200 becomes an exception, 401 a credentials error. JSON and
 * number errors become BaYingHeParseException. Subclasses supply doHttpRequest on top of this.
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
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The HTTP layer over one httpclient: sends the request, reads the JSON reply and hands it to the
 * parser, turning failures into the app's exceptions.
 */
public abstract class AbstractHttpApi implements HttpApi {

	/**
	 * Thirty seconds, used for both the connect and the read timeout on the httpclient and on
	 * HttpURLConnection.
	 */
	private static final int TIMEOUT = 30000;

	private final DefaultHttpClient mHttpClient;
	private final String mClientVersion;

	public AbstractHttpApi(DefaultHttpClient httpClient, String clientVersion) {
		mHttpClient = httpClient;
		mClientVersion = clientVersion;
	}

	/**
	 * With both timeouts set, a stalled server fails with an IOException after 30 s instead of
	 * hanging.
	 */
	public static final DefaultHttpClient createHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		return client;
	}

	public BaYingHeBean executeHttpRequest(HttpRequestBase request,
			Parser<? extends BaYingHeBean> parser)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException {
		String content = executeForString(request);
		try {
			// nextValue reads only the first JSON value; a bare string or number reply is neither
			// array nor object and falls through to the parse error below.
			Object json = new JSONTokener(content).nextValue();
			if (json instanceof JSONArray) {
				return parser.parse((JSONArray) json);
			} else if (json instanceof JSONObject) {
				return parser.parse((JSONObject) json);
			}
			throw new BaYingHeParseException("Not a JSON reply: " + content);
		} catch (JSONException e) {
			// Syntax errors in the body keep the JSON library's message.
			throw new BaYingHeParseException(e.getMessage());
		} catch (NumberFormatException e) {
			// A NumberFormatException thrown while the parser converts fields also becomes a parse
			// error; other runtime exceptions pass through unchanged.
			throw new BaYingHeParseException(e.getMessage());
		}
	}

	public String doHttpPost(String url, NameValuePair... params)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException {
		// Returns the raw body without parsing, under the same status rules.
		return executeForString(createHttpPost(url, params));
	}

	private String executeForString(HttpRequestBase request)
			throws BaYingHeCredentialsException, BaYingHeException, IOException {
		HttpResponse response;
		try {
			response = mHttpClient.execute(request);
		} catch (IOException e) {
			// Aborting frees the connection before the IOException goes on to the caller.
			request.abort();
			throw e;
		}
		int statusCode = response.getStatusLine().getStatusCode();
		// The body is read before the status check, so error replies are read too; a reply with no
		// entity reads as empty text.
		String content = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
		switch (statusCode) {
		case 200:
			return content;
		case 401:
			// The status line text becomes the exception message.
			throw new BaYingHeCredentialsException(response.getStatusLine().toString());
		default:
			// For example, a 500 reply gives the message "Error connecting to the server: 500".
			throw new BaYingHeException("Error connecting to the server: " + statusCode);
		}
	}

	public HttpGet createHttpGet(String url, NameValuePair... params) {
		// Parameters are URL-encoded as UTF-8. A path a?x=1 with k=v becomes a?x=1&k=v, a path a
		// becomes a?k=v, and with no parameters the URL is kept as it is.
		String query = URLEncodedUtils.format(Arrays.asList(params), "UTF-8");
		HttpGet httpGet = new HttpGet(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query);
		httpGet.addHeader("User-Agent", mClientVersion);
		return httpGet;
	}

	public HttpPost createHttpPost(String url, NameValuePair... params) {
		HttpPost httpPost = new HttpPost(url);
		httpPost.addHeader("User-Agent", mClientVersion);
		try {
			// Copies the parameters into a list for the form entity; UnsupportedEncodingException
			// is an IOException and becomes an unchecked error.
			httpPost.setEntity(new UrlEncodedFormEntity(new ArrayList<NameValuePair>(Arrays.asList(params)), "UTF-8"));
		} catch (IOException e) {
			throw new IllegalArgumentException("Unable to encode http parameters.");
		}
		return httpPost;
	}

	public HttpPost createHttpPost(String url, String data) {
		HttpPost httpPost = new HttpPost(url);
		httpPost.addHeader("User-Agent", mClientVersion);
		// The string goes out as a UTF-8 JSON body, not as form fields.
		StringEntity entity = new StringEntity(data, "UTF-8");
		entity.setContentType("application/json; charset=UTF-8");
		httpPost.setEntity(entity);
		return httpPost;
	}

	/**
	 * Gives streaming callers the same timeouts and User-Agent as the httpclient path.
	 */
	public HttpURLConnection createHttpURLConnection(URL url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestProperty("User-Agent", mClientVersion);
		return conn;
	}

	/**
	 * Prepares a POST connection that writes a body and reads a reply, without caches; the caller
	 * writes the body and connects.
	 */
	public HttpURLConnection createHttpURLConnectionPost(URL url, String filePath) throws IOException {
		HttpURLConnection conn = createHttpURLConnection(url);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		return conn;
	}
}
