/*
 * Collects three kinds of notice from one JSON object into a SystemNotice: "success" for friend
 * additions, "request" for friend requests and "recom" for recommendations. Each key is handled
 * the same way. An array goes to GroupParser with the matching item parser, and a single object is
 * parsed into a one-item Group. A JSON null sets that list to null.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.AddFriendSuccess;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.Recom;
import com.android.bayinghui.bean.RequestAddFriend;
import com.android.bayinghui.bean.SystemNotice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class SystemNoticeParser extends AbstractParser<SystemNotice> {

	@Override
	public SystemNotice parse(JSONObject jsonObject) throws JSONException {
		SystemNotice systemNotice = new SystemNotice();

		if (jsonObject.has("success")) {
			Object object = jsonObject.get("success");
			if (object instanceof JSONArray) {
				systemNotice
						.setAddFriendSuccessData(new GroupParser<AddFriendSuccess>(
								new AddFriendSuccessParser())
								.parse((JSONArray) object));
			} else {
				Group<AddFriendSuccess> list = new Group<AddFriendSuccess>();
				// org.json's JSONObject.NULL reports itself equal to null, so this test separates
				// a JSON null from a real object. Only the object branch reaches the cast and the
				// parse.
				if (!object.equals(null)) {
					list.add(new AddFriendSuccessParser()
							.parse((JSONObject) object));
					systemNotice.setAddFriendSuccessData(list);
				} else {
					systemNotice.setAddFriendSuccessData(null);
				}
			}

		}

		if (jsonObject.has("request")) {
			Object object = jsonObject.get("request");
			if (object instanceof JSONArray) {
				systemNotice
						.setRequestAddFriendData(new GroupParser<RequestAddFriend>(
								new RequestAddFriendParser())
								.parse((JSONArray) object));
			} else {
				Group<RequestAddFriend> list = new Group<RequestAddFriend>();
				if (!object.equals(null)) {
					// This follows the same null rule as "success": a JSON null request member
					// leaves the request data as null rather than an empty Group.
					list.add(new RequestAddFriendParser()
							.parse((JSONObject) object));
					systemNotice.setRequestAddFriendData(list);
				} else {
					systemNotice.setRequestAddFriendData(null);
				}
			}
		}

		if (jsonObject.has("recom")) {
			Object object = jsonObject.get("recom");
			if (object instanceof JSONArray) {
				systemNotice
						.setRecomData(new GroupParser<Recom>(new RecomParser())
								.parse((JSONArray) object));
			} else {
				Group<Recom> list = new Group<Recom>();
				if (!object.equals(null)) {
					// A single recom object is parsed by RecomParser and kept as a one-item Group.
					list.add(new RecomParser().parse((JSONObject) object));
					systemNotice.setRecomData(list);
				} else {
					systemNotice.setRecomData(null);
				}

			}
		}

		return systemNotice;
	}

}
