/*
 * Reuses CompanyApplyFragment's load and grid, changing only the step it asks for and the row
 * adapter.
 */
package com.android.bayinghui.fragment;

import com.android.bayinghui.adapter.BaseGroupAdapter;
import com.android.bayinghui.adapter.ComEmployAdapter;
import com.android.bayinghui.bean.HrContent;

/**
 * 录用: the people hired for one job, shown as CompanyApplyFragment shows the applicants.
 */
public class CompanyEmployFragment extends CompanyApplyFragment {

	/** 3 hired. */
	@Override
	protected int processType() {
		return 3;
	}

	@Override
	protected BaseGroupAdapter<HrContent> createAdapter() {
		// Rows for hired people come from ComEmployAdapter.
		return new ComEmployAdapter(getActivity());
	}
}
