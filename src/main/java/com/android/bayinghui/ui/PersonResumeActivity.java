/*
 * Shows a resume as three tabs, each a fragment built on first use with the launching intent's
 * extras as its arguments. A tap on one of three radio buttons calls dealTopButtonsClickEvent.
 * That call unchecks every button and hides each fragment that exists. It then adds the chosen
 * fragment under its tag, or shows it if it is already there, all in one transaction. The tags
 * "0", "1" and "2" let onCreate pick up fragments the manager restored, so switching tabs does not
 * add them twice.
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
import com.android.bayinghui.bean.User;
import com.android.bayinghui.fragment.PersonResumeExperFragment;
import com.android.bayinghui.fragment.PersonResumeIntroFragment;
import com.android.bayinghui.fragment.PersonResumeRecordFragment;
import com.umeng.analytics.MobclickAgent;

public class PersonResumeActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView back_btn;

    private PersonResumeExperFragment experFrg;

    private PersonResumeIntroFragment introFrg;

    private PersonResumeRecordFragment recordFrg;

    private RadioButton rbRecord, rbIntro, rbExper;

    /**
     * Extras of the launching intent, passed as arguments to all three fragments.
     */
    private Bundle bundle;

    /**
     * This instance's own manager, set in onCreate.
     */
    private FragmentManager frg;

    private User login_user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_resume);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        rbRecord = (RadioButton) findViewById(R.id.rbRecord);
        rbIntro = (RadioButton) findViewById(R.id.rbIntro);
        rbExper= (RadioButton) findViewById(R.id.rbExper);
        rbRecord.setOnClickListener(this);
        rbIntro.setOnClickListener(this);
        rbExper.setOnClickListener(this);
        bundle = getIntent().getExtras();
        frg = getSupportFragmentManager();
        // After a recreation the manager holds the restored tabs: they are found by their tags.
        recordFrg = (PersonResumeRecordFragment) frg.findFragmentByTag("0");
        introFrg = (PersonResumeIntroFragment) frg.findFragmentByTag("1");
        experFrg = (PersonResumeExperFragment) frg.findFragmentByTag("2");
        // Opens on tab 0, which checks the record button and adds or shows its fragment.
        dealTopButtonsClickEvent(0);
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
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
     * Index 0, 1 and 2 select record, intro and experience. Any other index only clears the
     * buttons and hides every fragment, leaving none shown.
     */
    private void dealTopButtonsClickEvent(int index) {
        clearSelection();
        FragmentTransaction transaction = frg.beginTransaction();
        // Hiding every existing fragment first leaves only the chosen tab visible when the
        // transaction commits.
        hideFragments(transaction);
        switch (index) {
            case 0:
                rbRecord.setChecked(true);
                // Each fragment is created and added once; later taps only show it, so it keeps
                // its state across tab switches.
                if (recordFrg == null) {
                    recordFrg = new PersonResumeRecordFragment();
                    recordFrg.setArguments(bundle);
                    transaction.add(R.id.person_resume_line, recordFrg, "0");
                } else {
                    transaction.show(recordFrg);
                }
                break;
            case 1:
                rbIntro.setChecked(true);
                if (introFrg == null) {
                    introFrg = new PersonResumeIntroFragment();
                    introFrg.setArguments(bundle);
                    transaction.add(R.id.person_resume_line, introFrg, "1");
                } else {
                    transaction.show(introFrg);
                }
                break;
            case 2:
                rbExper.setChecked(true);
                if (experFrg == null) {
                    experFrg = new PersonResumeExperFragment();
                    experFrg.setArguments(bundle);
                    transaction.add(R.id.person_resume_line, experFrg, "2");
                } else {
                    transaction.show(experFrg);
                }
                break;
            default:
                break;
        }
        transaction.commit();

    }

    // 隐藏所有的fragment
    private void hideFragments(FragmentTransaction transaction) {
        // The null checks skip tabs that have not been created yet.
        if (recordFrg != null) {
            transaction.hide(recordFrg);
        }
        if (introFrg != null) {
            transaction.hide(introFrg);
        }
        if (experFrg != null) {
            transaction.hide(experFrg);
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
