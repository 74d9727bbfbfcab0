/*
 * Fills a grid of User cells with a head picture, name, a label for state 1 and profession. The
 * type given at construction decides whether the enrollment count block shows. getView reuses
 * recycled cells through a ViewHolder tag, sets the default head drawable and then hands the
 * medium head URL to the cache ImageLoader, which getImageLoader also exposes to callers.
 */
package com.android.bayinghui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.User;
import com.android.bayinghui.cache.ImageLoader;

/**
 * 拍摄中明星秀，推荐明星秀，全部明星秀填充网格样式(People GridView)的适配器
 * @ClassName:PeopleShowAdapter.java
 ***/
public class PeopleShowAdapter extends BaseGroupAdapter<User> {

	private Context mContext;
	private int screenWidth;
	private int screenHeight;
	private int res_id;
	private ImageLoader mImageLoader;
	/**
	 * Display mode fixed in the constructor: 8 shows the vote count, 0 hides the count block but
	 * keeps its space.
	 */
	private int type;
	private int vote;

	/**
	 * A field rather than a local, so each getView call reassigns it to the holder of the row
	 * being bound.
	 */
	ViewHolder holder;
	Bitmap back_bitmap;

	public PeopleShowAdapter(Context context, int type) {
		super(context);
		mContext = context;
		res_id = R.drawable.user_head_default;

		this.type = type;

		mImageLoader = new ImageLoader(mContext);
	}

	/**
	 * Gives callers the same loader instance the cells use.
	 */
	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 通过重写BaseAdapter用来为GridView加载内容的适配器...
		User user = (User) getItem(position);
		LayoutInflater mInflater = LayoutInflater.from(mContext);

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.people_show_grid_item,null);

			holder = new ViewHolder();
			holder.people_grid_head_iv = (ImageView) convertView.findViewById(R.id.people_grid_head_iv);
			holder.people_grid_name_tv = (TextView) convertView.findViewById(R.id.people_grid_name_tv);
			holder.label_iv = (ImageView) convertView.findViewById(R.id.label_iv);
			holder.people_grid_job_tv = (TextView) convertView.findViewById(R.id.people_grid_job_tv);
			holder.enroll_ll = (LinearLayout) convertView.findViewById(R.id.enroll_ll);
			holder.enroll_number = (TextView) convertView.findViewById(R.id.enroll_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		// 先显示默认头像，再异步加载
		holder.people_grid_head_iv.setImageResource(res_id);

		mImageLoader.DisplayImage(user.getHeadMedium(),holder.people_grid_head_iv, false);

		holder.people_grid_name_tv.setText(user.getName());

		// State 1 shows label_iv; any other state removes it from the layout with GONE.
		if (user.getState() == 1) {
			holder.label_iv.setVisibility(View.VISIBLE);
		} else {
			holder.label_iv.setVisibility(View.GONE);
		}

		holder.people_grid_job_tv.setText(user.getProfession());

		// Only types 8 and 0 change enroll_ll, so for any other type the cell keeps whatever
		// visibility the layout or an earlier bind gave it.
		if (type == 8) {
			holder.enroll_ll.setVisibility(View.VISIBLE);
			// vote holds the count of the last bound user; String.valueOf renders it as digits, so
			// 12 shows as "12".
			vote = user.getVote();
			holder.enroll_number.setText(String.valueOf(vote));

		} else if (type == 0) {
			holder.enroll_ll.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView people_grid_head_iv;
		TextView people_grid_name_tv;
		ImageView label_iv;
		TextView people_grid_job_tv;
		LinearLayout enroll_ll;
		TextView enroll_number;

	}

}
