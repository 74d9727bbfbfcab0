/*
 * Parses an ad reply into an Advertis whose list comes from data and whose own fields sit beside
 * data in the same object. List elements go back through this same parse method.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Advertis;
import com.android.bayinghui.bean.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see 广告Parser   
*/
public class AdvertisParser extends AbstractParser<Advertis> {

	@Override
	public Advertis parse(JSONObject json) throws JSONException {
		Advertis adv = new Advertis(); 
		if (json.has("data")) {// 广告
			Object jsonData = json.get("data");

			// An array gives one Advertis per element through GroupParser. Any other data value is
			// cast to an object and wrapped in a one-item group, so callers read a list either
			// way.
			if (jsonData instanceof JSONArray) {// 多条
				adv.setAdv_list(new GroupParser(
						new AdvertisParser())
						.parse((JSONArray) jsonData));
			} else {// 单条
				Group<Advertis> groups = new Group<Advertis>();
				groups.add(parse((JSONObject) jsonData));
				adv.setAdv_list(groups);
			}
		}
		
		if (json.has("pic")) { 
			adv.setAdv_pic(json.getString("pic"));
		}
		if (json.has("more")) {
			adv.setAdv_more(json.getString("more"));
		}
		if (json.has("title")) {
			adv.setAdv_title(json.getString("title"));
		}
		if (json.has("id")) {
			// id, returncode and type arrive as strings and go through parseInt, which throws on
			// non-numeric text.
			adv.setAdv_id(Integer.parseInt(json.getString("id")));
		}
		if (json.has("returncode")) {
			adv.setReturncode(Integer.parseInt(json.getString("returncode")));
		}
		if (json.has("type")) {
			adv.setType(Integer.parseInt(json.getString("type")));
		}

		return adv;
	}

}
