/*
 * Binds MediaFile items into grid cells that show a name, a cover image loaded through ImageLoader
 * and a delete mark, and runs a two-step network flow when a mark is clicked. The click starts
 * DeleteMediaTask for that item's id. Its result comes back on the UI thread to onTaskComplete,
 * which on return code 0 shows a toast and starts VideoTask to fetch the user's media again.
 * onVideoTaskComplete then puts the fetched group into the static MyVideo.video_adapter and sets
 * that adapter on the grid. Both tasks parse the same user_id field, and setIsShowDelete redraws
 * every cell when the delete mode changes.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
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
import com.android.bayinghui.ui.MyVideo;

public class VideoMediaFileAdapter extends BaseGroupAdapter<MediaFile> {

	private Context mContext;
	private GridView mGridView;
	/**
	 * Read on every bind to show or hide the delete mark; change it through setIsShowDelete so
	 * that visible cells redraw.
	 */
	private boolean isShowDelete;
	/**
	 * Parsed with Integer.parseInt inside both tasks' try blocks, so a non-numeric id makes a task
	 * return null and the flow stops quietly.
	 */
	private String user_id;
	private int res_id; // 默认图片资源
	private ImageLoader mImageLoader;
	private AsyncTask<Void, Void, Result> task;
	private Result resultcode;
	private MediaFile videoMedia;
	private Group<MediaFile> video_group;
	private AsyncTask<Void, Void, MediaFile> task_video;
	private int width, height;

	public VideoMediaFileAdapter(Context context, GridView mGridView,
			boolean is_delete, String user_id) {
		super(context);
		mContext = context;
		this.mGridView = mGridView;
		this.isShowDelete = is_delete;// 编辑删除标记
		this.user_id = user_id;

		this.res_id = R.drawable.media_default_bg;// 默认图片资源

		this.mImageLoader = new ImageLoader(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final MediaFile media_file = (MediaFile) getItem(position);
		ViewHolder holder = null;
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		// Inflates and builds a ViewHolder only when there is no recycled cell; a recycled cell
		// already carries its holder in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.music_media_grid_item, null);
			holder = new ViewHolder();
			holder.media_file_name = (TextView) convertView
					.findViewById(R.id.media_group_name_tv);
			holder.media_file_iv = (ImageView) convertView
					.findViewById(R.id.media_grid_iv);
			holder.delete_iv = (ImageView) convertView
					.findViewById(R.id.delete_markView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.media_file_name.setText(media_file.getMediaName());
		holder.media_file_iv.setTag(media_file.getMediaPath());
		mImageLoader.DisplayImage(media_file.getMediaCover(),
				holder.media_file_iv, false);
		// Set on every bind because a recycled cell keeps whatever visibility and listener it had
		// for its previous item.
		holder.delete_iv.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
		final String mediaId = media_file.getMediaId();
		if (holder.delete_iv.getVisibility() == View.VISIBLE) {
			holder.delete_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each click starts a new delete task, using the id captured for this item at
					// bind time.
					task = new DeleteMediaTask(mediaId).execute();
				}

			});
		}

		return convertView;
	}

	public void setIsShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
		notifyDataSetChanged();

	}

	/**
	 * A null result means the request threw, and it is ignored; only return code 0 counts as
	 * success and triggers the refresh.
	 */
	private void onTaskComplete(Result result) {
		if (result != null) {
			this.resultcode = result;
			if (resultcode.getReturncode() == 0) {
				Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
				// 如果删除成功，则获取最新的视频数据
				task_video = new VideoTask().execute();

			} else {
				Log.i("ysq", "failed...........");
			}
		}
	}

	private class DeleteMediaTask extends
			AsyncTask<Void, Void, Result> {

		private Exception mReason;
		String[] array = new String[1];

		public DeleteMediaTask(String media_id) {
			array[0] = media_id;
		}

		@Override
		protected Result doInBackground(Void... arg0) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);

			try {
				// The id array holds one entry and the count argument is 1, so each task deletes a
				// single item.
				return bayinghe.deleteMediaItem(
						Integer.parseInt(user_id), array, 1);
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
			onTaskComplete(result);
		}

	}

	static class ViewHolder {

		TextView media_file_name;
		ImageView media_file_iv;
		ImageView delete_iv;
	}

	private class VideoTask extends AsyncTask<Void, Void, MediaFile> {

		private Exception mReason;

		@Override
		protected MediaFile doInBackground(Void... arg0) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			try {
				return bayinghe.getMediaFile(Integer.parseInt(user_id),
						0, 1, 10, 1);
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
		protected void onPostExecute(MediaFile mediaFile) {
			onVideoTaskComplete(mediaFile);
		}
	}

	private void onVideoTaskComplete(MediaFile mediaFile) {
		if (mediaFile != null) {
			this.videoMedia = mediaFile;
			video_group = videoMedia.getFile_data();
			// The grid is given the static MyVideo.video_adapter, not this adapter, so later
			// updates must go through that instance.
			MyVideo.video_adapter.setGroup(video_group);
			mGridView.setAdapter(MyVideo.video_adapter);

		}
	}
}
