/*
 * Binds a phone number to the logged-in account in two steps: request an SMS code, then submit it.
 * The receive button reads the number, starts a two-minute countdown that keeps that button
 * disabled, and runs SendCodeTask. The next button reads the stored username, the code and the
 * number, and runs CheckTask. Both tasks call the BaYingHe client on a background thread and
 * return a Result, or null when the call throws. The onPost methods then turn each known return
 * code into a toast. The number, code and username fields are written on the UI thread before a
 * task starts, and read by its doInBackground.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.bayinghui.Preferences;
import com.android.bayinghui.R;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.common.ProgressDialog;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

public class BindPhoneActivity extends Activity {
	EditText et_number;
	EditText et_code;
	ImageView btn_back;
	Button btn_receive;
	Button btn_send;
	private String mobile_num;// 手机号码
	private String code;//验证码
	private String username;
	private String mobile;
	/**
	 * Created on the first code request and reused for every later request.
	 */
	MyCount mc;
	private SharedPreferences mPrefs;
	/**
	 * Holds the last Result from either task; each onPost method overwrites it.
	 */
	private Result resultcode2;
	
	private AsyncTask<Void, Void, Result> taskCode;
	private AsyncTask<Void, Void, Result> taskCheck;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		// Default preferences, read by Preferences.getUserName when the bind request is built.
		mPrefs=PreferenceManager.getDefaultSharedPreferences(this);
		setView();
		setListener();
	}
	private void setView() {
		et_number=(EditText) findViewById(R.id.bindphone_et_number);
		et_code=(EditText) findViewById(R.id.bindphone_et_code);
		btn_receive=(Button) findViewById(R.id.bindphone_btn_receive);		
		btn_send=(Button) findViewById(R.id.bindphone_btn_next);	
		btn_back=(ImageView) findViewById(R.id.back_btn);			
	}
	private void setListener(){
		btn_back.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();				
			}
			
		});
		
		//获取短信验证码
		btn_receive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mobile_num=et_number.getText().toString();
				// An empty field stops here with a toast, and neither the timer nor the request
				// starts; any other text is sent as typed, and the format check is left to the
				// server's return code 25.
				if(mobile_num.length()==0){
					Toast.makeText(BindPhoneActivity.this, "请填写手机号码", Toast.LENGTH_SHORT).show();
					
				}else{
					// 2*60*1000 gives 120000 ms in all, with a tick every 1000 ms.
					if(mc==null) mc=new MyCount(2*60* 1000, 1000);
					mc.start();					
					// The countdown starts before the request result is known, so the button stays
					// disabled even when sending fails.
					taskCode=new SendCodeTask().execute();						
				}
			}
		});	
		
		btn_send.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {		
				// All three values are read at click time with no empty check, so blank fields go
				// to the server and come back as a return code.
				username= Preferences.getUserName(mPrefs);
				code=et_code.getText().toString();
				mobile=et_number.getText().toString();
				taskCheck=new CheckTask().execute();
			}	
			
		});
	}	
	
	/**
	 * A null result, which SendCodeTask returns after an exception, shows nothing; so does any
	 * code other than 25, 28, 6, 30 and 0.
	 */
	private void onPostSendCode(Result result){
		if (result != null) {
			resultcode2 = result;
			if (resultcode2.getReturncode() == 25) {
				Toast.makeText(BindPhoneActivity.this, "手机号码格式错误", Toast.LENGTH_SHORT)
						.show();
			} else if (resultcode2.getReturncode() == 28) {
				Toast.makeText(BindPhoneActivity.this, "短信网关错误", Toast.LENGTH_SHORT)
						.show();
			} else if (resultcode2.getReturncode() == 6) {
				Toast.makeText(BindPhoneActivity.this, "手机已经注册", Toast.LENGTH_SHORT)
						.show();
			} else if (resultcode2.getReturncode() == 30) {
				Toast.makeText(BindPhoneActivity.this, "您的操作过于频繁", Toast.LENGTH_SHORT)
						.show();
			} else if (resultcode2.getReturncode() == 0) {
				Toast.makeText(BindPhoneActivity.this, "验证码发送 成功", Toast.LENGTH_SHORT)
						.show();
	
			}
		} 
	}
	
	/**
	 * Only codes 29, 39, 2, 9 and 0 produce a toast; a null result or any other code leaves the
	 * screen silent, and success does not close the activity.
	 */
	public void onPostCheck(Result result) {
		if (result != null) {
			resultcode2 = result;
			if (resultcode2.getReturncode() == 29) {
				Toast.makeText(BindPhoneActivity.this, "验证码超时或输入错误", Toast.LENGTH_SHORT)
						.show();
			} else if (resultcode2.getReturncode() == 39) {
				Toast.makeText(BindPhoneActivity.this, "手机验证码错误", Toast.LENGTH_SHORT)
						.show();
			} else if (resultcode2.getReturncode() == 2) {
				Toast.makeText(BindPhoneActivity.this, "该账号不存在", Toast.LENGTH_SHORT)
						.show();
			} else if (resultcode2.getReturncode() == 9) {
				Toast.makeText(BindPhoneActivity.this, "修改失败", Toast.LENGTH_SHORT)
				.show();
			} else if (resultcode2.getReturncode() == 0) {
				Toast.makeText(BindPhoneActivity.this, "绑定 成功", Toast.LENGTH_SHORT)
				.show();
				
			}
		} 
		
		
	}
	
	/*
	 * 计时器功能实现
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
	
		@Override
		public void onFinish() {
			// Runs once the two minutes end, making a new code request possible again.
			btn_receive.setEnabled(true);
			btn_receive.setText("获取验证码");
		}
		
	
		@Override
		public void onTick(long millisUntilFinished) {
			btn_receive.setEnabled(false);
			// Example: with 95000 ms left, 95000/1000/60 = 1 minute and 95000/1000%60 = 35
			// seconds.
			btn_receive.setText("重新获取"
					+ millisUntilFinished / 1000 / 60 + "分"
					+ millisUntilFinished / 1000 % 60 + "秒");
	
		}
	}
	
	private class SendCodeTask extends AsyncTask<Void, Void, Result> {

		private Exception mReason;

		public SendCodeTask() {
		}

		@Override
		protected Result doInBackground(Void... params) {

			Result res = null;
			// Each task builds its own API client and BaYingHe wrapper, so no connection state is
			// shared between requests.
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				res = bayinghe.getMobileCode(mobile_num);

			} catch (Exception e) {
				// The exception is only logged; res stays null and onPostSendCode ignores it.
				mReason = e;
				Log.i("mReason", "content:" + mReason);
			}

			return res;

		}

		@Override
		protected void onPostExecute(Result result) {
			onPostSendCode(result);
		}
	}
	
	private class CheckTask extends AsyncTask<Void, Void, Result> {	
		/**
		 * Built and shown while the task object is constructed on the UI thread, so the dialog
		 * appears before execute runs; cancelable lets the user close it while the request
		 * continues.
		 */
		private ProgressDialog pd =ProgressDialog.createDialog(BindPhoneActivity.this);
		private Exception mReason;
		
		public CheckTask() {		
			pd.setCancelable(true);
			pd.show();
	
		}
		
		 @Override
	     protected Result doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp=new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN,"");
			BaYingHe bayinghe=new BaYingHe(bayinghehttp);
			Result res = null;
			try{
				res=bayinghe.check(username, mobile, code);
				
			}catch(Exception e){
				mReason =e;
				Log.i("mReason", "content:"+mReason);
			}

	         return res;
	     }
		
		@Override
	     protected void onPostExecute(Result result) {
			// The result is handled before the dialog is dismissed, so the toast appears while the
			// dialog is still closing.
			onPostCheck(result);
			pd.dismiss();
	     }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call, so the analytics agent sees each visible period of this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
