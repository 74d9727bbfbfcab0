/*
 * Keeps static handles that screens reach without a Context: the application instance set in
 * onCreate, a BaYingHe built when first asked for, and reads from the default SharedPreferences.
 * The static getters that read preferences depend on onCreate having run first.
 */
package com.android.bayinghui.ui;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.bayinghui.Preferences;
import com.android.bayinghui.net.BaYingHe;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app: one BaYingHe for the whole process and the logged-in user's id from Preferences.
 */
public class AppApplication extends Application {

	/** The settings key of the automatic update check. */
	public static final String PREFERENCE_CHECK_UP = "check_up";

	private static AppApplication mInstance;
	private static BaYingHe mBaYingHe;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before any static preference read, because prefs() takes its context from
		// it.
		mInstance = this;
		// The adverts and news pictures load through Universal Image Loader.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static AppApplication getInstance() {
		return mInstance;
	}

	/**
	 * Made on first use, so that it takes the server address in force then.
	 */
	public static BaYingHe getBaYingHe() {
		if (mBaYingHe == null) {
			mBaYingHe = new BaYingHe(BaYingHe.createHttpApi(""));
		}
		// Built once, then the same instance serves every later call in the process.
		return mBaYingHe;
	}

	/**
	 * The logged-in user's id, or null when nobody is logged in.
	 */
	public static String getLoginUserId() {
		String id = Preferences.getUserId(prefs());
		// An empty stored id counts as no login, so callers need only test for null.
		return TextUtils.isEmpty(id) ? null : id;
	}

	public boolean isCheckUp() {
		// Defaults to true, so the check stays on until the user turns it off.
		return prefs().getBoolean(PREFERENCE_CHECK_UP, true);
	}

	private static SharedPreferences prefs() {
		// mInstance is null until onCreate runs, so these reads need the app to have started.
		return PreferenceManager.getDefaultSharedPreferences(mInstance);
	}
}
