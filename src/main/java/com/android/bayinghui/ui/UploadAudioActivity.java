/*
 * Lets a logged-in user pick an audio file, upload it, and then publish it with a name and a
 * description. The user picks through a popup that opens MediaAudioList, and onActivityResult
 * checks the file's size before starting SaveFileTask. That task uploads the file, and
 * onAudioTaskFile stores the returned server URL in audioUrl. The submit button starts ResultTask
 * only when audioUrl and the name are both non-empty, and a successful submission closes the
 * screen. Both tasks parse the user id read from the application in onCreate, and Umeng analytics
 * is told of each resume and pause.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.android.bayinghui.bean.MediaAudio;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.bean.SaveFile;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

public class UploadAudioActivity extends Activity {
	private Button edit_media_btn, btn_cancel, btn_pick_music;
	private ImageView back_btn, upload_music_iv;
	private EditText music_name_edit, music_describe_edit;
	/**
	 * Static, so every instance of this screen shares the most recently picked MediaAudio.
	 */
	private static MediaAudio myAudio = null;
	private PopupWindow popupWindow;
	private View popupWindowView;
	private String sdcardUrl = "";
	/**
	 * Server URL of the uploaded file; it stays empty until an upload succeeds, and the submit
	 * button checks for that.
	 */
	private String audioUrl = "";
	private AsyncTask<Void, Void, SaveFile> task_audio;
	private AsyncTask<Void, Void, Result> task_result;
	private SaveFile savefileAudio;
	private double mp3Size;
	public static AppApplication myAppApplication;	//应用程序的上下文
	/**
	 * Static and shared by every instance; onCreate overwrites it, and both tasks parse it with
	 * Integer.parseInt.
	 */
	private static String user_id;	//用户ID


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_music);
		myAppApplication = (AppApplication) getApplication();
		user_id = myAppApplication.getLoginUserId();		
		initView();
				
		edit_media_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Submitting needs an uploaded file and a non-empty name; the description may be
				// empty.
				if (audioUrl.equals("")) {
					Toast.makeText(UploadAudioActivity.this, "请选择要上传的音频", Toast.LENGTH_LONG).show();
				} else if (music_name_edit.getText().toString().equals("")) {
					Toast.makeText(UploadAudioActivity.this, "请编辑音频信息", Toast.LENGTH_LONG).show();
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
		
		
		upload_music_iv.setOnClickListener(new OnClickListener() {
					
			@Override
			public void onClick(View v) {
				// The popup's two buttons are given this same listener below, so this switch
				// serves the image view, which opens the popup, and the buttons, which close it.
				switch (v.getId()) {
				case R.id.upload_music_iv:
					LayoutInflater inflater = (LayoutInflater) UploadAudioActivity.this
							.getSystemService(LAYOUT_INFLATER_SERVICE);
					popupWindowView = inflater.inflate(R.layout.music_popupwindow, null);
					// 创建PopupWindow实例
					popupWindow = new PopupWindow(popupWindowView,
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
							true);

					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					// 自定义view添加触摸事件
					btn_pick_music = (Button) popupWindowView
							.findViewById(R.id.btn_pick_music);
					btn_cancel = (Button) popupWindowView.findViewById(R.id.btn_cancel);
					btn_pick_music.setOnClickListener(this);
					btn_cancel.setOnClickListener(this);
					// 4.设置好参数之后，设置PopupWindow出现的（相对于某个控件的位置）
					popupWindow.showAtLocation(btn_pick_music, Gravity.CENTER, 0, 0);
					break;
				case R.id.btn_cancel:
					popupWindow.dismiss();
					break;
				
				case R.id.btn_pick_music:
					popupWindow.dismiss();
					doPickMusicFromGallery();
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
		upload_music_iv = (ImageView)findViewById(R.id.upload_music_iv);
		music_name_edit = (EditText)findViewById(R.id.music_name_edit);
		music_describe_edit = (EditText)findViewById(R.id.music_describe_edit);
	}
	
	
	private void doPickMusicFromGallery() {
		Intent intent = new Intent(this, MediaAudioList.class);
		// Uses request code 1, the only case onActivityResult handles; the picker is expected to
		// return the chosen MediaAudio under the "audio" extra.
		startActivityForResult(intent, 1);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Only a missing intent is checked and resultCode is not, so any returned data is
			// processed.
			if (data != null) {
				myAudio = (MediaAudio) data.getSerializableExtra("audio");
				sdcardUrl = myAudio.getPath();
				// The size is divided by 1024 twice to get megabytes, rounded half-up to two
				// places, and must then be below 5. For example, 6,291,456 gives 6 and is
				// rejected, and exactly 5,242,880 gives 5.00, which is not below 5, so it is
				// rejected too.
				mp3Size = myAudio.getSize() / 1024 / 1024;
				BigDecimal mp3SizeBD = new BigDecimal(mp3Size);
				if (mp3SizeBD.setScale(2, BigDecimal.ROUND_HALF_UP)
						.doubleValue() < 5) {
					Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_music_bg);
					upload_music_iv.setImageBitmap(bmp);
					// The image view is switched to the default music picture before the upload
					// starts.
					task_audio = new SaveFileTask(".mp3").execute();
				} else {
					Toast.makeText(UploadAudioActivity.this, "上传的歌曲不能大于5MB", Toast.LENGTH_LONG).show();
				}
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	private void onAudioTaskFile(SaveFile result) {
		if (result != null) {
			savefileAudio = result;
			if (savefileAudio.getReturncode() == 0) {
				// ResultTask later submits this server URL with the name and description. On
				// failure or a null result, audioUrl stays empty, as the upload's start left it.
				audioUrl = savefileAudio.getFileUrl();
				Toast.makeText(UploadAudioActivity.this, "添加音频成功", Toast.LENGTH_LONG).show();	
			} else {
				Toast.makeText(UploadAudioActivity.this, "添加音频失败，请重新添加", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(UploadAudioActivity.this, "添加音频失败，请重新添加", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Uploads the file at sdcardUrl with the given extension; its progress dialog is built once in
	 * the constructor and shown in onPreExecute.
	 */
	private class SaveFileTask extends AsyncTask<Void, Void, SaveFile> {
		private Exception mReason;
		ProgressDialog pd;
		private String mediaformat;

		public SaveFileTask(String format) {
			mediaformat = format;
			pd = new ProgressDialog(UploadAudioActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("音频上传中,请不要做其他操作...");
			pd.setCanceledOnTouchOutside(false);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clears any earlier URL so that the submit button refuses to submit until this upload
			// succeeds.
			audioUrl = "";
			pd.show();
		}

		@Override
		protected SaveFile doInBackground(Void... arg0) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				// Any failure, including a user id that is not a number, is caught and becomes a
				// null result, which onAudioTaskFile reports as a failed upload.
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
			onAudioTaskFile(result);
		}

	}
	
	private class ResultTask extends AsyncTask<Void, Void, Result> {
		private Exception mReason;
		ProgressDialog pd;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(UploadAudioActivity.this);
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
				// Any exception becomes a null result; the trailing 2 is the argument the video
				// screen passes as 1.
				return bayinghe.upLoadMedia(Integer.parseInt(user_id), music_name_edit.getText().toString(),
						music_describe_edit.getText().toString(), ".mp3", audioUrl, "", "", 2);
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
				Toast.makeText(UploadAudioActivity.this, "音频上传成功", Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(UploadAudioActivity.this, "音频上传失败", Toast.LENGTH_LONG).show();
			}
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
