/*
 * Shows the people a company has collected in a grid and opens a person's detail screen on tap.
 * onCreate reads the login id, builds the adapter and starts CollectListTask. That task makes a
 * single request on a background thread behind the spinner stored in the activity field pd.
 * onCollectTaskComplete hands the result's user detail group to the adapter and links each cell to
 * UserDetailActivity. onDestroy dismisses the dialog and cancels the task.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.PeopleShowAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.User;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

public class CompanyCollectActivity extends Activity {
	
	private ImageView back_btn;
	private GridView company_collect_gv;
	private User user;
	private Group<User> user_group;
	/**
	 * Stays 0 when the application has no login id; a non-numeric id makes parseInt throw.
	 */
	private int user_id = 0;
	private AsyncTask<Void, Void, User> task_collect;
	private ProgressDialog pd;
	/**
	 * Static, so every instance shares it, and each onCreate overwrites it with the current
	 * application.
	 */
	public static AppApplication myAppApplication;
	
	private PeopleShowAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_collect);
		myAppApplication = (AppApplication) getApplication();
		if (CompanyCollectActivity.myAppApplication.getLoginUserId() != null) {
			user_id = Integer
					.parseInt(CompanyCollectActivity.myAppApplication
							.getLoginUserId());
		}
		back_btn = (ImageView) findViewById(R.id.back_btn);
		company_collect_gv = (GridView) findViewById(R.id.company_collect_gv);
		// The adapter is created before any data arrives and receives its group only when the task
		// completes.
		adapter = new PeopleShowAdapter(CompanyCollectActivity.this, 0);
		back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		task_collect = new CollectListTask().execute();
	}
	
	private void onCollectTaskComplete(User result){
		if (result != null) {
			user = result;
			// A null result, returned when the request throws, or a null detail list leaves the
			// grid without an adapter.
			if (user.getUserdetail() != null) {
				user_group = user.getUserdetail();
				adapter.setGroup(user_group);
				company_collect_gv.setAdapter(adapter);
				company_collect_gv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(CompanyCollectActivity.this,
								UserDetailActivity.class);
						// The tapped cell's position indexes the same group given to the adapter,
						// and its user id is passed under the key userId.
						intent.putExtra("userId", user_group
								.get(position).getUser_id());
						startActivity(intent);
					}
				});
			}
		}
	}
	
	private class CollectListTask extends AsyncTask<Void, Void, User>{
		private Exception mReason;

		public CollectListTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in the activity field rather than in the task so that onDestroy can reach it.
			pd = new ProgressDialog(CompanyCollectActivity.this);
			pd.setMessage("正在加载...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected User doInBackground(Void... params) {

			User result = null;
			// Fixed request arguments: type 2, 50 items and index 1; no later pages are requested.
			int type = 2;
			int item_count = 50;
			int item_index = 1;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				result = bayinghe.getPeopleCollectionList(user_id, type,
						item_count, item_index);
			} catch (Exception e) {
				mReason = e;
			}
			return result;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(User result) {
			onCollectTaskComplete(result);
			// Dismissed after the grid is filled, so the spinner covers the whole load.
			pd.dismiss();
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The screen and its dialog go; a new screen loads again.
		pd.dismiss();
		// cancel(true) may interrupt the background call; a cancelled AsyncTask calls onCancelled
		// instead of onPostExecute, so onCollectTaskComplete does not run.
		task_collect.cancel(true);
	}
}
