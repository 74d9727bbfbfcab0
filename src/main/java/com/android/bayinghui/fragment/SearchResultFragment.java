/*
 * Shows paged search results for the keyword and search type given in the fragment arguments, five
 * items per page, fetched by a background task. Page 1 is requested as soon as the view is built.
 * Pull-to-refresh clears the accumulated list and fetches page 1 again. Load-more advances
 * currentPage only while it stays within totalPages from the last response. Each task hands its
 * result and the page it asked for to onTaskComplete on the UI thread, which appends items to
 * user_list_all and wires item clicks to a detail screen chosen by the entry's type.
 */
package com.android.bayinghui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.SearchResultShowAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.Searcher;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.ui.CompanyDetailActivity;
import com.android.bayinghui.ui.RecruitDetailActivity;
import com.android.bayinghui.ui.UserDetailActivity;
import com.android.bayinghui.widget.CustomListView;
import com.umeng.analytics.MobclickAgent;

public class SearchResultFragment extends Fragment {

	private CustomListView mListView;
	/**
	 * Items per page, sent with every getSelectResult call.
	 */
	private int pageSize = 5;
	/**
	 * 1-based number of the last page requested; load-more and failures move it up and down.
	 */
	private int currentPage = 1;
	private Group<Searcher> user_list;
	private Searcher searcher;

	private SearchResultShowAdapter searchResultAdapter;
	/**
	 * Every item loaded since the last refresh, in page order; the adapter and the click handler
	 * both read this group.
	 */
	private Group<Searcher> user_list_all;

	private AsyncTask<Void, Void, Searcher> user_task;

	/**
	 * Taken from the latest non-null response and 0 before any, so a load-more before page 1
	 * arrives asks for page 2, finds 2 > 0 and takes the no-more-data branch.
	 */
	private int totalPages;

	private View root;

	private int temp_page;

	private int searchType;
	private EditText search_et;
	private ImageView search_key_iv;
	private String keyWord;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		root = inflater.inflate(R.layout.search_result_list, container, false);
		mListView = (CustomListView) root.findViewById(R.id.search_result_lv);
		search_et = (EditText) getActivity().findViewById(R.id.search_et);
		search_key_iv = (ImageView) getActivity().findViewById(
				R.id.search_key_iv);

		user_list = new Group<Searcher>();
		user_list_all = new Group<Searcher>();
		// The fragment must be created with arguments, or getArguments() is null and this line
		// throws.
		searchType = getArguments().getInt("search_type");
		keyWord = getArguments().getString("keyWord");
		user_task = new SearchUserResultTask(1, keyWord).execute();

		mListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			public void onRefresh() {

				// Clearing first makes page 1 replace the list rather than append to it.
				user_list_all.clear();
				currentPage = 1;
				user_task = new SearchUserResultTask(currentPage, keyWord)
						.execute();

			}
		});

		mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			public void onLoadMore() {

				currentPage = currentPage + 1;
				temp_page = currentPage;
				// With totalPages 3 and currentPage 3, currentPage becomes 4, 4 > 3, and the else
				// branch steps it back to 3.
				if (temp_page <= totalPages) {

					user_task = new SearchUserResultTask(temp_page, keyWord)
							.execute();
				} else {

					// The load-more indicator is reset even though nothing is fetched, and the
					// page steps back.
					currentPage = currentPage - 1;
					mListView.onLoadMoreComplete();
					Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		return root;
	}

	/**
	 * A null result (request failed) says so and steps the page back, so that the next load-more
	 * asks for it again.
	 */
	private void onTaskComplete(Searcher result, int currentPage) {

		if (result != null) {

			this.searcher = result;
			// Read before the return code is checked, so a response with a non-"0" code still
			// updates totalPages.
			totalPages = this.searcher.getTotal_pages();
			// One adapter serves every page; later pages grow its group and notify it.
			if (searchResultAdapter == null) {
				searchResultAdapter = new SearchResultShowAdapter(getActivity());
			}

			// Only code "0" appends items; any other code leaves the list as it is and shows the
			// no-data toast.
			if (searcher.getReturncode().equals("0")) {

				if (this.searcher.getSearchers() != null) {

					user_list = this.searcher.getSearchers();
					user_list_all.addAll(user_list);
					searchResultAdapter.setGroup(user_list_all);
					// Page 1 sets the adapter; later pages leave the list's adapter as it is.
					if (currentPage == 1) {

						mListView.setAdapter(searchResultAdapter);

					}

					// Re-installed after every successful page; it reads user_list_all when
					// clicked, so it covers every item loaded so far.
					mListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									// Click positions run one ahead of the group: position 1 maps
									// to index 0.
									Searcher s = user_list_all
											.get(position - 1);
									String type = s.getType();
									Intent intent = new Intent();
									// Type "1" opens user detail and "3" company detail, both
									// keyed by getUser_id; "2" opens recruit detail keyed by getId
									// as job_id. Integer.parseInt throws on a non-numeric id.
									if (type.equals("1")) {

										intent.setClass(getActivity(),
												UserDetailActivity.class);
										intent.putExtra(
												"userId",
												Integer.parseInt(user_list_all
														.get(position - 1)
														.getUser_id()));
									} else if (type.equals("3")) {

										intent.setClass(getActivity(),
												CompanyDetailActivity.class);
										intent.putExtra(
												"user_id",
												Integer.parseInt(user_list_all
														.get(position - 1)
														.getUser_id()));

									} else if (type.equals("2")) {

										intent.setClass(getActivity(),
												RecruitDetailActivity.class);
										intent.putExtra("job_id",
												Integer.parseInt(user_list_all
														.get(position - 1)
														.getId()));
									}
									startActivity(intent);

								}
							});

				}

			} else {

				try {

					Toast.makeText(getActivity(), "无此数据", Toast.LENGTH_LONG)
							.show();

				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		} else {
			Toast.makeText(getActivity(), "网络不给力哦", Toast.LENGTH_SHORT).show();
			// The parameter hides the field, so the field is set from the failed task's page: a
			// failed page 3 leaves currentPage at 2. Page 1 is never stepped below 1.
			if (currentPage > 1) {
				this.currentPage = currentPage - 1;
			}
		}
		// Both indicators are reset whatever started the task, since the result does not record
		// whether it came from a refresh or a load-more.
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
	}

	/**
	 * Fixes its page and keyword at creation, so the result is reported with the page it asked for
	 * even if currentPage has changed in the meantime.
	 */
	private class SearchUserResultTask extends AsyncTask<Void, Void, Searcher> {

		private final int mCurrentPage;
		private Exception mReason;
		private ProgressDialog pd;
		private String mWord;

		public SearchUserResultTask(int currentPage, String keyWord) {
			super();
			this.mCurrentPage = currentPage;
			this.mWord = keyWord;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(getActivity());
			// The dialog is shown only for page 1; later pages create one that is never shown, and
			// onPostExecute dismisses it either way.
			if (mCurrentPage == 1) {
				pd.setMessage("正在加载...");
				pd.setCancelable(true);
				pd.show();
			}
		}

		@Override
		protected Searcher doInBackground(Void... params) {
			final BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Searcher searchers = null;
			try {
				// searchType is read from the enclosing fragment when the task runs; any exception
				// is kept in mReason and the task returns null.
				searchers = bayinghe.getSelectResult(searchType, pageSize,
						mCurrentPage, 0, mWord);

			} catch (Exception e) {
				mReason = e;
			}

			return searchers;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Searcher result) {

			// Handles the result before the dialog is dismissed.
			onTaskComplete(result, mCurrentPage);
			pd.dismiss();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

}
