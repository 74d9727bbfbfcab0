/*
 * Builds the settings page and routes its taps. The password and logout rows show only when
 * AppApplication reports a logged-in user. The update checkbox shows and writes the check_up
 * preference, and the update row asks UpdateManager to check at once. Logout clears the stored
 * user through Preferences and then brings the main activity back to the top.
 */
package com.android.bayinghui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.android.bayinghui.Preferences;
import com.android.bayinghui.R;
import com.android.bayinghui.common.UpdateManager;
import com.android.bayinghui.ui.AppApplication;
import com.android.bayinghui.ui.BaYingHeActivity;
import com.android.bayinghui.ui.UpdatePwdActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 系统设置: change the password, the automatic update check, a manual update check, log out.
 */
public class BYHSettingFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set in onCreateView and used later by the checkbox listener and by logout, so both edit the
	 * same default preferences.
	 */
	private SharedPreferences mPrefs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.byh_setting, container, false);
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Read once when the view is built, so a login or logout made elsewhere shows only after
		// the view is created again.
		boolean loggedIn = AppApplication.getLoginUserId() != null;
		View update_pwd_rel = root.findViewById(R.id.update_pwd_rel);
		View logout_btn = root.findViewById(R.id.logout_btn);
		update_pwd_rel.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		logout_btn.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		update_pwd_rel.setOnClickListener(this);
		logout_btn.setOnClickListener(this);
		root.findViewById(R.id.check_update_rel).setOnClickListener(this);
		CheckBox auto_update_cb = (CheckBox) root.findViewById(R.id.auto_update_cb);
		// Shows the stored check_up value, which isCheckUp reads as true when nothing has been
		// saved yet.
		auto_update_cb.setChecked(((AppApplication) getActivity().getApplication()).isCheckUp());
		auto_update_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Writes the same key that isCheckUp reads, so the new choice counts from the next
				// read; commit writes at once, on the main thread.
				mPrefs.edit().putBoolean(AppApplication.PREFERENCE_CHECK_UP, isChecked).commit();
			}
		});
		return root;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_pwd_rel:
			startActivity(new Intent(getActivity(), UpdatePwdActivity.class));
			break;
		case R.id.check_update_rel:
			UpdateManager.getUpdateManager().checkAppUpdate(getActivity(), true);
			break;
		case R.id.logout_btn:
			try {
				// A failure here is only printed; the toast and the restart of the main screen
				// still follow.
				Preferences.logoutUser(AppApplication.getBaYingHe(), mPrefs.edit());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(getActivity(), "已退出登录", Toast.LENGTH_SHORT).show();
			// The main screen starts again, so that its menu shows the logged-out state.
			Intent intent = new Intent(getActivity(), BaYingHeActivity.class);
			// CLEAR_TOP closes the activities stacked above an existing BaYingHeActivity, so the
			// settings screen does not stay under it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reported to Umeng analytics under the page name MainScreen, which the other pages here
		// use too; onPause ends it.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
