/*
 * Builds a Version from a JSON object, filling each field only when its key is present. Nested
 * versions under "data" are parsed first, recursively, and then the top-level text and numeric
 * fields are read.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.Version;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionParser extends AbstractParser<Version>{

	@Override
	public Version parse(JSONObject json) throws JSONException {
		Version version=new Version();
		// An array in "data" becomes a Group of versions, and an object becomes a one-element
		// Group. A JSON null or a string there gives no versions.
		if (json.has("data")){
	    	  Object obj=json.get("data");
	    	  if(obj instanceof JSONArray){
	    		  version.setVersion_data(new GroupParser(new VersionParser()).parse((JSONArray)obj));
	    	  }
	    	  else if (obj instanceof JSONObject) {
		    	   Group<Version> versions = new Group<Version>();
		    	   // The object goes through this same method, so its own data key is handled the
		    	   // same way at any depth.
		    	   Version version1 = parse((JSONObject)obj);
		    	 	versions.add(version1);
		    	 	version.setVersion_data(versions);
	    	  }
	     }
		if (json.has("version_name")){
			version.setVersion_name(json.getString("version_name"));
       }
		if (json.has("version_describe")){
			version.setVersion_describe(json.getString("version_describe"));
       }
		if (json.has("version_content")){
			version.setVersion_content(json.getString("version_content"));
       }
		if (json.has("download")){
			// The download key is stored as the version URL.
			version.setVersion_url(json.getString("download"));
       }
		if(json.has("version_id")){
			// version_id, returncode and is_update go through Integer.parseInt, and version_time
			// goes through Long.parseLong, so non-numeric text throws NumberFormatException.
			version.setVersion_code(Integer.parseInt(json.getString("version_id")));
		}
		if(json.has("returncode")){
			version.setReturncode(Integer.parseInt(json.getString("returncode")));
		}
		if(json.has("is_update")){
			version.setIsUpdate(Integer.parseInt(json.getString("is_update")));
		}
		if(json.has("version_time")){
			version.setVersiontime(Long.parseLong(json.getString("version_time")));
		}
		return version;
	}

}
