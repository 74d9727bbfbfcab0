/*
 * Part of the stand-in server (see StandInServer): one method per action of the app's API,
 * answering from the Store. Codes: "0" done; other codes are the refusals that the screens test.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Routes {

	private final Store db;
	private final StandInServer server;
	private final Random random = new Random();

	Routes(Store db, StandInServer server) {
		this.db = db;
		this.server = server;
	}

	static String s(Map<String, Object> p, String k) {
		Object v = p.get(k);
		return v == null ? "" : String.valueOf(v);
	}

	static int i(Map<String, Object> p, String k) {
		try {
			return (int) Double.parseDouble(s(p, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static Map<String, Object> code(Object code) {
		return Store.map("returncode", code);
	}

	static Map<String, Object> ok(Object data) {
		return Store.map("returncode", "0", "data", data);
	}

	/** One page of rows, with the counts that the list screens read. */
	static Map<String, Object> page(List<Map<String, Object>> rows, Map<String, Object> p) {
		int size = i(p, "pagesize") > 0 ? i(p, "pagesize") : Math.max(1, rows.size());
		int page = Math.max(1, i(p, "page"));
		int pages = (rows.size() + size - 1) / size;
		List<Object> data = new ArrayList<Object>();
		for (int k = (page - 1) * size; k < Math.min(rows.size(), page * size); k++) {
			data.add(rows.get(k));
		}
		return Store.map("returncode", "0", "number", rows.size(), "count", rows.size(), "total_pages", pages,
				"pages", pages, "page", page, "current_page", page, "data", data);
	}

	Object handle(String action, Map<String, Object> p) {
		switch (action) {
		case "login": return login(p);
		case "version_info": return ok(Store.strings(db.table("versions").get(0)));
		case "client_id": return clientId(p, null);
		case "username_cid": return clientId(p, s(p, "username"));
		case "ads_pic": return ads(p);
		case "hr_list": return hrList(p);
		case "job_con": return jobCon(p);
		case "user_list": return userList(p);
		case "user_con": return userCon(p);
		case "account_info": return accountInfo(p);
		default: return null;
		}
	}

	// ---- accounts

	private Object login(Map<String, Object> p) {
		Map<String, Object> u;
		if (i(p, "type") == 2) {
			u = null;
			for (Map<String, Object> row : db.where("users", "plat_id", s(p, "flat_id"))) {
				if (s(row, "plat_uid").equals(s(p, "only_num"))) {
					u = row;
				}
			}
			if (u == null) {
				u = db.insert("users", Store.map("username", "plat" + s(p, "flat_id") + "_" + s(p, "only_num"),
						"role", "1", "name", "", "state", "0", "plat_id", s(p, "flat_id"), "plat_uid", s(p, "only_num")));
			}
		} else {
			u = db.find("users", "username", s(p, "username"));
			if (u == null || !s(u, "password").equals(s(p, "password"))) {
				return Store.map("returncode", "1", "data", "");
			}
		}
		return ok(Store.map("id", u.get("id"), "username", u.get("username"), "name", u.get("name"),
				"role", u.get("role"), "publisher_role", u.get("role"), "easemob_username", u.get("username")));
	}

	private Object clientId(Map<String, Object> p, String username) {
		db.insert("clientids", Store.map("cid", s(p, "cid"), "username", username));
		return code("0");
	}

	/** A user as the screens read it: its id as user_id, no password. */
	Map<String, Object> userOut(Map<String, Object> u) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(u);
		r.remove("password");
		r.put("user_id", u.get("id"));
		r.put("vote", String.valueOf(db.where("votes", "user_id", u.get("id")).size()));
		r.put("high_num", String.valueOf(db.where("highs", "about_id", u.get("id")).size()));
		return r;
	}

	private Object accountInfo(Map<String, Object> p) {
		Map<String, Object> u = db.find("users", "id", s(p, "id"));
		return u == null ? Store.map("returncode", "2", "data", "") : ok(userOut(u));
	}

	private Object userCon(Map<String, Object> p) {
		Map<String, Object> u = db.find("users", "id", s(p, "id"));
		if (u == null) {
			return Store.map("returncode", "2", "data", "");
		}
		Map<String, Object> r = userOut(u);
		r.put("is_collect", collected(s(p, "collect_user"), s(p, "id"), "2") ? "1" : "0");
		return ok(r);
	}

	private boolean collected(String user, String id, String type) {
		for (Map<String, Object> c : db.where("collects", "user_id", user)) {
			if (s(c, "collect_id").equals(id) && s(c, "type").equals(type)) {
				return true;
			}
		}
		return false;
	}

	// ---- home: adverts, jobs, people

	private Object ads(Map<String, Object> p) {
		List<Object> l = new ArrayList<Object>();
		for (Map<String, Object> a : db.where("adverts", "ads_id", s(p, "ads_id"))) {
			l.add(a);
		}
		return ok(l);
	}

	/** A job with its project, its poster and its counts. */
	Map<String, Object> jobOut(Map<String, Object> j, String viewer) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(j);
		Map<String, Object> item = db.find("items", "id", j.get("item_id"));
		if (item != null) {
			for (String k : new String[] { "item_name", "item_info", "item_pic", "item_start", "item_end" }) {
				r.put(k, item.get(k));
			}
		}
		Map<String, Object> poster = db.find("users", "id", j.get("user_id"));
		if (poster != null) {
			r.put("send_name", poster.get("name"));
			r.put("send_pic", poster.get("head"));
			r.put("send_role", poster.get("role"));
			r.put("role", poster.get("role"));
		}
		Map<String, Object> cat = db.find("categories", "id", j.get("job_id"));
		r.put("job_name", cat == null ? "" : cat.get("job_name"));
		r.put("delivery_num", String.valueOf(db.where("processes", "hr_id", j.get("id")).size()));
		r.put("is_collect", collected(viewer, s(j, "id"), "1") ? "1" : "0");
		return r;
	}

	private Object hrList(Map<String, Object> p) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> j : db.table("jobs")) {
			Map<String, Object> poster = db.find("users", "id", j.get("user_id"));
			boolean verified = poster != null && "1".equals(s(poster, "state"));
			if ((i(p, "user_id") > 0 && !s(j, "user_id").equals(s(p, "user_id")))
					|| (i(p, "item_id") > 0 && !s(j, "item_id").equals(s(p, "item_id")))
					|| (i(p, "city_id") > 0 && !s(j, "city_id").equals(s(p, "city_id")))
					|| (i(p, "job_id") > 0 && !s(j, "job_id").equals(s(p, "job_id")))
					|| (i(p, "open") == 1 && !"1".equals(s(j, "open")))
					|| (i(p, "is_index") == 1 && !"1".equals(s(j, "is_index")))
					|| (i(p, "authen") == 1 && !verified) || (i(p, "authen") == 2 && verified)
					|| (!s(p, "keyword").isEmpty() && !(s(j, "title") + s(j, "info")).contains(s(p, "keyword")))) {
				continue;
			}
			rows.add(0, jobOut(j, s(p, "collect_user")));
		}
		return page(rows, p);
	}

	private Object jobCon(Map<String, Object> p) {
		Map<String, Object> j = db.find("jobs", "id", s(p, "id"));
		return j == null ? Store.map("returncode", "2", "data", "") : ok(jobOut(j, s(p, "collect_user")));
	}

	private Object userList(Map<String, Object> p) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
		for (Map<String, Object> u : db.where("users", "role", "1")) {
			int age = s(u, "birthday").length() >= 4 ? year - Integer.parseInt(s(u, "birthday").substring(0, 4)) : 0;
			int height = i(u, "height");
			if ((i(p, "gender") > 0 && !s(u, "gender_code").equals(s(p, "gender")))
					|| (i(p, "city") > 0 && !s(u, "city_id").equals(s(p, "city")))
					|| (i(p, "profession") > 0 && !s(u, "job_id").equals(s(p, "profession")))
					|| (i(p, "age_s") > 0 && age < i(p, "age_s")) || (i(p, "age_e") > 0 && age > i(p, "age_e"))
					|| (i(p, "height_s") > 0 && height < i(p, "height_s")) || (i(p, "height_e") > 0 && height > i(p, "height_e"))
					|| (i(p, "graduate") > 0 && !s(u, "graduate_id").equals(s(p, "graduate")))
					|| (!s(p, "graduate_search").isEmpty() && !s(u, "graduate").contains(s(p, "graduate_search")))
					|| (i(p, "is_index") == 1 && !"1".equals(s(u, "is_index")))
					|| (!s(p, "keyword").isEmpty() && !(s(u, "name") + s(u, "stagename")).contains(s(p, "keyword")))) {
				continue;
			}
			rows.add(userOut(u));
		}
		return page(rows, p);
	}
}
