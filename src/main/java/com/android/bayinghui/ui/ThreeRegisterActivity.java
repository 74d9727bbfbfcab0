/*
 * Lists three sign-in platforms. Tapping one runs that platform's sign-in on the main thread, then
 * a background task asks the server to log in the account bound to the returned id, passing the
 * saved token and an editor of the default preferences. Success opens the main screen on a cleared
 * stack; any failure only shows a toast.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.bayinghui.Preferences;
import com.android.bayinghui.R;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

import signin.PlatformSignIn;

/**
 * 第三方登录: the user picks a platform; its sign-in hands back the user's id there, and the
 * server logs in the account bound to that id (BaYingHe.loginPlat).
 */
public class ThreeRegisterActivity extends Activity {

	/** The platforms, in the order of their plat_id from 1. */
	private static final String[] PLATFORMS = { "QQ", "微信", "新浪微博" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.three_register);
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ListView platform_lv = (ListView) findViewById(R.id.platform_lv);
		platform_lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, PLATFORMS));
		platform_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List position 0 is the first platform, so QQ gets plat_id 1 and 新浪微博 gets 3.
				new PlatLoginTask(position + 1).execute();
			}
		});
	}

	private class PlatLoginTask extends AsyncTask<Void, Void, Boolean> {

		private final int mPlatId;
		private final String mUid;

		PlatLoginTask(int platId) {
			mPlatId = platId;
			// The platform sign-in runs here, on the main thread at the tap, before the task
			// starts. The id it returns stays fixed for this task.
			mUid = PlatformSignIn.signIn(ThreeRegisterActivity.this, platId);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ThreeRegisterActivity.this);
			try {
				// Any exception, such as a network failure, ends in false. The user then sees the
				// same failure toast as for a refused login.
				return Preferences.loginUser(new BaYingHe(new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, "")),
						null, null, 2, mPlatId, mUid, prefs.edit(), Preferences.getToken(prefs));
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean loggedIn) {
			if (!loggedIn) {
				Toast.makeText(ThreeRegisterActivity.this, R.string.login_fail, Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(ThreeRegisterActivity.this, R.string.login_successful, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(ThreeRegisterActivity.this, BaYingHeActivity.class);
			// CLEAR_TOP reuses the main screen if it is already in the task and drops the screens
			// above it. Finishing this one removes it as well.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng's session timing needs onResume and onPause to be paired on every screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
