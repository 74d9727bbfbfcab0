package com.android.bayinghui.parser;

import java.io.IOException;

import org.json.JSONException;

/**
 * Sends one GET and hands back the reply's returncode.
 */
public class PushParser {

	public void Push(String url) throws IOException, JSONException {
		AbstractParser.getReturncode(url);
	}
}
