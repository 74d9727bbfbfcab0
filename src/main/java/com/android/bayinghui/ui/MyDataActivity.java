/*
 * Shows the logged-in user's profile and lets them replace the avatar. Each onResume runs
 * UserDetailTask, and onTaskComplete writes its result into the views. Tapping the avatar starts a
 * camera capture or a gallery pick, and onActivityResult passes the image to the system crop
 * screen. The crop result goes to setPicToView, which saves the bitmap to the SD card and starts
 * SaveFileTask. When the upload returns code 0, onTaskSaveFile builds the JSON obj that
 * ComplishPersonTask sends, and that task reruns UserDetailTask so the new avatar appears.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.bean.SaveFile;
import com.android.bayinghui.bean.User;
import com.android.bayinghui.cache.ImageLoader;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**我的资料页面
 * MyDataActivity
 * 
 */
public class MyDataActivity extends Activity {

	private ImageView iv_head, btn_back;
	private TextView tv_nick, my_staus, my_gender, my_bindphone, my_bindemail;
	private RelativeLayout rl_staus, rl_bindphone, rl_bindemail;
	private User login_user;
	private AsyncTask<Void, Void, User> task;
	private ImageLoader mImageLoader;

	/**
	 * Request codes shared by the avatar dialog, the startActivityForResult calls and
	 * onActivityResult. Gallery picks are started with IMG_CAMERA and camera captures with
	 * IMG_FILE. Crop results come back as SELECT_CANCEL.
	 */
	private static final int IMG_CAMERA = 1;
	private static final int IMG_FILE = 2;
	private static final int SELECT_CANCEL = 3;

	/**
	 * Static, so it outlives this instance. cameraMethod stores the full capture file path here,
	 * and the IMG_FILE branch of onActivityResult reads it back.
	 */
	private static String strImgPath = "";
	/**
	 * Static, so the last uploaded avatar URL outlives this activity instance.
	 */
	private static String fileUrl = "";
	private static AppApplication mapp;

	private AsyncTask<Void, Void, SaveFile> task_upload;
	private AsyncTask<Void, Void, Result> task_saveHeadPic;

	/**
	 * Stays 0 when the application has no login id. It is sent with the detail request, the
	 * status-screen intent and the avatar JSON.
	 */
	private int user_id = 0;

