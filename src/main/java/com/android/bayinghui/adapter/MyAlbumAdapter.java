/*
 * Binds PhotoAlbum items to grid cells, each showing the album's photo loaded through ImageLoader
 * and the album's group name. Views are inflated only when none is recycled, and their children
 * are cached in a ViewHolder stored as the view's tag.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.PhotoAlbum;
import com.android.bayinghui.cache.ImageLoader;

public class MyAlbumAdapter extends BaseGroupAdapter<PhotoAlbum> {

	private Context mContext;
	private GridView mGridView;
	private ImageLoader mImageLoader;

	private int res_id;
	private int width;
	private int height;

	/**
	 * Stores the context and grid and creates its own ImageLoader; the thumbnail array argument is
	 * not stored.
	 */
	public MyAlbumAdapter(Context context, GridView grid_list,
			String[] imageThumbUrls) {
		super(context);
		this.mContext = context;
		this.mGridView = grid_list;
		res_id = R.drawable.media_default_bg;
		mImageLoader = new ImageLoader(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoAlbum photo_album = (PhotoAlbum) getItem(position);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		ViewHolder holder = null;
		if (convertView == null) {
			// Uses the music_media_grid_item layout, filling its image and name views with album
			// data.
			convertView = mInflater.inflate(R.layout.music_media_grid_item,
					null);
			holder = new ViewHolder();
			holder.my_album_iv = (ImageView) convertView
					.findViewById(R.id.media_grid_iv);
			holder.my_album_tv = (TextView) convertView
					.findViewById(R.id.media_group_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image is loaded from the album's photo file URL on every bind, so a recycled cell
		// shows the current album's picture.
		mImageLoader.DisplayImage(photo_album.getPhoto_file_url(),
				holder.my_album_iv, false);
		holder.my_album_tv.setText(photo_album.getGroup_name());
		return convertView;
	}

	class ViewHolder {
		ImageView my_album_iv;
		TextView my_album_tv;
	}
}
