/*
 * Shows the logged-in user's talent list in a grid. onCreate binds the views, reads the login id
 * from the application object and starts one CompanyTalentsTask. That task fetches a User over
 * HTTP behind a spinner dialog the user cannot dismiss. It then hands the result to
 * onTaskComplete, which fills the adapter from getUserdetail and wires item clicks to open
 * UserDetailActivity. Analytics sessions are opened and closed in onResume and onPause.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.PeopleShowAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.User;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

public class CompanyTalentsActivity extends Activity {
	private int user_id;
	private AppApplication myAppApplication;
	private GridView company_intro_gv;
	private TextView center_title;
	private ImageView back_btn;
	private AsyncTask<Void, Void, User> user_task;
	private User user;
	private Group<User> user_group;
	private PeopleShowAdapter people_show_adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_talents);
		company_intro_gv = (GridView) findViewById(R.id.company_talents_gv);
		center_title = (TextView) findViewById(R.id.center_title);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		myAppApplication = (AppApplication) getApplication();
		// With no logged-in id, user_id keeps its default of 0 and the request is still sent with
		// it.
		if(myAppApplication.getLoginUserId()!=null){
			user_id = Integer.parseInt(myAppApplication.getLoginUserId());
		}
		center_title.setText("人才库");
		// The adapter starts empty and gets its group only when the task returns a result with
		// user details.
		people_show_adapter = new PeopleShowAdapter(this, 0);
		user_task = new CompanyTalentsTask().execute();
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	private class CompanyTalentsTask extends AsyncTask<Void, Void, User> {
		private Exception mReason;
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(CompanyTalentsActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在加载...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected User doInBackground(Void... params) {
			User mresult = null;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				// Apart from user_id, all arguments are fixed, so every opening sends the same
				// request; any exception is stored in mReason and the task returns null.
				mresult = bayinghe.getCompanyTalents(user_id, 0, 0, 1, 50, 3);
			} catch (Exception e) {
				mReason = e;
			}
			return mresult;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(User result) {
			// onTaskComplete runs before the dialog is dismissed; a null result leaves the grid
			// without an adapter and shows no message.
			onTaskComplete(result);
			pd.dismiss();
		}
	}
	private void onTaskComplete(User result) {
		if (result != null) {
			user = result;
			if (user.getUserdetail() != null) {
				user_group = user.getUserdetail();
				people_show_adapter.setGroup(user_group);
				
				company_intro_gv.setAdapter(people_show_adapter);
				company_intro_gv
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								Intent intent = new Intent();
								intent.setClass(CompanyTalentsActivity.this,
										UserDetailActivity.class);
								// The grid position indexes user_group directly; the listener
								// reads the field at click time, so it sees the group from the
								// last successful load.
								intent.putExtra("userId", user_group.get(arg2).getUser_id());
								startActivity(intent);

							}
						});
			}
			else {
				// Reached only when a response arrived but getUserdetail returned null.
				Toast.makeText(CompanyTalentsActivity.this,
						"人才库无数据", Toast.LENGTH_SHORT)
						.show();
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
