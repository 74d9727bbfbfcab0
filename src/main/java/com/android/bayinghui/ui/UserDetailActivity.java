/*
 * Reads the person's id, vote count and entry type from the intent, loads the person's detail in
 * the background and fills the header from it. The arrival of the detail selects tab 0. Tabs are
 * made lazily by setTabSelection, kept in fragments and tagged with their index, so a recreated
 * screen finds them again. Vote and collect each run their own task, which updates its button only
 * when the server answers with code 0. Invite opens SendInviteActivity. Which of these buttons
 * show depends on the entry type and the viewer's role.
 */
package com.android.bayinghui.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.Preferences;
import com.android.bayinghui.R;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.bean.User;
import com.android.bayinghui.cache.ImageLoader;
import com.android.bayinghui.fragment.UserDocumentFragment;
import com.android.bayinghui.fragment.UserLeaveMsgFragment;
import com.android.bayinghui.fragment.UserStyleFragment;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

/**
 * A person's page: the header, then the tabs 档案 (UserDocumentFragment), 风采 (UserStyleFragment)
 * and 留言 (UserLeaveMsgFragment), as CompanyDetailActivity does them. Opened from the enrolment
 * grid ("type" 8) it offers a vote; a logged-in company or crew can invite and collect the person.
 */
public class UserDetailActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * The person shown; 0 when the intent has no userId.
	 */
	private int userId;
	/**
	 * Vote count on the button. After each accepted vote it is raised locally rather than
	 * reloaded.
	 */
	private int vote;
	/**
	 * Entry type. Type 8 shows the vote button and makes getUserDetail's last argument 1 instead
	 * of 0.
	 */
	private int type;
	/**
	 * The person's first detail row. It is null until the load succeeds and is handed to each tab
	 * when that tab is first made.
	 */
	private User userdetail;

	private ImageView user_head_iv;
	private TextView user_name_tv;
	private TextView user_job_tv;
	private TextView[] tabs;
	private Button vote_btn;
	private Button invite_btn;
	private ImageView collect_iv;
	/**
	 * Collected state as last confirmed by the server; it decides which call CollectTask makes.
	 */
	private boolean isCollect;
	/**
	 * A null entry is a tab not made yet. Index i holds the fragment tagged String.valueOf(i).
	 */
	private Fragment[] fragments = new Fragment[3];
	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_show_detail);
		userId = getIntent().getIntExtra("userId", 0);
		vote = getIntent().getIntExtra("vote", 0);
		type = getIntent().getIntExtra("type", 0);
		mImageLoader = new ImageLoader(this);
		// After a recreation the manager holds the restored tabs: they are found by their tags.
		for (int i = 0; i < fragments.length; i++) {
			fragments[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
		}

		user_head_iv = (ImageView) findViewById(R.id.user_head_iv);
		user_name_tv = (TextView) findViewById(R.id.user_name_tv);
		user_job_tv = (TextView) findViewById(R.id.user_job_tv);
		tabs = new TextView[] { (TextView) findViewById(R.id.user_document_tv),
				(TextView) findViewById(R.id.user_style_tv), (TextView) findViewById(R.id.user_leave_msg_tv) };
		vote_btn = (Button) findViewById(R.id.vote_btn);
		invite_btn = (Button) findViewById(R.id.invite_btn);
		collect_iv = (ImageView) findViewById(R.id.save_iv);
		findViewById(R.id.back_btn).setOnClickListener(this);
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		vote_btn.setOnClickListener(this);
		invite_btn.setOnClickListener(this);
		collect_iv.setOnClickListener(this);

		vote_btn.setVisibility(type == 8 ? View.VISIBLE : View.GONE);
		vote_btn.setText("投票 " + vote);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int role = Preferences.getRole(prefs);
		// A login id together with role 2 or 3 shows invite and collect. Without a login id both
		// stay hidden, whatever role is saved.
		int company = AppApplication.getLoginUserId() != null && (role == 2 || role == 3) ? View.VISIBLE : View.GONE;
		invite_btn.setVisibility(company);
		collect_iv.setVisibility(company);

		new UserDetailTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.user_document_tv:
			setTabSelection(0);
			break;
		case R.id.user_style_tv:
			setTabSelection(1);
			break;
		case R.id.user_leave_msg_tv:
			setTabSelection(2);
			break;
		case R.id.vote_btn:
			new VoteTask().execute();
			break;
		case R.id.save_iv:
			new CollectTask().execute();
			break;
		case R.id.invite_btn:
			Intent intent = new Intent(this, SendInviteActivity.class);
			// The invite screen receives the person's id under the key user_id.
			intent.putExtra("user_id", userId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the chosen tab's fragment, made on first use, and hides the others.
	 */
	private void setTabSelection(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			// Every tab text is recoloured and every fragment made so far is hidden, so after this
			// one transaction only the chosen tab shows.
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.orange : R.color.ziti_qianhui));
			if (fragments[i] != null) {
				transaction.hide(fragments[i]);
			}
		}
		// A new fragment gets the id and the current userdetail in its arguments, so it sees the
		// detail as it was at the moment it was made.
		if (fragments[index] == null) {
			fragments[index] = index == 0 ? new UserDocumentFragment()
					: index == 1 ? new UserStyleFragment() : new UserLeaveMsgFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("userid", userId);
			bundle.putParcelable("userFrgAty", userdetail);
			fragments[index].setArguments(bundle);
			// The tag is the index, which is how onCreate finds the fragment after a recreation.
			transaction.add(R.id.user_detail_container, fragments[index], String.valueOf(index));
		} else {
			transaction.show(fragments[index]);
		}
		transaction.commit();
	}

	private void onDetailTaskComplete(User result) {
		// A null result, a null list or an empty list all count as not found. The tabs then stay
		// unmade until one is tapped.
		if (result != null && result.getUserdetail() != null && !result.getUserdetail().isEmpty()) {
			userdetail = result.getUserdetail().get(0);
			mImageLoader.DisplayImage(userdetail.getHead(), user_head_iv, false);
			user_name_tv.setText(userdetail.getName());
			user_job_tv.setText(userdetail.getProfession());
			// Is_collect equal to the string 1 means already collected. Anything else, null
			// included, counts as not collected.
			setCollect("1".equals(userdetail.getIs_collect()));
			// Selecting tab 0 only after userdetail is set gives the first tab the loaded detail.
			// After a recreation this shows the restored fragment instead of adding a new one.
			setTabSelection(0);
		} else {
			Toast.makeText(this, "用户不存在", Toast.LENGTH_SHORT).show();
		}
	}

	private void setCollect(boolean collect) {
		isCollect = collect;
		collect_iv.setImageResource(collect ? R.drawable.collection_touch : R.drawable.collection_untouch);
	}

	/**
	 * Collects the person for the logged-in company, or takes the person out of its collection.
	 */
	private class CollectTask extends AsyncTask<Void, Void, Result> {

		@Override
		protected Result doInBackground(Void... params) {
			BaYingHe bayinghe = new BaYingHe(new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, ""));
			// The collect icon only shows with a login id, so parseInt gets a number here.
			int uid = Integer.parseInt(AppApplication.getLoginUserId());
			try {
				// The call is chosen from isCollect at run time. isCollect flips only after a
				// success, in onPostExecute.
				return isCollect ? bayinghe.delCollectionJob(uid, userId, 2) : bayinghe.addCollectionJob(uid, userId, 2);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Result result) {
			if (result != null && result.getReturncode() == 0) {
				// isCollect is flipped before the toast, so the toast reports the new state: now
				// collected shows 收藏成功.
				setCollect(!isCollect);
				Toast.makeText(UserDetailActivity.this, isCollect ? "收藏成功" : "取消收藏", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(UserDetailActivity.this, "收藏错误，请不要频繁点击", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class UserDetailTask extends AsyncTask<Void, Void, User> {

		@Override
		protected User doInBackground(Void... params) {
			BaYingHe bayinghe = new BaYingHe(new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, ""));
			String viewer = AppApplication.getLoginUserId();
			try {
				// A viewer without a login is sent as 0.
				return bayinghe.getUserDetail(userId, viewer == null ? 0 : Integer.parseInt(viewer), 1, type == 8 ? 1 : 0);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(User result) {
			onDetailTaskComplete(result);
		}
	}

	private class VoteTask extends AsyncTask<Void, Void, User> {

		@Override
		protected User doInBackground(Void... params) {
			try {
				return new BaYingHe(new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, "")).vote(userId);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(User result) {
			if (result == null) {
				Toast.makeText(UserDetailActivity.this, "网络不给力哦", Toast.LENGTH_SHORT).show();
			} else if (result.getReturncode() == 0) {
				// Code 0 adds one locally, so 投票 12 becomes 投票 13. Code 6 means already voted, and
				// any other code is shown as an unknown person.
				vote++;
				vote_btn.setText("投票 " + vote);
				Toast.makeText(UserDetailActivity.this, "投票成功", Toast.LENGTH_SHORT).show();
			} else if (result.getReturncode() == 6) {
				Toast.makeText(UserDetailActivity.this, "已投票", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(UserDetailActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
			}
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
