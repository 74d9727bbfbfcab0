/*
 * Form for sending an interview invitation to one user about one posting. onCreate reads the
 * invitee id, the hr_id (from a string extra) and the logged-in user's id. It then builds three
 * popups and starts two background loads: the posting's details fill the project and job fields,
 * and the province/city tree fills a two-level location picker. The date dialog and the city
 * picker write startDate and city_id, and the send button's task reads them together with
 * project_id and the form text. When the reply comes back, the user sees a toast, and on a success
 * code the screen closes.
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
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

public class ApplySendInviteActivity extends Activity {
	
	private ImageView back_btn;
	private TextView center_title,item_name_tv, pro_name_tv, time_tv, city_tv;
	private AppApplication myAppApplication;
	private EditText interview_place_et, phone_num_et, contact_et, note_et;
	private RelativeLayout pro_name_rel, item_name_rel, time_rel, city_rel;
	private Button edit_media_btn;
	private int user_id,invited_id,hr_id;
	/**
	 * screenWidth is static; the picks belong to this instance, so a new screen starts with none.
	 */
	private static int screenWidth;
	/**
	 * Each pick starts at 0 and is sent as 0 if the user never chooses, or if the posting load has
	 * not yet set project_id.
	 */
	private int city_id = 0,project_id=0,item_id=0;
	// 下拉列表
	private ListView pro_name_list, item_name_list, province_lv, city_list;
	private ImageView pro_choose_iv, item_choose_iv;
	private PopupWindow proNamePop = null, itemNamePop = null, cityPop = null;
	private ProNameAdapter proNameAdapter;
	private ProItemNameAdapter proItemAdapter;
	private ProvinceAdapter provinceAdapter;
	private CityAdapter cityAdapter;
	private AsyncTask<Void, Void, HrContent> task_hrcontent,item_task;
	private AsyncTask<Void, Void, Province> task_city;
	private AsyncTask<Void, Void, Result> invite_task;
	private HrContent hrContent;
	private Group<HrContent> hr_group,item_hr_group;
	private Province province;
	private Group<Province> province_group;
	private Group<City> city_group;
	private Dialog dateDialog;
	private long tempYearMonthDay;
	/**
	 * startDate is the timestamp that GetTimeUtil.ymd2Timestamp gives for the picked day; it stays
	 * 0 until a date is set.
	 */
	private long startDate,endDate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_invite);
		invited_id=getIntent().getIntExtra("user_id", 0);
		// Integer.parseInt throws NumberFormatException if this extra is missing or not numeric,
		// and onCreate stops there.
		hr_id=Integer.parseInt(getIntent().getStringExtra("hr_id"));
		myAppApplication = (AppApplication) getApplication();
		user_id = Integer.parseInt(myAppApplication.getLoginUserId());
		initView();
		center_title.setText("发邀请");
		edit_media_btn.setVisibility(View.VISIBLE);
		edit_media_btn.setText("发送");

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The width must be known before initPopuWindow, because every popup size comes from it.
		// Example: at 1080 px the two list popups are 540 wide, and the city popup is 720 wide by
		// 600 high.
		screenWidth = wm.getDefaultDisplay().getWidth();
		
		initPopuWindow();
		
		time_rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickDate();
			}
		});
		
		city_rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The location popup is centered in the window, anchored on the row's parent.
				cityPop.showAtLocation((View) v.getParent(), Gravity.CENTER, 0, 0);
			}
		});
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		edit_media_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap starts a new task that reads the form and picks at the time it runs.
				invite_task = new InviteTask().execute();
			}
		});
	}

	/**
	 * Retitles the shared dateDialog as the wheels move. DatePicker months start at 0, so month 0
	 * is shown as 1.
	 */
	class CustomerDatePickerDialog extends DatePickerDialog {

		public CustomerDatePickerDialog(Context context,
				DatePickerDialog.OnDateSetListener callBack, int year,
				int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}
		
		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			super.onDateChanged(view, year, month, day);
			dateDialog.setTitle(new StringBuilder()
			.append(year).append("年").append((month + 1)).append(" 月").append(day).append("日"));
		}
	}
	private void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		center_title = (TextView) findViewById(R.id.center_title);
		edit_media_btn = (Button) findViewById(R.id.edit_media_btn);
		pro_name_rel = (RelativeLayout) findViewById(R.id.pro_name_rel);
		item_name_rel = (RelativeLayout) findViewById(R.id.recruit_rel);
		time_rel = (RelativeLayout) findViewById(R.id.time_rel);
		city_rel = (RelativeLayout) findViewById(R.id.city_rel);
		pro_name_tv = (TextView) findViewById(R.id.pro_name_tv);
		item_name_tv = (TextView) findViewById(R.id.recruit_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		city_tv = (TextView) findViewById(R.id.city_tv);
		pro_choose_iv = (ImageView) findViewById(R.id.pro_choose_iv);
		item_choose_iv = (ImageView) findViewById(R.id.item_choose_iv);
		interview_place_et = (EditText) findViewById(R.id.interview_place_et);
		phone_num_et = (EditText) findViewById(R.id.phone_num_et);
		contact_et = (EditText) findViewById(R.id.contact_et);
		note_et = (EditText) findViewById(R.id.note_et);
	}

	/**
	 * Both loading tasks start here, but their results are delivered on the UI thread after
	 * onCreate returns. By then the lists and adapters they fill already exist.
	 */
	private void initPopuWindow() {
		View proNameView = getLayoutInflater().inflate(R.layout.popwindow_list,	null);
		View proItemView = getLayoutInflater().inflate(R.layout.popwindow_list,	null);
		View cityView = getLayoutInflater().inflate(R.layout.native_place, null);

		pro_name_list = (ListView) proNameView.findViewById(R.id.pop_list);
		item_name_list = (ListView) proItemView.findViewById(R.id.pop_list);

		province_lv = (ListView) cityView.findViewById(R.id.parent_lv);
		city_list = (ListView) cityView.findViewById(R.id.sub_lv);

		proNameAdapter = new ProNameAdapter(this);
		proItemAdapter = new ProItemNameAdapter(this);
		provinceAdapter = new ProvinceAdapter(this);
		cityAdapter = new CityAdapter(this);
		task_hrcontent = new JobDetailTask().execute();	 
		task_city = new ProvinceTask().execute();

		// 创建一个PopuWidow对象
		proNamePop = new PopupWindow(proNameView, screenWidth / 2,LayoutParams.WRAP_CONTENT, true);
		proNamePop.setOutsideTouchable(true);
		// An outside-touchable popup with a background drawable closes when the user touches
		// outside it.
		proNamePop.setBackgroundDrawable(new BitmapDrawable());
		

		itemNamePop = new PopupWindow(proItemView, screenWidth / 2,LayoutParams.WRAP_CONTENT, true);
		itemNamePop.setOutsideTouchable(true);
		itemNamePop.setBackgroundDrawable(new BitmapDrawable());

		// 地区
		cityPop = new PopupWindow(cityView, screenWidth * 2 / 3, 600, true);
		cityPop.setOutsideTouchable(true);
		cityPop.setBackgroundDrawable(new BitmapDrawable());

		// The inner listener captures provincePosition, so a city pick is paired with the province
		// that opened its list. Example: province 2 and then city 0 put province 2's name followed
		// by city 0's name in city_tv, and set city_id to city 0's id.
		province_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,final int provincePosition, long id) {
				provinceAdapter.setSelectedPosition(provincePosition);
				// Redraws the province rows so the new selection highlight appears.
				provinceAdapter.notifyDataSetInvalidated();

				city_group = province_group.get(provincePosition).getCity_group();
				cityAdapter.setGroup(city_group);
				city_list.setAdapter(cityAdapter);
				city_list.setVisibility(View.VISIBLE);
				city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView, View v,	int position, long id) {
						city_tv.setText(province_group.get(provincePosition).getProvince_name()
								+ city_group.get(position).getCity_name());
						city_id = city_group.get(position).getCity_id();
						// Hiding the city list means the next opening shows only provinces until
						// one is chosen.
						city_list.setVisibility(View.INVISIBLE);
						cityPop.dismiss();
					}
				});
			}
		});

	}

	/**
	 * Return code 0 closes the screen. Any other code keeps the form open for another try. A null
	 * result, from a caught exception in the task, gets a generic toast.
	 */
	private void onAuthComplete(Result result) {
		if (result != null) {
			if (result.getReturncode() == 0) {
				Toast.makeText(ApplySendInviteActivity.this, "发送成功", Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(ApplySendInviteActivity.this, "发送错误", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(ApplySendInviteActivity.this, "error", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * If the result or its province group is null, the province list gets no adapter and stays
	 * empty.
	 */
	private void onProvinceTaskComplete(Province result) {
		if (result != null) {
			this.province = result;
			if (this.province.getProvince_group() != null) {
				province_group = this.province.getProvince_group();
				provinceAdapter.setGroup(province_group);
				province_lv.setAdapter(provinceAdapter);
				city_list.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * The dialog opens on today's date. When a date is set, the label and the "year/month/day"
	 * string are both built with month plus one, so monthOfYear 2 becomes 3. If parsing fails,
	 * startDate keeps its previous value.
	 */
	private void pickDate(){
		Calendar cal = Calendar.getInstance();
		dateDialog = new CustomerDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker arg0, int year, int monthOfYear,
					int dayOfMonth) {
				time_tv.setText(new StringBuilder().append(year)
						.append("年").append((monthOfYear + 1)).append(" 月").append(dayOfMonth)
						.append("日"));
				try {
					startDate = GetTimeUtil.ymd2Timestamp(new StringBuilder()
							.append(String.valueOf(year)).append("/")
							.append(String.valueOf(monthOfYear + 1)).append("/")
							.append(String.valueOf(dayOfMonth)).toString());
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
		cal.get(Calendar.DAY_OF_MONTH));
		dateDialog.show();
	}
	
	/**
	 * Only the first entry of hr_list is used: it fixes the project name, project_id and job
	 * title. The chooser arrows are then hidden because these fields are not picked by hand.
	 */
	private void onTaskComplete(HrContent result) {
		if (result != null) {
			hrContent = result;
			if (hrContent.getHr_list() != null) {
				hr_group = hrContent.getHr_list();
				pro_name_tv.setText(hr_group.get(0).getItem_name().toString());
				project_id=hr_group.get(0).getItem_id();
				item_name_tv.setText(hr_group.get(0).getTitle().toString());
				pro_choose_iv.setVisibility(View.GONE);
				item_choose_iv.setVisibility(View.GONE);
				
			}
		}
	}
	
	/**
	 * A non-cancelable spinner blocks the form while the posting loads. An exception is stored in
	 * mReason and null is returned, so onTaskComplete leaves the fields unchanged.
	 */
	private class JobDetailTask extends AsyncTask<Void, Void, HrContent> {
		private ProgressDialog pd;
		private Exception mReason;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ApplySendInviteActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在加载...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected HrContent doInBackground(Void... params) {
			HrContent result = null;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				result = bayinghe.getHrContentItem(hr_id);
			} catch (Exception e) {
				mReason = e;
			}
			return result;
		}

		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onPostExecute(HrContent result) {
			onTaskComplete(result);
			// The dialog closes only after the fields are filled.
			pd.dismiss();
		}
	}
	
	/**
	 * Runs at the same time as JobDetailTask and shows no dialog; it reports failure the same way,
	 * with null.
	 */
	private class ProvinceTask extends AsyncTask<Void, Void, Province> {
		private Exception mReason;

		@Override
		protected Province doInBackground(Void... params) {
			Province result = null;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				result = bayinghe.getProvince();
			} catch (Exception e) {
				mReason = e;
			}
			return result;
		}

		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onPostExecute(Province result) {
			onProvinceTaskComplete(result);
		}
	}
	/**
	 * Sends the invitation behind a blocking spinner. A failure becomes null, and onAuthComplete
	 * handles it.
	 */
	private class InviteTask extends AsyncTask<Void, Void, Result> {
		private ProgressDialog pd;
		private Exception mReason;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ApplySendInviteActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("报名提交中...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Result doInBackground(Void... params) {
			Result result = null;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				// The constant 1 and "" are passed as they stand. The other arguments come from
				// the login, the intent, the pickers, the four text fields and the loaded posting.
				result = bayinghe.invite(1, user_id, invited_id, startDate,"", city_id, interview_place_et.getText().toString(), note_et.getText().toString(),
						phone_num_et.getText().toString(), contact_et.getText().toString(),project_id,hr_id);
			} catch (Exception e) {
				mReason = e;
			}
			return result;
		}

		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		protected void onPostExecute(Result result) {
			onAuthComplete(result);
			pd.dismiss();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
