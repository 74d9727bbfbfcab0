/*
 * Lists the logged-in company's recruitment records and opens a chosen record in
 * CompanyReleaseTwoActivity. onCreate reads the login id from the application, binds the views,
 * and then starts JobListTask. That task makes one request on a background thread while a
 * non-cancelable spinner is shown. onJobTaskComplete fills the ListView from the result's hr list
 * and sends each tap on to the next screen with the record id and the user id.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.ComanyAddItemAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

public class CompanyAddItemActivity extends Activity implements
		OnClickListener {
	
	private ImageView back_btn;
	private ListView job_item_lv;
	private TextView center_title;
	private Button edit_media_btn;
	
	/**
	 * Stays 0 when the application has no login id; a non-numeric id makes parseInt throw in
	 * onCreate.
	 */
	private int user_id;
	
	private HrContent hrContent;
	private Group<HrContent> hr_group;
	
	private AppApplication myAppApplication;
	
	private AsyncTask<Void, Void, HrContent> task_hrcontent;
	private AsyncTask<Void, Void, Result> com_release_result;
	
	private ComanyAddItemAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_jobitem);
		myAppApplication = (AppApplication) getApplication();
		if (myAppApplication.getLoginUserId() != null) {
			user_id = Integer.parseInt(myAppApplication.getLoginUserId());
		}
		initView();
		// Started after initView, so job_item_lv exists by the time onPostExecute runs on the UI
		// thread.
		task_hrcontent = new JobListTask().execute();
		back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		center_title = (TextView) findViewById(R.id.top_center_title);
		edit_media_btn = (Button) findViewById(R.id.edit_media_btn);
		job_item_lv = (ListView) findViewById(R.id.job_item_lv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_media_btn:
			
			break;
		default:
			break;
		}
	}

	private void onJobTaskComplete(HrContent result) {
			// A null result, returned when the request throws, or a null list leaves the list
			// empty with no message.
			if(result != null){
				hrContent = result;
				
				if(hrContent.getHr_list()!=null){
					hr_group=hrContent.getHr_list();
					// A fresh adapter is built from the same group that the click handler indexes,
					// so a position maps to the matching record.
					adapter=new ComanyAddItemAdapter(CompanyAddItemActivity.this);
					adapter.setGroup(hr_group);
					job_item_lv.setAdapter(adapter);
					job_item_lv.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent(CompanyAddItemActivity.this,CompanyReleaseTwoActivity.class);
							// The tapped record's id and the current user_id travel as extras
							// named item_id and user_id.
							intent.putExtra("item_id", hr_group.get(position).getId());
							intent.putExtra("user_id", user_id);
							startActivity(intent);
						}
					});
				}
				
			}
		}
	
	private class JobListTask extends AsyncTask<Void, Void, HrContent> {

		private ProgressDialog pd;
		private Exception mReason;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(CompanyAddItemActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在加载...");
			// Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected HrContent doInBackground(Void... params) {
			HrContent result = null;
			// One request with count 100 and index 1; no further pages are fetched.
			int item_count = 100;
			int item_index = 1;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				result = bayinghe.getCompanyRecruitRecord(user_id, item_count,
						item_index);
			} catch (Exception e) {
				// The exception is kept but not shown; the null result flows on to
				// onJobTaskComplete.
				mReason = e;
			}
			return result;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(HrContent result) {
			onJobTaskComplete(result);
			// Dismissed only after the list is filled, so the spinner covers the whole load.
			pd.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session that the onPause call closes.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
