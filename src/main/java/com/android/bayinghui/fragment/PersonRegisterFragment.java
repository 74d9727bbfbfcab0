/*
 * Collects a new user's real name, head photo, occupation and sex after phone sign-up, then sends
 * them, with the phone number, password and code from the fragment arguments, to the registration
 * call. Creating the view starts a background load of occupation categories and builds two
 * half-screen popups for picking occupation and sex; their item clicks set job_id and gender. The
 * photo path chains activity results: camera or gallery, then a 3:4 crop, then the cropped bitmap
 * is scaled, written as a JPEG, shown and uploaded, and an upload with return code 0 sets fileUrl.
 * The register button starts the request only when name, fileUrl, job_id and gender are all set,
 * and a return code of 0 opens AuthorPersonActivity and finishes the host activity.
 */
package com.android.bayinghui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.CategoryAdapter;
import com.android.bayinghui.adapter.SexChooseAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.JobCategory;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.bean.SaveFile;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.ui.AuthorPersonActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Three background tasks feed this fragment: their onPostExecute handlers run on the UI thread and
 * write job_list, fileUrl and resultcode, which the click handlers read later.
 */
public class PersonRegisterFragment extends Fragment{
	
	private ImageView upload_user_head_iv;      //头像上传
	private EditText user_real_name_edit;      //真实姓名
	/**
	 * Static, so a choice carries into later instances of this fragment; 0 means unchosen and
	 * blocks registration, and the sex list sets it to the picked index plus one, so 男 at index 0
	 * gives 1.
	 */
	private static int gender = 0;        //性别 1为男 2为女
	private TextView sex_tv_value;         //性别
	private TextView job_tv_value;         //职业
	private RelativeLayout register_person_sex_rel;         //选择性别
	private RelativeLayout register_person_job_rel;         //选择职业
	private Button finish_regist_btn;   		  //注册
	private ListView jobcategory_list;                   //职业
	private ListView sex_list;                           //性别
	private PopupWindow sexPop = null;       //出现框
	private PopupWindow jobCategoryPop = null; //职业类型
	/**
	 * Set in onCreateView before initPopuWindow, which sizes both popups to half of it; a
	 * 1080-pixel-wide display gives 540-pixel popups.
	 */
	private static int screenWidth; 
	private JobCategory job;       //每个职位的类
	private CategoryAdapter jobAdapter;   //职位种类的适配器
	private Result resultcode;  //用来定义返回的结果
	
	private AsyncTask<Void, Void, Result> task_result;
	private AsyncTask<Void, Void, JobCategory> task_job;
	
	private AsyncTask<Void, Void, SaveFile> task_upload;
	
	private SexChooseAdapter sexAdapter;   //性别选择适配器
	
	private Group<JobCategory> job_list;   //列表集合
	
	/**
	 * These values serve both as dialog item numbers (index plus one) and as request codes: the
	 * camera is started with IMG_FILE, the gallery with IMG_CAMERA and the crop with
	 * SELECT_CANCEL, and onActivityResult follows that mapping.
	 */
	private static final int IMG_CAMERA = 1; //照相
	private static final int IMG_FILE = 2;   //图册
	private static final int SELECT_CANCEL = 3; //不选择
	
	/**
	 * Static and empty until an upload returns code 0; registration will not start while it is
	 * empty.
	 */
	private static String fileUrl = "";
	/**
	 * Holds the camera output directory, then the full file path once cameraMethod appends the
	 * file name; onActivityResult reads it to crop the shot.
	 */
	private static String strImgPath="";  
	private SaveFile savefile = null; //返回的结果
	/**
	 * 0 means no occupation chosen; set from the clicked category's job id.
	 */
	private int job_id = 0;  //存储的id
	private int role = 1;
	private String[] sex = {"男","女"};  //性别数组
	private View root;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root =  inflater.inflate(R.layout.finish_oneself_regist, container, false);
		upload_user_head_iv=(ImageView) root.findViewById(R.id.upload_user_head_iv);
		user_real_name_edit=(EditText) root.findViewById(R.id.user_real_name_edit);
		sex_tv_value=(TextView) root.findViewById(R.id.sex_tv_value);
		job_tv_value=(TextView) root.findViewById(R.id.job_tv_value);
		register_person_sex_rel=(RelativeLayout) root.findViewById(R.id.register_person_sex_rel);
		register_person_job_rel=(RelativeLayout) root.findViewById(R.id.register_person_job_rel);
		finish_regist_btn=(Button) root.findViewById(R.id.finish_regist_btn);
		
