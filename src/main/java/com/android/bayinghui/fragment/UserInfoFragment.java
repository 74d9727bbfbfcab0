/*
 * Personal-centre screen for the logged-in user. The header shows avatar, real and stage names,
 * profession, a badge for state 1 and a gender icon. The rows below open collections, private
 * messages, resume, album, video, audio, delivery history, left messages and profile data.
 * onCreateView reads the login id from AppApplication, finds the views and wires the clicks.
 * onResume starts UserDetailTask while isLoad is false, and the result fills the header and is
 * stored as "login_user" in the shared bundle. The private-message, resume, album, video, audio
 * and delivery rows pass that bundle when clicked, so they carry the user only after a successful
 * load; left messages gets user_id alone, and collections and profile data get no extras.
 */
package com.android.bayinghui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.User;
import com.android.bayinghui.cache.ImageLoader;
import com.android.bayinghui.common.ProgressDialog;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.ui.AppApplication;
import com.android.bayinghui.ui.DeliverHistoryActivity;
import com.android.bayinghui.ui.MyAlbum;
import com.android.bayinghui.ui.MyAudio;
import com.android.bayinghui.ui.MyCollectListActivity;
import com.android.bayinghui.ui.MyDataActivity;
import com.android.bayinghui.ui.MyLeaveMsgActivity;
import com.android.bayinghui.ui.MyMessageActivity;
import com.android.bayinghui.ui.MyVideo;
import com.android.bayinghui.ui.PersonResumeActivity;
import com.umeng.analytics.MobclickAgent;

public class UserInfoFragment extends Fragment {

	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;

	private ImageView private_msg_iv;

	private RelativeLayout person_info_rel;
	private RelativeLayout my_photo_rel;
	private RelativeLayout my_video_rel;
	private RelativeLayout my_music_rel;
	private RelativeLayout deliver_history_rel;
	private RelativeLayout my_msg_rel;

	private ImageView my_collection_iv;

	private AsyncTask<Void, Void, User> task;

	private ImageLoader mImageLoader;

	private ImageView person_show_user_head_iv;
	private TextView person_show_user_real_name_tv;
	private TextView person_show_user_en_name_tv;
	private TextView person_show_user_job_tv;
	private ImageView person_show_user_author_iv;
	private ImageView person_show_user_sex_iv;

	private User login_user;

	/**
	 * One Bundle shared by the row click handlers; empty until a load succeeds.
	 */
	private Bundle bundle;

	/**
	 * Public and static, and reassigned from the host activity's application each time a view is
	 * created.
	 */
	public static AppApplication myAppApplication;

	/**
	 * Set true when the view's first load finishes, even with a null result, so later resumes do
	 * not load again; a new view clears it. A resume while a load is still running starts another
	 * one.
	 */
	private boolean isLoad = false;

	/**
	 * Stays 0 unless the application holds a login id; "12" parses to 12, and a non-numeric id
	 * throws in onCreateView.
	 */
	private int user_id = 0;

	private View root;

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onCreateView, so the header views exist when the task delivers its
		// result.
		if (!isLoad) {
			task = new UserDetailTask().execute();
		}
		MobclickAgent.onPageStart("MainScreen");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		root = inflater.inflate(R.layout.user_center_personinfo, container,
				false);
		myAppApplication = (AppApplication) getActivity().getApplication();
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		mEditor = mPrefs.edit();

		// A fresh bundle per view, so rows clicked before the load completes pass an empty bundle.
		bundle = new Bundle();
		// Reset with every new view, so the new header is loaded on the next resume.
		isLoad = false;

		if (myAppApplication.getLoginUserId() != null) {

			user_id = Integer.parseInt(myAppApplication.getLoginUserId());
		}
		mImageLoader = new ImageLoader(getActivity());
		initiView();

