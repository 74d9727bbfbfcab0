/*
 * Turns a string array into JSON text in array order; a null array throws NullPointerException.
 */
package com.android.bayinghui.common;

import org.json.JSONArray;

public class RequestArray2Json {

	/**
	 * The ids as the text of a JSON array, e.g. ["3","5"].
	 */
	public static String array2json(String[] array) {
		JSONArray json = new JSONArray();
		for (String s : array) {
			json.put(s);
		}
		return json.toString();
	}
}
