/*
 * Binds PhotoAlbum items to cells of public_album_grid_item, showing each album's photo file URL
 * through the cache ImageLoader and its group name as text. Cells are recycled through a
 * ViewHolder kept in the view tag.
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

public class PublicAlbumAdapter extends BaseGroupAdapter<PhotoAlbum> {
	private Context mContext;
	private GridView mGridView;
	private int res_id;
	private ImageLoader mImageLoader;

	public PublicAlbumAdapter(Context context, GridView grid_list,
			String[] imageThumbUrls) {
		super(context);
		mContext = context;
		mGridView = grid_list;
		res_id = R.drawable.media_default_bg;
		// One loader per adapter, created with the adapter's context.
		mImageLoader = new ImageLoader(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PhotoAlbum photo_album = (PhotoAlbum) getItem(position);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.public_album_grid_item, null);
			holder = new ViewHolder();
			holder.my_album_iv = (ImageView) convertView
					.findViewById(R.id.media_grid_iv);
			holder.my_album_tv = (TextView) convertView.findViewById(R.id.media_group_name_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Each bind passes the album's photo URL and this cell's ImageView to the loader.
		mImageLoader.DisplayImage(photo_album.getPhoto_file_url(),holder.my_album_iv, false);
		holder.my_album_tv.setText(photo_album.getGroup_name());
		return convertView;
	}

	static class ViewHolder {
		ImageView my_album_iv;
		TextView my_album_tv;
	}
}
