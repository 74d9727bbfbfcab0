/*
 * Shows each HrContent of the group as a one-line row with its title, drawn through
 * BaseGroupAdapter.getTextRow.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.bayinghui.bean.HrContent;

/**
 * 项目下的职位列表
 */
public class ProItemNameAdapter extends BaseGroupAdapter<HrContent> {

	public ProItemNameAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getTextRow(convertView, parent, ((HrContent) getItem(position)).getTitle());
	}
}
