/*
 * Reads the status numbers of a reply into a Result, parsing each present value from text to int.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser extends AbstractParser<Result>{

	@Override
	public Result parse(JSONObject jsonObject) throws JSONException {
		Result result = new Result();
		if(jsonObject.has("returncode")){
			result.setReturncode(Integer.parseInt(jsonObject.getString("returncode")));
		}
		if(jsonObject.has("state")){
			result.setRegister_id(Integer.parseInt(jsonObject.getString("state")));
		}
		
		if(jsonObject.has("finish_id")){
			result.setFinish_id(Integer.parseInt(jsonObject.getString("finish_id")));
		}
		
		// Both "state" and "register_id" feed setRegister_id. When both are present, this later
		// call wins, so state 1 with register_id 7 leaves 7.
		if(jsonObject.has("register_id")){
			result.setRegister_id(Integer.parseInt(jsonObject.getString("register_id")));
		}
		
		
		return result;
	}

}
