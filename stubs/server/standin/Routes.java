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

	/** A reply with its data; a list comes with its length, "number", which the screens loop by. */
	static Map<String, Object> ok(Object data) {
		Map<String, Object> m = Store.map("returncode", "0", "data", data);
		if (data instanceof List) {
			m.put("number", String.valueOf(((List<?>) data).size()));
		}
		return m;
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
		case "invite": return invite(p);
		case "process_message_list": return inviteMessages(p);
		case "feedback": return feedback(p);
		case "update_process": return setProcess(s(p, "id"), "process_type", s(p, "process_type"));
		case "process_list": return processList(p);
		case "joint_user": return talents(p);
		case "item_list": return items(p);
		case "add_item": return addItem(p);
		case "add_job": return addJob(p);
		case "del_job": return delete("jobs", db.find("jobs", "id", s(p, "hr_id")));
		case "news_list": return newsList(p);
		case "news_con": return ok(db.where("news", "id", s(p, "news_id")));
		case "questionnaire": return answer(p);
		case "word_list": return page(db.table("hotwords"), p);
		case "select_word": return select(p);
		case "enroll_list": return enrollList();
		case "to_enroll": return enroll(p);
		case "to_vote": return vote(p);
		case "experience_list": return experiences(p);
		case "add_experience": return addExperience(p);
		case "comment_list": return comments(p);
		case "add_comment": return addComment(p);
		case "album_list": return albums(p);
		case "add_album": return insert("albums", Store.map("user_id", s(p, "id"), "group_name", s(p, "name"), "create_time", now()));
		case "photos_list": return photos(p);
		case "upload_pictures": return insert("photos", Store.map("user_id", s(p, "id"), "album_id", s(p, "album_id"),
				"photo_name", s(p, "photo_name"), "photo_describe", s(p, "photo_describe"), "photo_file", s(p, "photo_file"), "upload_time", now()));
		case "del_pictures": return deleteAll("photos", p.get("del_id"));
		case "media_list": return mediaList(p);
		case "add_media": return insert("media", Store.map("user_id", s(p, "user_id"), "type", s(p, "type"), "media_name", s(p, "media_name"),
				"media_info", s(p, "media_info"), "media_path", s(p, "media_path"), "media_cover", s(p, "media_cover"), "upload_time", now()));
		case "del_music": return deleteAll("media", p.get("del_id"));
		case "opus_list": return opus(p);
		case "easemob_f_list": return contacts(p);
		case "easemob_username": return chatUsers(db.where("users", "username", s(p, "easemob_username")));
		case "easemob_user_list": return chatUsers(matching(s(p, "keyword")));
		case "easemob_group_list": return chatUsers(groupMembers(s(p, "group_id")));
		default: return null;
		}
	}

	// ---- accounts

	/** The codes sent by "SMS" or "mail": phone number or user name to code. */
	private final Map<String, String> codes = new java.util.concurrent.ConcurrentHashMap<String, String>();

	String sentCode(String to) {
		return codes.get(to);
	}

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

	/** Fields chosen from a list, which the app sends as 0 while nothing was chosen. */
	private static final List<String> PICKED = java.util.Arrays.asList("gender", "birthday", "profession", "job_year",
			"origin", "marriage", "language", "nation", "country", "atcity");

	/** Writes the sent fields onto the user, under the names that the app reads them by. */
	private void update(Map<String, Object> u, Map<String, Object> p) {
		for (Map.Entry<String, Object> e : p.entrySet()) {
			String k = e.getKey();
			String v = String.valueOf(e.getValue());
			if (k.equals("id") || k.equals("Id") || k.equals("username") || k.equals("password") || k.equals("role")
					|| k.equals("type") || k.equals("mailmatch") || k.equals("module") || k.startsWith("__")
					|| ("0".equals(v) && PICKED.contains(k))) {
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
				u.put("language_name", name(LANGUAGES, v));
			} else if (k.equals("marriage") || k.equals("country")) {
				u.put(k, name(k.equals("marriage") ? MARRIAGES : COUNTRIES, v));
			} else if (k.equals("origin") && v.matches("\\d+")) {
				Map<String, Object> city = city(v);
				u.put("origin", city == null ? "" : s(city, "Province_name") + s(city, "city_name"));
			} else if (k.equals("name")) {
				u.put("name", v);
				u.put("realname", v);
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

	/** The names that the résumé's pickers show, by the ids (from 1) that they send. */
	private static final String[] MARRIAGES = { "未婚", "已婚", "保密" }, LANGUAGES = { "中文", "英文" }, COUNTRIES = { "中国" };

	static String name(String[] names, String id) {
		int n = id.matches("\\d{1,9}") ? Integer.parseInt(id) : 0;
		return n >= 1 && n <= names.length ? names[n - 1] : id;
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
		if (u == null || !s(p, "key").equals(md5(s(u, "id") + s(u, "username")))
				|| !s(p, "old_password").equals(s(u, "password")) || s(p, "password").length() < 6) {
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
		r.put("pic", s(u, "head"));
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
			r.put("send_name", s(poster, "name"));
			r.put("send_pic", s(poster, "head"));
			r.put("send_role", poster.get("role"));
			r.put("role", poster.get("role"));
		}
		Map<String, Object> cat = db.find("categories", "id", j.get("job_id"));
		r.put("job_name", cat == null ? "" : cat.get("job_name"));
		r.put("delivery_num", String.valueOf(db.where("processes", "hr_id", j.get("id")).size()));
		r.put("is_collect", collected(viewer, s(j, "id"), "1") ? "1" : "0");
		stepCounts(r, "hr_id", j.get("id"));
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
					|| (i(p, "open") == 1 && !"0".equals(s(j, "open")))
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

	Object insert(String table, Map<String, Object> row) {
		Map<String, Object> r = db.insert(table, row);
		return Store.map("returncode", "0", "register_id", r.get("id"), "finish_id", r.get("id"));
	}

	Object delete(String table, Map<String, Object> row) {
		return code(row != null && db.delete(table, row) ? "0" : "2");
	}

	@SuppressWarnings("unchecked")
	Object deleteAll(String table, Object ids) {
		if (!(ids instanceof List) || ((List<Object>) ids).isEmpty()) {
			return code("4");
		}
		for (Object id : (List<Object>) ids) {
			Map<String, Object> row = db.find(table, "id", id);
			if (row != null) {
				db.delete(table, row);
			}
		}
		return code("0");
	}

	// ---- invitations and the hiring steps (process_type 1 applied, 2 interview, 3 hired)

	private Object invite(Map<String, Object> p) {
		Map<String, Object> pr = null;
		for (Map<String, Object> r : db.where("processes", "user_id", s(p, "user_id"))) {
			if (s(r, "hr_id").equals(s(p, "hr_id"))) {
				pr = r;
			}
		}
		if (db.find("users", "id", s(p, "user_id")) == null) {
			return code("2");
		}
		if (pr == null) {
			pr = db.insert("processes", Store.map("user_id", s(p, "user_id"), "hr_id", s(p, "hr_id"), "process_time", now()));
		}
		Map<String, Object> city = city(s(p, "city_id"));
		pr.putAll(Store.map("process_type", s(p, "process_type").isEmpty() ? "2" : s(p, "process_type"), "send_id", s(p, "send_id"),
				"item_id", s(p, "item_id"), "invites_time", s(p, "invites_time"), "process_message", s(p, "process_message"),
				"city_id", s(p, "city_id"), "city_name", (city == null ? "" : s(city, "city_name")) + s(p, "address"),
				"main_info", s(p, "main_info"), "tel", s(p, "tel"), "contacts", s(p, "contacts"), "feedback_state", "0", "is_read", "0",
				"invited", "1"));
		return code("0");
	}

	Map<String, Object> city(String id) {
		for (Map<String, Object> prov : db.table("provinces")) {
			for (Object c : (List<?>) prov.get("city")) {
				@SuppressWarnings("unchecked")
				Map<String, Object> m = (Map<String, Object>) c;
				if (String.valueOf(m.get("city_id")).equals(id)) {
					Map<String, Object> r = new LinkedHashMap<String, Object>(m);
					r.put("Province_name", prov.get("Province_name"));
					return r;
				}
			}
		}
		return null;
	}

	/** A hiring step with its job and both sides. */
	private Map<String, Object> processOut(Map<String, Object> pr) {
		Map<String, Object> j = db.find("jobs", "id", pr.get("hr_id"));
		Map<String, Object> r = j == null ? new LinkedHashMap<String, Object>() : jobOut(j, "");
		r.putAll(pr);
		r.put("process_id", pr.get("id"));
		Map<String, Object> person = db.find("users", "id", pr.get("user_id"));
		if (person != null) {
			r.put("user_name", s(person, "name"));
			r.put("user_pic", s(person, "head"));
			r.put("job_name", s(person, "profession"));
		}
		Map<String, Object> company = db.find("users", "id", pr.get("send_id"));
		if (company != null) {
			r.put("send_name", s(company, "name"));
			r.put("send_pic", s(company, "head"));
		}
		return r;
	}

	private Object inviteMessages(Map<String, Object> p) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> pr : db.where("processes", "user_id", s(p, "user_id"))) {
			if ("1".equals(s(pr, "invited")) && (i(p, "send_id") == 0 || s(pr, "send_id").equals(s(p, "send_id")))) {
				rows.add(0, processOut(pr));
			}
		}
		return page(rows, p);
	}

	/** 2 accepts the invitation, which moves an applicant on to the interview; 3 declines. */
	private Object feedback(Map<String, Object> p) {
		Map<String, Object> pr = db.find("processes", "id", s(p, "feedback_id"));
		if (pr == null) {
			return code("2");
		}
		pr.put("feedback_state", s(p, "feedback_state"));
		if ("2".equals(s(p, "feedback_state")) && "1".equals(s(pr, "process_type"))) {
			pr.put("process_type", "2");
		}
		return code("0");
	}

	private Object setProcess(String id, String key, String value) {
		Map<String, Object> pr = db.find("processes", "id", id);
		if (pr == null) {
			return code("2");
		}
		pr.put(key, value);
		return code("0");
	}

	private Object processList(Map<String, Object> p) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> pr : db.table("processes")) {
			if ((i(p, "hr_id") > 0 && !s(pr, "hr_id").equals(s(p, "hr_id")))
					|| (i(p, "item_id") > 0 && !s(pr, "item_id").equals(s(p, "item_id")))
					|| (i(p, "process_type") > 0 && !s(pr, "process_type").equals(s(p, "process_type")))) {
				continue;
			}
			rows.add(processOut(pr));
		}
		return page(rows, p);
	}

	/** The people who applied to or were invited by a company. */
	private Object talents(Map<String, Object> p) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		List<String> seen = new ArrayList<String>();
		for (Map<String, Object> pr : db.where("processes", "send_id", s(p, "send_id"))) {
			Map<String, Object> u = db.find("users", "id", pr.get("user_id"));
			if (u != null && !seen.contains(s(u, "id")) && (i(p, "process_type") == 0 || s(pr, "process_type").equals(s(p, "process_type")))) {
				seen.add(s(u, "id"));
				rows.add(userOut(u));
			}
		}
		return page(rows, p);
	}

	// ---- projects and jobs of a company

	/** process_num1..3: how many applied, were invited, were hired, for a job or a project. */
	private void stepCounts(Map<String, Object> r, String key, Object id) {
		int[] n = new int[4];
		for (Map<String, Object> pr : db.where("processes", key, id)) {
			n[Math.min(3, Math.max(0, i(pr, "process_type")))]++;
		}
		for (int t = 1; t <= 3; t++) {
			r.put("process_num" + t, String.valueOf(n[t]));
		}
	}

	private Object items(Map<String, Object> p) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> it : db.where("items", "user_id", s(p, "user_id"))) {
			Map<String, Object> r = new LinkedHashMap<String, Object>(it);
			stepCounts(r, "item_id", it.get("id"));
			rows.add(0, r);
		}
		return page(rows, p);
	}

	private Object addItem(Map<String, Object> p) {
		if (db.find("users", "id", s(p, "user_id")) == null || s(p, "item_name").isEmpty()) {
			return code("4");
		}
		return insert("items", Store.map("user_id", s(p, "user_id"), "item_name", s(p, "item_name"), "item_info", s(p, "item_info"),
				"item_pic", s(p, "item_pic"), "item_start", date(i(p, "item_start")), "item_end", date(i(p, "item_end")), "send_time", now()));
	}

	private static final String[] PAY = { "面议", "2000以下", "2000——3000", "3000——5000", "5000以上" };

	private Object addJob(Map<String, Object> p) {
		if (db.find("items", "id", s(p, "item_id")) == null || s(p, "title").isEmpty()) {
			return code("4");
		}
		Map<String, Object> city = city(s(p, "city_id"));
		return insert("jobs", Store.map("user_id", s(p, "user_id"), "item_id", s(p, "item_id"), "title", s(p, "title"),
				"job_id", s(p, "job_id"), "gender", s(p, "gender"), "age_group", s(p, "age_group"), "city_id", s(p, "city_id"),
				"city", city == null ? "" : city.get("city_name"), "info", s(p, "info"), "user_num", i(p, "number"),
				"pay", PAY[Math.min(Math.max(i(p, "pay"), 0), PAY.length - 1)], "open", s(p, "open"), "is_index", "0",
				"send_time", now(), "contacts", s(p, "contacts"), "contacts_tel", s(p, "contacts_tel")));
	}

	// ---- news, questionnaire, search

	private Object newsList(Map<String, Object> p) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> n : db.table("news")) {
			if (i(p, "category") == 0 || s(n, "category").equals(s(p, "category"))) {
				rows.add(0, n);
			}
		}
		return page(rows, p);
	}

	private Object answer(Map<String, Object> p) {
		if (!s(p, "answer").matches("[a-e]{9}")) {
			return code("4");
		}
		db.insert("answers", Store.map("answer", s(p, "answer"), "time", now()));
		return code("0");
	}

	private List<Map<String, Object>> matching(String word) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> u : db.table("users")) {
			if ((s(u, "name") + s(u, "stagename") + s(u, "username")).contains(word)) {
				rows.add(u);
			}
		}
		return rows;
	}

	/** Search type 1 people, 2 jobs, else everything; rows typed 1 person, 2 job, 3 company. */
	private Object select(Map<String, Object> p) {
		String word = s(p, "word");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if (i(p, "type") != 2) {
			for (Map<String, Object> u : matching(word)) {
				boolean person = "1".equals(s(u, "role"));
				if ((i(p, "type") == 1 && !person) || (i(p, "gender") > 0 && !s(u, "gender_code").equals(s(p, "gender")))) {
					continue;
				}
				rows.add(Store.map("id", u.get("id"), "user_id", u.get("id"), "title", s(u, "name"), "pic", s(u, "head"),
						"type", person ? "1" : "3", "intro", s(u, "intro"), "gender_code", s(u, "gender_code"),
						"gender", s(u, "gender_code"), "profession", s(u, "profession")));
			}
		}
		if (i(p, "type") != 1) {
			for (Map<String, Object> j : db.table("jobs")) {
				if ((s(j, "title") + s(j, "info")).contains(word)) {
					Map<String, Object> r = jobOut(j, "");
					rows.add(Store.map("id", j.get("id"), "user_id", j.get("user_id"), "title", j.get("title"), "pic", r.get("item_pic"),
							"type", "2", "intro", j.get("info"), "profession", r.get("job_name")));
				}
			}
		}
		return page(rows, p);
	}

	// ---- enrolment and votes

	private Object enrollList() {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> e : db.table("enrolls")) {
			Map<String, Object> u = db.find("users", "id", e.get("user_id"));
			if (u != null) {
				rows.add(userOut(u));
			}
		}
		return ok(rows);
	}

	private Object enroll(Map<String, Object> p) {
		Map<String, Object> u = db.find("users", "id", s(p, "user_id"));
		if (u == null) {
			return code("2");
		}
		if (!"1".equals(s(u, "role"))) {
			return code("12");
		}
		if (db.find("enrolls", "user_id", s(p, "user_id")) != null) {
			return code("6");
		}
		db.insert("enrolls", Store.map("user_id", s(p, "user_id")));
		return code("0");
	}

	/** One vote for each person from each phone (the caller's address). */
	private Object vote(Map<String, Object> p) {
		if (db.find("enrolls", "user_id", s(p, "user_id")) == null) {
			return code("2");
		}
		for (Map<String, Object> v : db.where("votes", "user_id", s(p, "user_id"))) {
			if (s(v, "voter").equals(s(p, "__remote"))) {
				return code("6");
			}
		}
		db.insert("votes", Store.map("user_id", s(p, "user_id"), "voter", s(p, "__remote")));
		return code("0");
	}

	// ---- résumé, comments, albums, media

	private Object experiences(Map<String, Object> p) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> e : db.where("experiences", "user_id", s(p, "id"))) {
			rows.add(e);
		}
		return ok(rows);
	}

	private Object addExperience(Map<String, Object> p) {
		if (db.find("users", "id", s(p, "user_id")) == null || s(p, "depict").isEmpty()) {
			return code("4");
		}
		return insert("experiences", Store.map("user_id", s(p, "user_id"), "byh_user_id", s(p, "user_id"),
				"year", date(i(p, "start_time")).substring(0, 4) + "-" + date(i(p, "end_time")).substring(0, 4),
				"job_id", s(p, "job_id"), "content", s(p, "depict")));
	}

	private Object comments(Map<String, Object> p) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : db.where("comments", "about_id", s(p, "about_id"))) {
			Map<String, Object> r = new LinkedHashMap<String, Object>(c);
			Map<String, Object> u = db.find("users", "id", c.get("send_user"));
			if (u != null) {
				r.put("send_username", s(u, "name"));
				r.put("send_pic", s(u, "head"));
				r.put("profession", s(u, "profession"));
				r.put("role", u.get("role"));
				r.put("gender", s(u, "gender_code"));
			}
			rows.add(0, r);
		}
		return page(rows, p);
	}

	private Object addComment(Map<String, Object> p) {
		if (db.find("users", "id", s(p, "send_user")) == null || s(p, "content").isEmpty()) {
			return code("4");
		}
		return insert("comments", Store.map("send_user", s(p, "send_user"), "about_id", s(p, "about_id"), "type", s(p, "type"),
				"content", s(p, "content"), "createtime", now()));
	}

	private Object albums(Map<String, Object> p) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> a : db.where("albums", "user_id", s(p, "user_id"))) {
			Map<String, Object> r = new LinkedHashMap<String, Object>(a);
			List<Map<String, Object>> photos = db.where("photos", "album_id", a.get("id"));
			r.put("pic", photos.isEmpty() ? "" : photos.get(0).get("photo_file"));
			rows.add(r);
		}
		return ok(rows);
	}

	private Object photos(Map<String, Object> p) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> ph : db.where("photos", "album_id", s(p, "group_id"))) {
			rows.add(ph);
		}
		return page(rows, p);
	}

	/** Type 1 videos, 2 audio. */
	private Object mediaList(Map<String, Object> p) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : db.where("media", "user_id", s(p, "user_id"))) {
			if (i(p, "type") == 0 || s(m, "type").equals(s(p, "type"))) {
				rows.add(0, m);
			}
		}
		return page(rows, p);
	}

	/** A company's works: its media, as title, picture and text. */
	private Object opus(Map<String, Object> p) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> m : db.where("media", "user_id", s(p, "user_id"))) {
			rows.add(Store.map("title", m.get("media_name"), "pic", s(m, "media_cover").isEmpty() ? m.get("media_path") : m.get("media_cover"),
					"info", m.get("media_info")));
		}
		return ok(rows);
	}

	// ---- contacts (chat.microring.Constant)

	private Object chatUsers(List<Map<String, Object>> users) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> u : users) {
			boolean person = "1".equals(s(u, "role"));
			rows.add(Store.map("personal_role", person ? "1" : "0", "easemob_username", u.get("username"),
					person ? "personal" : "publisher", Store.map("name", s(u, "name"), "pic", s(u, "head"))));
		}
		return ok(rows);
	}

	/** The other side of each of the user's hiring steps. */
	private Object contacts(Map<String, Object> p) {
		Map<String, Object> me = db.find("users", "username", s(p, "easemob_username"));
		List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
		if (me != null) {
			for (Map<String, Object> pr : db.table("processes")) {
				String other = s(pr, "user_id").equals(s(me, "id")) ? s(pr, "send_id")
						: s(pr, "send_id").equals(s(me, "id")) ? s(pr, "user_id") : null;
				Map<String, Object> u = other == null ? null : db.find("users", "id", other);
				if (u != null && !users.contains(u)) {
					users.add(u);
				}
			}
		}
		return chatUsers(users);
	}

	/** A project's people: its owner and everyone in its hiring steps. */
	private List<Map<String, Object>> groupMembers(String itemId) {
		List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
		Map<String, Object> item = db.find("items", "id", itemId);
		if (item != null) {
			users.add(db.find("users", "id", item.get("user_id")));
			for (Map<String, Object> pr : db.where("processes", "item_id", itemId)) {
				Map<String, Object> u = db.find("users", "id", pr.get("user_id"));
				if (u != null && !users.contains(u)) {
					users.add(u);
				}
			}
		}
		return users;
	}
}
