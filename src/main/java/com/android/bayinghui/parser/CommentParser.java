/*
 * Parses a comment reply into a Comment that carries paging counters and, under data, a group of
 * Comment entries built by this same method. Scalar fields are copied only when present. Numeric
 * ones are read either as JSON ints or from strings through parseInt and parseLong.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Comment;
import com.android.bayinghui.bean.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentParser extends AbstractParser<Comment> {

	@Override
	public Comment parse(JSONObject json) throws JSONException {
		Comment com = new Comment();

		if (json.has("data")) {
			Object jsonData = json.get("data");

			// An array becomes one Comment per element. A lone object becomes a one-item group, so
			// commentData is a group in both cases.
			if (jsonData instanceof JSONArray) {
				com.setCommentData(new GroupParser(new CommentParser())
						.parse((JSONArray) jsonData));
			} else {
				Group<Comment> comment = new Group<Comment>();
				comment.add(parse((JSONObject) jsonData));
				com.setCommentData(comment);
			}
		}

		if (json.has("returncode")) {
			com.setReturncode(Integer.parseInt(json.getString("returncode")));
		}

		if (json.has("number")) {
			com.setNumber(json.getInt("number"));
		}

		if (json.has("count")) {
			com.setCount(json.getInt("count"));
		}
		
		if(json.has("page")){
			com.setPage(json.getInt("page"));
		}
		
		if(json.has("total_pages")){
			// The total_pages key fills the pages field.
			com.setPages(json.getInt("total_pages"));
		}

		if (json.has("send_user")) {
			com.setSend_user(Integer.parseInt(json.getString("send_user")));
		}

		if (json.has("createtime")) {
			// createtime is parsed as a long, so it must be all digits or NumberFormatException is
			// thrown.
			com.setCreatetime(Long.parseLong(json.getString("createtime")));

		}

		if (json.has("send_username")) {
			com.setSend_username(json.getString("send_username"));
		}

		if (json.has("profession")) {

			com.setProfession(json.getString("profession"));
		}

		if (json.has("content")) {
			com.setContent(json.getString("content"));
		}

		if (json.has("role")) {
			com.setRole(json.getString("role"));
		}

		if (json.has("gender")) {

			com.setGender(json.getString("gender"));
		}

		if (json.has("send_pic")) {
			if (json.getString("send_pic").equals("")) {
				com.setSend_pic("");
			} else {
				com.setSend_pic(json.getString("send_pic"));
			}

		}
		return com;
	}

}
