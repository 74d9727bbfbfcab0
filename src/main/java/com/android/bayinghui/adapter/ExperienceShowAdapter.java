/*
 * Binds Experience entries to rows that show a year and its content text, reusing recycled rows
 * through a ViewHolder kept in the view's tag.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.Experience;

public class ExperienceShowAdapter extends BaseGroupAdapter<Experience> {
	private Context mContext;

	public ExperienceShowAdapter(Context context) {
		super(context);
		mContext = context;
	}
	
    static class ViewHolder {
    	TextView exper_year_tv;
    	TextView exper_content_tv;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Experience exper = (Experience)getItem(position);
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		ViewHolder holder ;
		// Views are looked up only for a freshly inflated row; a recycled row gets them from its
		// tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.experience_list_item, null);
			holder = new ViewHolder();
			holder.exper_year_tv = (TextView)convertView.findViewById(R.id.exper_year_tv);
			holder.exper_content_tv = (TextView)convertView.findViewById(R.id.exper_content_tv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Both fields are rewritten on every bind, so no text from a recycled row remains.
		holder.exper_year_tv.setText(exper.getYear());
		holder.exper_content_tv.setText(exper.getContent());

		return convertView;
	}

}
