/*
 * Lets the logged-in user send an invite to the user whose id arrives in the "user_id" intent
 * extra. In onCreate the activity binds its views, reads the screen width and builds three popups;
 * building them also starts background loads of the user's project list and of the province/city
 * tree. Picking a project starts a further load of that project's items, picking a province fills
 * the city list, and the date dialog sets startDate. The picks are kept in the fields project_id,
 * item_id, city_id and startDate, which InviteTask reads on its worker thread after the send
 * button has checked that every required field is filled in.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.CityAdapter;
import com.android.bayinghui.adapter.ProItemNameAdapter;
import com.android.bayinghui.adapter.ProNameAdapter;
import com.android.bayinghui.adapter.ProvinceAdapter;
import com.android.bayinghui.bean.City;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.bean.Province;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.common.GetTimeUtil;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.Calendar;

public class SendInviteActivity extends Activity {
	private ImageView back_btn;
	private TextView center_title;
	private Button edit_media_btn;
	private TextView pro_name_tv, item_name_tv, time_tv, city_tv;
	private RelativeLayout pro_name_rel, item_name_rel, time_rel, city_rel;
	private PopupWindow proNamePop = null;
	private PopupWindow itemNamePop = null;
	private PopupWindow cityPop = null;
	private EditText interview_place_et, phone_num_et, contact_et, note_et;
	private AppApplication myAppApplication;
	private AsyncTask<Void, Void, Province> task_city;
	private AsyncTask<Void, Void, HrContent> task_hrcontent;
	private AsyncTask<Void, Void, HrContent> item_task;
	private AsyncTask<Void, Void, Result> invite_task;
	/**
	 * user_id is the logged-in user, parsed from the application's string id; invited_id is the
	 * recipient and is 0 when the intent has no "user_id" extra.
	 */
	private int user_id, invited_id;
	private ProNameAdapter proNameAdapter;
	private ProvinceAdapter provinceAdapter;
	private CityAdapter cityAdapter;
	private ProItemNameAdapter proItemAdapter;
	private Dialog dateDialog;
	/**
	 * hr_group backs the project popup and item_hr_group backs the item popup. The click handlers
	 * use the list position as a direct index into them, so each group must stay the one that was
	 * last given to its adapter.
	 */
	private Group<HrContent> hr_group, item_hr_group;
	private HrContent hrContent;
	private ListView pro_name_list, item_name_list, province_lv, city_list;
	/**
	 * The picks belong to this instance, so a new screen starts with none.
	 */
	private int city_id = 0;
	/**
	 * Both stay 0 until a pick is made, and picking a new project sets item_id back to 0.
	 */
	private int project_id = 0, item_id = 0;
	private Group<Province> province_group;
	private Group<City> city_group;
	private Province province;
	/**
	 * The width is static, so all instances share it. It is written in onCreate before
	 * initPopuWindow reads it, and that order lets the popup widths use this display's width.
	 */
	private static int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_invite);

		invited_id = this.getIntent().getIntExtra("user_id", 0);

		myAppApplication = (AppApplication) this.getApplication();
		// Integer.parseInt throws NumberFormatException when the stored login id is null or is not
		// a decimal number.
		user_id = Integer.parseInt(myAppApplication.getLoginUserId());

		initView();

		center_title.setText("发邀请");
		edit_media_btn.setVisibility(View.VISIBLE);
		edit_media_btn.setText("发送");

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth(); // 屏幕宽（像素，如：480px）

		initPopuWindow();

		pro_name_rel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each popup is shown centred against the tapped row's parent. This relies on
				// initPopuWindow having already built the popup.
				proNamePop.showAtLocation((View) v.getParent(),
						Gravity.CENTER, 0, 0);
			}
		});

		item_name_rel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				itemNamePop.showAtLocation((View) v.getParent(),
						Gravity.CENTER, 0, 0);
			}
		});

		time_rel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pickDate();
			}
		});

		city_rel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cityPop.showAtLocation((View) v.getParent(),
						Gravity.CENTER, 0, 0);
			}
		});

		back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		edit_media_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in a fixed order, and only the first empty field gets a toast.
				// The pickers are checked through their display text, not their ids. note_et is
				// never checked, so the note may be empty.
				if(pro_name_tv.getText().toString().equals("")){
					Toast.makeText(myAppApplication, "项目名称不能为空", Toast.LENGTH_SHORT).show();
				}else if(item_name_tv.getText().toString().equals("")){
					Toast.makeText(myAppApplication, "招聘标题不能为空", Toast.LENGTH_SHORT).show();
				}else if(time_tv.getText().toString().equals("")){
					Toast.makeText(myAppApplication, "时间不能为空", Toast.LENGTH_SHORT).show();
				}else if(city_tv.getText().toString().equals("")){
					Toast.makeText(myAppApplication, "城市不能为空", Toast.LENGTH_SHORT).show();
				}else if(interview_place_et.getText().toString().equals("")){
					Toast.makeText(myAppApplication, "面试地址不能为空", Toast.LENGTH_SHORT).show();
				}else if(phone_num_et.getText().toString().equals("")){
					Toast.makeText(myAppApplication, "联系电话不能为空", Toast.LENGTH_SHORT).show();
				}else if(contact_et.getText().toString().equals("")){
					Toast.makeText(myAppApplication, "联系人不能为空", Toast.LENGTH_SHORT).show();
				}else{
					// Each tap that passes the checks starts a new InviteTask. Its non-cancelable
					// progress dialog stays up until that task finishes.
					invite_task = new InviteTask().execute();
				}
			}
		});

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		center_title = (TextView) findViewById(R.id.center_title);
		edit_media_btn = (Button) findViewById(R.id.edit_media_btn);

		// 弹出框，点击切换
		pro_name_rel = (RelativeLayout) findViewById(R.id.pro_name_rel);
		item_name_rel = (RelativeLayout) findViewById(R.id.recruit_rel);
		time_rel = (RelativeLayout) findViewById(R.id.time_rel);
		city_rel = (RelativeLayout) findViewById(R.id.city_rel);

		// 点击提示
		pro_name_tv = (TextView) findViewById(R.id.pro_name_tv);
		item_name_tv = (TextView) findViewById(R.id.recruit_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		city_tv = (TextView) findViewById(R.id.city_tv);

		// 选择填写内容
		interview_place_et = (EditText) findViewById(R.id.interview_place_et);
		phone_num_et = (EditText) findViewById(R.id.phone_num_et);
		contact_et = (EditText) findViewById(R.id.contact_et);
		note_et = (EditText) findViewById(R.id.note_et);
	}

	/**
	 * 初始化popuwindow
	 */
	private void initPopuWindow() {
		// The same layout is inflated twice so that each popup gets its own pop_list instance.
		View proNameView = getLayoutInflater().inflate(R.layout.popwindow_list,
				null);
		View proItemView = getLayoutInflater().inflate(R.layout.popwindow_list,
				null);
		View cityView = getLayoutInflater().inflate(R.layout.native_place,
				null);
		pro_name_list = (ListView) proNameView.findViewById(R.id.pop_list);
		item_name_list = (ListView) proItemView.findViewById(R.id.pop_list);
		province_lv = (ListView) cityView.findViewById(R.id.parent_lv);
		city_list = (ListView) cityView.findViewById(R.id.sub_lv);

		proNameAdapter = new ProNameAdapter(this);
		proItemAdapter = new ProItemNameAdapter(this);
		provinceAdapter = new ProvinceAdapter(this);
		cityAdapter = new CityAdapter(this);
		// Both loads start before the popups exist. Their results arrive later on the UI thread,
		// and only then do the lists get adapters. Until then the popups show empty lists.
		task_hrcontent = new JobListTask().execute();
		task_city = new ProvinceTask().execute();

		// The popup is created focusable and given a background drawable, and outside touches are
		// allowed. With these settings a tap outside the popup dismisses it.
		proNamePop = new PopupWindow(proNameView, screenWidth / 2,
				LayoutParams.WRAP_CONTENT, true);
		proNamePop.setOutsideTouchable(true);
		proNamePop.setBackgroundDrawable(new BitmapDrawable());

		itemNamePop = new PopupWindow(proItemView, screenWidth / 2,
				LayoutParams.WRAP_CONTENT, true);
		itemNamePop.setOutsideTouchable(true);
		itemNamePop.setBackgroundDrawable(new BitmapDrawable());

		// The width is two thirds of the screen; for example, a 480 px screen gives 320 px. The
		// height is a fixed 600 px.
		cityPop = new PopupWindow(cityView, screenWidth * 2 / 3,
				600, true);
		cityPop.setOutsideTouchable(true);
		cityPop.setBackgroundDrawable(new BitmapDrawable());

		pro_name_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes hr_group, which the list's adapter was built from in
				// onJobTaskComplete. The list therefore has rows only once that load has
				// succeeded.
				pro_name_tv.setText(hr_group.get(position).getItem_name()
						.toString());
				project_id = hr_group.get(position).getId();
				// An item picked before belongs to the project picked before.
				item_name_tv.setText("");
				item_id = 0;
				// The task reads project_id when it runs, so it fetches items for the project just
				// picked.
				item_task = new JobItemTask().execute();
				proNamePop.dismiss();
			}

		});

		item_name_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				item_name_tv.setText(item_hr_group.get(position).getTitle()
						.toString());
				item_id = item_hr_group.get(position).getId();
				itemNamePop.dismiss();
			}

		});

		province_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int provinceIndex, long id) {
				// Marks the tapped province as selected and redraws the province list, then swaps
				// in that province's cities.
				provinceAdapter.setSelectedPosition(provinceIndex);
				provinceAdapter.notifyDataSetInvalidated();
				city_group = (province_group.get(provinceIndex))
						.getCity_group();
				cityAdapter.setGroup(city_group);
				city_list.setAdapter(cityAdapter);
				city_list.setVisibility(View.VISIBLE);

				// A new city listener is set on every province tap. It captures provinceIndex, so
				// a city pick is always paired with the province tapped last.
				city_list
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The shown text is the province name directly followed by the
								// city name, with no separator.
								city_tv.setText(province_group.get(
										provinceIndex).getProvince_name()
										+ city_group.get(position)
												.getCity_name());
								city_id = city_group.get(position)
										.getCity_id();
								// Hiding the city list means the popup shows only provinces the
								// next time it opens, until a province is tapped again.
								city_list.setVisibility(View.INVISIBLE);
								cityPop.dismiss();
							}
						});
			}
		});

	}

	private class InviteTask extends AsyncTask<Void, Void, Result> {
		private Exception mReason;
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(SendInviteActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("报名提交中...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Result doInBackground(Void... params) {
			// result stays null if the call throws. onAuthComplete then shows the generic error
			// toast.
			Result result = null;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, ""); // 获取web-service地址和名称
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				// The EditText contents are read here on the worker thread. startDate and the
				// three ids are whatever the pickers last stored. If date parsing failed,
				// startDate keeps its earlier value, which is 0 if no date was ever parsed.
				result = bayinghe.invite(1, user_id, invited_id, startDate, "", city_id, interview_place_et.getText().toString(),
						note_et.getText().toString(), phone_num_et.getText().toString(), contact_et.getText().toString(), project_id, item_id);

			} catch (Exception e) {
				mReason = e;
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Result result) {
			// onAuthComplete runs before the dialog is dismissed. On success it has already called
			// finish() by the time pd.dismiss() runs.
			onAuthComplete(result);
			pd.dismiss();
		}
	}

	private void onAuthComplete(Result result) {
		if (result != null) {
			// Return code 0 means success. Any other code shows a toast and leaves the form as it
			// was, so the user can send again.
			if (result.getReturncode() == 0) {
				Toast.makeText(SendInviteActivity.this, "发送成功", Toast.LENGTH_LONG)
						.show();
				finish();
			} else {
				Toast.makeText(SendInviteActivity.this, "已经发送邀请或发送数据错误",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(SendInviteActivity.this, "error", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 获取省市的事务
	 * 
	 */
	private class ProvinceTask extends AsyncTask<Void, Void, Province> {
		private Exception mReason;

		@Override
		protected Province doInBackground(Void... params) {
			Province province = null;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, ""); // 获取web-service地址和名称
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				province = bayinghe.getProvince();
			} catch (Exception e) {
				mReason = e;
			}
			return province;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		// 该方法运行在UI线程当中,并且运行在UI线程当中 可以对UI空间进行设置
		@Override
		protected void onPostExecute(Province result) {
			onProvinceTaskComplete(result);
		}
	}

	private void onProvinceTaskComplete(Province result) {
		// A null result or a null group leaves the province list without an adapter, so the city
		// popup stays empty.
		if (result != null) {
			province = result;
			if (province.getProvince_group() != null) {
				province_group = province.getProvince_group();
				provinceAdapter.setGroup(province_group);
				province_lv.setAdapter(provinceAdapter);
				// The city list stays hidden until a province is tapped.
				city_list.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * startDate holds the timestamp that GetTimeUtil parses from the picked day. It is written in
	 * pickDate's callback and read by InviteTask.
	 */
	private long startDate, endDate, tempYearMonthDay;

	/**
	 * 选择时间
	 */
	private void pickDate() {
		// The dialog opens on today's date.
		Calendar cal = Calendar.getInstance();
		dateDialog = new CustomerDatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker dp, int year,
							int month, int dayOfMonth) {
						// DatePicker months are zero-based, so the code adds one; for example,
						// month index 0 is shown as 1.
						time_tv.setText(year + "年" + (month + 1)
								+ " 月" + dayOfMonth + "日");
						try {
							// The day string has no zero padding. For example, month index 2 and
							// day 5 give "year/3/5". If parsing fails, the label is already
							// updated but startDate is left unchanged.
							startDate = GetTimeUtil
									.ymd2Timestamp(String
											.valueOf(year)
											+ "/"
											+ String
													.valueOf(month + 1)
											+ "/"
											+ String
													.valueOf(dayOfMonth));
						} catch (ParseException e) {
							e.printStackTrace();
						}

					}

				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
						.get(Calendar.DAY_OF_MONTH));
		dateDialog.show();
	}

	/**
	 * The class is an inner class so that it can reach dateDialog. It keeps the dialog title in
	 * step with the picker while the user scrolls.
	 */
	class CustomerDatePickerDialog extends DatePickerDialog {

		public CustomerDatePickerDialog(Context context,
				OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month,
				int day) {
			super.onDateChanged(view, year, month, day);
			// dateDialog is the instance that pickDate created, so this sets this dialog's own
			// title.
			dateDialog.setTitle(year + "年" + (month + 1) + " 月" + day
					+ "日");
		}
	}

	private class JobListTask extends AsyncTask<Void, Void, HrContent> {
		private Exception mReason;
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(SendInviteActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在加载...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected HrContent doInBackground(Void... params) {
			HrContent hrContent = null;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, ""); // 获取web-service地址和名称
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				// Loads the logged-in user's projects, which fill the project popup.
				hrContent = bayinghe.getCompanyRecruitRecord(user_id, 100, 1);

			} catch (Exception e) {
				mReason = e;
			}
			return hrContent;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		// 该方法运行在UI线程当中,并且运行在UI线程当中 可以对UI空间进行设置
		@Override
		protected void onPostExecute(HrContent result) {
			onJobTaskComplete(result);
			pd.dismiss();
		}
	}

	/**
	 * hr_group and the adapter are replaced only when the server returns a non-null list.
	 * Otherwise the previous list stays shown.
	 */
	private void onJobTaskComplete(HrContent result) {
		if (result != null) {
			hrContent = result;
			if (hrContent.getHr_list() != null) {
				hr_group = hrContent.getHr_list();
				proNameAdapter.setGroup(hr_group);
				pro_name_list.setAdapter(proNameAdapter);
			}
		}
	}

	private class JobItemTask extends AsyncTask<Void, Void, HrContent> {
		private Exception mReason;
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(SendInviteActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在加载...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected HrContent doInBackground(Void... params) {
			HrContent hrContent = null;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, ""); // 获取web-service地址和名称
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				// project_id is read at run time, so it is the project picked just before the task
				// started.
				hrContent = bayinghe.getHrContentList(user_id, 0, 10, 1, 0, 0, 0, project_id, "", 0, 0, 0, "", 0);

			} catch (Exception e) {
				mReason = e;
			}
			return hrContent;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		// 该方法运行在UI线程当中,并且运行在UI线程当中 可以对UI空间进行设置
		@Override
		protected void onPostExecute(HrContent result) {
			jobItem(result);
			pd.dismiss();
		}
	}

	/**
	 * As with the project list, a null result or a null list leaves the earlier item list and
	 * adapter in place.
	 */
	private void jobItem(HrContent result) {
		if (result != null) {
			if (result.getHr_list() != null) {
				item_hr_group = result.getHr_list();
				proItemAdapter.setGroup(item_hr_group);
				item_name_list.setAdapter(proItemAdapter);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session hooks are paired: onResume here and onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
