/*
 * Turns one JSON object into a Photo, setting only the fields whose keys are present. A "data"
 * member becomes the photo list. An array goes to GroupParser, built with a fresh PhotoParser. A
 * single object is parsed by this same method and wrapped in a one-item Group.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.Photo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoParser extends AbstractParser<Photo> {

	@Override
	public Photo parse(JSONObject jsonObject) throws JSONException {
		Photo photo = new Photo();
		if(jsonObject.has("data")){
			Object dataObject = jsonObject.get("data");
			if(dataObject instanceof JSONArray){
				photo.setPhoto_list(new GroupParser<Photo>(new PhotoParser()).parse((JSONArray)dataObject));
			}else{
				Group<Photo> plist = new Group<Photo>();
				// Recursive call: the nested object is read with the same key rules, so it may
				// carry its own "data" list.
				plist.add(parse((JSONObject)dataObject));
				photo.setPhoto_list(plist);
			}
		}
		
		if(jsonObject.has("returncode")){
			photo.setReturncode(Integer.parseInt(jsonObject.getString("returncode")));
		}
		
		if(jsonObject.has("id")){
			photo.setPhoto_id(Integer.parseInt(jsonObject.getString("id")));
		}
		
		if(jsonObject.has("photo_name")){
			photo.setPhoto_name(jsonObject.getString("photo_name"));
		}
		
		if(jsonObject.has("photo_file")){
			photo.setPhoto_file(jsonObject.getString("photo_file"));
		}
		
		if(jsonObject.has("photo_describe")){
			// The literal text "null" is stored as an empty description, so
			// {"photo_describe":"null"} gives "".
			if(jsonObject.getString("photo_describe").equals("null")){
				photo.setPhoto_des("");
			}else{
				photo.setPhoto_des(jsonObject.getString("photo_describe"));
			}
			
		}
		
		if(jsonObject.has("upload_time")){
			photo.setUpload_time(jsonObject.getString("upload_time"));
		}
		
		if(jsonObject.has("number")){
			photo.setNumber(Integer.parseInt(jsonObject.getString("number")));
		}
		
		
		return photo;
	}

}
