/*
 * Binds HrContent entries to recruitment summary rows: a title, a formatted send time, and three
 * counters read from getProcess_num1 through getProcess_num3. Rows are recycled through a
 * ViewHolder kept in the view's tag, and every field is rewritten on each bind.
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

public class ComanyRecruitRecordTwoAdapter extends BaseGroupAdapter<HrContent>{
	private Context mContext;
	private int item_id;
	
	public ComanyRecruitRecordTwoAdapter(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * Holds the five text views of one row so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView com_item_name_tv;
		TextView com_item_time_tv;
		TextView com_apply_tv;
		TextView com_interview_tv;
		TextView com_employed_tv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.com_recruit_record_two_item, null);
			holder.com_item_name_tv = (TextView)convertView.findViewById(R.id.com_item_name_tv);
			holder.com_item_time_tv = (TextView)convertView.findViewById(R.id.com_item_time_tv);
			holder.com_apply_tv = (TextView)convertView.findViewById(R.id.com_apply_tv);
			holder.com_interview_tv = (TextView)convertView.findViewById(R.id.com_interview_tv);
			holder.com_employed_tv = (TextView)convertView.findViewById(R.id.com_employed_tv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// The item is read after the holder is resolved, and every view below is set from it, so
		// no text is left over from a recycled row.
		HrContent hrContent = (HrContent)getItem(position);
		holder.com_item_name_tv.setText(hrContent.getTitle());
		holder.com_item_time_tv.setText(GetTimeUtil.getBirthTime(hrContent.getSend_time()));
		// Appending "" makes the counter a String, so setText shows it as text; a bare int would
		// be taken as a resource id.
		holder.com_apply_tv.setText(hrContent.getProcess_num1()+"");
		holder.com_interview_tv.setText(hrContent.getProcess_num2()+"");
		// The three counters map in order to the apply, interview and employed views.
		holder.com_employed_tv.setText(hrContent.getProcess_num3()+"");
		
		return convertView;
	}

}
