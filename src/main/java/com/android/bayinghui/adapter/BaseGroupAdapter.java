/*
 * Base for the list adapters that each show one Group of beans. A subclass only builds a row in
 * getView, usually through getTextRow, from whatever Group was last passed to setGroup.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.bayinghui.bean.BaYingHeBean;
import com.android.bayinghui.bean.Group;

/**
 * An adapter over one Group of beans; setGroup replaces the rows and redraws the list.
 */
public abstract class BaseGroupAdapter<T extends BaYingHeBean> extends BaseAdapter {

	protected Group<T> group = null;

	public BaseGroupAdapter(Context context) {
	}

	@Override
	public int getCount() {
		// A null group counts as an empty list, so the list can be drawn before any data arrives.
		return group == null ? 0 : group.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no null check here, so callers must only ask for positions below getCount.
		return group.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setGroup(Group<T> g) {
		// Replaces the reference itself, not a copy, and then redraws the list from the new rows.
		group = g;
		notifyDataSetChanged();
	}

	/**
	 * A one-line row with the given text, for the lists that show a name per row.
	 */
	protected View getTextRow(View convertView, ViewGroup parent, CharSequence text) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(text);
		return convertView;
	}
}
