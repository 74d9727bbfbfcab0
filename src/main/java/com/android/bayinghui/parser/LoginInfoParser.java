/*
 * Builds a LoginInfo bean from a login response, filling a list from "data" and copying
 * returncode, role, id, username, name, publisher_role and easemob_username when present. An array
 * under "data" goes through a GroupParser around a new LoginInfoParser, and a single object is
 * parsed by a recursive call into a one-item Group.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.LoginInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoParser extends AbstractParser<LoginInfo> {

	@Override
	public LoginInfo parse(JSONObject json) throws JSONException {
		LoginInfo logininfo = new LoginInfo();
		if (json.has("data")) {
			Object jsonObject = json.get("data");
			if (jsonObject instanceof JSONArray) {// 判断data的位置不是直接的json数据
				logininfo.setLogindata(new GroupParser(new LoginInfoParser())
						.parse((JSONArray) jsonObject));
			} else {
				Group<LoginInfo> login_logindata = new Group<LoginInfo>();
				// Only a "data" value equal to the empty string counts as no data and sets the
				// list to null. An object is parsed recursively, and any other non-array value
				// fails the cast.
				if (!jsonObject.equals("")) {
					login_logindata.add(parse((JSONObject) jsonObject));// 重复递归
					logininfo.setLogindata(login_logindata);
				}else{
					logininfo.setLogindata(null);
				}
			}
		}
		if (json.has("returncode")) {
			logininfo.setReturncode(Integer
					.parseInt(json.getString("returncode")));
		}
		if (json.has("role")) {
			logininfo.setRole(Integer.parseInt(json.getString("role")));
		}
		if (json.has("id")) {
			// The JSON key "id" is stored as user_id text, while role and returncode are parsed as
			// integers.
			logininfo.setUser_id(json.getString("id"));
		}
		if (json.has("username")) {
			logininfo.setUser_name(json.getString("username"));
		}
		if (json.has("name")) {
			logininfo.setName(json.getString("name"));
		}
		if (json.has("publisher_role")) {
			logininfo.setPublisher_role(json.getString("publisher_role"));
		}
		if (json.has("easemob_username")) {
			logininfo.setEasemob_username(json.getString("easemob_username"));
		}
		return logininfo;
	}

}
