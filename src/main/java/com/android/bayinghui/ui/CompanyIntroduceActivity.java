/*
 * Shows a company's introduction under a fixed title. The text comes from the User passed as the
 * "login_user" extra, and a back button closes the screen.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.User;
import com.umeng.analytics.MobclickAgent;

public class CompanyIntroduceActivity extends Activity {

	// 顶部标题
	private TextView center_title;
	// 关闭界面
	private ImageView back_btn;

	private TextView company_intro_tv;

	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_introduce);

		company_intro_tv = (TextView) findViewById(R.id.company_intro_tv);
		center_title = (TextView) findViewById(R.id.center_title);
		back_btn = (ImageView) findViewById(R.id.back_btn);

		user = (User) getIntent().getParcelableExtra("login_user");

		center_title.setText("企业简介");

		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Reads the intro of the first entry in the user's detail list. This needs the extra to be
		// present and that list to have at least one entry.
		company_intro_tv.setText(user.getUserdetail().get(0).getIntro());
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
