/*
 * Builds a MediaCategory from one JSON object, filling a category list from "data" and a
 * sub-category list from "sub_type", along with its own id, name, sub_id and sub_name. An array
 * under either key goes through a GroupParser around a new MediaCategoryParser. A single object is
 * parsed by a recursive call and wrapped in a one-item Group.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.MediaCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaCategoryParser extends AbstractParser<MediaCategory> {

	@Override
	public MediaCategory parse(JSONObject json) throws JSONException {
		MediaCategory media_category = new MediaCategory();
		if (json.has("data")) {
			Object jsonObject = json.get("data");
			if (jsonObject instanceof JSONArray) {// 判断data的位置不是直接的json数据
				media_category.setMedia_category(new GroupParser(
						new MediaCategoryParser()).parse((JSONArray) jsonObject));
			} else {
				Group<MediaCategory> media_list = new Group<MediaCategory>();
				media_list.add(parse((JSONObject) jsonObject));// 重复递归
				media_category.setMedia_category(media_list);
			}
		}
		if (json.has("sub_type")) {
			Object jsonObject = json.get("sub_type");
			if (jsonObject instanceof JSONArray) {// 判断data的位置不是直接的json数据
				media_category.setSubMedia_category(new GroupParser(
						new MediaCategoryParser()).parse((JSONArray) jsonObject));
			} else {
				Group<MediaCategory> media_sublist = new Group<MediaCategory>();
				// JSONObject.NULL reports equals(null) as true, so a JSON null under sub_type sets
				// the sub-category list to null instead of reaching the cast.
				if(!jsonObject.equals(null)){
					media_sublist.add(parse((JSONObject) jsonObject));// 重复递归
					media_category.setSubMedia_category(media_sublist);
				}else{
					media_category.setSubMedia_category(null);
				}
				 
			}
		}
		
		if (json.has("returncode")) {
			media_category.setReturncode((Integer
					.parseInt(json.getString("returncode"))));
		}
		
		if (json.has("id")) {
			// id and sub_id are parsed from their string form: "7" gives 7, and non-numeric text
			// throws NumberFormatException.
			media_category.setId((Integer.parseInt(json.getString("id"))));
		}
		if (json.has("name")) {
			media_category.setName(json.getString("name"));
		}
		if (json.has("sub_id")) {
			media_category.setSub_id((Integer.parseInt(json.getString("sub_id"))));
		}
		if (json.has("sub_name")) {
			media_category.setSub_name(json.getString("sub_name"));
		}
		return media_category;
	}
}
