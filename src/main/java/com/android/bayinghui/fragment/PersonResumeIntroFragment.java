/*
 * Loads the logged-in user's profile and lets them edit three of its text fields. onCreateView
 * finds the edit texts and starts UserDetailTask, whose result is stored in login_user and copied
 * into the fields by initData. The save button builds a ComplishPersonTask only once login_user is
 * set. That task's constructor packs the record id and the three current texts into a JSON object,
 * perfectUser sends it, and the reply code decides which toast is shown.
 */
package com.android.bayinghui.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.bean.User;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.ui.AppApplication;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人简历
 */
public class PersonResumeIntroFragment extends Fragment {
	
	
	public AppApplication myAppApplication;
	
	private View root;
	private EditText describ_person_edit,works_edit,award_edit;
	private Button save_info_btn;
	private AsyncTask<Void, Void, User> userdetail_task;
	private AsyncTask<Void, Void, Result> task_result;
	private User login_user;
	/**
	 * Stays 0 when no login id is stored.
	 */
	private int user_id;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.person_resume_intro, container, false);
		
		myAppApplication = (AppApplication) getActivity().getApplication();
		if (null!=myAppApplication.getLoginUserId()) {
			user_id=Integer.parseInt(myAppApplication.getLoginUserId());
		}
		
		initView();
		
		// Until this delivers a user, the save button refuses to submit.
		userdetail_task = new UserDetailTask().execute();
		
		save_info_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ComplishPersonTask reads login_user in its constructor: without a loaded
				// profile there is nothing to save.
				if (login_user == null) {
					Toast.makeText(getActivity(), "网络不给力哦", Toast.LENGTH_SHORT).show();
				} else {
					task_result = new ComplishPersonTask().execute();
				}
				
			}
		});
		
		return root;
		
	}
	
	private void initView() {
		describ_person_edit = (EditText) root.findViewById(R.id.describ_person_edit);
		works_edit = (EditText) root.findViewById(R.id.works_edit);
		award_edit = (EditText) root.findViewById(R.id.award_edit);
		save_info_btn = (Button) root.findViewById(R.id.save_info_btn);
	}
	
	/**
	 * Uses only the first userdetail entry, so the list must not be empty.
	 */
	private void initData() {
		describ_person_edit.setText(login_user.getUserdetail().get(0).getIntro());
		works_edit.setText(login_user.getUserdetail().get(0).getWorks());
		award_edit.setText(login_user.getUserdetail().get(0).getAward());
	}

	// 用户详情
    private class UserDetailTask extends AsyncTask<Void, Void, User> {
        private Exception mReason;
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage("正在加载...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected User doInBackground(Void... params) {
            BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
                    BaYingHe.BAYINGHE_DOMAIN, "");
            BaYingHe bayinghe = new BaYingHe(bayinghehttp);
            User user = null;
            try {
                // A request error is stored and gives null, which leaves login_user and the fields
                // untouched.
                user = bayinghe.getUserDetail(user_id,0,1,0);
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
            // The fields are filled before the progress dialog goes away.
            onTaskComplete(result);
            pd.dismiss();
        }
    }
    
    private void onTaskComplete(User result) {
        if (result != null) {
            login_user = result;
            initData();
        }
    }
    
    // 个人简历完善
    private class ComplishPersonTask extends AsyncTask<Void, Void, Result> {
        private static final String TAG = "ComplishPersonTask";
        private Exception mReason;
        private ProgressDialog pd;
        private JSONObject obj;

        /**
         * Runs on the UI thread when the task is built, so the texts are taken at click time. The
         * id comes from the detail entry, not from user_id.
         */
        public ComplishPersonTask() {
        	obj = new JSONObject();
        	try {
				obj.put("id",login_user.getUserdetail().get(0).getUser_id());
				obj.put("intro",describ_person_edit.getText().toString());
				obj.put("works",works_edit.getText().toString());
	        	obj.put("award",award_edit.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(getActivity());
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage("正在提交,请稍后...");
            // Cancelable: dismissing the dialog leaves the request running.
            pd.setCancelable(true);
            pd.show();
        }

        @Override
        protected Result doInBackground(Void... params) {
            BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
                    BaYingHe.BAYINGHE_DOMAIN, "");
            BaYingHe bayinghe = new BaYingHe(bayinghehttp);
            Result result = null;
            try {
                result = bayinghe
                        .perfectUser(obj);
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
            onAuthorPersonTaskComplete(result);
            pd.dismiss();
        }
    }

    private void onAuthorPersonTaskComplete(Result result) {
        if (result != null) {
            // Return code 0 is success; any other code gets the message that nothing was changed.
            // A null result, from a request error, shows no toast.
            if (result.getReturncode() == 0) {
                Toast.makeText(getActivity(), "信息上传成功", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "没做任何修改", Toast.LENGTH_LONG).show();
            }
        }
    }
    
    // 页面跟踪
     	@Override
     	public void onResume() {
     		super.onResume();
     		// Paired with onPageEnd in onPause under the same page name.
     		MobclickAgent.onPageStart("MainScreen");
     	}
     	
     	@Override
     	public void onPause() {
     		super.onPause();
     		MobclickAgent.onPageEnd("MainScreen");
     	}
}
