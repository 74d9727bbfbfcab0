/*
 * Lists the logged-in user's invitation messages and opens MyMsgDetailActivity for a tapped one.
 * Each onResume starts MsgListTask, which loads the list on a worker thread behind a spinner.
 * onMsgListTaskComplete then builds a fresh adapter over the returned group. It also installs an
 * item listener that copies the tapped entry's fields into the detail intent. Both the back and
 * the edit buttons simply close the screen.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.MyMsgAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.Message;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

/** 我的消息页面
 * MyMessageActivity
 * 
 */
public class MyMessageActivity extends Activity {

	private ImageView back_btn;
	private ListView invite_msg_lv;
	private TextView center_title;
	private Button edit_btn;
	private AsyncTask<Void, Void, Message> task_msg_list;
	private int user_id;// 当前用户的ID
	private Message hrContent;
	private Group<Message> hr_group;
	private MyMsgAdapter adapter;
	private AppApplication myAppApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message);
		myAppApplication = (AppApplication) getApplication();
		// The logged-in id must be a decimal integer string; parseInt throws NumberFormatException
		// otherwise, including on null.
		user_id = Integer.parseInt(myAppApplication.getLoginUserId());
		back_btn = (ImageView) findViewById(R.id.back_btn);
		center_title = (TextView) findViewById(R.id.center_title);
		edit_btn = (Button) findViewById(R.id.edit_media_btn);
		invite_msg_lv = (ListView) findViewById(R.id.invite_msg_lv);
		center_title.setText("我的消息");
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyMessageActivity.this.finish();
			}
		});
		// The edit button also only finishes the activity.
		edit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyMessageActivity.this.finish();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list on every return to the screen,
		// for example after coming back from the detail page.
		task_msg_list = new MsgListTask().execute();
		MobclickAgent.onResume(this);
	}

	/** 初始化我的消息完毕...*/
	private void onMsgListTaskComplete(Message result) {
		// A null result or a null hr list leaves the current adapter and listener in place.
		if (result != null) {
			hrContent = result;
			if (hrContent.getHr_list() != null) {
				hr_group = hrContent.getHr_list();
				// A new adapter and a new click listener are installed on every successful load.
				adapter = new MyMsgAdapter(this);
				adapter.setGroup(hr_group);
				invite_msg_lv.setAdapter(adapter);
				// 跳转到详情页面
				invite_msg_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						// arg2 is the tapped row's position, used as the index into hr_group, the
						// group the adapter shows, so every extra describes the tapped entry.
						Intent intent = new Intent(
								MyMessageActivity.this,
								MyMsgDetailActivity.class);
						intent.putExtra("send_id",
								hr_group.get(arg2)
								.getSend_id());
						intent.putExtra("process_id",
								hr_group.get(
										arg2)
										.getProcess_id());
						intent.putExtra("send_pic",
								hr_group.get(
										arg2)
										.getSend_pic());
						intent.putExtra("send_name",
								hr_group.get(
										arg2)
										.getSend_name());
						intent.putExtra("process_time",
								hr_group.get(
										arg2)
										.getProcess_time());
						intent.putExtra("invite_time",
								hr_group.get(
										arg2)
										.getInvites_time());
						intent.putExtra("city_name",
								hr_group.get(
										arg2)
										.getCity_name());
						intent.putExtra("main_info",
								hr_group.get(
										arg2)
										.getMain_info());
						intent.putExtra("feedback_state",
								hr_group.get(
										arg2)
										.getFeedback_state());
						intent.putExtra("tel", hr_group
								.get(arg2).getTel());
						// All ten extras come from that one entry, read when the row is tapped.
						startActivity(intent);
					}

				});
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** 获取我的消息信息列表 */
	private class MsgListTask extends
	AsyncTask<Void, Void, Message> {

		/**
		 * Created in onPreExecute on the UI thread before doInBackground starts, so it exists when
		 * onPostExecute dismisses it.
		 */
		private ProgressDialog pd;
		private Exception mReason;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(MyMessageActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在加载...");
			pd.setCancelable(true);
			pd.show();
		}

		@Override
		protected Message doInBackground(Void... params) {
			Message inviteMsg = null;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				// Every argument except user_id is a fixed value. An exception leaves inviteMsg
				// null.
				inviteMsg = bayinghe.getInviteMsg(50, 1, user_id,
						0, 0);
			} catch (Exception e) {
				mReason = e;
			}
			return inviteMsg;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Message result) {
			// The list is bound before the spinner is dismissed.
			onMsgListTaskComplete(result);
			pd.dismiss();
		}
	}
}
