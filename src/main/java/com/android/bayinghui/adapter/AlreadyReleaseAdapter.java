/*
 * List adapter that shows the title of each HrContent item in a one-text row, reusing rows through
 * a tagged ViewHolder.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.HrContent;

public class AlreadyReleaseAdapter extends BaseGroupAdapter<HrContent>{
	private Context mContext;
	
	public AlreadyReleaseAdapter(Context context){
		super(context);
		this.mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is built on every call, but for recycled rows it is replaced by the one
		// stored in the tag. Only new rows keep it.
		ViewHolder holder = new ViewHolder();
		HrContent hrContent = (HrContent) getItem(position);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		if(convertView == null){
			convertView=mInflater.inflate(R.layout.add_jobitem_item, null);
			holder.com_record_name_tv=(TextView) convertView.findViewById(R.id.com_record_name_tv);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		holder.com_record_name_tv.setText(hrContent.getTitle());
		return convertView;
	}
	
	static class ViewHolder{
		TextView com_record_name_tv;
	}
}
