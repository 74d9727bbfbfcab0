/*
 * Builds an InterView bean from one JSON object, copying send_id, title, content, sendTime, head
 * and id when present. send_id and sendTime are parsed from their string form, so non-numeric
 * values throw NumberFormatException, while id stays as text.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.InterView;

import org.json.JSONException;
import org.json.JSONObject;

public class InterViewParser extends AbstractParser<InterView>{

	@Override
	public InterView parse(JSONObject json) throws JSONException {
		InterView interView=new InterView();
		if (json.has("send_id")) {
			interView.setSend_id(Integer.parseInt(json.getString("send_id")));
		}
		if (json.has("title")) {
			interView.setTitle(json.getString("title"));
		}
		if (json.has("content")) {
			interView.setContent(json.getString("content"));
		}
		if (json.has("sendTime")) {
			interView.setSendTime(Long.parseLong(json.getString("sendTime")));
		}
		if (json.has("head")) {
			interView.setHead(json.getString("head"));
		}
		if (json.has("id")) {
			interView.setId(json.getString("id"));
		}
		return interView;
	}
	
}
