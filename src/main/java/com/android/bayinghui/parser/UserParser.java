/*
 * Turns one JSON object from the server into a User, copying each known key through its setter
 * only when the key is present. Most text fields are read with JSONObject.getString and have the
 * literal text null replaced by an empty string. Numeric fields go through Integer.parseInt. A
 * "data" key holds nested users: an array is handed to GroupParser built around a new UserParser,
 * and a single object is parsed by calling this same method again, so nesting is handled to any
 * depth.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserParser extends AbstractParser<User> {

	@Override
	public User parse(JSONObject json) throws JSONException {
		// A new User is built on each call. Keys absent from json leave their setters uncalled, so
		// those fields keep whatever a new User starts with.
		User user=new User();
		if (json.has("data")){
	    	  Object obj=json.get("data");
	    	  if(obj instanceof JSONArray){
	    		  // The whole array is passed to GroupParser wrapped around a fresh UserParser,
	    		  // and the Group it returns becomes the user detail.
	    		  user.setUserdetail(new GroupParser(new UserParser()).parse((JSONArray)obj));
	    	  }
	    	  else {
	    		  // Anything other than an array is read as text first. The text null or an empty
	    		  // string sets the detail to null rather than to an empty Group.
	    		  if(json.getString("data").equals("null") || json.getString("data").equals("")){
	    			  user.setUserdetail(null);
	    		  }
	    		  else{
	    			  Group<User> Users = new Group<User>();
			    	   	 // Otherwise the value is cast to JSONObject and parsed by this method
			    	   	 // recursively, then stored as the only member of a new Group.
			    	   	 User user_detail = parse((JSONObject)obj);
			    	   	 Users.add(user_detail);
			    	   	 user.setUserdetail(Users);
	    		  }
	    	  }
	      }
		if (json.has("returncode")){
        	// The value is read with getString and parsed with Integer.parseInt. Non-numeric text
        	// such as "abc" throws NumberFormatException, which is unchecked and so is not covered
        	// by the declared JSONException.
        	user.setReturncode(Integer.parseInt(json.getString("returncode")));
        }
        if (json.has("name")){
        	// Here, as with vital below, both the text null and an empty string become an empty
        	// string. For example "null" gives "" and "abc" stays "abc".
        	if(json.getString("name").equals("null") ||json.getString("name").equals("")){
        		user.setName("");
        	}else{
        		user.setName(json.getString("name"));
        	}
        }
        if(json.has("stagename")){
        	// From here most text fields replace only the exact text null. Any other value,
        	// including an empty string or "NULL" in capitals, is stored unchanged because equals
        	// is case-sensitive.
        	if(json.getString("stagename").equals("null") ){
        		user.setStage_name("");
        	}else{
        		user.setStage_name(json.getString("stagename"));
        	}
        }
        if(json.has("realname")){
        	if(json.getString("realname").equals("null") ){
        		user.setReal_name("");
        	}else{
        		user.setReal_name(json.getString("realname"));
        	}
        }
        if (json.has("user_id")){
        	// user_id, paper_type, state, total_pages and vote have no text check before parsing,
        	// so an empty string or the text null reaches parseInt and throws
        	// NumberFormatException.
        	user.setUser_id( Integer.parseInt(json.getString("user_id")));
        }
        if (json.has("gender_code")){
        	// gender_code, job_year, paper_num, paper_pic, height, weight and title test only for
        	// an empty string and store an empty string in its place, so the result is the same
        	// either way. For these fields the text null is kept as it is.
        	if(json.getString("gender_code").equals("")){
        		user.setGender("");
	        	}else{
	        			user.setGender(json.getString("gender_code"));
	        	}
        }
        if (json.has("head")){
        	if(json.getString("head").equals("null")){
	    		 user.setHead("");
        	}else{
        		 user.setHead(json.getString("head"));
        	}
        }
        if (json.has("headMedium")){
        	if(json.getString("headMedium").equals("null")){
	    		 user.setHeadMedium("");
        	}else{
        		 user.setHeadMedium(json.getString("headMedium"));
        	}
        }
        if (json.has("profession")){
        	if(json.getString("profession").equals("null")){
	    		 user.setProfession("");
        	}else{
        		 user.setProfession(json.getString("profession"));
        	}
        }
        if (json.has("job_year")){
        	if(json.getString("job_year").equals("")  || json.getString("job_year") == null){
	    		 user.setJob_year("");
        	}else{
        		 user.setJob_year(json.getString("job_year"));
        	}
        }
        if (json.has("paper_type")){
        	user.setPaper_type(Integer.parseInt(json.getString("paper_type")));
        }
        if (json.has("paper_num")){
        	if(json.getString("paper_num").equals("") || json.getString("paper_num") == null){
	    		 user.setPaper_num("");
        	}else{
        		 user.setPaper_num(json.getString("paper_num"));
        	}
        }
        if (json.has("paper_pic")){
        	if(json.getString("paper_pic").equals("")  || json.getString("paper_pic") == null){
	    		 user.setPaper_pic("");
        	}else{
        		 user.setPaper_pic(json.getString("paper_pic"));
        	}
        }
        if (json.has("pic")){
        	if(json.getString("pic").equals("null")){
	    		 user.setPic("");
        	}else{
        		 user.setPic(json.getString("pic"));
        	}
        }
        if (json.has("birthday")){
        	if(json.getString("birthday").equals("null")){
	    		 user.setBirthday("");
        	}else{
        		 user.setBirthday(json.getString("birthday"));
        	}
        }
        if (json.has("state")){
        	user.setState( Integer.parseInt(json.getString("state")));
        }
        if (json.has("phone")){
        	if(json.getString("phone").equals("null")){
	    		 user.setPhone("");
        	}else{
        		 user.setPhone(json.getString("phone"));
        	}
        }
        if (json.has("email")){
        	if(json.getString("email").equals("null")){
	    		 user.setEmail("");
        	}else{
        		 user.setEmail(json.getString("email"));
        	}
        }
        if (json.has("country")){
        	if(json.getString("country").equals("null")){
	    		 user.setCoutry("");
        	}else{
        		 user.setCoutry(json.getString("country"));
        	}
        }
        if (json.has("bide")){
        	if(json.getString("bide").equals("null")){
	    		 user.setBide("");
        	}else{
        		 user.setBide(json.getString("bide"));
        	}
        }
        if (json.has("origin")){
        	if(json.getString("origin").equals("null")){
	    		 user.setOrigin("");
        	}else{
        		 user.setOrigin(json.getString("origin"));
        	}
        }
        if (json.has("nation")){
        	if(json.getString("nation").equals("null")){
	    		 user.setNation("");
        	}else{
        		 user.setNation(json.getString("nation"));
        	}
        }
        if (json.has("intro")){
        	if(json.getString("intro").equals("null")){
	    		 user.setIntro("");
        	}else{
        		 user.setIntro(json.getString("intro"));
        	}
        }
        if (json.has("works")){
        	if(json.getString("works").equals("null")){
	    		 user.setWorks("");
        	}else{
        		 user.setWorks(json.getString("works"));
        	}
        }
        if (json.has("award")){
        	if(json.getString("award").equals("null")){
	    		 user.setAward("");
        	}else{
        		 user.setAward(json.getString("award"));
        	}
        }
        if (json.has("height")){
        	if(json.getString("height").equals("")  || json.getString("height") == null){
	    		 user.setHeight("");
        	}else{
        		 user.setHeight(json.getString("height"));
        	}
        }
        if (json.has("weight")){
        	if(json.getString("weight").equals("")  || json.getString("weight") == null){
	    		 user.setWeight("");
        	}else{
        		 user.setWeight(json.getString("weight"));
        	}
        }
        if (json.has("marriage")){
        	if(json.getString("marriage").equals("null")){
	    		 user.setMarriage("");
        	}else{
        		 user.setMarriage(json.getString("marriage"));
        	}
        }
        if (json.has("vital")){
        	// vital is set to an empty string for both an empty string and the text null.
        	if(json.getString("vital").equals("") || json.getString("vital").equals("null")){
	    		 user.setVital("");
        	}else{
        		 user.setVital(json.getString("vital"));
        	}
        }
        if (json.has("total_pages")){
        	user.setTotal_pages(Integer.parseInt(json.getString("total_pages")));
        }
        if(json.has("number")){
        	// An empty number becomes 0 instead of being parsed. For example "" gives 0 and "12"
        	// gives 12, while the text null still reaches parseInt.
        	if(json.getString("number").equals("")  || json.getString("number") == null){
	    		 user.setNumber(0);
        	}else{
	    		 user.setNumber(Integer.parseInt(json.getString("number")));
        	}
        }
        if(json.has("language_name")){
        	if(json.getString("language_name").equals("null")){
        		user.setLanguage_name("");
        	}else{
        		user.setLanguage_name(json.getString("language_name"));
        	}
        }
        if(json.has("specialty")){
        	if(json.getString("specialty").equals("null")){
        		user.setSpecial("");
        	}else{
        		user.setSpecial(json.getString("specialty"));
        	}
        }
        if(json.has("graduate")){
        	if(json.getString("graduate").equals("null")){
        		user.setGraduate("");
        	}else{
        		user.setGraduate(json.getString("graduate"));
        	}
        }
        if(json.has("title")){
        	if(json.getString("title").equals("")){
        		user.setTitle("");
        	}else{
        		user.setTitle(json.getString("title"));
        	}
        }
    	// "pic" is read a second time, and this block runs after the first, so its result replaces
    	// the one set above. Like the first, it maps the "null" text to "".
    	if(json.has("pic")){
        	if(json.getString("pic").equals("null")){
        		user.setPic("");
        	}else{
        		user.setPic(json.getString("pic"));
        	}
        }
    	
    	if(json.has("is_collect")){
    		// These four flags are copied as raw text, with no mapping of the text null.
    		user.setIs_collect(json.getString("is_collect"));
    	}
    	if(json.has("high_num")){
    		user.setHigh_num(json.getString("high_num"));
    	}
    	if(json.has("is_high")){
    		user.setIs_high(json.getString("is_high"));
    	}
    	if(json.has("reg_type")){
    		user.setReg_type(json.getString("reg_type"));
    	}
    	
    	if (json.has("mobile")){
        	if(json.getString("mobile").equals("null")){
        		user.setMobile("");
        	}else{
        		user.setMobile(json.getString("mobile"));
        	}
        }
    	if(json.has("vote")){
    		// vote is the last field read. Like the other numeric keys, it is parsed without any
    		// text check.
    		user.setVote(Integer.parseInt(json.getString("vote")));
    	}
		// The returned User holds this object's own fields plus any nested users under data. The
		// nested users are built before any top-level field is read.
		return user;
	}

}
