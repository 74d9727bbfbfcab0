/*
 * Fills cells of today_star_grid_item with a User's name, profession, head picture and a label
 * shown only for state 1. Cells are recycled through a ViewHolder tag. The head picture URL goes
 * to a cache ImageLoader that getImageLoader shares with callers.
 */
package com.android.bayinghui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.User;
import com.android.bayinghui.cache.ImageLoader;

/**
 * 用来填充今日之星用户推荐内容(用户网格)的适配器
 * @ClassName:StarPersonAdapter.java
 ***/
public class StarPersonAdapter extends BaseGroupAdapter<User> {
	private Context mContext;
	private ImageLoader mImageLoader;
	private int res_id;

	public StarPersonAdapter(Context context) {
		super(context);
		mContext = context;
		// One loader per adapter, tied to the adapter's context.
		mImageLoader = new ImageLoader(mContext);
	}



	/**
	 * Returns the instance getView uses, so callers act on the same loader.
	 */
	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.today_star_grid_item, null);
			holder.user_name = (TextView) convertView.findViewById(R.id.star_username_tv);
			holder.job_name = (TextView) convertView.findViewById(R.id.star_job_tv);
			holder.user_head = (ImageView) convertView.findViewById(R.id.star_head_iv);
			holder.user_label = (ImageView) convertView.findViewById(R.id.star_label_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// The item is fetched after the holder is ready; the cast takes the base adapter's items
		// to be User objects.
		User user = (User) getItem(position);

		holder.user_name.setText(user.getName());
		holder.job_name.setText(user.getProfession());
		// State 1 makes the label visible; any other value hides it with GONE.
		if (user.getState() == 1) {
			holder.user_label.setVisibility(View.VISIBLE);
		} else {
			holder.user_label.setVisibility(View.GONE);
		}
		// The medium head URL and this cell's ImageView go to DisplayImage with the false flag.
		mImageLoader.DisplayImage(user.getHeadMedium(), holder.user_head, false);

		return convertView;
	}
	
	static class ViewHolder{
		TextView user_name;
		TextView job_name;
		ImageView user_head;
		ImageView user_label;
	}
}
