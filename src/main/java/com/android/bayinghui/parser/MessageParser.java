/*
 * Builds a MessageMain from a message response. "data" fills a list of MessageMain beans through
 * this parser, "audition_notice" fills an InterView list through InterViewParser, and
 * "system_notice" fills a SystemNotice list through SystemNoticeParser. An array under any of
 * these keys goes through a GroupParser around the matching parser, and a single object is parsed
 * directly into a one-item Group. The remaining keys are unread-count totals and the returncode.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.InterView;
import com.android.bayinghui.bean.MessageMain;
import com.android.bayinghui.bean.SystemNotice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser extends AbstractParser<MessageMain> {

	@Override
	public MessageMain parse(JSONObject json) throws JSONException {
		MessageMain messageMain = new MessageMain();
		if (json.has("data")) {
			Object jsonObject = json.get("data");
			if (jsonObject instanceof JSONArray) {// 判断data的位置不是直接的json数据
				messageMain.setMessageData(new GroupParser(new MessageParser())
						.parse((JSONArray) jsonObject));
			} else {
				Group<MessageMain> login_logindata = new Group<MessageMain>();
				// The recursion fills the inner MessageMain's own lists and counts, so nested
				// messages keep their own notices.
				login_logindata.add(parse((JSONObject) jsonObject));// 重复递归
				messageMain.setMessageData(login_logindata);
			}
		}

		if (json.has("audition_notice")) {
			Object jsonObject = json.get("audition_notice");
			if (jsonObject instanceof JSONArray) {
				messageMain.setInterViewData(new GroupParser(
						new InterViewParser()).parse((JSONArray) jsonObject));
			} else {
				Group<InterView> interViewData = new Group<InterView>();
				// JSONObject.NULL reports equals(null) as true, so a JSON null notice sets that
				// list to null rather than reaching the cast. System notices follow the same rule
				// below.
				if (!jsonObject.equals(null)) {
					interViewData.add(new InterViewParser()
							.parse((JSONObject) jsonObject));
					messageMain.setInterViewData(interViewData);
				} else {
					messageMain.setInterViewData(null);
				}
			}
		}

		if (json.has("system_notice")) {
			Object jsonObject = json.get("system_notice");
			if (jsonObject instanceof JSONArray) {
				messageMain
						.setSystemNoticeData(new GroupParser(
								new SystemNoticeParser())
								.parse((JSONArray) jsonObject));
			} else {
				Group<SystemNotice> login_logindata = new Group<SystemNotice>();
				if (!jsonObject.equals(null)) {
					login_logindata.add(new SystemNoticeParser()
							.parse((JSONObject) jsonObject));
					messageMain.setSystemNoticeData(login_logindata);
				} else {
					messageMain.setSystemNoticeData(null);
				}
			}
		}
		if (json.has("returncode")) {
			messageMain.setReturncode(Integer.parseInt(json
					.getString("returncode")));
		}
		if (json.has("system_num")) {
			// The five counts are read with getInt, so numeric strings are accepted as well as
			// numbers, and other text throws JSONException.
			messageMain.setSystem_num(json.getInt("system_num"));
		}
		if (json.has("message_num")) {
			messageMain.setMessage_num(json.getInt("message_num"));
		}
		if (json.has("letter_num")) {
			messageMain.setLetter_num(json.getInt("letter_num"));
		}
		if (json.has("comment_num")) {
			messageMain.setComment_num(json.getInt("comment_num"));
		}
		if (json.has("hr_num")) {
			messageMain.setHr_num(json.getInt("hr_num"));
		}
		return messageMain;
	}
}
