/*
 * Collects the fields of a new recruitment post and sends them to the server as one JSON object.
 * On creation it reads the item and user ids from the launching Intent, binds the views, measures
 * the screen and builds six popup pickers. Two of those pickers are filled by background tasks
 * that fetch job categories and provinces with their cities. Each picker's item handler writes the
 * label shown on the form and a numeric id kept in a field. On the publish tap createJSONObject
 * gathers those ids and the typed text, ReleseNewPositionTask posts them, and onReleaseComplete
 * picks the next screen from the result code and the stored role.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.Preferences;
import com.android.bayinghui.R;
import com.android.bayinghui.adapter.CategoryAdapter;
import com.android.bayinghui.adapter.CityAdapter;
import com.android.bayinghui.adapter.ProvinceAdapter;
import com.android.bayinghui.adapter.SexChooseAdapter;
import com.android.bayinghui.bean.City;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.JobCategory;
import com.android.bayinghui.bean.Province;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener; onClick dispatches on the id of the tapped view.
 */
public class CompanyReleaseTwoActivity extends Activity implements
		OnClickListener {
	private ImageView back_btn;
	private TextView center_title;
	private Button edit_media_btn;
	private EditText recruit_title_et, people_count_et, positon_need_et,
			contacts_et, contacts_tel_et;
	private RelativeLayout recruit_position_rel, work_place_rel, sex_rel,
			age_rel, money_rel, start_time_rel, public_recruit_rel;
	private TextView recruit_position_tv, work_place_tv, sex_tv, age_tv,
			money_tv, start_time_tv, public_recruit_tv;
	/**
	 * Handles of the started tasks; each task reports back on the UI thread through
	 * onTaskComplete, onProvinceTaskComplete or onReleaseComplete.
	 */
	private AsyncTask<Void, Void, JobCategory> task_job;
	private AsyncTask<Void, Void, Province> task_city;
	private AsyncTask<Void, Void, Result> task_result;
	private CategoryAdapter jobAdapter;
	/**
	 * Filled only when the category task returns a non-null list; the category list's item handler
	 * indexes into it by position.
	 */
	private Group<JobCategory> job_group;
	private JobCategory job;

	/**
	 * Provinces as loaded by ProvinceTask; city_group holds the cities of the province tapped
	 * last, so city taps index into that province's list.
	 */
	private Group<Province> province_group;
	private Province province;
	private Group<City> city_group;
	private ProvinceAdapter provinceAdapter;
	private CityAdapter cityAdapter;
	/**
	 * Each popup is created once in initPopuWindow and reused on every tap, so its list keeps its
	 * adapter between showings.
	 */
	private PopupWindow jobCategoryPop = null;
	private PopupWindow cityPop = null;
	private PopupWindow sexPop = null;
	private PopupWindow ageLevelPop = null;
	private PopupWindow moneyPop = null;
	private PopupWindow openPop = null;

	/**
	 * One adapter class serves the four fixed pickers, each over its own string array below.
	 */
	private SexChooseAdapter sexAdapter, ageLevelAdapter, moneyAdapter,
			openAdapter;

	/**
	 * Static, so it is shared by every instance and rewritten by each onCreate; it must be set
	 * before initPopuWindow sizes the popups from it.
	 */
	private static int screenWidth;
	private ListView jobcategory_list;
	private ListView province_lv, city_list;
	private ListView sex_list;
	private ListView age_list;
	private ListView money_list;
	private ListView open_list;
	private LinearLayout contacts_ll;
	/**
	 * Default shared preferences, read for the stored role and user name.
	 */
	private SharedPreferences mPrefs;
	private Editor mEditor;
	/**
	 * Labels for the sex picker; the tapped index plus one becomes gender, so 男 gives 1 and 女
	 * gives 2.
	 */
	private String[] sex = new String[] { "男", "女" };
	/**
	 * Age bands; the index plus one is age_level_id, so the third band, 35——45, gives 3.
	 */
	private String[] age_level = new String[] { "18——25", "25——35", "35——45", "45以上" };
	/**
	 * Pay bands; the index plus one is money_id, sent as pay, so 2000以下 gives 1 and 5000以上 gives
	 * 4.
	 */
	private String[] money = new String[] { "2000以下", "2000——3000", "3000——5000",
			"5000以上" };
	/**
	 * Visibility choice; unlike the others its id is the raw index, so 公开 gives 0 and 不公开 gives 1.
	 */
	private String[] open = new String[] { "公开", "不公开" };
	/**
	 * These selections belong to this instance and start at 0, nothing picked.
	 */
	private int job_id = 0;
	/**
	 * Set from the tapped city; the province's own id is not stored.
	 */
	private int city_id = 0;
	private int gender = 0;
	private int age_level_id = 0;
	private int money_id = 0;
	private int open_id = 0;
	/**
	 * Both come from the launching Intent, default to 0 when the extra is absent, and are sent
	 * unchanged in the release JSON.
	 */
	private int item_id;
	private int user_id;
	/**
	 * Built on each publish tap and read by ReleseNewPositionTask on its worker thread.
	 */
	private JSONObject release_info_obj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_add_recruit);
		// 获取首选项实例
		this.mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		this.mEditor = this.mPrefs.edit();
		// Intent获取itemId
		item_id = getIntent().getIntExtra("item_id", 0);
		user_id = getIntent().getIntExtra("user_id", 0);
		// 实例化控件
		initView();
		// Title and button text are set after initView because the views are only looked up there.
		center_title.setText("新增招聘职位");

		edit_media_btn.setText("发布");
		// Adapters must exist before initPopuWindow starts the loading tasks, whose completion
		// callbacks and the province handler use them.
		jobAdapter = new CategoryAdapter(this);
		provinceAdapter = new ProvinceAdapter(this);
		cityAdapter = new CityAdapter(this);

		// 获取屏幕宽度，以此来控制popurwindow的大小
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The width is in pixels and feeds the popup sizes in initPopuWindow.
		screenWidth = wm.getDefaultDisplay().getWidth();
		// 初始化PopuWindow
		initPopuWindow();

	}

	/**
	 * 
	 * 初始化控件
	 */
	private void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		center_title = (TextView) findViewById(R.id.center_title);

		edit_media_btn = (Button) findViewById(R.id.edit_media_btn);
		// The title bar's right button is shown here and relabelled as the publish button in
		// onCreate.
		edit_media_btn.setVisibility(View.VISIBLE);

		recruit_title_et = (EditText) findViewById(R.id.recruit_title_et);
		recruit_position_rel = (RelativeLayout) findViewById(R.id.recruit_position_rel);
		recruit_position_tv = (TextView) findViewById(R.id.recruit_position_tv);
		work_place_rel = (RelativeLayout) findViewById(R.id.work_place_rel);
		work_place_tv = (TextView) findViewById(R.id.work_place_tv);
		sex_rel = (RelativeLayout) findViewById(R.id.sex_rel);
		sex_tv = (TextView) findViewById(R.id.sex_tv);
		age_rel = (RelativeLayout) findViewById(R.id.age_rel);
		age_tv = (TextView) findViewById(R.id.age_tv);
		money_rel = (RelativeLayout) findViewById(R.id.money_rel);
		money_tv = (TextView) findViewById(R.id.money_tv);
		people_count_et = (EditText) findViewById(R.id.people_count_et);
		positon_need_et = (EditText) findViewById(R.id.positon_need_et);
		start_time_rel = (RelativeLayout) findViewById(R.id.start_time_rel);
		start_time_tv = (TextView) findViewById(R.id.start_time_tv);
		public_recruit_rel = (RelativeLayout) findViewById(R.id.public_recruit_rel);
		public_recruit_tv = (TextView) findViewById(R.id.public_recruit_tv);
		contacts_ll = (LinearLayout) findViewById(R.id.contacts_ll);
		contacts_et = (EditText) findViewById(R.id.contacts_et);
		contacts_tel_et = (EditText) findViewById(R.id.contacts_tel_et);
		// Contact name and phone fields are made visible only for role 1, but createJSONObject
		// reads them for every role.
		if (Preferences.getRole(mPrefs) == 1) {
			contacts_ll.setVisibility(View.VISIBLE);
		}
		// Each tappable row routes to onClick.
		back_btn.setOnClickListener(this);
		edit_media_btn.setOnClickListener(this);
		recruit_position_rel.setOnClickListener(this);
		work_place_rel.setOnClickListener(this);
		sex_rel.setOnClickListener(this);
		age_rel.setOnClickListener(this);
		money_rel.setOnClickListener(this);
		public_recruit_rel.setOnClickListener(this);
	}

	/**
	 * 
	 * 按钮监听
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();

			break;
		case R.id.edit_media_btn:
			// If building the JSON throws, the trace is printed and the task below still runs,
			// sending whatever release_info_obj held before.
			try {
				release_info_obj = createJSONObject();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The non-cancelable spinner shown by the task blocks further taps until the result
			// arrives.
			task_result = new ReleseNewPositionTask().execute();
			break;
		case R.id.recruit_position_rel:
			// The parent only supplies the window to attach to; Gravity.CENTER with zero offsets
			// centres the popup in that window.
			jobCategoryPop.showAtLocation((View) v.getParent(),
					Gravity.CENTER, 0, 0);

			break;
		case R.id.work_place_rel:
			cityPop.showAtLocation((View) v.getParent(), Gravity.CENTER, 0, 0);

			break;
		case R.id.sex_rel:
			sexPop.showAtLocation((View) v.getParent(), Gravity.CENTER, 0, 0);

			break;
		case R.id.age_rel:
			ageLevelPop
					.showAtLocation((View) v.getParent(), Gravity.CENTER, 0, 0);

			break;
		case R.id.money_rel:
			moneyPop.showAtLocation((View) v.getParent(), Gravity.CENTER, 0, 0);

			break;
		case R.id.public_recruit_rel:
			openPop.showAtLocation((View) v.getParent(), Gravity.CENTER, 0, 0);

			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * 初始化PopuuWindow，包括该PopuWindow加载河数据和监听
	 * 
	 */
	private void initPopuWindow() {
		// The four fixed pickers each inflate their own copy of popwindow_list, so each has a
		// separate ListView; the city picker uses a layout holding a province list and a city
		// list.
		View jobcategoryView = getLayoutInflater().inflate(
				R.layout.popwindow_list, null);
		View cityView = getLayoutInflater().inflate(R.layout.native_place, null);
		final View sexView = getLayoutInflater().inflate(
				R.layout.popwindow_list, null);
		final View ageLevelView = getLayoutInflater().inflate(
				R.layout.popwindow_list, null);
		final View moneyView = getLayoutInflater().inflate(
				R.layout.popwindow_list, null);
		final View openView = getLayoutInflater().inflate(
				R.layout.popwindow_list, null);

		jobcategory_list = (ListView) jobcategoryView
				.findViewById(R.id.pop_list);
		province_lv = (ListView) cityView.findViewById(R.id.parent_lv);
		city_list = (ListView) cityView.findViewById(R.id.sub_lv);
		sex_list = (ListView) sexView.findViewById(R.id.pop_list);
		age_list = (ListView) ageLevelView.findViewById(R.id.pop_list);
		money_list = (ListView) moneyView.findViewById(R.id.pop_list);
		open_list = (ListView) openView.findViewById(R.id.pop_list);

		sexAdapter = new SexChooseAdapter(this, sex);
		sex_list.setAdapter(sexAdapter);
		ageLevelAdapter = new SexChooseAdapter(this, age_level);
		age_list.setAdapter(ageLevelAdapter);
		moneyAdapter = new SexChooseAdapter(this, money);
		money_list.setAdapter(moneyAdapter);
		openAdapter = new SexChooseAdapter(this, open);
		open_list.setAdapter(openAdapter);

		// The list gets its adapter only when onTaskComplete runs, so the popup shows an empty
		// list if opened before the fetch returns.
		task_job = new JobCategoryTask().execute();

		// The final true makes the popup focusable; the empty BitmapDrawable background is what
		// lets an outside touch dismiss it on older platform versions.
		jobCategoryPop = new PopupWindow(jobcategoryView, screenWidth / 2,
				LayoutParams.WRAP_CONTENT, true);
		jobCategoryPop.setOutsideTouchable(true);
		jobCategoryPop.setBackgroundDrawable(new BitmapDrawable());

		// 工作地点
		task_city = new ProvinceTask().execute();
		// Two thirds of the width by a fixed 600 pixels, so a 1080-pixel screen gives 720 by 600,
		// while the single-list popups get half, 540.
		cityPop = new PopupWindow(cityView, screenWidth * 2 / 3, 600, true);
		cityPop.setOutsideTouchable(true);
		cityPop.setBackgroundDrawable(new BitmapDrawable());

		// 性别
		sexPop = new PopupWindow(sexView, screenWidth / 2,
				LayoutParams.WRAP_CONTENT, true);
		sexPop.setOutsideTouchable(true);
		sexPop.setBackgroundDrawable(new BitmapDrawable());

		// 年龄
		ageLevelPop = new PopupWindow(ageLevelView, screenWidth / 2,
				LayoutParams.WRAP_CONTENT, true);
		ageLevelPop.setOutsideTouchable(true);
		ageLevelPop.setBackgroundDrawable(new BitmapDrawable());

		// 薪水
		moneyPop = new PopupWindow(moneyView, screenWidth / 2,
				LayoutParams.WRAP_CONTENT, true);
		moneyPop.setOutsideTouchable(true);
		moneyPop.setBackgroundDrawable(new BitmapDrawable());

		// 公开
		openPop = new PopupWindow(openView, screenWidth / 2,
				LayoutParams.WRAP_CONTENT, true);
		openPop.setOutsideTouchable(true);
		openPop.setBackgroundDrawable(new BitmapDrawable());

		jobcategory_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// job_group is set before the list has any items, so position falls within it.
				recruit_position_tv.setText(job_group.get(position)
						.getJob_name());
				// The id, not the name, is what createJSONObject sends as job_id.
				job_id = job_group.get(position).getJob_id();
				jobCategoryPop.dismiss();
			}
		});

		province_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int provincePosition, long id) {
				// Marks the tapped province in its adapter and invalidates the list so the
				// highlight redraws.
				provinceAdapter.setSelectedPosition(provincePosition);
				provinceAdapter.notifyDataSetInvalidated();
				city_group = province_group.get(provincePosition)
						.getCity_group();
				cityAdapter.setGroup(city_group);
				city_list.setAdapter(cityAdapter);
				city_list.setVisibility(View.VISIBLE);
				// A new city handler is set on every province tap so it captures that
				// provincePosition; it reads city_group at tap time, which is the group just set.
				city_list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The label joins the province and city names with no separator; only the
						// city id is stored.
						work_place_tv.setText(province_group.get(
								provincePosition).getProvince_name()
								+ city_group.get(position).getCity_name());
						city_id = city_group.get(position).getCity_id();
						// Hiding the city list again means the next opening shows only provinces
						// until one is tapped.
						city_list.setVisibility(View.INVISIBLE);
						cityPop.dismiss();
					}
				});
			}

		});
		sex_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				sex_tv.setText(sex[position]);
				gender = position + 1;
				sexPop.dismiss();
			}
		});
		age_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				age_tv.setText(age_level[position]);
				age_level_id = position + 1;
				ageLevelPop.dismiss();
			}
		});
		money_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				money_tv.setText(money[position]);
				money_id = position + 1;
				moneyPop.dismiss();
			}
		});
		open_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				public_recruit_tv.setText(open[position]);
				open_id = position;
				openPop.dismiss();
			}
		});
	}

	/**
	 * 
	 * 职位异步任务完成
	 * 
	 * @param result
	 */
	private void onTaskComplete(JobCategory result) {
		// A null result (failed fetch) or a null list leaves the category list without an adapter,
		// so its popup stays empty.
		if (result != null) {
			job = result;
			if (job.getJob_list() != null) {
				job_group = job.getJob_list();
				jobAdapter.setGroup(job_group);
				jobcategory_list.setAdapter(jobAdapter);
			}
		}
	}

	/**
	 * 
	 * 省市异步任务完成
	 * 
	 * @param result
	 */
	private void onProvinceTaskComplete(Province result) {
		if (result != null) {

			province = result;
			if (province.getProvince_group() != null) {
				province_group = province.getProvince_group();
				provinceAdapter.setGroup(province_group);
				province_lv.setAdapter(provinceAdapter);
				// Cities stay hidden until a province is tapped.
				city_list.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Reads the current field values; any id whose picker was never used goes out as 0, and number
	 * is the typed text unparsed, so an empty field sends an empty string.
	 */
	JSONObject createJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("item_id", item_id);
		obj.put("user_id", user_id);
		obj.put("user_name", Preferences.getName(mPrefs));
		obj.put("title", recruit_title_et.getText().toString());
		obj.put("job_id", job_id);
		obj.put("gender", gender);
		obj.put("age_group", age_level_id);
		obj.put("city_id", city_id);
		obj.put("info", positon_need_et.getText().toString());
		obj.put("number", people_count_et.getText().toString());
		obj.put("pay", money_id);
		obj.put("open", open_id);
		obj.put("contacts", contacts_et.getText().toString());
		obj.put("contacts_tel", contacts_tel_et.getText().toString());
		// The same stored role decides contact-field visibility and the screen opened after
		// success.
		obj.put("send_role", Preferences.getRole(mPrefs));
		return obj;
	}

	/**
	 * A null result, which is what the task returns when the request throws, says that the
	 * network failed.
	 */
	private void onReleaseComplete(Result result) {
		if (result != null) {
			// Return code 0 is success; any other code is shown as a request to fill in every
			// field.
			if (result.getReturncode() == 0) {
				Toast.makeText(this, "发布成功，请等待审核", Toast.LENGTH_LONG).show();
				// Role 1 finishes first and then opens BaYingHeActivity; other roles open
				// CompanyRecruitActivity and then finish, so either way this form closes.
				if (Preferences.getRole(mPrefs) == 1) {
					CompanyReleaseTwoActivity.this.finish();
					Intent intent = new Intent(CompanyReleaseTwoActivity.this,
							BaYingHeActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this,
							CompanyRecruitActivity.class);
					startActivity(intent);
					finish();
				}
			} else {
				Toast.makeText(this, "上传失败,请全部填写完毕发布", Toast.LENGTH_LONG)
						.show();
			}
		} else {
			Toast.makeText(this, "网络不给力哦", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows a non-cancelable spinner, posts release_info_obj off the UI thread and hands the
	 * result to onReleaseComplete.
	 */
	private class ReleseNewPositionTask extends
			AsyncTask<Void, Void, Result> {
		private Exception mReason;
		private ProgressDialog pd;

		public ReleseNewPositionTask() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(CompanyReleaseTwoActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("发布职位中...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Result doInBackground(Void... params) {
			// A new API client is built for each run.
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Result request = null;
			try {
				request = bayinghe.comReleasePosition(release_info_obj);
			} catch (Exception e) {
				// Catching every exception makes the task yield null, which onReleaseComplete
				// reports as a network problem.
				mReason = e;
			}

			return request;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Result result) {
			// The result is handled before the dialog is dismissed, so onReleaseComplete may
			// already have finished the activity at that point.
			onReleaseComplete(result);
			pd.dismiss();
		}

	}

	/**
	 * 
	 * 获取招聘职位分类异步任务
	 */
	private class JobCategoryTask extends
			AsyncTask<Void, Void, JobCategory> {
		private Exception mReason;

		@Override
		protected JobCategory doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe he = new BaYingHe(bayinghehttp);
			JobCategory job = null;
			try {
				// Requests categories with the fixed argument 1; an exception leaves job null,
				// which onTaskComplete ignores.
				job = he.getJobCategory(1);
			} catch (Exception e) {
				mReason = e;
			}

			return job;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(JobCategory result) {
			// Runs on the UI thread, which is why the list adapter can be set from here.
			onTaskComplete(result);
		}

	}

	/**
	 * 
	 * 省市异步任务
	 * 
	 */
	private class ProvinceTask extends
			AsyncTask<Void, Void, Province> {
		private Exception mReason;

		@Override
		protected Province doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Province province = null;
			try {
				// An exception leaves province null, which onProvinceTaskComplete ignores.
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

		@Override
		protected void onPostExecute(Province result) {
			onProvinceTaskComplete(result);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking; this report pairs with the onPause call below to time
		// this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
