/*
 * Registers a new account by phone number through two background AsyncTasks against the BaYingHe
 * API. Tapping send starts a two-minute MyCount lockout on the button and fires SendCodeTask.
 * onPostSendCode then turns the result into a toast or a confirmation line. Tapping register runs
 * the form checks, then AuthPhoneCode submits the number and typed code. On return code 0,
 * onAuthComplete opens FinishRegisterActivity with the number, password and code and closes this
 * screen.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends Activity {

	private EditText register_phone_tv;
	private EditText register_phone_pswd_tv;
	private EditText user_confirm_pswd_edit;
	private EditText register_phone_code_tv;
	private Button send_phone_code_register;
	private Button phone_register_commit_btn;
	private ImageView back_btn;
	private CheckBox agree_protocal_box;

	private TextView is_agree_tv;
	private TextView send_success_tv;
	private SpannableString msp;

	private AsyncTask<Void, Void, Result> taskCode;
	private AsyncTask<Void, Void, Result> commit_result;

	/**
	 * Created on the first send tap and kept, so later taps call start on the same timer object.
	 */
	private MyCount mc;
	private Result resultcode1;
	private Result resultcode2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);
		register_phone_tv = (EditText) findViewById(R.id.user_name_register_edit);
		register_phone_pswd_tv = (EditText) findViewById(R.id.user_set_pswd_edit);
		user_confirm_pswd_edit = (EditText) findViewById(R.id.user_confirm_pswd_edit);
		register_phone_code_tv = (EditText) findViewById(R.id.input_code_edit);
		send_phone_code_register = (Button) findViewById(R.id.send_code_btn);
		phone_register_commit_btn = (Button) findViewById(R.id.register_btn);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		agree_protocal_box = (CheckBox) findViewById(R.id.is_agree_prot);
		is_agree_tv = (TextView) findViewById(R.id.is_agree_tv);
		send_success_tv = (TextView) findViewById(R.id.send_code_success_tv);
		msp = new SpannableString(getResources().getString(
				R.string.agree_protocol));
		// Colours characters 7 through 20 of the agreement text orange, since the end index 21 is
		// exclusive; setSpan throws if the string resource is shorter than 21 characters.
		msp.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.orange)), 7, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		is_agree_tv.setText(msp);

		back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		send_phone_code_register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only emptiness is checked locally; the server reports a badly formed number as
				// return code 25.
				if(0 == register_phone_tv.getText().toString().length()){
					Toast.makeText(RegisterActivity.this, "请填写手机号码", Toast.LENGTH_SHORT).show();
				}else{
				
				if (mc == null) {
					mc = new MyCount(2 * 60 * 1000, 1000);
				}
				// The countdown starts before the request is sent and runs whatever the outcome,
				// so the button stays locked even when the server rejects the number.
				mc.start();
				taskCode = new SendCodeTask().execute();

				}
			}
		});

		phone_register_commit_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first failing check shows its toast and stops, in this order: phone is
				// non-empty, password is 6 to 16 characters inclusive, confirmation equals the
				// password, code is non-empty, agreement box is ticked.
				if(0 == register_phone_tv.getText().toString().length()){
					Toast.makeText(RegisterActivity.this, "请填写手机号码", Toast.LENGTH_SHORT).show();
				}else{
					
				if (register_phone_pswd_tv.getText().toString().length() < 6
						|| register_phone_pswd_tv.getText().toString().length() > 16) {
					Toast.makeText(RegisterActivity.this, "密码不符合规则",
							Toast.LENGTH_SHORT).show();
				} else {
					
					if (!register_phone_pswd_tv.getText().toString()
							.equals(user_confirm_pswd_edit.getText().toString())) {
						Toast.makeText(RegisterActivity.this, "两次输入密码不一致",
								Toast.LENGTH_SHORT).show();
					} else {
						if (0 == register_phone_code_tv.getText().toString()
								.length()) {
							Toast.makeText(RegisterActivity.this, "请填写验证码",
									Toast.LENGTH_SHORT).show();
						} else {
							if (!agree_protocal_box.isChecked()) {
								Toast.makeText(RegisterActivity.this, "未同意使用协议",
										Toast.LENGTH_SHORT).show();
							} else {
								commit_result = new AuthPhoneCode().execute();
							}
						}
					}

				}
				
				}
				
			}
		});

	}

	private class AuthPhoneCode extends AsyncTask<Void, Void, Result> {

		private ProgressDialog pd;
		private Exception mReason;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(RegisterActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在提交,请稍后...");
			// With no cancel, the spinner blocks the screen until onPostExecute dismisses it.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Result doInBackground(Void... params) {

			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			Result result = null;
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {

				// A code with non-digits, such as "12a4", throws NumberFormatException here. It is
				// caught like a network failure and leaves result null.
				result = bayinghe.sendVcode(register_phone_tv.getText()
						.toString(), Integer.parseInt(register_phone_code_tv
						.getText().toString()));

			} catch (Exception e) {
				mReason = e;
			}

			return result;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Result result) {

			onAuthComplete(result);
			pd.dismiss();
		}

	}

	/**
	 * A null result, from any exception in the task, shows a generic retry toast. Return code 0
	 * means the code was accepted, and any other code shows an invalid-code toast and keeps the
	 * form.
	 */
	private void onAuthComplete(Result result) {
		if (result != null) {
			if (result.getReturncode() == 0) {

				Intent intent = new Intent(RegisterActivity.this,
						FinishRegisterActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("phone_num", register_phone_tv.getText()
						.toString());
				bundle.putString("phone_pswd", register_phone_pswd_tv.getText()
						.toString());
				// Sent as an int, so leading zeros are lost: "0123" arrives as 123.
				bundle.putInt("phone_code",
						Integer.parseInt(register_phone_code_tv.getText()
								.toString()));
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(RegisterActivity.this, "验证码有误，请重新输入",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(RegisterActivity.this, "操作错误，请重新操作",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Each one-second tick disables the send button and shows the time left; onFinish enables it
	 * again and restores the send label.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			send_phone_code_register.setEnabled(true);
			send_phone_code_register.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			send_phone_code_register.setEnabled(false);
			// Integer division splits the remaining whole seconds: 95500 ms gives 95 s, shown as 1
			// minute 35 seconds.
			send_phone_code_register.setText("重新获取" + millisUntilFinished / 1000
					/ 60 + "分" + millisUntilFinished / 1000 % 60 + "秒");
		}
	}

	private class SendCodeTask extends AsyncTask<Void, Void, Result> {

		private Exception mReason;
		private String mobile_num;

		/**
		 * The number is read when the task is built in the click handler on the UI thread, so
		 * doInBackground uses that snapshot, not the view.
		 */
		public SendCodeTask() {
			mobile_num = register_phone_tv.getText().toString();
		}

		@Override
		protected Result doInBackground(Void... arg0) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");

			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Result result = null;
			try {
				result = bayinghe.getMobileCode(mobile_num);
			} catch (Exception e) {
				mReason = e;
				Log.i("mReason", "content:" + e);
			}

			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			onPostSendCode(result);
		}
	}

	/**
	 * A null result shows nothing. Codes 25, 28, 6 and 30 each show their own error toast and 0
	 * shows the confirmation; any other code is ignored.
	 */
	private void onPostSendCode(Result result) {
		if (result != null) {
			resultcode2 = result;
			if (resultcode2.getReturncode() == 25) {
				Toast.makeText(RegisterActivity.this, "手机号码格式错误",
						Toast.LENGTH_SHORT).show();
			} else if (resultcode2.getReturncode() == 28) {
				Toast.makeText(RegisterActivity.this, "短信网关错误",
						Toast.LENGTH_SHORT).show();
			} else if (resultcode2.getReturncode() == 6) {
				Toast.makeText(RegisterActivity.this, "手机已经注册",
						Toast.LENGTH_SHORT).show();
			} else if (resultcode2.getReturncode() == 30) {
				Toast.makeText(RegisterActivity.this, "您的操作过于频繁",
						Toast.LENGTH_SHORT).show();
			} else if (resultcode2.getReturncode() == 0) {

				// The resource is a format string whose placeholder takes the phone number.
				// Nothing here hides the line again once shown.
				String str = getResources()
						.getString(R.string.send_code_success);

				str = String.format(str, register_phone_tv.getText().toString());

				send_success_tv.setText(str);
				send_success_tv.setVisibility(View.VISIBLE);

				Toast.makeText(RegisterActivity.this, "验证码发送 成功",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Starts a Umeng analytics session, paired with the MobclickAgent.onPause call so each visible
	 * period is counted.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		 MobclickAgent.onResume(this); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
