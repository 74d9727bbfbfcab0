package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.News;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a News bean from one JSON object, filling a news list from "data" and copying returncode,
 * number, id, category, title, content, image URL and send time. An array under "data" goes
 * through a GroupParser around a new NewsParser, and a single object is parsed by a recursive call
 * into a one-item Group.
 */
public class NewsParser extends AbstractParser<News>{

	@Override
	public News parse(JSONObject json) throws JSONException {
		News news = new News();

		if (json.has("data")) {
			Object jsonObject = json.get("data");
			if (jsonObject instanceof JSONArray) {// 判断data的位置不是直接的json数据
				news.setNews_list(new GroupParser(new NewsParser())
						.parse((JSONArray) jsonObject));
			} else {
				Group<News> newsList = new Group<News>();
				newsList.add(parse((JSONObject) jsonObject));// 重复递归
				news.setNews_list(newsList);
			}
		}
		if (json.has("returncode")) {
			news.setReturncode(Integer
					.parseInt(json.getString("returncode")));
		}
		if (json.has("number")) {
			news.setNumber(Integer.parseInt(json
					.getString("number")));
		}
		
		if (json.has("id")) {
			// id, category and number have no empty-string branch, so "" or other non-numeric text
			// throws NumberFormatException.
			news.setId(Integer
					.parseInt(json.getString("id")));
		}
		if (json.has("category")) {
			news.setCategory(Integer.parseInt(json
					.getString("category")));
		}
		if (json.has("title")) {
			// Empty title, content and img_url values are stored as empty strings. img_url fills
			// the image_url field.
			if(json.getString("title").equals("")||json.getString("title") == null){
				news.setTitle("");
			}else
			news.setTitle(json.getString("title"));
		}
		if (json.has("content")) {
			if(json.getString("content").equals("")||json.getString("content") == null){
				news.setContent("");
			}else
			news.setContent(json.getString("content"));
		}
		
		if (json.has("img_url")) {
			if(json.getString("img_url").equals("")||json.getString("img_url")== null){
				news.setImage_url("");
			}else
			news.setImage_url(json.getString("img_url"));
		}

		if (json.has("send_time")) {
			// An empty send_time becomes 0 instead of reaching Long.parseLong, which throws on "".
			// A value such as "12345" becomes 12345L.
			if(json.getString("send_time").equals("")||json.getString("send_time")== null||json.getString("send_time").equals(0)){
				news.setSend_time(0);
			}else
			news.setSend_time(Long.parseLong(json
					.getString("send_time")));
		}
		
		return news;
		
	}

}
