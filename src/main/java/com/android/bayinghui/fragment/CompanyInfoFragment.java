/*
 * Fills the company page's text views from the Company parcelled into the arguments, putting a
 * fixed Chinese label in front of each field. Only the state value "1" reads as certified (已认证);
 * any other value, null included, reads as not certified.
 */
package com.android.bayinghui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.Company;
import com.umeng.analytics.MobclickAgent;

/**
 * 公司资料: the company that CompanyDetailActivity hands over as "companyInfoFrg".
 */
public class CompanyInfoFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.company_info_frg, container, false);
		// The parcel must be present under this key, or the getters below fail with a
		// NullPointerException.
		Company company = getArguments().getParcelable("companyInfoFrg");
		((TextView) root.findViewById(R.id.company_intro_tv)).setText(company.getIntro());
		((TextView) root.findViewById(R.id.company_code_tv)).setText("机构代码：" + company.getInstitution_code());
		((TextView) root.findViewById(R.id.company_part_tv)).setText("部门：" + company.getPart_name());
		((TextView) root.findViewById(R.id.company_legal_tv)).setText("法人：" + company.getLegal_name());
		((TextView) root.findViewById(R.id.company_state_tv)).setText("1".equals(company.getState()) ? "已认证" : "未认证");
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics start and end pair with onPause under the shared page name.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
