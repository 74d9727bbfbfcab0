/*
 * Lists the entries the service returns for one user's id and opens a tapped entry in
 * RecruitDetailActivity. onCreateView reads the id from the "userid" argument and starts
 * JobListTask. The task shows the fragment-level progress dialog, fetches an HrContent reply on a
 * worker thread, and on the UI thread passes it to onJobTaskComplete before dismissing the dialog.
 * onDestroyView dismisses that dialog and cancels the task.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.AlreadyReleaseAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.common.ListViewUtils;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.ui.RecruitDetailActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户口碑
 */
public class UserWordOfMouthFragment extends Fragment {
	private View root;
	private ListView already_release_lv;
	private AlreadyReleaseAdapter adapter;
	private Group<HrContent> hr_group;
	private AsyncTask<Void, Void, HrContent> task_hrcontent;
	/**
	 * Kept as a field so onDestroyView can reach it; it is set only when JobListTask's
	 * onPreExecute runs.
	 */
	private ProgressDialog pd;
	private int userId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.detail_mouth, container, false);
		// getArguments() must return a Bundle; a Bundle without the "userid" key gives 0.
		userId = this.getArguments().getInt("userid");
		already_release_lv = (ListView) root
				.findViewById(R.id.already_release_lv);

		task_hrcontent = new JobListTask().execute();
		return root;
	}

	/**
	 * Fills the list only when the reply is non-null, has return code 0 and has a non-null list.
	 * In every other case the list stays as it was and no message is shown.
	 */
	private void onJobTaskComplete(HrContent result) {

		if (result != null) {
			if (result.getReturncode() == 0) {
				if (result.getHr_list() != null) {
					hr_group = result.getHr_list();
					adapter = new AlreadyReleaseAdapter(getActivity());
					adapter.setGroup(hr_group);
					already_release_lv.setAdapter(adapter);
					ListViewUtils
							.setListViewHeightBasedOnChildren(already_release_lv);
					already_release_lv
							.setOnItemClickListener(new OnItemClickListener() {
								// arg2 indexes hr_group, the group given to the adapter; its id
								// and user_id go out as the "job_id" and "user_id" extras.
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									Intent intent = new Intent(getActivity(),
											RecruitDetailActivity.class);
									intent.putExtra("job_id", hr_group
											.get(arg2).getId());
									intent.putExtra("user_id", hr_group
											.get(arg2).getUser_id());
									startActivity(intent);
								}
							});
				}
			}

		}
	}

	// 执行JobListTask
	private class JobListTask extends AsyncTask<Void, Void, HrContent> {
		private Exception mReason;

		public JobListTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(getActivity());
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在加载...");
			pd.setCancelable(true);
			pd.show();
		}

		@Override
		protected HrContent doInBackground(Void... params) {

			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			HrContent hrContentList = null;

			try {

				// Every argument other than userId is a fixed literal. Any exception gives a null
				// result, which onJobTaskComplete ignores.
				hrContentList = bayinghe.getHrContentList(userId, 0, 100, 1, 0,
						0, 0, 0, "", 0, 0, 0, "1", 0);

			} catch (Exception e) {
				mReason = e;
				return null;
			}
			return hrContentList;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(HrContent result) {
			// The list is filled before the dialog closes, and both run on the UI thread.
			onJobTaskComplete(result);
			pd.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The list and its dialog go with the view; a new view loads again.
		pd.dismiss();
		task_hrcontent.cancel(true);
	}
}
