/*
 * Shows three tabbed lists in one container, switched by three radio buttons, for the posting
 * given by the intent's "item_id" and "hr_id". onCreate reads both ids, recovers any fragments the
 * manager restored under tags "0", "1" and "2", and opens tab 0. Each tab switch runs one
 * transaction that hides every fragment created so far and then adds or shows the chosen one. A
 * fragment is built only on its first visit; after that it is reused by showing it.
 */
package com.android.bayinghui.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.User;
import com.android.bayinghui.fragment.CompanyApplyFragment;
import com.android.bayinghui.fragment.CompanyEmployFragment;
import com.android.bayinghui.fragment.CompanyInterviewFragment;
import com.umeng.analytics.MobclickAgent;

public class ApplyInterviewEmployActivity extends FragmentActivity implements View.OnClickListener {
	private ImageView back_btn;
	private FragmentManager frg;
	private CompanyApplyFragment applyFrg;
	private CompanyInterviewFragment interviewFrg;
	private CompanyEmployFragment employFrg;
	private RadioButton rbRecord, rbIntro,rbExper;
	private TextView top_center_title;
	private User login_user;
	/**
	 * One Bundle instance becomes the arguments of every fragment created here; each creation puts
	 * the same two ids into it again.
	 */
	private Bundle bundle;
	private int itemId;
	private int hrId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_inter_emp);
		back_btn=(ImageView) findViewById(R.id.back_btn);
		rbRecord = (RadioButton) findViewById(R.id.rbRecord);
		rbIntro = (RadioButton) findViewById(R.id.rbIntro);
		rbExper=(RadioButton) findViewById(R.id.rbExper);
		top_center_title=(TextView) findViewById(R.id.top_center_title);
		rbRecord.setOnClickListener(this);
		rbIntro.setOnClickListener(this);
		rbExper.setOnClickListener(this);
		
		bundle = new Bundle();
		// Missing extras fall back to 0, and 0 is passed on to the fragments.
		itemId = getIntent().getIntExtra("item_id", 0);
		hrId = getIntent().getIntExtra("hr_id", 0);
		frg = getSupportFragmentManager();
		// After a recreation the manager holds the restored tabs: they are found by their tags.
		applyFrg = (CompanyApplyFragment) frg.findFragmentByTag("0");
		interviewFrg = (CompanyInterviewFragment) frg.findFragmentByTag("1");
		employFrg = (CompanyEmployFragment) frg.findFragmentByTag("2");
	
		// After a recreation the tab-0 fragment is already found by its tag, so this shows it
		// instead of adding a second copy.
		dealTopButtonsClickEvent(0);
		
		back_btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});	
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		// Maps each button's id to a tab index from 0 to 2; any other id does nothing.
		switch (v.getId()) {
		case R.id.rbRecord:
			dealTopButtonsClickEvent(0);
			break;
		case R.id.rbIntro:
			dealTopButtonsClickEvent(1);
			break;
		case R.id.rbExper:
			dealTopButtonsClickEvent(2);
			break;
		default:
			break;
		}
	}
	private void clearSelection() {
		rbRecord.setChecked(false);
		rbIntro.setChecked(false);
		rbExper.setChecked(false);
	}
	/**
	 * All of the hides and the add or show go into one commit, so the tab change is applied at
	 * once. Example: on tab 0, a first tap on index 2 hides applyFrg and adds employFrg under tag
	 * "2". Going back to 0 then hides employFrg and shows the existing applyFrg without building
	 * it again.
	 */
	private void dealTopButtonsClickEvent(int index) {
		clearSelection();
		FragmentTransaction transaction = frg.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			rbRecord.setChecked(true);
			top_center_title.setText("申请人");
			if (applyFrg == null) {
				applyFrg = new CompanyApplyFragment();
				bundle.putInt("item_id", itemId);
				bundle.putInt("hr_id", hrId);
				applyFrg.setArguments(bundle);
				// The tag must match the lookup in onCreate, or a recreated activity would add a
				// duplicate fragment instead of reusing the restored one.
				transaction.add(R.id.person_resume_line, applyFrg, "0");
			} else {
				transaction.show(applyFrg);
			}
			break;
		case 1:
			rbIntro.setChecked(true);
			top_center_title.setText("面试");
			if (interviewFrg == null) {
				interviewFrg = new CompanyInterviewFragment();
				bundle.putInt("item_id", itemId);
				bundle.putInt("hr_id", hrId);
				interviewFrg.setArguments(bundle);
				transaction.add(R.id.person_resume_line, interviewFrg, "1");
			} else {
				transaction.show(interviewFrg);
			}
			break;
		case 2:
			rbExper.setChecked(true);
			top_center_title.setText("录用");
			if (employFrg == null) {
				employFrg = new CompanyEmployFragment();
				bundle.putInt("item_id", itemId);
				bundle.putInt("hr_id", hrId);
				employFrg.setArguments(bundle);
				transaction.add(R.id.person_resume_line, employFrg, "2");
			} else {
				transaction.show(employFrg);
			}
			break;
		default:
			break;
		}
		// An index outside 0 to 2 still commits, but that transaction only hides fragments.
		transaction.commit();
	}
	
	/**
	 * Tabs never visited are still null and are skipped.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (applyFrg != null) {
			transaction.hide(applyFrg);
		}
		if (interviewFrg != null) {
			transaction.hide(interviewFrg);
		}
		if (employFrg != null) {
			transaction.hide(employFrg);
		}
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
