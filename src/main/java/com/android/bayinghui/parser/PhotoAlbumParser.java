/*
 * Builds a PhotoAlbum from one JSON object, filling an album list from "data" and copying id,
 * group_name, create_time and pic. The text "null" is mapped to empty strings for create_time and
 * pic. An array under "data" goes through a GroupParser around a new PhotoAlbumParser.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.PhotoAlbum;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoAlbumParser extends AbstractParser<PhotoAlbum> {

	@Override
	public PhotoAlbum parse(JSONObject json) throws JSONException {
		PhotoAlbum photoAlbum = new PhotoAlbum();
		if (json.has("data")) {
			Object jsonObject = json.get("data");
			if (jsonObject instanceof JSONArray) {// 判断data的位置不是直接的json数据
				photoAlbum.setPhoto_list(new GroupParser(new PhotoAlbumParser())
						.parse((JSONArray) jsonObject));
			} else {
				// When "data" reads as the text "null" or as empty text, the list is set to null.
				// Only other values reach the cast and recursive parse, which yields a one-item
				// Group.
				if(json.getString("data").equals("null")||json.getString("data").equals("")){
					photoAlbum.setPhoto_list(null);
				}else{
					Group<PhotoAlbum> photo_list = new Group<PhotoAlbum>();
					photo_list.add(parse((JSONObject) jsonObject));// 重复递归
					photoAlbum.setPhoto_list(photo_list);
				}
				
			}
		}

		if (json.has("id")) {
			// id is read with getInt into photoalbum_id, so a non-numeric value throws
			// JSONException.
			photoAlbum.setPhotoalbum_id(json.getInt("id"));
		}
		if (json.has("group_name")) {
			photoAlbum.setGroup_name(json.getString("group_name"));
		}
		if (json.has("create_time")) {
			if(json.getString("create_time").equals("null")){
				photoAlbum.setCreate_time("");
			}else
			photoAlbum.setCreate_time(json.getString("create_time"));
		}

		// 相册中照片类
		if (json.has("pic")) {
			// The pic key fills photo_file_url; a "null" value becomes an empty string, so callers
			// get empty text rather than the word null.
			if(json.getString("pic").equals("null")){
				photoAlbum.setPhoto_file_url("");
			}else
			photoAlbum.setPhoto_file_url(json.getString("pic"));
		}

		return photoAlbum;
	}

}
