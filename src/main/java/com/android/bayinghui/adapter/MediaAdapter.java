/*
 * Binds MediaFile items to grid cells, each showing a cover image loaded through ImageLoader and
 * the media name. Views are inflated from media_show_grid_item only when none is recycled, and
 * their children are cached in a ViewHolder stored as the tag.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.MediaFile;
import com.android.bayinghui.cache.ImageLoader;

public class MediaAdapter extends BaseGroupAdapter<MediaFile> {

	private Context mContext;
	private int res_id;
	private int width;
	private int height;
	private ImageLoader mImageLoader;

	public MediaAdapter(Context context) {
		super(context);
		this.mContext = context;
		// Decodes the default media drawable once at construction to record its pixel width and
		// height.
		res_id = R.drawable.media_default;
		Bitmap btm = BitmapFactory.decodeResource(mContext.getResources(),
				res_id);
		width = btm.getWidth();
		height = btm.getHeight();
		this.mImageLoader = new ImageLoader(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MediaFile media = (MediaFile) getItem(position);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.media_show_grid_item, null);
			holder = new ViewHolder();
			holder.media_grid_head_iv = (ImageView) convertView
					.findViewById(R.id.media_grid_head_iv);
			holder.media_grid_name_tv = (TextView) convertView
					.findViewById(R.id.media_grid_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cover is loaded from the media's cover value into the recycled image view on every
		// bind, so a reused cell shows the new item's picture.
		mImageLoader.DisplayImage(media.getMediaCover(),holder.media_grid_head_iv,false);
		holder.media_grid_name_tv.setText(media.getMediaName());
		return convertView;
	}

	static class ViewHolder {
		ImageView media_grid_head_iv;
		TextView media_grid_name_tv;
	}
}
