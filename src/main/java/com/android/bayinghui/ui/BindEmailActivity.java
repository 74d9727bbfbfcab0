/*
 * Binds an email address to the user whose name is read from default preferences in onCreate. The
 * receive button checks the address, starts a two-minute countdown on itself and runs SendEmail,
 * which asks the server to send a code for that user and address. The next button runs CheckTask
 * with the typed code. Both tasks catch any exception in the background, log it and pass null on,
 * and their result methods then show nothing. Otherwise, known return codes map to toasts and any
 * other code is silent. Resume and pause are reported to MobclickAgent.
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

//绑定邮箱
public class BindEmailActivity extends Activity{
    EditText et_email,et_code;
    Button btn_receive,btn_send;
    private SharedPreferences mPrefs;
    private String username;
    private String email;
    private String code;
    /**
     * Created on first use and reused by later sends.
     */
    MyCount mc;
    /**
     * Holds the last check result; it is set only when the check returns one.
     */
    private Result resultcode2;
    private AsyncTask<Void, Void, Result> taskemail;
    private AsyncTask<Void, Void, Result> checkemial;
    ImageView btn_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_email);
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	    username=Preferences.getUserName(mPrefs);
		setView();
		setListener();
	}
	private void setView(){
		et_email=(EditText) findViewById(R.id.bindemail_et_email);
		et_code=(EditText) findViewById(R.id.bindemail_et_code);
		btn_receive=(Button) findViewById(R.id.bindemail_btn_receive);
		btn_send=(Button) findViewById(R.id.bindemail_btn_next);
		btn_back=(ImageView) findViewById(R.id.back_btn);
	}
private void setListener(){
	btn_back.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
		//获取邮箱验证码
		btn_receive.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				// Only emptiness and an "@" are checked, so an entry such as "a@" passes and is
				// sent.
				email=et_email.getText().toString();
				int ret=email.length();
				if(ret==0){
					Toast.makeText(BindEmailActivity.this, "请填写邮箱号码", Toast.LENGTH_SHORT).show();
				}
				else if(!email.contains("@")){
					Toast.makeText(BindEmailActivity.this, "请输入正确的格式",Toast.LENGTH_LONG).show();
				}
				else {
					//开始倒计时并发送邮件
					if(mc == null){
			            // 120,000 ms in total with a tick every 1,000 ms, so the button stays
			            // disabled for about two minutes.
			            mc = new MyCount(120000, 1000);
			        }
					mc.start();
					 taskemail=new SendEmail().execute();
				}
			}
		});
		btn_send.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				code=et_code.getText().toString();
				// The code is sent as typed, together with the username read in onCreate.
				checkemial= new CheckTask().execute();
			}
			
		});
}
//发送邮件
private class SendEmail extends AsyncTask<Void , Void , Result>{
    private ProgressDialog pd;
	private Exception mReason;
	public SendEmail() {
		super();
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	
		// Cancelable, so the user can close the dialog while the request keeps running.
		pd = ProgressDialog.createDialog(BindEmailActivity.this);
		pd.setMessage("正在发送...");
		pd.setCancelable(true);
		pd.show();
	}
	@Override
	protected Result doInBackground(Void... params) {
		BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, "");
		BaYingHe bayinghe = new BaYingHe(bayinghehttp); 
		Result resultcode = null ;
		
		try {
			resultcode=bayinghe.sendEmail(username,email);
		}
		catch (Exception e) {
			// Any failure leaves resultcode null, so onPostSendEmail returns without a toast.
			mReason = (Exception) e;
			Log.i("mReason","content:"+mReason);	
		}
		return resultcode;
	}
	@Override
	protected void onPostExecute(Result result) {
		pd.dismiss();
		onPostSendEmail(result);	
		
	}
}
public void onPostSendEmail( Result result) {
		if(result==null){
			return;
		}
		int resultcode=result.getReturncode();
		// Code 6 is reported as an address that already exists and 0 as sent; any other code shows
		// nothing.
		if(resultcode==6){
			Toast.makeText(this, "该邮箱已经存在", Toast.LENGTH_SHORT).show();
		}
		else if(resultcode==0){
			Toast.makeText(this, "发送 成功", Toast.LENGTH_SHORT).show();
		}
	
}
/**
 * 定义一个倒计时的内部类
 */

class MyCount extends CountDownTimer {  
      
    public MyCount(long millisInFuture, long countDownInterval) {  
        super(millisInFuture, countDownInterval);  
    }  

    @Override  
    public void onFinish() {  
    	btn_receive.setEnabled(true);
    	btn_receive.setText("获取验证码");
    }  

    @Override  
    public void onTick(long millisUntilFinished) { 
    	btn_receive.setEnabled(false);
    	// Example: with 95,000 ms left, 95 / 60 gives 1 minute and 95 % 60 gives 35 seconds, shown
    	// as "重新获取1分35秒".
    	btn_receive.setText("重新获取"+millisUntilFinished / 1000/60+"分"+millisUntilFinished / 1000%60+"秒");
    }  
}  


//绑定邮箱
private class CheckTask extends AsyncTask<Void, Void, Result> {
	private ProgressDialog pd;
	private Exception mReason;
	public CheckTask() {
		super();
		// The dialog is shown from the constructor, which runs in the click handler when the task
		// is created, before the background work starts.
		pd = ProgressDialog.createDialog(BindEmailActivity.this);
		pd.setCancelable(true);
		pd.show();
	}
	@Override
	protected Result doInBackground(Void... params) {
		BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, "");
		BaYingHe bayinghe = new BaYingHe(bayinghehttp); 
		Result resultcode = null ;
		
		try {

			resultcode=bayinghe.checkemail(username,code);
			
		} catch (Exception e) {
			mReason = e;
			Log.i("mReason","content:"+mReason);
			return null;
		}		
		return resultcode;
	}

	@Override
	protected void onPostExecute(Result result) {
		// The result toast is shown before the dialog is dismissed.
		onPostCheck(result);
		pd.dismiss();
		}

}

public void onPostCheck( Result result) {
		
		if(result!=null){
		resultcode2=result;
		// Codes 4, 32, 29, 9 and 0 each map to one toast; other codes and a null result show
		// nothing.
		if (resultcode2.getReturncode() == 4) {
			Toast.makeText(this, "必填参数错误", Toast.LENGTH_SHORT).show();
		} else if(resultcode2.getReturncode() == 32){
			Toast.makeText(this, "手机验证码错误", Toast.LENGTH_SHORT).show();
		}else if((resultcode2.getReturncode() == 29)){
			Toast.makeText(this, "认证超时", Toast.LENGTH_SHORT).show();
		}
		else if(resultcode2.getReturncode() == 9){
			Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
		}else if(resultcode2.getReturncode() == 0){
			Toast.makeText(this, "绑定 成功", Toast.LENGTH_SHORT).show();
		}
	}
}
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
