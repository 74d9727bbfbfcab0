/*
 * Shows the messages left for one user and lets the logged-in user post a new one. onCreateView
 * takes the viewed user's id from the "userid" argument and the poster's id from the application's
 * login id, then starts GetCommentListTask. A tap on the send image runs AddCommentTask, and when
 * the reply's return code is 0, onAddComplete starts GetCommentListTask again so the new message
 * shows up. Each task shows a cancelable progress dialog, makes its request on a worker thread,
 * and passes the result to a fragment method on the UI thread before dismissing the dialog. Both
 * tasks read the shared fields uid, userId and comment_et.
 */
package com.android.bayinghui.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.CommentListAdapter;
import com.android.bayinghui.bean.Comment;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.common.ListViewUtils;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.ui.AppApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户留言
 */
public class UserLeaveMsgFragment extends Fragment {
	/**
	 * Inflated once in onCreateView and returned to the host; the views below are looked up in it.
	 */
	private View root;
	private ListView leave_msg_lv;
	/**
	 * Holds only the latest list request, because a successful post replaces it with a new reload.
	 */
	private AsyncTask<Void, Void, Comment> comment_list_task;
	public AppApplication myAppApplication;
	/**
	 * Last non-null list reply; comment_group is its comment data, the group the adapter shows.
	 */
	private Comment comment;
	private Group<Comment> comment_group; // 评论
	private CommentListAdapter commentListAdapter;
	private EditText comment_et; // 评论
	private ImageView comment_iv; // 评论
	/**
	 * Stays 0 while nobody is logged in, and is parsed with Integer.parseInt, so a login id that
	 * is not a decimal integer throws NumberFormatException.
	 */
	private int uid; // 提交评论人-ID
	private int userId; // 被查看人-ID
	private AsyncTask<Void, Void, Result> add_comment_task; // 提交留言

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.detail_leave_msg, container, false);
		myAppApplication = (AppApplication) getActivity().getApplication();
		// A null login id and an empty one both count as logged out.
		if (myAppApplication.getLoginUserId() != null
				&& !myAppApplication.getLoginUserId().equals("")) {
			uid = Integer.parseInt(myAppApplication.getLoginUserId());
		}
		leave_msg_lv = (ListView) root.findViewById(R.id.leave_msg_lv);
		comment_et = (EditText) root.findViewById(R.id.comment_et);
		comment_iv = (ImageView) root.findViewById(R.id.comment_iv);

		// getArguments() must return a Bundle here; a Bundle without the "userid" key gives 0.
		userId = this.getArguments().getInt("userid");
		// Loading starts as soon as the views exist, before the send listener is attached.
		comment_list_task = new GetCommentListTask().execute();

		comment_iv.setOnClickListener(addComment);
		return root;
	}

	// 评论
	private OnClickListener addComment = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Login is checked again at click time, and uid read again, for a login made since
			// onCreateView.
			if (myAppApplication.getLoginUserId() != null
					&& !myAppApplication.getLoginUserId().equals("")) {
				// Only exactly empty text is refused; text made only of spaces passes and is
				// posted as typed.
				if (comment_et.getText().toString().equals("")) {
					Toast.makeText(getActivity(), "请输入评论内容",
							Toast.LENGTH_LONG).show();
				} else {
					uid = Integer.parseInt(myAppApplication.getLoginUserId());
					add_comment_task = new AddCommentTask().execute();
				}
			} else {
				Toast.makeText(getActivity(), "登录后才能评论",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	// 执行GetCommentListTask
	private class GetCommentListTask extends AsyncTask<Void, Void, Comment> {
		/**
		 * Passed as the third argument of getMyCommentList and not changed by any code shown here.
		 */
		private Exception mReason;
		private int mType = 1;
		private ProgressDialog pd;

		public GetCommentListTask() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(getActivity());
			pd.setMessage("正在加载...");
			// Cancelable lets the back key close the dialog; the request keeps running because no
			// cancel listener is set.
			pd.setCancelable(true);
			pd.show();
		}

		@Override
		protected Comment doInBackground(Void... params) {
			// A new client is built on every run, on the worker thread.
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Comment myCommentList = null;
			try {
				// Any exception turns into a null result, so onPostExecute cannot tell a failed
				// request from a missing reply.
				myCommentList = bayinghe.getMyCommentList(userId, 0, mType, 20,
						1);
			} catch (Exception e) {
				mReason = e;
				return null;
			}
			return myCommentList;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Comment result) {
			// Runs on the UI thread, so the list can be changed here; the dialog closes only after
			// the list is filled.
			onCommentTaskComplete(result);
			pd.dismiss();
		}
	}

	/**
	 * A null result or a reply without comment data leaves the list as it was and shows no
	 * message. Otherwise each call builds a new adapter for the reply's group.
	 */
	private void onCommentTaskComplete(Comment result) {
		if (result != null) {
			comment = result;
			if (comment.getCommentData() != null) {
				comment_group = comment.getCommentData();
				commentListAdapter = new CommentListAdapter(getActivity());
				commentListAdapter.setGroup(comment_group);
				leave_msg_lv.setAdapter(commentListAdapter);
				// Called after setAdapter so the helper works from the adapter just set.
				ListViewUtils.setListViewHeightBasedOnChildren(leave_msg_lv);
			}
		}
	}

	// 提交评论
	private class AddCommentTask extends AsyncTask<Void, Void, Result> {
		private Exception mReason;
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(getActivity());
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在提交,请稍后...");
			pd.setCancelable(true);
			pd.show();
		}

		@Override
		protected Result doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Result result = null;
			try {
				// Posts from uid to userId; the text is read from comment_et on the worker thread
				// when the task runs, not when the tap happened.
				result = bayinghe.addComment(uid, userId, 1, comment_et
						.getText().toString());
			} catch (Exception e) {
				mReason = e;
				return null;
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Result result) {
			onAddComplete(result);
			pd.dismiss();
		}
	}

	/**
	 * Return code 0 shows success and reloads the list, any other code shows an error, and null
	 * (an exception or no reply) asks the user to try again. The input box is left unchanged in
	 * every case.
	 */
	private void onAddComplete(Result result) {
		if (result != null) {
			if (result.getReturncode() == 0) {
				Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_LONG).show();
				comment_list_task = new GetCommentListTask().execute();
			} else {
				Toast.makeText(getActivity(), "评论错误", Toast.LENGTH_LONG)
						.show();
			}
		} else {
			Toast.makeText(getActivity(), "操作错误，请重新操作", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, which the other two fragments
		// here also use.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");

	}
}
