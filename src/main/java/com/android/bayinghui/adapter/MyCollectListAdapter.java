/*
 * Binds each HrContent item of the adapter's data to a row of the my_collect_list_item layout.
 * getView inflates a row only when the list passes no recycled view, keeps the row's child views
 * in a ViewHolder stored as the view's tag, and on every call rewrites the title, job name, shoot
 * start and send time from the item at that position.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.common.GetTimeUtil;

/**
 * 用来填充个人中心模块，我的收藏列表内容的适配器
 * @ClassName:MyCollectListAdapter.java
 ***/
public class MyCollectListAdapter extends BaseGroupAdapter<HrContent> {

	/**
	 * Context used to get the LayoutInflater on every getView call.
	 */
	private Context mContext;

	public MyCollectListAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Item read through the base adapter's getItem and cast to HrContent.
		HrContent hrContent = (HrContent) getItem(position);

		ViewHolder holder;
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_collect_list_item,null);
			holder = new ViewHolder();
			holder.collect_title_tv = (TextView) convertView.findViewById(R.id.collect_title_tv);
			holder.hrContent_job = (TextView) convertView.findViewById(R.id.recruit_profession_tv_value);
			holder.hrContent_shoot = (TextView) convertView.findViewById(R.id.shoot_date_tv_value);
			holder.hrContent_send = (TextView) convertView.findViewById(R.id.release_time_tv);
			holder.send_btn = (Button) convertView.findViewById(R.id.send_btn);
			// The holder rides on the view's tag so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.collect_title_tv.setText(hrContent.getTitle());
		holder.hrContent_job.setText(hrContent.getJob_name());
		holder.hrContent_shoot.setText(hrContent.getItem_start());
		// Send time is formatted by GetTimeUtil.getBirthTime and followed by 发布.
		holder.hrContent_send.setText(GetTimeUtil.getBirthTime(hrContent.getSend_time()) + "发布");
		
		return convertView;
	}

	
	/**
	 * Child views of one row, looked up once when the row is inflated.
	 */
	static class ViewHolder {
		TextView collect_title_tv;
		TextView hrContent_job;
		TextView hrContent_shoot;
		TextView hrContent_send;
		Button send_btn;
	}

}
