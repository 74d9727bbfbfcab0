/*
 * Shows menu titles as centred text cells, each with the icon at the same index of the TypedArray
 * drawn above its text.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * 侧滑菜单的选项: each cell shows its icon over its title.
 */
public class LeftOptionAdapter extends ArrayAdapter<String> {

	private final TypedArray mIcons;

	public LeftOptionAdapter(Context context, String[] titles, TypedArray icons) {
		super(context, android.R.layout.simple_list_item_1, titles);
		mIcons = icons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setGravity(Gravity.CENTER);
		// A missing icon gives resource id 0, which leaves that cell with no drawable. Titles and
		// icons must therefore be given in the same order.
		view.setCompoundDrawablesWithIntrinsicBounds(0, mIcons.getResourceId(position, 0), 0, 0);
		return view;
	}
}
