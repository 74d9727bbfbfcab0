/*
 * Stand-in for the third-party platforms' sign-in (QQ, WeChat, Weibo), which is not rebuilt: it
 * asks nothing of any platform and hands back this phone's id on the chosen platform, the same
 * each time.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PlatformSignIn {

	public static String signIn(Context context, int platId) {
		SharedPreferences prefs = context.getSharedPreferences("platform_sign_in", Context.MODE_PRIVATE);
		String id = prefs.getString("id" + platId, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("id" + platId, id).commit();
		}
		return id;
	}
}
