/*
 * Maps a JSON reply into a Recruit that holds both the list envelope and the fields of one
 * posting. The envelope keys (data, returncode, number, count, page, pages) carry status and
 * paging; the other keys describe a single entry. A "data" array is passed to GroupParser with a
 * new RecruitParser. A lone "data" object is parsed by this method and wrapped in a one-item
 * Group.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.Recruit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecruitParser extends AbstractParser<Recruit> {

	@Override
	public Recruit parse(JSONObject jsonObject) throws JSONException {
		Recruit recruit = new Recruit();
		if(jsonObject.has("data")){
			Object dataObject = jsonObject.get("data");
			if(dataObject instanceof JSONArray){
				recruit.setRecruitData(new GroupParser<Recruit>(new RecruitParser())
				.parse((JSONArray)dataObject));
			}else{
				Group<Recruit> list = new Group<Recruit>();
				list.add(parse((JSONObject)dataObject));
				recruit.setRecruitData(list);
			}
		}
		if(jsonObject.has("returncode")){
			recruit.setReturncode(Integer.parseInt(jsonObject.getString("returncode")));
		}
		
		if(jsonObject.has("number")){
			// The paging counts use getInt, which throws JSONException when the value is not
			// numeric. The id, user_id and returncode values instead go through Integer.parseInt
			// and throw NumberFormatException.
			recruit.setNumber(jsonObject.getInt("number"));
		}
		
		if(jsonObject.has("count")){
			recruit.setCount(jsonObject.getInt("count"));
		}
		
		if(jsonObject.has("page")){
			recruit.setPage(jsonObject.getInt("page"));
		}
		
		if(jsonObject.has("pages")){
			recruit.setPages(jsonObject.getInt("pages"));
		}
		
		if(jsonObject.has("id")){
			recruit.setId(Integer.parseInt(jsonObject.getString("id")));
		}
		
		if(jsonObject.has("state")){
			recruit.setState(jsonObject.getString("state"));
		}
		
		if(jsonObject.has("createTime")){
			// createTime is parsed from its text form as a long, so a non-numeric value throws
			// NumberFormatException.
			recruit.setCreateTime(Long.parseLong(jsonObject.getString("createTime")));
		}
		
		
		if(jsonObject.has("user_id")){
			recruit.setUser_id(Integer.parseInt(jsonObject.getString("user_id")));
		}

		if(jsonObject.has("title")){
			recruit.setTitle(jsonObject.getString("title"));
		}
		
		if(jsonObject.has("applicants")){
			recruit.setApplicants(jsonObject.getString("applicants"));
		}
		
		if(jsonObject.has("to_job_name")){
			recruit.setTo_job_name(jsonObject.getString("to_job_name"));
		}
		
		if(jsonObject.has("gender")){
			recruit.setGender(jsonObject.getString("gender"));
		}
		
		if(jsonObject.has("job_name")){
			recruit.setJob_name(jsonObject.getString("job_name"));
		}
		
		if(jsonObject.has("works")){
			recruit.setWorks(jsonObject.getString("works"));
		}
		
		
		return recruit;
	}

}
