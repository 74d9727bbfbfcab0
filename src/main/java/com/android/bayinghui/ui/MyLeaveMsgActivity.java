/*
 * Shows the messages left by the user named in the starting intent's user_id extra. onCreate
 * starts GetCommentListTask once, which fetches the list behind a non-cancelable dialog.
 * onCommentTaskComplete then binds the returned group to the ListView. Unlike the other profile
 * screens, the list is not reloaded on resume.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.CommentListAdapter;
import com.android.bayinghui.bean.Comment;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.common.ListViewUtils;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

/**我的留言
 * MyLeaveMsgActivity
 * 
 */
public class MyLeaveMsgActivity extends Activity {

	private ImageView back_btn;
	private ListView my_leave_msg_lv;
	private TextView center_title;
	private int user_id;
	private CommentListAdapter commentListAdapter;
	// 留言列表
	private AsyncTask<Void, Void, Comment> comment_list_task;
	private Group<Comment> comment_group;
	private Comment comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_leave_msg);
		// Defaults to 0 when the starting intent carries no user_id extra.
		user_id = getIntent().getIntExtra("user_id", 0);// 该用户的ID
		back_btn = (ImageView) findViewById(R.id.back_btn);
		my_leave_msg_lv = (ListView) findViewById(R.id.my_leave_msg_lv);
		center_title = (TextView) findViewById(R.id.center_title);
		center_title.setText("我的留言");
		// The back button only finishes the activity.
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyLeaveMsgActivity.this.finish();
			}
		});

		// 留言列表
		comment_list_task = new GetCommentListTask().execute();
	}

	/** 获取留言信息完毕... */
	private void onCommentTaskComplete(Comment result) {
		// Nothing is shown when the request failed and returned null, or when it returned no
		// comment data.
		if (result != null) {
			comment = result;
			if (comment.getCommentData() != null) {
				comment_group = comment.getCommentData();
				// A new adapter is built over the returned group on each successful load.
				commentListAdapter = new CommentListAdapter(this);
				commentListAdapter.setGroup(comment_group);
				my_leave_msg_lv.setAdapter(commentListAdapter);
				// Runs after setAdapter so the helper works on the bound rows.
				ListViewUtils.setListViewHeightBasedOnChildren(my_leave_msg_lv);
			}
		}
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

	/** 获取某人留言信息 */
	private class GetCommentListTask extends
	AsyncTask<Void, Void, Comment> {

		private ProgressDialog pd;
		private Exception mReason;
		/**
		 * Fixed at 1 and passed unchanged to getMyCommentList alongside the other fixed arguments.
		 */
		private int mType = 1;

		public GetCommentListTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(MyLeaveMsgActivity.this);
			pd.setMessage("正在加载...");
			// Not cancelable, so the screen stays blocked until onPostExecute dismisses the
			// dialog.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Comment doInBackground(Void... params) {
			Comment comment = null;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {

				comment = bayinghe.getMyCommentList(user_id, 0,
						mType, 20, 1);

			} catch (Exception e) {
				// Failures are kept in mReason and produce a null result.
				mReason = e;
			}
			return comment;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Comment result) {
			// The list is bound before the dialog closes.
			onCommentTaskComplete(result);
			pd.dismiss();
		}
	}
}
