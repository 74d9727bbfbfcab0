/*
 * Hosts CompanyLeftInfoFragment inside a FragmentActivity. Both radio buttons are hidden, and
 * onCreate selects index 0. dealTopButtonsClickEvent clears the checks and, in one transaction,
 * hides the existing fragment. It then adds the fragment under tag "0" the first time, or shows
 * the one already held, and commits.
 */
package com.android.bayinghui.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.android.bayinghui.R;
import com.android.bayinghui.fragment.CompanyLeftInfoFragment;
import com.umeng.analytics.MobclickAgent;

public class CompanyCenterActivity extends FragmentActivity implements OnClickListener{
	private RadioButton rbUserInfo;
	private RadioButton rbCalendar;

	private ImageView back_btn;
	/**
	 * This instance's own manager, set in onCreate.
	 */
	private FragmentManager frg;
	CompanyLeftInfoFragment companyInfoFrg;
	
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.user_center);
		back_btn=(ImageView) findViewById(R.id.back_btn);
		rbUserInfo = (RadioButton) findViewById(R.id.rbUserInfo);
		rbCalendar = (RadioButton) findViewById(R.id.rbCalendar);
		rbUserInfo.setOnClickListener(this);
		rbCalendar.setOnClickListener(this);
		frg = getSupportFragmentManager();
		// After a recreation the manager holds the restored fragment: it is found by its tag.
		companyInfoFrg = (CompanyLeftInfoFragment) frg.findFragmentByTag("0");
		// The buttons are hidden but keep their listeners, so only onCreate selects a tab.
		rbUserInfo.setVisibility(View.GONE);
		rbCalendar.setVisibility(View.GONE);
		dealTopButtonsClickEvent(0);
		
		back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void clearSelection() {
		rbUserInfo.setChecked(false);
		rbCalendar.setChecked(false);
	}

	@SuppressLint("CommitTransaction")
	private void dealTopButtonsClickEvent(int index) {
		// Both checks are cleared first, so after the switch only the chosen button is checked.
		clearSelection();
		// 开启事务
		FragmentTransaction transaction = frg.beginTransaction();
		// 隐藏所有的Fragment
		hideFragments(transaction);

		switch (index) {
		case 0:
			rbUserInfo.setChecked(true);
			rbCalendar.setChecked(false);
			// Null on first creation; after a recreation the tag lookup in onCreate has filled it,
			// so the fragment is shown rather than added a second time.
			if (companyInfoFrg == null) {
				companyInfoFrg = new CompanyLeftInfoFragment();
				// The tag "0" must match the findFragmentByTag lookup in onCreate for a restored
				// fragment to be found.
				transaction.add(R.id.member_center_main_line,companyInfoFrg, "0");

			} else {
				transaction.show(companyInfoFrg);
			}
			break;
		// Index 1 from rbCalendar has no case here, so its transaction only hides and commits.
		default:
			break;
		}
		// 提交事务
		transaction.commit();
	}

	/**
	 * Hiding before the add or show keeps at most one fragment visible in the container.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (companyInfoFrg != null) {
			transaction.hide(companyInfoFrg);
		}     
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rbUserInfo:
			dealTopButtonsClickEvent(0);
			break;
		case R.id.rbCalendar:
			dealTopButtonsClickEvent(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session that onPause closes.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
