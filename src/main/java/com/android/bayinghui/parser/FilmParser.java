/*
 * Parses a film reply into a Film. Its film_group holds Film entries built by this same method
 * from data, alongside returncode, number, id and film_name. The three numeric keys go through
 * parseInt and throw on non-numeric text.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Film;
import com.android.bayinghui.bean.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilmParser extends AbstractParser<Film> {

	@Override
	public Film parse(JSONObject json) throws JSONException {

		Film film = new Film();
		if (json.has("data")) {
			Object jsonData = json.get("data");
			// An array is split into one Film per element. A lone object is wrapped in a one-item
			// group.
			if (jsonData instanceof JSONArray) {
				film.setFilm_group(new GroupParser(new FilmParser())
						.parse((JSONArray) jsonData));
			} else {
				Group<Film> companies = new Group<Film>();
				companies.add(parse((JSONObject) jsonData));
				film.setFilm_group(companies);
			}
		}

		if (json.has("returncode")) {
			film.setReturncode(Integer.parseInt(json.getString("returncode")));
		}
		if (json.has("number")) {
			film.setNumber(Integer.parseInt(json.getString("number")));
		}
		if (json.has("id")) {
			film.setFilm_id(Integer.parseInt(json.getString("id")));
		}
		if (json.has("film_name")) {
			film.setFilm_name(json.getString("film_name"));
		}

		return film;
	}

}
