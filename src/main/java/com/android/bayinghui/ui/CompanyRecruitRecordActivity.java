/*
 * Lists the company's recruitment records in a CustomListView that supports pull-to-refresh and
 * load-more, with pageSize rows per page. JobListTask fetches one page in the background.
 * onJobTaskComplete then appends the rows to hr_group_all, updates totalPages and ends both list
 * indicators. A refresh clears the rows and restarts at page 1, while load-more advances
 * currentPage only while it stays within totalPages. Tapping a record opens
 * CompanyRecruitRecordTwoActivity with that record's item name and id.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.ComanyRecruitRecordAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.widget.CustomListView;
import com.umeng.analytics.MobclickAgent;

public class CompanyRecruitRecordActivity extends Activity{
	private ComanyRecruitRecordAdapter adapter;
	private ImageView back_btn;
	private CustomListView com_recruit_lv;

	private HrContent hrContent;
	/**
	 * hr_group_all holds every page since the last refresh; item clicks index it after skipping
	 * the header.
	 */
	private Group<HrContent>hr_group, hr_group_all;
	private TextView center_title;
	private AsyncTask<Void, Void, HrContent>task_hrcontent;
	private int user_id;
	/**
	 * currentPage is the last page requested and starts at 1; each request asks for 10 rows.
	 */
	private int pageSize = 10, currentPage=1, totalPages, temp_page;
	private AppApplication myAppApplication;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_recruit_record);
		myAppApplication = (AppApplication)getApplication();
		user_id = Integer.parseInt(myAppApplication.getLoginUserId());
		back_btn = (ImageView)findViewById(R.id.back_btn);
		center_title = (TextView)findViewById(R.id.center_title);	
		com_recruit_lv = (CustomListView)findViewById(R.id.com_recruit_lv);
		center_title.setText("招聘记录");
		hr_group_all = new Group<HrContent>();	
		
		// The first page is requested before the listeners are set; its result arrives later on
		// the UI thread.
		task_hrcontent = new JobListTask(1).execute();
		
		back_btn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				finish();	
			}
		});
		com_recruit_lv.setOnRefreshListener(new CustomListView.OnRefreshListener() {			
			@Override
			public void onRefresh() {
				// Clearing first makes page 1 replace the old rows instead of being appended to
				// them.
				hr_group_all.clear();
				currentPage = 1;
				task_hrcontent = new JobListTask(currentPage).execute();				
			}
		});
		com_recruit_lv.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {				
				currentPage++;
				temp_page = currentPage;
				// totalPages is 0 until a response arrives, so a load-more before then only ends
				// the indicator, and currentPage steps back.
				if(temp_page<=totalPages){
					task_hrcontent = new JobListTask(temp_page).execute();
				}else{
					currentPage--;
					com_recruit_lv.onLoadMoreComplete();
					Toast.makeText(CompanyRecruitRecordActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Each task is bound to one page number, so its result is handled against the page it asked
	 * for.
	 */
	private class JobListTask extends AsyncTask<Void, Void, HrContent>{
		private ProgressDialog pd;
		private final int mCurrentPage;

		private Exception mReason;

		public JobListTask(int currentPage) {
			mCurrentPage = currentPage;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(CompanyRecruitRecordActivity.this);
			// Only page 1 shows the blocking spinner; load-more pages rely on the list's own
			// footer indicator.
			if (mCurrentPage == 1) {
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.setMessage("正在加载...");
				pd.setCancelable(true);
				pd.show();
			}
		}

		@Override
		protected HrContent doInBackground(Void... params) {
			HrContent hr = null;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {

				hr = bayinghe.getCompanyRecruitRecord(user_id, pageSize, mCurrentPage);
			} catch (Exception e) {
				mReason = e;
			}
			
			return hr;
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(HrContent result) {

			onJobTaskComplete(result, mCurrentPage);
			pd.dismiss();

		}

	}
	
	private void onJobTaskComplete(HrContent result, int currentPage) {
		if (result != null) {
			hrContent = result;
			// totalPages comes from any non-null response, before the return code is checked.
			totalPages = hrContent.getTotal_pages();
			if (hrContent.getReturncode() == 0) {
				if (hrContent.getHr_list() != null) {
					hr_group = hrContent.getHr_list();

					hr_group_all.addAll(hr_group);

					// One adapter for all pages: a later page is added to the rows it shows.
					if (adapter == null || currentPage == 1) {
						// A new adapter on page 1 starts the list from the first row after a
						// refresh.
						adapter = new ComanyRecruitRecordAdapter(this);
						com_recruit_lv.setAdapter(adapter);
					}
					adapter.setGroup(hr_group_all);

					com_recruit_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
						
							// position 0 is the list header
							Intent intent = new Intent(CompanyRecruitRecordActivity.this, CompanyRecruitRecordTwoActivity.class);
							// For example, a tap at position 3 reads index 2 of hr_group_all.
							intent.putExtra("item_name", hr_group_all.get(arg2-1).getItem_name());
							intent.putExtra("item_id", hr_group_all.get(arg2-1).getId());
							startActivity(intent);
							
						}
					});
				}
			} else {
				Toast.makeText(this, "数据为空", Toast.LENGTH_SHORT).show();
				// Sets the current adapter again, which is still null if no page has loaded
				// successfully.
				com_recruit_lv.setAdapter(adapter);

			}
		} else {
			// The request failed: the next load-more asks for this page again.
			Toast.makeText(this, "网络不给力哦", Toast.LENGTH_SHORT).show();
			// Page 1 is never stepped back, so a failed refresh leaves currentPage at 1.
			if (currentPage > 1) {
				this.currentPage = currentPage - 1;
			}
		}
		// Both indicators are ended after any result, because the same task serves refresh and
		// load-more.
		com_recruit_lv.onRefreshComplete();
		com_recruit_lv.onLoadMoreComplete();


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
