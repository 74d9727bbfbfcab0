/*
 * Parses a hot-word reply into a HotWords. Its word_list holds entries built by this same method
 * from data, and each entry's word is taken from content.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.HotWords;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotWordsParser extends AbstractParser<HotWords>{

	@Override
	public HotWords parse(JSONObject json) throws JSONException {
		
		HotWords words = new HotWords();
		if(json.has("data")){
			Object jsonData = json.get("data");
			if(jsonData instanceof JSONArray){
				words.setWord_list(new GroupParser(new HotWordsParser()).parse((JSONArray)jsonData));
			}else{
				Group<HotWords> word_list = new Group<HotWords>();
				word_list.add(parse((JSONObject)jsonData));
				words.setWord_list(word_list);
			}
		}
		
		if(json.has("content")){
			// A content that is empty or reads as "null" becomes an empty word, so the literal
			// text null is never shown as a word.
			if(json.getString("content").equals("null")||json.getString("content").equals("")){
				words.setWord("");
			}else{
				words.setWord(json.getString("content"));
			}
			
		}
		
		if(json.has("returncode")){
			words.setReturncode(Integer.parseInt(json.getString("returncode")));
		}
		
		return words;
	}

}
