/*
 * Hands the URL to AbstractParser.getReturncode and returns the code it gives; its exceptions go
 * to the caller.
 */
package com.android.bayinghui.parser;

import java.io.IOException;

import org.json.JSONException;

/**
 * Sends one GET and hands back the reply's returncode.
 */
public class UnqueIdParser {

	public String Push(String url) throws IOException, JSONException {
		return AbstractParser.getReturncode(url);
	}
}
