/*
 * Hosts three registration forms (person, company and crew) as fragments in one container,
 * switched by three radio buttons. Each form is created on first selection, gets the intent's
 * extras as its arguments and is tagged with its index. Later switches only hide and show
 * fragments, so each form keeps its state. dealTopButtonsClickEvent is the single path for
 * switching: it resets the buttons, hides every existing fragment, then shows or adds the chosen
 * one in one transaction.
 */
package com.android.bayinghui.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.android.bayinghui.R;
import com.android.bayinghui.fragment.CompanyRegisterFragment;
import com.android.bayinghui.fragment.CrewRegisterFragment;
import com.android.bayinghui.fragment.PersonRegisterFragment;
import com.umeng.analytics.MobclickAgent;

public class FinishRegisterActivity extends FragmentActivity implements
		View.OnClickListener {
	private RadioButton rbCompany;
	private RadioButton rbCrew;
	private RadioButton rbPerson;
	private ImageView back_btn;
	private FragmentManager frg;
	private CompanyRegisterFragment companyFrg;
	private CrewRegisterFragment crewFrg;
	private PersonRegisterFragment peopleFrg;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish_register);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		rbPerson = (RadioButton) findViewById(R.id.rbPerson);
		rbCompany = (RadioButton) findViewById(R.id.rbCompany);
		rbCrew = (RadioButton) findViewById(R.id.rbCrew);
		rbCrew.setOnClickListener(this);

		back_btn.setOnClickListener(this);
		rbPerson.setOnClickListener(this);
		rbCompany.setOnClickListener(this);

		frg = getSupportFragmentManager();
		// After a recreation the manager holds the restored tabs: they are found by their tags.
		peopleFrg = (PersonRegisterFragment) frg.findFragmentByTag("0");
		companyFrg = (CompanyRegisterFragment) frg.findFragmentByTag("1");
		crewFrg = (CrewRegisterFragment) frg.findFragmentByTag("2");
		// Every form created later receives this same extras object; it is null when the intent
		// carries no extras.
		bundle = getIntent().getExtras();
		// Tab 0 is selected on every creation, including after a recreation; in that case the
		// restored fragments found above are hidden and the person form is shown.
		dealTopButtonsClickEvent(0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.rbPerson:
			dealTopButtonsClickEvent(0);
			break;
		case R.id.rbCompany:
			dealTopButtonsClickEvent(1);
			break;
		case R.id.rbCrew:
			dealTopButtonsClickEvent(2);
			break;
		default:
			break;
		}

	}

	// 清除两个按钮的点击状态
	private void clearSelection() {
		rbPerson.setChecked(false);
		rbCompany.setChecked(false);
		rbCrew.setChecked(false);
	}

	// 0: person registration form, 1: company registration form, 2: crew registration form
	private void dealTopButtonsClickEvent(int index) {
		clearSelection();
		FragmentTransaction transaction = frg.beginTransaction();
		// Hiding all existing forms before adding or showing one keeps only the chosen form
		// visible.
		hideFragments(transaction);

		switch (index) {
		case 0:
			rbPerson.setChecked(true);
			if (peopleFrg == null) {
				peopleFrg = new PersonRegisterFragment();
				peopleFrg.setArguments(bundle);
				// The tag must match the index used by the findFragmentByTag lookups in onCreate;
				// otherwise a restored form would not be found and a second one would be added.
				transaction.add(R.id.finish_register_info_line, peopleFrg, "0");
			} else {
				transaction.show(peopleFrg);
			}
			break;
		case 1:
			rbCompany.setChecked(true);
			if (companyFrg == null) {
				companyFrg = new CompanyRegisterFragment();
				companyFrg.setArguments(bundle);
				transaction.add(R.id.finish_register_info_line, companyFrg, "1");
			} else {
				transaction.show(companyFrg);
			}
			break;
		case 2:
			rbCrew.setChecked(true);
			if (crewFrg == null) {
				crewFrg = new CrewRegisterFragment();
				crewFrg.setArguments(bundle);
				transaction.add(R.id.finish_register_info_line, crewFrg, "2");
			} else {
				transaction.show(crewFrg);
			}
			break;
		// Any other index leaves every button unchecked and every form hidden, and the transaction
		// still commits.
		default:
			break;
		}
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (peopleFrg != null) {
			transaction.hide(peopleFrg);
		}
		if (companyFrg != null) {
			transaction.hide(companyFrg);
		}
		if (crewFrg != null) {
			transaction.hide(crewFrg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
