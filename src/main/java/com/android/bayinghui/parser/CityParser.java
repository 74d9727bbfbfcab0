/*
 * Maps one city object to a City, taking city_id through parseInt and city_name as text. A missing
 * key leaves its field unset.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.City;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see 城市Parser
 * */
public class CityParser extends AbstractParser<City>{

	@Override
	public City parse(JSONObject json) throws JSONException {
		
		City city = new City();
		if(json.has("city_id")){
			city.setCity_id(Integer.parseInt(json.getString("city_id")));
		}
		if(json.has("city_name")){	
			city.setCity_name(json.getString("city_name"));
		}
		
		return city;
	}
	
	

}
