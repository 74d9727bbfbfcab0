/*
 * Builds one row per map, in list order, and binds the map's "searchName" value to the single text
 * view of the platform's one-line layout.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 最近搜索记录: one row per stored keyword, read from its "searchName".
 */
public class SearchRecentRecordAdapter extends SimpleAdapter {

	public SearchRecentRecordAdapter(Context context, List<Map<String, String>> items) {
		super(context, items, android.R.layout.simple_list_item_1,
				new String[] { "searchName" }, new int[] { android.R.id.text1 });
	}
}
