/*
 * Shows the interview list for one job item and HR user in a grid, loaded off the main thread.
 * onCreateView reads both ids from the arguments and starts JobDetailTask. The task shows a
 * blocking spinner, calls getProcessList in the background and passes the result to
 * onDetailTaskComplete on the UI thread. That method binds the list to the grid and registers this
 * fragment as the adapter's callback, so the adapter can call update() to run the same fetch
 * again.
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
import android.widget.GridView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.ComInterviewAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.ui.UserDetailActivity;
import com.umeng.analytics.MobclickAgent;

public class CompanyInterviewFragment extends Fragment implements
		ComInterviewAdapter.CallBack {
	private View root;
	private TextView top_center_title;
	private GridView apply_gv;
	private int hrId;
	private int itemId;
	private ComInterviewAdapter interviewAdapter;
	private Group<HrContent> hr_group;

	private HrContent hrContent;
	/**
	 * Holds only the latest fetch; update() replaces it, so onDestroyView cancels just the most
	 * recent task.
	 */
	private AsyncTask<Void, Void, HrContent> task_detail;
	/**
	 * Reassigned by each task's onPreExecute, so it refers to the dialog of the most recently
	 * started task.
	 */
	private ProgressDialog pd;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.com_apply_frg, container, false);
		apply_gv = (GridView) root.findViewById(R.id.apply_gv);
		top_center_title = (TextView) getActivity().findViewById(
				R.id.top_center_title);
		top_center_title.setText("面试");
		// The creator of this fragment must supply arguments; a null Bundle throws here, and a
		// missing key reads as 0.
		itemId = getArguments().getInt("item_id");
		hrId = getArguments().getInt("hr_id");
		task_detail = new JobDetailTask().execute();// 执行线程队列
		return root;
	}

	/**
	 * A null result means the fetch threw, and the grid is left as it was. The click handler
	 * indexes hr_group, the same group the adapter shows, so a grid position maps to the matching
	 * entry.
	 */
	private void onDetailTaskComplete(HrContent result) {
		if (null != result) {
			hrContent = result;
			if (hrContent.getHr_list() != null) {
				hr_group = hrContent.getHr_list();
				interviewAdapter = new ComInterviewAdapter(getActivity());
				interviewAdapter.setGroup(hr_group);
				interviewAdapter.setCallBack(this);
				apply_gv.setAdapter(interviewAdapter);
				apply_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), UserDetailActivity.class);
						intent.putExtra("userId", hr_group.get(position)
								.getUser_id());
						startActivity(intent);

					}
				});
			}
		}
	}

	private class JobDetailTask extends AsyncTask<Void, Void, HrContent> {

		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(getActivity());
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在加载...");
			// The user cannot dismiss the spinner and must wait until onPostExecute or
			// onDestroyView closes it.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected HrContent doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				return bayinghe.getProcessList(10, 1, 0, 0, itemId, hrId,
						mProcess_type);
			} catch (Exception e) {
				// The failure is stored and null is returned, which onDetailTaskComplete treats as
				// nothing to show.
				mReason = e;
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(HrContent result) {
			onDetailTaskComplete(result);
			// Runs on a null result too, so a failed fetch still closes the spinner.
			pd.dismiss();
		}

		private Exception mReason;
		private int mProcess_type = 2;// 搜索类型
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The grid and its dialog go with the view; a new view loads again.
		pd.dismiss();
		// A cancelled task skips onPostExecute, so nothing is bound to the destroyed grid.
		task_detail.cancel(true);
	}

	@Override
	public void update() {
		// Called by the adapter through CallBack; starts a fresh fetch with a new dialog and
		// rebuilds the adapter from the new list.
		task_detail = new JobDetailTask().execute();// 执行线程队列
	}
}
