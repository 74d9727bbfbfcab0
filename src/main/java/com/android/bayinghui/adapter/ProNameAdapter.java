/*
 * Shows each HrContent of the group as a one-line row with its item_name, drawn through
 * BaseGroupAdapter.getTextRow.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.bayinghui.bean.HrContent;

/**
 * 项目名称列表
 */
public class ProNameAdapter extends BaseGroupAdapter<HrContent> {

	public ProNameAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getTextRow(convertView, parent, ((HrContent) getItem(position)).getItem_name());
	}
}
