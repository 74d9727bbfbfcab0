/*
 * Adapter for hired people that inflates employ_item rows with a head picture, a name and a job.
 * It reuses rows through a tagged ViewHolder and loads pictures through one cache ImageLoader held
 * by the adapter. Unlike the applicant adapter, it hides the bottom bar and attaches no click
 * action.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.cache.ImageLoader;

public class ComEmployAdapter extends BaseGroupAdapter<HrContent> {
	private Context mContext;
	private int res_id;
	private ImageLoader mImageLoader;
	public ComEmployAdapter(Context context){
		super(context);
		this.mContext = context;
        res_id=R.drawable.user_head_default;
            mImageLoader = new ImageLoader(mContext);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			holder = new ViewHolder();
			convertView=mInflater.inflate(R.layout.employ_item, null);
			holder.head_iv=(ImageView) convertView.findViewById(R.id.head_iv);
			holder.head_bottom_bg_ll = (LinearLayout) convertView.findViewById(R.id.head_bottom_bg_ll);
			holder.name_tv=(TextView) convertView.findViewById(R.id.name_tv);
			holder.job_tv=(TextView) convertView.findViewById(R.id.job_tv);
			
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		HrContent hrContent=(HrContent) getItem(position);
		// The default head is set first so a reused row never keeps the previous person's picture
		// while the new one loads.
		holder.head_iv.setImageResource(res_id);
		mImageLoader.DisplayImage(hrContent.getUser_pic(), holder.head_iv, false);
		// The bottom bar is set to GONE on every bind, so the space it would take is collapsed as
		// well.
		holder.head_bottom_bg_ll.setVisibility(View.GONE);
		holder.name_tv.setText(hrContent.getUser_name());
		holder.job_tv.setText(hrContent.getJob_name());
		return convertView;
	}
	
	static class ViewHolder{
		ImageView head_iv;
		LinearLayout head_bottom_bg_ll;
		TextView name_tv;
		TextView job_tv;
	}
}
