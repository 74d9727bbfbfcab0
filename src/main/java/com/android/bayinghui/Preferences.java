/*
 * Keeps the logged-in user in the default SharedPreferences. loginUser asks the server through
 * BaYingHe and, on success, writes the user's id, both names, role and login type. logoutUser
 * removes exactly those five keys and clears BaYingHe's credentials. The getters read the values
 * back for other screens. Token, client id and the two counters live under their own keys, are
 * written by their own methods and are not touched by login or logout. Every store method commits
 * before it returns, so the value is already saved when the caller goes on.
 */
package com.android.bayinghui;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.bayinghui.bean.LoginInfo;
import com.android.bayinghui.net.BaYingHe;

/**
 * The keys of the default SharedPreferences that hold the logged-in user and the app's counters.
 */
public class Preferences {

	public static final String PREFERENCE_USER_ID = "user_id";
	public static final String PREFERENCE_USER_NAME = "user_name";
	public static final String PREFERENCE_NAME = "name";
	public static final String PREFERENCE_ROLE = "role";
	public static final String PREFERENCE_TOKEN = "token";
	public static final String PREFERENCE_LOGIN_TYPE = "login_type";
	public static final String PREFERENCE_CLIENT_ID = "client_id";
	public static final String PREFERENCE_JOB_TOTAL_NUM = "job_total_num";
	public static final String PREFERENCE_PEOPLE_TOTAL_NUM = "people_total_num";

	/**
	 * Logs in through the server and stores the user; false when the server refuses. Type 1 is a
	 * name and password, type 2 a third-party platform's id (token) of the user.
	 */
	public static boolean loginUser(BaYingHe bayinghe, String username, String password,
			int type, int plat_id, String token, SharedPreferences.Editor editor, String tokens)
			throws Exception {
		// Only a name-and-password login hands its credentials to BaYingHe; setCredentials is not
		// called for any other type.
		if (type == 1) {
			bayinghe.setCredentials(username, password);
		}
		// Type 2 goes to loginPlat with the platform id and token; every other type, 1 included,
		// goes to login with all the arguments.
		LoginInfo info = type == 2 ? bayinghe.loginPlat(type, plat_id, token)
				: bayinghe.login(username, password, type, plat_id, token, tokens);
		// Any failure returns false before a single key is written, so a user stored earlier stays
		// in place: a null reply, a nonzero returncode, or a null or empty logindata.
		if (info == null || info.getReturncode() != 0 || info.getLogindata() == null
				|| info.getLogindata().isEmpty()) {
			return false;
		}
		// Only the first entry of logindata is stored; any further entries are ignored.
		LoginInfo user = info.getLogindata().get(0);
		editor.putString(PREFERENCE_USER_ID, user.getUser_id());
		// When the server sends no user name, the name the user typed is stored instead.
		editor.putString(PREFERENCE_USER_NAME, TextUtils.isEmpty(user.getUser_name()) ? username : user.getUser_name());
		editor.putString(PREFERENCE_NAME, user.getName());
		editor.putInt(PREFERENCE_ROLE, user.getRole());
		editor.putInt(PREFERENCE_LOGIN_TYPE, type);
		editor.commit();
		return true;
	}

	/**
	 * Token, client id and the counters survive a logout, because only the keys that loginUser
	 * writes are removed here.
	 */
	public static void logoutUser(BaYingHe bayinghe, SharedPreferences.Editor editor) throws Exception {
		bayinghe.setCredentials(null, null);
		editor.remove(PREFERENCE_USER_ID);
		editor.remove(PREFERENCE_USER_NAME);
		editor.remove(PREFERENCE_NAME);
		editor.remove(PREFERENCE_ROLE);
		editor.remove(PREFERENCE_LOGIN_TYPE);
		editor.commit();
	}

	public static String getUserId(SharedPreferences prefs) {
		return prefs.getString(PREFERENCE_USER_ID, null);
	}

	public static String getUserName(SharedPreferences prefs) {
		return prefs.getString(PREFERENCE_USER_NAME, null);
	}

	public static String getName(SharedPreferences prefs) {
		return prefs.getString(PREFERENCE_NAME, null);
	}

	public static int getRole(SharedPreferences prefs) {
		// Returns 0 when no role is stored, for example after logoutUser.
		return prefs.getInt(PREFERENCE_ROLE, 0);
	}

	public static String getToken(SharedPreferences prefs) {
		// Returns an empty string, not null, when nothing is stored, as getClintId also does; the
		// other string getters return null instead.
		return prefs.getString(PREFERENCE_TOKEN, "");
	}

	public static void storeLoginType(SharedPreferences.Editor editor, int type) {
		editor.putInt(PREFERENCE_LOGIN_TYPE, type);
		editor.commit();
	}

	public static String getClintId(SharedPreferences prefs) {
		return prefs.getString(PREFERENCE_CLIENT_ID, "");
	}

	public static void storeClintId(SharedPreferences.Editor editor, String cid, String username) {
		editor.putString(PREFERENCE_CLIENT_ID, cid);
		editor.commit();
	}

	public static String getJobTotalNum(SharedPreferences prefs) {
		// The counters are kept as strings, and read as null until storeJobTotalNum or
		// storePeopleTotalNum has run once.
		return prefs.getString(PREFERENCE_JOB_TOTAL_NUM, null);
	}

	public static void storeJobTotalNum(SharedPreferences.Editor editor, String num) {
		editor.putString(PREFERENCE_JOB_TOTAL_NUM, num);
		editor.commit();
	}

	public static String getPeopleTotalNum(SharedPreferences prefs) {
		return prefs.getString(PREFERENCE_PEOPLE_TOTAL_NUM, null);
	}

	public static void storePeopleTotalNum(SharedPreferences.Editor editor, String num) {
		editor.putString(PREFERENCE_PEOPLE_TOTAL_NUM, num);
		editor.commit();
	}
}
