/*
 * Shows a user's music files in a grid with an upload tile, and lets the user delete items when
 * delete mode is on. getView chooses between the upload tile and a media cell by comparing
 * currentType, which getItemViewType updates as a side effect. Tapping a delete mark runs
 * DeleteMediaTask; on return code 0 MusicTask fetches the user's music list again.
 * onMusicTaskComplete then puts the fresh group into MyAudio.music_adapter and sets that adapter
 * on the grid passed to the constructor. user_id must parse as an integer, or both requests end
 * with a null result.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.MediaFile;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.cache.ImageLoader;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.android.bayinghui.ui.MyAudio;

public class MusicMediaFileAdapter extends BaseGroupAdapter<MediaFile> {
	private Context mContext;
	private boolean isShowDelete;
	private String user_id;
	private GridView mGridView;
	private ImageLoader mImageLoader;
	private int res_id;
	/**
	 * Values that getItemViewType writes into currentType: 1 for position 0 and 2 for every other
	 * position.
	 */
	private final int FIRST_TYPE = 1;
	private final int OTHER_TYPE = 2;
	private int width;
	private int height;
	/**
	 * Starts at 0 and holds whatever the last getItemViewType call wrote, so getView's result
	 * depends on that earlier call.
	 */
	private int currentType = 0;
	private AsyncTask<Void, Void, Result> task;
	private AsyncTask<Void, Void, MediaFile> task_music;
	private Result resultcode;
	private MediaFile musicMedia;
	private Group<MediaFile> music_group;

	public MusicMediaFileAdapter(Context context, GridView gridView,
			boolean is_delete, String userId) {
		super(context);
		this.mContext = context;
		mGridView = gridView;
		isShowDelete = is_delete;
		user_id = userId;
		res_id = R.drawable.media_default_bg;
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(),
				res_id);
		width = bmp.getWidth();
		height = bmp.getHeight();
		mImageLoader = new ImageLoader(mContext);

	}

	/**
	 * Records the upload-tile or media-cell type in currentType but returns the superclass's type
	 * for the position.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			currentType = FIRST_TYPE;
		} else {
			currentType = OTHER_TYPE;
		}
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh item view is inflated on every call; convertView is not reused.
		View firstView = null;
		View otherView = null;
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		// Java reads currentType before calling getItemViewType, so this test compares the type
		// left by the previous call with the superclass's type for this position. A true result
		// draws the upload tile.
		if (currentType == getItemViewType(position)) {
			FirstViewHolder firstholder = null;
			if (firstView == null) {
				firstView = mInflater.inflate(R.layout.media_upload_item,
						null);
				firstholder = new FirstViewHolder();
				firstholder.commit_media_iv = (ImageView) firstView
						.findViewById(R.id.upload_media_file_iv);
				firstView.setTag(firstholder);
			} else {
				firstholder = (FirstViewHolder) firstView.getTag();
			}
			firstholder.commit_media_iv
					.setImageResource(R.drawable.upload_music_selector);
		} else {
			// The media branch reads the item at this position.
			MediaFile media_file = (MediaFile) getItem(position);
			ViewHolder otherholder = null;
			if (otherView == null) {
				otherView = mInflater.inflate(R.layout.music_media_grid_item,
						null);
				otherholder = new ViewHolder();
				otherholder.media_file_name = (TextView) otherView
						.findViewById(R.id.media_group_name_tv);
				otherholder.media_file_iv = (ImageView) otherView
						.findViewById(R.id.media_grid_iv);
				otherholder.delete_iv = (ImageView) otherView
						.findViewById(R.id.delete_markView);
				otherView.setTag(otherholder);
			} else {
				otherholder = (ViewHolder) otherView.getTag();
			}
			otherholder.media_file_name.setText(media_file.getMediaName());
			// The image view is tagged with the cover value before ImageLoader fills it.
			otherholder.media_file_iv.setTag(media_file.getMediaCover());
			mImageLoader.DisplayImage(media_file.getMediaCover(),
					otherholder.media_file_iv, false);
			otherholder.delete_iv
					.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
			final String mediaId = media_file.getMediaId();
			// The click listener is attached only while the mark is visible, and it captures this
			// item's id.
			if (otherholder.delete_iv.getVisibility() == View.VISIBLE) {
				otherholder.delete_iv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						task = new DeleteMediaTask(mediaId).execute();
					};
				});
			}
			// Both branches return through firstView, so the media cell is moved into it here.
			firstView = otherView;
		}
		return firstView;
	}

	static class FirstViewHolder {
		ImageView commit_media_iv;
	}

	static class ViewHolder {
		TextView media_file_name;
		ImageView media_file_iv;
		ImageView delete_iv;
	}

	/**
	 * The flag is changed and the grid is re-bound, so every visible media cell shows or hides its
	 * delete mark.
	 */
	public void setIsShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
		notifyDataSetChanged();
	}

	private class DeleteMediaTask extends AsyncTask<Void, Void, Result> {
		private Exception mReason;
		/**
		 * deleteMediaItem takes an array of ids, and this task always sends the single id from the
		 * tapped cell.
		 */
		String[] array = new String[1];

		public DeleteMediaTask(String media_id) {
			array[0] = media_id;
		}

		@Override
		protected Result doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Result result = null;
			try {
				// parseInt runs inside the try block, so a non-numeric user_id ends as a caught
				// exception and a null result, like a failed request.
				result = bayinghe.deleteMediaItem(Integer.parseInt(user_id),
						array, 2);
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
		protected void onPostExecute(Result result) {
			onTaskComplete(result);
		}
	}

	/**
	 * A null result does nothing visible. Return code 0 shows a toast and starts MusicTask to
	 * reload the list, and any other code is only logged.
	 */
	private void onTaskComplete(Result result) {
		if (result != null) {
			resultcode = result;
			if (resultcode.getReturncode() == 0) {
				Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
				task_music = new MusicTask().execute();
			} else {
				Log.i("abc", "failed...........");
			}
		}
	}

	private class MusicTask extends AsyncTask<Void, Void, MediaFile> {
		private Exception mReason;

		@Override
		protected MediaFile doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			MediaFile mediaFile = null;
			try {
				// Requests the user's music file list with the same fixed arguments on each
				// reload.
				mediaFile = bayinghe.getMediaFile(Integer.parseInt(user_id), 0,
						2, 10, 1);
			} catch (Exception e) {
				mReason = e;
			}
			return mediaFile;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(MediaFile result) {
			onMusicTaskComplete(result);
		}
	}

	/**
	 * A null result leaves the grid unchanged. Otherwise the grid's adapter is replaced by the
	 * shared MyAudio.music_adapter, so this instance may stop being the one that feeds the grid.
	 */
	private void onMusicTaskComplete(MediaFile result) {
		if (result != null) {
			musicMedia = result;
			music_group = musicMedia.getFile_data();
			MyAudio.music_adapter.setGroup(music_group);
			mGridView.setAdapter(MyAudio.music_adapter);
		}
	}
}
