/*
 * Shows up to 100 entries for one recruitment item, whose name and id arrive as intent extras from
 * the record list. JobListTask runs from onResume, so the list is fetched again each time the
 * screen comes to the foreground. onJobTaskComplete then replaces the adapter with the new rows.
 * Tapping a row opens ApplyInterviewEmployActivity with the item id and that row's id.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.ComanyRecruitRecordTwoAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

public class CompanyRecruitRecordTwoActivity extends Activity{

	private ComanyRecruitRecordTwoAdapter adapter;
	private ImageView back_btn;
	private ListView com_recruit_lv;
	private HrContent hrContent, hr;
	private Group<HrContent>hr_group;
	private TextView center_title;
	private AsyncTask<Void, Void, HrContent>task_hrcontent, task_detail, task_detail2, task_detail3;
	private int user_id, item_id;
	private String item_name;
	
	private AppApplication myAppApplication;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_recruit_record_two);
		myAppApplication = (AppApplication)getApplication();
		user_id = Integer.parseInt(myAppApplication.getLoginUserId());
		item_name = getIntent().getStringExtra("item_name");
		// item_id is 0 when the extra is absent, and that 0 is sent in the request.
		item_id = getIntent().getIntExtra("item_id", 0);
		back_btn = (ImageView)findViewById(R.id.back_btn);
		center_title = (TextView)findViewById(R.id.center_title);	
		com_recruit_lv = (ListView)findViewById(R.id.com_recruit_lv);
		center_title.setText(item_name);
		
		back_btn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				finish();	
			}
		});
		
	}
	@Override
	protected void onResume() {

		// Fetching here instead of in onCreate reloads the list whenever the screen resumes,
		// including after the opened screen closes.
		task_hrcontent = new JobListTask().execute();
		super.onResume();
		MobclickAgent.onResume(this);
	}
	private class JobListTask extends AsyncTask<Void, Void, HrContent>{
		private ProgressDialog pd;

		private Exception mReason;

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(CompanyRecruitRecordTwoActivity.this);
			
				// Unlike the paged screens, the spinner is shown on every load.
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.setMessage("正在加载...");
				pd.setCancelable(true);
				pd.show();
			
		}

		@Override
		protected HrContent doInBackground(Void... params) {
			HrContent hr = null;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				// A single request for page 1 with 100 rows filtered by item_id; there is no
				// paging, so entries beyond 100 are not fetched.
				hr = bayinghe.getHrContentList(user_id, 0, 100, 1, 0, 0, 0, item_id, "", 1, 0, 0, "", 0);
			} catch (Exception e) {
				mReason = e;
				e.printStackTrace();
			}
			
			return hr;
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(HrContent result) {

			onJobTaskComplete(result);
			pd.dismiss();

		}

	}
	
	/**
	 * A null result from a failed request, or a null list, leaves the previous adapter and rows in
	 * place and shows no message.
	 */
	private void onJobTaskComplete(HrContent result) { 
		if (result != null) {
			hr = result;
			
			if (hr.getHr_list() != null) {
				hr_group = hr.getHr_list();

				// A fresh adapter is built on each load, so the rows from a resume replace the old
				// ones instead of adding to them.
				adapter = new ComanyRecruitRecordTwoAdapter(this);
				adapter.setGroup(hr_group);

				com_recruit_lv.setAdapter(adapter);

				com_recruit_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0,
						View arg1, int arg2, long arg3) {
						Intent intent = new Intent(CompanyRecruitRecordTwoActivity.this, ApplyInterviewEmployActivity.class);
						intent.putExtra("item_id", item_id);
						// Positions index hr_group directly, with no header offset, unlike the
						// record list screen.
						intent.putExtra("hr_id", hr_group.get(arg2).getId());
						startActivity(intent);
					
					}
				});
			}
		
		}


	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
