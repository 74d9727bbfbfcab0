/*
 * Shows each Nation of the group as a one-line row with its nation string, drawn through
 * BaseGroupAdapter.getTextRow.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.bayinghui.bean.Nation;

/**
 * 民族列表
 */
public class NationAdapter extends BaseGroupAdapter<Nation> {

	public NationAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getTextRow(convertView, parent, ((Nation) getItem(position)).getNation());
	}
}
