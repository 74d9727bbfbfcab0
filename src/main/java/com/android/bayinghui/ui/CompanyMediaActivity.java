/*
 * Shows the logged-in user's company works in a grid, using an id that the application object
 * holds as a string. onCreate wires the views, creates the adapter and starts a background
 * request. The request keeps a non-cancelable progress dialog up until it returns. If the result
 * has a list, the list is bound to the grid, and tapping any item shows a notice that viewing
 * works is not supported. The edit button opens a full-screen popup, and the popup's three buttons
 * reuse that same click listener, so one switch handles both opening the popup and every choice
 * made in it.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.CompanyWorksAdapter;
import com.android.bayinghui.bean.Company;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

public class CompanyMediaActivity extends Activity {
	
	private Company company;
	private Group<Company> group_company;
	private CompanyWorksAdapter companyWorksAdapter;
	private GridView com_media_gv;
	private String user_id;
	
	private ImageView back_iv;
	//编辑按钮
	private Button edit_media_btn;
	//创建电子履历
	private Button create_resume_btn;
	
	private AppApplication myAppApplication;
	
	
	// 编辑 按钮弹出框控件
	private View popupWindowView;
	private PopupWindow popupWindow;
	private Button btn_public_all;
	private Button btn_edit;
	private Button btn_cancel;
	
	// 控制gridview 的删除模式
	private boolean isShowDelete;
	
	
	private AsyncTask<Void, Void, Company>  company_works_task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_media);
		myAppApplication = (AppApplication)getApplication();
		// Kept as a string and parsed to an int only inside the background task.
		user_id = myAppApplication.getLoginUserId();
		
		initView();
		companyWorksAdapter = new CompanyWorksAdapter(this);
		company_works_task = new CompanyWorksTask().execute();
		//创建简历的点击事件效果
		create_resume_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		
		
		back_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		
		edit_media_btn.setOnClickListener(new View.OnClickListener() {
			
			// The switch is on the clicked view's id, because this listener serves the edit button
			// and all three popup buttons.
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.edit_media_btn:
					LayoutInflater inflater = (LayoutInflater) CompanyMediaActivity.this
							.getSystemService(LAYOUT_INFLATER_SERVICE);
					popupWindowView = inflater.inflate(R.layout.my_edit_pupwindow,
							null);
					// The popup is rebuilt on each edit click, and it is focusable and fills the
					// screen.
					popupWindow = new PopupWindow(popupWindowView,
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
							true);
					// Giving the popup a background drawable lets a touch outside it or the back
					// key dismiss it on older platform versions.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					btn_public_all = (Button) popupWindowView
							.findViewById(R.id.btn_public_all);
					btn_edit = (Button) popupWindowView.findViewById(R.id.btn_edit);
					if (isShowDelete) {
						btn_edit.setText("取消编辑");
					}
					btn_cancel = (Button) popupWindowView
							.findViewById(R.id.btn_cancel);

					// this is the enclosing anonymous listener, so popup clicks come back into the
					// cases below.
					btn_public_all.setOnClickListener(this);
					btn_edit.setOnClickListener(this);
					btn_cancel.setOnClickListener(this);

					popupWindow.showAtLocation(btn_public_all, Gravity.CENTER,
							0, 0);
					break;
				case R.id.btn_cancel:
					popupWindow.dismiss();
					break;
				case R.id.btn_public_all:
					popupWindow.dismiss();
					break;
				case R.id.btn_edit:
					popupWindow.dismiss();
					// Flips the flag. For example, two edit choices in a row go false to true to
					// false.
					if (isShowDelete) {
						isShowDelete = false;
					} else {
						isShowDelete = true;
					}
					break;
				default:
					break;
				}
			}
		});
		
	}
	
	private void initView() {
		back_iv = (ImageView) findViewById(R.id.back_btn);
		edit_media_btn = (Button) findViewById(R.id.edit_media_btn);
		create_resume_btn = (Button) findViewById(R.id.create_resume_btn);
		com_media_gv = (GridView) findViewById(R.id.com_media_gv);
	}
	
	private void onWorksTaskComplete(Company result){
		if(result != null){
			this.company = result;
			// A null list leaves the grid with no adapter at all, while an empty list sets an
			// adapter that shows no items.
			if(company.getList_company() != null){
				group_company = company.getList_company();
				companyWorksAdapter.setGroup(group_company);
				com_media_gv.setAdapter(companyWorksAdapter);
				com_media_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Toast.makeText(CompanyMediaActivity.this, "企业作品暂不支持观看", Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}
	
	private class CompanyWorksTask extends AsyncTask<Void, Void, Company>{
		private Exception mReason;
		private ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(CompanyMediaActivity.this);
			pd.setMessage("正在加载...");
			// The user cannot dismiss the dialog; it closes only in onPostExecute.
			pd.setCancelable(false);
			pd.show();
		}
		@Override
		protected Company doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				// A non-numeric id makes parseInt throw inside the try, which gives a null result,
				// so the grid stays empty.
				return bayinghe.getCompanyWorks(Integer.parseInt(user_id), 0);
			} catch (Exception e) {
				mReason = e;
				return null;
			}
			
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		@Override
		protected void onPostExecute(Company result) {
			onWorksTaskComplete(result);
			// The dialog is dismissed after the result has been bound, including when the result
			// is null.
			pd.dismiss();
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
