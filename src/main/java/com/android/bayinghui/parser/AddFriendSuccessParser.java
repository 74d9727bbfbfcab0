/*
 * Copies one friend-add reply into an AddFriendSuccess, setting only the keys that are present, so
 * absent ones keep the bean's defaults.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.AddFriendSuccess;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendSuccessParser extends AbstractParser<AddFriendSuccess> {

	@Override
	public AddFriendSuccess parse(JSONObject json) throws JSONException {
		AddFriendSuccess addSuccess=new AddFriendSuccess();
		// Every field except fd_data is stored as the string getString returns.
		if(json.has("user_fd_id")){
			addSuccess.setUser_fd_id(json.getString("user_fd_id"));
		}
		if(json.has("fd_data")){
			// An fd_data that reads as the text "null" becomes 0. Any other value must be a whole
			// number, or parseLong throws NumberFormatException.
			if(json.getString("fd_data") ==null||json.getString("fd_data").equals("null")){
				addSuccess.setFd_data(0L);
			}else{
			addSuccess.setFd_data(Long.parseLong( json.getString("fd_data")));
			}
			
		}
		if(json.has("head")){
			addSuccess.setHead(json.getString("head"));
		}
		if(json.has("user_name")){
			addSuccess.setUser_name(json.getString("user_name"));
		}
		if(json.has("job_name")){
			addSuccess.setJob_name(json.getString("job_name"));
		}
		if(json.has("user_sex")){
			addSuccess.setUser_sex(json.getString("user_sex"));
		}
		if(json.has("province")){
			addSuccess.setProvince(json.getString("province"));
		}
		if(json.has("city")){
			addSuccess.setCity(json.getString("city"));
		}
		if(json.has("id")){
			addSuccess.setId(json.getString("id"));
		}
		if(json.has("user_id")){
			addSuccess.setUser_id(json.getString("user_id"));
		}
		return addSuccess;
	}

}
