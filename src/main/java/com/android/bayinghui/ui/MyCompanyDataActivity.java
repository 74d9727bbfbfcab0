/*
 * Shows the logged-in company account's profile and lets the user replace its head picture. Each
 * onResume runs UserDetailTask, whose result fills the nickname, status and binding rows through
 * onTaskComplete. Tapping the picture chains activities for result: camera capture or gallery
 * pick, then a crop, then setPicToView, which writes the cropped bitmap to external storage and
 * starts SaveFileTask. A successful upload puts the returned URL into the shared obj field and
 * starts ComplishPersonTask, which reloads the user detail so the new picture appears. The
 * request-code constants and the static strImgPath carry state between startActivityForResult and
 * onActivityResult.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class MyCompanyDataActivity extends Activity {
	// 本地图片路径
	private static String strImgPath = "";
	// 网络图片路径
	private static String fileUrl = "";
	// 定义请求头像的标志
	private static final int IMG_CAMERA = 1;
	/**
	 * Request codes: cameraMethod starts the camera with IMG_FILE, doPickPhotoFromGallery uses
	 * IMG_CAMERA and startPhotoZoom uses SELECT_CANCEL, and onActivityResult dispatches on these
	 * same numbers.
	 */
	private static final int IMG_FILE = 2;
	private static final int SELECT_CANCEL = 3;
	private ImageView iv_head, btn_back;
	private TextView tv_nick, my_staus, my_bindphone, my_bindemail;
	private RelativeLayout rl_bindphone, rl_bindemail, rl_staus;
	private User login_user;
	private SharedPreferences mPrefs;
	private String username;
	private static AppApplication mapp;
	private String email;
	/**
	 * Request body handed from onTaskSaveFile to ComplishPersonTask; its doInBackground reads this
	 * field, so it must be filled before that task starts.
	 */
	JSONObject obj;

	private SaveFile savefile = null;
	private AsyncTask<Void, Void, User> task;
	private AsyncTask<Void, Void, Result> taskemail, task_saveHeadPic;
	private ImageLoader mImageLoader;
	/**
	 * Stays 0 when the application has no login id; otherwise it is parsed in onCreate, where a
	 * non-numeric id string would throw NumberFormatException.
	 */
	private int user_id = 0;
	private AsyncTask<Void, Void, SaveFile> task_upload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_company_data);
		setView();
		setListener();
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		mapp = (AppApplication) getApplication();
		if (mapp.getLoginUserId() != null) {
			user_id = Integer.parseInt(mapp.getLoginUserId());
		}
		mImageLoader = new ImageLoader(this);
	}

	private void setView() {
		iv_head = (ImageView) findViewById(R.id.my_iv_head);
		btn_back = (ImageView) findViewById(R.id.back_btn);
		tv_nick = (TextView) findViewById(R.id.my_tv_nick);
		my_staus = (TextView) findViewById(R.id.my_tv_staus);
		my_bindphone = (TextView) findViewById(R.id.my_tv_bindphone);
		my_bindemail = (TextView) findViewById(R.id.my_tv_bindemail);
		rl_staus = (RelativeLayout) findViewById(R.id.my_data_staus);
		rl_bindphone = (RelativeLayout) findViewById(R.id.my_data_bindphone);
		rl_bindemail = (RelativeLayout) findViewById(R.id.my_data_bindemail);
	}

	private void setListener() {
		iv_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The chosen index plus one is matched against the request constants: index 0 (拍照)
				// gives IMG_CAMERA and opens the camera, index 1 (相册) gives IMG_FILE and opens the
				// gallery, and index 2 (取消) gives 3, which has no case, so the list simply closes.
				final String[] items = new String[] { "拍照", "相册", "取消" };
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MyCompanyDataActivity.this);
				builder.setTitle("修改头像");
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which + 1) {
						case IMG_CAMERA:
							dialog.dismiss();
							cameraMethod();
							break;
						case IMG_FILE:
							dialog.dismiss();
							doPickPhotoFromGallery();
							break;
						}
					}
				});
				builder.show();

			}
		});
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		rl_staus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyCompanyDataActivity.this,
						AuthorPersonActivity.class);
				intent.putExtra("user_id", user_id);
				intent.putExtra("judge_which_page", 2);
				startActivity(intent);
			}
		});
		rl_bindphone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyCompanyDataActivity.this,
						BindPhoneActivity.class);
				startActivity(intent);

			}
		});
		rl_bindemail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyCompanyDataActivity.this,
						BindEmailActivity.class);
				startActivity(intent);
			}
		});
		// 公司注册资料
		findViewById(R.id.my_data_register).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(MyCompanyDataActivity.this, UpdateCompanyRegisterActivity.class));
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the status, binding, register or crop screens
		// reloads the profile; each run replaces the task reference.
		task = new UserDetailTask().execute();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery and crop results are accepted whenever an Intent comes back, without a
		// resultCode check; only the camera branch tests RESULT_OK.
		switch (requestCode) {
		case IMG_CAMERA:
			if (data != null) {
				// Gallery pick: the chosen image's Uri goes straight to the crop step.
				startPhotoZoom(data.getData());
			}
			break;
		case IMG_FILE:
			// The camera writes to the EXTRA_OUTPUT file and may return no Intent, so this branch
			// reads the photo back from the static strImgPath set by cameraMethod, not from data.
			// A cancelled capture leaves no photo to crop.
			if (resultCode != RESULT_OK)
				break;
			File temp = new File(strImgPath);
			startPhotoZoom(Uri.fromFile(temp));
			break;
		case SELECT_CANCEL:
			if (data != null) {
				// Crop result: the cropped bitmap travels in the Intent extras because
				// startPhotoZoom asks for return-data.
				setPicToView(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fills the screen from the first entry of the user's detail list only; a null result, which
	 * UserDetailTask returns on any exception, leaves every view unchanged.
	 */
	private void onTaskComplete(User result) {
		if (result != null) {
			login_user = result;
			String email = login_user.getUserdetail().get(0).getEmail();
			String mobile = login_user.getUserdetail().get(0).getMobile();
			int state = login_user.getUserdetail().get(0).getState();
			String reg_type = login_user.getUserdetail().get(0).getReg_type();
			mImageLoader.DisplayImage(login_user.getUserdetail().get(0)
					.getPic(), iv_head, false);
			tv_nick.setText(login_user.getUserdetail().get(0).getName());
			// State 1 shows success and disables the status row so it no longer opens
			// AuthorPersonActivity; state 2 shows failure and keeps the row clickable; other
			// values keep the layout's text.
			if (state == 1) {
				my_staus.setText("认证成功");
				rl_staus.setEnabled(false);
			} else if (state == 2) {
				my_staus.setText("认证失败");
			}
			// Registration type "1" hides the email row and "2" hides the phone row; any other
			// value keeps both rows.
			if (reg_type.equals("1")) {
				rl_bindemail.setVisibility(View.GONE);
			} else if (reg_type.equals("2")) {
				rl_bindphone.setVisibility(View.GONE);
			}
			// A non-empty email or mobile marks that row as bound; an empty string leaves the
			// layout's default text.
			if (email.length() > 0) {
				my_bindemail.setText("已绑定");
			}
			if (mobile.length() > 0) {
				my_bindphone.setText("已绑定");
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void cameraMethod() {
		// 使用拍照功能
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 图片保存路径
		strImgPath = Environment.getExternalStorageDirectory().toString()
				+ "/CONSDCGMPIC/";
		// 照片的命名
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
		String fileName = fmt.format(new Date(0)) + ".jpg";
		// 创建目录
		File dir = new File(strImgPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// strImgPath holds only the directory here; the next line appends the file name, giving
		// the full path that the IMG_FILE branch of onActivityResult reads back.
		File outFile = new File(strImgPath, fileName);
		// 照片的绝对路径
		strImgPath += fileName;
		Uri uri = Uri.fromFile(outFile);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		// The IMG_FILE code routes the capture result to the branch that crops the file at
		// strImgPath.
		this.startActivityForResult(imageCaptureIntent, IMG_FILE);
	}

	protected void doPickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// The IMG_CAMERA code routes the pick to the branch that crops the returned Uri.
		startActivityForResult(intent, IMG_CAMERA);
	}

	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a 3:4 region output at 180x240 (180/240 = 3/4, so the output is
		// not stretched); return-data makes it return the bitmap under "data", and SELECT_CANCEL
		// routes it to setPicToView.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 宽高比
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 4);
		// 裁剪后输出图片的大小
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 240);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, SELECT_CANCEL);
	}

	@SuppressWarnings("deprecation")
	private void setPicToView(Intent picdata) {
		// Without extras nothing is stored or uploaded.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			storeInSD(photo);
			// storeInSD runs synchronously first, so tempPic.jpg is fully written before
			// SaveFileTask starts; the task's uploadHead call names the same stem "tempPic" and
			// extension ".jpg".
			task_upload = new SaveFileTask().execute();
		}
	}

	private void storeInSD(Bitmap bitmap) {
		// Uses its own fixed directory rather than strImgPath, and always the name tempPic.jpg, so
		// each new picture overwrites the previous one.
		File file = new File("/mnt/sdcard/CONSDCGMPIC/");
		if (!file.exists()) {
			// mkdirs creates the missing parents too.
			file.mkdirs();
		}
		File imageFile = new File(file, "tempPic" + ".jpg");
		try {
			// createNewFile returns false when the file already exists, which is ignored; the
			// FileOutputStream below truncates it anyway, and a null bitmap leaves the file as it
			// was.
			imageFile.createNewFile();

			if (bitmap != null) {
				// 存储前，缩放为180x240
				Bitmap newbmp = scaleImg(bitmap, 180, 240);
				FileOutputStream fos = new FileOutputStream(imageFile);
				newbmp.compress(Bitmap.CompressFormat.JPEG, 100, fos); // 把位图的压缩信息写入到一个指定的输出流中
				fos.flush(); // 刷新此缓冲区的输出流
				fos.close();
			}
		} catch (IOException e) {
			// An IO failure is only printed; setPicToView still starts the upload afterwards.
			e.printStackTrace();
		}

	}

	/**
	 * Uploads the stored head picture on a background thread; any exception is printed, kept in
	 * mReason and turned into a null result, which onTaskSaveFile ignores.
	 */
	private class SaveFileTask extends AsyncTask<Void, Void, SaveFile> {

		private Exception mReason;

		@Override
		protected SaveFile doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe he = new BaYingHe(bayinghehttp);
			SaveFile file = null;
			try {
				file = he.uploadHead("tempPic", "", ".jpg");
			} catch (Exception e) {
				e.printStackTrace();
				mReason = e;
			}
			return file;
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

	/**
	 * Proceeds only for a non-null result with return code 0: the returned URL is kept in fileUrl
	 * and sent with the user id as {"id": user_id, "headMedium": url}, e.g. id 12 gives
	 * {"id":12,"headMedium":url}; a JSON error is printed and no save task starts.
	 */
	private void onTaskSaveFile(SaveFile result) {
		if (result != null) {
			savefile = result;
			if (savefile.getReturncode() == 0) {
				fileUrl = savefile.getFileUrl();
				try {
					obj = new JSONObject();
					obj.put("id", user_id);
					obj.put("headMedium", savefile.getFileUrl());
					task_saveHeadPic = new ComplishPersonTask().execute();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 缩放图片到指定宽高
	 * 
	 * @param bm
	 *            根据Bitmap图片压缩
	 * @param newWidth
	 *            新图片的宽
	 * @param newHeight
	 *            新图片的高
	 */
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {
		// 图片源
		int width = bm.getWidth();
		int height = bm.getHeight();

		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		// Width and height are scaled independently, e.g. a 360x480 source gives factors 0.5 and
		// 0.5, while a 200x200 one gives 0.9 and 1.2, so a source whose ratio differs from the
		// target's is stretched to fit it.
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}

	/**
	 * Shows a cancelable progress dialog, loads the account for user_id in the background, then
	 * hands the result to onTaskComplete before closing the dialog; any exception yields null.
	 */
	private class UserDetailTask extends AsyncTask<Void, Void, User> {
		private com.android.bayinghui.common.ProgressDialog pd;
		private Exception mReason;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = com.android.bayinghui.common.ProgressDialog
					.createDialog(MyCompanyDataActivity.this);
			pd.setCancelable(true);
			pd.show();
		}

		@Override
		protected User doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			User result;

			try {
				result = bayinghe.getAccountInfo(user_id);
			} catch (Exception e) {
				mReason = e;
				result = null;
			}

			return result;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(User result) {
			onTaskComplete(result);
			pd.dismiss();
		}
	}

	/**
	 * Sends the username and email fields in the background behind a progress dialog; an exception
	 * is logged and yields a null result.
	 */
	private class SendEmail extends AsyncTask<Void, Void, Result> {

		private com.android.bayinghui.common.ProgressDialog pd;
		private Exception mReason;

		public SendEmail() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = com.android.bayinghui.common.ProgressDialog
					.createDialog(MyCompanyDataActivity.this);
			pd.setMessage("正在发送...");
			pd.setCancelable(true);
			pd.show();
		}

		@Override
		protected Result doInBackground(Void... arg0) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Result result;
			try {
				result = bayinghe.sendEmail(username, email);
			} catch (Exception e) {
				mReason = e;
				Log.i("mReason", "content:" + e);
				result = null;
			}
			return result;

		}

		@Override
		protected void onPostExecute(Result result) {
			pd.dismiss();
			onPostSendEmail(result);

		}

	}

	/**
	 * Return code 6 reports the email as already taken and 0 as sent; any other code shows
	 * nothing.
	 */
	public void onPostSendEmail(Result result) {
		int resultcode = result.getReturncode();
		if (resultcode == 6) {
			Toast.makeText(MyCompanyDataActivity.this, "该邮箱已经存在",
					Toast.LENGTH_SHORT).show();

		} else if (resultcode == 0) {
			Toast.makeText(MyCompanyDataActivity.this, "发送 成功",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends obj to perfectUser behind a spinner dialog; whatever the outcome, including null after
	 * an exception, onPostExecute starts a fresh UserDetailTask so the screen shows the server's
	 * current picture.
	 */
	private class ComplishPersonTask extends
			AsyncTask<Void, Void, Result> {
		private ProgressDialog pd;
		private Exception mReason;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(MyCompanyDataActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在上传头像...");
			pd.setCancelable(true);
			pd.show();
		}

		@Override
		protected Result doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				return bayinghe.perfectUser(obj);
			} catch (Exception e) {
				mReason = e;
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Result result) {
			task = new UserDetailTask().execute();
			pd.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume so the analytics session for this screen
		// is closed.
		MobclickAgent.onPause(this);
	}
}
