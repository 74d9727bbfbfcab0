/*
 * Builds a Schools object from JSON. A "data" array or single object becomes the school list,
 * through GroupParser or through a recursive call to this method.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.Schools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolParser extends AbstractParser<Schools>{

	@Override
	public Schools parse(JSONObject jsonObject) throws JSONException {
		Schools schools = new Schools();
		if(jsonObject.has("data")){
			Object dataObject = jsonObject.get("data");
			if(dataObject instanceof JSONArray){
				schools.setSchools_list(new GroupParser<Schools>(new SchoolParser()).parse((JSONArray)dataObject));
			}else{
				Group<Schools> slist = new Group<Schools>();
				slist.add(parse((JSONObject)dataObject));
				schools.setSchools_list(slist);
			}
		}
		
		if(jsonObject.has("id")){
			schools.setId(Integer.parseInt(jsonObject.getString("id")));
		}
		
		// The school name comes from the "graduate" key.
		if(jsonObject.has("graduate")){
			schools.setName(jsonObject.getString("graduate"));
		}
		
		if(jsonObject.has("state")){
			schools.setId(Integer.parseInt(jsonObject.getString("state")));
		}
		
		// The keys id, state and sort all go through setId in that order, so the last present key
		// decides the id. For example, id 3 with sort 9 leaves 9.
		if(jsonObject.has("sort")){
			schools.setId(Integer.parseInt(jsonObject.getString("sort")));
		}
		
		return schools;
	}

}
