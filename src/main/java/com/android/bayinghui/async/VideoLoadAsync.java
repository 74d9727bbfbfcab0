/*
 * Makes a video file's mini thumbnail on a background thread and scales it to the given width. The
 * result is then set on the ImageView on the UI thread.
 */
package com.android.bayinghui.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

/**
 * Makes a video's thumbnail, scaled to the given width, and shows it.
 */
public class VideoLoadAsync extends AsyncTask<String, Void, Bitmap> {

	private final ImageView mImageView;
	private final int mWidth;

	public VideoLoadAsync(Context context, ImageView imageView, boolean fromCache, int width) {
		mImageView = imageView;
		mWidth = width;
	}

	@Override
	protected Bitmap doInBackground(String... paths) {
		Bitmap thumb = ThumbnailUtils.createVideoThumbnail(paths[0], MediaStore.Video.Thumbnails.MINI_KIND);
		// With no thumbnail, or no positive width, the bitmap is returned unscaled.
		if (thumb == null || mWidth <= 0) {
			return thumb;
		}
		// Keeps the aspect ratio: a 512x384 thumbnail scaled to width 256 becomes 256x192, because
		// 384*256/512 = 192.
		return Bitmap.createScaledBitmap(thumb, mWidth, thumb.getHeight() * mWidth / thumb.getWidth(), true);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// A null result leaves the picture the view already shows.
		if (result != null) {
			mImageView.setImageBitmap(result);
		}
	}
}
