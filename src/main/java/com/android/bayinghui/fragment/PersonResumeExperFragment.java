/*
 * Shows the logged-in user's work-experience list and lets them add entries. onCreateView starts
 * two background loads. ExperienceTask fetches the experience group and binds it to the list, and
 * JobCategoryTask fills job_group and listJob with job categories. The add button opens a dialog
 * whose spinner wraps listJob and writes the chosen category's id into job_id, while its two date
 * rows open pickers that store timestamps in startDate and endDate. Confirming runs AddExperTask
 * with those fields and the typed description, and a success reply starts ExperienceTask again to
 * reload the list. onDestroyView cancels whichever of the three tasks is still held.
 */
package com.android.bayinghui.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.CategoryAdapter;
import com.android.bayinghui.adapter.ExperienceShowAdapter;
import com.android.bayinghui.bean.Experience;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.JobCategory;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.common.GetTimeUtil;
import com.android.bayinghui.common.ListViewUtils;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.ui.AppApplication;
import com.android.bayinghui.ui.ExperienceShowActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 个人简历经验和技能
 */
public class PersonResumeExperFragment extends Fragment {
    public AppApplication myAppApplication;
    private View root;
    private Button add_person_exper_btn;
    /**
     * Stays 0 when the application has no login id; every request in this class sends it as is.
     */
    private int user_id;
    private Dialog dateDialog;
    private AsyncTask<Void, Void, Experience> experience_task;
    private AsyncTask<Void, Void, Result> commit_result;
    private Experience experience;
    /**
     * The group currently bound to the list; item clicks index into it, so it must match the
     * adapter's data.
     */
    private Group<Experience> group_exper;
    private ExperienceShowAdapter experShowAdapter;
    private ListView exper_lv;
    /**
     * Static, so every instance of the fragment shares it and it keeps the last category chosen;
     * AddExperTask reads it when it runs.
     */
    private static int job_id = 0;
    /**
     * Names shown by the dialog's spinner, kept in the same order as job_group so that a spinner
     * position is also a job_group index.
     */
    private List<String> listJob = new ArrayList<String>();
    private Group<JobCategory> job_group;
    private ArrayAdapter<String> adapter;
    private AsyncTask<Void, Void, JobCategory> job_task;
    private JobCategory job;
    private CategoryAdapter jobAdapter;
    private long tempYear;
    TextView date_show_start,date_show_end;
    private Calendar c = null;
    /**
     * Timestamps set by the date pickers and read by AddExperTask on its background thread; they
     * keep their last values from one dialog to the next.
     */
    private long startDate;
    private long endDate;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.person_resume_exper, container, false);
        myAppApplication = (AppApplication) getActivity().getApplication();
        // Without a login id user_id stays 0; a non-numeric id would make parseInt throw here.
        if (null != myAppApplication.getLoginUserId()) {
            user_id = Integer.parseInt(myAppApplication.getLoginUserId());
        }
        exper_lv = (ListView) root.findViewById(R.id.exper_lv);
        add_person_exper_btn = (Button) root.findViewById(R.id.add_person_exper_btn);
        // Both loads start at once and may finish in either order; each writes only its own
        // fields.
        experience_task = new ExperienceTask().execute();
        job_task = new JobCategoryTask().execute();

        add_person_exper_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }

        });
        return root;
    }

    // 添加经验dialog
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View textEntryView = inflater.inflate(R.layout.add_exper_dialog,
                null);
        builder.setTitle("添加经验");
        builder.setView(textEntryView);
        Spinner job_spin = (Spinner) textEntryView.findViewById(R.id.job_spin);
        final EditText describe_et = (EditText) textEntryView
                .findViewById(R.id.describe_et);
        
        RelativeLayout relStart = (RelativeLayout) textEntryView.findViewById(R.id.start_work_rel);
        RelativeLayout relEnd = (RelativeLayout) textEntryView.findViewById(R.id.end_work_rel);
        // Held in fields so pickDate's callback can tell which of the two views it was given.
        date_show_start = (TextView) textEntryView.findViewById(R.id.start_work_tv);
        date_show_end = (TextView) textEntryView.findViewById(R.id.end_work_tv);
        relStart.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                pickDate(date_show_start);
            }
        });
        relEnd.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                pickDate(date_show_end);
            }
        });
        // If JobCategoryTask has not filled listJob by the time the dialog opens, the spinner
        // starts with no items.
        adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, listJob);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        job_spin.setAdapter(adapter);
        job_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                // Valid because listJob was filled from job_group in the same order: spinner
                // position 2 is job_group.get(2).
                job_id = job_group.get(position).getJob_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Any of the three fields left empty keeps the dialog up; only when all three are
                // filled is the entry sent.
                if(date_show_start.getText().toString().equals("") || describe_et.getText().toString().equals("") || date_show_end.getText().toString().equals("")){
                    Toast.makeText(getActivity(), "年份和描述必须填写", Toast.LENGTH_LONG).show();
                    Field field;
                    try {
                        // The field is looked up on the superclass of the dialog's runtime class;
                        // if the lookup or the set fails, the exception is only printed and the
                        // button closes the dialog as usual.
                        field = dialog.getClass().getSuperclass()
                                .getDeclaredField("mShowing");
                        field.setAccessible(true);
                        // 将mShowing变量设为false，使对话框不关闭
                        field.set(dialog, false);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                   
                    // The description is captured now, while the dates and job_id are read from
                    // fields only when the task runs.
                    commit_result = new AddExperTask(describe_et.getText()
                                    .toString()).execute();
                    Field field;
                    try {
                        // Restores the flag, which the empty-field branch may have cleared on an
                        // earlier press, so that this press closes the dialog.
                        field = dialog.getClass().getSuperclass()
                                .getDeclaredField("mShowing");
                        field.setAccessible(true);
                        // 将mShowing变量设为true，使对话框可以关闭
                        field.set(dialog, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Field field;
                try {
                    // Cancel restores the flag as well, so a dialog whose flag the OK branch
                    // cleared can still be closed.
                    field = dialog.getClass().getSuperclass()
                            .getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing变量设为true，使对话框可以关闭
                    field.set(dialog, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.create().show();
    }

    /**
     * 点击显示DatePicker对话框
     */
    private void pickDate(final TextView tv) {
        // The picker opens at today's date each time.
        Calendar cal = Calendar.getInstance();
        dateDialog = new CustomerDatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year,
                            int month, int dayOfMonth) {
                        // Which timestamp is set depends on the view passed in; any view other
                        // than date_show_start updates endDate.
                        if(tv.equals(date_show_start)){
                            // The picker's month is zero-based, hence month + 1: picker month 0 is
                            // shown and parsed as 1. The string is built as year/month/day with no
                            // zero padding, and if parsing fails the text still changes while the
                            // timestamp keeps its previous value.
                            tv.setText(year + "年" + (month + 1) + " 月" + dayOfMonth + "日");
                            try {
                                startDate = GetTimeUtil.ymd2Timestamp(year+"/"+String.valueOf(month+1)+"/"+String.valueOf(dayOfMonth));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }else{
                            tv.setText(year + "年" + (month + 1) + " 月" + dayOfMonth + "日");
                            try {
                                endDate = GetTimeUtil.ymd2Timestamp(year+"/"+String.valueOf(month+1)+"/"+String.valueOf(dayOfMonth));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH), "请选择日期");
        dateDialog.show();
       
    }

    /**
     * A DatePickerDialog that keeps one fixed title in place of the date.
     */
    class CustomerDatePickerDialog extends DatePickerDialog {
        private String titleContent;

        public CustomerDatePickerDialog(Context context,
                OnDateSetListener callBack, int year, int monthOfYear,
                int dayOfMonth, String title) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            titleContent = title;
            this.setTitle(titleContent);
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            // Setting the title again after super keeps the fixed text even if the parent retitles
            // the dialog when the date moves.
            this.setTitle(titleContent);
        }
    }

    /**
     * 在视图树中递归查找DatePicker
     */
    private DatePicker findDatePicker(ViewGroup group) {
        // Searches depth-first and returns the first DatePicker met in child order, descending
        // into nested groups; it returns null for a null group or when there is no match.
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    // 个人经验
    private class ExperienceTask extends AsyncTask<Void, Void, Experience> {
        /**
         * A request error is stored here and the task yields null, which leaves the list
         * unchanged.
         */
        private Exception mReason;
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("正在加载...");
            // Cancelable, so the user can dismiss the spinner while the load goes on.
            pd.setCancelable(true);
            pd.show();
        }

        @Override
        protected Experience doInBackground(Void... params) {
            BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
                    BaYingHe.BAYINGHE_DOMAIN, "");
            BaYingHe bayinghe = new BaYingHe(bayinghehttp);
            Experience experience = null;
            try {
                experience = bayinghe.getExperience(user_id);
            } catch (Exception e) {
                mReason = e;
            }
            return experience;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Experience result) {
            // The result is applied before the progress dialog is dismissed.
            onExperienceTaskComplete(result);
            pd.dismiss();
        }
    }

    /**
     * A null result or null experience data leaves the current adapter as it was. Otherwise a new
     * adapter replaces the old one, which is how a reload after adding shows the new entry.
     */
    private void onExperienceTaskComplete(Experience result) {
        if (result != null) {
            experience = result;
            if (experience.getExperience_data() != null) {
                group_exper = experience
                        .getExperience_data();
                experShowAdapter = new ExperienceShowAdapter(getActivity());
                experShowAdapter.setGroup(group_exper);
                exper_lv.setAdapter(experShowAdapter);
                //实现item点击事件
                exper_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        Intent intent = new Intent(getActivity(),ExperienceShowActivity.class);
                        // Reads group_exper at click time, so clicks always follow the most
                        // recently loaded group.
                        intent.putExtra("exper", group_exper.get(position).getContent());
                        startActivity(intent);
                    }
                    
                });
                // Runs once the new adapter is in place.
                ListViewUtils.setListViewHeightBasedOnChildren(exper_lv);
            }
        }
    }

    // 获取职位分类
    private class JobCategoryTask extends AsyncTask<Void, Void, JobCategory> {
        private Exception mReason;

        @Override
        protected JobCategory doInBackground(Void... params) {
            BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
                    BaYingHe.BAYINGHE_DOMAIN, "");
            BaYingHe bayinghe = new BaYingHe(bayinghehttp);
            JobCategory jobCategory = null;
            try {
                // Fetched with no progress dialog; an error is stored and gives null, which leaves
                // the spinner data as it was.
                jobCategory = bayinghe
                        .getJobCategory(1);
            } catch (Exception e) {
                mReason = e;
            }
            return jobCategory;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(JobCategory result) {
            onTaskComplete(result);
        }
    }

    /**
     * Fills listJob anew, the list the spinner adapter wraps. The loop bound comes from
     * getNumber(), not from job_group's size, and names keep job_group's order so spinner
     * positions map back to it.
     */
    private void onTaskComplete(JobCategory result) {
        if (result != null) {
            job = result;
            if (job.getJob_list() != null) {
                job_group = job.getJob_list();
                listJob.clear();
                int count = job.getNumber();
                for (int i = 0; i < count; i++) {
                    String job_name = job_group.get(i).getJob_name();
                    listJob.add(job_name);
                }
            }
        }
    }

    // 个人技能和经验添加
    private class AddExperTask extends AsyncTask<Void, Void, Result> {
        private Exception mReason;
        private ProgressDialog pd;
        /**
         * The description text captured when the task was built.
         */
        private String mDescribe;

        public AddExperTask(String describe) {
            this.mDescribe = describe;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage("正在提交,请稍后...");
            // Not cancelable, so the user waits until the submit finishes.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Result doInBackground(Void... params) {
            BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
                    BaYingHe.BAYINGHE_DOMAIN, "");
            BaYingHe bayinghe = new BaYingHe(bayinghehttp);
            Result result = null;
            try {
                // startDate, endDate and job_id are read here on the background thread, so they
                // hold whatever the pickers and spinner last set.
                result = bayinghe
                        .addExperience(user_id,
                                startDate,
                                endDate,
                                job_id, mDescribe);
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
            onAddExperComplete(result);
            pd.dismiss();
        }
    }

    private void onAddExperComplete(final Result result) {
        if (result != null) {
            // Return code 0 counts as success and reloads the list through a new ExperienceTask;
            // any other code shows the failure toast. A null result, from a request error, shows
            // nothing.
            if (result.getReturncode() == 0) {
                Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_LONG).show();
                experience_task = new ExperienceTask()
                        .execute();
            } else {
                Toast.makeText(getActivity(), "数据有误或已添加",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
    
    // 页面跟踪
 	@Override
 	public void onResume() {
 		super.onResume();
 		// Start and end are paired across onResume and onPause under the same page name.
 		MobclickAgent.onPageStart("MainScreen");
 	}
 	
 	@Override
 	public void onPause() {
 		super.onPause();
 		MobclickAgent.onPageEnd("MainScreen");
 	}

 	@Override
 	public void onDestroyView() {
 		super.onDestroyView();
 		// A result that comes after the view is gone has nowhere to go.
 		if (experience_task != null) {
 			experience_task.cancel(true);
 		}
 		if (job_task != null) {
 			job_task.cancel(true);
 		}
 		if (commit_result != null) {
 			commit_result.cancel(true);
 		}
 	}
}
