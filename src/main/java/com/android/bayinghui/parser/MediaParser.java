/*
 * Builds a MediaFile bean from one JSON object, filling a file list from "data" and copying
 * returncode, number, upload time, id, name, info, path and cover when present. An array under
 * "data" goes through a GroupParser around a new MediaParser. A single object is parsed by a
 * recursive call and wrapped in a one-item Group, so each listed file becomes its own MediaFile.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.MediaFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaParser extends AbstractParser<MediaFile> {

    @Override
    public MediaFile parse(JSONObject json) throws JSONException {
        MediaFile mediafile = new MediaFile();
        if (json.has("data")) {
            Object jsonObject = json.get("data");
            if (jsonObject instanceof JSONArray) {// 判断data的位置不是直接的json数据
                mediafile.setFile_data(new GroupParser(new MediaParser())
                        .parse((JSONArray) jsonObject));
            } else {
                Group<MediaFile> media_list = new Group<MediaFile>();
                media_list.add(parse((JSONObject) jsonObject));// 重复递归
                mediafile.setFile_data(media_list);
            }
        }

        if (json.has("returncode")) {
            mediafile.setReturncode(Integer.parseInt(json
                    .getString("returncode")));
        }
        if (json.has("number")) {
            mediafile.setNumber(Integer.parseInt(json
                    .getString("number")));
        }

        if (json.has("upload_time")) {
            // upload_time is stored as a long parsed from text; an empty or non-numeric value
            // throws NumberFormatException.
            mediafile.setUploadTime(Long.parseLong(json
                    .getString("upload_time")));

        }

        if (json.has("id")) {
            // The JSON key "id" is kept as text in mediaId, unlike returncode and number, which
            // are parsed as integers.
            mediafile.setMediaId(json.getString("id"));
        }
        if (json.has("media_name")) {
            mediafile.setMediaName(json.getString("media_name"));

        }
        // The key is matched including its trailing space, so info is filled only when the
        // response uses exactly that key.
        if (json.has("media_info ")) {
            mediafile.setInfo(json.getString("media_info "));
        }
        if (json.has("media_path")) {
            mediafile.setMediaPath(json.getString("media_path"));
        }

        if (json.has("media_cover")) {
            mediafile.setMediaCover(json.getString("media_cover"));
        }

        return mediafile;
    }

}