		/**
		 * show_my_collection
		 */
		my_collection_iv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent intent = new Intent(getActivity(),
						MyCollectListActivity.class);
				startActivity(intent);

			}
		});

		/**
		 * show_my_message_list
		 */
		private_msg_iv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						MyMessageActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		/**
		 * show_person_resume_detail
		 */
		person_info_rel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(),
						PersonResumeActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		/**
		 * show my photo
		 */
		my_photo_rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), MyAlbum.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		/**
		 * show my vedio
		 */
		my_video_rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), MyVideo.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		/**
		 * show my audio
		 */
		my_music_rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), MyAudio.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		/**
		 * my delivery history
		 */
		deliver_history_rel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent intent = new Intent(getActivity(),
						DeliverHistoryActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		/**
		 * show my message
		 */
		my_msg_rel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent intent = new Intent(getActivity(),
						MyLeaveMsgActivity.class);
				// Passes the numeric id rather than the bundle; it is 0 when no login id was
				// stored.
				intent.putExtra("user_id", user_id);
				startActivity(intent);
			}
		});

		person_show_user_head_iv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				Intent intent = new Intent(getActivity(), MyDataActivity.class);
				startActivity(intent);
			}
		});

		return root;

	}

	/**
	 * identify
	 */
	private void initiView() {

		private_msg_iv = (ImageView) root.findViewById(R.id.private_msg_iv);
		person_show_user_head_iv = (ImageView) root
				.findViewById(R.id.person_show_user_head_iv);
		person_show_user_en_name_tv = (TextView) root
				.findViewById(R.id.person_show_user_en_name_tv);
		person_show_user_real_name_tv = (TextView) root
				.findViewById(R.id.person_show_user_real_name_tv);
		person_show_user_sex_iv = (ImageView) root
				.findViewById(R.id.person_show_user_sex_iv);
		person_show_user_job_tv = (TextView) root
				.findViewById(R.id.person_show_user_job_tv);
		person_show_user_author_iv = (ImageView) root
				.findViewById(R.id.person_show_user_author_iv);
		person_info_rel = (RelativeLayout) root
				.findViewById(R.id.person_info_rel);
		my_photo_rel = (RelativeLayout) root.findViewById(R.id.my_photo_rel);
		my_video_rel = (RelativeLayout) root.findViewById(R.id.my_video_rel);
		my_music_rel = (RelativeLayout) root.findViewById(R.id.my_music_rel);
		deliver_history_rel = (RelativeLayout) root
				.findViewById(R.id.deliver_history_rel);
		my_msg_rel = (RelativeLayout) root.findViewById(R.id.my_msg_rel);
		my_collection_iv = (ImageView) root
				.findViewById(R.id.my_collection_iv);
	}

	private class UserDetailTask extends AsyncTask<Void, Void, User> {

		private ProgressDialog pd;
		private Exception mReason;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.createDialog(getActivity());
			pd.setMessage("正在加载...");
			pd.setCancelable(true);
			pd.show();
		}

		@Override
		protected User doInBackground(Void... params) {
			final BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			User user = null;
			try {
				// Any exception is kept in mReason, and the task returns null.
				user = bayinghe.getUserDetail(user_id, 0, 1, 0);

			} catch (Exception e) {
				mReason = e;
			}

			return user;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(User result) {
			isLoad = true;

			onTaskComplete(result);
			pd.dismiss();
		}

	}

	private void onTaskComplete(User result) {

		// A null result leaves the header and the bundle unchanged and shows no message.
		if (result != null) {

			this.login_user = result;

			// Requires getUserdetail() to hold at least one entry; every header field is read from
			// its first entry.
			mImageLoader.DisplayImage(this.login_user.getUserdetail().get(0)
					.getHeadMedium(), person_show_user_head_iv, false);
			person_show_user_real_name_tv.setText(this.login_user
					.getUserdetail().get(0).getReal_name());
			person_show_user_en_name_tv.setText(this.login_user.getUserdetail()
					.get(0).getStage_name());
			person_show_user_job_tv.setText(this.login_user.getUserdetail()
					.get(0).getProfession());

			// Badge shown only for state 1; any other state hides it.
			if (this.login_user.getUserdetail().get(0).getState() == 1) {
				person_show_user_author_iv.setVisibility(View.VISIBLE);
			} else {
				person_show_user_author_iv.setVisibility(View.GONE);
			}

			// Gender "1" shows the man icon and any other string shows the woman icon; a null
			// gender throws here.
			if (this.login_user.getUserdetail().get(0).getGender().equals("1")) {
				person_show_user_sex_iv.setImageResource(R.drawable.man);

			} else {
				person_show_user_sex_iv.setImageResource(R.drawable.woman);
			}

			// The bundle is the same object the click handlers pass, so from now on those rows
			// carry login_user.
			bundle.putParcelable("login_user", login_user);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

}
