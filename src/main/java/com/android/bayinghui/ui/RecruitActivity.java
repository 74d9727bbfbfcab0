/*
 * Switches between two recruitment lists, one for verified and one for unverified postings, using
 * two radio buttons. The matching fragment is shown and the other is hidden in the recruit_line
 * container. Each fragment is created only the first time its tab is chosen, and is found again by
 * its tag "0" or "1" after a recreation. A job count, taken from the launching intent or else from
 * stored preferences, is passed to the verified-list fragment when it is created. A notice dialog
 * is built once at startup and shown each time the unverified tab is chosen.
 */
package com.android.bayinghui.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.bayinghui.Preferences;
import com.android.bayinghui.R;
import com.android.bayinghui.fragment.RecruitFragment;
import com.android.bayinghui.fragment.RecruitNoAuthenticationFragment;

import java.util.ArrayList;

public class RecruitActivity extends FragmentActivity implements
		OnClickListener {
	private ImageView back_btn;
	private RadioButton recruit_authenticationed, recruit_no_authenticationed;
	private RecruitFragment recruit;
	private RecruitNoAuthenticationFragment recruit_no;
	private FragmentManager frg;
	//不可用
	private ArrayList<Fragment> fragments;
	//搜索
	private ImageView search_iv;
	//弹出的dialog
	private Dialog dialog;

	/**
	 * Passed to RecruitFragment only when that fragment is first created. A restored fragment
	 * keeps its old arguments.
	 */
	private int job_total_num;

	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recruit_authentication);
		back_btn = (ImageView) findViewById(R.id.back);
		recruit_authenticationed = (RadioButton) findViewById(R.id.recruit_authenticationed);
		recruit_no_authenticationed = (RadioButton) findViewById(R.id.recruit_no_authenticationed);
		search_iv=(ImageView) findViewById(R.id.search_iv);
		// Without a count in the launching intent (the menu's route), the seen total stays as stored.
		String seen = Preferences.getJobTotalNum(PreferenceManager.getDefaultSharedPreferences(this));
		// For example, with no extra and a stored "12" this gives 12; with an empty stored value
		// it gives 0.
		job_total_num=getIntent().getIntExtra("job_total_num", TextUtils.isEmpty(seen) ? 0 : Integer.parseInt(seen));
		
		recruit_authenticationed.setOnClickListener(this);
		recruit_no_authenticationed.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		search_iv.setOnClickListener(this);

		// 得到fragment管理器
		frg = getSupportFragmentManager();
		// After a recreation the manager holds the restored tabs: they are found by their tags.
		recruit = (RecruitFragment) frg.findFragmentByTag("0");
		recruit_no = (RecruitNoAuthenticationFragment) frg.findFragmentByTag("1");
		// Opening on tab 0 never touches dialog, which is created only on the next line. Tab 1
		// needs dialog to exist.
		dealTopButtonsClickEvent(0);
		//显示dialog
		showDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//进入搜索界面
		case R.id.search_iv:
			startActivity(new Intent(RecruitActivity.this,SearchActivity.class));
			break;
		case R.id.back:
			finish();
			break;
		case R.id.recruit_authenticationed:
			dealTopButtonsClickEvent(0);
			break;
		case R.id.recruit_no_authenticationed:
			dealTopButtonsClickEvent(1);
			break;
		default:
			break;
		}
	}

	// 重置按钮状态
	private void clearSelection() {
		// Both buttons are unchecked before one is checked again, so exactly one appears selected.
		recruit_authenticationed.setChecked(false);
		recruit_no_authenticationed.setChecked(false);
	}
	
	//点击事件处理函数
		private void dealTopButtonsClickEvent(int position) {
			// 首先重置状态
			clearSelection();
			// 开启一个transaction，利用Transaction对Fragment进行添加和移除。
			FragmentTransaction transaction = frg.beginTransaction();
			// 开启一个事务，然后隐藏所有fragment
			hideFragments(transaction);
			// 0 selects the verified list and 1 selects the unverified list; any other value
			// commits a transaction that only hides both fragments.
			switch (position) {
				case 0:
					// 将这个按钮设为被选中
					recruit_authenticationed.setChecked(true);
	
					// 如果当前fragment为空,那么就new一个实例
					if (null == recruit) {
						recruit = new RecruitFragment();
						Bundle bunJob = new Bundle();
						bunJob.putInt("job_total_num", job_total_num);
						recruit.setArguments(bunJob);
						// The tag "0" matches the findFragmentByTag lookup in onCreate, which lets
						// a recreated activity reuse this fragment instead of adding a duplicate.
						transaction.add(R.id.recruit_line, recruit, "0");
					}else {
						transaction.show(recruit);
					}
					break;
				case 1:
					// 将这个按钮设为被选中
					recruit_no_authenticationed.setChecked(true);
					// 如果当前fragment为空,那么就new一个实例
					if (null == recruit_no) {
						recruit_no = new RecruitNoAuthenticationFragment();
						transaction.add(R.id.recruit_line, recruit_no, "1");
					}else {
						transaction.show(recruit_no);
					}
					// Shown on every switch to this tab, not only the first.
					dialog.show();
					break;
				default:
					break;
			}
			// Hiding and showing happen together in this single commit, so both fragments are
			// never visible at once.
			transaction.commit();
	}
		
	//隐藏处理函数
	private void hideFragments(FragmentTransaction transaction) {
		// Null checks are needed because each fragment exists only after its tab has been chosen
		// once.
		if (null != recruit) {
			transaction.hide(recruit);
		}
		if (null != recruit_no) {
			transaction.hide(recruit_no);
		}
	}
	
	
	/**
	 * Builds the dialog but does not show it; dealTopButtonsClickEvent(1) shows it.
	 */
	private void showDialog() {
		//dialog的背景通过Theme_Translucent_NoTitleBar设置
		 dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.recruit_dialog);
		Button btn=(Button) dialog.findViewById(R.id.btn);
		TextView recruit_tv=(TextView) dialog.findViewById(R.id.recruit_tv);
		//滚动字幕
		recruit_tv.setSelected(true);
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissing keeps the same Dialog object, which is shown again on the next switch
				// to the unverified tab.
				dialog.dismiss();
			}
		});
	}

}
