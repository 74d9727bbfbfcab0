/*
 * Shows the logged-in user's job postings in a pull-to-refresh grid, loaded one page at a time in
 * the background. Each JobListTask requests one page of pageSize rows for user_id and passes the
 * result to onJobTaskComplete on the UI thread. That method appends the rows to hr_group_all,
 * records totalPages and ends the refresh indicator. Pull-down clears the rows and restarts at
 * page 1, while pull-up advances currentPage. The edit button toggles delete marks in the adapter,
 * update removes a row when the adapter calls back, and tapping a cell opens that posting's detail
 * screen.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.CompanyReleaseGridItemAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

public class CompanyRecruitActivity extends Activity implements CompanyReleaseGridItemAdapter.CallBack{

	private ImageView back_iv;
	private Button function_iv, new_project_btn,add_jobitem_btn;
	private PopupWindow popupWindow;
	private Button btn_edit, btn_cancel, btn_public_all;
	private PullToRefreshGridView mPullToRefreshView;
	/**
	 * hr_group is the last page received; hr_group_all collects every page since the last
	 * pull-down and is the list the item clicks index.
	 */
	private Group<HrContent> hr_group, hr_group_all;
	private HrContent hrContent;
	private AsyncTask<Void, Void, HrContent> task_hrcontent;
	private CompanyReleaseGridItemAdapter adapter;
	/**
	 * Whether the adapter shows delete marks; both pull directions reset it to false.
	 */
	private boolean isShowDelete;
	private AppApplication myAppApplication;
	private int user_id;
	private GridView mGridView;
	private View popupWindowView;
	/**
	 * pageSize is the number of rows per request; totalPages is copied from each non-null response
	 * and limits pull-up.
	 */
	private int pageSize = 8, totalPages;
	private int temp_page;
	/**
	 * currentPage is the highest page loaded so far and starts at 1; temp_page is its snapshot for
	 * the request.
	 */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_recruit);
		myAppApplication = (AppApplication) getApplication();
		// parseInt throws NumberFormatException if the stored login id is null or not a decimal
		// number.
		user_id = Integer.parseInt(myAppApplication.getLoginUserId());
		initView();

		// The grid gets its adapter only when this first page's result arrives, in
		// onJobTaskComplete.
		task_hrcontent = new JobListTask(currentPage).execute();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		back_iv = (ImageView) findViewById(R.id.back_btn);

		function_iv = (Button) findViewById(R.id.edit_media_btn);

		new_project_btn = (Button) findViewById(R.id.new_project_btn);
		
		add_jobitem_btn = (Button) findViewById(R.id.add_jobitem_btn);

		mPullToRefreshView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);

		hr_group_all = new Group<HrContent>();

		mGridView = mPullToRefreshView.getRefreshableView();

		// One adapter serves every page; later pages only call setGroup on it.
		adapter = new CompanyReleaseGridItemAdapter(this, mGridView, false);

		adapter.setCallBack(this);

		/* 绑定刷新监听 */
		mPullToRefreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {

						isShowDelete = false;
						// Clearing before the request makes page 1 replace the rows instead of
						// extending them.
						hr_group_all.clear();
						currentPage = 1;
						task_hrcontent = new JobListTask(currentPage)
								.execute();

					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						isShowDelete = false;
						// currentPage steps back when no request follows. totalPages comes from
						// the last response and is 0 until one arrives, so a pull-up before then
						// fetches nothing.
						currentPage++;
						temp_page = currentPage;
						if (temp_page <= totalPages) {
							task_hrcontent = new JobListTask(temp_page)
									.execute();
						} else {
							currentPage--;
							adapter.setIsShowDelete(false);
							mPullToRefreshView.onRefreshComplete();
							Toast.makeText(CompanyRecruitActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
						}
					}
				});

		// 返回
		back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 创建分类
		new_project_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CompanyRecruitActivity.this,
						CompanyReleaseActivity.class);
				startActivity(intent);
			}
		});
		
		// 创建职位项目
		add_jobitem_btn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CompanyRecruitActivity.this,
						CompanyAddItemActivity.class);
				startActivity(intent);
			}
		});
		

		// 编辑
		function_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.edit_media_btn:

					if (adapter != null) {
						// Each click flips the mode, so the first click shows the delete marks and
						// the second hides them.
						if (isShowDelete) {
							isShowDelete = false;
						} else {
							isShowDelete = true;
						}

						adapter.setIsShowDelete(isShowDelete);
					}

					break;

				default:
					break;
				}

			}
		});
	}

	/**
	 * The page number is fixed when the task is built, so the result is reported against the page
	 * that was requested even if currentPage changes meanwhile.
	 */
	private class JobListTask extends AsyncTask<Void, Void, HrContent> {

		private final int mCurrentPage;
		private Exception mReason;
		private ProgressDialog pd;

		public JobListTask(int currentPage) {
			mCurrentPage = currentPage;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(CompanyRecruitActivity.this);
			// The spinner appears only for page 1; for later pages the dialog is created but not
			// shown, and dismiss still runs on it.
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
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				hr = bayinghe
						.getHrContentList(user_id, 0, pageSize, mCurrentPage, 0,
								0, 0, 0, "", 0, 0, 0, "all",
								0);
			} catch (Exception e) {
				// On failure null is returned, and onJobTaskComplete says so, ends the refresh
				// and steps the page back.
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
			// totalPages is read before the return code is checked, so an error response also sets
			// the pull-up limit.
			totalPages = hrContent.getTotal_pages();
			if (hrContent.getReturncode() == 0) {
				if (hrContent.getHr_list() != null) {
					hr_group = hrContent.getHr_list();

					// Rows append in arrival order, so a cell's position in the grid is its index
					// in hr_group_all, which the click listener relies on.
					hr_group_all.addAll(hr_group);

					adapter.setGroup(hr_group_all);

					// Only page 1 attaches the adapter; later pages reach the grid through the
					// adapter that is already attached.
					if (currentPage == 1) {

						mGridView.setAdapter(adapter);

					}

					mPullToRefreshView.onRefreshComplete();
					// The listener is set again after each page and reads hr_group_all at click
					// time, so it sees the rows present when the cell is tapped.
					mGridView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									
										Intent intent = new Intent(CompanyRecruitActivity.this,
												RecruitDetailActivity.class);

										intent.putExtra("job_id",
												hr_group_all.get(arg2).getId());

										intent.putExtra("user_id",
												hr_group_all.get(arg2)
														.getUser_id());
									
										startActivity(intent);

								}
							});
				}
			} else {
				Toast.makeText(this, "无此类数据", Toast.LENGTH_SHORT).show();
				mGridView.setAdapter(adapter);

				mPullToRefreshView.onRefreshComplete();
			}
		} else {
			Toast.makeText(this, "网络不给力哦", Toast.LENGTH_SHORT).show();
			// Page 1 is never stepped back; a failed page 3 sets currentPage to 2, so the next
			// pull-up asks for page 3 again.
			if (currentPage > 1) {
				this.currentPage = currentPage - 1;
			}
			mPullToRefreshView.onRefreshComplete();
		}

	}

	@Override
	public void update(int position) {

		// Removes by index in hr_group_all, then notifyDataSetChanged redraws the grid from the
		// adapter.
		hr_group_all.remove(position);
		adapter.notifyDataSetChanged();

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
