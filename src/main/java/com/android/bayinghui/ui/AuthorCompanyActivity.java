/*
 * Collects an organization's verification details and three document photos, uploads each photo,
 * then submits the form with the returned photo URLs to the server. Each upload button records
 * which document it serves in upload_type and opens a dialog that starts either the camera or the
 * gallery. The chosen image goes to the system crop screen, and the cropped bitmap is scaled,
 * saved as a JPEG, shown in the matching ImageView and uploaded by SaveFileTask. onTaskSaveFile
 * stores the returned URL in orgUrl, legalPersonUrl or proposerUrl according to upload_type. The
 * finish button requires every text field and all three URLs before AuthorCompanyTask posts the
 * form, and the skip button goes to the login screen.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.bean.SaveFile;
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

public class AuthorCompanyActivity extends Activity {

	private ImageView upload_company_cred_pic_iv, upload_legal_cred_pic_iv,
			upload_proposer_cred_pic_iv;
	private EditText  author_org_code_edit, author_org_name_edit,partment_name_edit,legal_person_name_edit,legal_person_code_edit,
			proposer_name_edit,proposer_code_edit;
	private Button finish_author_btn, skip_author_btn, upload_company_spann_pic_btn,
			upload_legal_spann_pic_btn,upload_proposer_spann_pic_btn;
	
	private AsyncTask<Void, Void, Result> task_result;// 完善企业任务
	private AsyncTask<String, Void, SaveFile> task_upload;
	/**
	 * Holds the last non-null upload reply; being static, it is shared by every instance of this
	 * activity.
	 */
	private static SaveFile savefile = null;
	
	/**
	 * Read from the launching Intent's user_id extra (0 when absent) and sent under the Id key of
	 * the form.
	 */
	private static int user_id=0;
	/**
	 * Which document the current photo belongs to: 1 organization, 2 legal person, 3 applicant,
	 * and 0 before any upload button is pressed. setPicToView, storeInSD and onTaskSaveFile each
	 * read it again later, so the value current when an upload returns decides which URL field is
	 * filled.
	 */
	private static int upload_type=0;
	
	/**
	 * Uploaded photo URLs; the empty string means that document has no successful upload yet,
	 * which the finish button checks.
	 */
	private String orgUrl = "";
	private String legalPersonUrl = "";
	private String proposerUrl = "";
	/**
	 * Camera output path; cameraMethod sets it and onActivityResult reads it after the camera
	 * returns. Being static, it is shared across instances.
	 */
	private static String strImgPath = "";
	
	/**
	 * Dialog choices are matched as item index plus one: 拍照 is 1, 相册 is 2 and 取消 is 3.
	 */
	private static final int IMG_CAMERA = 1;
	private static final int IMG_FILE = 2;
	private static final int SELECT_CANCEL = 3;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.author_company);
		initView();
		user_id = this.getIntent().getIntExtra("user_id", 0);
		// 上传组织机构证明图片
		upload_company_spann_pic_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before the dialog opens so the later crop and upload results are attributed
				// to the organization document.
				upload_type = 1;
				String[] items = { "拍照", "相册", "取消" };
				new AlertDialog.Builder(AuthorCompanyActivity.this)
						.setTitle(R.string.more_info)
						.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Converts the item index to the constants: index 0 opens the
								// camera, 1 opens the gallery, and 2 does nothing further.
								switch (which + 1) {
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
		// 上传法人证明图片
		upload_legal_spann_pic_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow as the organization button, but the results go to the legal person
				// document (2).
				upload_type = 2;
				String[] items = { "拍照", "相册", "取消" };
				new AlertDialog.Builder(AuthorCompanyActivity.this)
						.setTitle(R.string.more_info)
						.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which + 1) {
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
		// 上传申请人图片
		upload_proposer_spann_pic_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow again, with the results going to the applicant document (3).
				upload_type = 3;
				String[] items = { "拍照", "相册", "取消" };
				new AlertDialog.Builder(AuthorCompanyActivity.this)
						.setTitle(R.string.more_info)
						.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which + 1) {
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

		// 完成认证
		finish_author_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in screen order and stop at the first failure, showing a single
				// toast. A field counts as empty only at length 0, so spaces pass. The URL checks
				// pass only after onTaskSaveFile has stored a successful upload.
				if (author_org_code_edit.getText().toString().length() == 0) {
					Toast.makeText(AuthorCompanyActivity.this, "请填写组织机构代码",
							Toast.LENGTH_LONG).show();
					return;
				}
				if(orgUrl.equals("")){
					Toast.makeText(AuthorCompanyActivity.this, "请上传组织机构的证件照",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (author_org_name_edit.getText().toString().length() == 0) {
					Toast.makeText(AuthorCompanyActivity.this, "组织机构名称不能为空",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (partment_name_edit.getText().toString().length() == 0) {
					Toast.makeText(AuthorCompanyActivity.this, "部门名称不能为空",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (legal_person_name_edit.getText().toString().length() == 0) {
					Toast.makeText(AuthorCompanyActivity.this, "法人姓名不能为空",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (legal_person_code_edit.getText().toString().length() == 0) {
					Toast.makeText(AuthorCompanyActivity.this, "请填写法人证件号码",
							Toast.LENGTH_LONG).show();
					return;
				}
				if(legalPersonUrl.equals("")){
					Toast.makeText(AuthorCompanyActivity.this, "请上传法人证件照",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (proposer_name_edit.getText().toString().length() == 0) {
					Toast.makeText(AuthorCompanyActivity.this, "申请人姓名不能为空",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (proposer_code_edit.getText().toString().length() == 0) {
					Toast.makeText(AuthorCompanyActivity.this, "请填写申请人证件号码",
							Toast.LENGTH_LONG).show();
					return;
				}
				if(proposerUrl.equals("")){
					Toast.makeText(AuthorCompanyActivity.this, "请上传申请人证件照",
							Toast.LENGTH_LONG).show();
					return;
				}
				// Reaching this line means all ten values are present; the task's constructor
				// reads them now, on the UI thread.
				task_result = new AuthorCompanyTask().execute();
			};
		});
		// 跳过认证
		skip_author_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish() removes this screen, so Back from the login screen does not return
				// here.
				Intent intent = new Intent(AuthorCompanyActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}

	/**
	 * Binds every view field; it must run before onCreate attaches listeners, since the listener
	 * setup dereferences these fields.
	 */
	private void initView() {
		author_org_code_edit = (EditText) findViewById(R.id.author_org_code_edit);
		upload_company_cred_pic_iv = (ImageView) findViewById(R.id.upload_company_cred_pic_iv);
		upload_company_spann_pic_btn = (Button) findViewById(R.id.upload_company_spann_pic_btn);
		author_org_name_edit = (EditText) findViewById(R.id.partment_name_edit);
		partment_name_edit = (EditText)findViewById(R.id.user_real_name_edit);
		legal_person_name_edit = (EditText)findViewById(R.id.legal_person_name_edit);
		legal_person_code_edit = (EditText)findViewById(R.id.legal_person_code_edit);
		upload_legal_cred_pic_iv = (ImageView) findViewById(R.id.upload_legal_cred_pic_iv);
		upload_legal_spann_pic_btn = (Button)findViewById(R.id.upload_legal_spann_pic_btn);
		proposer_name_edit = (EditText)findViewById(R.id.proposer_name_edit);
		proposer_code_edit = (EditText)findViewById(R.id.proposer_code_edit);
		upload_proposer_cred_pic_iv = (ImageView) findViewById(R.id.upload_proposer_cred_pic_iv);
		upload_proposer_spann_pic_btn = (Button) findViewById(R.id.upload_proposer_spann_pic_btn);
		finish_author_btn = (Button) findViewById(R.id.finish_author_btn);
		skip_author_btn = (Button) findViewById(R.id.skip_author_btn);
	}

	/**
	 * Sends the form once. The JSON is built in the constructor, so edits made after execute are
	 * not included.
	 */
	private class AuthorCompanyTask extends
			AsyncTask<Void, Void, Result> {
		private static final String TAG = "AuthorCompanyTask";
		private JSONObject obj = new JSONObject();
		private Exception mReason = null;
		/**
		 * Builds the request body from the current field values and URLs, with user_id under Id. A
		 * JSONException is printed, and the task still runs with whatever was put before it.
		 */
		public AuthorCompanyTask() {
			try {
				obj.put("Id", user_id);
				obj.put("name", author_org_name_edit.getText().toString());
				obj.put("institution_code", author_org_code_edit.getText().toString());
				obj.put("institutioni_img",orgUrl);
				obj.put("part_name", partment_name_edit.getText().toString());
				obj.put("legal_name", legal_person_name_edit.getText().toString());
				obj.put("legal_code", legal_person_code_edit.getText().toString());
				obj.put("legal_img", legalPersonUrl);
				obj.put("apply_name", proposer_name_edit.getText().toString());
				obj.put("apply_code", proposer_code_edit.getText().toString());
				obj.put("apply_img", proposerUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Result doInBackground(
				Void... params) {
			// Runs off the UI thread. Any exception from perfectCompany is kept in mReason and
			// null is returned, which the completion handler reports as a failure.
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Result result = null;
			try {
				result = bayinghe.perfectCompany(obj);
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
		protected void onPostExecute(
				Result result) {
			onAuthorCompanyTaskComplete(result);
		}
	}

	private void onAuthorCompanyTaskComplete(
			Result result) {
		// Return code 0 is success; a null result (request failed) or any other code says that
		// the submission failed.
		if (result != null && result.getReturncode() == 0) {
			Toast.makeText(AuthorCompanyActivity.this, "信息上传成功，请等待审核",
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(AuthorCompanyActivity.this, "信息上传失败，请重新提交",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Uploads one saved photo; its reply reaches onTaskSaveFile on the UI thread.
	 */
	private class SaveFileTask extends AsyncTask<String, Void, SaveFile> {

		private Exception mReason = null;

		@Override
		protected SaveFile doInBackground(String... imgname) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			SaveFile file = null;
			try {
				// Passes the base name that storeInSD used for the file, with an empty second
				// argument and the .jpg extension; an exception yields null.
				file = bayinghe.uploadHead(imgname[0], "", ".jpg");
			} catch (Exception e) {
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
	 * A null reply or a nonzero return code changes no URL and shows no toast, so the finish
	 * button keeps asking for that photo until a retry succeeds.
	 */
	private void onTaskSaveFile(SaveFile result) {
		if (result != null) {
			savefile = result;
			if (savefile.getReturncode() == 0) {
				// An upload_type of 0 or any value outside 1 to 3 matches no case, and the
				// returned URL is not stored.
				switch (upload_type) {
				case 1:
					orgUrl = savefile.getFileUrl();
					Toast.makeText(AuthorCompanyActivity.this, "上传组织机构证件成功",
							Toast.LENGTH_LONG).show();
					break;
				case 2:
					legalPersonUrl = savefile.getFileUrl();
					Toast.makeText(AuthorCompanyActivity.this, "上传法人证件成功",
							Toast.LENGTH_LONG).show();
					break;
				case 3:
					proposerUrl = savefile.getFileUrl();
					Toast.makeText(AuthorCompanyActivity.this, "上传申请人证件成功",
							Toast.LENGTH_LONG).show();
					break;
				}
	
			}
		}
	}

	/**
	 * Routes each returned activity: a gallery pick or camera shot is sent to cropping, and the
	 * crop result is saved and uploaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request codes do not match the constant names. The camera is started with IMG_FILE and
		// the gallery with IMG_CAMERA, and SELECT_CANCEL carries the crop result. resultCode is
		// read only for the camera, whose result brings no data to test.
		switch (requestCode) {
		case IMG_CAMERA:
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case IMG_FILE:
			// The camera writes to the file named in EXTRA_OUTPUT, so the photo is read back from
			// strImgPath rather than from data. strImgPath must still hold the full path set by
			// cameraMethod.
			// A cancelled capture leaves no photo to crop.
			if (resultCode != RESULT_OK)
				break;
			File temp = new File(strImgPath);
			startPhotoZoom(Uri.fromFile(temp));
			break;
		case SELECT_CANCEL:
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
		// Runs after handling for every request code, so the base class still sees each result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 拍照获取图片
	private void cameraMethod() {
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		// strImgPath first holds only the folder so that it can be created. The file name is then
		// appended below, giving the full path that onActivityResult reads.
		strImgPath = Environment.getExternalStorageDirectory().toString()
				+ "/CONSDCGMPIC/";// 存放照片的文件夹
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		// new Date(0) is a fixed instant, so within one time zone each capture gets the same file
		// name.
		String fileName = dateFormat.format(new Date(0)) + ".jpg";// 照片命名
		File out = new File(strImgPath);
		if (!out.exists()) {
			out.mkdirs();
		}
		File out1 = new File(strImgPath, fileName);
		strImgPath = strImgPath + fileName;// 该照片的绝对路径
		Uri uri = Uri.fromFile(out1);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		imageCaptureIntent
				.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

		startActivityForResult(imageCaptureIntent,
				IMG_FILE);
	}

	// 相册获取图片
	protected void doPickPhotoFromGallery() {
		// Asks for an image from external media; the picked item's content Uri comes back as
		// data.getData().
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent,
				IMG_CAMERA);
	}

	public void startPhotoZoom(Uri uri) {
		// Requests a crop at a 5:3 ratio with a 250 by 150 output. return-data true makes the
		// cropped bitmap arrive in the result extras under data, which setPicToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 3);
		// outputX,outputY是剪裁图片的宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent,
				SELECT_CANCEL);

	}

	/**
	 * Null extras, or an upload_type outside 1 to 3, end without saving or uploading. The name
	 * given to storeInSD must equal the one passed to SaveFileTask, since the task uploads by that
	 * name.
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			switch (upload_type) {
			case 1:
				storeInSD(photo, "companyPic"); 
				task_upload = new SaveFileTask().execute("companyPic");
				break;
			case 2:
				storeInSD(photo, "legalpersonPic"); 
				task_upload = new SaveFileTask().execute("legalpersonPic");
				break;
			case 3:
				storeInSD(photo, "proposerPic"); 
				task_upload = new SaveFileTask().execute("proposerPic");
				break;
			}
		}
	}

	// 将图片保存到SD卡
	private void storeInSD(Bitmap bitmap,String filename) {

		File file = new File("/mnt/sdcard/CONSDCGMPIC/");
		if (!file.exists()) {
			file.mkdirs();
		}
		// Each document type has a fixed name, so a new photo for the same document replaces the
		// old file. createNewFile returning false for an existing file is ignored, and
		// FileOutputStream truncates the file.
		File imageFile = new File(file, filename +".jpg");
		try {
			imageFile.createNewFile();
			// 压缩图片(250,150)
			Bitmap newbmp = scaleImg(bitmap, 250, 150);
			FileOutputStream fos = new FileOutputStream(imageFile);
			// Quality 100 keeps the most detail; the preview set below shows the scaled bitmap,
			// not the written JPEG.
			newbmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			switch (upload_type) {
			case 1:
				upload_company_cred_pic_iv.setImageBitmap(newbmp);
				break;
			case 2:
				upload_legal_cred_pic_iv.setImageBitmap(newbmp);
				break;
			case 3:
				upload_proposer_cred_pic_iv.setImageBitmap(newbmp);
				break;
			}
			// Any IOException is printed and not passed on, so setPicToView starts the upload
			// whether or not the file was written.
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 缩放图片到指定宽高
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {
		// 得到图片的宽，高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the Umeng analytics agent records each visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
