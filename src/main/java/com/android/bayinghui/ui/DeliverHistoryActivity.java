/*
 * Lists the logged-in user's job deliveries page by page in a CustomListView, pageSize records per
 * request. Each DeliverTask fetches one page off the UI thread. onDetailTaskComplete then appends
 * that page to de_list_all, the group that backs the adapter, and records totalPages from the
 * response. Pull-to-refresh clears that group and fetches page 1 again. Load-more advances
 * currentPage and requests that page only while it does not exceed totalPages. Tapping a row opens
 * RecruitDetailActivity for that delivery.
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
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.DeliverListAdapter;
import com.android.bayinghui.bean.Deliver;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.widget.CustomListView;
import com.umeng.analytics.MobclickAgent;

public class DeliverHistoryActivity extends Activity {
	private CustomListView deliver_lv;
	private int user_id = 0;
	/**
	 * Sent with every request; with 4, page 3 covers records 9 to 12.
	 */
	private int pageSize =4;
	private int currentPage = 1;
	private int totalPages;
	private int temp_page;
	private Deliver deliver;
	private AsyncTask<Void, Void, Deliver> task_deliver;
	private Group<Deliver> deliver_group;
	private DeliverListAdapter adapter;
	private ImageView back_btn;
	/**
	 * Static, so every instance of this activity shares the same reference.
	 */
	public static AppApplication myAppApplication;
	private Group<Deliver> de_list_all;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_deliver);
		myAppApplication = (AppApplication) getApplication();
		if(myAppApplication.getLoginUserId()!=null){
			user_id = Integer.parseInt(myAppApplication.getLoginUserId());
		}
		back_btn = (ImageView) findViewById(R.id.back_btn);
		deliver_lv = (CustomListView) findViewById(R.id.mine_deliver_lv);
		adapter = new DeliverListAdapter(this);
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The first page is requested before de_list_all exists. That works because onPostExecute
		// runs later on the UI thread, after onCreate has created the group.
		task_deliver = new DeliverTask(1).execute();
		de_list_all = new Group<Deliver>();
		deliver_lv.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				de_list_all.clear();
				currentPage = 1;
				task_deliver = new DeliverTask(currentPage).execute();
			}
		});
		
		deliver_lv.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// currentPage steps back when no request is made or the page fails; a refresh
				// resets it. totalPages is 0 until the first response, so a load-more before then
				// takes the else branch.
				currentPage ++;
				temp_page = currentPage;
				// Example: with totalPages 3 and currentPage 2, the increment makes it 3 and page
				// 3 is requested. One more load-more makes it 4, which fails this test and is
				// undone below.
				if(temp_page<= totalPages)
				task_deliver = new DeliverTask(temp_page).execute();
				else {
					currentPage --;
					deliver_lv.onLoadMoreComplete();
					Toast.makeText(DeliverHistoryActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	private class DeliverTask extends AsyncTask<Void, Void, Deliver> {
		private Exception mReason;
		private ProgressDialog pd;
		private int mCurrentPage;
		public DeliverTask(int currentPage) {
			// Each task keeps its own page number, so its result is handled with the page it asked
			// for, even if currentPage has changed since.
			mCurrentPage = currentPage;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(DeliverHistoryActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在加载...");
			// Cancelling the dialog only closes it: no cancel listener is set, so the task still
			// runs and its result is still applied.
			pd.setCancelable(true);
			pd.show();
		}

		@Override
		protected Deliver doInBackground(Void... params) {
			Deliver mresult = null;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				mresult = bayinghe.getDeliverList(0, 0, 0, user_id, 0, pageSize, mCurrentPage);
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
		protected void onPostExecute(Deliver result) {
			pd.dismiss();
			onDetailTaskComplete(result,mCurrentPage);
		}
	}
	private void onDetailTaskComplete(Deliver result, int mCurrentPage) {

		if (result != null) {
			deliver = result;
			// totalPages is taken from any non-null response, even one whose returncode is
			// non-zero.
			totalPages = deliver.getTotal_pages();
			if (deliver.getReturncode() == 0) {
				if (deliver.getDeliverData() != null) {
					deliver_group = deliver.getDeliverData();
					// Pages accumulate: de_list_all keeps every earlier page until a refresh
					// clears it.
					de_list_all.addAll(deliver_group);
					adapter.setGroup(de_list_all);
					// Only page 1 attaches the adapter; later pages keep the attached adapter,
					// which setGroup has just given the grown group.
					if(mCurrentPage ==1)
						deliver_lv.setAdapter(adapter);
					deliver_lv
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									Intent intent = new Intent(DeliverHistoryActivity.this,RecruitDetailActivity.class);
									// List positions are offset by one, so position 1 opens the
									// first entry of de_list_all. getSend_id must hold an integer
									// string, since it is parsed with Integer.parseInt.
									intent.putExtra("job_id", de_list_all.get(arg2-1).getHr_id());
									intent.putExtra("user_id", Integer.parseInt(de_list_all.get(arg2-1).getSend_id()));
						        	startActivity(intent);
								}
							});
				} 
			} else {
				Toast.makeText(DeliverHistoryActivity.this, "无记录", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(DeliverHistoryActivity.this, "网络不给力哦", Toast.LENGTH_SHORT).show();
			// A failed page is asked for again by the next load-more.
			if (mCurrentPage > 1)
				currentPage = mCurrentPage - 1;
		}
		// Both completion calls run for every result, a failed request's null too.
		deliver_lv.onRefreshComplete();
		deliver_lv.onLoadMoreComplete();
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
