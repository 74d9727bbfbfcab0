/*
 * Converts a search reply into a Searcher that holds both the result list and the fields of one
 * hit. A "data" array is passed to GroupParser with a new SearchParser. A single "data" object is
 * parsed recursively and wrapped in a one-item Group. The paging keys (total_pages, current_page,
 * number, count) and state are parsed to int, while returncode and the item fields stay as text.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.Searcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchParser extends AbstractParser<Searcher>{

	@Override
	public Searcher parse(JSONObject jsonObject) throws JSONException {
		Searcher searcher = new Searcher();
		if(jsonObject.has("data")){
			Object dataObject = jsonObject.get("data");
			if(dataObject instanceof JSONArray){
				searcher.setSearchers(new GroupParser<Searcher>(new SearchParser()).parse((JSONArray)dataObject));
			}else{
				Group<Searcher> slist = new Group<Searcher>();
				// The nested object goes through this method again, so it may carry its own paging
				// keys or data list.
				slist.add(parse((JSONObject)dataObject));
				searcher.setSearchers(slist);
			}
		}
		
		if(jsonObject.has("id")){
			searcher.setId(jsonObject.getString("id"));
		}
		
		if(jsonObject.has("title")){
			searcher.setTitle(jsonObject.getString("title"));
		}
		
		if(jsonObject.has("user_id")){
			searcher.setUser_id(jsonObject.getString("user_id"));
		}
		
		if(jsonObject.has("pic")){
			// A pic sent as the text "null" is stored as an empty string, so the field holds ""
			// rather than that word.
			if(jsonObject.getString("pic").equals("null")){
				searcher.setPic("");
			}else{
				searcher.setPic(jsonObject.getString("pic"));
			}
			
		}
		
		if(jsonObject.has("weight")){
			searcher.setWeight(jsonObject.getString("weight"));
		}
		
		if(jsonObject.has("type")){
			searcher.setType(jsonObject.getString("type"));
		}
		
		if(jsonObject.has("intro")){
			searcher.setIntro(jsonObject.getString("intro"));
		}
		
		if(jsonObject.has("gender_code")){
			searcher.setGendercode(jsonObject.getString("gender_code"));
		}
		
		if(jsonObject.has("gender")){
			searcher.setGender(jsonObject.getString("gender"));
		}
		
		if(jsonObject.has("profession")){
			searcher.setProfession(jsonObject.getString("profession"));
		}
		
		// returncode is stored here as text, not parsed to an int.
		if(jsonObject.has("returncode")){
			searcher.setReturncode(jsonObject.getString("returncode"));
		}
		
		if(jsonObject.has("total_pages")){
			searcher.setTotal_pages(Integer.parseInt(jsonObject.getString("total_pages")));
		}
		
		if(jsonObject.has("current_page")){
			searcher.setCurrent_page(Integer.parseInt(jsonObject.getString("current_page")));
		}
		
		if(jsonObject.has("number")){
			searcher.setNumber(Integer.parseInt(jsonObject.getString("number")));
		}
		
		if(jsonObject.has("count")){
			searcher.setCount(Integer.parseInt(jsonObject.getString("count")));
		}
		
		if(jsonObject.has("state")){
			// state is parsed to an int from its text, so a non-numeric value throws
			// NumberFormatException.
			searcher.setState(Integer.parseInt(jsonObject.getString("state")));
		}
		
		return searcher;
	}

}
