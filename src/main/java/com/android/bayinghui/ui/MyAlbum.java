/*
 * Shows the signed-in user's photo albums in a grid and opens an album's photos when a cell is
 * tapped. onCreate reads the user id from the application object, and every onResume starts
 * PhotoAlbumTask, which fetches the album list behind a spinner. onUserTaskComplete then builds
 * the grid adapter from the result and wires item clicks to MyAlbumGridItemActivity. A button
 * opens UploadPhotoActivity; the grid is rebuilt when this screen resumes afterwards.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.MyAlbumAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.PhotoAlbum;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

public class MyAlbum extends Activity {

	private TextView title_tv;
	private ImageView back_iv;
	private GridView mine_album_gv;
	private Button function_iv;
	private Button create_resume_btn;
	private MyAlbumAdapter album_adapter;
	private AsyncTask<Void, Void, PhotoAlbum> album_task;
	private Group<PhotoAlbum> photoAlbum_list;
	/**
	 * Public and static, so other classes can reach the application object through this field once
	 * onCreate has run.
	 */
	public static AppApplication myAppApplication;
	private PhotoAlbum photoAlbum;
	/**
	 * Static, so the id parsed in onCreate is shared across instances and read by PhotoAlbumTask
	 * on its background thread.
	 */
	private static int user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_album);
		myAppApplication = (AppApplication) getApplication();
		// getLoginUserId must hold a decimal integer. Otherwise parseInt throws and the screen fails
		// to start.
		user_id = Integer.parseInt(myAppApplication.getLoginUserId());
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starting the load in onResume refreshes the grid each time the screen returns to the
		// front, such as after an upload.
		album_task = new PhotoAlbumTask().execute();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	private void initView() {
		back_iv = (ImageView) findViewById(R.id.back_btn);
		function_iv = (Button) findViewById(R.id.edit_media_btn);
		mine_album_gv = (GridView) findViewById(R.id.mine_album_gv);
		create_resume_btn = (Button) findViewById(R.id.create_resume_btn);
		
		back_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyAlbum.this.finish();
			}
		});

		// The edit button does the same as back: it closes the screen.
		function_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				MyAlbum.this.finish();

			}
		});

		create_resume_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyAlbum.this,
						UploadPhotoActivity.class);
				startActivity(intent);
			}
		});
	}

	private class PhotoAlbumTask extends AsyncTask<Void, Void, PhotoAlbum> {

		private Exception mReason;
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(MyAlbum.this);

			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			pd.setMessage("正在加载...");
			pd.setCancelable(true);
			pd.show();
		}

		@Override
		protected PhotoAlbum doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				PhotoAlbum album = bayinghe.getAlbum(user_id);
				return album;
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
		protected void onPostExecute(PhotoAlbum result) {
			// The spinner is dismissed before the result is handled, whether or not the load
			// succeeded.
			pd.dismiss();
			onUserTaskComplete(result);
		}
	}

	/**
	 * Does nothing when the result or its photo list is null, so an earlier adapter stays in
	 * place.
	 */
	private void onUserTaskComplete(PhotoAlbum result) {
		if (result != null) {
			photoAlbum = result;
			if (photoAlbum.getPhoto_list() != null) {
				photoAlbum_list = photoAlbum.getPhoto_list();
				if (photoAlbum_list != null) {
					// Cell i shows the photo_file_url of list entry i, so a grid position maps
					// straight to the same index in photoAlbum_list.
					String[] imageThumbUrls = new String[photoAlbum_list.size()];
					for (int i = 0; i < photoAlbum_list.size(); i++) {
						imageThumbUrls[i] = photoAlbum_list.get(i)
								.getPhoto_file_url();
					}
					album_adapter = new MyAlbumAdapter(this, mine_album_gv,
							imageThumbUrls);
					album_adapter.setGroup(photoAlbum_list);
					mine_album_gv.setAdapter(album_adapter);
					mine_album_gv
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									Intent intent = new Intent();
									// Tapping cell 2 sends the photoalbum_id of list entry 2 as
									// the "photoAlbumID" extra that the next screen reads.
									intent.putExtra("photoAlbumID",
											photoAlbum_list.get(arg2)
													.getPhotoalbum_id());
									intent.setClass(MyAlbum.this,
											MyAlbumGridItemActivity.class);
									startActivity(intent);
								}
							});
				}
			}
		}
	}
}
