/*
 * Binds HrContent entries to single-line rows that show each entry's item name, reusing recycled
 * rows through a ViewHolder kept in the row's tag.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.HrContent;

public class ComanyAddItemAdapter extends BaseGroupAdapter<HrContent> {
	private Context mContext;

	public ComanyAddItemAdapter(Context context) {
		super(context);
		mContext = context;
	}
	
	static class ViewHolder {
		TextView com_record_name_tv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On a recycled row this holder is replaced by the one stored in the tag, so it is only
		// kept for a freshly inflated row.
		ViewHolder holder = new ViewHolder();
		HrContent hrContent = (HrContent)getItem(position);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.add_jobitem_item, null);
			holder.com_record_name_tv = (TextView)convertView.findViewById(R.id.com_record_name_tv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// The item name is set on every bind and overwrites any text a recycled row still holds.
		holder.com_record_name_tv.setText(hrContent.getItem_name());
		
		return convertView;
	}

}
