/*
 * Shows one company's detail page. onCreate reads the "user_id" extra, wires the header and four
 * tab strips, and starts a background request for that company. When the request returns, the
 * first company in the returned list fills the header image and name, and tab 0 is opened. Each
 * tab click resets all four indicators, hides every fragment already created, then adds the chosen
 * fragment under tag "0" to "3" or shows the existing one, all in one transaction. Those tags must
 * match the lookups in onCreate, and each fragment is created only the first time its tab is
 * picked.
 */
package com.android.bayinghui.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.Company;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.User;
import com.android.bayinghui.cache.ImageLoader;
import com.android.bayinghui.fragment.CompanyInfoFragment;
import com.android.bayinghui.fragment.CompanyWorksFragment;
import com.android.bayinghui.fragment.UserLeaveMsgFragment;
import com.android.bayinghui.fragment.UserWordOfMouthFragment;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

public class CompanyDetailActivity extends FragmentActivity implements View.OnClickListener {

	private Group<Company> group_company;
	/**
	 * companydetail keeps the whole response; companydetail_single is the first entry of its
	 * company list and feeds both the header and tab 0.
	 */
	private Company companydetail, companydetail_single;
	private User user;
	private int userId;
	private int user_id;
	// 用户的详细信息
	private View company_info_ll;
	// 用户的作品信息
	private View company_works_ll;
	// 用户的留言板
	private View company_leave_msg_ll;
	// 用户的口碑
	private View company_word_of_mouth_ll;

	// 用户详细信息的界面
	private CompanyInfoFragment companyInfoFrg;
	// 用户作品的fragment
	private CompanyWorksFragment companyWorksFrg;
	// 用户的留言板的Fragment
	private UserLeaveMsgFragment userLeaveMsgFrg;
	// 用户口碑的Fragment
	private UserWordOfMouthFragment wordMouthFrg;

	private ImageView company_head_iv;
	private TextView company_name_tv;
	private ImageView company_lable_iv;

	private ImageView tab_select_iv1;
	private ImageView tab_select_iv2;
	private ImageView tab_select_iv3;
	private ImageView tab_select_iv4;

	/**
	 * This instance's own manager, set in onCreate.
	 */
	private FragmentManager frg;
	
	private ImageView back_btn;

	private TextView top_left_title;
	private TextView top_right_title;
	
	private AsyncTask<Void, Void, Company> company_detail_task;
	
	private TextView company_info_tv;
	private TextView company_works_tv;
	private TextView company_leave_msg_tv;
	private TextView company_word_of_mouth_tv;

	private View person_show_background_ll;

	private ImageLoader mImageLoader;

