/*
 * Loads one job by the "job_id" extra in a background task, then checks the logged-in user's
 * collected list to decide the star before filling the views. Collect and send requests run in a
 * second task, which needs both a logged-in user and a loaded job. The job field, set only after a
 * successful load, is shared between the two. isCollect holds the star state and changes only
 * after the server accepts a change.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.cache.ImageLoader;
import com.android.bayinghui.common.GetTimeUtil;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

/**
 * A job: its project, terms and poster. The logged-in user sends a résumé to it and collects or
 * uncollects it; the poster's name opens the company's page.
 */
public class RecruitDetailActivity extends Activity implements View.OnClickListener {

	private int job_id;
	/**
	 * The poster id used for the company link while the job has not loaded.
	 */
	private int user_id;
	/**
	 * Null until JobTask succeeds; the actions and the company link check it.
	 */
	private HrContent job;
	/**
	 * Mirrors the star; ActionTask reads it to choose between add and delete.
	 */
	private boolean isCollect;

	private TextView title_tv, item_name_tv, info_tv, pay_tv, place_tv, people_num_tv,
			shoot_date_tv, send_time_tv, contacts_tv, company_name_tv;
	private ImageView item_pic_iv, collect_iv;
	private Button deliver_btn;
	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recruit_detail);
		job_id = getIntent().getIntExtra("job_id", 0);
		user_id = getIntent().getIntExtra("user_id", 0);
		mImageLoader = new ImageLoader(this);
		title_tv = (TextView) findViewById(R.id.center_title);
		item_name_tv = (TextView) findViewById(R.id.item_name_tv);
		info_tv = (TextView) findViewById(R.id.recruit_info_tv);
		pay_tv = (TextView) findViewById(R.id.pay_tv);
		place_tv = (TextView) findViewById(R.id.place_tv);
		people_num_tv = (TextView) findViewById(R.id.people_num_tv);
		shoot_date_tv = (TextView) findViewById(R.id.shoot_date_tv);
		send_time_tv = (TextView) findViewById(R.id.release_time_tv);
		contacts_tv = (TextView) findViewById(R.id.contacts_tv);
		company_name_tv = (TextView) findViewById(R.id.company_name_tv);
		item_pic_iv = (ImageView) findViewById(R.id.item_pic_iv);
		collect_iv = (ImageView) findViewById(R.id.save_iv);
		deliver_btn = (Button) findViewById(R.id.deliver_btn);
		findViewById(R.id.back_btn).setOnClickListener(this);
		company_name_tv.setOnClickListener(this);
		collect_iv.setOnClickListener(this);
		deliver_btn.setOnClickListener(this);
		// The load starts with empty views; taps on collect or send before it finishes do nothing
		// for a logged-in user.
		new JobTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.company_name_tv:
			Intent intent = new Intent(this, CompanyDetailActivity.class);
			// Before the job loads, the link falls back to the user_id extra.
			intent.putExtra("user_id", job == null ? user_id : job.getUser_id());
			startActivity(intent);
			break;
		case R.id.save_iv:
		case R.id.deliver_btn:
			// Both actions need a login first; without one the user is sent to LoginActivity
			// instead.
			if (AppApplication.getLoginUserId() == null) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this, LoginActivity.class));
			} else if (job != null) {
				// The clicked view's id tells ActionTask which request to send.
				new ActionTask(v.getId()).execute();
			}
			break;
		default:
			break;
		}
	}

	private void onJobTaskComplete(HrContent result) {
		// A null result, a nonzero returncode or an empty list all count as a missing job, and the
		// views stay empty.
		if (result == null || result.getReturncode() != 0 || result.getHr_list().isEmpty()) {
			Toast.makeText(this, "该职位不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the first entry of the list is used.
		job = result.getHr_list().get(0);
		title_tv.setText(job.getTitle());
		item_name_tv.setText(job.getItem_name());
		info_tv.setText(job.getInfo());
		pay_tv.setText("薪酬：" + job.getPay());
		place_tv.setText("地点：" + job.getCity());
		people_num_tv.setText("人数：" + job.getUser_num());
		shoot_date_tv.setText("拍摄日期：" + job.getItem_start());
		send_time_tv.setText(GetTimeUtil.getBirthTime(job.getSend_time()) + "发布");
		contacts_tv.setText("联系人：" + job.getContacts() + " " + job.getContacts_tel());
		company_name_tv.setText(job.getSend_name());
		mImageLoader.DisplayImage(job.getItem_pic(), item_pic_iv, false);
		// The star is on only when is_collect is exactly "1", which JobTask sets when the job is
		// in the user's collection.
		setCollect("1".equals(job.getIs_collect()));
	}

	private void setCollect(boolean collect) {
		isCollect = collect;
		// Keeps the flag and the icon in step, so every change should go through here.
		collect_iv.setImageResource(collect ? R.drawable.collection_touch : R.drawable.collection_untouch);
	}

	private class JobTask extends AsyncTask<Void, Void, HrContent> {

		@Override
		protected HrContent doInBackground(Void... params) {
			try {
				BaYingHe bayinghe = new BaYingHe(new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, ""));
				HrContent result = bayinghe.getHrContentItem(job_id);
				// The job's reply knows no viewer: the star comes from the user's collected jobs.
				String uid = AppApplication.getLoginUserId();
				// Skipped when nobody is logged in or the job is missing, and then the star stays
				// as the server sent it. Only the page of collected jobs that this call returns is
				// searched.
				Group<HrContent> collected = uid == null || result.getHr_list().isEmpty() ? null
						: bayinghe.getCollectionList(Integer.parseInt(uid), 1, 50, 1).getHr_list();
				for (int i = 0; collected != null && i < collected.size(); i++) {
					// Matches by job id; each match sets the same flag, so duplicates do no harm.
					if (collected.get(i).getId() == job_id) {
						result.getHr_list().get(0).setIs_collect("1");
					}
				}
				return result;
			} catch (Exception e) {
				// Any failure, including one in the collection lookup, drops the whole result, so
				// the screen reports the job as missing.
				return null;
			}
		}

		@Override
		protected void onPostExecute(HrContent result) {
			onJobTaskComplete(result);
		}
	}

	/**
	 * Sends the résumé, or collects / uncollects the job, for the logged-in user.
	 */
	private class ActionTask extends AsyncTask<Void, Void, Result> {

		/**
		 * A view id, deliver_btn or save_iv, that chooses the request.
		 */
		private final int mAction;

		ActionTask(int action) {
			mAction = action;
		}

		@Override
		protected Result doInBackground(Void... params) {
			BaYingHe bayinghe = new BaYingHe(new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, ""));
			// Read again on the worker thread; the click has already checked that someone is
			// logged in.
			int uid = Integer.parseInt(AppApplication.getLoginUserId());
			try {
				if (mAction == R.id.deliver_btn) {
					return bayinghe.deliverResume(job.getId(), uid);
				}
				// Deletes when the job is already collected and adds it otherwise; the star does
				// not change until the reply comes back.
				return isCollect ? bayinghe.delCollectionJob(uid, job.getId(), 1)
						: bayinghe.addCollectionJob(uid, job.getId(), 1);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Result result) {
			String msg;
			if (result == null) {
				msg = "网络不给力哦";
			} else if (mAction == R.id.deliver_btn) {
				// Returncode 0 means sent, 6 already sent, 12 that only personal accounts may
				// send, and anything else a failure; a reply of 6, for example, shows 已投递过该职位.
				msg = result.getReturncode() == 0 ? "投递成功" : result.getReturncode() == 6 ? "已投递过该职位"
						: result.getReturncode() == 12 ? "只有个人账号可以投递" : "投递失败";
			} else if (result.getReturncode() == 0) {
				// Flips only on success, so the message reads the new state: a job just added
				// shows 收藏成功.
				setCollect(!isCollect);
				msg = isCollect ? "收藏成功" : "取消收藏";
			} else {
				// Every nonzero collect code gets this same message.
				msg = "收藏错误，请不要频繁点击";
			}
			Toast.makeText(RecruitDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng tracks this activity through onResume and onPause, rather than through page names
		// as the fragments do.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
