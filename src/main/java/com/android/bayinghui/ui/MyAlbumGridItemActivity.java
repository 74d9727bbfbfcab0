/*
 * Shows the photos of one album in a grid, where a tap opens a pager and a long press deletes a
 * photo. onCreate reads the user id and the album id passed by MyAlbum, then starts GetPhotoTask.
 * onGetPhotoComplete builds the URL array, adapter and both listeners from the fetched list. A
 * successful DeletePhotoTask starts GetPhotoTask again, so the grid, photo_list and listeners are
 * rebuilt from fresh data.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.PhotoWallAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.Photo;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

public class MyAlbumGridItemActivity extends Activity {
	
	private TextView title_tv;
	private ImageView back_iv;
	private GridView photoes_gv;
	private static int photoAlbumID;
	public static AppApplication myAppApplication;
	private int user_id;
	private Photo photo;
	private Group<Photo> photo_list;
	private PhotoWallAdapter adapter;
	private AsyncTask<Void, Void, Photo> photo_task;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_album_photoes);
		myAppApplication = (AppApplication) getApplication();
		// When no login id is set, user_id keeps its default of 0.
		if(myAppApplication.getLoginUserId() != null){
			user_id = Integer.parseInt(myAppApplication.getLoginUserId());
		}
		
		Intent intent = getIntent();
		// MyAlbum supplies this extra; if the key is missing but other extras exist, getInt yields
		// 0.
		photoAlbumID = intent.getExtras().getInt("photoAlbumID");
		
		initView();
	
		back_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MyAlbumGridItemActivity.this.finish();
			}
		});
		// Loaded once here; later reloads happen only after a successful delete.
		photo_task = new GetPhotoTask().execute();
	}
	
	private void initView(){
		back_iv = (ImageView) findViewById(R.id.back_btn);
		photoes_gv = (GridView) findViewById(R.id.mine_photoes_gv);
	}

	private class GetPhotoTask extends AsyncTask<Void, Void, Photo>{
		private Exception mReason;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Photo doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				// Any exception becomes a null result, which onGetPhotoComplete ignores, leaving
				// the grid empty or unchanged.
				Photo p = bayinghe.getPhoto(user_id, photoAlbumID, 100, 1);
				return p;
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
		protected void onPostExecute(Photo result) {
			onGetPhotoComplete(result);
		}
	}
	
	/**
	 * Each call replaces photo_list and installs new listeners, so positions in later clicks refer
	 * to the newest list.
	 */
	private void onGetPhotoComplete(Photo result){
		final String[] imageThumbUrls;
		if(result != null){
			photo = result;
			if(photo.getPhoto_list() != null){
				photo_list = photo.getPhoto_list();
				
				// Entry i holds the photo_file of list entry i, keeping grid positions, this array
				// and photo_list aligned.
				imageThumbUrls = new String[photo_list.size()];
				for(int i = 0; i < photo_list.size(); i++){
					imageThumbUrls[i] = photo_list.get(i).getPhoto_file();
				}
				adapter = new PhotoWallAdapter(this, 0, imageThumbUrls, photoes_gv);
				photoes_gv.setAdapter(adapter);
				photoes_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								Intent intent = new Intent(MyAlbumGridItemActivity.this,
										MyAlbumPhotoesPagerActivity.class);
								// The pager gets the tapped index and the whole URL array, for
								// example index 3 of 10 entries.
								intent.putExtra("image_index", arg2);
								intent.putExtra("images", imageThumbUrls);
								startActivity(intent);
							}
						});
				// 长按删除照片
				photoes_gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
						new AlertDialog.Builder(MyAlbumGridItemActivity.this).setMessage("删除这张照片？")
								.setPositiveButton("删除", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// The photo id is looked up at confirm time in the current
										// photo_list and sent as a one-element string array.
										new DeletePhotoTask().execute(String.valueOf(photo_list.get(position).getPhoto_id()));
									}
								}).setNegativeButton("取消", null).show();
						// Returning true consumes the long press so it does not also count as a
						// tap.
						return true;
					}
				});
			}
		}
	}
	
	private class DeletePhotoTask extends AsyncTask<String, Void, Result> {

		@Override
		protected Result doInBackground(String... ids) {
			try {
				// All given ids go to deletePhotoItem together with the user and album ids.
				return new BaYingHe(new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, ""))
						.deletePhotoItem(user_id, photoAlbumID, ids);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Result result) {
			// A null result from a failed request and a non-zero return code both show the failure
			// toast.
			if (result != null && result.getReturncode() == 0) {
				Toast.makeText(MyAlbumGridItemActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				// Reloading rebuilds the grid so the deleted photo disappears and positions match
				// the new list.
				photo_task = new GetPhotoTask().execute();
			} else {
				Toast.makeText(MyAlbumGridItemActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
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
