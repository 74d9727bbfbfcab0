/*
 * Loads one job's process list in the background and shows it in a grid. Subclasses choose the
 * step by overriding processType and the row look by overriding createAdapter. The item and hr ids
 * come from the fragment arguments, which must be set before onCreateView runs. A tap opens
 * UserDetailActivity for that person's user id.
 */
package com.android.bayinghui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.BaseGroupAdapter;
import com.android.bayinghui.adapter.ComApplyAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.ui.UserDetailActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 申请人: the people who applied to one job ("item_id", "hr_id"), in a grid; a tap opens the
 * person, the adapter's button invites them.
 */
public class CompanyApplyFragment extends Fragment {

	private GridView apply_gv;
	private int itemId;
	private int hrId;

	/** The process step that this list shows: 1 applied. */
	protected int processType() {
		return 1;
	}

	/**
	 * A hook for subclasses, called once for each list that arrives.
	 */
	protected BaseGroupAdapter<HrContent> createAdapter() {
		return new ComApplyAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.com_apply_frg, container, false);
		apply_gv = (GridView) root.findViewById(R.id.apply_gv);
		// getArguments must not be null here; a missing key reads as 0.
		itemId = getArguments().getInt("item_id");
		hrId = getArguments().getInt("hr_id");
		// The load starts again each time the view is created.
		new ProcessListTask().execute();
		return root;
	}

	private void onListTaskComplete(HrContent result) {
		// A failed request or a reply without a list leaves the grid empty, with no message.
		if (result == null || result.getHr_list() == null) {
			return;
		}
		// Final, so the click listener reads positions from the same group the adapter shows.
		final Group<HrContent> hr_group = result.getHr_list();
		BaseGroupAdapter<HrContent> adapter = createAdapter();
		adapter.setGroup(hr_group);
		apply_gv.setAdapter(adapter);
		apply_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), UserDetailActivity.class);
				intent.putExtra("userId", hr_group.get(position).getUser_id());
				startActivity(intent);
			}
		});
	}

	private class ProcessListTask extends AsyncTask<Void, Void, HrContent> {

		@Override
		protected HrContent doInBackground(Void... params) {
			try {
				// Any exception, from the network or from parsing, becomes null, which
				// onListTaskComplete ignores.
				return new BaYingHe(new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, ""))
						.getProcessList(10, 1, 0, 0, itemId, hrId, processType());
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(HrContent result) {
			// Runs on the main thread, so the grid can be set up here.
			onListTaskComplete(result);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Umeng page name MainScreen is shared with the other screens.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
