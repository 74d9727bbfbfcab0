/*
 * Shows a user's video files and photo albums in single-row grids and opens a tapped item.
 * onCreateView starts MediaGridTask(1) for video and PhotoAlbumTask for albums. Each task shows
 * its own progress dialog, fetches on a worker thread and hands the result to onMediaTaskComplete
 * or onAlbumTaskComplete on the UI thread. Those set an adapter on a SquareGridView and call
 * setValue, which widens the grid so every item sits in one row. A video tap goes through
 * playVideo, and an album tap opens MyAlbumGridItemActivity with the album's id. onDestroyView
 * cancels both tasks.
 */
package com.android.bayinghui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.BaseGroupAdapter;
import com.android.bayinghui.adapter.MediaAdapter;
import com.android.bayinghui.adapter.PublicAlbumAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.MediaFile;
import com.android.bayinghui.bean.PhotoAlbum;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.ui.MyAlbumGridItemActivity;
import com.android.bayinghui.widget.SquareGridView;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户风采
 */
public class UserStyleFragment extends Fragment {
	private View root;
	private AsyncTask<Void, Void, MediaFile> media_task; // 声音、视频
	private AsyncTask<Void, Void, PhotoAlbum> album_task; // 相册
	/**
	 * Number of items that fit across one screen width; setValue divides the usable width by it.
	 */
	private final int per = 2; // 一屏宽度内显示的项数
	/**
	 * aVedia keeps the type 2 reply and vMedia the type 1 reply.
	 */
	private MediaFile aVedia, vMedia;
	private PhotoAlbum photoAlbum, photoTemp1, photoTemp2;
	private MediaAdapter mediaAdapter;
	private PublicAlbumAdapter album_adapter;
	/**
	 * The click listeners read these groups when a tap happens, so a tapped position indexes the
	 * group the adapter is currently showing.
	 */
	private Group<MediaFile> a_media_group, v_media_group;
	private Group<PhotoAlbum> photoAlbum_list;
	private SquareGridView audio_grid, grid_vcr, album_grid;
	private int userId, type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.detail_style, container, false);
		grid_vcr = (SquareGridView) root.findViewById(R.id.VCR_grid);
		audio_grid = (SquareGridView) root.findViewById(R.id.audio_grid);
		album_grid = (SquareGridView) root.findViewById(R.id.album_grid);

		// getArguments() must return a Bundle; a Bundle without the "userid" key gives 0.
		userId = this.getArguments().getInt("userid");
		// Type 1 is both sent in the request and used to pick the video branch in
		// onMediaTaskComplete.
		media_task = new MediaGridTask(1).execute();
		// Both tasks start at once and each opens its own dialog, so two dialogs can be on screen
		// together.
		album_task = new PhotoAlbumTask().execute();
		return root;
	}

	// 执行MediaGridTask
	private class MediaGridTask extends AsyncTask<Void, Void, MediaFile> {
		private Exception mReason;
		/**
		 * Passed both to the request and to onMediaTaskComplete, so each reply goes to the grid
		 * for its own type.
		 */
		private int mType;
		private ProgressDialog pd;

		public MediaGridTask(int type) {
			mType = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(getActivity());
			pd.setMessage("正在加载...");
			pd.setCancelable(true);
			pd.show();
		}

		@Override
		protected MediaFile doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			MediaFile mediaFile = null;
			try {
				// Any exception becomes a null result, and onMediaTaskComplete ignores null.
				mediaFile = bayinghe.getMediaFile(userId, 0, mType, 50, 1);
			} catch (Exception e) {
				mReason = e;
				return null;
			}
			return mediaFile;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(MediaFile result) {
			onMediaTaskComplete(result, mType);
			pd.dismiss();
		}
	}

	/**
	 * Type 1 fills the video grid and type 2 the audio grid; a null result or any other type
	 * changes nothing. Each call builds a new MediaAdapter.
	 */
	private void onMediaTaskComplete(MediaFile result, int type) {
		if (result != null) {
			if (type == 1) {// 视频展示
				vMedia = result;
				mediaAdapter = new MediaAdapter(getActivity());
				v_media_group = vMedia.getFile_data();
				mediaAdapter.setGroup(v_media_group);
				grid_vcr.setAdapter(mediaAdapter);
				setValue(grid_vcr, mediaAdapter);

				grid_vcr.setOnItemClickListener(new OnItemClickListener() {
					// arg2 is the tapped position, used as the index into v_media_group, the same
					// group given to the adapter.
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// 调用视频播放器
						String videoPath = v_media_group.get(arg2)
								.getMediaPath();
						// playVideo picks the MIME type from the file extension.
						playVideo(videoPath);
					}
				});
			} else if (type == 2) {// 音频展示
				aVedia = result;
				mediaAdapter = new MediaAdapter(getActivity());
				a_media_group = aVedia.getFile_data();
				mediaAdapter.setGroup(a_media_group);
				audio_grid.setAdapter(mediaAdapter);
				setValue(audio_grid, mediaAdapter);
				audio_grid.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// 调用音频播放器
						String audioPath = a_media_group.get(arg2)
								.getMediaPath();
						// ACTION_VIEW with the fixed type audio/mp3; Uri.parse takes the path
						// string as it is, whether it is a URL or a file path.
						Intent intent = new Intent();
						/* 调用系统播放器 */
						intent.setAction("android.intent.action.VIEW");
						Uri uri = Uri.parse(audioPath);
						intent.setDataAndType(uri, "audio/mp3");
						startActivity(intent);
					}
				});
			}
		}
	}

	/**
	 * Makes the grid a single row. Each column is (screen width − 32) / per wide and the grid is
	 * count × that width. Example: a 1080 px screen gives (1080 − 32) / 2 = 524 px columns, so 5
	 * items give a 2620 px grid with 5 columns, and 0 items give a width of 0.
	 */
	private void setValue(GridView grid, BaseGroupAdapter adapter) {
		DisplayMetrics dm = new DisplayMetrics();
		// This is the full display width in pixels, not the width of the grid's parent.
		int width = getActivity().getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels;
		int horizontalSpacing = 2;
		// Takes 16 px off each side; integer division drops any remainder.
		int menuWidth = (width - 16 * 2) / per;
		int totalwidth = adapter.getCount() * menuWidth;

		// LinearLayout params only take effect when the grid's parent is a LinearLayout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalwidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		grid.setLayoutParams(params);
		grid.setColumnWidth(menuWidth);
		grid.setHorizontalSpacing(horizontalSpacing);
		// NO_STRETCH keeps each column at exactly menuWidth instead of spreading it into spare
		// space.
		grid.setStretchMode(GridView.NO_STRETCH);
		// One column per item keeps all items in one row.
		grid.setNumColumns(adapter.getCount());
	}

	// 执行PhotoAlbumTask
	private class PhotoAlbumTask extends AsyncTask<Void, Void, PhotoAlbum> {
		private Exception mReason;
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(getActivity());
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
			PhotoAlbum photoAlbum = null;
			try {
				// Any exception becomes null, which onAlbumTaskComplete ignores.
				photoAlbum = bayinghe.getAlbum(userId);
			} catch (Exception e) {
				mReason = e;
				return null;
			}
			return photoAlbum;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(PhotoAlbum result) {
			// Here the dialog closes before the grid is filled, the reverse of the other tasks, so
			// it closes even if filling throws.
			pd.dismiss();
			onAlbumTaskComplete(result);
		}
	}

	/**
	 * Does nothing for a null result or a reply without a photo list. Otherwise it shows one
	 * thumbnail per album and sets up the tap handler.
	 */
	private void onAlbumTaskComplete(PhotoAlbum result) {
		if (result != null) {
			photoAlbum = result;
			if (photoAlbum.getPhoto_list() != null) {
				photoAlbum_list = photoAlbum.getPhoto_list();
				// The URL array follows the order of the group, so index x is the same album in
				// both.
				String[] imageThumbUrls = new String[photoAlbum_list.size()];
				for (int x = 0; x < photoAlbum_list.size(); x++) {
					imageThumbUrls[x] = photoAlbum_list.get(x).getPhoto_file_url();
				}
				album_adapter = new PublicAlbumAdapter(getActivity(), null,
						imageThumbUrls);
				album_adapter.setGroup(photoAlbum_list);
				album_grid.setAdapter(album_adapter); // 显示图片
				setValue(album_grid, album_adapter);
				album_grid.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent();
						// The extra key "photoAlbumID" must match the key that
						// MyAlbumGridItemActivity reads.
						intent.putExtra("photoAlbumID", photoAlbum_list.get(
								arg2).getPhotoalbum_id());
						intent.setClass(getActivity(),
								MyAlbumGridItemActivity.class);
						startActivity(intent);
					}
				});
			}
		}
	}

	// 播放视频
	@SuppressLint("DefaultLocale")
	private void playVideo(String videoPath) {
		// Stays "*" for other extensions, giving the MIME type "video/*".
		String strend = "*";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (videoPath.toLowerCase().endsWith(".mp4")) {
			strend = "mp4";
		} else if (videoPath.toLowerCase().endsWith(".3gp")) {
			strend = "3gp";
		} else if (videoPath.toLowerCase().endsWith(".mov")) {
			strend = "mov";
		} else if (videoPath.toLowerCase().endsWith(".wmv")) {
			strend = "wmv";
		}

		intent.setDataAndType(Uri.parse(videoPath), "video/" + strend);
		try {
			// Thrown when no installed app handles the URI and type; a toast is shown instead of a
			// crash.
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), "没有可以播放的应用", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A result that comes after the view is gone has nowhere to go.
		if (media_task != null) {
			// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the complete
			// methods never touch the views once they are gone.
			media_task.cancel(true);
		}
		if (album_task != null) {
			album_task.cancel(true);
		}
	}
}
