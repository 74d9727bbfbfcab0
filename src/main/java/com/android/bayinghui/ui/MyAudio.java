/*
 * Shows the logged-in user's audio files in a grid and reloads them from the server in a
 * background task whenever the screen is created or resumed. MusicTask shows a spinner, fetches a
 * MediaFile for the user's id, and hands it to onMusicTaskComplete. That method gives the file
 * group to the shared adapter and makes a tap open the file in an external player. The edit button
 * opens a popup whose edit entry toggles delete mode on the adapter, and the upload button opens
 * UploadAudioActivity.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import com.android.bayinghui.adapter.MusicMediaFileAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.MediaFile;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

public class MyAudio extends Activity {
	private ImageView		back_iv;
	private GridView		mine_audio_gv;
	/**
	 * Public and static, so it can be reached without an instance; it is reassigned on every
	 * onCreate.
	 */
	public static AppApplication	myAppApplication;
	private AsyncTask<Void, Void, MediaFile>	task_music;
	private MediaFile				musicMedia;
	private Group<MediaFile>			music_group;
	/**
	 * Public and static and replaced on every onCreate; onMusicTaskComplete fills this adapter and
	 * the edit toggle updates it.
	 */
	public static MusicMediaFileAdapter	music_adapter;
	private String				user_id;
	private Button				create_resume_btn;
	private Button				edit_media_btn;
	/**
	 * Starts false; the popup's edit entry flips it and copies it into the adapter, and it also
	 * picks the popup's label.
	 */
	private boolean				isShowDelete;
	private PopupWindow			popupWindow;
	private View				popupWindowView;
	private Button				btn_public_all, btn_edit, btn_cancel;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_audio);
		myAppApplication = (AppApplication) this.getApplication();
		user_id = myAppApplication.getLoginUserId();
		initView();
		// The adapter is created before any load starts, so onMusicTaskComplete always has one to
		// fill.
		music_adapter = new MusicMediaFileAdapter(this, mine_audio_gv, false, user_id);
		task_music = new MusicTask().execute();

		// 上传音频点击事件
		create_resume_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyAudio.this, UploadAudioActivity.class);
				startActivity(intent);
			}
		});
		back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyAudio.this.finish();
			}
		});
		// This one listener serves the edit button and the three popup buttons, which register
		// this same object, so the switch dispatches on the clicked view's id.
		edit_media_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.edit_media_btn:
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					popupWindowView = inflater.inflate(R.layout.my_edit_pupwindow, null);
					// A new popup is inflated on each tap of the edit button, and popupWindow
					// always points to the latest one, which is the one the popup buttons dismiss.
					popupWindow = new PopupWindow(popupWindowView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					btn_public_all = (Button) popupWindowView.findViewById(R.id.btn_public_all);
					btn_edit = (Button) popupWindowView.findViewById(R.id.btn_edit);
					// While delete mode is on, the entry reads "cancel editing"; otherwise it
					// keeps the layout's own text.
					if (isShowDelete) {
						btn_edit.setText("取消编辑");
					}
					btn_cancel = (Button) popupWindowView.findViewById(R.id.btn_cancel);

					btn_public_all.setOnClickListener(this);
					btn_edit.setOnClickListener(this);
					btn_cancel.setOnClickListener(this);

					popupWindow.showAtLocation(btn_public_all, Gravity.CENTER, 0, 0);
					break;
				case R.id.btn_public_all:
					popupWindow.dismiss();
					break;
				case R.id.btn_edit:
					popupWindow.dismiss();
					// For example, false becomes true and the adapter shows its delete controls; a
					// second tap turns them off again.
					if (isShowDelete) {
						isShowDelete = false;
					} else {
						isShowDelete = true;
					}
					music_adapter.setIsShowDelete(isShowDelete);
					break;
				case R.id.btn_cancel:
					popupWindow.dismiss();
					break;
				}
			}
		});
	}

	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, for example after UploadAudioActivity finishes, so
		// new uploads show up in the grid.
		task_music = new MusicTask().execute();
		MobclickAgent.onResume(this);
	}

	private void initView() {
		this.back_iv = (ImageView) findViewById(R.id.back_btn);
		this.edit_media_btn = (Button) findViewById(R.id.edit_media_btn);
		this.create_resume_btn = (Button) findViewById(R.id.create_resume_btn);
		this.mine_audio_gv = (GridView) findViewById(R.id.mine_audio_gv);
	}

	/**
	 * A null result from a failed request leaves the grid and its earlier contents unchanged.
	 */
	private void onMusicTaskComplete(MediaFile result) {
		if (result != null) {
			musicMedia = result;
			music_group = musicMedia.getFile_data();

			music_adapter.setGroup(music_group);
			mine_audio_gv.setAdapter(music_adapter);
			// The listener reads the music_group field at tap time, so after a later reload arg2,
			// the tapped position, indexes the newest group.
			mine_audio_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					String audioPath = music_group.get(arg2).getMediaPath();

					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					// If no installed app handles ACTION_VIEW for audio/mp3, a toast says so.
					Uri uri = Uri.parse(audioPath);
					intent.setDataAndType(uri, "audio/mp3");
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(MyAudio.this, "没有可以播放的应用", Toast.LENGTH_SHORT).show();
					}

				}
			});

		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private class MusicTask extends AsyncTask<Void, Void, MediaFile> {
		private Exception	mReason;

		private ProgressDialog	pd;

		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(MyAudio.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在加载...");
			// Back closes the spinner but the request keeps running, and onPostExecute still calls
			// dismiss.
			pd.setCancelable(true);
			pd.show();
		}

		protected MediaFile doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				// parseInt runs inside the try, so a null or non-numeric user id, like a network
				// error, ends in null, with the exception kept in mReason.
				return bayinghe.getMediaFile(Integer.parseInt(user_id), 0, 2, 50, 1);
			} catch (Exception e) {
				mReason = e;
			}
			return null;
		}

		@Override
		// Actions to do when the task is cancelled.
		protected void onCancelled() {
			super.onCancelled();
		}

		// Actions to do after the long operation ends.
		protected void onPostExecute(MediaFile result) {
			// The dialog closes first, even when the result is null.
			pd.dismiss();
			onMusicTaskComplete(result);
		}
	}
}
