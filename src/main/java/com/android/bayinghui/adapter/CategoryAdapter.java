/*
 * Shows each JobCategory of the group as a one-line row with its job name, drawn through
 * BaseGroupAdapter.getTextRow.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.bayinghui.bean.JobCategory;

/**
 * 职位种类列表
 */
public class CategoryAdapter extends BaseGroupAdapter<JobCategory> {

	public CategoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getTextRow(convertView, parent, ((JobCategory) getItem(position)).getJob_name());
	}
}
