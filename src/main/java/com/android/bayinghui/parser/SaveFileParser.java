/*
 * Reads a returncode, parsed from text to int, plus the "file" and "type" texts into a SaveFile.
 * The "file" value is stored through setFileUrl.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.SaveFile;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveFileParser extends AbstractParser<SaveFile>{

	@Override
	public SaveFile parse(JSONObject jsonObject) throws JSONException {
		SaveFile savefile = new SaveFile();
		if(jsonObject.has("returncode")){
			savefile.setReturncode(Integer.parseInt(jsonObject.getString("returncode")));
		}
		if(jsonObject.has("file")){
			savefile.setFileUrl(jsonObject.getString("file"));
		}
		if(jsonObject.has("type")){
			savefile.setType(jsonObject.getString("type"));
		}
		return savefile;
	}

}
