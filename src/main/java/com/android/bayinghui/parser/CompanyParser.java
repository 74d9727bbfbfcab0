/*
 * Parses a company reply into a Company: data fills list_company with Company entries built by
 * this same method, and the remaining keys fill the company's own fields. Every key is optional.
 * Unlike the Comment, Deliver and Film parsers, this one keeps returncode as text rather than an
 * int.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Company;
import com.android.bayinghui.bean.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyParser extends AbstractParser<Company> {

	@Override
	public Company parse(JSONObject json) throws JSONException {
		Company company = new Company();
		if (json.has("data")) {
			Object jsonData = json.get("data");
			// An array gives one Company per element through GroupParser. Any other data value is
			// cast to an object and wrapped in a one-item group.
			if (jsonData instanceof JSONArray) {
				company.setList_company(new GroupParser(new CompanyParser())
						.parse((JSONArray) jsonData));
			} else {
				Group<Company> companies = new Group<Company>();
				companies.add(parse((JSONObject) jsonData));
				company.setList_company(companies);
			}
		}

		if (json.has("returncode")) {
			company.setReturncode(json.getString("returncode"));
		}
		
		if(json.has("number")){
			// number is read with getInt, so it must hold an int value or a JSONException is
			// thrown.
			company.setNumber(json.getInt("number"));
		}

		if (json.has("name")) {
			company.setName(json.getString("name"));
		}

		if (json.has("intro")) {
			company.setIntro(json.getString("intro"));
		}
		if (json.has("institution_code")) {
			company.setInstitution_code(json.getString("institution_code"));
		}
		if (json.has("part_name")) {
			company.setPart_name(json.getString("part_name"));
		}

		if (json.has("legal_name")) {
			company.setLegal_name(json.getString("legal_name"));
		}

		if (json.has("legal_code")) {
			company.setLegal_code(json.getString("legal_code"));
		}

		if (json.has("apply_name")) {
			company.setApply_name(json.getString("apply_name"));
		}
		if (json.has("apply_code")) {
			company.setApply_code(json.getString("apply_code"));
		}
		
		if(json.has("state")){
			company.setState(json.getString("state"));
		}
		if(json.has("pic")){
			company.setPic(json.getString("pic"));
		}
		if(json.has("title")){
			company.setTitle(json.getString("title"));
		}
		if(json.has("info")){
			company.setInfo(json.getString("info"));
		}
		return company;
	}

}
