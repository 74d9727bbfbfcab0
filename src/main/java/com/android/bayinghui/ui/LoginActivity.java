/*
 * Shows a login form, signs the user in on a background task and then hands off to another screen.
 * The login button copies the entered name and password into static fields that LoginTask reads;
 * on success LoginTask sends the push client id and calls switchActivity. switchActivity picks the
 * next screen from the activity_id and activity_name extras this screen was started with. A
 * separate dialog task asks the server to reset a forgotten password. An "app_exit" broadcast
 * closes the screen while it is alive.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.Preferences;
import com.android.bayinghui.R;
import com.android.bayinghui.bean.LoginInfo;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.common.NotificationsUtil;
import com.android.bayinghui.error.BaYingHeCredentialsException;
import com.android.bayinghui.error.BaYingHeException;
import com.android.bayinghui.error.BaYingHeParseException;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;

import java.io.IOException;

import org.json.JSONException;

public class LoginActivity extends Activity implements Handler.Callback,
		View.OnClickListener {

	private EditText accountName_edt;// 用户账号
	private EditText password_edt;// 用户密码
	private TextView forget_pswd_tv;
	private Button login_btn;
	private Button register_btn;
	private ProgressDialog mProgressDialog;
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;
	/**
	 * Never assigned or read in this class.
	 */
	private Result resultcode;

	private AsyncTask<Void, Void, Boolean> mLoginTask;
	private ImageView back_btn;
	/**
	 * Static, so the credentials and login type are shared by every instance of this screen and
	 * stay set after it is closed; LoginTask reads them instead of taking parameters.
	 */
	private static String username;
	private static String password;
	/**
	 * plat_id and token are never reassigned in this class, so every login passes their initial
	 * values to Preferences.loginUser.
	 */
	private static int plat_id = 0;
	private static String token = "";
	private static int type = 0;
	/**
	 * Both come from the starting intent's extras and decide in switchActivity which screen opens
	 * after a successful login.
	 */
	private String mClassName;
	private String mActivityID;
	private Button threeregister_btn;
	private LoginInfo loginInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The click handler uses this editor to save the login type before the task starts.
		mEditor = mPrefs.edit();
		setContentView(R.layout.user_login);
		// Registered here and unregistered in onDestroy; the pair must stay matched or the
		// receiver leaks or unregister throws.
		registerReceiver(mExitReceiver, new IntentFilter("app_exit"));
		mActivityID = getIntent().getStringExtra("activity_id");
		mClassName = getIntent().getStringExtra("activity_name");
		back_btn = (ImageView) findViewById(R.id.back_btn);
		accountName_edt = (EditText) findViewById(R.id.user_name_edit);
		password_edt = (EditText) findViewById(R.id.user_pswd_edit);
		login_btn = (Button) findViewById(R.id.login_btn);
		register_btn = (Button) findViewById(R.id.new_register_btn);
		threeregister_btn = (Button) findViewById(R.id.new_threeregister_btn);
		forget_pswd_tv = (TextView) findViewById(R.id.forget_pswd_tv);
		login_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting type to 1 turns on the empty-field checks in LoginTask.onPreExecute and
				// doInBackground.
				type = 1;
				Preferences.storeLoginType(mEditor, type);
				username = accountName_edt.getText().toString();
				password = password_edt.getText().toString();
				// With name "a" and an empty password, only the toast is shown and no task starts.
				if (!"".equals(username) && !"".equals(password)) {
					mLoginTask = new LoginTask().execute();
				} else {
					Toast.makeText(LoginActivity.this, "请填写用户名和密码",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		register_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);

			}
		});

		threeregister_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this,
						ThreeRegisterActivity.class);
				startActivity(intent);

			}
		});
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LoginActivity.this.finish();
			}
		});
		// 找回密码: the server mails a new password to the account given by its e-mail or name.
		forget_pswd_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final EditText email_et = new EditText(LoginActivity.this);
				email_et.setHint("邮箱或用户名");
				new AlertDialog.Builder(LoginActivity.this).setTitle("找回密码").setView(email_et)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								new FindPassTask().execute(email_et.getText().toString());
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}

	private class FindPassTask extends AsyncTask<String, Void, Result> {

		@Override
		protected Result doInBackground(String... email) {
			try {
				return new BaYingHe(new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, "")).findPass(1, email[0]);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Result result) {
			// null means the request failed, return code 0 means the mail went out, and any other
			// code is shown as an unknown account.
			Toast.makeText(LoginActivity.this, result == null ? "网络不给力哦" : result.getReturncode() == 0
					? "新密码已发送到您的邮箱" : "该账号不存在", Toast.LENGTH_SHORT).show();
		}
	}

	private class LoginTask extends AsyncTask<Void, Void, Boolean> {

		private static final String TAG = "LoginTask";
		private Exception mReason;

		@Override
		protected void onPreExecute() {
			// The dialog is shown only when a request will really be made, matching the early
			// return in doInBackground.
			if (type == 1) {
				if (!TextUtils.isEmpty(username)
						&& !TextUtils.isEmpty(password))
					showProgressDialog();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			if (type == 1) {
				if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password))
					return false;
			}

			SharedPreferences prefs;
			prefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
			SharedPreferences.Editor editor = prefs.edit();
			// The token already stored in preferences is read before login and passed along to
			// loginUser.
			String tokens = Preferences.getToken(prefs);
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);

			try {
				// Success is then checked again by reading the user id back from the same
				// preferences; an empty id is turned into an exception so it takes the failure
				// path below.
				boolean loggedIn = Preferences.loginUser(bayinghe, username,
						password, type, plat_id, token, editor, tokens);
				String userId = Preferences.getUserId(prefs);

				if (TextUtils.isEmpty(userId))
					throw new BaYingHeException(getResources().getString(
							R.string.login_fail));
				// The client id goes to the server here, off the main thread.
				Push();
				// If loginUser returns false while a user id is present, false is returned with no
				// logout and no mReason, so no failure toast appears.
				return loggedIn;
			} catch (Exception e) {
				mReason = e;
			}
			// Reached only after an exception: the partial login is undone through logoutUser, and
			// errors from that are only printed so false is still returned.
			try {
				Preferences.logoutUser(bayinghe, editor);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean loggedIn) {
			if (loggedIn) {

				Toast.makeText(LoginActivity.this,
						getString(R.string.login_successful), Toast.LENGTH_SHORT)
						.show();
				switchActivity();
			} else {
				// mReason is null when the empty-field guard returned false, so nothing extra is
				// shown then.
				if (mReason != null) {
					NotificationsUtil.ToastReasonForFailure(LoginActivity.this,
							mReason);
				}
			}

			// Runs after switchActivity has already called finish, so the dialog is dismissed on a
			// finishing activity.
			dismissProgressDialog();
		}

		@Override
		protected void onCancelled() {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mExitReceiver);
	}

	/**
	 * Lets other screens close this one by sending the "app_exit" broadcast.
	 */
	private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	/**
	 * Example: with activity_id "42" and a class name, BaYingHeActivity opens with "42" and
	 * CLEAR_TOP; with only a class name, that class opens with no extras; with neither,
	 * BaYingHeActivity opens with "index".
	 */
	void switchActivity() {
		Intent intent = new Intent();

		if (!TextUtils.isEmpty(mActivityID) && !TextUtils.isEmpty(mClassName)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("activity_id", mActivityID);
			intent.setClassName(this, "com.android.bayinghui.ui.BaYingHeActivity");
		} else if (!TextUtils.isEmpty(mClassName)) {
			intent.setClassName(this, mClassName);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// An activity_id given without activity_name also lands here and is replaced by
			// "index".
			mActivityID = "index";
			intent.putExtra("activity_id", mActivityID);
			intent.setClassName(this, "com.android.bayinghui.ui.BaYingHeActivity");
		}

		startActivity(intent);
		// Finishing removes the login screen so Back from the next screen does not return to it.
		finish();

	}

	/**
	 * Every checked exception is caught and printed, so a failed push never changes the login
	 * result returned by LoginTask.
	 */
	private void Push() {
		BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
				BaYingHe.BAYINGHE_DOMAIN, "");
		try {
			bayinghehttp.PushCidAndUsername(Preferences.getClintId(mPrefs),
					username);
		} catch (BaYingHeCredentialsException e) {
			e.printStackTrace();
		} catch (BaYingHeParseException e) {
			e.printStackTrace();
		} catch (BaYingHeException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private ProgressDialog showProgressDialog() {

		// The dialog is built once and reused, so repeated logins show the same instance.
		if (mProgressDialog == null) {

			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("登录中...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			mProgressDialog = dialog;

		}
		mProgressDialog.show();
		return mProgressDialog;
	}

	private void dismissProgressDialog() {
		// An IllegalArgumentException from dismiss is swallowed so the post-login callback cannot
		// crash here.
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		} catch (IllegalArgumentException e) {
		}
	}

	@Override
	public boolean handleMessage(Message arg0) {
		return false;
	}

	@Override
	public void onClick(View arg0) {
	}
}
