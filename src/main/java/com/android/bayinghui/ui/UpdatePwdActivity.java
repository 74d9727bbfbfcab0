/*
 * Changes the logged-in user's password, then forces a fresh login. The confirm button checks that
 * the two new entries match and that old and new passwords are 6 to 16 characters long, then runs
 * ResetPassTask with the MD5 key, old and new passwords and the user id. On return code 0 it wipes
 * the default preferences, clears the app client's credentials and restarts at BaYingHeActivity;
 * any other code is reported as a wrong old password.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.Preferences;
import com.android.bayinghui.R;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.common.MD5;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

/**
 * 内部修改密码界面
 *
 */
public class UpdatePwdActivity extends Activity {

	private ImageView back_btn;
	private TextView center_title;
	private Button confirm_btn;
	private static AppApplication myAppApplication;
	private EditText first_pwd_edit, up_pwd_edit, confirm_pwd_edit;
	private AsyncTask<Void, Void, Result> confirm_task;
	private static int user_id;
	private static String user_name;
	/**
	 * MD5 of the user id and user name joined together, computed once in onCreate.
	 */
	private String key;
	private String tempPass;
	private String oldPass;
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.up_pwd);
		myAppApplication = (AppApplication) getApplication();
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		mEditor = mPrefs.edit();
		user_id = Integer.parseInt(myAppApplication.getLoginUserId());
		// Must be read before the key is computed below, since the key depends on it.
		user_name = Preferences.getUserName(mPrefs);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		center_title = (TextView) findViewById(R.id.center_title);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		first_pwd_edit = (EditText) findViewById(R.id.first_pwd_edit);
		up_pwd_edit = (EditText) findViewById(R.id.up_pwd_edit);
		confirm_pwd_edit = (EditText) findViewById(R.id.confirm_pwd_edit);
		center_title.setText("修改密码");
		// int plus String joins as text, so id 12 and name "abc" hash the string "12abc".
		key = MD5.stringToMD5(user_id + user_name);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		confirm_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The match check comes first, so a mismatch is reported even when the lengths are
				// also out of range.
				if (!up_pwd_edit.getText().toString()
						.equals(confirm_pwd_edit.getText().toString())) {

					Toast.makeText(UpdatePwdActivity.this, "两次输入新密码不一致",
							Toast.LENGTH_LONG).show();
				} else {
					// Allowed lengths are 6 to 16 inclusive, so 5 or 17 characters are rejected.
					if (first_pwd_edit.getText().toString().length() < 6
							|| first_pwd_edit.getText().toString().length() > 16) {
						Toast.makeText(UpdatePwdActivity.this, "请输入最少6位原密码",
								Toast.LENGTH_LONG).show();
					} else if (up_pwd_edit.getText().toString().length() < 6
							|| up_pwd_edit.getText().toString().length() > 16) {
						Toast.makeText(UpdatePwdActivity.this, "新密码最少6位最多16位",
								Toast.LENGTH_LONG).show();
					} else {
						// Copied into fields because the background task reads them from there.
						tempPass = up_pwd_edit.getText().toString();
						oldPass = first_pwd_edit.getText().toString();
						confirm_task = new ResetPassTask().execute();
					}
				}

			}
		});
	}

	private void onResetComplete(Result result) {
		if (result != null) {
			if (result.getReturncode() == 0) {
				Toast.makeText(UpdatePwdActivity.this, "修改成功,请重新登录", Toast.LENGTH_LONG)
						.show();
				// Clears every entry in the default preferences, not only the password.
				mPrefs.edit().clear().commit();
				try {
					myAppApplication.getBaYingHe().setCredentials(null, null);
				} catch (Exception e) {

					e.printStackTrace();
				}
				Intent intent = new Intent();
				// CLEAR_TOP drops activities above an existing BaYingHeActivity, NO_HISTORY keeps
				// it off the back stack once left, and EXCLUDE_FROM_RECENTS hides the task from
				// recents.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

				intent.putExtra("activity_name",
						BaYingHeActivity.class
								.getName());
				intent.setClassName(UpdatePwdActivity.this,
						BaYingHeActivity.class
								.getName());
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(UpdatePwdActivity.this, "原密码不正确，请重新输入",
						Toast.LENGTH_LONG).show();
			}

		} else {
			// A null result, meaning the request threw, shows a toast with empty text.
			Toast.makeText(UpdatePwdActivity.this, "", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 修改密码
	 * 
	 *
	 */
	private class ResetPassTask extends AsyncTask<Void, Void, Result> {
		private Exception mReason;
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(UpdatePwdActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("提交中...");
			// Not cancelable, so Back cannot dismiss it while the request runs.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Result doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Result result = null;

			try {
				// Any exception becomes a null result; mReason keeps it without being read.
				result = bayinghe.resetPass(key, oldPass, tempPass, user_id);

			} catch (Exception e) {
				mReason = e;
				result = null;
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Result result) {
			onResetComplete(result);
			// Dismissed after the result is handled, which may already have called finish on
			// success.
			pd.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
