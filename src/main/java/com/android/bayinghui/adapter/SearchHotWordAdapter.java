/*
 * Shows each HotWords of the group as a one-line row with its word, drawn through
 * BaseGroupAdapter.getTextRow.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.bayinghui.bean.HotWords;

/**
 * 热门搜索词列表
 */
public class SearchHotWordAdapter extends BaseGroupAdapter<HotWords> {

	public SearchHotWordAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getTextRow(convertView, parent, ((HotWords) getItem(position)).getWord());
	}
}
