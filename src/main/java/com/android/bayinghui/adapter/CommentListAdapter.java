/*
 * Binds Comment entries to rows that show the sender's head picture, name and profession, the
 * comment text, and a relative time from GetTimeUtil.getDistanceTime. The sender's role decides
 * which badge icons appear and the gender picks the sex icon. Both branches of each check set
 * every view they touch, so recycled rows keep no state from another comment. Head pictures load
 * through the app's ImageLoader.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.Comment;
import com.android.bayinghui.cache.ImageLoader;
import com.android.bayinghui.common.GetTimeUtil;

public class CommentListAdapter extends BaseGroupAdapter<Comment> {
	private Context mContext;
	private int res_id;
	private int width;
	private int height;
	private ImageLoader mImageLoader;

	public CommentListAdapter(Context context) {
		super(context);
		mContext = context;
		res_id = R.drawable.leave_msg_head;
		mImageLoader = new ImageLoader(mContext);
	}
	
	/**
	 * Caches the nine child views of one row; it is created only when a row is inflated and is
	 * reached through the row's tag afterwards.
	 */
	static class ViewHolder {
		ImageView add_comment_head_iv;
		TextView add_comment_name_tv;
		ImageView add_comment_sex_iv;
		TextView add_comment_job_tv;
		ImageView add_comment_author_iv;
		ImageView add_comment_label_iv;
		TextView add_comment_tv;
		TextView comment_time_tv;
		ImageView return_iv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is fetched before the recycling check because it doesn't depend on the row
		// view.
		Comment comment = (Comment)getItem(position);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.add_comment_item, null);
			holder = new ViewHolder();
			holder.add_comment_head_iv = (ImageView)convertView.findViewById(R.id.add_comment_head_iv);
			holder.add_comment_name_tv = (TextView)convertView.findViewById(R.id.add_comment_name_tv);
			holder.add_comment_sex_iv = (ImageView)convertView.findViewById(R.id.add_comment_sex_iv);
			holder.add_comment_job_tv = (TextView)convertView.findViewById(R.id.add_comment_job_tv);
			holder.add_comment_author_iv = (ImageView)convertView.findViewById(R.id.add_comment_author_iv);
			holder.add_comment_label_iv = (ImageView)convertView.findViewById(R.id.add_comment_label_iv);
			holder.add_comment_tv = (TextView)convertView.findViewById(R.id.add_comment_tv);
			holder.comment_time_tv = (TextView)convertView.findViewById(R.id.comment_time_tv);
			holder.return_iv = (ImageView)convertView.findViewById(R.id.return_iv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Role and gender are Strings and may be null; both checks below test for null before
		// comparing.
		String role = comment.getRole();
		String gender = comment.getGender();
		
		// The head view is tagged with the picture URL before the load is requested.
		holder.add_comment_head_iv.setTag(comment.getSend_pic());
		mImageLoader.DisplayImage(comment.getSend_pic(), holder.add_comment_head_iv, false);
		// Role is compared as a string. "2" shows the label in place of the author and sex icons;
		// null or any other value shows the icons, also in a row recycled from a role-2 comment.
		if (role != null && role.equals("2")) {
			holder.add_comment_label_iv.setVisibility(View.VISIBLE);
			holder.add_comment_author_iv.setVisibility(View.GONE);
			holder.add_comment_sex_iv.setVisibility(View.GONE);
		} else {
			holder.add_comment_label_iv.setVisibility(View.GONE);
			holder.add_comment_author_iv.setVisibility(View.VISIBLE);
			holder.add_comment_sex_iv.setVisibility(View.VISIBLE);
		}
		// Gender "2" shows the woman icon, any other value the man icon.
		if (gender != null && gender.equals("2")) {
			holder.add_comment_sex_iv.setImageResource(R.drawable.woman);
		} else {
			holder.add_comment_sex_iv.setImageResource(R.drawable.man);
		}
		holder.add_comment_name_tv.setText(comment.getSend_username());
		holder.add_comment_job_tv.setText(comment.getProfession());
		holder.add_comment_tv.setText(comment.getContent());
		// The created time is shown as a distance from now via GetTimeUtil.getDistanceTime, not as
		// an absolute time.
		holder.comment_time_tv.setText(GetTimeUtil.getDistanceTime(comment.getCreatetime()));
		
		return convertView;
	}

	
}
