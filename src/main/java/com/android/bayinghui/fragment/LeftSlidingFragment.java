/*
 * Builds the side menu: a header that depends on login state and account role, and a grid of
 * options whose clicks are passed to the hosting activity. When a login is stored, initView
 * inflates the header layout for role 1, 2 or 3 and starts a background UserDetailTask, after
 * which onTaskComplete fills that header and wires its clicks; otherwise login and register images
 * open those screens. The selected grid position is kept in a field, so a recreated view checks it
 * again. The host activity must implement LeftOptionOnItemClickListener, which onAttach enforces.
 */
package com.android.bayinghui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bayinghui.Preferences;
import com.android.bayinghui.R;
import com.android.bayinghui.adapter.LeftOptionAdapter;
import com.android.bayinghui.bean.User;
import com.android.bayinghui.cache.ImageLoader;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.ui.AppApplication;
import com.android.bayinghui.ui.CompanyCenterActivity;
import com.android.bayinghui.ui.CompanyRecruitActivity;
import com.android.bayinghui.ui.CompanyRecruitRecordActivity;
import com.android.bayinghui.ui.LoginActivity;
import com.android.bayinghui.ui.RegisterActivity;
import com.android.bayinghui.ui.UserCenterActivity;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class LeftSlidingFragment extends Fragment implements AdapterView.OnItemClickListener {

	private GridView myOptionGrid;
	private View root;
	private String[] myOptionTitles;
	private TypedArray myOptionIcons;
	private LeftOptionAdapter myAdatper;
	private LeftOptionOnItemClickListener mCallback;
	/**
	 * -1 means no choice has been made yet, in which case initView checks the first option.
	 */
	private int selected = -1;

	public AppApplication mApplication;
	public static AppApplication myAppApplication;

	private BaYingHe bayinghe;
	private BaYingHeHttpApi bayinghehttp;
	private LinearLayout is_login_line;
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;

	private ImageLoader mImageLoader;
	private ImageView head_pic_iv;
	private ImageView author_icon_iv;
	private TextView user_name_tv;
	private User login_user;
	private TextView person_profession_tv;
	/**
	 * Stays 0 when the application holds no login id; onResume fetches details only when it is not
	 * 0.
	 */
	private int user_id = 0;
	private AsyncTask<Void, Void, User> task;
	private Button send_recruit_btn;
	private Button history_recruit_btn;

	private ImageView unlogin_login_bg_iv;
	private ImageView unlogin_regist_bg_iv;

	public View getView() {
		return super.getView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		try {
			// A host that does not implement the listener fails here with ClassCastException, so
			// an attached fragment can always report grid clicks.
			mCallback = (LeftOptionOnItemClickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnResolveTelsCompletedListener");
		}
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onCreateView, so on a first display with a login this starts a
		// second fetch besides the one from initView, and task holds only the latest; later
		// resumes refresh the header after returning from another screen.
		if (user_id != 0) {
			task = new UserDetailTask().execute();
			MobclickAgent.onPageStart("MainScreen");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.left_sliding_frag, container, false);

		myAppApplication = (AppApplication) getActivity().getApplication();
		mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		mEditor = mPrefs.edit();
		
		if (myAppApplication.getLoginUserId() != null) {
			// parseInt throws NumberFormatException if the stored id is not a decimal integer; for
			// example "42" gives 42.
			user_id = Integer.parseInt(myAppApplication.getLoginUserId());
		}
		

		mImageLoader = new ImageLoader(getActivity());

		bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, "");
		bayinghe = new BaYingHe(bayinghehttp);

		initView(root);
		return root;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void initView(View root) {

		is_login_line = (LinearLayout) root.findViewById(R.id.is_login_line);
		// Both must hold: the API reports stored credentials and the saved user id is non-empty;
		// otherwise the guest header is shown.
		if (bayinghe.hasLoginAndPassword()
				&& !TextUtils.isEmpty(Preferences.getUserId(mPrefs))) {
			
			switch (Preferences.getRole(mPrefs)) {
			// Inflating with is_login_line as parent attaches the layout to it, which is why
			// onTaskComplete can later find these views through root.
			case 1:
				// 普通用户
				LinearLayout login_line = (LinearLayout) getActivity()
						.getLayoutInflater().inflate(R.layout.login_item,
								is_login_line);
				task = new UserDetailTask().execute();

				break;

			// Roles 2 and 3 use the same company header, and onTaskComplete fills it the same way
			// for both.
			case 2:
				// 普通企业
				LinearLayout company_line = (LinearLayout) getActivity()
						.getLayoutInflater().inflate(R.layout.login_company_item,
								is_login_line);

				task = new UserDetailTask().execute();
				break;
			case 3:
				// 企业
				LinearLayout company_line_2 = (LinearLayout) getActivity()
						.getLayoutInflater().inflate(R.layout.login_company_item,
								is_login_line);

				task = new UserDetailTask().execute();
				break;
			// Any other role gets no header content and no fetch.
			default:
				break;
			}

		} else {
			LinearLayout unlogin = (LinearLayout) getActivity()
					.getLayoutInflater().inflate(R.layout.unlogin_item,
							is_login_line);
			// These views exist only after unlogin_item has been inflated just above.
			unlogin_login_bg_iv = (ImageView) root
					.findViewById(R.id.unlogin_login_bg_iv);
			unlogin_regist_bg_iv = (ImageView) root
					.findViewById(R.id.unlogin_regist_bg_iv);

			unlogin_login_bg_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
			});

			unlogin_regist_bg_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), RegisterActivity.class);
					startActivity(intent);
				}
			});

		}

		myOptionGrid = (GridView) root.findViewById(R.id.funn_options_grid);

		// These titles are also what onItemClick hands to the host, indexed by grid position.
		myOptionTitles = getResources().getStringArray(R.array.left_option_name);
		myOptionIcons = getResources().obtainTypedArray(R.array.left_option_icon);

		myAdatper = new LeftOptionAdapter(getActivity(), myOptionTitles, myOptionIcons);
		myOptionGrid.setAdapter(myAdatper);
		myOptionGrid.setOnItemClickListener(this);

		// selected belongs to the fragment, not the view, so a view rebuilt from the back stack
		// checks the last choice again; with no choice yet, position 0 is checked.
		if (selected != -1) {
			myOptionGrid.setItemChecked(selected, true);
			myOptionGrid.setSelection(selected);
		} else {
			myOptionGrid.setItemChecked(0, true);
			myOptionGrid.setSelection(0);
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		myOptionGrid.setItemChecked(position, true);
		myOptionGrid.setSelection(position);

		// The host gets the position and its title; for example, a click on the third cell sends 2
		// and myOptionTitles[2].
		if (mCallback != null)
			mCallback.selectItem(position, myOptionTitles[position]);

		selected = position;

	}

	/**
	 * Implemented by the host activity to react when a grid option is chosen.
	 */
	public interface LeftOptionOnItemClickListener {
		void selectItem(int pos, String title);
	}

	/**
	 * Fetches the account for user_id off the UI thread and passes the result to onTaskComplete on
	 * the UI thread.
	 */
	private class UserDetailTask extends AsyncTask<Void, Void, User> {
		private Exception mReason;

		@Override
		protected User doInBackground(Void... params) {

			// Each run builds its own client instead of using the fragment's fields.
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);

			try {
				// Role 1 requests user detail; every other role, including unknown values,
				// requests account info.
				switch (Preferences.getRole(mPrefs)) {
				case 1:
					// 普通用户
					return bayinghe.getUserDetail(user_id, 0, 1, 0);
				default:
					// 企业
					return bayinghe.getAccountInfo(user_id);
				}

			} catch (Exception e) {
				// The error is only stored; the null returned below makes onTaskComplete leave the
				// header unchanged.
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

	}

	@SuppressLint("NewApi")
	private void onTaskComplete(User result) {
		if (result != null) {
			login_user = result;

			// Only the first entry of the detail list is shown; an empty list leaves the header
			// as it is.
			if (login_user.getUserdetail() != null && login_user.getUserdetail().size() > 0) {
				if (Preferences.getRole(mPrefs) == 1) {
					head_pic_iv = (ImageView) root
							.findViewById(R.id.login_user_default_head);
					user_name_tv = (TextView) root
							.findViewById(R.id.login_username_tv);

					author_icon_iv = (ImageView) root
							.findViewById(R.id.author_label_iv);

					person_profession_tv = (TextView) root
							.findViewById(R.id.login_userjob_tv);

					mImageLoader.DisplayImage(login_user.getUserdetail().get(0)
							.getHeadMedium(), head_pic_iv, false);

					user_name_tv.setText(login_user.getUserdetail().get(0)
							.getName());
					person_profession_tv.setText(login_user.getUserdetail().get(0)
							.getProfession());
					// State 1 shows the author label; any other value hides it.
					if (login_user.getUserdetail().get(0).getState() == 1) {
						author_icon_iv.setVisibility(View.VISIBLE);
					} else {
						author_icon_iv.setVisibility(View.GONE);
					}

					head_pic_iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									UserCenterActivity.class);
							startActivity(intent);
						}
					});

				} else if (Preferences.getRole(mPrefs) == 2
						|| Preferences.getRole(mPrefs) == 3) {
					// Company roles show only the picture and name, plus buttons that open
					// recruitment posting and past recruitment records.
					head_pic_iv = (ImageView) root
							.findViewById(R.id.login_company_user_default_head);
					user_name_tv = (TextView) root
							.findViewById(R.id.login_compangy_username_tv);

					author_icon_iv = (ImageView) root
							.findViewById(R.id.author_label_iv);

					send_recruit_btn = (Button) root.findViewById(R.id.send_recruit_btn);
					history_recruit_btn = (Button) root
							.findViewById(R.id.history_recruit_btn);

					mImageLoader.DisplayImage(login_user.getUserdetail().get(0)
							.getPic(), head_pic_iv, false);

					user_name_tv.setText(login_user.getUserdetail().get(0)
							.getName());

					head_pic_iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									CompanyCenterActivity.class);
							startActivity(intent);
						}
					});

					send_recruit_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(getActivity(),
									CompanyRecruitActivity.class);
							startActivity(intent);
						}
					});

					history_recruit_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(getActivity(),
									CompanyRecruitRecordActivity.class);
							startActivity(intent);
						}
					});
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page started in onResume under the same page name.
		MobclickAgent.onPageEnd("MainScreen");
	}
}
