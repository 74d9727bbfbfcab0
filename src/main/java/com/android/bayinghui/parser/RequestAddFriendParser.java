/*
 * Fills a RequestAddFriend from one JSON object, copying each present key as text. Only fd_data is
 * converted, to a long.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.RequestAddFriend;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestAddFriendParser extends AbstractParser<RequestAddFriend>{

	@Override
	public RequestAddFriend parse(JSONObject jsonObject) throws JSONException {
		RequestAddFriend requestAdd = new RequestAddFriend();
		// An absent key leaves the matching bean field untouched; no default is written.
		if(jsonObject.has("user_fd_id")){
			requestAdd.setUser_fd_id(jsonObject.getString("user_fd_id"));
		}
		
		if(jsonObject.has("fd_data")){
			// The text "null" maps to 0L so the bean always holds a number. Any other value must
			// parse as a long: "12345" becomes 12345L, and non-numeric text throws
			// NumberFormatException.
			if(jsonObject.getString("fd_data")==null || jsonObject.getString("fd_data").equals("null")){
				requestAdd.setFd_data(0L);
			}else{
				requestAdd.setFd_data(Long.parseLong(jsonObject.getString("fd_data")));
			}
			
		}
		
		if(jsonObject.has("head")){
			requestAdd.setHead(jsonObject.getString("head"));
		}
		
		if(jsonObject.has("user_name")){
			requestAdd.setUser_name(jsonObject.getString("user_name"));
		}
		
		if(jsonObject.has("job_name")){
			requestAdd.setJob_name(jsonObject.getString("job_name"));
		}
		
		if(jsonObject.has("user_sex")){
			requestAdd.setUser_sex(jsonObject.getString("user_sex"));
		}
		
		if(jsonObject.has("province")){
			requestAdd.setProvince(jsonObject.getString("province"));
		}
		
		if(jsonObject.has("city")){
			requestAdd.setCity(jsonObject.getString("city"));
		}
		
		if(jsonObject.has("id")){
			requestAdd.setId(jsonObject.getString("id"));
		}
		
		if(jsonObject.has("user_id")){
			requestAdd.setUser_id(jsonObject.getString("user_id"));
		}
		
		return requestAdd;
	}

}
