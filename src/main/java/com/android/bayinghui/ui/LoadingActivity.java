/*
 * Shows the loading layout, then after two seconds on the main looper starts BaYingHeActivity and
 * finishes itself, so Back does not return here.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.android.bayinghui.R;

/**
 * The start screen: shows for a moment, then opens the main screen and closes.
 */
public class LoadingActivity extends Activity {

	/**
	 * In milliseconds: two seconds on screen.
	 */
	private static final long SHOW_TIME = 2000;

	private final Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		mHandler.postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(LoadingActivity.this, BaYingHeActivity.class));
				// Finishing removes this screen from the back stack.
				finish();
			}
		}, SHOW_TIME);
	}
}
