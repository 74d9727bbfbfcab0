/*
 * Shows one square, centre-cropped ImageView per photo URL in the GridView, and loads each picture
 * through its own ImageLoader.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.bayinghui.cache.ImageLoader;

/**
 * 照片墙: one square picture per photo URL.
 */
public class PhotoWallAdapter extends ArrayAdapter<String> {

	private final ImageLoader mImageLoader;
	private final GridView mPhotoWall;

	public PhotoWallAdapter(Context context, int textViewResourceId, String[] objects, GridView photoWall) {
		super(context, textViewResourceId, objects);
		mImageLoader = new ImageLoader(context);
		mPhotoWall = photoWall;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView photo = (ImageView) convertView;
		if (photo == null) {
			photo = new ImageView(getContext());
			photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Before the grid has been laid out, its column width is 0, so the cell falls back to
			// MATCH_PARENT. The size is fixed only here, and a recycled cell keeps it.
			int size = mPhotoWall.getColumnWidth() > 0 ? mPhotoWall.getColumnWidth() : AbsListView.LayoutParams.MATCH_PARENT;
			photo.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		// This also runs for recycled cells, so a reused view is given the picture of its new
		// position.
		mImageLoader.DisplayImage(getItem(position), photo, false);
		return photo;
	}
}