	private int width;
	private int height;
	/**
	 * Default background drawable; onCreate decodes it only to record its pixel size in width and
	 * height.
	 */
	private int res_id = R.drawable.business_default_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_show_detail);
		frg = this.getSupportFragmentManager();
		// After a recreation the manager holds the restored tabs: they are found by their tags.
		companyInfoFrg = (CompanyInfoFragment) frg.findFragmentByTag("0");
		companyWorksFrg = (CompanyWorksFragment) frg.findFragmentByTag("1");
		userLeaveMsgFrg = (UserLeaveMsgFragment) frg.findFragmentByTag("2");
		wordMouthFrg = (UserWordOfMouthFragment) frg.findFragmentByTag("3");
		// The bitmap is used only for its dimensions and is not kept after onCreate.
		Bitmap btm = BitmapFactory.decodeResource(getResources(), res_id);
		width = btm.getWidth();
		height = btm.getHeight();
		mImageLoader = new ImageLoader(this);
		Intent intent = this.getIntent();
		// 用来保存现在正在被浏览的用户是谁
		user_id = intent.getIntExtra("user_id", 0);
		initComponent();
		// 获取本界面用户的信息
		company_detail_task = new CompanyDetailTask().execute();
		
	}

	private void initComponent() {
		company_head_iv = (ImageView) findViewById(R.id.company_head_iv);
		company_name_tv = (TextView) findViewById(R.id.company_name_tv);
		company_lable_iv = (ImageView) findViewById(R.id.company_lable_iv);

		person_show_background_ll = findViewById(R.id.person_show_background_ll);
		// 把父容器的背景设置为半透明
		person_show_background_ll.getBackground().setAlpha(87);

		company_info_ll = findViewById(R.id.company_info_ll);
		company_works_ll = findViewById(R.id.company_works_ll);
		company_leave_msg_ll = findViewById(R.id.company_leave_msg_ll);
		company_word_of_mouth_ll = findViewById(R.id.company_word_of_mouth_ll);

		company_info_tv = (TextView) findViewById(R.id.company_info_tv);
		company_works_tv = (TextView) findViewById(R.id.company_works_tv);
		company_leave_msg_tv = (TextView) findViewById(R.id.company_leave_msg_tv);
		company_word_of_mouth_tv = (TextView) findViewById(R.id.company_word_of_mouth_tv);

		tab_select_iv1 = (ImageView) findViewById(R.id.tab_unselected_1);
		tab_select_iv2 = (ImageView) findViewById(R.id.tab_unselected_2);
		tab_select_iv3 = (ImageView) findViewById(R.id.tab_unselected_3);
		tab_select_iv4 = (ImageView) findViewById(R.id.tab_unselected_4);

		top_left_title = (TextView) findViewById(R.id.top_left_title);
		top_right_title = (TextView) findViewById(R.id.top_right_title);
		top_left_title.setText("公司详情");
		top_right_title.setText("公司招聘");

		back_btn = (ImageView) findViewById(R.id.back_btn);

		back_btn.setOnClickListener(this);
		company_info_ll.setOnClickListener(this);
		company_works_ll.setOnClickListener(this);
		company_leave_msg_ll.setOnClickListener(this);
		company_word_of_mouth_ll.setOnClickListener(this);

		// 让头像获得焦点
		company_head_iv.setFocusable(true);
		company_head_iv.setFocusableInTouchMode(true);
		company_head_iv.requestFocus();
	}

	/**
	 * 设置公司的头像和名称
	 * 
	 * */
	private void setData() {

		// The image is loaded from the company's pic value through the shared ImageLoader built in
		// onCreate.
		mImageLoader.DisplayImage(companydetail_single.getPic(), company_head_iv,
				false);

		company_name_tv.setText(companydetail_single.getName());
	}

	/**
	 * Maps each strip to the tab index whose fragment tag has the same digit; the back button
	 * closes the page.
	 */
	@Override
	public void onClick(View v) {
		frg.beginTransaction();
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.company_info_ll:
			setTabSelection(0);
			break;
		case R.id.company_works_ll:
			setTabSelection(1);
			break;
		case R.id.company_leave_msg_ll:
			setTabSelection(2);
			break;
		case R.id.company_word_of_mouth_ll:
			setTabSelection(3);
			break;
		default:
			break;
		}
	}


	/**
	 * Steps run in a fixed order: first all indicators are reset, then all fragments are hidden,
	 * then only the chosen one is added or shown. With this order one tab at a time is highlighted
	 * and visible. For example, picking index 1 after tab 0 is open hides the info fragment, then
	 * adds a new works fragment tagged "1" with the viewed id, and commits both steps together.
	 */
	private void setTabSelection(int index) {
		clearSelection();
		FragmentTransaction transaction = frg.beginTransaction();
		// 隐藏所有的Fragment
		hideFragments(transaction);
		switch (index) {
		// 实例化基本信息的Fragment,并添加到界面，最后把所有的fragment都隐藏掉，只显示活动的Fragment
		case 0:
			// 点击第一个标签后，图片变为选中的，字体设置为橙色
			tab_select_iv1.setImageResource(R.drawable.tab_selected);
			company_info_tv.setTextColor(getResources().getColor(R.color.orange));
			if (companyInfoFrg == null) {
				// 如果基本信息未实例化就实例化一个,然后添加进布局当中
				companyInfoFrg = new CompanyInfoFragment();

				Bundle bundle = new Bundle();
				// Tab 0 is given the parsed company object itself, not the id. On the usual path
				// it is first built from onDetailTaskComplete, after companydetail_single has been
				// set.
				bundle.putParcelable("companyInfoFrg", companydetail_single);
				// 传递的参数应该是基本信息
				companyInfoFrg.setArguments(bundle);
				transaction.add(R.id.company_detail_container, companyInfoFrg, "0");
			} else {
				transaction.show(companyInfoFrg);
			}
			break;
		case 1:
			// 点击第2个标签后，图片变为选中的，字体设置为橙色
			tab_select_iv2.setImageResource(R.drawable.tab_selected);
			company_works_tv.setTextColor(getResources().getColor(R.color.orange));
			if (companyWorksFrg == null) {
				companyWorksFrg  = new CompanyWorksFragment();
				Bundle bundle = new Bundle();
				// The other three tabs receive only the viewed id, under the key "userid".
				bundle.putInt("userid", user_id);
				companyWorksFrg.setArguments(bundle);
				transaction.add(R.id.company_detail_container, companyWorksFrg, "1");

			} else {
				transaction.show(companyWorksFrg);
			}

			break;
		case 2:
			tab_select_iv3.setImageResource(R.drawable.tab_selected);
			company_leave_msg_tv.setTextColor(getResources()
					.getColor(R.color.orange));
			if (userLeaveMsgFrg == null) {
				userLeaveMsgFrg = new UserLeaveMsgFragment();

				Bundle bundle = new Bundle();
				bundle.putInt("userid", user_id);
				userLeaveMsgFrg.setArguments(bundle);

				transaction.add(R.id.company_detail_container, userLeaveMsgFrg, "2");
			} else {
				transaction.show(userLeaveMsgFrg);
			}
			break;
		case 3:
			tab_select_iv4.setImageResource(R.drawable.tab_selected);
			company_word_of_mouth_tv.setTextColor(getResources().getColor(R.color.orange));
			if (wordMouthFrg == null) {
				wordMouthFrg = new UserWordOfMouthFragment();

				Bundle bundle = new Bundle();
				bundle.putInt("userid", user_id);
				wordMouthFrg.setArguments(bundle);
				transaction.add(R.id.company_detail_container, wordMouthFrg, "3");
			} else {
				transaction.show(wordMouthFrg);
			}
			break;
		default:
			break;
		}
		// One commit applies the hides and the add or show together.
		transaction.commit();
	}

	/**
	 * 清空所有的选中状态。
	 */
	private void clearSelection() {
		tab_select_iv1.setImageResource(R.drawable.tab_unselected);
		company_info_tv.setTextColor(getResources().getColor(R.color.white));
		tab_select_iv2.setImageResource(R.drawable.tab_unselected);
		company_works_tv.setTextColor(getResources().getColor(R.color.white));
		tab_select_iv3.setImageResource(R.drawable.tab_unselected);
		company_leave_msg_tv.setTextColor(getResources().getColor(R.color.white));
		tab_select_iv4.setImageResource(R.drawable.tab_unselected);
		company_word_of_mouth_tv.setTextColor(getResources()
				.getColor(R.color.white));
	}

	/**
	 * A null field means that tab has never been picked, so there is nothing in the container to
	 * hide.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (companyInfoFrg != null) {
			transaction.hide(companyInfoFrg);
		}
		if (companyWorksFrg != null) {
			transaction.hide(companyWorksFrg);
		}
		if (userLeaveMsgFrg != null) {
			transaction.hide(userLeaveMsgFrg);
		}
		if (wordMouthFrg != null) {
			transaction.hide(wordMouthFrg);
		}
	}

	/**
	 * A null result (failed request) or a missing or empty list leaves the header empty and shows
	 * no tab. Only the first company in the list is used.
	 */
	private void onDetailTaskComplete(Company result) {
		if (result != null) {
			this.companydetail = result;
			// The list must be non-null and non-empty before get(0) is safe to call.
			if(companydetail.getList_company() != null && companydetail.getList_company().size() > 0){
				group_company = companydetail.getList_company();
				companydetail_single = group_company.get(0);

				// The header is filled before the tab is opened, so both use the same
				// companydetail_single.
				setData();

				// 把基本信息的fragment默认放在最上面
				setTabSelection(0);
			}
		}
	}

	
	
	/**
	 * Each run builds a new API client. Any exception becomes a null result, which
	 * onDetailTaskComplete treats as nothing to show.
	 */
	private class CompanyDetailTask extends AsyncTask<Void, Void, Company> {
		private Exception mReason;

		@Override
		protected Company doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			// 利用后台提供好的用户详细信息接口，获取用户的详细信息
			try {
				return bayinghe.getCompanyInfo(user_id);
			} catch (Exception e) {
				mReason = e;
				return null;
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Company result) {
			// Runs on the main thread, which is where onDetailTaskComplete's view updates must
			// happen.
			onDetailTaskComplete(result);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Umeng analytics resume and pause calls are paired across onResume and onPause to
		// track this screen's session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
