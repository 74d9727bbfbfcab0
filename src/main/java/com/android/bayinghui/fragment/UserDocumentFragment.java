/*
 * Shows a user's profile page. Basic fields come from a User passed as the parcelable argument
 * "userFrgAty". Experience entries are fetched in the background for the "userid" argument.
 * onCreateView finds the views, reads the arguments and starts ExperienceTask, then fills the
 * basic fields at once. The task result reaches onExperienceTaskComplete only after onCreateView
 * has returned, and that method appends a year label and a content label for each entry. Any
 * exception while building the view is printed, and onCreateView then returns null, so the
 * fragment shows no view.
 */
package com.android.bayinghui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.Experience;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.User;
import com.android.bayinghui.common.ProgressDialog;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

public class UserDocumentFragment extends Fragment {

	private TextView detail_basic_brith_tv = null;
	private TextView detail_basic_country_tv = null;
	private TextView detail_basic_national_tv = null;
	private TextView detail_basic_native_tv = null;
	private TextView detail_basic_language_tv = null;
	private TextView detail_basic_special_tv = null;
	private TextView detail_basic_graduate_tv = null;
	private TextView detail_basic_now_live_tv = null;
	private TextView detail_basic_career_tv = null;

	private TextView detail_basic_introduce_me_tv = null;
	private TextView detail_basic_my_works_tv = null;
	private TextView detail_basic_my_price_tv = null;

	private TextView detail_basic_experience_year_tv = null;
	private TextView detail_basic_experience_content_tv = null;

	/**
	 * Parcelled user passed in the arguments; the source of every basic field in setData.
	 */
	private User userdetail;
	private Group<Experience> group_exper;
	private Experience experience_single;

	private Experience experience;
	private int exper_num;
	private LinearLayout experience_add_ll;

	private LinearLayout experience_right_ll;

	private AsyncTask<Void, Void, Experience> experience_task;
	private View root;

	private int userId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			this.root = inflater.inflate(R.layout.detail_document, container,
					false);
			initComponent();
			// Bundle.getInt gives 0 when "userid" is absent, so the experience request would then
			// be made for id 0.
			userId = this.getArguments().getInt("userid");
			// If this parcel is missing, setData throws and the catch below makes onCreateView
			// return null.
			userdetail = this.getArguments()
					.<User> getParcelable("userFrgAty");
			// Started before setData, but onPostExecute runs on the UI thread only after this
			// method returns, so the basic fields are always set first.
			experience_task = new ExperienceTask().execute();
			setData();
		} catch (Exception e) {
			e.printStackTrace();
			return null;

		}

		return this.root;

	}

	/**
	 * identify
	 */
	private void initComponent() {

		detail_basic_brith_tv = (TextView) root
				.findViewById(R.id.detail_basic_brith_tv);
		detail_basic_country_tv = (TextView) root
				.findViewById(R.id.detail_basic_country_tv);
		detail_basic_national_tv = (TextView) root
				.findViewById(R.id.detail_basic_national_tv);
		detail_basic_native_tv = (TextView) root
				.findViewById(R.id.detail_basic_native_tv);
		detail_basic_language_tv = (TextView) root
				.findViewById(R.id.detail_basic_language_tv);
		detail_basic_special_tv = (TextView) root
				.findViewById(R.id.detail_basic_special_tv);
		detail_basic_graduate_tv = (TextView) root
				.findViewById(R.id.detail_basic_graduate_tv);
		detail_basic_now_live_tv = (TextView) root
				.findViewById(R.id.detail_basic_now_live_tv);
		detail_basic_career_tv = (TextView) root
				.findViewById(R.id.detail_basic_career_tv);
		detail_basic_introduce_me_tv = (TextView) root
				.findViewById(R.id.detail_basic_introduce_me_tv);
		detail_basic_my_works_tv = (TextView) root
				.findViewById(R.id.detail_basic_my_works_tv);
		detail_basic_my_price_tv = (TextView) root
				.findViewById(R.id.detail_basic_my_price_tv);

		// Container that receives the experience labels built at run time.
		experience_add_ll = (LinearLayout) root
				.findViewById(R.id.experience_add_ll);

	}

	/**
	 * Copies twelve User fields straight into their text views, with no formatting.
	 */
	private void setData() {
		detail_basic_brith_tv.setText(userdetail.getBirthday());
		detail_basic_country_tv.setText(userdetail.getCoutry());
		detail_basic_national_tv.setText(userdetail.getNation());
		detail_basic_native_tv.setText(userdetail.getOrigin());
		detail_basic_language_tv.setText(userdetail.getLanguage_name());
		detail_basic_special_tv.setText(userdetail.getSpecial());
		detail_basic_graduate_tv.setText(userdetail.getGraduate());
		detail_basic_now_live_tv.setText(userdetail.getBide());
		detail_basic_career_tv.setText(userdetail.getJob_year());
		detail_basic_introduce_me_tv.setText(userdetail.getIntro());
		detail_basic_my_works_tv.setText(userdetail.getWorks());
		detail_basic_my_price_tv.setText(userdetail.getAward());
	}

	private class ExperienceTask extends AsyncTask<Void, Void, Experience> {

		private ProgressDialog pd;
		private Exception mReason;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.createDialog(getActivity());
			pd.setCancelable(true);
			pd.show();
		}

		@Override
		protected Experience doInBackground(Void... params) {
			final BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Experience experiences = null;
			try {
				// Any exception is kept in mReason, and the task returns null.
				experiences = bayinghe.getExperience(userId);

			} catch (Exception e) {
				mReason = e;
			}

			return experiences;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Experience result) {

			onExperienceTaskComplete(result);
			pd.dismiss();
		}

	}

	/**
	 * Adds a year and content row for each loaded experience entry.
	 */
	private void onExperienceTaskComplete(Experience result) {

		// A null result adds no rows and shows no message.
		if (result != null) {
			this.experience = result;
			exper_num = this.experience.getNumber();
			if (experience.getExperience_data() != null) {
				group_exper = this.experience.getExperience_data();
				// The count comes from getNumber, not from the group's size, so it relies on
				// getNumber being no larger than the number of entries.
				for (int i = 0; i < exper_num; i++) {

					experience_single = group_exper.get(i);

					TextView tv_l = new TextView(getActivity());
					TextView tv_r = new TextView(getActivity());
					// The year gets a trailing colon; only the year label takes the colour
					// resource, while both labels are 16 dip and drawn fake-bold through their
					// paint.
					tv_l.setText(experience_single.getYear() + ":");
					tv_r.setText(experience_single.getContent());
					tv_l.setTextColor(getActivity().getResources().getColor(
							R.color.ziti_qianhui));
					tv_l.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					tv_r.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					TextPaint tp_l = tv_l.getPaint();
					TextPaint tp_r = tv_r.getPaint();
					tp_l.setFakeBoldText(true);
					tp_r.setFakeBoldText(true);
					// Year then content, so the container holds alternating label and content
					// views in entry order.
					experience_add_ll.addView(tv_l);
					experience_add_ll.addView(tv_r);
				}

			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

}
