/*
 * Builds a Province from a JSON object, reading "data" as a list of provinces and "city" as a list
 * of cities. Either member may be an array, which is handed to GroupParser, or a single object,
 * which is wrapped in a one-item Group. Province items go back through this parser, while city
 * items go to CityParser.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.City;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.Province;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceParser extends AbstractParser<Province> {

	@Override
	public Province parse(JSONObject jsonObject) throws JSONException {
		Province province = new Province();

		if (jsonObject.has("data")) {
			Object dataObject = jsonObject.get("data");
			if (dataObject instanceof JSONArray) {
				province
						.setProvince_group(new GroupParser<Province>(
								new ProvinceParser()).parse((JSONArray) dataObject));
			}else{
				Group<Province> plist = new Group<Province>();
				// A single data object is parsed recursively, so its own "city" member fills that
				// nested province's city group.
				plist.add(parse((JSONObject)dataObject));
				province.setProvince_group(plist);
			}
		}

		if (jsonObject.has("city")) {
			Object cityObject = jsonObject.get("city");
			if (cityObject instanceof JSONArray) {
				province.setCity_group(new GroupParser<City>(
						new CityParser()).parse((JSONArray) cityObject));
			}else{
				Group<City> clist = new Group<City>();
				clist.add(new CityParser().parse((JSONObject) cityObject));
				province.setCity_group(clist);
			}
		}

		if (jsonObject.has("returncode")) {
			province.setReturncode(Integer.parseInt(jsonObject
					.getString("returncode")));
		}

		if (jsonObject.has("number")) {
			province.setNumber(Integer.parseInt(jsonObject.getString("number")));
		}

		// These keys are capitalised as "Province_id" and "Province_name". has() matches exactly,
		// so lowercase spellings are not read.
		if (jsonObject.has("Province_id")) {
			province.setProvince_id(Integer.parseInt(jsonObject
					.getString("Province_id")));
		}

		if (jsonObject.has("Province_name")) {
			province.setProvince_name(jsonObject.getString("Province_name"));
		}
		return province;
	}

}
