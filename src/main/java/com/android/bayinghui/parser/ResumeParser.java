/*
 * Reads a reply's returncode, parsed from text to int, and its file_path text into a Resume.
 * Absent keys leave those fields unset.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Resume;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeParser extends AbstractParser<Resume>{

	@Override
	public Resume parse(JSONObject jsonObject) throws JSONException {
		Resume resume = new Resume();
		
		if(jsonObject.has("returncode")){
			resume.setReturncode(Integer.parseInt(jsonObject.getString("returncode")));
		}
		
		if(jsonObject.has("file_path")){
			resume.setFilePath(jsonObject.getString("file_path"));
		}
		
		return resume;
	}

}