	private SaveFile savefile = null;
	/**
	 * Built by onTaskSaveFile on the UI thread and read by ComplishPersonTask on its worker
	 * thread, so it must be set before that task starts.
	 */
	JSONObject obj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_data);
		setView();
		setListener();
		mapp = (AppApplication) getApplication();
		// parseInt throws NumberFormatException if the stored id is not a decimal integer string.
		if (mapp.getLoginUserId() != null) {
			user_id = Integer.parseInt(mapp.getLoginUserId());
		}
		mImageLoader = new ImageLoader(this);
	}

	/** 设置布局 */
	private void setView() {
		iv_head = (ImageView) findViewById(R.id.my_iv_head);
		btn_back = (ImageView) findViewById(R.id.back_btn);
		tv_nick = (TextView) findViewById(R.id.my_tv_nick);
		my_staus = (TextView) findViewById(R.id.my_tv_staus);
		my_gender = (TextView) findViewById(R.id.my_tv_gender);
		my_bindphone = (TextView) findViewById(R.id.my_tv_bindphone);
		my_bindemail = (TextView) findViewById(R.id.my_tv_bindemail);
		rl_staus = (RelativeLayout) findViewById(R.id.my_data_staus);
		rl_bindphone = (RelativeLayout) findViewById(R.id.my_data_bindphone);
		rl_bindemail = (RelativeLayout) findViewById(R.id.my_data_bindemail);
	}

	/** 监听事件 */
	private void setListener() {

		iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final String[] items = new String[] { "拍照", "相册", "取消" };
				AlertDialog dg = new AlertDialog.Builder(MyDataActivity.this)
						.setTitle("修改头像").setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								// The item index is zero-based, so adding 1 lines it up with the
								// request-code constants. Index 0 ("拍照") reaches IMG_CAMERA and
								// calls cameraMethod. Index 1 ("相册") opens the gallery, and index
								// 2 ("取消") does nothing.
								switch (which + 1) {
								case IMG_CAMERA:
									d.dismiss();
									cameraMethod();
									break;
								case IMG_FILE:
									d.dismiss();
									doPickPhotoFromGallery();
									break;
								case SELECT_CANCEL:
									break;
								}
							}
						}).show();
			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyDataActivity.this.finish();
			}

		});

		// This row stops opening AuthorPersonActivity once onTaskComplete disables it for a
		// verified user.
		rl_staus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyDataActivity.this,
						AuthorPersonActivity.class);
				intent.putExtra("user_id", user_id);
				intent.putExtra("judge_which_page", 2);
				startActivity(intent);
			}

		});

		rl_bindphone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyDataActivity.this,
						BindPhoneActivity.class);
				startActivity(intent);
			}

		});

		rl_bindemail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyDataActivity.this,
						BindEmailActivity.class);
				startActivity(intent);
			}

		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		// Starting the detail task here rather than in onCreate refreshes the page each time it
		// returns to the foreground, for example after the bind-phone or bind-email screens close.
		super.onResume();
		// 获取用户详细信息
		task = new UserDetailTask().execute();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		// Gallery result: the picked image's Uri is in data, so it goes straight to the crop
		// screen. A null data is ignored.
		case IMG_CAMERA:
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case IMG_FILE:
			// A cancelled capture leaves no photo to crop.
			if (resultCode != RESULT_OK)
				break;
			// The camera wrote its photo to the path cameraMethod saved in strImgPath through
			// EXTRA_OUTPUT, so that file, not data, supplies the image.
			File temp = new File(strImgPath);
			startPhotoZoom(Uri.fromFile(temp));
			break;
		// Crop result: the bitmap in the returned extras is saved and uploaded.
		case SELECT_CANCEL:
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
		// super runs for every request code, after the switch.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 
	 * ** 获取用户详细信息完毕...
	 */
	private void onTaskComplete(User result) {
		// A null result, which UserDetailTask returns when its request throws, leaves the views
		// unchanged.
		if (result != null) {
			login_user = result;
			// Every field shown comes from the first entry of the user's detail list.
			String email = login_user.getUserdetail().get(0).getEmail();
			String mobile = login_user.getUserdetail().get(0).getMobile();
			int state = login_user.getUserdetail().get(0).getState();
			String reg_type = login_user.getUserdetail().get(0).getReg_type();

			// 异步缓存线程显示图片
			mImageLoader.DisplayImage(login_user.getUserdetail().get(0)
					.getHeadMedium(), iv_head, false);
			tv_nick.setText(login_user.getUserdetail().get(0).getReal_name());
			// Any gender value other than "1" is shown as 女.
			if (login_user.getUserdetail().get(0).getGender().equals("1")) {
				my_gender.setText("男");
			} else {
				my_gender.setText("女");
			}
			// State 1 shows success and disables the status row. State 2 shows failure, and any
			// other state keeps the layout's text.
			if (state == 1) {
				my_staus.setText("认证成功");
				rl_staus.setEnabled(false);
			} else if (state == 2) {
				my_staus.setText("认证失败");
			}

			// A reg_type of "1" hides the bind-email row and "2" hides the bind-phone row. Other
			// values keep both rows.
			if (reg_type.equals("1")) {
				rl_bindemail.setVisibility(View.GONE);
			} else if (reg_type.equals("2")) {
				rl_bindphone.setVisibility(View.GONE);
			}

			// Empty strings keep the layout's default text.
			if (email.length() > 0) {
				my_bindemail.setText("已绑定邮箱:" + email);
			}

			if (mobile.length() > 0) {
				my_bindphone.setText("已绑定手机:" + mobile);
			}

		}
	}

	/** 从相机拍照 */
	private void cameraMethod() {
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		strImgPath = Environment.getExternalStorageDirectory().toString()
				+ "/CONSDCGMPIC/";
		// new Date(0) is the fixed epoch instant, so the formatted name depends only on the device
		// time zone. Every capture therefore uses the same file name.
		String fileName = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date(0));
		fileName += ".jpg";
		File out = new File(strImgPath);
		// The directory must exist before the camera app is asked to write into it.
		if (!out.exists())
			out.mkdirs();
		out = new File(strImgPath, fileName);
		// strImgPath now holds the directory plus the file name, and onActivityResult rebuilds the
		// File from it.
		strImgPath = strImgPath + fileName;
		Uri uri = Uri.fromFile(out);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				uri);
		imageCaptureIntent.putExtra(
				MediaStore.EXTRA_VIDEO_QUALITY, 1);
		// Started with IMG_FILE, the code that onActivityResult handles as a camera capture.
		startActivityForResult(imageCaptureIntent, IMG_FILE);
	}

	/** 从相册选取图片 */
	protected void doPickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Started with IMG_CAMERA, so onActivityResult takes the picked Uri from data.
		startActivityForResult(intent, IMG_CAMERA);
	}

	/** 选取头像截图 */
	public void startPhotoZoom(Uri uri) { // 图片剪切
		// The 3:4 aspect ratio matches the 180x240 output size. With return-data true, the crop
		// screen puts the cropped bitmap in the result extras under "data", where setPicToView
		// reads it. The result arrives as SELECT_CANCEL.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 4);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 240);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, SELECT_CANCEL);
	}

	/** 设置图片 */
	private void setPicToView(Intent picdata) {
		// Without extras, nothing is saved or uploaded.
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			// 保存图片到本地
			storeInSD(photo);
			// storeInSD runs synchronously on the UI thread first, so writing tempPic.jpg finishes
			// before the upload task starts.
			task_upload = new SaveFileTask().execute();
		}
	}

	/** 保存裁剪的头像到sdcard上 */
	private void storeInSD(Bitmap bitmap) {
		// This path is fixed and separate from the one cameraMethod builds from
		// getExternalStorageDirectory. mkdirs creates the missing parents too.
		File file = new File("/mnt/sdcard/CONSDCGMPIC/");
		if (!file.exists()) {
			file.mkdirs();
		}
		File imageFile = new File(file, "tempPic.jpg");
		try {
			// createNewFile returns false without error when tempPic.jpg already exists, and the
			// FileOutputStream below truncates and overwrites it either way.
			imageFile.createNewFile();
			if (bitmap != null) {
				// 按指定大小创建缩略图
				Bitmap newbmp = scaleImg(bitmap, 180, 240);
				FileOutputStream fos = new FileOutputStream(imageFile);
				newbmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 上传头像完毕... */
	private void onTaskSaveFile(SaveFile result) {
		// A null result or a non-zero return code ends here without updating the profile.
		if (result != null) {
			savefile = result;
			if (savefile.getReturncode() == 0) {
				fileUrl = savefile.getFileUrl();
				try {
					// The JSON holds the user id and the uploaded file URL for ComplishPersonTask.
					obj = new JSONObject();
					obj.put("id", user_id);// 用户的ID
					obj.put("headMedium", savefile.getFileUrl()); // 头像地址
					task_saveHeadPic = new ComplishPersonTask().execute();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
	}

	// 缩放图片
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {
		// Width and height get separate factors, so the aspect ratio is not kept. A 360x480 bitmap
		// gives 180/360 = 0.5 and 240/480 = 0.5 and becomes 180x240. A 300x300 bitmap gives 0.6
		// and 0.8 and is stretched to the same size.
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// The last argument, true, turns on filtering while the matrix scales the pixels.
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}

	/** 完善信息（用于保存上传的头像） */
	private class ComplishPersonTask extends
	AsyncTask<Void, Void, Result> {

		@SuppressWarnings("unused")
		private ProgressDialog pd;
		private Exception mReason;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(MyDataActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在上传头像...");
			pd.setCancelable(true);
			pd.show();
		}

		@Override
		protected Result doInBackground(Void... params) {
			Result richUserInfo = null;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				// Any exception is kept in mReason and leaves the result null.
				richUserInfo = bayinghe.perfectUser(obj);
			} catch (Exception e) {
				mReason = e;
			}
			return richUserInfo;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Result result) {
			// 重新调用获取用户详细信息接口
			task = new UserDetailTask().execute();
			pd.dismiss();
		}
	}

	/** 上传头像信息 */
	private class SaveFileTask extends
	AsyncTask<Void, Void, SaveFile> {

		private Exception mReason;

		@Override
		protected SaveFile doInBackground(Void... params) {
			SaveFile saveFile = null;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				// The name and extension arguments match the tempPic.jpg file that storeInSD
				// writes.
				saveFile = bayinghe.uploadHead("tempPic", "", ".jpg");
			} catch (Exception e) {
				e.printStackTrace();
				mReason = e;
			}
			return saveFile;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

		@Override
		protected void onPostExecute(SaveFile result) {
			onTaskSaveFile(result);
		}
	}

	/** 获取用户详情 */
	private class UserDetailTask extends
	AsyncTask<Void, Void, User> {

		@SuppressWarnings("unused")
		private com.android.bayinghui.common.ProgressDialog pd;
		private Exception mReason;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = com.android.bayinghui.common.ProgressDialog.createDialog(MyDataActivity.this);
			pd.setCancelable(true);
			pd.show();
		}

		@Override
		protected User doInBackground(Void... params) {
			User user_detail = null;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				user_detail = bayinghe
						.getUserDetail(user_id, 0, 1, 0);
			} catch (Exception e) {
				mReason = e;
			}
			return user_detail;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

		@Override
		protected void onPostExecute(User result) {
			// The views are filled before the dialog is dismissed.
			onTaskComplete(result);
			pd.dismiss();
		}
	}
}
