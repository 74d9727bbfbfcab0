/*
 * Lists the logged-in user's saved job postings, fetched once when the screen is created.
 * CollectListTask shows a progress dialog that cannot be cancelled and requests the collection
 * list for user_id in the background. onCollectTaskComplete then binds the returned group to the
 * list, and tapping a row opens RecruitDetailActivity for that posting. Resume and pause only
 * report to the analytics agent.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.MyCollectListAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

/**
 * 收藏列表
 *
 */
public class MyCollectListActivity extends Activity {
	private AsyncTask<Void, Void, HrContent>	task_collect;
	private HrContent							hrContent;
	private Group<HrContent>					hr_group;
	private MyCollectListAdapter				adapter;
	private ListView							my_collect_lv;
	private ImageView							back_btn;
	/**
	 * Stays 0 when there is no login id, so the request is then made with 0.
	 */
	private int								user_id = 0;
	public static AppApplication		myAppApplication;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collect);
		
		myAppApplication = (AppApplication) this.getApplication();
		if (null != myAppApplication.getLoginUserId()) {
			// This parse runs in onCreate, outside the task's try block.
			user_id = Integer.parseInt(myAppApplication.getLoginUserId());
		}
		
		back_btn = (ImageView) this.findViewById(R.id.back_btn);
		my_collect_lv = (ListView) this.findViewById(R.id.my_collect_lv);
		adapter = new MyCollectListAdapter(this);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyCollectListActivity.this.finish();
			}

		});
		// Started only here and not in onResume, so the list is not refreshed on returning from a
		// detail screen.
		task_collect = new CollectListTask().execute();
	}

	private class CollectListTask extends AsyncTask<Void, Void, HrContent> {
		private Exception mReason;

		private ProgressDialog pd;

		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(MyCollectListActivity.this);
			pd.setMessage("正在加载...");
			// The dialog cannot be cancelled, so it holds the screen until onPostExecute dismisses
			// it.
			pd.setCancelable(false);
			pd.show();
		}

		protected HrContent doInBackground(Void... args) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				// Any failure returns null, with the exception kept in mReason.
				return bayinghe.getCollectionList(user_id, 1, 50, 1);

			} catch (Exception e) {
				mReason = e;
			}
			return null;
		}

		@Override
		// Actions to do when the task is cancelled.
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		// Actions to do after the long operation ends.
		protected void onPostExecute(HrContent result) {

			// The list is filled before the dialog is dismissed.
			onCollectTaskComplete(result);
			pd.dismiss();
		}
	}

	private void onCollectTaskComplete(HrContent result) {
		// A null result or a null hr_list leaves the list without an adapter, so it shows empty.
		if (result != null) {
			hrContent = result;
			if (hrContent.getHr_list() != null) {
				hr_group = hrContent.getHr_list();
				adapter.setGroup(hr_group);
				my_collect_lv.setAdapter(adapter);
				my_collect_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent(MyCollectListActivity.this,
								RecruitDetailActivity.class);
						// The tapped row's position arg2 picks the posting; its own id and its
						// user id are passed to the detail screen.
						intent.putExtra("job_id", hr_group.get(arg2).getId());
						intent.putExtra("user_id", hr_group.get(arg2).getUser_id());
						startActivity(intent);
					}

				});

			}
		}

	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
