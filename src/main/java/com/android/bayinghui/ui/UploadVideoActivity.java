/*
 * Lets a logged-in user upload a video, either picked through MediaVideoList or recorded with the
 * camera app, and then publish it with a name and a description. A popup offers both sources, and
 * onActivityResult turns either reply into a file path in sdcardUrl before starting SaveFileTask.
 * When that upload succeeds, onVideoTaskFile stores the server URL it returns in videoUrl. The
 * submit button starts ResultTask only when videoUrl and the name are both non-empty, and a
 * successful submission closes the screen. Both tasks parse the user id read from the application
 * in onCreate, and Umeng analytics is told of each resume and pause.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.MediaVideo;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.bean.SaveFile;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UploadVideoActivity extends Activity {
	private Button edit_media_btn, btn_take_video, btn_cancel, btn_pick_video;
	private ImageView back_btn, upload_video_iv;
	private EditText video_name_edit, video_describe_edit;
	private static MediaVideo myVideo = null;
	private PopupWindow popupWindow;
	private View popupWindowView;
	/**
	 * Server URL of the uploaded video; it stays empty until an upload succeeds, and the submit
	 * button checks for that.
	 */
	private String videoUrl = "";
	private String sdcardUrl = "";
	private int width1, width2;
	private AsyncTask<Void, Void, SaveFile> task_img;
	private AsyncTask<Void, Void, SaveFile> task_video;
	private AsyncTask<Void, Void, Result> task_result;
	private SaveFile savefileVideo;
	private double mp4Size;
	public static AppApplication myAppApplication;	//应用程序的上下文
	/**
	 * Static and shared by every instance; onCreate overwrites it, and both tasks parse it with
	 * Integer.parseInt.
	 */
	private static String user_id;	//用户ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_video);
		myAppApplication = (AppApplication) getApplication();
		user_id = myAppApplication.getLoginUserId();		
		initView();

		
		edit_media_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submitting needs an uploaded file and a non-empty name; the description may be
				// empty.
				if (videoUrl.equals("")) {
					Toast.makeText(UploadVideoActivity.this, "请选择要上传的视频", Toast.LENGTH_LONG).show();
				} else if (video_name_edit.getText().toString().equals("")) {
					Toast.makeText(UploadVideoActivity.this, "请编辑视频信息", Toast.LENGTH_LONG).show();
				} else {
					task_result = new ResultTask().execute();
				}
			}
		});
		
		back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		upload_video_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup's three buttons are given this same listener below, so this switch
				// serves the image view, which opens the popup, and the buttons, which close it
				// and start the chosen source.
				switch (v.getId()) {
				// The video layout reuses the audio screen's ids, so the image view is matched by
				// R.id.upload_music_iv.
				case R.id.upload_music_iv:
					LayoutInflater inflater = (LayoutInflater) UploadVideoActivity.this
							.getSystemService(LAYOUT_INFLATER_SERVICE);
					popupWindowView = inflater.inflate(
							R.layout.video_popupwindow, null);
					// 创建PopupWindow实例
					popupWindow = new PopupWindow(popupWindowView,
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT, true);

					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					// 自定义view添加触摸事件
					btn_take_video = (Button) popupWindowView
							.findViewById(R.id.btn_take_video);
					btn_pick_video = (Button) popupWindowView
							.findViewById(R.id.btn_pick_video);
					btn_cancel = (Button) popupWindowView
							.findViewById(R.id.btn_cancel);
					btn_take_video.setOnClickListener(this);
					btn_pick_video.setOnClickListener(this);
					btn_cancel.setOnClickListener(this);
					// 4.设置好参数之后，设置PopupWindow出现的（相对于某个控件的位置）
					popupWindow.showAtLocation(btn_take_video, Gravity.CENTER,
							0, 0);
					break;
				case R.id.btn_cancel:
					popupWindow.dismiss();
					break;
				case R.id.btn_take_video:
					popupWindow.dismiss();
					videoMethod();
					break;
				case R.id.btn_pick_video:
					popupWindow.dismiss();
					doPickVideoFromGallery();
					break;

				default:
					break;
				}
			}

		});

	}
	
	private void initView() {
		back_btn = (ImageView)findViewById(R.id.back_btn);
		edit_media_btn = (Button)findViewById(R.id.edit_media_btn);
		// The image view and both text fields are looked up by the audio screen's ids, and the
		// click switch matches the same ids.
		upload_video_iv = (ImageView)findViewById(R.id.upload_music_iv);
		video_name_edit = (EditText)findViewById(R.id.music_name_edit);
		video_describe_edit = (EditText)findViewById(R.id.music_describe_edit);
	}
	
	
	private void doPickMusicFromGallery() {
		Intent intent = new Intent(this, MediaAudioList.class);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (data != null) {
				// Case 1 is MediaVideoList's reply, which carries a MediaVideo under the "video"
				// extra. It checks only that data exists, not resultCode, and applies no size
				// limit.
				myVideo = (MediaVideo) data.getSerializableExtra("video");
				sdcardUrl = myVideo.getPath();
				task_video = new SaveFileTask(".mp4").execute();
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				// Case 2 is the camera's reply. The returned content Uri is queried, and the first
				// row's MediaStore DATA column gives the file's path on the device. If the cursor
				// has no rows, nothing is uploaded.
				Uri uriVideo = data.getData();
				Cursor cursor = this.getContentResolver().query(uriVideo, null,
						null, null, null);
				if (cursor.moveToNext() == true) {
					sdcardUrl = cursor.getString(cursor
							.getColumnIndex(MediaStore.Video.Media.DATA));
					task_video = new SaveFileTask(".mp4").execute();
				}
			}
			break;

		default:
			break;
		}
	}

	private void onVideoTaskFile(SaveFile result) {
		if (result != null) {
			savefileVideo = result;
			if (savefileVideo.getReturncode() == 0) {
				// ResultTask later submits this server URL with the name and description. On
				// failure or a null result, videoUrl stays empty, as the upload's start left it.
				videoUrl = savefileVideo.getFileUrl();
				Toast.makeText(UploadVideoActivity.this, "添加视频成功", Toast.LENGTH_LONG).show();	
			} else {
				Toast.makeText(UploadVideoActivity.this, "添加视频失败，请重新添加", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(UploadVideoActivity.this, "添加视频失败，请重新添加", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Uploads the file at sdcardUrl with the given extension; each run builds a new progress
	 * dialog in onPreExecute.
	 */
	private class SaveFileTask extends AsyncTask<Void, Void, SaveFile> {
		private Exception mReason;
		ProgressDialog pd;
		private String mediaformat;

		public SaveFileTask(String format) {
			mediaformat = format;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(UploadVideoActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("视频上传中,请不要做其他操作...");
			// Clears any earlier URL so that the submit button refuses to submit until this upload
			// succeeds.
			videoUrl = "";
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected SaveFile doInBackground(Void... arg0) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				// Any failure, including a user id that is not a number, is caught and becomes a
				// null result, which onVideoTaskFile reports as a failed upload.
				return bayinghe.uploadFile(sdcardUrl.toString(), Integer.parseInt(user_id), mediaformat);
			} catch (Exception e) {
				mReason = e;
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(SaveFile result) {
			pd.dismiss();
			onVideoTaskFile(result);
		}

	}
	
	private class ResultTask extends AsyncTask<Void, Void, Result> {
		private Exception mReason;
		ProgressDialog pd;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(UploadVideoActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在提交请稍后...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Result doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				// Any exception becomes a null result; the trailing 1 is the argument the audio
				// screen passes as 2.
				return bayinghe.upLoadMedia(Integer.parseInt(user_id), video_name_edit.getText().toString(),
						video_describe_edit.getText().toString(), ".mp4", videoUrl, "", "", 1);
			} catch (Exception e) {
				mReason = e;
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Result result) {
			// The result is handled before the dialog is dismissed, so on success finish() is
			// called while the dialog is still showing.
			onTaskResult(result);
			pd.dismiss();
		}
	}
	
	private void onTaskResult(Result result) {
		// A null result, produced by any exception in ResultTask, shows no message and leaves the
		// screen open for another try.
		if (result != null) {
			if (result.getReturncode() == 0) {
				Toast.makeText(UploadVideoActivity.this, "视频上传成功", Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(UploadVideoActivity.this, "视频上传失败", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private void videoMethod() {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// This extra is MediaStore's video-quality key, and the value 1 asks for high quality;
		// request code 2 routes the reply to the camera case.
		intent.putExtra("android.intent.extra.videoQuality", 1);
		startActivityForResult(intent, 2);
	}

	// 从相册选择视频
	private void doPickVideoFromGallery() {
		Intent intent = new Intent(this, MediaVideoList.class);
		// Shares request code 1 with onActivityResult's MediaVideo case.
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Writes the bitmap as a quality-100 JPEG named after the user id into a fixed folder on
	 * external storage, creating the folder first if it is missing. An existing file is
	 * overwritten because FileOutputStream truncates it, and an IOException is only printed.
	 */
	private void storeInSD(Bitmap bitmap) {
		File file = new File("/mnt/sdcard/CONSDCGMPIC/");
		if (!file.exists()) {
			file.mkdirs();
		}
		File imageFile = new File(file, "" + user_id + ".jpg");
		try {
			imageFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(imageFile);
			bitmap.compress(CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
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
