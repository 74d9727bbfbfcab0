/*
 * Shows each News of the group in a two-line row. The title goes on the first line, and its
 * send_time, formatted by GetTimeUtil.getBirthTime, goes on the second.
 */
package com.android.bayinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.bayinghui.bean.News;
import com.android.bayinghui.common.GetTimeUtil;

/**
 * 资讯列表: each row shows the title and the time it was sent.
 */
public class NewsAdapter extends BaseGroupAdapter<News> {

	public NewsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates the two-line layout only when no recycled row is offered; a recycled row
		// already holds both text views.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					android.R.layout.simple_list_item_2, parent, false);
		}
		News news = (News) getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(news.getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(GetTimeUtil.getBirthTime(news.getSend_time()));
		return convertView;
	}
}
