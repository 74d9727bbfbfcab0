/*
 * Displays the text passed in the "exper" intent extra in a single text view. A back button closes
 * the screen, and analytics session calls run in onResume and onPause.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.umeng.analytics.MobclickAgent;

public class ExperienceShowActivity extends Activity {
	private TextView exper_show_tv;
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experience_show);
		back = (ImageView) findViewById(R.id.back_btn);
		exper_show_tv = (TextView) findViewById(R.id.exper_show_tv);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Without that extra the lookup returns null, which is passed straight to setText.
		String content = getIntent().getStringExtra("exper");
		exper_show_tv.setText(content);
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