		//获取屏幕的宽
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);  
		screenWidth = wm.getDefaultDisplay().getWidth();
		//popwindow设置性别选择和职位选择
		initPopuWindow();
		//设置选择
		register_person_sex_rel.setOnClickListener(new OnClickListener() {    //性别
			@Override
			public void onClick(View v) {
			   	// Showing centred on the clicked row's parent puts the popup in the middle of the
			   	// window; the popup already exists because initPopuWindow ran above.
			   	sexPop.showAtLocation(((View) v.getParent()),Gravity.CENTER,0,0);
			}
		});
		
		register_person_job_rel.setOnClickListener(new OnClickListener() {  //选择职位
			@Override
			public void onClick(View v) {	
			   	jobCategoryPop.showAtLocation(((View) v.getParent()),Gravity.CENTER,0,0);
			}
		});
		//头像上传
		upload_user_head_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				  final String[] str = new String[]{"拍照","相册","取消"}; 
				   new AlertDialog.Builder(getActivity()).setTitle(R.string.more_info).setItems(str, new DialogInterface.OnClickListener() {
					 	@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the zero-based item index, so adding one lines it up with
							// the constants: 拍照 gives IMG_CAMERA, 相册 gives IMG_FILE, and 取消 gives
							// SELECT_CANCEL, which does nothing further.
							switch (which+1) {
							case IMG_CAMERA:
								   dialog.dismiss();
								   cameraMethod();
								break;
							case IMG_FILE:
								   dialog.dismiss();
								   doPickPhotoFromGallery();
								break;
							case SELECT_CANCEL:
									
								break;
							}
						}
					}).show();
			}
		});
		
		finish_regist_btn.setOnClickListener(new OnClickListener() {    //点击注册
			@Override
			public void onClick(View arg0) {
						// Checks run in this order and stop at the first gap, so a user missing
						// both name and photo sees only the name message; a name of only spaces
						// passes because only length zero is rejected.
						if(user_real_name_edit.getText().toString().length()==0){
							Toast.makeText(getActivity(),"姓名不能为空",Toast.LENGTH_LONG).show();
						}else if(fileUrl.equals("")){
							Toast.makeText(getActivity(),"请上传图像",Toast.LENGTH_LONG).show();
						}else if(job_id == 0){
							Toast.makeText(getActivity(),"请选择职业",Toast.LENGTH_LONG).show();
						}else if(gender == 0)
						{
							Toast.makeText(getActivity(),"请选择性别",Toast.LENGTH_LONG).show();
						}
						else{
							// Kept so onDestroyView can cancel it.
							task_result = new PhoneRegisterTask().execute();   //处理点击注册										     
						}
			}
		});
		return root;
	}
	
	
	/**
	 * Field initialisers run when the task is created on the UI thread, so the request body is a
	 * snapshot of the arguments and the form at the click; later edits do not reach a request
	 * already started.
	 */
	private class PhoneRegisterTask extends AsyncTask<Void,Void,Result>{
		private static final String TAG ="PhoneRegisterTask";
		private Exception mReason;
		/**
		 * The arguments bundle must be set; a missing phone_code reads as 0, as Bundle.getInt
		 * defaults to zero.
		 */
		private String username = getArguments().getString("phone_num");
		private String password = getArguments().getString("phone_pswd");
		private int mailmatch = getArguments().getInt("phone_code");
		private int type = 2;
		private JSONObject obj = new JSONObject();
		public PhoneRegisterTask(){
			try {
				obj.put("username", username);
				obj.put("password", password);
				obj.put("role", role);
				obj.put("type", type);
				obj.put("mailmatch", mailmatch);
				obj.put("gender", gender);
				obj.put("name", user_real_name_edit.getText().toString());
				obj.put("pic", fileUrl);
				obj.put("profession", job_id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		protected void onPreExecute(){
			
		}
	
		@Override
		protected Result doInBackground(Void... params)
		{
			// Each task builds its own client, so no connection state is shared between tasks.
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN,"");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Result result = null;
			try {
				result = bayinghe.registerNewUser(obj);
			} catch (Exception e) {			
				// The caller only sees null, which onRegisterTaskComplete reports as a network
				// problem.
				mReason = e;   
			    result=null; //失败的结果 
			}
			return result;
		}
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
		
		@Override
	    protected void onPostExecute(Result result){
			onRegisterTaskComplete(result);   //处理注册的结果
		}
	}
		
	//处理注册返回的结果
	private void onRegisterTaskComplete(Result result){
		// A null result, from a failed request, says so; codes other than 29, 6 and 0 are
		// ignored.
		if(result != null){   
			resultcode = result;
			// For example, code 0 with a finish id of 42 starts AuthorPersonActivity with user_id
			// 42 and judge_which_page 1, then finishes the host activity.
			if(resultcode.getReturncode() == 29){
				Toast.makeText(getActivity(),"短信认证码错误",Toast.LENGTH_SHORT).show();
			}else if(resultcode.getReturncode() == 6){
				Toast.makeText(getActivity(),"手机已经注册",Toast.LENGTH_SHORT).show();
			}
			else if(resultcode.getReturncode() == 0){
				Toast.makeText(getActivity(),"注册成功",Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(getActivity(),AuthorPersonActivity.class);
				intent.putExtra("user_id", resultcode.getFinish_id());        //传给完善个人信息页面user_id信息
				intent.putExtra("judge_which_page", 1);      //这是对于第一步的判断
				startActivity(intent);
				getActivity().finish();
			}
		} else {
			Toast.makeText(getActivity(),"网络不给力哦",Toast.LENGTH_SHORT).show();
		}
	}
	
	//返回的结果赋值
	private void onTaskComplete(JobCategory result){
		if(result!= null){
			job = result;
			// A null result is dropped with no message, while a result without a list shows the
			// network toast; either way the popup stays empty.
			if(job.getJob_list() != null){
			   job_list = job.getJob_list();
			   jobAdapter.setGroup(job_list);
			   // The adapter is attached only here, so the occupation list has no rows, and no
			   // item click can read job_list, until a list arrives.
			   jobcategory_list.setAdapter(jobAdapter);
			}
			else{
				Toast.makeText(getActivity(),"网络不好无法获得数据",Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private void onTaskSaveFile(SaveFile result){
		if(result!=null){
			savefile = result;
			// Any other code, or a null result, leaves fileUrl as it was, so an earlier successful
			// upload still counts.
			if(savefile.getReturncode() == 0){
				fileUrl = savefile.getFileUrl();
				Toast.makeText(getActivity(),"上传图片成功",Toast.LENGTH_LONG).show();
			}
		}
	}
	
	//获取职业类型
	private class JobCategoryTask extends AsyncTask<Void, Void, JobCategory> {

		private Exception mReason;
		@Override
		protected JobCategory doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN,"");
			BaYingHe he = new BaYingHe(bayinghehttp);
			JobCategory jobCategory = null;
			try {
				jobCategory = he.getJobCategory(1);
			} catch (Exception e) {
				mReason = e;
				jobCategory = null;
			}
			return jobCategory;
		}
		
		@Override
	    protected void onCancelled() {
	        super.onCancelled();  
	    }
		
		@Override
	    protected void onPostExecute(JobCategory result){
			onTaskComplete(result);          //将请求的结果进行相应处理的 选择页面
		}
	}
	
	private class SaveFileTask extends AsyncTask<Void, Void, SaveFile> {

		private Exception mReason;
		
		@Override
		protected SaveFile doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN,"");
			BaYingHe he = new BaYingHe(bayinghehttp);
			SaveFile file = null;
			try {
				// The name and extension match the tempPic.jpg that storeInSD writes just before
				// this task starts.
				file = he.uploadHead("tempPic","",".jpg");
			} catch (Exception e) {
				mReason = e;
				file=null;
			}	
			return file;
		}
		
		@Override
	    protected void onCancelled() {
	        super.onCancelled();
	        
	    }
		@Override
	    protected void onPostExecute(SaveFile result){
			onTaskSaveFile(result);          //处理上传的结果
		}
	}
	
	//指定选择的职业类型和选择的性别
	private void initPopuWindow(){
		 View jobcategoryView = getActivity().getLayoutInflater().inflate(R.layout.popwindow_list, null);
		 View sexView = getActivity().getLayoutInflater().inflate(R.layout.popwindow_list, null);
		 jobcategory_list=(ListView) jobcategoryView.findViewById(R.id.pop_list);
		 sex_list=(ListView) sexView.findViewById(R.id.pop_list);	 
		 jobAdapter=new CategoryAdapter(getActivity()); //得到种类的adapter
		 sexAdapter = new SexChooseAdapter(getActivity(),sex); //得到性别选择的adapter
		 sex_list.setAdapter(sexAdapter);
		 // Started while the view is being created; onTaskComplete fills the list when the result
		 // comes back.
		 task_job = new JobCategoryTask().execute();
		 
		 jobcategory_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					// arg2 is the clicked position, which indexes job_list directly because the
					// adapter was given that same group.
					job_tv_value.setText(job_list.get(arg2).getJob_name());
					job_id = job_list.get(arg2).getJob_id();
					jobCategoryPop.dismiss();
				}
		});

		 sex_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					sex_tv_value.setText(sex[arg2]);
					// Position 1 (女) gives gender 2.
					gender = arg2+1;
					sexPop.dismiss();
				}
		});

		// Being focusable and having a background drawable lets a touch outside close the popup;
		// older PopupWindow versions do not dismiss on outside touches without a background.
		jobCategoryPop = new PopupWindow(jobcategoryView, screenWidth/2, LayoutParams.WRAP_CONTENT,true);
		jobCategoryPop.setOutsideTouchable(true);
		jobCategoryPop.setBackgroundDrawable(new BitmapDrawable());

		sexPop = new PopupWindow(sexView, screenWidth/2, LayoutParams.WRAP_CONTENT,true);
		sexPop.setOutsideTouchable(true);
		sexPop.setBackgroundDrawable(new BitmapDrawable());
        
	}
	
	//截取图片
	 @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		        switch (requestCode) {
			        case IMG_CAMERA:
				        // Gallery picks return here, as they were started with IMG_CAMERA; the
				        // chosen image's URI in data goes to the crop, and a pick with null data
				        // does nothing.
				        if (data != null) {
						  startPhotoZoom(data.getData());
						}
					    break;
		            case IMG_FILE:
					     {
			    		     // A cancelled capture leaves no photo to crop.
			    		     if (resultCode != Activity.RESULT_OK)
			    		     	break;
			    		     // Camera shots return here, as they were started with IMG_FILE; the
			    		     // image was written to strImgPath, so it is cropped from that file
			    		     // rather than from data.
			    		     File temp = new File(strImgPath);
						     startPhotoZoom(Uri.fromFile(temp));
					    }
				        break;
				     case SELECT_CANCEL:
					     // Crop results return here; with return-data set, the cropped bitmap
					     // travels in the intent extras.
					     if (data != null) {
						     setPicToView(data);
						}
					     break;
				    default:
					     break;
		          }
		          super.onActivityResult(requestCode, resultCode, data);
        }
	    private void cameraMethod(){
		      Intent imageCaptureIntent = new Intent(
		      MediaStore.ACTION_IMAGE_CAPTURE);
		     // The path is built in two steps: the directory first, created if missing, then the
		     // file name appended, so strImgPath holds the full path before the camera returns.
		     strImgPath= Environment.getExternalStorageDirectory().toString() + "/CONSDCGMPIC/";
		     String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(0L)) + ".jpg";
		      File out = new File(strImgPath);
		      if (!out.exists())
			     out.mkdirs();
		      out = new File(strImgPath, fileName);
		      strImgPath = strImgPath + fileName;
		      Uri uri = Uri.fromFile(out);
		      // EXTRA_OUTPUT makes the camera write the full image to that file instead of
		      // returning a thumbnail in data.
		      imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		      imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);  
		      startActivityForResult(imageCaptureIntent, IMG_FILE);
        }
		
		protected void doPickPhotoFromGallery(){
			  Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			  intent.setDataAndType( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			  startActivityForResult(intent, IMG_CAMERA);
	    }
	    
        //截图接口
        public void startPhotoZoom(Uri uri){
             Intent intent = new Intent("com.android.camera.action.CROP");
	         intent.setDataAndType(uri, "image/*");
		     // The 3:4 aspect and the 180×240 output agree, so scaleImg later gets a bitmap
		     // already at its target ratio.
		     intent.putExtra("crop", "true");
		     intent.putExtra("aspectX", 3);
		     intent.putExtra("aspectY", 4);
		     intent.putExtra("outputX", 180);
		     intent.putExtra("outputY", 240);
		     intent.putExtra("return-data", true);
		     startActivityForResult(intent, SELECT_CANCEL);
        }
       
        /**
         * Chains the crop result into storage and upload.
         */
        private void setPicToView(Intent picdata) {
		     Bundle extras = picdata.getExtras();
		     if (extras != null){
                Bitmap photo = extras.getParcelable("data");
			    storeInSD(photo);			    													
			    // Started only after storeInSD returns, so the JPEG is already on disk; if the
			    // extras hold no bitmap, storeInSD leaves an empty file and the upload still
			    // starts.
			    task_upload = new SaveFileTask().execute();
		     }
        }
        
        private void storeInSD(Bitmap bitmap) {
			    File file = new File("/mnt/sdcard/CONSDCGMPIC/");
			    if (!file.exists())
			      file.mkdirs();

			    // Every save goes to this one name, and FileOutputStream truncates it, so each
			    // photo replaces the last.
			    File imageFile = new File(file, "tempPic.jpg");
			    try {
				      imageFile.createNewFile();
				      if (bitmap != null) {
				    	Bitmap newbmp = scaleImg(bitmap,180,240);
					    FileOutputStream fos = new FileOutputStream(imageFile);
					    // Quality 100 is the highest JPEG setting; the same scaled bitmap is then
					    // shown in the head image view.
					    newbmp.compress(CompressFormat.JPEG, 100, fos);
					    upload_user_head_iv.setImageBitmap(newbmp);
					    fos.flush();
					    fos.close();
				      }
			     } catch (IOException e) {
				            e.printStackTrace();
			     }
	    }
        
        /**
         * Scales width and height by separate factors, so the result is exactly newWidth by
         * newHeight: a 360×480 input gives 0.5 and 0.5, while a 240×240 input gives 0.75 and 1.0
         * and comes out stretched to 180×240.
         */
        protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {
		     int width = bm.getWidth();
		     int height = bm.getHeight();
		     float scaleWidth = (float) newWidth / width;
		     float scaleHeight = (float) newHeight / height;
		     Matrix matrix = new Matrix();
		     matrix.postScale(scaleWidth, scaleHeight);
		     Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		     return newbm;
	    }
		@Override
		public void onResume() {
			super.onResume();
			// Start and end are paired in onResume and onPause, so the analytics page time covers
			// only the time this page is visible.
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
			if (task_result != null) {
				// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the
				// completion handlers that use getActivity() do not run.
				task_result.cancel(true);
			}
			if (task_job != null) {
				task_job.cancel(true);
			}
			if (task_upload != null) {
				task_upload.cancel(true);
			}
		}
}
