/*
 * Shows a company's works in a square grid. When the view is created, the fragment reads the
 * "userid" argument and fetches the works in the background behind a progress dialog that cannot
 * be cancelled. When the fetch returns, the adapter receives the company's list and is attached to
 * the grid, and tapping a work only shows a toast. The dialog closes after the result is handled,
 * or when the view is destroyed, which also cancels the fetch.
 */
package com.android.bayinghui.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.CompanyWorksAdapter;
import com.android.bayinghui.bean.Company;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.widget.SquareGridView;
import com.umeng.analytics.MobclickAgent;

public class CompanyWorksFragment extends Fragment {
	
	private Company company_single;
	private Group<Company> group_company;
	private Company company;
	private SquareGridView company_detail_works_gv;
	private CompanyWorksAdapter companyWorksAdapter;
	
	private View root;
	private int userId;
	private AsyncTask<Void, Void, Company> company_works_task;
	private ProgressDialog pd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.company_detail_works,container,false);
		
		company_detail_works_gv = (SquareGridView) root.findViewById(R.id.company_detail_works_gv);
		// Bundle.getInt gives 0 when "userid" is missing.
		userId = getArguments().getInt("userid");
		
		companyWorksAdapter = new CompanyWorksAdapter(getActivity());
				
		// Runs on every view creation. execute calls onPreExecute at once, so pd exists before
		// onDestroyView can run.
		company_works_task = new CompanyWorksTask().execute();
		
		return root;
	}
	
	/**
	 * With a null result or a null list, the grid gets no adapter and stays empty.
	 */
	private void onWorksTaskComplete(Company result) {
		if (result != null) {
			company = result;
			if (company.getList_company() != null) {
				group_company = company.getList_company();
				companyWorksAdapter.setGroup(group_company);
				company_detail_works_gv.setAdapter(companyWorksAdapter);
				company_detail_works_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Toast.makeText(getActivity(), "企业作品暂不支持观看", Toast.LENGTH_LONG).show();			
					}
				});
			}
		}
	}
	
	private class CompanyWorksTask extends AsyncTask<Void, Void, Company> {
		private Exception mReason;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(getActivity());
			pd.setMessage("正在加载...");
			// The user cannot dismiss the dialog; it stays until onPostExecute or onDestroyView
			// closes it.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Company doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Company companyWorks = null;
			try {
				// The second argument is passed as 0.
				companyWorks = bayinghe.getCompanyWorks(userId,0);
			} catch (Exception e) {
				mReason = e;
			}
			return companyWorks;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Company result) {
			onWorksTaskComplete(result);
			// Dismissed after the result is handled, so the dialog covers the adapter setup; this
			// also happens for a null result.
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

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The grid and its dialog go with the view; a new view loads again.
		pd.dismiss();
		company_works_task.cancel(true);
	}
}
