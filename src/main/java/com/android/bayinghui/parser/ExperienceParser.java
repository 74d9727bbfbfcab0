/*
 * Parses a profile experience reply into an Experience. data becomes a group of entries built by
 * this same method. The other keys fill the user id, career years, awards, the several work lists,
 * and a year and content pair. Every text field that reads as the literal "null" is stored as an
 * empty string.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Experience;
import com.android.bayinghui.bean.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see 个人中心经历解析
 * */
public class ExperienceParser extends AbstractParser<Experience> {

	@Override
	public Experience parse(JSONObject json) throws JSONException {

		Experience exper = new Experience();
		if (json.has("data")) {
			Object jsonData = json.get("data");
			// An array gives one Experience per element through GroupParser. A lone object becomes
			// a one-item group, so experience_data is a group either way.
			if (jsonData instanceof JSONArray) {
				exper.setExperience_data(new GroupParser(
						new ExperienceParser())
						.parse((JSONArray) jsonData));
			} else {
				Group<Experience> experiences = new Group<Experience>();
				experiences.add(parse((JSONObject) jsonData));
				exper.setExperience_data(experiences);
			}
		}

		if (json.has("byh_user_id")) {
			// The byh_user_id key fills user_id and must be numeric text for parseInt.
			exper.setUser_id(Integer.parseInt(json.getString("byh_user_id")));
		}

		if (json.has("careerYears")) {
			// Only the exact text "null" is blanked. An empty or whitespace value is kept as it
			// came.
			if (json.getString("careerYears").equals("null")) {
				exper.setCareerYears("");
			} else {
				exper.setCareerYears(json.getString("careerYears"));
			}
		}

		if (json.has("returncode")) {
			exper.setReturncode(Integer.parseInt(json.getString("returncode")));
		}
		
		if (json.has("awards")) {
			if (json.getString("awards").equals("null")) {
				exper.setAwards("");
			} else {
				exper.setAwards(json.getString("awards"));
			}
		}
		
		if (json.has("works")) {
			if (json.getString("works").equals("null")) {
				exper.setWorks("");
			} else {
				exper.setWorks(json.getString("works"));
			}
		}
		
		if (json.has("film")) {
			if (json.getString("film").equals("null")) {
				exper.setFilm("");
			} else {
				exper.setFilm(json.getString("film"));
			}
		}
		
		// television_works and advertising_works feed the shorter setters setTele_works and
		// setAdvert_works.
		if(json.has("television_works")){
			if(json.getString("television_works").equals("null")){
				exper.setTele_works("");
			}else{
				exper.setTele_works(json.getString("television_works"));
			}
			
		}
		
		if(json.has("stage_works")){
			if(json.getString("stage_works").equals("null")){
				exper.setStage_works("");
			}else{
				exper.setStage_works(json.getString("stage_works"));
			}
			
		}
		
		if(json.has("advertising_works")){
			if(json.getString("advertising_works").equals("null")){
				exper.setAdvert_works("");
			}else{
				exper.setAdvert_works(json.getString("advertising_works"));
			}
			
		}
		
		if(json.has("other_works")){
			if(json.getString("other_works").equals("null")){
				exper.setOther_works("");
			}else{
				exper.setOther_works(json.getString("other_works"));
			}
			
		}
		
		if(json.has("year")){
			if(json.getString("year").equals("null")){
				exper.setYear("");
			}else{
				exper.setYear(json.getString("year"));
			}
			
		}
		if(json.has("content")){
			if(json.getString("content").equals("null")){
				exper.setContent("");
			}else{
				exper.setContent(json.getString("content"));
			}
			
		}
		if(json.has("number")){
			// number is parsed from its string form, unlike the getInt reads in the comment and
			// delivery parsers.
			exper.setNumber(Integer.parseInt(json.getString("number")));
		}

		return exper;
	}

}
