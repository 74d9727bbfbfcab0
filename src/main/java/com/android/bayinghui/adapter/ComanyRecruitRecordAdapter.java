/*
 * Binds HrContent entries to rows that show an item name and its send time, with the time
 * formatted by GetTimeUtil.getBirthTime. Rows are recycled through a ViewHolder stored in the
 * view's tag.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.common.GetTimeUtil;

public class ComanyRecruitRecordAdapter extends BaseGroupAdapter<HrContent>{
	private Context mContext;
	
	public ComanyRecruitRecordAdapter(Context context) {
		super(context);
		mContext = context;
	}
	
	static class ViewHolder {
		TextView com_record_name_tv;
		TextView com_record_time_tv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This holder is only used for a new row; a recycled row swaps in the holder from its tag.
		ViewHolder holder = new ViewHolder();
		HrContent hrContent = (HrContent)getItem(position);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.com_recruit_record_item, null);
			holder.com_record_name_tv = (TextView)convertView.findViewById(R.id.com_record_name_tv);
			holder.com_record_time_tv = (TextView)convertView.findViewById(R.id.com_record_time_tv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.com_record_name_tv.setText(hrContent.getItem_name());
		// The raw send time goes through GetTimeUtil.getBirthTime before display, so that helper
		// decides which formats are accepted and how they look.
		holder.com_record_time_tv.setText(GetTimeUtil.getBirthTime(hrContent.getSend_time()));
		return convertView;
	}
}
