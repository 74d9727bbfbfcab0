/*
 * Builds the side panel of the company account: the company's picture and name, plus entries that
 * open the company's other screens. onCreateView resolves the logged-in user id from the
 * application, finds the views and wires each entry to its activity. Each onResume starts
 * UserDetailTask, which loads the account in the background and then, on the UI thread, fills the
 * header and stores the loaded User in a shared Bundle. Most entries pass that Bundle on, so they
 * receive the user only after a load has finished.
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
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.bean.SaveFile;
import com.android.bayinghui.bean.User;
import com.android.bayinghui.cache.ImageLoader;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.ui.AppApplication;
import com.android.bayinghui.ui.CompanyCollectActivity;
import com.android.bayinghui.ui.CompanyIntroduceActivity;
import com.android.bayinghui.ui.CompanyMediaActivity;
import com.android.bayinghui.ui.CompanyRecruitActivity;
import com.android.bayinghui.ui.CompanyRecruitRecordActivity;
import com.android.bayinghui.ui.CompanyTalentsActivity;
import com.android.bayinghui.ui.MyCompanyDataActivity;
import com.android.bayinghui.ui.MyLeaveMsgActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class CompanyLeftInfoFragment extends Fragment {

	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;

	private View root;
	private ImageView company_head_iv;
	private TextView company_name_tv;
	private ImageView company_label_iv;
	private ImageView company_collect_iv;
	private RelativeLayout release_info_rel;
	private RelativeLayout hr_record_rel;
	private RelativeLayout company_info_rel;
	private RelativeLayout company_video_rel;
	private RelativeLayout company_people_rel;
	private RelativeLayout msg_rel;

	/**
	 * Stays 0 when the application has no logged-in id, and that 0 is then sent both to
	 * getAccountInfo and as the message screen's user_id extra.
	 */
	private int user_id = 0;// 用户ID
	/**
	 * One Bundle shared by five click handlers; it is empty until onTaskComplete puts login_user
	 * into it, and each later load overwrites that key.
	 */
	private Bundle bundle;

	private User login_user;
	/**
	 * Static, so every instance's onCreateView writes it and the last one wins.
	 */
	public static AppApplication myAppApplication;
	/**
	 * Created per view with the activity context; onTaskComplete uses it to load the head picture
	 * into company_head_iv.
	 */
	private ImageLoader mImageLoader;
	private AsyncTask<Void, Void, User> task;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.company_center_left_info, container,
				false);
		myAppApplication = (AppApplication) getActivity().getApplication();
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		mEditor = mPrefs.edit();
		bundle = new Bundle();
		// The application keeps the id as a String; parseInt throws NumberFormatException if it is
		// not a decimal integer.
		if (myAppApplication.getLoginUserId() != null)
			user_id = Integer.parseInt(myAppApplication.getLoginUserId());
		mImageLoader = new ImageLoader(getActivity());
		// Must run before the listeners below, which use the fields it assigns.
		initiView();
		company_collect_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						CompanyCollectActivity.class);
				startActivity(intent);

			}
		});
		release_info_rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						CompanyRecruitActivity.class);
				// putExtras copies the bundle's entries at the moment of the tap, so a tap before
				// the first load finishes sends no login_user.
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
		hr_record_rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						CompanyRecruitRecordActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		company_info_rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						CompanyIntroduceActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		company_video_rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						CompanyMediaActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
		company_people_rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						CompanyTalentsActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
		msg_rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						MyLeaveMsgActivity.class);
				// Unlike the other entries, this one sends only the numeric id, so it does not
				// depend on the account having loaded.
				intent.putExtra("user_id", user_id);
				startActivity(intent);
			}
		});

		company_head_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						MyCompanyDataActivity.class);
				startActivity(intent);
			}
		});
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Started on every resume rather than once, so returning from another screen reloads the
		// picture and name.
		task = new UserDetailTask().execute();// 执行线程队列
		MobclickAgent.onPageStart("MainScreen");
	}

	private void initiView() {
		company_head_iv = (ImageView) root.findViewById(R.id.company_head_iv);
		company_name_tv = (TextView) root.findViewById(R.id.company_name_tv);
		company_label_iv = (ImageView) root.findViewById(R.id.company_label_iv);
		release_info_rel = (RelativeLayout) root
				.findViewById(R.id.release_info_rel);
		hr_record_rel = (RelativeLayout) root.findViewById(R.id.hr_record_rel);
		company_info_rel = (RelativeLayout) root
				.findViewById(R.id.company_info_rel);
		company_video_rel = (RelativeLayout) root
				.findViewById(R.id.company_video_rel);
		company_people_rel = (RelativeLayout) root
				.findViewById(R.id.company_people_rel);
		msg_rel = (RelativeLayout) root.findViewById(R.id.msg_rel);
		company_collect_iv = (ImageView) root
				.findViewById(R.id.company_collect_iv);
	}

	/**
	 * Reads only the first entry of getUserdetail(), so the account reply must hold at least one
	 * detail entry. A null result from a failed load leaves the header and the bundle unchanged.
	 */
	private void onTaskComplete(User result) {
		if (null != result) {
			login_user = result;
			mImageLoader.DisplayImage(
					login_user.getUserdetail().get(0).getPic(),
					company_head_iv, false);
			company_name_tv.setText(login_user.getUserdetail().get(0).getName());
			// Stored under login_user for the activities opened from this panel; putParcelable
			// requires User to be Parcelable.
			bundle.putParcelable("login_user", login_user);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	private class UserDetailTask extends AsyncTask<Void, Void, User> {

		@Override
		protected User doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				return bayinghe.getAccountInfo(user_id);
			} catch (Exception e) {
				// Any failure ends in a null result, which onTaskComplete ignores.
				mReason = e;
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(User result) {
			onTaskComplete(result);
		}

		private Exception mReason;
	}

	private static final int IMG_CAMERA = 1;
	private static final int IMG_FILE = 2;
	private static final int SELECT_CANCEL = 3;
	private static String strImgPath = "";
	private static String fileUrl = "";

	private AsyncTask<Void, Void, SaveFile> task_upload;
	private SaveFile savefile = null;

	private AsyncTask<Void, Void, Result> task_saveHeadPic;
	JSONObject obj;
}
