/*
 * Lets a logged-in user create a project from a name, a description, start and end shooting dates
 * and an optional cover picture. A cover comes from either a camera shot or a gallery image. The
 * picture is saved to a fixed JPEG file on external storage, shown scaled in the cover view, and
 * followed by SaveFileTask, whose reply with return code 0 sets fileUrl. The date dialogs store
 * each chosen day as a timestamp in startDate or endDate. The next button checks the form, then
 * ReleseNewProTask sends the fields with user_id and fileUrl, and a zero return code opens
 * CompanyReleaseTwoActivity with the new item id.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.bean.SaveFile;
import com.android.bayinghui.common.GetTimeUtil;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;

public class CompanyReleaseActivity extends Activity implements View.OnClickListener {

	/**
	 * IMG_CAMERA and IMG_FILE are both request codes for startActivityForResult and the 1-based
	 * positions of the first two entries in the pickPhoto list.
	 */
	private static final int IMG_CAMERA = 1;
	private static final int IMG_FILE = 2;
	private static final int SELECT_CANCEL = 3;
	private ImageView back_btn;
	private TextView center_title;
	private Button edit_media_btn;
	private ImageView upload_com_cover_iv;
	private EditText com_cover_edit;
	private RelativeLayout start_shooting_rel;
	private TextView start_shooting_tv;
	private RelativeLayout end_shooting_rel;
	private TextView end_shooting_tv;
	private EditText com_describe_edit;
	private Dialog dateDialog;
	/**
	 * Static, so the path outlives this instance and carries into the next one.
	 */
	private static String strImgPath = "";
	private AsyncTask<Void, Void, SaveFile> task_upload;
	/**
	 * This stays "" until an upload of this screen returns returncode 0, and the release request
	 * sends whatever value it holds.
	 */
	private String fileUrl = "";
	private SaveFile savefile = null;
	/**
	 * Both stay 0 until a date is picked and parsed by GetTimeUtil.ymd2Timestamp; a ParseException
	 * leaves the earlier value in place.
	 */
	private long startDate;
	private long endDate;
	private AppApplication myAppApplication;
	private int user_id;
	private AsyncTask<Void, Void, Result> com_release_result;
	private long tempYearMonthDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_new_pro);
		
		myAppApplication = (AppApplication) getApplication();
		// user_id stays 0 when the application has no login id; otherwise it is parsed here, and a
		// non-numeric id would throw NumberFormatException.
		if(myAppApplication.getLoginUserId()!=null){
			user_id = Integer.parseInt(myAppApplication.getLoginUserId());
		}
		
		initView();
		edit_media_btn.setVisibility(View.VISIBLE);
		edit_media_btn.setOnClickListener(this);
		center_title.setText("新建项目");
		edit_media_btn.setText("下一步");

		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}
	
	
	private void initView(){
		back_btn = (ImageView) findViewById(R.id.back_btn);
		center_title = (TextView) findViewById(R.id.center_title);
		edit_media_btn = (Button) findViewById(R.id.edit_media_btn);
		upload_com_cover_iv = (ImageView) findViewById(R.id.upload_com_cover_iv);
		com_cover_edit = (EditText) findViewById(R.id.com_cover_edit);
		start_shooting_rel = (RelativeLayout) findViewById(R.id.start_shooting_rel);
		start_shooting_tv = (TextView) findViewById(R.id.start_shooting_tv);
		end_shooting_rel = (RelativeLayout) findViewById(R.id.end_shooting_rel);
		end_shooting_tv = (TextView) findViewById(R.id.end_shooting_tv);
		com_describe_edit = (EditText) findViewById(R.id.com_describe_edit);
		
		upload_com_cover_iv.setOnClickListener(this);
		start_shooting_rel.setOnClickListener(this);
		end_shooting_rel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.edit_media_btn:
			// Checks run in this order and only the first empty field is reported; the date checks
			// look at the label text that pickDate fills, not at startDate or endDate.
			if(com_cover_edit.getText().toString().equals("")){
				Toast.makeText(this, "请填写项目名称", Toast.LENGTH_LONG).show();
			}else if(com_describe_edit.getText().toString().equals("")){
				Toast.makeText(this, "请填写项目描述", Toast.LENGTH_LONG).show();
			}else if(start_shooting_tv.getText().equals("")){
				Toast.makeText(this, "请填写开拍时间", Toast.LENGTH_LONG).show();
			}else if(end_shooting_tv.getText().equals("")){
				Toast.makeText(this, "请填写结束时间", Toast.LENGTH_LONG).show();
			}else{
				com_release_result = new ReleseNewProTask().execute();
			}
			break;
		case R.id.upload_com_cover_iv:
			pickPhoto();
			break;
		case R.id.start_shooting_rel:
			pickDate(start_shooting_tv);
			break;
		case R.id.end_shooting_rel:
			pickDate(end_shooting_tv);
			break;
		default:
			break;
		}

	}

	/**
	 * Sends the project fields on a background thread behind a non-cancelable spinner; any
	 * exception becomes a null result, which onReleaseComplete ignores, so the user only sees the
	 * spinner close.
	 */
	private class ReleseNewProTask extends
			AsyncTask<Void, Void, Result> {

		private Exception mReason;
		private ProgressDialog pd;

		public ReleseNewProTask() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(CompanyReleaseActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("发布项目中...");
			pd.setCancelable(false);

			pd.show();
		}

		@Override
		protected Result doInBackground(
				Void... params) {
			Result result;

			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);

			try {
				result = bayinghe.comReleasePro(user_id, com_cover_edit.getText().toString(), com_describe_edit.getText().toString(), startDate, endDate, fileUrl);
			} catch (Exception e) {
				result = null;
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

			// onReleaseComplete may call finish, but the dismiss still runs after it, so the
			// spinner is closed on every outcome.
			onReleaseComplete(result);

			pd.dismiss();
		}
	}

	/**
	 * A null result shows nothing. Return code 0 passes the server's finish id as item_id, with
	 * user_id, to CompanyReleaseTwoActivity and closes this screen, so Back does not lead to the
	 * filled form. Any other code shows a failure toast and keeps the form.
	 */
	private void onReleaseComplete(Result result) {
		if (result != null) {
			if (result.getReturncode() == 0) {
				Toast.makeText(this, "上传成功", Toast.LENGTH_LONG).show();
				int itemId = result.getFinish_id();
				
				Intent intent = new Intent(this, CompanyReleaseTwoActivity.class);
				intent.putExtra("item_id", itemId);
				intent.putExtra("user_id", user_id);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(this, "上传失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	private void pickDate(final TextView tv) {

		// The dialog opens on today's date; Calendar.MONTH is 0-based, which is what
		// DatePickerDialog expects too.
		Calendar cal = Calendar.getInstance();

		// 弹出时间选择Dialog
		dateDialog = new CustomerDatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker dp, int year, int month,
							int dayOfMonth) {

						// The target label decides which timestamp is written: the start label
						// sets startDate, any other label sets endDate. The picker month is
						// 0-based, so it is shifted by one for both the label and the parsed
						// string; month index 2 with day 5 gives ".../3/5".
						if (tv.equals(start_shooting_tv)) { // for shoot start
															// date.
							tv.setText("" + year + "年" + (month + 1) + " 月"
									+ dayOfMonth + "日");
							try {
								startDate = GetTimeUtil.ymd2Timestamp(String
										.valueOf(year)
										+ "/"
										+ String.valueOf(month +1) 
										+ "/"
										+ String.valueOf(dayOfMonth));
							} catch (ParseException e) {
								e.printStackTrace();
							}

						} else {

							tv.setText("" + year + "年" + (month + 1) + " 月"
									+ dayOfMonth + "日");
							try {
								endDate = GetTimeUtil.ymd2Timestamp(String
										.valueOf(year)
										+ "/"
										+ String.valueOf(month +1) 
										+ "/"
										+ String.valueOf(dayOfMonth));
							} catch (ParseException e) {
								e.printStackTrace();
							}

						}

					}
				}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
						.get(Calendar.DAY_OF_MONTH), "请选择日期");
		dateDialog.show();
	}

	/**
	 * A DatePickerDialog that keeps the given title: the superclass may retitle itself as the date
	 * moves, so the title is set again after each change.
	 */
	class CustomerDatePickerDialog extends DatePickerDialog {
		private String titleContent;

		public CustomerDatePickerDialog(Context context,
				OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth, String title) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
			this.titleContent = title;
			this.setTitle(titleContent);
		}
		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			super.onDateChanged(view, year, month, day);
			this.setTitle(titleContent);
		}
	}
	
	private void pickPhoto() {
		String[] mItemsPickPhoto = { "拍照", "相册", "取消" };
		new AlertDialog.Builder(this)
				.setTitle(R.string.more_info)
				.setItems(mItemsPickPhoto,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// which is the 0-based list position, so adding one maps the first
								// entry to IMG_CAMERA and the second to IMG_FILE; the third gives
								// 3 and falls to default, doing nothing more.
								switch (which + 1) {
								case (IMG_CAMERA):
									dialog.dismiss();
									cameraMethod();
									break;
								case (IMG_FILE):
									dialog.dismiss();
									doPickPhotoFromGallery();
									break;
								default:
								}
							}
						}).show();
	}

	/**
	 * This request uses code IMG_CAMERA, so the picked image is handled by the IMG_CAMERA branch
	 * of onActivityResult.
	 */
	protected void doPickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, IMG_CAMERA);
	}

	/**
	 * Sets strImgPath to a tempPic.jpg path under the external storage directory, creating the
	 * folder if needed, then starts the camera with request code IMG_FILE. The intent carries no
	 * output location, so the camera hands back a small bitmap in the "data" extra, which the
	 * IMG_FILE branch reads.
	 */
	private void cameraMethod() {

		strImgPath = Environment.getExternalStorageDirectory().toString()
				+ "/CONSDCGMPIC/";
		String fileName = "tempPic.jpg";
		File out = new File(strImgPath);
		if (!out.exists()) {
			out.mkdirs();
		}
		strImgPath = strImgPath + fileName;// 该照片的绝对路径
		Intent imageCaptureIntent = new Intent(
				"android.media.action.IMAGE_CAPTURE");
		imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(imageCaptureIntent, IMG_FILE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Bitmap xiaoB = null;

		// Gallery picks arrive under IMG_CAMERA and camera shots under IMG_FILE, matching the
		// codes each request was started with.
		switch (requestCode) {
		case (IMG_CAMERA):
			// This branch tests data rather than resultCode. The image path is read from the DATA
			// column, decoded at reduced size, copied to the fixed JPEG file, passed to the upload
			// task and shown at 402 by 242; any failure on the way is only printed.
			if (data != null) {
				Uri uri = data.getData();
				ContentResolver cr = CompanyReleaseActivity.this
						.getContentResolver();
				try {
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = cr.query(uri, proj, null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);// 图片在的SD卡的路径
					xiaoB = compressImageFromFile(path);
					storeInSD(xiaoB);

					task_upload = new SaveFileTask(path).execute();

					upload_com_cover_iv.setImageBitmap(scaleImg(xiaoB, 402, 242));

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (xiaoB != null) {
						xiaoB.recycle();
					}
					xiaoB = null;
				}
			}
			break;
		case (IMG_FILE):
			if (resultCode == RESULT_OK) {
				// The camera thumbnail overwrites the same tempPic.jpg file, and the upload task
				// is given the current fileUrl.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				storeInSD(bitmap);
				task_upload = new SaveFileTask(fileUrl).execute();
				Log.d("Test", "bmp width:" + bitmap.getWidth()
						+ ", height:" + bitmap.getHeight());
				bitmap = scaleImg(bitmap, 402,242);
				upload_com_cover_iv.setImageBitmap(bitmap);
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Calls uploadHead with a fixed name and extension behind a non-cancelable spinner; an
	 * exception turns into a null result, which onTaskSaveFile ignores.
	 */
	private class SaveFileTask extends AsyncTask<Void, Void, SaveFile> {

		private Exception mReason;
		private String mPath;
		private ProgressDialog pd;

		public SaveFileTask(String path) {
			mPath = path;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(CompanyReleaseActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("请稍后...");
			pd.setCancelable(false);

			pd.show();
		}

		@Override
		protected SaveFile doInBackground(Void... params) {
			SaveFile result;

			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);

			try {

				result = bayinghe.uploadHead("tempPic", "", ".jpg");
			} catch (Exception e) {
				result = null;
				mReason = e;
			}

			return result;
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}

		@Override
		protected void onPostExecute(SaveFile result) {

			onTaskSaveFile(result, mPath);
			pd.dismiss();
		}
	}

	/**
	 * Decodes twice: first with inJustDecodeBounds to read the size without pixels, then with a
	 * sample size that shrinks a landscape image wider than 480 or a portrait image taller than
	 * 800. For 3264 by 2448, be is 3264/480 = 6.8, truncated to 6, which the decoder rounds down
	 * to 4, giving 816 by 612. A square image, or one within its limit, decodes at full size.
	 */
	private Bitmap compressImageFromFile(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();

		newOpts.inJustDecodeBounds = true;

		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		newOpts.inJustDecodeBounds = false;

		int w = newOpts.outWidth;

		int h = newOpts.outHeight;

		float hh = 800f;

		float ww = 480f;
		int be = 1;
		if (w > h && w > ww) {

			be = (int) (newOpts.outWidth / ww);

		} else if (w < h && h > hh) {

			be = (int) (newOpts.outHeight / hh);

		}

		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置采样率

		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;// 该模式是默认的,可不设

		newOpts.inPurgeable = true;// 同时设置才会有效 

		newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收

		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		return bitmap;

	}

	/**
	 * Stretches to exactly newWidth by newHeight with separate x and y factors, so the aspect
	 * ratio is not kept: 480 by 360 scales by 0.8375 and about 0.672 to become 402 by 242.
	 */
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {

		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);

		return newbm;
	}

	private void storeInSD(Bitmap bitmap) {
		// Every call writes the same fixed path, so each new picture replaces the previous
		// tempPic.jpg; createNewFile does nothing when the file exists and the stream truncates
		// it.
		File file = new File("/mnt/sdcard/CONSDCGMPIC/");
		if (!file.exists()) {
			// mkdirs creates the missing parents too, as in cameraMethod.
			file.mkdirs();
		}
		File imageFile = new File(file, "tempPic.jpg");
		try {
			imageFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(imageFile);
			// Quality 100 keeps the most detail at the largest JPEG size.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only a non-null reply with return code 0 changes fileUrl; otherwise the earlier value stays
	 * and no message is shown.
	 */
	private void onTaskSaveFile(SaveFile result, String path) {
		if (result != null) {
			savefile = result;
			if (savefile.getReturncode() == 0) {
				fileUrl = savefile.getFileUrl();
				Toast.makeText(this, "获取图片路径成功", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Reports the session start to the Umeng analytics agent; onPause reports the matching
	    // end.
	    MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
