/*
 * Parses a delivery reply into a Deliver. data becomes a group of Deliver entries built by this
 * same method. The other keys fill paging counters and one delivery's ids, names, times and
 * states. Most numeric fields arrive as strings and go through parseInt or parseLong, so
 * non-numeric text throws NumberFormatException.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Deliver;
import com.android.bayinghui.bean.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliverParser extends AbstractParser<Deliver> {

	@Override
	public Deliver parse(JSONObject json) throws JSONException {
		Deliver dliver = new Deliver();

		if (json.has("data")) {
			Object jsonData = json.get("data");

			if (jsonData instanceof JSONArray) {
				dliver.setDeliverData(new GroupParser(new DeliverParser())
						.parse((JSONArray) jsonData));
			}else if(json.getString("data").equals("")) {
				dliver.setDeliverData(null);
			} else {
				Group<Deliver> dliveries = new Group<Deliver>();
				dliveries.add(parse((JSONObject) jsonData));
				dliver.setDeliverData(dliveries);
			}

		}

		if (json.has("returncode")) {
			dliver.setReturncode(Integer.parseInt(json.getString("returncode")));
		}

		if (json.has("number")) {
			// number and count are read with getInt, unlike total_pages below, which goes through
			// parseInt on the string.
			dliver.setNumber(json.getInt("number"));
		}

		if (json.has("count")) {
			dliver.setCount(json.getInt("count"));
		}

		if (json.has("title")) {
			dliver.setTitle(json.getString("title"));
		}

		if (json.has("hr_id")) {
			dliver.setHr_id(Integer.parseInt(json.getString("hr_id")));
		}

		if (json.has("invite_user")) {
			dliver.setInvite_user(Integer.parseInt(json.getString("invite_user")));
		}

		if (json.has("oral_user")) {
			dliver.setOral_user(Integer.parseInt(json.getString("oral_user")));
		}

		if (json.has("item_id")) {
			dliver.setItem_id(Integer.parseInt(json.getString("item_id")));
		}

		if (json.has("delivery_time")) {
			// delivery_time stays text, while send_time further down is parsed as a long.
			dliver.setDelivery_time(json.getString("delivery_time"));
		}

		if (json.has("send_name")) {

			dliver.setSend_name(json.getString("send_name"));
		}

		if (json.has("item_name")) {
			dliver.setItem_name(json.getString("item_name"));
		}
		if (json.has("job_name")) {
			dliver.setJob_name(json.getString("job_name"));
		}
		if (json.has("item_start")) {

			dliver.setItem_start(json.getString("item_start"));
		}
		if (json.has("reviewState")) {

			// reviewState is parsed to an int, so it must be numeric text.
			dliver.setReviewState(Integer.parseInt(json.getString("reviewState")));
		}
		if (json.has("send_time")) {

			dliver.setSend_time(Long.parseLong(json.getString("send_time")));
		}
		
		if (json.has("total_pages")) {

			dliver.setTotal_pages(Integer.parseInt(json.getString("total_pages")));
		}
		
		if (json.has("process_type")) {
			if (json.getString("process_type").equals("")|| json.getString("process_type")==null) {
				dliver.setProcess_type("");
			} else {
				dliver.setProcess_type(json.getString("process_type"));

			}
		
		}
		if (json.has("send_id")) {
			if (json.getString("send_id").equals("")|| json.getString("send_id")==null) {
				dliver.setSend_id("");
			} else {
				dliver.setSend_id(json.getString("send_id"));

			}
		
		}
		
		return dliver;
	}

}
