/*
 * Builds a Nation bean from one JSON object, filling a list from "data" through a GroupParser or
 * by a recursive call, and copying returncode, id and nation. The text "null" is mapped to 0 or an
 * empty string.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.Nation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NationParser extends AbstractParser<Nation> {

	@Override
	public Nation parse(JSONObject json) throws JSONException {
		Nation nation = new Nation();
		if (json.has("data")) {
			Object jsonObject = json.get("data");
			if (jsonObject instanceof JSONArray) {
				nation.setNation_list(new GroupParser(new NationParser())
						.parse((JSONArray) jsonObject));
			} else {
				Group<Nation> nation_list = new Group<Nation>();
				nation_list.add(parse((JSONObject) jsonObject));
				nation.setNation_list(nation_list);
			}
		}
		if (json.has("returncode")) {
			nation.setReturncode(Integer
					.parseInt(json.getString("returncode")));
		}
		if (json.has("id")) {
			// A JSON null read through getString comes back as the text "null", which is mapped to
			// id 0 instead of being passed to parseInt, where it would throw.
			if(json.getString("id").equals("null")){
				nation.setId(0);
			}else
			nation.setId(Integer.parseInt(json.getString("id")));
		}
		if (json.has("nation")) {
			if(json.getString("nation").equals("null")){
				nation.setNation("");
			}else
			nation.setNation(json.getString("nation"));
		}
		return nation;
	}

}
