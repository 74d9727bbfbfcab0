/*
 * Shows a resume form for the logged-in user, fills it from the server, and posts the edited
 * values back as JSON. onCreateView binds the views and starts UserDetailTask to load the user. It
 * then builds popup lists whose entries come either from fixed arrays or from three more
 * background tasks (job categories, nations, provinces with their cities). Each popup pick writes
 * a label into its TextView and an id into a field, and pickDate stores the birthday as a
 * timestamp. The save button builds JSON from those fields and the edit boxes, sends it with
 * ComplishPersonTask, and the returned code picks the toast shown.
 */
package com.android.bayinghui.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.CategoryAdapter;
import com.android.bayinghui.adapter.CityAdapter;
import com.android.bayinghui.adapter.NationAdapter;
import com.android.bayinghui.adapter.ProvinceAdapter;
import com.android.bayinghui.adapter.SexChooseAdapter;
import com.android.bayinghui.bean.City;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.JobCategory;
import com.android.bayinghui.bean.Nation;
import com.android.bayinghui.bean.Province;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.bean.User;
import com.android.bayinghui.common.GetTimeUtil;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.ui.AppApplication;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonResumeRecordFragment extends Fragment
{
	/**
	 * Parsed from the application's login id string. It stays 0 when no login id is set, and that
	 * 0 is what UserDetailTask then requests.
	 */
	private int user_id;
	private View root;
	// 控件
	private EditText person_name_edit, stage_name_edit, weight_edit,
			height_edit, person_bust_edit, person_waist_edit,
			person_hip_edit, person_skill_edit, live_place_edit,
			person_school_edit;
	private RelativeLayout sex_rel, marriage_rel, birth_day_rel, country_rel,
			nation_rel, city_rel, profession_rel, job_year_rel,
			language_rel;
	private TextView sex_tv_value, marriage_tv_value, birth_tv_value,
			country_tv_value, nation_tv_value, city_tv_value,
			profession_tv_value, job_year_tv_value, language_tv_value;
	private Button save_info_btn;
	private ListView sex_list, marriage_list, jobcategory_list, province_lv,
			city_list, nation_list, jobYear_list, language_list;

	// 弹出窗口
	private PopupWindow sexPop = null;
	private PopupWindow marriagePop = null;
	private PopupWindow nationPop = null;
	private PopupWindow cityPop = null;
	private PopupWindow jobCategoryPop = null;
	private PopupWindow yearPop = null;
	private PopupWindow languagePop = null;
	private SexChooseAdapter sexAdapter;
	private SexChooseAdapter marrigeAdapter;
	private CategoryAdapter jobAdapter;
	private ProvinceAdapter provinceAdapter;
	private CityAdapter cityAdapter;
	private NationAdapter nationAdapter;
	private SexChooseAdapter yearAdapter;
	private SexChooseAdapter languageAdapter;

	// 网络task
	private AsyncTask<Void, Void, Result> task_result;
	private AsyncTask<Void, Void, JobCategory> task_job;
	private AsyncTask<Void, Void, Province> task_city;
	private AsyncTask<Void, Void, Nation> task_nation;
	private AsyncTask<Void, Void, User> userdetail_task;
	private SharedPreferences mPrefs;
	private JobCategory job;
	private Nation nation;
	private Province province;
	/**
	 * Built on the UI thread by the save click, then read on the background thread by
	 * ComplishPersonTask.doInBackground.
	 */
	private JSONObject update_info_obj;
	private Result update_info_result;
	/**
	 * Birthday as returned by GetTimeUtil.ymd2Timestamp. It stays 0 until a date is picked in this
	 * form, and createJSONObject sends that 0.
	 */
	private long tempYearMonthDay;
	/**
	 * Null until UserDetailTask succeeds. initData and createJSONObject both read only its first
	 * userdetail entry.
	 */
	private User login_user;
	/**
	 * These selection ids belong to this fragment. Each starts unpicked (0; the country starts at
	 * 1, 中国), and only a pick in this form changes it.
	 */
	private int job_id = 0;
	private int city_id = 0;
	private int marriage_id = 0;
	private int gender = 0;
	private int nation_id = 0;
	private int country_id = 1;
	private int job_year = 0;
	private int language_id = 0;
	/**
	 * Set in onCreateView before initPopuWindow runs, because every popup width is a fraction of
	 * it.
	 */
	private static int screenWidth;
	private Dialog dateDialog;
	public AppApplication myAppApplication;
	/**
	 * These groups are filled by the task callbacks and stay null until then; the item click
	 * handlers index into them by list position.
	 */
	private Group<Province> province_group;
	private Group<JobCategory> job_group;
	private Group<Nation> nation_group;
	private Group<City> city_group;
	/**
	 * Each picked position p is stored as id p + 1. For example, picking "3年" at position 2 sets
	 * job_year to 3.
	 */
	private String[] year = { "1年", "2年", "3年", "4年", "5年", "6年" };
	private String[] sex = { "男", "女" };
	private String[] marriage = { "未婚", "已婚", "保密" };
	private String[] language = { "中文", "英文" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Must be assigned before initView, which looks up every view from root.
		root = (View) inflater.inflate(R.layout.person_resume_record, container,
				false);
		myAppApplication = (AppApplication) getActivity().getApplication();
		if (myAppApplication.getLoginUserId() != null)
		{
			// UID
			user_id = Integer.parseInt(myAppApplication.getLoginUserId());
		}
		// Runs before the task starts, so the views exist by the time onTaskComplete(User) calls
		// initData.
		initView();
		// 任务
		userdetail_task = new UserDetailTask();
		userdetail_task.execute();

		// 获取屏幕宽度
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		// Read before initPopuWindow, whose popups are sized from it.
		screenWidth = wm.getDefaultDisplay().getWidth();
		// Creates every popup the row listeners below show, so it must run before any row can be
		// clicked.
		initPopuWindow();
		save_info_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// If building fails, the trace is printed and the task is still started with
					// the object left from an earlier save, or null on the first one.
					update_info_obj = createJSONObject();
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				task_result = new ComplishPersonTask();
				task_result.execute();
			}
		});
		sex_rel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each popup is anchored to the clicked row's parent and centred on screen with no
				// offset.
				sexPop.showAtLocation(
						(View) v.getParent(),
						Gravity.CENTER,
						0,
						0);
			}
		});
		marriage_rel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				marriagePop
						.showAtLocation((View) v.getParent(), Gravity.CENTER, 0,
								0);
			}
		});
		birth_day_rel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The birthday row opens a date dialog instead of a list popup.
				pickDate(birth_tv_value);
			}
		});

		nation_rel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				nationPop.showAtLocation((View) v.getParent(), Gravity.CENTER,
						0, 0);
			}
		});
		city_rel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cityPop.showAtLocation((View) v.getParent(), Gravity.CENTER, 0,
						0);
			}
		});
		profession_rel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				jobCategoryPop.showAtLocation((View) v.getParent(),
						Gravity.CENTER, 0, 0);
			}
		});
		job_year_rel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				yearPop.showAtLocation((View) v.getParent(), Gravity.CENTER, 0,
						0);
			}
		});
		language_rel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				languagePop.showAtLocation((View) v.getParent(), Gravity.CENTER,
						0, 0);
			}
		});
		return root;
	}

	/**
	 * Binds every form field to its view inside root, using ids from the person_resume_record
	 * layout. Needs root inflated first; every later method assumes these fields are set.
	 */
	private void initView()
	{
		person_name_edit = (EditText) root.findViewById(R.id.person_name_edit);
		stage_name_edit = (EditText) root.findViewById(R.id.stage_name_edit);
		sex_rel = (RelativeLayout) root.findViewById(R.id.sex_rel);
		sex_tv_value = (TextView) root.findViewById(R.id.sex_tv_value);
		marriage_rel = (RelativeLayout) root.findViewById(R.id.marriage_rel);
		marriage_tv_value = (TextView) root
				.findViewById(R.id.marriage_tv_value);
		birth_day_rel = (RelativeLayout) root.findViewById(R.id.birth_day_rel);
		birth_tv_value = (TextView) root.findViewById(R.id.birth_tv_value);
		country_rel = (RelativeLayout) root.findViewById(R.id.country_rel);
		country_tv_value = (TextView) root
				.findViewById(R.id.country_tv_value);
		nation_rel = (RelativeLayout) root.findViewById(R.id.nation_rel);
		nation_tv_value = (TextView) root.findViewById(R.id.nation_tv_value);
		city_rel = (RelativeLayout) root.findViewById(R.id.city_rel);
		city_tv_value = (TextView) root.findViewById(R.id.city_tv_value);
		profession_rel = (RelativeLayout) root.findViewById(R.id.profession_rel);
		profession_tv_value = (TextView) root
				.findViewById(R.id.profession_tv_value);
		job_year_rel = (RelativeLayout) root.findViewById(R.id.job_year_rel);
		job_year_tv_value = (TextView) root
				.findViewById(R.id.job_year_tv_value);
		weight_edit = (EditText) root.findViewById(R.id.weight_edit);
		height_edit = (EditText) root.findViewById(R.id.height_edit);
		person_bust_edit = (EditText) root.findViewById(R.id.person_bust_edit);
		person_waist_edit = (EditText) root
				.findViewById(R.id.person_waist_edit);
		person_hip_edit = (EditText) root.findViewById(R.id.person_hip_edit);
		language_rel = (RelativeLayout) root.findViewById(R.id.language_rel);
		language_tv_value = (TextView) root
				.findViewById(R.id.language_tv_value);
		person_skill_edit = (EditText) root
				.findViewById(R.id.person_skill_edit);
		live_place_edit = (EditText) root.findViewById(R.id.live_place_edit);
		person_school_edit = (EditText) root
				.findViewById(R.id.person_school_edit);
		save_info_btn = (Button) root.findViewById(R.id.save_info_btn);
	}

	/**
	 * Copies the first userdetail entry of login_user into the visible form. Only the text changes
	 * here: gender, marriage_id, nation_id, city_id, job_id, job_year and language_id keep
	 * whatever the popups last set, and those ids are what a save sends.
	 */
	private void initData()
	{
		// 初始化 个人简历
		person_name_edit.setText(login_user.getUserdetail().get(0)
				.getReal_name());
		stage_name_edit.setText(login_user.getUserdetail().get(0)
				.getStage_name());
		// The string compare sends "1" to 男; any other value, such as "2" or "", shows 女.
		if (login_user.getUserdetail().get(0).getGender().equals("1"))
		{
			sex_tv_value.setText("男");
		}
		else
		{
			sex_tv_value.setText("女");
		}
		marriage_tv_value.setText(login_user.getUserdetail().get(0)
				.getMarriage());
		birth_tv_value.setText(login_user.getUserdetail().get(0)
				.getBirthday());
		// The fixed label is replaced at once by the server's country text.
		country_tv_value.setText("中国");
		country_tv_value.setText(login_user.getUserdetail().get(0)
				.getCoutry());
		nation_tv_value.setText(login_user.getUserdetail().get(0)
				.getNation());
		city_tv_value.setText(login_user.getUserdetail().get(0)
				.getOrigin());
		profession_tv_value.setText(login_user.getUserdetail().get(0)
				.getProfession());
		// A stored "0" means no years picked, so the row shows its placeholder label instead.
		if (login_user.getUserdetail().get(0).getJob_year().equals("0"))
		{
			job_year_tv_value.setText("从业年限");
		}
		else
		{
			job_year_tv_value.setText(login_user.getUserdetail()
					.get(0).getJob_year());
		}
		weight_edit.setText(login_user.getUserdetail().get(0)
				.getWeight());
		height_edit.setText(login_user.getUserdetail().get(0)
				.getHeight());
		// The vital value holds bust, waist and hip joined by "/". For example, "86/60/88" fills
		// the three boxes with 86, 60 and 88.
		if (login_user.getUserdetail().get(0).getVital() == null)
		{
			person_bust_edit.setText("");
			person_waist_edit.setText("");
			person_hip_edit.setText("");
		}
		else
		{
			person_bust_edit.setText(split(
					login_user.getUserdetail().get(0).getVital(),
					0));
			person_waist_edit.setText(split(
					login_user.getUserdetail().get(0).getVital(),
					1));
			person_hip_edit.setText(split(
					login_user.getUserdetail().get(0).getVital(),
					2));
		}
		language_tv_value.setText(login_user.getUserdetail().get(0)
				.getLanguage_name());
		person_skill_edit.setText(login_user.getUserdetail().get(0)
				.getSpecial());
		live_place_edit.setText(login_user.getUserdetail().get(0)
				.getBide());
		person_school_edit.setText(login_user.getUserdetail()
				.get(0).getGraduate());
	}

	/**
	 * Returns the piece of str at index position after splitting on "/". For example,
	 * split("86/60/88", 1) gives "60". When position is past the last piece, nothing matches and
	 * the whole input comes back, so split("86", 2) gives "86". String.split drops trailing empty
	 * pieces, so split("86//", 1) also returns "86//".
	 */
	private String split(String str, int position)
	{
		String s[] = str.split("/");
		for (int i = 0; i < s.length; i++)
		{
			if (position == i)
			{
				str = s[i];
			}
		}
		return str;
	}

	/**
	 * Inflates one view per popup and binds the fixed-array lists to their adapters now. The job,
	 * nation and province lists get adapters only when their tasks complete, so until then they
	 * show nothing and cannot be clicked. Each popup is focusable; setting a background drawable
	 * together with setOutsideTouchable lets a tap outside dismiss it.
	 */
	private void initPopuWindow()
	{
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View jobcategoryView = inflater.inflate(R.layout.popwindow_list, null);
		View sexView = inflater.inflate(R.layout.popwindow_list, null);
		View marriageView = inflater.inflate(R.layout.popwindow_list, null);
		// The place view holds two lists: parent_lv for provinces and sub_lv for the cities of the
		// chosen province.
		View cityView = inflater.inflate(R.layout.native_place, null);
		View nationView = inflater.inflate(R.layout.popwindow_list, null);
		View yearView = inflater.inflate(R.layout.popwindow_list, null);
		View languageView = inflater.inflate(R.layout.popwindow_list, null);
		jobcategory_list = (ListView) jobcategoryView
				.findViewById(R.id.pop_list);
		sex_list = (ListView) sexView.findViewById(R.id.pop_list);
		marriage_list = (ListView) marriageView.findViewById(R.id.pop_list);
		province_lv = (ListView) cityView.findViewById(R.id.parent_lv);
		city_list = (ListView) cityView.findViewById(R.id.sub_lv);
		nation_list = (ListView) nationView.findViewById(R.id.pop_list);
		jobYear_list = (ListView) yearView.findViewById(R.id.pop_list);
		language_list = (ListView) languageView.findViewById(R.id.pop_list);
		jobAdapter = new CategoryAdapter(getActivity());
		sexAdapter = new SexChooseAdapter(getActivity(), sex);
		marrigeAdapter = new SexChooseAdapter(getActivity(), marriage);
		provinceAdapter = new ProvinceAdapter(getActivity());
		cityAdapter = new CityAdapter(getActivity());
		nationAdapter = new NationAdapter(getActivity());
		yearAdapter = new SexChooseAdapter(getActivity(), year);
		languageAdapter = new SexChooseAdapter(getActivity(), language);
		sex_list.setAdapter(sexAdapter);
		marriage_list.setAdapter(marrigeAdapter);
		jobYear_list.setAdapter(yearAdapter);
		language_list.setAdapter(languageAdapter);
		// These three tasks feed onTaskComplete(JobCategory), onNationTaskComplete and
		// onProvinceTaskComplete.
		task_job = new JobCategoryTask();
		task_job.execute();
		task_nation = new NationTask();
		task_nation.execute();
		task_city = new ProvinceTask();
		task_city.execute();
		jobCategoryPop = new PopupWindow(jobcategoryView, screenWidth / 2,
				LayoutParams.WRAP_CONTENT, true);
		jobCategoryPop.setOutsideTouchable(true);
		jobCategoryPop.setBackgroundDrawable(new BitmapDrawable());
		sexPop = new PopupWindow(sexView, screenWidth / 2,
				LayoutParams.WRAP_CONTENT, true);
		sexPop.setOutsideTouchable(true);
		sexPop.setBackgroundDrawable(new BitmapDrawable());
		marriagePop = new PopupWindow(marriageView, screenWidth / 2,
				LayoutParams.WRAP_CONTENT, true);
		marriagePop.setOutsideTouchable(true);
		marriagePop.setBackgroundDrawable(new BitmapDrawable());
		nationPop = new PopupWindow(nationView, screenWidth / 2,
				LayoutParams.WRAP_CONTENT, true);
		nationPop.setOutsideTouchable(true);
		nationPop.setBackgroundDrawable(new BitmapDrawable());
		// The place popup is wider, at two thirds of the screen, and has a fixed height of 600
		// pixels instead of wrapping its content.
		cityPop = new PopupWindow(cityView, (screenWidth * 2) / 3, 600, true);
		cityPop.setOutsideTouchable(true);
		cityPop.setBackgroundDrawable(new BitmapDrawable());
		yearPop = new PopupWindow(yearView, screenWidth / 2,
				LayoutParams.WRAP_CONTENT, true);
		yearPop.setOutsideTouchable(true);
		yearPop.setBackgroundDrawable(new BitmapDrawable());
		languagePop = new PopupWindow(languageView, screenWidth / 2,
				LayoutParams.WRAP_CONTENT, true);
		languagePop.setOutsideTouchable(true);
		languagePop.setBackgroundDrawable(new BitmapDrawable());
		jobcategory_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3)
					{
						// job_group is non-null here, because this list only has items once
						// onTaskComplete has set both the group and the adapter.
						profession_tv_value.setText(job_group.get(arg2)
								.getJob_name());
						job_id = job_group.get(arg2).getJob_id();
						jobCategoryPop.dismiss();
					}
				});
		sex_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				sex_tv_value.setText(sex[arg2]);
				// 男 at position 0 gives 1 and 女 gives 2, matching the "1" check in initData.
				gender = arg2 + 1;
				sexPop.dismiss();
			}
		});

		marriage_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)
					{
						marriage_tv_value.setText(marriage[position]);
						// 未婚 gives 1, 已婚 gives 2 and 保密 gives 3.
						marriage_id = position + 1;
						marriagePop.dismiss();
					}
				});
		nation_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				nation_tv_value.setText(nation_group.get(position).getNation());
				nation_id = nation_group.get(position).getId();
				nationPop.dismiss();
			}
		});
		jobYear_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)
					{
						job_year_tv_value.setText(year[position]);
						job_year = position + 1;
						yearPop.dismiss();
					}
				});
		province_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int arg2, long id)
			{
				// Highlights the clicked province, loads its cities into the sub list and shows
				// it. A new city listener is installed on every province click and captures arg2,
				// so the city label always uses the province clicked last.
				provinceAdapter.setSelectedPosition(arg2);
				provinceAdapter.notifyDataSetInvalidated();
				city_group = province_group.get(arg2).getCity_group();
				cityAdapter.setGroup(city_group);
				city_list.setAdapter(cityAdapter);
				city_list.setVisibility(View.VISIBLE);
				city_list
						.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3)
							{
								// The label joins the province name and the city name with no
								// separator, while only the city id is kept. The sub list is
								// hidden again so the next opening starts at the province list.
								city_tv_value.setText(province_group.get(arg2)
										.getProvince_name()
										+ city_group.get(position)
												.getCity_name());
								city_id = city_group.get(position)
										.getCity_id();
								city_list.setVisibility(View.INVISIBLE);
								cityPop.dismiss();
							}
						});
			}
		});
		language_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)
					{
						// 中文 gives 1 and 英文 gives 2.
						language_tv_value.setText(language[position]);
						language_id = position + 1;
						languagePop.dismiss();
					}
				});
	}

	/**
	 * Highlights the first province and shows its cities through a new CityAdapter; its city
	 * clicks always prefix the first province's name. Needs province_group loaded with at least
	 * one entry.
	 */
	private void selectDefult()
	{
		provinceAdapter.setSelectedPosition(0);
		provinceAdapter.notifyDataSetInvalidated();
		cityAdapter = new CityAdapter(getActivity());
		city_group = province_group.get(0).getCity_group();
		cityAdapter.setGroup(city_group);
		city_list.setAdapter(cityAdapter);
		city_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3)
			{
				city_tv_value.setText(province_group.get(0).getProvince_name()
						+ city_group.get(position).getCity_name());
				city_id = city_group.get(position).getCity_id();
				cityPop.dismiss();
			}
		});
	}

	/**
	 * On a null result or a missing group, the province list stays without an adapter. The city
	 * list starts hidden until a province is clicked.
	 */
	private void onProvinceTaskComplete(Province result)
	{
		if (result != null)
		{
			province = result;
			if (province.getProvince_group() != null)
			{
				province_group = province.getProvince_group();
				provinceAdapter.setGroup(province_group);
				province_lv.setAdapter(provinceAdapter);
				city_list.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Overloaded with onTaskComplete(User); JobCategoryTask reaches this one through the static
	 * type of its result.
	 */
	private void onTaskComplete(JobCategory result)
	{
		if (result != null)
		{
			job = result;

			if (job.getJob_list() != null)
			{
				job_group = job.getJob_list();
				jobAdapter.setGroup(job_group);
				jobcategory_list.setAdapter(jobAdapter);
			}

		}
	}

	/**
	 * Leaves the nation list empty when the request failed or returned no list.
	 */
	private void onNationTaskComplete(Nation result)
	{
		if (result != null)
		{
			nation = result;
			if (nation.getNation_list() != null)
			{
				nation_group = nation.getNation_list();
				nationAdapter.setGroup(nation_group);
				nation_list.setAdapter(nationAdapter);
			}
		}
	}

	/**
	 * Fetches job categories on a worker thread with a freshly built API client. Any exception is
	 * kept in mReason and turned into a null result, which onTaskComplete ignores.
	 */
	private class JobCategoryTask extends AsyncTask<Void, Void, JobCategory>
	{
		private Exception mReason;

		@Override
		protected JobCategory doInBackground(Void... params)
		{
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe he = new BaYingHe(bayinghehttp);
			JobCategory jobCategory;
			try
			{
				jobCategory = he.getJobCategory(1);
			}
			catch (Exception e)
			{
				mReason = e;
				return null;
			}
			return jobCategory;

		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(JobCategory result)
		{
			// onPostExecute runs on the main thread, so the callback can touch views directly.
			PersonResumeRecordFragment.this.onTaskComplete(result);
		}
	}

	/**
	 * Same pattern as JobCategoryTask, for the nation list.
	 */
	private class NationTask extends AsyncTask<Void, Void, Nation>
	{
		private Exception mReason;

		@Override
		protected Nation doInBackground(Void... params)
		{
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Nation nation;
			try
			{
				nation = bayinghe.getNation();
			}
			catch (Exception e)
			{
				mReason = e;
				return null;
			}
			return nation;
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Nation result)
		{
			PersonResumeRecordFragment.this.onNationTaskComplete(result);
		}
	}

	/**
	 * Same pattern, for the nested province and city list.
	 */
	private class ProvinceTask extends AsyncTask<Void, Void, Province>
	{
		private Exception mReason;

		@Override
		protected Province doInBackground(Void... params)
		{
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Province province;
			try
			{
				province = bayinghe.getProvince();
			}
			catch (Exception e)
			{
				mReason = e;
				return null;
			}
			return province;

		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Province result)
		{
			PersonResumeRecordFragment.this.onProvinceTaskComplete(result);
		}
	}

	/**
	 * Loads the logged-in user's details behind a spinner dialog. A failed request returns null,
	 * the form stays empty, and the dialog is still dismissed.
	 */
	private class UserDetailTask extends AsyncTask<Void, Void, User>
	{

		private Exception mReason;
		private ProgressDialog pd;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pd = new ProgressDialog(getActivity());
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在加载...");
			// Cancelable only means Back closes the dialog; the task itself keeps running and
			// still calls initData.
			pd.setCancelable(true);
			pd.show();
		}

		@Override
		protected User doInBackground(Void... params)
		{
			User userDetail;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try
			{
				// Requests the details for user_id; the other arguments are passed as they stand.
				userDetail = bayinghe.getUserDetail(user_id, 0, 1, 0);
			}
			catch (Exception e)
			{
				mReason = e;
				return null;
			}
			return userDetail;
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(User result)
		{
			// Resolves to the onTaskComplete(User) overload. The dialog is dismissed only after
			// the form has been filled.
			PersonResumeRecordFragment.this.onTaskComplete(result);
			pd.dismiss();
		}

	}

	/**
	 * Maps the server's return code to a toast: 0 means success, 4 means incomplete data, and any
	 * other code gets a different message. A null result, meaning the request threw, shows
	 * nothing.
	 */
	private void onAuthorPersonTaskComplete(Result result)
	{
		if (result != null)
		{
			update_info_result = result;
			if (update_info_result.getReturncode() == 0)
			{
				Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_LONG).show();
			}
			else if (update_info_result.getReturncode() == 4)
			{
				Toast.makeText(getActivity(), "信息不完整，上传失败",
						Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(getActivity(), "填写信息不全无法修改",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Posts update_info_obj to the server. The dialog cannot be cancelled, which blocks the form
	 * until a result arrives.
	 */
	private class ComplishPersonTask extends AsyncTask<Void, Void, Result>
	{
		private Exception mReason;
		private ProgressDialog pd;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pd = new ProgressDialog(getActivity());
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在提交,请稍后...");
			// The spinner cannot be dismissed with Back, so the form stays covered until
			// onPostExecute runs.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Result doInBackground(Void... params)
		{
			Result result;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try
			{
				result = bayinghe.perfectUser(update_info_obj);

			}
			catch (Exception e)
			{
				mReason = e;
				return null;
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Void... values)
		{
			super.onProgressUpdate(values);

		}

		@Override
		protected void onPostExecute(Result result)
		{
			PersonResumeRecordFragment.this.onAuthorPersonTaskComplete(result);
			pd.dismiss();
		}
	}

	/**
	 * Builds the upload body from the id fields and the edit boxes. The user id is included only
	 * when login_user has loaded. Unpicked selections send 0, an unpicked birthday sends 0, and
	 * country always sends 1.
	 */
	JSONObject createJSONObject() throws JSONException
	{
		JSONObject obj = new JSONObject();
		if (login_user != null)
		{
			obj.put("id", login_user.getUserdetail().get(0)
					.getUser_id());
		}
		obj.put("name", person_name_edit.getText().toString());
		obj.put("stagename", stage_name_edit.getText().toString());
		obj.put("gender", gender);
		obj.put("marriage", marriage_id);
		obj.put("birthday", tempYearMonthDay);
		obj.put("country", country_id);
		obj.put("nation", nation_id);
		obj.put("origin", city_id);
		obj.put("profession", job_id);
		obj.put("job_year", job_year);
		obj.put("weight", weight_edit.getText().toString());
		obj.put("height", height_edit.getText().toString());
		// Joins the three boxes with "/" in the format split reads back. For example, 86, 60 and
		// 88 give "86/60/88", and three empty boxes give "//".
		obj.put("vital", person_bust_edit.getText().toString() + '/'
				+ person_waist_edit.getText().toString() + '/'
				+ person_hip_edit.getText().toString());
		obj.put("language", language_id);
		obj.put("specialty", person_skill_edit.getText().toString());
		obj.put("address", live_place_edit.getText().toString());
		obj.put("graduate", person_school_edit.getText().toString());
		return obj;
	}

	private void onTaskComplete(User result)
	{
		if (result != null)
		{
			login_user = result;
			initData();
		}
	}

	/**
	 * Opens a date dialog on today's date and writes the picked date into tv and tempYearMonthDay.
	 * Calendar months are 0-based, so month + 1 is used for both the label and the timestamp.
	 */
	private void pickDate(final TextView tv)
	{
		Calendar cal = Calendar.getInstance();
		dateDialog = new CustomerDatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet(DatePicker dp, int year, int month,
							int dayOfMonth)
					{
						tv.setText(year + "年" + (month + 1) + " 月" + dayOfMonth
								+ "日");
						try
						{
							// The date is built as year/month/day without padding. For example,
							// 1990, month index 4, day 5 becomes "1990/5/5". On a ParseException,
							// tempYearMonthDay keeps its earlier value while the label already
							// shows the new date.
							tempYearMonthDay = GetTimeUtil.ymd2Timestamp(String
									.valueOf(year) + "/" + String.valueOf(month + 1)
									+ "/" + String.valueOf(dayOfMonth));
						}
						catch (ParseException e)
						{
							e.printStackTrace();
						}
					}
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		dateDialog.show();
	}

	/**
	 * Retitles the dialog with the current date on every change of the picker.
	 */
	class CustomerDatePickerDialog extends DatePickerDialog
	{

		public CustomerDatePickerDialog(Context context, OnDateSetListener cb,
				int year, int monthOfYear, int dayOfMonth)
		{
			super(context, cb, year, monthOfYear, dayOfMonth);
		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day)
		{
			super.onDateChanged(view, year, month, day);
			// Uses the dateDialog field, which pickDate assigns before show, so this retitles the
			// dialog being shown.
			dateDialog.setTitle(year + "年" + (month + 1) + " 月" + day + "日");
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Page timing for the analytics library starts here and ends in onPause under the same
		// page name, so the two calls must stay paired.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
