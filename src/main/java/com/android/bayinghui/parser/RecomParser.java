/*
 * Copies the recognised keys of one JSON object into a Recom, each only when present. Every value
 * is kept as text except the date.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Recom;

import org.json.JSONException;
import org.json.JSONObject;


public class RecomParser extends AbstractParser<Recom> {

	@Override
	public Recom parse(JSONObject jsonObject) throws JSONException {
		Recom recom = new Recom();
		if(jsonObject.has("id")){
			recom.setId(jsonObject.getString("id"));
		}
		if(jsonObject.has("user_fs_tj")){
			recom.setUser_fs_tj(jsonObject.getString("user_fs_tj"));
		}
		if(jsonObject.has("user_remeb_id")){
			recom.setUser_remeb_id(jsonObject.getString("user_remeb_id"));
		}
		if(jsonObject.has("tjdr_username")){
			recom.setTjdr_username(jsonObject.getString("tjdr_username"));
		}
		if(jsonObject.has("user_tj_date")){
			// The date is read as text and parsed to a long, so a non-numeric value, including the
			// text "null", throws NumberFormatException.
			recom.setUser_tj_date(Long.parseLong(jsonObject.getString("user_tj_date")));
		}
		if(jsonObject.has("tjr_username")){
			recom.setTjr_username(jsonObject.getString("tjr_username"));
		}
		
		return recom;
	}

}
