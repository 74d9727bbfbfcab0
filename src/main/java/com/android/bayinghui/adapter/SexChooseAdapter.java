/*
 * Plain BaseAdapter over a String array that shows each string in a popwindow_list_item row, using
 * the array index as both position and item id. A null array is replaced by an empty one, so the
 * list then has no rows.
 */
package com.android.bayinghui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.bayinghui.R;

public class SexChooseAdapter extends BaseAdapter {
	private Context mContext;
	private String[] sexStr;

	public SexChooseAdapter(Context context, String[] str) {
		mContext = context;
		sexStr = setString(str);
	}

	/**
	 * Writes the field as well as returning it; the constructor then assigns the same array again.
	 */
	private String[] setString(String[] str) {
		if (str != null) {
			sexStr = str;
		} else {
			sexStr = new String[0];
		}
		return sexStr;
	}

	@Override
	public int getCount() {
		// 0 when the array given was null or empty.
		return sexStr.length;
	}

	@Override
	public Object getItem(int arg0) {
		// A position outside 0 to length-1 throws ArrayIndexOutOfBoundsException.
		return sexStr[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.popwindow_list_item, null);
			holder = new ViewHolder();
			holder.sex_tv = (TextView) convertView.findViewById(R.id.list_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text is read straight from the array, by the same index getItem uses.
		holder.sex_tv.setText(sexStr[position]);
		return convertView;
	}

	static class ViewHolder {
		TextView sex_tv;
	}

}
