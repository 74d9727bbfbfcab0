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
		case "get_verification_code": return mobileCode(p);
		case "v_code": return code(s(p, "mailmatch").equals(codes.get(s(p, "mobile"))) ? "0" : "29");
		case "reg_user": return register(p);
		case "save_head": case "save_file": return Store.map("returncode", "0", "file", p.get("__file"), "type", "0");
		case "perfect_user": case "perfect_enterprise": case "perfect_crew": return perfect(p);
		case "bind_mobile": return bindMobile(p);
		case "send_bind_mail": return sendMail(p);
		case "bind_mail": return bindMail(p);
		case "reset_pass": return resetPass(p);
		case "find_pass": return findPass(p);
		case "job_list": return ok(db.table("categories"));
		case "city_list": return ok(db.table("provinces"));
		case "nation_list": return ok(db.table("nations"));
		case "institution_list": return ok(db.table("schools"));
		case "delivery_resume": return deliver(p);
		case "add_collect": return addCollect(p);
		case "delete_collect": return deleteCollect(p);
		case "collect_list": return collectList(p);
		case "delivery_list": return deliveryList(p);
		default: return null;
		}
	}

	// ---- accounts

	/** The codes sent by "SMS" or "mail": phone number or user name to code. */
	private final Map<String, String> codes = new java.util.concurrent.ConcurrentHashMap<String, String>();

	private String newCode(String to, String how) {
		String c = String.valueOf(100000 + random.nextInt(900000));
		codes.put(to, c);
		System.out.println(how + " to " + to + ": code " + c);
		return c;
	}

	private Object mobileCode(Map<String, Object> p) {
		String mobile = s(p, "mobile");
		if (!mobile.matches("1\\d{10}")) {
			return code("25");
		}
		if (db.find("users", "username", mobile) != null || db.find("users", "mobile", mobile) != null) {
			return code("6");
		}
		newCode(mobile, "SMS");
		return code("0");
	}

	private Object register(Map<String, Object> p) {
		if (!s(p, "mailmatch").equals(codes.get(s(p, "username")))) {
			return code("29");
		}
		if (db.find("users", "username", s(p, "username")) != null) {
			return code("6");
		}
		Map<String, Object> u = db.insert("users", Store.map("username", s(p, "username"), "password", s(p, "password"),
				"role", s(p, "role").isEmpty() ? "1" : s(p, "role"), "mobile", s(p, "username"), "state", "0",
				"reg_type", s(p, "type")));
		update(u, p);
		return Store.map("returncode", "0", "register_id", u.get("id"), "finish_id", u.get("id"));
	}

	/** Writes the sent fields onto the user, under the names that the app reads them by. */
	private void update(Map<String, Object> u, Map<String, Object> p) {
		for (Map.Entry<String, Object> e : p.entrySet()) {
			String k = e.getKey();
			String v = String.valueOf(e.getValue());
			if (k.equals("id") || k.equals("Id") || k.equals("username") || k.equals("password") || k.equals("role")
					|| k.equals("type") || k.equals("mailmatch") || k.equals("module") || k.startsWith("__")) {
				continue;
			}
			if (k.equals("gender")) {
				u.put("gender_code", v);
			} else if (k.equals("pic") || k.equals("headMedium")) {
				u.put("head", v);
				u.put("headMedium", v);
			} else if (k.equals("atcity")) {
				u.put("city_id", v);
			} else if (k.equals("language")) {
				u.put("language_name", v);
			} else if (k.equals("address")) {
				u.put("bide", v);
			} else if (k.equals("profession") && v.matches("\\d+")) {
				Map<String, Object> cat = db.find("categories", "id", v);
				u.put("job_id", v);
				u.put("profession", cat == null ? "" : cat.get("job_name"));
			} else if (k.equals("nation") && v.matches("\\d+")) {
				Map<String, Object> n = db.find("nations", "id", v);
				u.put("nation", n == null ? "" : n.get("nation"));
			} else if (k.equals("birthday") && v.matches("\\d{6,}")) {
				u.put("birthday", date(Long.parseLong(v)));
			} else {
				u.put(k, v);
			}
		}
	}

	static String date(long seconds) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(seconds * 1000));
	}

	private Object perfect(Map<String, Object> p) {
		Map<String, Object> u = db.find("users", "id", s(p, "id").isEmpty() ? s(p, "Id") : s(p, "id"));
		if (u == null) {
			return code("2");
		}
		update(u, p);
		return code("0");
	}

	private Object bindMobile(Map<String, Object> p) {
		Map<String, Object> u = db.find("users", "username", s(p, "username"));
		if (u == null) {
			return code("2");
		}
		if (!s(p, "mailmatch").equals(codes.get(s(p, "mobile")))) {
			return code("39");
		}
		u.put("mobile", s(p, "mobile"));
		return code("0");
	}

	private Object sendMail(Map<String, Object> p) {
		Map<String, Object> other = db.find("users", "email", s(p, "email"));
		if (other != null && !s(other, "username").equals(s(p, "username"))) {
			return code("6");
		}
		codes.put("mail:" + s(p, "username"), s(p, "email"));
		newCode(s(p, "username"), "Mail to " + s(p, "email"));
		return code("0");
	}

	private Object bindMail(Map<String, Object> p) {
		if (s(p, "username").isEmpty() || s(p, "mailmatch").isEmpty()) {
			return code("4");
		}
		Map<String, Object> u = db.find("users", "username", s(p, "username"));
		if (u == null || codes.get("mail:" + s(p, "username")) == null) {
			return code("9");
		}
		if (!s(p, "mailmatch").equals(codes.get(s(p, "username")))) {
			return code("32");
		}
		u.put("email", codes.get("mail:" + s(p, "username")));
		return code("0");
	}

	static String md5(String text) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Object resetPass(Map<String, Object> p) {
		Map<String, Object> u = db.find("users", "id", s(p, "id"));
		if (u == null || !s(p, "key").equals(md5(s(u, "id") + s(u, "username"))) || s(p, "password").length() < 6) {
			return code("1");
		}
		u.put("password", s(p, "password"));
		return code("0");
	}

	/** Mails the account a new password (the mail is this server's log). */
	private Object findPass(Map<String, Object> p) {
		Map<String, Object> u = db.find("users", "email", s(p, "email"));
		if (u == null) {
			u = db.find("users", "username", s(p, "email"));
		}
		if (u == null) {
			return code("2");
		}
		String password = String.valueOf(100000 + random.nextInt(900000));
		u.put("password", password);
		System.out.println("Mail to " + (s(u, "email").isEmpty() ? s(u, "username") : s(u, "email")) + ": new password " + password);
		return code("0");
	}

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

	// ---- jobs: deliveries and collections

	private Object deliver(Map<String, Object> p) {
		Map<String, Object> u = db.find("users", "id", s(p, "id"));
		Map<String, Object> j = db.find("jobs", "id", s(p, "job_id"));
		if (u == null || j == null) {
			return code("2");
		}
		if (!"1".equals(s(u, "role"))) {
			return code("12");
		}
		for (Map<String, Object> pr : db.where("processes", "hr_id", s(j, "id"))) {
			if (s(pr, "user_id").equals(s(u, "id"))) {
				return code("6");
			}
		}
		db.insert("processes", Store.map("user_id", u.get("id"), "hr_id", j.get("id"), "item_id", j.get("item_id"),
				"send_id", j.get("user_id"), "process_type", "1", "process_time", now(), "feedback_state", "0", "is_read", "0"));
		return code("0");
	}

	private Map<String, Object> collect(Map<String, Object> p) {
		for (Map<String, Object> c : db.where("collects", "user_id", s(p, "user_id"))) {
			if (s(c, "collect_id").equals(s(p, "collect_id")) && s(c, "type").equals(s(p, "type"))) {
				return c;
			}
		}
		return null;
	}

	private Object addCollect(Map<String, Object> p) {
		if (collect(p) != null) {
			return code("6");
		}
		db.insert("collects", Store.map("user_id", s(p, "user_id"), "collect_id", s(p, "collect_id"), "type", s(p, "type")));
		return code("0");
	}

	private Object deleteCollect(Map<String, Object> p) {
		Map<String, Object> c = collect(p);
		return code(c != null && db.delete("collects", c) ? "0" : "2");
	}

	/** Type 1: the collected jobs; type 2: the collected people. */
	private Object collectList(Map<String, Object> p) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : db.where("collects", "user_id", s(p, "user_id"))) {
			if (!s(c, "type").equals(s(p, "type"))) {
				continue;
			}
			Map<String, Object> row = db.find("1".equals(s(p, "type")) ? "jobs" : "users", "id", c.get("collect_id"));
			if (row != null) {
				rows.add(0, "1".equals(s(p, "type")) ? jobOut(row, s(p, "user_id")) : userOut(row));
			}
		}
		return page(rows, p);
	}

	/** A person's deliveries, with the job, project and poster of each. */
	private Object deliveryList(Map<String, Object> p) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> pr : db.where("processes", "user_id", s(p, "oral_user"))) {
			Map<String, Object> j = db.find("jobs", "id", pr.get("hr_id"));
			if (j == null) {
				continue;
			}
			Map<String, Object> r = jobOut(j, "");
			r.put("hr_id", j.get("id"));
			r.put("oral_user", pr.get("user_id"));
			r.put("invite_user", pr.get("send_id"));
			r.put("delivery_time", pr.get("process_time"));
			r.put("process_type", pr.get("process_type"));
			r.put("send_id", pr.get("send_id"));
			r.put("reviewState", pr.get("process_type"));
			rows.add(0, r);
		}
		return page(rows, p);
	}
}
