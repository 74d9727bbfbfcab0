/*
 * Calls AbstractParser.getReturncode and drops its result; failures still reach the caller as
 * exceptions.
 */
package com.android.bayinghui.parser;

import java.io.IOException;

import org.json.JSONException;

/**
 * Sends one GET; the reply's returncode is not handed back.
 */
public class PushParser {

	public void Push(String url) throws IOException, JSONException {
		AbstractParser.getReturncode(url);
	}
}
