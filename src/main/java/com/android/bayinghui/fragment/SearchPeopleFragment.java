/*
 * Builds a search form for finding people: a gender pick, a job pick and a school pick (each from
 * a popup list), plus age and height ranges typed into text fields. onCreateView binds the views
 * and sizes the popups from the screen width, then starts two background tasks. The tasks fetch
 * the job and school catalogues and fill the job and school popups. The picks are stored as ids in
 * fields, and the typed ranges are parsed on search. A search starts PeopleshowGridActivity with
 * the ids as extras. A second button starts the same activity with every filter at 0 or empty.
 */
package com.android.bayinghui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bayinghui.Preferences;
import com.android.bayinghui.R;
import com.android.bayinghui.adapter.SexChooseAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.JobCategory;
import com.android.bayinghui.bean.Schools;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.ui.PeopleshowGridActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchPeopleFragment extends Fragment implements View.OnClickListener {
	private View root;
	private ImageView sliding_left_bar;
	private TextView top_name;
	private AsyncTask<Void, Void, JobCategory> job_list_task;
	private JobCategory job;
	private RelativeLayout sex_rel, job_rel, school_rel, search_rel;
	private Button search_more_tv_value;
	private TextView sex_tv_value, job_tv_value, school_tv_value;
	private EditText age_et_s, age_et_e, height_et_s,height_et_e;
	// 屏幕的宽度
	private int screenWidth;
	// 定义弹出选择控件
	private PopupWindow sexPop = null;
	private PopupWindow jobPop = null;
	private PopupWindow schoolPop = null;
	// 定义listView选择控件
	private ListView sex_list, job_list, school_list;
	// 性别选择的Adapter与text数组
	private SexChooseAdapter sexAdapter;
	private String[] sex = { "男", "女" };
	// 内部搜索参数
	private int genderId = 0, age_sId = 0, age_eId = 0, height_sId = 0,
			height_eId = 0, schoolId = 0, jobId = 0,people_total_num;
	private String jobName, schoolName, graduate_search = "";
	//接收传过来的人数
	private SharedPreferences.Editor mEditor;
	private SharedPreferences mPrefs;

	// 职业联动
	private List<String> jobArray = new ArrayList<String>();
	private List<Integer> jobIdArray = new ArrayList<Integer>();
	String[] jobs = null;
	private SexChooseAdapter jobAdapter;
	private Group<JobCategory> job_group;
	// 学历选择
	private List<String> schoolArray = new ArrayList<String>();
	private List<Integer> schoolIdArray = new ArrayList<Integer>();
	String[] schools = null;
	private SexChooseAdapter schoolAdapter;
	private AsyncTask<Void, Void, Schools> SchoolListTask;
	private Group<Schools> school_groups;
	private Schools sch;
	//定义一个焦点变化监听器
	public static View.OnFocusChangeListener onFocusAutoClearHintListener = 
		   new View.OnFocusChangeListener() {

		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		     EditText textView = ((EditText)v);
		     if(hasFocus) {
		      String hint = textView.getHint().toString();
		      textView.setTag(hint);

		      textView.setHint("");

		      InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(
		        Context.INPUT_METHOD_SERVICE);
		      imm.showSoftInput(textView, 0);
		     } else {
		      String hint = textView.getTag().toString();
		      textView.setHint(hint);
		     }
		    }
		   };
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The back arrow and title live in the host activity's layout, so they are looked up
		// through getActivity() rather than the inflated root.
		root = inflater.inflate(R.layout.findpeople, container, false);
		sliding_left_bar = (ImageView) getActivity().findViewById(
				R.id.sliding_left_iv);
		top_name = (TextView) getActivity().findViewById(
				R.id.top_center_title);
		mPrefs = PreferenceManager
		.getDefaultSharedPreferences(getActivity());
		mEditor = mPrefs.edit();
		// 保存传入的人数并隐藏新增提示
		if(getArguments()!=null){
			people_total_num = getArguments().getInt("people_total_num");
			Preferences.storePeopleTotalNum(mEditor,String.valueOf(people_total_num));
			IndexFragment.job_new_add_tv.setVisibility(View.GONE);
		}
		top_name.setText("找人");
		sliding_left_bar.setImageResource(R.drawable.back_btn_selector);
		setView(root);
		setListener();
		// 取得Window服务，获取手机屏幕宽度
		WindowManager wm = (WindowManager) this.getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		// screenWidth must be set before initPopuWindow, because each popup is created with a
		// width of screenWidth / 2.
		screenWidth = wm.getDefaultDisplay().getWidth();
		// 初始化弹出选择控件
		initPopuWindow();
		// The tasks start after initPopuWindow because their completion callbacks set adapters on
		// job_list and school_list, which only exist once the popups are built.
		job_list_task = new JobListTask().execute();
		SchoolListTask = new SchoolListTask().execute();

		return root;
	}

	private void setView(View root) {
		sex_rel = (RelativeLayout) root.findViewById(R.id.sex_rell);
		job_rel = (RelativeLayout) root.findViewById(R.id.job_rel);
		school_rel = (RelativeLayout) root.findViewById(R.id.school_rel);
		search_rel = (RelativeLayout) root.findViewById(R.id.search_rel);
		search_more_tv_value = (Button) root.findViewById(R.id.search_more_tv_value);
		
		sex_tv_value = (TextView) root.findViewById(R.id.sex_tv_value);
		job_tv_value = (TextView) root.findViewById(R.id.job_tv_value);
		school_tv_value = (TextView) root.findViewById(R.id.school_tv_value);

		age_et_s = (EditText) root.findViewById(R.id.age_et_s);
		age_et_e = (EditText) root.findViewById(R.id.age_et_e);
		height_et_s = (EditText) root.findViewById(R.id.height_et_s);
		height_et_e = (EditText) root.findViewById(R.id.height_et_e);
		age_et_s.setOnFocusChangeListener(onFocusAutoClearHintListener);
		age_et_e.setOnFocusChangeListener(onFocusAutoClearHintListener);
		height_et_s.setOnFocusChangeListener(onFocusAutoClearHintListener);
		height_et_e.setOnFocusChangeListener(onFocusAutoClearHintListener);

	}

	private void setListener() {
		search_more_tv_value.setOnClickListener(this);
		sex_rel.setOnClickListener(this);
		job_rel.setOnClickListener(this);
		school_rel.setOnClickListener(this);
		search_rel.setOnClickListener(this);
	}

	/**
	 * All three popups inflate the same list layout, so each one gets its own view instance and
	 * its own pop_list ListView. Passing true makes them focusable. The BitmapDrawable background
	 * is paired with setOutsideTouchable so that a touch outside the popup dismisses it.
	 */
	private void initPopuWindow() {
		View sexView = getActivity().getLayoutInflater().inflate(
				R.layout.popwindow_list, null);
		View jobView = getActivity().getLayoutInflater().inflate(
				R.layout.popwindow_list, null);
		View schoolView = getActivity().getLayoutInflater().inflate(
				R.layout.popwindow_list, null);
		// 设置屏幕的宽度为手机屏幕宽度的一半，高度为控件本身的高度
		sexPop = new PopupWindow(sexView, screenWidth / 2,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		sexPop.setOutsideTouchable(true);
		sexPop.setBackgroundDrawable(new BitmapDrawable());

		jobPop = new PopupWindow(jobView, screenWidth / 2,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		jobPop.setOutsideTouchable(true);
		jobPop.setBackgroundDrawable(new BitmapDrawable());

		schoolPop = new PopupWindow(schoolView, screenWidth / 2,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		schoolPop.setOutsideTouchable(true);
		schoolPop.setBackgroundDrawable(new BitmapDrawable());

		// 设置listView与adapter
		sex_list = (ListView) sexView.findViewById(R.id.pop_list);
		job_list = (ListView) jobView.findViewById(R.id.pop_list);
		school_list = (ListView) schoolView.findViewById(R.id.pop_list);

		sexAdapter = new SexChooseAdapter(getActivity(), sex);
		sex_list.setAdapter(sexAdapter);

		sex_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				sex_tv_value.setText(sex[arg2]);
				// The position is shifted by one so that 0 still means "no gender chosen". The
				// first entry gives 1 and the second gives 2.
				genderId = arg2 + 1;
				sexPop.dismiss();
			}
		});
		job_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// jobs and jobIdArray are filled in the same order by onJobListComplete, so the
				// clicked position indexes both.
				job_tv_value.setText(jobs[arg2]);
				jobId = jobIdArray.get(arg2);
				jobPop.dismiss();
			}
		});
		school_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
                
				// The sentinel label is appended after all school ids, so its position equals
				// schoolIdArray.size(). It is tested first, before any lookup in schoolIdArray.
				// Choosing it opens a dialog for typing a school name instead.
				if(((String) schoolAdapter.getItem(arg2)).equals("输入查找")){
					schoolPop.dismiss();
					final Dialog lDialog = new Dialog(getActivity(),android.R.style.Theme_Translucent_NoTitleBar);
					lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					lDialog.setContentView(R.layout.alertdialog);
					final EditText	et_school	= (EditText)(lDialog.findViewById(R.id.et_school));
					Button	btn_ok	= (Button) (lDialog.findViewById(R.id.btn_ok));
					Button	btn_cancle =(Button)(lDialog.findViewById(R.id.btn_cancel));
					btn_ok.setOnClickListener(new View.OnClickListener() {
						 
						@Override
						public void onClick(View v) {
							// Free text goes into graduate_search and schoolId is left unchanged.
							// Both are sent, as graduate_search and graduateId.
							graduate_search = et_school.getText().toString().trim();
							school_tv_value.setText(graduate_search);
							lDialog.dismiss();
						}
					});
					btn_cancle.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							lDialog.dismiss();
						}
					});
					lDialog.show();
					
					// The soft-input mode is set after show(), once the dialog has a window, and
					// the keyboard is toggled so the user can type at once.
					lDialog.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
					((InputMethodManager) getActivity().
							getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
				}else{	
				school_tv_value.setText(schools[arg2]);
				schoolId = schoolIdArray.get(arg2);
				schoolPop.dismiss();
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sex_rell:
			// Every popup is centred over the parent of the clicked row.
			sexPop.showAtLocation((View) v.getParent(), Gravity.CENTER, 0, 0);
			break;
		case R.id.job_rel:
			jobPop.showAtLocation((View) v.getParent(), Gravity.CENTER, 0, 0);
			break;
		case R.id.school_rel:
			schoolPop.showAtLocation((View) v.getParent(), Gravity.CENTER, 0, 0);
			break;
		case R.id.search_rel:
			// initData only overwrites the range fields whose text is non-empty. An empty field
			// therefore sends whatever the field holds, which is 0 after the reset below.
			initData();
			Intent intent = new Intent(getActivity(),
					PeopleshowGridActivity.class);
			intent.putExtra("genderId", genderId);
			intent.putExtra("age_sId", age_sId);
			intent.putExtra("age_eId", age_eId);
			intent.putExtra("height_sId", height_sId);
			intent.putExtra("height_eId", height_eId);
			intent.putExtra("graduateId", schoolId);
			intent.putExtra("professionId", jobId);
			intent.putExtra("graduate_search", graduate_search);
			getActivity().startActivity(intent);
			// 清空变量的值，不记录前一次传的值
			age_sId = 0;
			age_eId = 0;
			height_sId = 0;
			height_eId = 0;
			schoolId = 0;
			graduate_search = "";
			break;
		case R.id.search_more_tv_value:
			//不定化搜索
			Intent search_intent = new Intent(getActivity(),
					PeopleshowGridActivity.class);
			// Every filter is sent as 0 or "" so the grid lists people without restriction. The
			// fields picked on this screen are left untouched.
			search_intent.putExtra("genderId", 0);
			search_intent.putExtra("age_sId", 0);
			search_intent.putExtra("age_eId", 0);
			search_intent.putExtra("height_sId", 0);
			search_intent.putExtra("height_eId", 0);
			search_intent.putExtra("graduateId", 0);
			search_intent.putExtra("professionId", 0);
			search_intent.putExtra("graduate_search", "");
			getActivity().startActivity(search_intent);
			break;
		}
	}

	/**
	 * Integer.parseInt throws NumberFormatException for text that is not a decimal integer, for
	 * example "1.7" typed into a height field.
	 */
	private void initData() {
		if (!age_et_s.getText().toString().equals(""))
			age_sId = Integer.parseInt(age_et_s.getText().toString());
		if (!age_et_e.getText().toString().equals(""))
			age_eId = Integer.parseInt(age_et_e.getText().toString());
		if (!height_et_s.getText().toString().equals(""))
			height_sId = Integer.parseInt(height_et_s.getText().toString());
		if (!height_et_e.getText().toString().equals(""))
			height_eId = Integer.parseInt(height_et_e.getText().toString());
	}

	/**
	 * 职业列表数据
	 * 
	 * @param result
	 */
	private void onJobListComplete(JobCategory result) {
		if (result != null) {
			job = result;
			if (job.getJob_list() != null) {
				job_group = job.getJob_list();
				// Loops job.getNumber() times over the group, so that count must not exceed the
				// group's size. jobId is borrowed as a temporary and then set back to 0, so no job
				// starts selected.
				for (int i = 0; i < job.getNumber(); i++) {
					jobName = job_group.get(i).getJob_name();
					jobId = job_group.get(i).getJob_id();
					jobArray.add(jobName);
					jobIdArray.add(jobId);
				}
				jobId = 0;
				jobs = (String[]) jobArray.toArray(new String[jobArray.size()]);
				jobAdapter = new SexChooseAdapter(getActivity(), jobs);
				job_list.setAdapter(jobAdapter);
			}
		}
	}
	/**
	 * Any exception from the fetch is kept in mReason and null is returned. onJobListComplete then
	 * does nothing and the job popup stays without an adapter.
	 */
	private  class JobListTask extends AsyncTask<Void, Void, JobCategory>{
		  private Exception mReason;
		@Override
		protected JobCategory doInBackground(Void... params) {
		BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, "");
		BaYingHe he = new BaYingHe(bayinghehttp);
		JobCategory job = null;
		try {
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
			  onJobListComplete(result);
		  }
	}
	
	/**
	 * Same pattern as JobListTask. On failure null reaches onSchoolListComplete, and the school
	 * popup gets no adapter, so the sentinel entry never appears.
	 */
	private class SchoolListTask extends AsyncTask<Void, Void, Schools> {
        private Exception mReason;

        @Override
        protected Schools doInBackground(Void... params) {
            BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
                    BaYingHe.BAYINGHE_DOMAIN, "");
            BaYingHe bayinghe = new BaYingHe(bayinghehttp);
            Schools sc = null;
            try {
                sc = bayinghe.getSchools();
            } catch (Exception e) {
                mReason = e;
            }
            return sc;

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        @Override
        protected void onPostExecute(Schools result) {
            onSchoolListComplete(result);
        }

    }
	/**
	 * 学校列表数据
	 * 
	 * @param result
	 */
	private void onSchoolListComplete(Schools result) {
		if (result != null) {
			sch = result;
			if (sch.getSchools_list() != null) {
				school_groups = sch.getSchools_list();
				// schoolId is borrowed as a temporary in the loop and reset to 0 afterwards. The
				// sentinel is added only to schoolArray, so schools ends up one entry longer than
				// schoolIdArray.
				for (Schools scho : school_groups) {
					schoolName = scho.getName();
					schoolId = scho.getId();
					schoolArray.add(schoolName);
					schoolIdArray.add(schoolId);
				}
				schoolId = 0;
				schoolArray.add("输入查找");
				schools = (String[]) schoolArray.toArray(new String[schoolArray
						.size()]);
				schoolAdapter = new SexChooseAdapter(getActivity(), schools);
				school_list.setAdapter(schoolAdapter);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics page start here is paired with the page end in onPause.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
