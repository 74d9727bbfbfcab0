/*
 * Builds a JobCategory from one JSON object, filling a job list from "data" and a sub-job list
 * from "sub_type", plus names, ids, returncode and number. An array under either key goes through
 * a GroupParser around a new JobCategoryParser; a single object is parsed by a recursive call and
 * wrapped in a one-item Group.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.JobCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobCategoryParser extends AbstractParser<JobCategory> {

	@Override
	public JobCategory parse(JSONObject json) throws JSONException {
		JobCategory job = new JobCategory();
		if (json.has("data")) {
			Object jsonObject = json.get("data");
			if (jsonObject instanceof JSONArray) {
				job.setJob_list(new GroupParser(new JobCategoryParser())
						.parse((JSONArray) jsonObject));
			} else {

				Group<JobCategory> job_list = new Group<JobCategory>();
				job_list.add(parse((JSONObject) jsonObject));
				job.setJob_list(job_list);
			}
		}
		if (json.has("sub_type")) {
			Object jsonObject = json.get("sub_type");
			if (jsonObject instanceof JSONArray) {
				job.setSub_job_list(new GroupParser(new JobCategoryParser())
						.parse((JSONArray) jsonObject));
			} else {
				Group<JobCategory> sub_job_list = new Group<JobCategory>();
				// JSONObject.NULL reports equals(null) as true, so a JSON null under sub_type sets
				// the sub-job list to null instead of failing the cast, while an object is parsed
				// recursively into a one-item list.
				if (!jsonObject.equals(null)) {
					sub_job_list.add(parse((JSONObject) jsonObject));
					job.setSub_job_list(sub_job_list);
				} else {
					job.setSub_job_list(null);
				}

			}
		}

		if (json.has("job_name")) {
			job.setJob_name(json.getString("job_name"));
		}
		if (json.has("sub_type_name")) {
			job.setSub_job_name(json.getString("sub_type_name"));
		}

		if (json.has("id")) {
			// The JSON key "id" fills job_id, and "sub_type_id" fills sub_job_id. Both are parsed
			// from text, so non-numeric input throws NumberFormatException.
			job.setJob_id(Integer.parseInt(json.getString("id")));
		}
		if (json.has("sub_type_id")) {
			job.setSub_job_id(Integer.parseInt(json.getString("sub_type_id")));
		}
		if (json.has("returncode")) {
			job.setReturncode(Integer.parseInt(json.getString("returncode")));
		}
		if (json.has("number")) {
			// number is read with getInt, unlike the fields above that take getString and then
			// parseInt.
			job.setNumber(json.getInt("number"));
		}
		return job;
	}
}
