/*
 * Collects a crew's certification details (record number, shooting permit, crew name, legal person
 * and proposer names and ID numbers) plus three certificate photos, and submits them through
 * BaYingHe. Each photo button sets upload_type, then runs camera or gallery, a 5:3 crop, a local
 * JPEG save and an upload whose returned URL fills credUrl, legalPersonUrl or proposerUrl. The
 * submit button checks every field and URL before AuthorCrewTask sends one JSON object built from
 * them. The steps are chained by request codes in onActivityResult, and the static upload_type and
 * strImgPath carry state from one step to the next.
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
import android.view.View.OnClickListener;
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

public class AuthorCrewActivity extends Activity {

	private EditText author_crew_record_edit;
	private EditText author_crew_shoot_permit_edit;
	private ImageView upload_crew_cred_pic_iv;
	private Button upload_crew_spann_pic_btn;
	private EditText crew_full_name_edit;
	private EditText crew_legal_person_name_edit;
	private EditText crew_legal_person_code_edit;
	private ImageView crew_upload_legal_cred_pic_iv;
	private Button upload_legal_spann_pic_btn;
	private EditText crew_proposer_name_edit;
	private EditText crew_proposer_code_edit;
	private ImageView crew_upload_proposer_cred_pic_iv;
	private Button crew_upload_proposer_spann_pic_btn;
	private Button finish_author_btn;
	private Button skip_author_btn;
	
	private AsyncTask<String, Void, SaveFile> task_upload;
	private AsyncTask<Void, Void, Result> task_result;
	/**
	 * Static, so it holds the last non-null upload result across instances for as long as the
	 * process lives.
	 */
	private static SaveFile savefile = null;
	/**
	 * Read from the launching intent, 0 when the extra is missing, and sent as "Id" in the submit
	 * JSON.
	 */
	private static int user_id = 0;
	// 1: crew certificate, 2: legal person certificate, 3: proposer certificate
	private static int upload_type = 0;
	/**
	 * An empty string means that certificate has not been uploaded yet; the submit check compares
	 * against "".
	 */
	private String credUrl = "";
	private String legalPersonUrl = "";
	private String proposerUrl = "";

	/**
	 * These serve both as dialog positions plus one and as request codes: the gallery pick uses
	 * IMG_CAMERA, the camera capture uses IMG_FILE and the crop uses SELECT_CANCEL.
	 */
	private static final int IMG_CAMERA = 1;
	private static final int IMG_FILE = 2;
	private static final int SELECT_CANCEL = 3;
	/**
	 * Static so the path survives until the camera returns; cameraMethod sets it to the full file
	 * path and the IMG_FILE branch of onActivityResult reads it.
	 */
	private static String strImgPath = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.author_crew);
		
		initView();
		
		user_id = getIntent().getIntExtra("user_id", 0);
		
		upload_crew_spann_pic_btn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Set before the dialog opens so the later crop, save, preview and upload steps
				// all know which slot they serve.
				upload_type = 1;
				String[] items = {"拍照","相册","取消"};
				new AlertDialog.Builder(AuthorCrewActivity.this)
				.setTitle(R.string.more_info)
				.setItems(items, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is 0-based, so adding one maps Camera to IMG_CAMERA, Album to
						// IMG_FILE and Cancel to SELECT_CANCEL, which only lets the dialog close.
						int item = which + 1;
						switch (item) {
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
						default:
							break;
						}
					}
				}

				).show();
			}});
		
		upload_legal_spann_pic_btn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Same flow as the crew photo button, but for the legal person slot.
				upload_type = 2;
				String[] items = {"拍照","相册","取消"};
				new AlertDialog.Builder(AuthorCrewActivity.this)
				.setTitle(R.string.more_info)
				.setItems(items, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int item = which + 1;
						switch (item) {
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
						default:
							break;
						}
					}
				}

				).show();
			}});
		
		crew_upload_proposer_spann_pic_btn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Same flow again, for the proposer slot.
				upload_type = 3;
				String[] items = {"拍照","相册","取消"};
				new AlertDialog.Builder(AuthorCrewActivity.this)
				.setTitle(R.string.more_info)
				.setItems(items, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int item = which + 1;
						switch (item) {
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
						default:
							break;
						}
					}
				}

				).show();
			}});
		
		finish_author_btn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Checks run in form order and only the first failing check shows a toast, so the
				// user fixes one item per tap.
				if(author_crew_record_edit.getText().toString().length() == 0){
					Toast.makeText(AuthorCrewActivity.this, "请填写剧组备案号", Toast.LENGTH_LONG).show();
				}else if(credUrl.equals("")){
					Toast.makeText(AuthorCrewActivity.this, "请上传剧组证件照", Toast.LENGTH_LONG).show();
				}else if(author_crew_shoot_permit_edit.getText().toString().length() == 0){
					Toast.makeText(AuthorCrewActivity.this, "请填写剧组拍摄许可证", Toast.LENGTH_LONG).show();
				}else if(crew_full_name_edit.getText().toString().length() == 0){
					Toast.makeText(AuthorCrewActivity.this, "请填写剧组名称", Toast.LENGTH_LONG).show();
				}else if(crew_legal_person_name_edit.getText().toString().length() == 0){
					Toast.makeText(AuthorCrewActivity.this, "法人姓名不能为空", Toast.LENGTH_LONG).show();
				}else if(crew_legal_person_code_edit.getText().toString().length() == 0){
					Toast.makeText(AuthorCrewActivity.this, "请填写法人证件号码", Toast.LENGTH_LONG).show();
				}else if(legalPersonUrl.equals("")){
					Toast.makeText(AuthorCrewActivity.this, "请上传法人证件照", Toast.LENGTH_LONG).show();
				}else if(crew_proposer_name_edit.getText().toString().length() == 0){
					Toast.makeText(AuthorCrewActivity.this, "申请人姓名不能为空", Toast.LENGTH_LONG).show();
				}else if(crew_proposer_code_edit.getText().toString().length() == 0){
					Toast.makeText(AuthorCrewActivity.this, "请填写申请人证件号码", Toast.LENGTH_LONG).show();
				}else if(proposerUrl.equals("")){
					Toast.makeText(AuthorCrewActivity.this, "请上传申请人证件照", Toast.LENGTH_LONG).show();
				}else{
					// Reached only when every text field is non-empty and all three uploads have
					// stored a URL.
					task_result = new AuthorCrewTask().execute();
				}
			}});
		
		skip_author_btn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Leaves without submitting anything.
				AuthorCrewActivity.this.finish();
			}});
	}
	
	private void initView(){
		author_crew_record_edit = (EditText) findViewById(R.id.author_crew_record_edit);
		author_crew_shoot_permit_edit = (EditText) findViewById(R.id.author_crew_shoot_permit_edit);
		upload_crew_cred_pic_iv = (ImageView) findViewById(R.id.upload_crew_cred_pic_iv);
		upload_crew_spann_pic_btn = (Button) findViewById(R.id.upload_crew_spann_pic_btn);
		// The field takes its view from partment_name_edit, so the layout id and the field name
		// differ.
		crew_full_name_edit = (EditText) findViewById(R.id.partment_name_edit);
		crew_legal_person_name_edit = (EditText) findViewById(R.id.crew_legal_person_name_edit);
		crew_legal_person_code_edit = (EditText) findViewById(R.id.crew_legal_person_code_edit);
		crew_upload_legal_cred_pic_iv = (ImageView) findViewById(R.id.crew_upload_legal_cred_pic_iv);
		upload_legal_spann_pic_btn = (Button) findViewById(R.id.upload_legal_spann_pic_btn);
		crew_proposer_name_edit = (EditText) findViewById(R.id.crew_proposer_name_edit);
		crew_proposer_code_edit = (EditText) findViewById(R.id.crew_proposer_code_edit);
		crew_upload_proposer_cred_pic_iv = (ImageView) findViewById(R.id.crew_upload_proposer_cred_pic_iv);
		crew_upload_proposer_spann_pic_btn = (Button) findViewById(R.id.crew_upload_proposer_spann_pic_btn);
		finish_author_btn = (Button) findViewById(R.id.finish_author_btn);
		skip_author_btn = (Button) findViewById(R.id.skip_author_btn);
	}
	
	private class AuthorCrewTask extends
			AsyncTask<Void, Void, Result> {
		private Exception mReason;
		private static final String TAG = "AuthorCrewTask";
		private JSONObject obj = new JSONObject();

		/**
		 * Runs on the UI thread inside the click handler, so the EditText reads happen there and
		 * the JSON is fixed at creation; a JSONException leaves a partly filled obj that is still
		 * sent.
		 */
		public AuthorCrewTask() {
			try {
				obj.put("Id", user_id);
				obj.put("institution_code", author_crew_record_edit.getText().toString());
				obj.put("license_code", author_crew_shoot_permit_edit.getText().toString());
				obj.put("license_img", credUrl);
				obj.put("name", crew_full_name_edit.getText().toString());
				obj.put("legal_name", crew_legal_person_name_edit.getText().toString());
				obj.put("legal_code", crew_legal_person_code_edit.getText().toString());
				obj.put("legal_img", legalPersonUrl);
				obj.put("apply_name", crew_proposer_name_edit.getText().toString());
				obj.put("apply_code", crew_proposer_code_edit.getText().toString());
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
			BaYingHe bayinghe;
			Result result = null;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");

			bayinghe = new BaYingHe(bayinghehttp);
			try {
				// Any exception is kept in mReason and result stays null, which
				// onAuthorCrewTaskComplete reports as a failure.
				result = bayinghe.perfectCrew(obj);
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
			onAuthorCrewTaskComplete(result);
		}
	}

	private void onAuthorCrewTaskComplete(Result result) {
		// Only returncode 0 counts as success; a null result from an exception or any other code
		// gives the resubmit toast.
		if (result != null && result.getReturncode() == 0) {
			Toast.makeText(AuthorCrewActivity.this, "信息上传成功，请等待审核", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(AuthorCrewActivity.this, "信息上传失败，请重新提交", Toast.LENGTH_LONG).show();
		}
	}
	
	private class SaveFileTask extends AsyncTask<String, Void, SaveFile> {
		private Exception mReason;

		@Override
		protected SaveFile doInBackground(String... params) {
			BaYingHe bayinghe;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			SaveFile result = null;
			bayinghe = new BaYingHe(bayinghehttp);
			try {
				// params[0] is the bare name passed by setPicToView, such as "companyPic", with an
				// empty second argument and ".jpg" as the extension.
				result = bayinghe
						.uploadHead(params[0], "", ".jpg");
			} catch (Exception e) {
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
			onTaskSaveFile(result);
		}
	}
	
	private void onTaskSaveFile(SaveFile result) {
		// A null result or a non-zero code sets no URL and shows no toast, so the slot stays ""
		// and submit keeps asking for it.
		if (result != null) {
			savefile = result;
			if (savefile.getReturncode() == 0) {
				// upload_type is read when the upload finishes, not when it started, so the URL
				// goes to whichever slot was last chosen.
				switch(upload_type){
				case 1:
					credUrl = savefile.getFileUrl();
					Toast.makeText(AuthorCrewActivity.this, "上传组织机构证件成功", Toast.LENGTH_LONG).show();
					break;
				case 2:
					legalPersonUrl = savefile.getFileUrl();
					Toast.makeText(AuthorCrewActivity.this, "上传法人证件成功", Toast.LENGTH_LONG).show();
					break;
				case 3:
					proposerUrl = savefile.getFileUrl();
					Toast.makeText(AuthorCrewActivity.this, "上传申请人证件成功", Toast.LENGTH_LONG).show();
					break;
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery picks and camera captures both lead into startPhotoZoom, and the crop result
		// then leads into setPicToView.
		switch (requestCode) {
		case IMG_CAMERA:
			if (data != null) {
				// The gallery returns the chosen image's URI in the intent data.
				startPhotoZoom(data.getData());
			}
			break;
		case IMG_FILE:
			// A cancelled capture leaves no photo to crop.
			if (resultCode != RESULT_OK)
				break;
			// The camera wrote its image to the EXTRA_OUTPUT file, so the crop starts from that
			// saved path instead of from data.
			File temp = new File(strImgPath);
			startPhotoZoom(Uri.fromFile(temp));

			break;
		case SELECT_CANCEL:
			if (data != null) {
				// The crop result carries the cropped bitmap in its extras.
				setPicToView(data);
			}

			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void cameraMethod() {
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		strImgPath = Environment.getExternalStorageDirectory().toString()
				+ "/CONSDCGMPIC/";
		// The name comes from formatting Date(0), so it does not change between captures and each
		// one targets the same file.
		String fileName = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date(0));
		fileName += ".jpg";
		// The directory is created first so the camera app can write into it.
		File out = new File(strImgPath);
		if (!out.exists()) {
			out.mkdirs();
		}
		out = new File(strImgPath, fileName);
		// From here on strImgPath holds the directory plus the file name, which onActivityResult
		// opens.
		strImgPath = strImgPath + fileName;
		Uri uri = Uri.fromFile(out);
		imageCaptureIntent
				.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		imageCaptureIntent.putExtra(
				MediaStore.EXTRA_VIDEO_QUALITY, 1);
		// Uses IMG_FILE as the request code, so the result lands in the IMG_FILE branch.
		startActivityForResult(imageCaptureIntent, IMG_FILE);
	}
	
	protected void doPickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Uses IMG_CAMERA as the request code, so the result lands in the IMG_CAMERA branch.
		startActivityForResult(intent, IMG_CAMERA);
	}

	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// A 5:3 crop at 250x150 matches the size scaleImg targets, so when the crop app honours
		// these extras the later scaling is 1:1.
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 150);
		// With return-data true the bitmap comes back in the result extras under "data", where
		// setPicToView reads it.
		intent.putExtra("return-data", true);

		startActivityForResult(intent, SELECT_CANCEL);
	}

	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			// The slot picks the local file name, and the same name is handed to the upload task.
			switch(upload_type){
			case 1:
				this.storeInSD(photo, "companyPic");
				task_upload = new SaveFileTask().execute("companyPic");
				break;
			case 2:
				this.storeInSD(photo, "legalpersonPic");
				task_upload = new SaveFileTask().execute("legalpersonPic");
				break;
			case 3:
				this.storeInSD(photo, "proposerPic");
				task_upload = new SaveFileTask().execute("proposerPic");
				break;
			}
		}
	}

	private void storeInSD(Bitmap bitmap, String filename) {
		// A fixed directory; each slot writes to its own file name there, and a later save for the
		// same slot overwrites it.
		File file = new File("/mnt/sdcard/CONSDCGMPIC/");
		if (!file.exists())
			file.mkdirs();
		File imageFile = new File(file, filename + ".jpg");
		try {
			// createNewFile does nothing if the file exists, and FileOutputStream truncates it
			// anyway.
			imageFile.createNewFile();

			Bitmap newbmp = scaleImg(bitmap, 250, 150);
			FileOutputStream fos = new FileOutputStream(imageFile);
			// Writes the scaled bitmap as JPEG at quality 100, then shows the same bitmap as the
			// preview for the current slot.
			newbmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			switch(upload_type){
			case 1:
				this.upload_crew_cred_pic_iv.setImageBitmap(newbmp);
				break;
			case 2:
				this.crew_upload_legal_cred_pic_iv.setImageBitmap(newbmp);
				break;
			case 3:
				this.crew_upload_proposer_cred_pic_iv.setImageBitmap(newbmp);
				break;
			}
			
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scales width and height separately, so aspect ratio is not kept: a 500x300 bitmap gives
	 * factors 0.5 and 0.5, while a 400x300 one gives 0.625 and 0.5, and both become 250x150.
	 */
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {

		int width = bm.getWidth();
		int height = bm.getHeight();

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbm = Bitmap
				.createBitmap(bm, 0, 0, width, height, matrix, true);
		return newbm;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause paired in every activity.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
