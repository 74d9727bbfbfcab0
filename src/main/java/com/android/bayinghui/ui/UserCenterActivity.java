/*
 * Shows the logged-in person's UserInfoFragment inside the user_center layout. It hides the two
 * tab buttons that layout carries, so only the info frame and the back button remain.
 */
package com.android.bayinghui.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.bayinghui.R;
import com.android.bayinghui.fragment.UserInfoFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人中心: the logged-in person's UserInfoFragment, in the frame that CompanyCenterActivity uses
 * for a company.
 */
public class UserCenterActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center);
		findViewById(R.id.rbUserInfo).setVisibility(View.GONE);
		findViewById(R.id.rbCalendar).setVisibility(View.GONE);
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// After a recreation the fragment manager restores the fragment itself; adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.member_center_main_line, new UserInfoFragment()).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng's session timing needs onResume and onPause to be paired on every screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
